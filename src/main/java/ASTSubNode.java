/*
 * Translates a subtraction of two numeric operands into three process definitions in CSP syntax: a
 * one-shot P process, a repeatable C process, and an M process that connects the operands' M
 * processes to C. Both children are interpreted first, and each leaves its process name on the
 * shared stack; their types come from protab. The bounds of the result are derived from the
 * operand types and clamped to the global limits. They are stored in protab under the new name,
 * which replaces the two operand names on the stack.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTSubNode extends SimpleNode {
  ASTSubNode(int id) {
    super(id);
  }

  public void interpretDecl(PrintWriter out) {
    int i, k;
    k = jjtGetNumChildren();
    for (i = 0; i < k; i++) {
      jjtGetChild(i).interpretDecl(out);
    }
  }

  public void interpret(PrintWriter out)
  {
    jjtGetChild(0).interpret(out);
    jjtGetChild(1).interpret(out);
    String s = "P"+num, t, t2;
    num++;
    boolean ranged1 = false; // operand types given as ranges
    boolean ranged2 = false;
    String lower1, upper1, lower2, upper2; // bounds of the operand types
    String Set1, Set2;                     // value sets read from the operands


    String Name   = (String) stack[top-1];
    String Name2 = (String) stack[top];
    // Take types

    String Type   = (String) protab.get(Name);
    String Type2  = (String) protab.get(Name2);

    if (Type.equals("BOOL")||Type.equals("VOID")||
        Type2.equals("BOOL")||Type2.equals("VOID"))
      throw new Error("Invalid Type Checking in Mod Node");

    // For Type 1 ------------------------------------------
    if (Type.indexOf("t")==-1)
      {
	// A type without t is either Z or a single integer used as both bounds; a range such as -3t4
	// splits at t into -3 and 4, and its set is named Numbers_3t4.
	lower1 = Type;
	upper1 = Type;
	Set1   = "{ "+ Type +" }";
      }
    else
      {
	ranged1 = true;
	lower1 = Type.substring(0,Type.indexOf("t"));
	upper1 = Type.substring(Type.indexOf("t")+1);
	Set1 = "Numbers"+Type.replace('-','_');
      }

    // For a Z operand low1 and high1 stay 0; they go unused because every result bound then
    // becomes Z.
    int low1 = 0, high1 = 0;
    if (!lower1.equals("Z")) {
      low1  = Integer.parseInt(lower1);
      high1 = Integer.parseInt(upper1);
    }

    // Now for Second; the result bounds are first minus second
    if (Type2.indexOf("t")==-1 && !Type2.equals("Z")) {
      // Subtracting a single value v from low1..high1 gives low1 - v .. high1 - v; a Z on either
      // side makes both bounds Z.
      lower2 = Type2;
      upper2 = Type2;
      int value = Integer.parseInt(Type2);
      if (!lower1.equals("Z")) {
	t  = Integer.toString(low1 - value);
	t2 = Integer.toString(high1 - value);
      }
      else { t = "Z"; t2 = "Z"; }
      Set2 = "{ "+ Type2 +" }";
    }
    else if (Type2.equals("Z")) {
      lower2 = Type2;
      upper2 = Type2;
      t = Type2;
      t2 = Type2;
      Set2 = "{ "+ Type2 +" }";
    }
    else {
      // For a range the extremes are low1 - high and high1 - low, e.g. 0t10 minus 2t3 gives -3 and
      // 8.
      ranged2 = true;
      int low  = Integer.parseInt(Type2.substring(0,Type2.indexOf("t")));
      int high = Integer.parseInt(Type2.substring(Type2.indexOf("t")+1));
      lower2 = Integer.toString( low);
      upper2 = Integer.toString( high);
      if (!lower1.equals("Z")) {
	t  = Integer.toString(low1 - high);
	t2 = Integer.toString(high1 - low);
      } else
	{
	  t = "Z";
	  t2 = "Z";
	}
      Set2 = "Numbers"+Type2.replace('-','_');
    }

    if (functionrec)
      s += "(n"+funargs;

    // The operands' Q0/A0 are renamed to Q1/A1 and Q2/A2, synchronised and later hidden, so only
    // Q0/A0 stay visible; the body is appended below.
    String Exec = s + " = " + Name + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (" + Name2 + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
    // Master pairs the operands' M processes with this node's C process, which proc_name defines.
    String Master = s.replace('P','M')+" = " + Name.replace('P','M') +
      " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + Name2.replace('P','M') + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "+ s.replace('P','C') +" \\ {|Q2,A2|} ) \\ {|Q1,A1|}";
    // Keep the result bounds within the global limits
    if (!t.equals("Z")){
      // Only numeric bounds are clamped, e.g. with LimitDown -2 a lower bound of -3 becomes -2.
      if (Integer.parseInt(t) < LimitDown) t = Integer.toString(LimitDown);
      if (Integer.parseInt(t2) > LimitUpper) t2 = Integer.toString(LimitUpper);
    }


    // Limited Model Checking condition
    String Limited = "[]va1:a1 @ if (va1==Plus) then (ND.GREAT."+ t2 +" -> A0.N.va1 -> SKIP ) else (if (va1==Minus) then (ND.LESS."+ t +" -> A0.N.va1 -> SKIP ) else (ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) )";
    String ProcRec =  "[]va1:a1 @ if (va1==Plus) then (ND.GREAT."+ t2 +" -> A0.N.va1 -> "+ s.replace('P','C') +" ) else (if (va1==Minus) then (ND.LESS."+ t +" -> A0.N.va1 -> "+ s.replace('P','C') +" ) else (ND.NUMBER.va1 -> A0.N.va1 -> "+ s.replace('P','C') +" ) )";
    // In Semi mode each choice is preceded by an Update on Rank with the first operand's bounds
    // when v1 is Z, Plus or Minus, otherwise with the second's.
    if (MyParser.Semi.equals("true")) {
      Limited = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank("+ lower1 +","+ upper1 +",v1) -> "+ Limited
	+" ) else ( Update!Rank("+ lower2 +","+ upper2 +",v2)  -> "+ Limited +" )";
      ProcRec = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank("+ lower1 +","+ upper1 +",v1) -> "+ ProcRec
	+" ) else ( Update!Rank("+ lower2 +","+ upper2 +",v2) -> "+ ProcRec +" )";
    }
    
    // sub yields the possible results a1; a single value is answered directly, otherwise through
    // the Limited choice.
    Exec += " (Q0.q -> Q1.q -> A1.N?v1:"+ Set1 +" -> Q2.q -> A2.N?v2:"+Set2+" -> "+
      "(let a1=sub("+ t +","+ t2 +","+ lower1 +","+ upper1 +","+ lower2 +","+ upper2 +",v1,v2) within "+
      "if (card(a1)==1) then ( A0.N?va1:a1 -> SKIP) else ( "+Limited+" ) ) ) "+
      " \\ {|Q2,A2|}) \\ {|Q1,A1|}";

    String proc_name = s.replace('P', 'C');

    proc_name += " = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:"+ Set1 +" -> Q2.q -> A2.N?v2:"+Set2+" -> "+
      "(let a1=sub("+ t +","+ t2 +","+ lower1 +","+ upper1 +","+ lower2 +","+ upper2 +",v1,v2) within "+
      "if (card(a1)==1) then ( A0.N?va1:a1 -> "+ s.replace('P','C') +" ) else ( "+ ProcRec +" ) ) ) ";

    String DefName=null;
    // A range result is registered once; vartab values such as 3s0t10 are compared on the part
    // after s, and a new set is printed straight to out.
    if (!t.equals("Z")&&(ranged1||ranged2)){
      DefName = t+"t"+t2;
      Enumeration q = vartab.elements();
      boolean notfound = true;
      while (q.hasMoreElements()) {
	String name   = (String) q.nextElement();
	if (name.indexOf("s") == -1) {
	  if (DefName.equals(name)) notfound = false;
	} else
	  if (DefName.equals(name.substring(name.indexOf("s")+1))) notfound = false;
      }
      if (notfound)
	{
	vartab.put("ww"+DefName,DefName);
	out.println("Numbers"+DefName.replace('-','_')+" = union({Plus,Minus},{ "+ t +" .. "+ t2 +" })");
	}
    } else DefName = t;

    out.println(Exec);
    out.println(proc_name);
    out.println(Master);
    out.flush();
    
    // When both operands are single values or Z, the result type is t alone; --top drops one
    // operand name and overwrites the other with s.
    protab.put(s,DefName);
    stack[--top] = s;
  }
}
