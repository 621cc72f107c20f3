/*
 * Translates a boolean disjunction into three process definitions: P and its repeating C copy
 * query the left and then the right operand before answering v1 or v2, and the M variant runs the
 * operands' M processes against C. interpretDecl only declares the children and pushes BOOL.
 */
import java.io.PrintWriter;

public class ASTOrNode extends SimpleNode {
	ASTOrNode(int i) {
		super(i);
	}

	public void interpretDecl(PrintWriter out) {
		int n = jjtGetNumChildren();
		for (int k = 0; k < n; k++) {
			jjtGetChild(k).interpretDecl(out);
		}
		stack[++top] = "BOOL";
	}

	public void interpret(PrintWriter out) {
		jjtGetChild(0).interpret(out);
		jjtGetChild(1).interpret(out);
		String st = "P" + num;
		if (functionrec) {
			st += "(n" + funargs;
		}
		String v1 = (String) stack[top - 1];
		String v2 = (String) stack[top];
		String t1, t2;
		t1 = (String) protab.get(v1);
		t2 = (String) protab.get(v2);
		// Both operands, read from stack[top-1] and stack[top], must be registered in protab as
		// BOOL.
		if (t1.equals("BOOL") && t2.equals("BOOL")) {

			// Emits the process, its repeating C variant and its M variant.
			out.println(st + " = " + v1
					+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (" + v2
					+ " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]"
					+ " (Q0.q -> Q1.q -> A1.B?v1"
					+ " -> Q2.q -> A2.B?v2 -> A0.B.(v1 or v2) -> SKIP)"
					+ " \\ {|Q2,A2|})" + " \\ {|Q1,A1|}");

			out.println(st.replace('P', 'C')
					+ " = SKIP []"
					+ " ( Q0.q -> Q1.q -> A1.B?v1 -> Q2.q -> A2.B?v2 -> A0.B.(v1 or v2) -> "
					+ st.replace('P', 'C') + " )");

			out.println(st.replace('P', 'M') + " = " + v1.replace('P', 'M')
					+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "
					+ v2.replace('P', 'M') + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "
					+ st.replace('P', 'C') + " \\ {|Q2,A2|} ) \\ {|Q1,A1|}");
			out.flush();
			protab.put(st, "BOOL");
			// The two operand entries become one, with the result name taking the left operand's
			// slot, and num++ keeps the next name unique.
			top--;
			stack[top] = st;
			num++;
		} else
			throw new Error("Invalid Type Checking in Or Node");
	}
}
