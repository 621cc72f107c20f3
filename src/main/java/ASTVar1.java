/*
 * Declares a scalar variable. The first child leaves the type on the shared stack, and that type
 * is registered as the type node does it. The channel declaration then goes to varDef, and the
 * name is mapped to the type in vartab. interpret instead turns the type into an update term for
 * the name.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTVar1 extends SimpleNode {
  String type, name; 

  ASTVar1(int id) {
    super(id);
  }

  /**
   * Z gets the set { Z }; a range lower t upper widens LimitDown and LimitUpper, setting
   * LimitChanged, before its Numbers set is queued.
   */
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
   * Replaces the pushed type with UB(name,false) for BOOL, UN(name,Z,{ Z }) for Z, or
   * UN(name,0,Numbers...) for a range, so the stack depth stays as the child left it.
   */
  public void interpret(PrintWriter out) {
    String tmp;
    jjtGetChild(0).interpret(out);
    type = (String) stack[top];

    if (type.equals("BOOL"))
      tmp = "UB("+ name +",false)";
    else if (type.equals("Z"))
      tmp = "UN("+ name +",Z,{ Z })";
    else
      tmp = "UN("+ name +",0,Numbers"+type.replace('-','_')+")";

    stack[top] = tmp;
  }

  public void interpretContex(PrintWriter out) {
    String entry;
    jjtGetChild(0).interpret(out);
    // The type is popped here, so these declaration passes leave the stack as they found it.
    type = (String) stack[top--];
    boolean defined = false;
    Enumeration q = vartab.elements();
    while (q.hasMoreElements()) {
      entry = (String) q.nextElement();
      if (entry.indexOf("s") == -1) {
	if (type.equals(entry)) defined = true;
      } else
	if (type.equals(entry.substring(entry.indexOf("s")+1))) defined = true;
    }
    if (!defined && !type.equals("VOID")&&!type.equals("BOOL"))
      defineInt(out, type);

    // A name already in vartab throws Error, but only after its type has been registered.
    if (!vartab.containsKey(name)) {
      varDef.add("channel "+ name +" : var ");
      vartab.put(name,type);      
    }
    else throw new Error(" Variable "+ name +" is already defined ");
  }


  public void interpretDecl(PrintWriter out) {
    String entry;
    jjtGetChild(0).interpret(out);
    type = (String) stack[top--];
    boolean defined = false;
    Enumeration q = vartab.elements();
    while (q.hasMoreElements()) {
      entry = (String) q.nextElement();
      if (entry.indexOf("s") == -1) {
	if (type.equals(entry)) defined = true;
      } else
	if (type.equals(entry.substring(entry.indexOf("s")+1))) defined = true;
    }
    if (!defined && !type.equals("VOID")&&!type.equals("BOOL"))
      defineInt(out, type);

    if (!vartab.containsKey(name)) {
      varDef.add("channel "+ name +" : var ");
      vartab.put(name,type);      
    }
    else throw new Error(" Variable "+ name +" is already defined ");
  }
}
