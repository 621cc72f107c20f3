/*
 * Writes logical and as CSP. After both children push their process names, both protab types must
 * be BOOL. P, looping C and M definitions that combine the two answers with 'and' are then
 * printed, and the two names are replaced by the result.
 */
import java.io.PrintWriter;

public class ASTAndNode extends SimpleNode {
  ASTAndNode(int id) {
    super(id);
  }

  public void interpretDecl(PrintWriter w){
    int i, n;
    n = jjtGetNumChildren();
    for (i=0; i<n; i++)
      jjtGetChild(i).interpretDecl(w);
    // During declaration the node just leaves the marker BOOL on the stack.
    stack[++top] = "BOOL";
    }

  public void interpret(PrintWriter w){
    jjtGetChild(0).interpret(w);
    jjtGetChild(1).interpret(w);

    String P="P"+num;

    if(functionrec)
      P = P+"(n"+funargs;
    String l1 = (String) stack[top-1];
    String l2 = (String) stack[top];
    String p1 = (String) protab.get(l1);
    String p2 = (String) protab.get(l2);
    if( !(p1.equals("BOOL")) || !(p2.equals("BOOL")) )
      throw new Error("Invalid Type Checking in And Node");
    else{
      
      String s3 = P+" = "+l1+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ("+l2+" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
      String s4 = s3  + " (Q0.q -> Q1.q -> A1.B?v1 -> Q2.q -> A2.B?v2 -> A0.B.(v1 and v2) -> SKIP) \\ {|Q2,A2|})"+" \\ {|Q1,A1|}";
      String c2 = P.replace('P','C')+" = SKIP [] ( Q0.q -> Q1.q -> A1.B?v1 -> Q2.q -> A2.B?v2 -> A0.B.(v1 and v2) -> "+P.replace('P','C')+" )";

      
      String c1 = P.replace('P','M')+" = "+l1.replace('P','M')+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "+l2.replace('P','M')+" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "+P.replace('P','C')+" \\ {|Q2,A2|} ) \\ {|Q1,A1|}";

      
      w.println(s4);
      w.println(c2);
      w.println(c1);
      w.flush();
      protab.put(P,"BOOL");
  // num is advanced only after printing, so P, C and M share one number.
  stack[--top]=P;
  num++;}
}

  
}
