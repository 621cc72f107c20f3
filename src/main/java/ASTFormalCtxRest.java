import java.io.PrintWriter;

public class ASTFormalCtxRest extends SimpleNode {
	String type;
	public ASTFormalCtxRest(int id) {
		super(id);
	}
	public ASTFormalCtxRest(MyParser p, int id) {
		super(p, id);
	}
	public void interpretContex(PrintWriter out) {
		int k, t;
		t = jjtGetNumChildren();
		for (k = 0; k < t; k++)
			jjtGetChild(k).interpretContex(out);
	}
	public void interpret(PrintWriter out) {
		jjtGetChild(0).interpret(out);
		type = (String) stack[top--];
		// This pops the child's type and pushes it back, so the stack height does not change.
		stack[++top] = type;
	}
}
