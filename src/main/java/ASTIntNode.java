/*
 * Turns an integer literal into a process that answers one query on A0.N with the literal, plus an
 * M form that repeats it until SKIP. During the declaration pass it widens the global numeric
 * bounds.
 */
import java.io.PrintWriter;

public class ASTIntNode extends SimpleNode 
{ 
	int value;
	ASTIntNode(int id) 
	{
		super(id);
	}

	public void interpretDecl(PrintWriter out)
	{
		if (value < LimitDown) { LimitDown = value; LimitChanged = true; }
		if (value > LimitUpper) { LimitUpper = value; LimitChanged = true; }
		stack[++top] = "INT" + value;
	}

	public void interpret(PrintWriter out)
	{
	String name = new StringBuffer().append("P").append(num).toString(); num++;
	
	out.println(name + " = Q0.q -> A0.N." + value + " -> SKIP");
 
	String mName = name.replace('P', 'M');
	out.println(mName + " = SKIP [] ( Q0.q -> A0.N." + value + " -> " + mName + " )");
	out.flush();
	stack[++top] = name;
	protab.put(name,Integer.toString(value));
	}
}
