/*
 * Evaluates each child expression in order, pops the name it leaves on the shared stack, and
 * pushes all of them together as one list entry; interpretDecl only declares the children.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTNonEmptyList extends SimpleNode {
	public ASTNonEmptyList(int id) {
		super(id);
	}

	public ASTNonEmptyList(MyParser p, int id) {
		super(p, id);
	}

	public void interpretDecl(PrintWriter out) {
		int n = jjtGetNumChildren();
		for (int k = 0; k < n; k++) {
			jjtGetChild(k).interpretDecl(out);
		}
	}

	public void interpret(PrintWriter out) {
		ArrayList a = new ArrayList();
		jjtGetChild(0).interpret(out);
		a.add((String) stack[top--]);
		int n = jjtGetNumChildren();
		for (int k = 1; k < n; k++) {
			jjtGetChild(k).interpret(out);
			a.add((String) stack[top--]);
		}
		stack[++top] = new ArrayList(a);
	}
}
