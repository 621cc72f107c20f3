/*
 * Declares an array variable with value elements. Like the scalar declaration, it reads the
 * element type from the first child and registers it. It then declares a channel indexed from 0 to
 * value minus one and records the name in vartab as value s type. interpret produces an update
 * term on name.j and marks the entry as an array.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTVar2 extends SimpleNode {
  String type, name; 
  int value;


  ASTVar2(int id) {
    super(id);
  }

  public void defineInt(PrintWriter out, String Name) {
      if (Name.equals("Z"))
	startDef.add("Numbers"+Name+" = { Z }");
      else {
	int lower = Integer.parseInt(Name.substring(0,Name.indexOf("t")));
	int upper = Integer.parseInt(Name.substring(Name.indexOf("t")+1));
	
	if (lower < LimitDown) { LimitDown = lower; LimitChanged = true; }
	if (upper > LimitUpper) { LimitUpper = upper; LimitChanged = true; }
	startDef.add("Numbers"+Name.replace('-','_')+" = union({Plus,Minus},{ "+ lower +" .. "+ upper +" })");
      }
  }

  /**
   * Leaves the UB or UN term under an extra ARRAY entry, so the caller sees two new stack entries
   * where the scalar node leaves one.
   */
  public void interpret(PrintWriter out) {
    String tmp;
    jjtGetChild(0).interpret(out);
    type = (String) stack[top];

    if (type.equals("BOOL"))
      tmp = "UB("+ name +".j,false)";
    else if (type.equals("Z"))
      tmp = "UN("+ name +".j,Z,{ Z })";
    else
      tmp = "UN("+ name +".j,0,Numbers"+type.replace('-','_')+")";

    stack[top] = tmp;
    stack[++top] = "ARRAY";
  }


  public void interpretContex(PrintWriter out) {
    String tmp;

    jjtGetChild(0).interpret(out);

    type = (String) stack[top--];
    
    // The element count also widens the global limits, e.g. a value of 20 raises LimitUpper to 20
    // if it was lower.
    if (value < LimitDown) { LimitDown = value; LimitChanged = true; }
    if (value > LimitUpper) { LimitUpper = value; LimitChanged = true; }

    tmp = "{";
    boolean defined = false;
      Enumeration q = vartab.elements();
      while (q.hasMoreElements()) {
	String entry   = (String) q.nextElement();
	if (entry.indexOf("s") == -1) {
	  if (type.equals(entry)) defined = true;
	} else if (type.equals(entry.substring(entry.indexOf("s")+1))) defined = true;
      }

      if (!defined&&!type.equals("VOID")&&!type.equals("BOOL"))
	defineInt(out, type);

    // The loop builds the index set, e.g. 3 gives {0,1,2} and 0 gives {}; the stored value such as
    // 3s0t10 is what the type scans split at s.
    if (!vartab.containsKey(name)) {
      for (int i=0; i< value; ++i)
	if (i == value-1)
	  tmp += i;
	else tmp += i +",";
      tmp += "}";
      varDef.add("channel "+ name +" : "+ tmp+".var ");
      vartab.put(name, value+"s"+type);
    } else throw new Error(" Variable "+ name +" is already defined ");
  }


  public void interpretDecl(PrintWriter out) {
    String tmp;

    jjtGetChild(0).interpret(out);

    type = (String) stack[top--];
    
    if (value < LimitDown) { LimitDown = value; LimitChanged = true; }
    if (value > LimitUpper) { LimitUpper = value; LimitChanged = true; }

    tmp = "{";
    boolean defined = false;
      Enumeration q = vartab.elements();
      while (q.hasMoreElements()) {
	String entry   = (String) q.nextElement();
	if (entry.indexOf("s") == -1) {
	  if (type.equals(entry)) defined = true;
	} else if (type.equals(entry.substring(entry.indexOf("s")+1))) defined = true;
      }

      if (!defined&&!type.equals("VOID")&&!type.equals("BOOL"))
	defineInt(out, type);

    // A repeated name throws Error, but the limits and the element type have already been updated
    // by then.
    if (!vartab.containsKey(name)) {
      for (int i=0; i< value; ++i)
	if (i == value-1)
	  tmp += i;
	else tmp += i +",";
      tmp += "}";
      varDef.add("channel "+ name +" : "+ tmp+".var ");
      vartab.put(name, value+"s"+type);
    } else throw new Error(" Variable "+ name +" is already defined ");
  }
}
