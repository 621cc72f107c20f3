import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTMethodDecl extends SimpleNode {
    
    String type; String name;
    ArrayList names; ArrayList types; ArrayList processes;

    public ASTMethodDecl(int x) { super(x); }
    public ASTMethodDecl(MyParser p, int i) { super(p,i); } 
    
    //The Phase 1
    public void interpretDecl(PrintWriter out) {
	// funenv holds the return type of each method declared so far, for the calls that follow.
	funenv.put(name, ((ASTType)jjtGetChild(0)).type);
	int n = jjtGetNumChildren();
	for (int i = 0; i < n; i++) 
	    ((SimpleNode)jjtGetChild(i)).interpretDecl(out);
    }
    
    //The Phase 2 
    public void interpret(PrintWriter out) { 
    stack[++top] = "METHOD";
    }
   
    //The Phase 4
    public void interpretFunc(PrintWriter out) {
	((SimpleNode)jjtGetChild(0)).interpret(out);
	type = (String) stack[top--];
	((SimpleNode)jjtGetChild(1)).interpret(out);
	// Child 1 leaves two lists, names under types, so both are read before top drops by two.
	names = (ArrayList) stack[top-1];
	types = (ArrayList) stack[top];
	top = top -2;
	paramnames.put(name,names);
	paramtypes.put(name,types); 
	function = name; functiont = type;
	processes = new ArrayList();
	// One process name is reserved per argument before the body runs, so the body can look up its
	// argument processes in paramprocs.
	for(int i1=0;i1<names.size();i1++) {
	    String np = "P"+num;
	    num = num+1;
	    processes.add(np); 
	}
	paramprocs.put(name,processes); 
	((SimpleNode)jjtGetChild(2)).interpret(out);
	String s = (String) stack[top--];
	// funtab entries hold the body process at index 0, the return type at 1, then the argument
	// types.
	types.add(0,s);
	types.add(1,functiont);
	funtab.put(name,types);
	function = "";
	functiont = "";
    }
}
