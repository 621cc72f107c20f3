/*
 * Translates an assignment to one array element into CSP process definitions on the PrintWriter.
 * interpret interprets the index expression and then the assigned value, popping each child's
 * label from the shared stack and looking up its type in protab. It reads the array's size and
 * element type from vartab and checks all three types. It then prints a one-shot P process, a
 * repeatable C controller and an M process, and pushes its own label with type VOID in place of
 * the two child entries.
 */
import java.io.PrintWriter;

public class ASTAssignmentArr extends SimpleNode {
  String name;

  ASTAssignmentArr(int id) {
    super(id);
  }

  public void interpretDecl(PrintWriter ps) {
    int n = jjtGetNumChildren();
    for (int i = 0; i < n; i++)
      ((SimpleNode) jjtGetChild(i)).interpretDecl(ps);
  }

  /**
   * Labels follow the same scheme as scalar assignments: P plus the shared counter, with the
   * parameter list appended inside recursive functions.
   */
  public void interpret(PrintWriter ps) {
    String label = "P" + num;
    num++;
    if (functionrec == true)
      label = label + "(n" + funargs;

    ((SimpleNode) jjtGetChild(0)).interpret(ps); // index expression
    // The index label is popped before the value child runs, so the value's label lands in the
    // same stack slot.
    String arg1 = (String) stack[top--];
    String type1 = (String) protab.get(arg1);
    // An index must be numeric; a boolean or VOID index stops translation with an Error.
    if (type1.equals("BOOL") || (type1.equals("VOID")))
      throw new Error(
          "Invalid Type Checking in ArrExpr Node : The Range is not an expression");
    String minrg1 = "";
    String maxrg1 = "";
    // For example, "0t3" gives index bounds 0 and 3 and the channel set Numbers0t3.
    if (type1.indexOf('t') == -1) {
      minrg1 = type1;
      maxrg1 = type1;
      type1 = "{ " + type1 + " }";
    } else {
      minrg1 = type1.substring(0, type1.indexOf('t'));
      maxrg1 = type1.substring(type1.indexOf('t') + 1);
      type1 = "Numbers" + ((type1.replace('-', '_')));
    }
    ((SimpleNode) jjtGetChild(1)).interpret(ps); // assigned value
    String arg2 = (String) stack[top--];
    String type2 = (String) protab.get(arg2);
    if (type2.equals("VOID"))
      throw new Error("Invalid Type Checking in ArrExpr Node");
    String minrg2 = "";
    String maxrg2 = "";
    // A boolean value keeps type BOOL and empty bounds, while a numeric value gets bounds and a
    // set name as for the index.
    if (type2.equals("BOOL")) {
    } else if (type2.indexOf('t') == -1) {
      minrg2 = type2;
      maxrg2 = type2;
      type2 = "{ " + type2 + " }";
    } else {
      minrg2 = type2.substring(0, type2.indexOf('t'));
      maxrg2 = type2.substring(type2.indexOf('t') + 1);
      type2 = "Numbers" + ((type2.replace('-', '_')));
    }

    int arrsize = 0;
    // array size and element type come from the vartab entry "<size>s<type>"
    String type3 = (String) vartab.get(name);
    String minrg3 = "";
    String maxrg3 = "";
    if (type3.indexOf('s') == -1) {
      throw new Error(
          "Invalid Type Checking in ArrExpr Node : " + name + " is not an array");
    } else {
      // For example, "4s0t3" gives arrsize 4 and element bounds 0 and 3; an entry without 's'
      // raises an Error instead.
      arrsize = Integer.parseInt(type3.substring(0, type3.indexOf('s')));
      type3 = type3.substring(type3.indexOf('s') + 1);
      if (type3.equals("BOOL")) {
      } else if (type3.indexOf('t') == -1) {
        minrg3 = type3;
        maxrg3 = type3;
      } else {
        minrg3 = type3.substring(0, type3.indexOf('t'));
        maxrg3 = type3.substring(type3.indexOf('t') + 1);
      }
    }

    // The element and the value must both be boolean or both be numeric.
    if ((type3.equals("BOOL") && !type2.equals("BOOL"))
        || (!type3.equals("BOOL") && type2.equals("BOOL"))
        || type2.equals("VOID"))
      throw new Error("Invalid Type Checking in Assignment Node");

    String upda1 = "";
    // upda1 names the index range and v1, so it precedes ND.BOOL.false in the out-of-bounds branch
    // of both value kinds.
    if (MyParser.Semi.equals("true")){
      upda1="Update!Rank("+minrg1+","+maxrg1+",v1) -> ";
    }

    // The controller first takes the value from Q2/A2 and then the index from Q1/A1. With arrsize
    // 4, an index in {0..3} writes to name.v1; any other index ends in the OUB run/done handshake.
    // That handshake is preceded by ND.BOOL.false when the greatereq or lesseq result over the
    // index range does not have exactly one element.
    if (type2.equals("BOOL")) {
      String pr1 = arg1
          + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|]  ( "
          + arg2
          + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "
          + "(Q0.run -> Q2.q -> A2.B?v2 -> Q1.q -> A1.N?v1:"
          + type1
          + " -> if "
          + "(member(v1,{0.."
          + (arrsize - 1)
          + "})) then ("
          + name
          + ".v1.Q.writeB.v2 -> "
          + name
          + ".v1.A.ok -> A0.done -> SKIP)"
          + " else (if (card(greatereq("+minrg1+","+maxrg1+",0,0,v1,0))!=1 or card(lesseq("+minrg1+","+maxrg1+","+(arrsize - 1)+","+(arrsize - 1)+","
          + "v1,"+(arrsize - 1)+"))!=1) then ("+upda1+"ND.BOOL.false -> OUB.Q.run -> OUB.A.done -> A0.done -> SKIP)"
          + " else (OUB.Q.run -> OUB.A.done -> A0.done -> SKIP) ) ) \\ {|Q2,A2|} ) \\ {|Q1,A1|} ";

      ps.println(label + " = " + pr1);

      // C offers SKIP or a full round ending in recursion, so the assignment can repeat.
      ps.println(label.replace('P', 'C')
          + " = "
          + "SKIP [] ( Q0.run -> Q2.q -> A2.B?v2 -> Q1.q -> A1.N?v1:" + type1
          + " -> if (member(v1,{0.." + (arrsize - 1) + "})) then"
          + " ( " + name + ".v1.Q.writeB.v2 -> " + name
          + ".v1.A.ok -> A0.done -> " + label.replace('P', 'C') + " )"
          + " else (if (card(greatereq("+minrg1+","+maxrg1+",0,0,v1,0))!=1 or card(lesseq("+minrg1+","+maxrg1+","+(arrsize - 1)+","+(arrsize - 1)+","
          + "v1,"+(arrsize - 1)+"))!=1) then ("+upda1+"ND.BOOL.false -> OUB.Q.run -> OUB.A.done -> A0.done -> " + label.replace('P', 'C') + ")"
          + " else (OUB.Q.run -> OUB.A.done -> A0.done -> " + label.replace('P', 'C') + ")) )");
      // The M form nests the index's and the value's M processes around C, using the same
      // renamings and hiding as P.
      String h= arg1.replace('P', 'M')
      + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "
      + arg2.replace('P', 'M')
      + " [[Q0<-Q2,A0<-A2]]  [|{|Q2,A2|}|] "
      + label.replace('P', 'C')
      + " \\ {|Q2,A2|} ) \\ {|Q1,A1|} ";
      ps.println(label.replace('P', 'M') + " = "
          + h);

    } else {
      String upda2 = "";
      if (MyParser.Semi.equals("true")){
        // For numeric elements a second rank update uses the value range with v2, while the
        // out-of-bounds branch still uses upda1 built from the index range.
        upda2="Update!Rank("+minrg2+","+maxrg2+",v2) -> ";
      }
      
      // Numeric values are cast from the value's bounds to the element's bounds. A single result
      // is written straight to name.v1; otherwise, the choice emits ND.GREAT with the element
      // maximum for Plus, ND.LESS with its minimum for Minus, or ND.NUMBER, each after upda2.
      String pr1 = arg1
          + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|]  ( "
          + arg2
          + "[[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "
          + "(Q0.run -> Q2.q -> A2.N?v2:"
          + type2
          + " -> Q1.q -> A1.N?v1:"
          + type1
          + " -> if (member(v1,{0.."
          + (arrsize - 1)
          + "})) then ( ( let a2=cast("
          + minrg2
          + ","
          + maxrg2
          + ","
          + minrg3
          + ","
          + maxrg3
          + ",v2) within if (card(a2)==1) then ( "
          + name
          + ".v1.Q.writeN?va2:a2 -> "
          + name
          + ".v1.A.ok -> A0.done -> SKIP)"
          + " else ( []va2:a2 @ if (va2==Plus) then ("+upda2+"ND.GREAT."+maxrg3+" -> "
          + name
          + ".v1.Q.writeN.va2 -> "
          + name
          + ".v1.A.ok -> A0.done -> SKIP ) else (if (va2==Minus) then ("+upda2+"ND.LESS."+minrg3+" -> "
          + name
          + ".v1.Q.writeN.va2 -> "
          + name
          + ".v1.A.ok -> A0.done -> SKIP ) else ("+upda2+"ND.NUMBER.va2 -> "
          + name
          + ".v1.Q.writeN.va2 -> "
          + name
          + ".v1.A.ok -> A0.done -> SKIP ) ) ) ) )"
          + " else (if (card(greatereq("+minrg1+","+maxrg1+",0,0,v1,0))!=1 or card(lesseq("+minrg1+","+maxrg1+","+(arrsize - 1)+","+(arrsize - 1)+","
          + "v1,"+(arrsize - 1)+"))!=1) then ("+upda1+"ND.BOOL.false -> OUB.Q.run -> OUB.A.done -> A0.done -> SKIP)"
          + " else (OUB.Q.run -> OUB.A.done -> A0.done -> SKIP)) ) \\ {|Q2,A2|} ) \\ {|Q1,A1|} ";

      ps.println(label + " = " + pr1);

      // This is the same as P, except that each branch recurses into C instead of ending in SKIP.
      ps.println(label.replace('P', 'C')
          + " = "
          + "SKIP [] ( Q0.run -> Q2.q -> A2.N?v2:"
          + type2
          + " -> Q1.q -> A1.N?v1:"
          + type1
          + " -> if (member(v1,{0.."
          + (arrsize - 1)
          + "})) then"
          + " (  ( let a2=cast("
          + minrg2
          + ","
          + maxrg2
          + ","
          + minrg3
          + ","
          + maxrg3
          + ",v2) within if (card(a2)==1) then ( "
          + name
          + ".v1.Q.writeN?va2:a2 -> "
          + name
          + ".v1.A.ok -> A0.done -> " + label.replace('P', 'C')
          + ") else ( []va2:a2 @ if (va2==Plus) then ("+upda2+"ND.GREAT."+maxrg3+" -> "
          + name
          + ".v1.Q.writeN.va2 -> "
          + name
          + ".v1.A.ok -> A0.done -> "
          + label.replace('P', 'C')
          + " ) else (if (va2==Minus) then ("+upda2+"ND.LESS."+minrg3+" -> "
          + name
          + ".v1.Q.writeN.va2 -> "
          + name
          + ".v1.A.ok -> A0.done -> "
          + label.replace('P', 'C')
          + " ) else ("+upda2+"ND.NUMBER.va2 -> "
          + name
          + ".v1.Q.writeN.va2 -> "
          + name
          + ".v1.A.ok -> A0.done -> "
          + label.replace('P', 'C')
          + " ) ) ) ) )"
          + " else (if (card(greatereq("+minrg1+","+maxrg1+",0,0,v1,0))!=1 or card(lesseq("+minrg1+","+maxrg1+","+(arrsize - 1)+","+(arrsize - 1)+","
          + "v1,"+(arrsize - 1)+"))!=1) then ("+upda1+"ND.BOOL.false -> OUB.Q.run -> OUB.A.done -> A0.done -> " + label.replace('P', 'C')+")"
          + " else (OUB.Q.run -> OUB.A.done -> A0.done -> " + label.replace('P', 'C')+")) )");

      String h =  arg1.replace('P', 'M')
      + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "
      + arg2.replace('P', 'M')
      + " [[Q0<-Q2,A0<-A2]]  [|{|Q2,A2|}|] "
      + label.replace('P', 'C')
      + " \\ {|Q2,A2|} ) \\ {|Q1,A1|} ";
      ps.println(label.replace('P', 'M') + " = "
        + h);
    }
    ps.flush();
    protab.put(label, "VOID");

    // The pre-increment puts the label back into the slot the index child first used.
    stack[++top] = label;

  }
}
