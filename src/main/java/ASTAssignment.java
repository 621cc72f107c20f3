/*
 * Translates an assignment to a variable into CSP process definitions written to the PrintWriter.
 * interpret first interprets the right-hand expression, which leaves its process label on the
 * shared stack and its type in protab. It then checks that type against the variable's vartab
 * entry and prints three definitions: a one-shot P process, a repeatable C controller and an M
 * process built from the expression's M process. The assignment's own label, typed VOID, finally
 * replaces the expression's label at the stack top.
 */
import java.io.PrintWriter;

public class ASTAssignment extends SimpleNode {

  String name;

  ASTAssignment(int id) {
    super(id);
  }

  /**
   * Declarations are forwarded to every child in order; the assignment adds none of its own.
   */
  public void interpretDecl(PrintWriter ps) {
    int n = jjtGetNumChildren();
    for (int i = 0; i < n; i++)
      ((SimpleNode) jjtGetChild(i)).interpretDecl(ps);
  }

  // assignment to a variable that is not an array
  public void interpret(PrintWriter ps) {
    // Reading num and then incrementing it gives each node a fresh label; for example, num 7
    // yields P7 and leaves 8 for the next node.
    String label = "P" + num;
    num++;
    // Inside a recursive function the label becomes a parameterised call prefix "Pk(n" plus
    // funargs, so every derived C and M name carries the same argument list.
    if (functionrec == true)
      label = label + "(n" + funargs;

    ((SimpleNode) jjtGetChild(0)).interpret(ps);

    // The child's label is read without popping, so the same slot later receives this node's
    // label.
    String arg1 = (String) stack[top];
    String type1 = (String) protab.get(arg1);
    if (type1.equals("VOID"))
      throw new Error("Invalid Type Checking in Assignment Node  ");

    String minrg1 = "";
    String maxrg1 = "";
    // A type is BOOL, a single value, or a range with 't' between its bounds. For example, "-2t3"
    // gives bounds -2 and 3 and the set name Numbers_2t3, while "5" gives bounds 5 and 5 and the
    // literal set { 5 }.
    if (type1.equals("BOOL")) {
    } else if (type1.indexOf('t') == -1) {
      minrg1 = type1;
      maxrg1 = type1;
      type1 = "{ " + type1 + " }";
    } else {
      minrg1 = type1.substring(0, type1.indexOf('t'));
      maxrg1 = type1.substring(type1.indexOf('t') + 1);
      type1 = "Numbers" + ((type1.replace('-', '_')));
    }

    String minrg2 = "";
    String maxrg2 = "";
    String type2 = (String) vartab.get(name);
    if (type2.equals("BOOL")) {
    } else if (type2.indexOf('t') == -1) {
      minrg2 = type2;
      maxrg2 = type2;

    } else {
      minrg2 = type2.substring(0, type2.indexOf('t'));
      maxrg2 = type2.substring(type2.indexOf('t') + 1);

    }
    // A boolean value may only go to a boolean variable, and a number only to a numeric one;
    // either mismatch stops translation with an Error.
    if ((type2.equals("BOOL") && !type1.equals("BOOL"))
        || (!type2.equals("BOOL") && type1.equals("BOOL"))
        || (type1.equals("VOID")) || (type2.equals("VOID")))
      throw new Error("Invalid Type Checking in Assignment Node");

    // Boolean values need no range cast: v read on B is written unchanged, and the channels
    // linking the expression are hidden.
    if (type1.equals("BOOL")) {
      ps.println(label + " = " + arg1
          + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] "
          + "( Q0.run -> Q1.q -> A1.B?v -> " + name + ".Q.writeB.v -> "
          + name + ".A.ok -> A0.done -> SKIP) \\ {|Q1,A1|}");

      ps.println(label.replace('P', 'C')
          + " = "
          + "SKIP [] ( Q0.run -> Q1.q -> A1.B?v -> " + name
          + ".Q.writeB.v -> " + name + ".A.ok -> A0.done -> "
          + label.replace('P', 'C') + ")");
      ps.println(label.replace('P', 'M') + " = "
          + arg1.replace('P', 'M') + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] "
          + label.replace('P', 'C') + " \\ {|Q1,A1|}");

    } else {

      String upda = "";
      // The rank update event is inserted only when MyParser.Semi holds "true"; otherwise upda
      // stays empty.
      if (MyParser.Semi.equals("true")){
        upda="Update!Rank("+minrg1+","+maxrg1+",v) -> ";
      }
        
      // cast maps v from the expression's bounds to the variable's bounds and yields a set. A
      // single element is written directly. Otherwise, a choice over the set emits ND.GREAT with
      // the variable's maximum for Plus, ND.LESS with its minimum for Minus, or ND.NUMBER for any
      // other value, before the write.
      String pr1 = label
          + " = "
          + arg1
          + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] "
          + "( Q0.run -> Q1.q -> A1.N?v:"
          + type1
          + " -> ( let a2=cast("
          + minrg1
          + ","
          + maxrg1
          + ","
          + minrg2
          + ","
          + maxrg2
          + ",v) within if (card(a2)==1) then ( "
          + name
          + ".Q.writeN?va2:a2 -> "
          + name
          + ".A.ok -> A0.done -> SKIP)"
          + " else ( []va2:a2 @ if (va2==Plus) then ("+upda+"ND.GREAT."+maxrg2+" -> "
          + name
          + ".Q.writeN.va2 -> "
          + name
          + ".A.ok -> A0.done -> SKIP ) else (if (va2==Minus) then ("+upda+"ND.LESS."+minrg2+" -> "
          + name
          + ".Q.writeN.va2 -> "
          + name
          + ".A.ok -> A0.done -> SKIP )"
          + " else ("+upda+"ND.NUMBER.va2 -> "
          + name
          + ".Q.writeN.va2 -> "
          + name
          + ".A.ok -> A0.done -> SKIP ) ) ) ) ) \\ {|Q1,A1|}";
      ps.println(pr1);

      // This repeats the same cast and choice, but each branch recurses into C instead of ending
      // in SKIP.
      ps.println(label.replace('P', 'C')
          + " = "
          + "SKIP [] ( Q0.run -> Q1.q -> A1.N?v:"
          + type1
          + " -> ( let a2=cast("
          + minrg1
          + ","
          + maxrg1
          + ","
          + minrg2
          + ","
          + maxrg2
          + ",v) within if (card(a2)==1) then ( " + name + ".Q.writeN?va2:a2 -> "
          + name + ".A.ok -> A0.done -> "
          + label.replace('P', 'C')
          + ") else ( []va2:a2 @ if (va2==Plus) then ("+upda+"ND.GREAT."+maxrg2+" -> "
          + name
          + ".Q.writeN.va2 -> "
          + name
          + ".A.ok -> A0.done -> "
          + label.replace('P', 'C')
          + " ) else (if (va2==Minus) then ("+upda+"ND.LESS."+minrg2+" -> "
          + name
          + ".Q.writeN.va2 -> "
          + name
          + ".A.ok -> A0.done -> "
          + label.replace('P', 'C')
          + " ) else ("+upda+"ND.NUMBER.va2 -> "
          + name
          + ".Q.writeN.va2 -> "
          + name
          + ".A.ok -> A0.done -> "
          + label.replace('P', 'C') + " ) ) ) ) )");

      ps.println(label.replace('P', 'M') + " = "
          + arg1.replace('P', 'M') + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] "
          + label.replace('P', 'C') + " \\ {|Q1,A1|}");

    }
    ps.flush();
    // Typing the label VOID makes nodes that reject VOID children, such as both assignment nodes
    // here, throw an Error if this assignment is used as a value.
    protab.put(label, "VOID");
    stack[top] = label;

  }
}
