import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTFreeId extends SimpleNode {
  
  String name;

  ASTFreeId(int id) {
    super(id);
  }


public void interpret(PrintWriter out){
     
	String id = "P" + num;
	
	// Inside a function body a global command comes first, as in ASTId; otherwise the name must be
	// a parameter, which stands for its process from paramprocs.
	if (!function.equals("") && !vartab.containsKey(name)) {
		// The +1 makes k start at 1, so a name missing from the list gives 0.
		int k = ((ArrayList)paramnames.get(function)).indexOf(name)+1;
		if (k == 0)
			throw new Error("Invalid Type Checking in FreeId-FunctionBody Node");
		id = (String)((ArrayList)paramprocs.get(function)).get(k-1);
	} else {	
	// A global command identifier must have type VOID in vartab.
	if (!((String)vartab.get(name)).equals("VOID"))
		throw new Error("Invalid Type Checking in FreeId Node");
	out.println(id + " = Q0" + ".run -> " + name + ".Q.run -> " + name + ".A.done -> A0.done -> SKIP");
	out.println(id.replace('P','M') + " = SKIP [] ( Q0.run -> " + name + ".Q.run -> " + name + ".A.done -> A0.done -> " + id.replace('P','M') + " )");
	}
	out.flush();
	protab.put(id, "VOID");
	
	stack[++top] = id;
	num++;

  }
}
