/*
 * Records a method's context signature. interpret only pushes "METHOD". interpretContex collects
 * the return and parameter types, declares a channel indexed over them and stores the list in
 * contextab.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTMethodCtxDecl extends SimpleNode {
    
    String type; String name;
    ArrayList types;

    public ASTMethodCtxDecl(int x) { super(x) ; }
    public ASTMethodCtxDecl(MyParser p, int i) { super(p,i); } 
    
    public void interpret(PrintWriter out) {
		stack[++top] = "METHOD";
    }
   
    public void interpretContex(PrintWriter out) {
	int n = jjtGetNumChildren();
	for (int i=0; i < n; i++) 
	    ((SimpleNode)jjtGetChild(i)).interpretContex(out);
	((SimpleNode)jjtGetChild(0)).interpret(out);
	type = (String) stack[top--];
	((SimpleNode)jjtGetChild(1)).interpret(out);
	types = (ArrayList) stack[top--]; 
	types.add(0,type);
	String P1 = "{"; 
	// With a return type and two parameters, v is 2 and P1 becomes "{0,1,2}".
	int v = types.size()-1;
	for (int i=0;i < v; i++) 
	    P1 = P1 + i + ",";
	P1 = P1 + v +"}"; 
	varDef.add("channel "+name+" : "+P1+".var");
	contextab.put(name,types);
    }
}
