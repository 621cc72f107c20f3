/*
 * interpretDecl binds name to the first child's ASTType type in symtab; interpret pops that
 * child's type and pushes name then type, leaving the type on top.
 */
import java.io.PrintWriter;

public class ASTFormalRest extends SimpleNode {
	String name, type;
	public ASTFormalRest(int id) {
		super(id);
	}
	public ASTFormalRest(MyParser p, int id) {
		super(p, id);
	}
	public void interpretDecl(PrintWriter out) {
		int k, t;
		t = jjtGetNumChildren();
		for (k = 0; k < t; k++)
			jjtGetChild(k).interpretDecl(out);
		symtab.put(name, ((ASTType) jjtGetChild(0)).type);
	}
	public void interpret(PrintWriter out) {
		jjtGetChild(0).interpret(out);
		type = (String) stack[top--];
		stack[++top] = name;
		stack[++top] = type;
	}
}
