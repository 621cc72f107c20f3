/*
 * Translates a while loop into process definitions, reserving two process numbers before its
 * condition and body children take theirs. The condition must have type BOOL and the body VOID.
 * The new loop name replaces both child names on the stack and is recorded as VOID.
 */
import java.io.PrintWriter;

public class ASTWhileStatement extends SimpleNode {
  ASTWhileStatement(int id) {
    super(id);
  }

  public void interpretDecl(PrintWriter out) {
    int i, k;
    k = jjtGetNumChildren();
    for (i = 0; i < k; i++) {
      jjtGetChild(i).interpretDecl(out);
    }
  }

  public void interpret(PrintWriter out) {

    String bool = "P"+num;
    num++;
    String oper = "P"+num;
    num++;

    jjtGetChild(0).interpret(out);  // the boolean child
    jjtGetChild(1).interpret(out); // the operation child
    String bool_name = (String) stack[top-1];
    String oper_name = (String) stack[top];
    String bool_type = (String) protab.get(bool_name);
    String oper_type = (String) protab.get(oper_name);

    if (!bool_type.equals("BOOL")||!oper_type.equals("VOID"))
      throw new Error("Invalid Type Checking in While Node");

    if (functionrec) {
      bool += "(n"+funargs;
      oper += "(n"+funargs;
    }

    // The loop asks the condition on Q1 and runs the body on Q2 while the answer is true; once it
    // is false, it reports A0.done.
    out.println(bool +" = Q1.q -> A1.B?v -> if v then ( Q2.run -> A2.done -> "+
		bool +" ) else ( A0.done -> SKIP )");

    out.println(oper +" = "+ bool_name.replace('P', 'M') +" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "+
		oper_name.replace('P', 'M') +" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] ( Q0.run -> "+
		bool +" ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}");

    // In the C version a false condition returns to the C oper process, which can end or accept
    // another Q0.run, so the loop can be restarted.
    out.println(bool.replace('P', 'C') +" = Q1.q -> A1.B?v -> if v then ( Q2.run -> A2.done -> "+
		bool.replace('P', 'C') +" ) else ( A0.done -> "+ oper.replace('P', 'C')  +" )");

    out.println(oper.replace('P', 'C') +" = SKIP [] ( Q0.run -> "+ bool.replace('P', 'C') +" )");

    out.println(oper.replace('P', 'M') +" = "+ bool_name.replace('P', 'M') +
		" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "+ oper_name.replace('P', 'M') +
		" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "+ oper.replace('P', 'C') + " \\ {|Q2,A2|} ) \\ {|Q1,A1|}");

    out.flush();
    stack[--top] = oper;
    protab.put(oper,"VOID");
  }
}
