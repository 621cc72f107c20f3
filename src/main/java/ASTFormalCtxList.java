/*
 * Gathers the types of the formal context into one list: the first child and each later child push
 * one type, which is popped and added to types.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTFormalCtxList extends SimpleNode {
	String type;
	ArrayList types;
	public ASTFormalCtxList(int id) {
		super(id);
		types = new ArrayList();
	}
	public ASTFormalCtxList(MyParser p, int id) {
		super(p, id);
		types = new ArrayList();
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
		types.add(type);
		int k, t;
		t = jjtGetNumChildren();
		for (k = 1; k < t; k++) {
			jjtGetChild(k).interpret(out);
			String restType = (String) stack[top--];
			types.add(restType);
		}
		// Pushes a copy, so later additions to types do not change the pushed list.
		stack[++top] = new ArrayList(types);
	}
}
