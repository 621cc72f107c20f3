/*
 * Translates a boolean negation into a process P that queries its operand and answers its
 * negation, plus a repeating C copy and an M variant. The result name replaces the operand's entry
 * on the shared stack and is recorded as BOOL in protab.
 */
import java.io.PrintWriter;

public class ASTNotNode extends SimpleNode {
	ASTNotNode(int i) {
		super(i);
	}

	public void interpretDecl(PrintWriter out) {
		jjtGetChild(0).interpretDecl(out);
		stack[++top] = "BOOL";
	}

	public void interpret(PrintWriter out) {
		jjtGetChild(0).interpret(out);
		String st = "P" + num;
		if (functionrec) {
			st += "(n" + funargs;
		}
		String v = (String) stack[top];
		String t;
		t = (String) protab.get(v);

		// A non-boolean operand is rejected with an Error.
		if (t.equals("BOOL")) {

			// Emits the process, its repeating C variant and its M variant.
			out.println(st + " = " + v
						+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|]"
						+ " (Q0.q -> Q1.q -> A1.B?v -> A0.B.(not v) -> SKIP)"
						+ " \\ {|Q1,A1|}");
			out.println(st.replace('P', 'C') + " = SKIP [] ( Q0.q -> Q1.q -> A1.B?v -> A0.B.(not v) -> "
						+ st.replace('P', 'C') + ")");
			out.println(st.replace('P', 'M') + " = " + v.replace('P', 'M')
						+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] " + st.replace('P', 'C')
						+ " \\ {|Q1,A1|}");
			out.flush();
			stack[top] = st;
			protab.put(st, "BOOL");
			num++;

		} else
			throw new Error("Invalid Type Checking in Not Node");
	}
}
