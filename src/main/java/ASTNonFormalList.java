/*
 * Collects formal parameters. interpretDecl records name's declared type in symtab, and interpret
 * pops parameter names and types from the shared stack, then pushes the names list and then the
 * types list.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTNonFormalList extends SimpleNode {
	String name;
	String type;
	/**
	 * These are fields, so a repeated interpret call appends to what earlier calls left.
	 */
	ArrayList names = new ArrayList();
	ArrayList types = new ArrayList();

	public ASTNonFormalList(int id) {
		super(id);
	}

	public ASTNonFormalList(MyParser p, int id) {
		super(p, id);
	}

	public void interpretDecl(PrintWriter out) {
		int n = jjtGetNumChildren();
		for (int k = 0; k < n; k++) {
			jjtGetChild(k).interpretDecl(out);
		}
		// symtab holds each parameter's declared type while the function's body is declared.
		symtab.put(name, ((ASTType) jjtGetChild(0)).type);
	}

	public void interpret(PrintWriter out) {
		jjtGetChild(0).interpret(out);
		type = (String) stack[top--];
		names.add(name);
		types.add(type);
		int n = jjtGetNumChildren();
		// Each later child leaves its name below its type, so the type is popped first.
		for (int k = 1; k < n; k++) {
			jjtGetChild(k).interpret(out);
			String t = (String) stack[top--];
			String id = (String) stack[top--];
			names.add(id);
			types.add(t);

		}
		stack[++top] = new ArrayList(names);
		stack[++top] = new ArrayList(types);
	}
}
