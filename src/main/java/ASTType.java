/*
 * Registers a type string in the shared tables, and during interpretation pushes it for a parent.
 * interpretContex and interpretDecl do the same registration and differ only in the spacing of the
 * Z set text. A type counts as known if it equals a vartab value or the part after s of an array
 * entry such as 3s0t10. Unknown types other than VOID and BOOL are stored under ww plus the type,
 * and a Numbers definition for them is queued in startDef.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTType extends SimpleNode {
  String type; 

  ASTType(int id) {
    super(id);
  }

  public void interpretContex(PrintWriter out) {
    String entry = "";
    boolean defined = false;
    Enumeration q = vartab.elements();
    while (q.hasMoreElements()) {
      entry = (String) q.nextElement();
      if (entry.indexOf("s") == -1) {
	if (type.equals(entry)) defined = true;
      } else
	if (type.equals(entry.substring(entry.indexOf("s")+1))) defined = true;
    }
    if (!defined && !type.equals("VOID")&&!type.equals("BOOL")) {
      vartab.put("ww"+type,type);
      if (type.equals("Z")) {
	startDef.add("Numbers"+type+" = { Z }");
      }
      else {
	// Any other type must be lower t upper; e.g. -3t4 gives -3 and 4, widens the global limits if
	// needed, and defines Numbers_3t4 as those integers plus Plus and Minus.
	int lower = Integer.parseInt(type.substring(0,type.indexOf("t")));
	int upper = Integer.parseInt(type.substring(type.indexOf("t")+1));
	
	if (lower < LimitDown) { LimitDown = lower; LimitChanged = true; }
	if (upper > LimitUpper) { LimitUpper = upper; LimitChanged = true; }
	
	startDef.add("Numbers"+type.replace('-','_')+" = union({Plus,Minus},{ "+ lower +" .. "+ upper +" })");
      }
    }
 }



  public void interpretDecl(PrintWriter out) {
    String entry = "";
    boolean defined = false;
    Enumeration q = vartab.elements();
    while (q.hasMoreElements()) {
      entry = (String) q.nextElement();
      if (entry.indexOf("s") == -1) {
	if (type.equals(entry)) defined = true;
      } else
	if (type.equals(entry.substring(entry.indexOf("s")+1))) defined = true;
    }
    if (!defined && !type.equals("VOID")&&!type.equals("BOOL")) {
      vartab.put("ww"+type,type);
      if (type.equals("Z")) {
	startDef.add("Numbers"+type+" = {Z}");
      }
      else {
	// This repeats the range handling of interpretContex, so a change to one should be mirrored in
	// the other.
	int lower = Integer.parseInt(type.substring(0,type.indexOf("t")));
	int upper = Integer.parseInt(type.substring(type.indexOf("t")+1));
	
	if (lower < LimitDown) { LimitDown = lower; LimitChanged = true; }
	if (upper > LimitUpper) { LimitUpper = upper; LimitChanged = true; }
	
	startDef.add("Numbers"+type.replace('-','_')+" = union({Plus,Minus},{ "+ lower +" .. "+ upper +" })");
      }
    }
 }


  public void interpret(PrintWriter out) {
    stack[++top] = type;
  }
}
