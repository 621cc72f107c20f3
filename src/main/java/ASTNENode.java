/*
 * Translates a not-equal expression into three printed process definitions: a process P that
 * queries both operand processes on the Q/A channels and answers whether their values differ, a
 * repeating C copy of that step, and an M variant that runs the operands' M processes against the
 * C copy. interpretDecl only declares the operands and pushes the result type BOOL. interpret pops
 * two operand names from the shared stack, pushes the new name and records it in protab as BOOL.
 */
import java.io.PrintWriter;

public class ASTNENode extends SimpleNode {
	ASTNENode(int i) {
		super(i);
	}

	public void interpretDecl(PrintWriter out) {
		int n = jjtGetNumChildren();
		for (int k = 0; k < n; k++) {
			jjtGetChild(k).interpretDecl(out);
		}
		stack[++top] = "BOOL";
	}

	/**
	 * The left operand's process name ends at stack[top-1] and the right one's at stack[top]. Both
	 * must be keys in protab, and mixing BOOL with a numeric type is rejected.
	 */
	public void interpret(PrintWriter out) {
		jjtGetChild(0).interpret(out);
		jjtGetChild(1).interpret(out);
		String st = "P" + num;
		// Inside a recursive function the name gains the argument list.
		if (functionrec)
			st += "(n" + funargs;
		String v1 = (String) stack[top - 1];
		String v2 = (String) stack[top];
		String t1 = (String) protab.get(v1);
		String t2 = (String) protab.get(v2);

		if ((t1.equals("BOOL") && !t2.equals("BOOL"))
				|| (!t1.equals("BOOL") && t2.equals("BOOL")))
			throw new Error("Invalid Type Checking in NotEqual Node");
		String main, main_C, main_M;
		if (t1.equals("BOOL")) {

			// Both operands are booleans: compare the two values directly.
			main = st + " = " + v1
					+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + v2
					+ " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
			main = main
					+ " ( Q0.q -> Q1.q -> A1.B?v1 -> Q2.q -> A2.B?v2 -> A0.B.(v1!=v2) -> SKIP ) \\ {|Q2,A2|})"
					+ " \\ {|Q1,A1|}";

			main_C = st.replace('P', 'C')
					+ " = SKIP [] ( Q0.q -> Q1.q -> A1.B?v1 -> Q2.q -> A2.B?v2 -> A0.B.(v1!=v2) -> "
					+ st.replace('P', 'C') + " )";

			main_M = st.replace('P', 'M') + " = " + v1.replace('P', 'M')
					+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + v2.replace('P', 'M')
					+ " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] " + st.replace('P', 'C')
					+ " \\ {|Q2,A2|} ) \\ {|Q1,A1|}";

		} else {

			String typei1 = t1, typei2 = t2, name1, name2, type1, type2;
			name1 = name2 = type1 = type2 = "";

			// A type of the form "<low>t<high>" denotes a range; otherwise it is a single value.
			if (t1.indexOf("t") == -1) {
				type1 = t1;
				typei1 = t1;
				name1 = "{ " + t1 + " }";
			} else {
				type1 = t1.substring(0, t1.indexOf("t"));
				typei1 = t1.substring(t1.indexOf("t") + 1);
				name1 = "Numbers" + t1.replace('-', '_');
			}

			if (t2.indexOf("t") == -1) {
				type2 = t2;
				typei2 = t2;
				name2 = "{ " + t2 + " }";
			} else {
				type2 = t2.substring(0, t2.indexOf("t"));
				typei2 = t2.substring(t2.indexOf("t") + 1);
				name2 = "Numbers" + t2.replace('-', '_');
			}

			String string, string_C;
			string = "ND.BOOL?va1:a1 -> A0.B.va1 -> SKIP";
			string_C = "ND.BOOL?va1:a1 -> A0.B.va1 -> " + st.replace('P', 'C');

			// When MyParser.Semi is "true", the answer is preceded by an Update!Rank event. It
			// carries the left operand's bounds when v1 is one of Z, Plus or Minus, and the right
			// operand's bounds otherwise.
			if (MyParser.Semi.equals("true")) {

				string = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank("
						+ type1 + "," + typei1 + ",v1) -> " + string
						+ " ) else ( Update!Rank(" + type2 + "," + typei2
						+ ",v2)  -> " + string + " )";
				string_C = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank("
						+ type1
						+ ","
						+ typei1
						+ ",v1) -> "
						+ string_C + " ) else ( Update!Rank(" + type2 + ","
						+ typei2 + ",v2) -> " + string_C + " )";
			}

			/*
			 * name1, name2: the value sets read from the subterms.
			 * type1/typei1, type2/typei2: the bounds of the subterm types.
			 */

			main = st + " = " + v1
					+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + v2
					+ " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";

			// noteqn yields the set of possible results: a single result is sent on A0 directly,
			// while several are resolved by the ND.BOOL choice held in string.
			main = main + " (Q0.q -> Q1.q -> A1.N?v1:" + name1
					+ " -> Q2.q -> A2.N?v2:"

					+ name2 + " -> (let a1=noteqn(" + type1 + "," + typei1
					+ "," + type2 + "," + typei2 + "," + "v1,v2)"

					+ " within if (card(a1)==1) then ( A0.B?va1:a1 -> SKIP) else ( " + string + " )  ) ) \\ {|Q2,A2|})"
					+ " \\ {|Q1,A1|}";
			main_C = st.replace('P', 'C') + " = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:"
					+ name1 + " -> Q2.q -> A2.N?v2:" + name2 + " -> "

					+ "(let a1=noteqn(" + type1 + "," + typei1 + "," + type2
					+ "," + typei2 + "," + "v1,v2) within if (card(a1)==1) then ( " +

					"A0.B?va1:a1 -> " + st.replace('P', 'C') + ") else ( "
					+ string_C + " )  )";
			// Closes the parenthesis opened after SKIP [].
			main_C += " )";

			main_M = st.replace('P', 'M') + " = " + v1.replace('P', 'M')
					+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + v2.replace('P', 'M')
					+ " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] " + st.replace('P', 'C')
					+ " \\ {|Q2,A2|} ) \\ {|Q1,A1|}";
		}

		out.println(main);
		out.println(main_C);
		out.println(main_M);
		out.flush();
		// The two operand entries collapse into one: top drops by one and the result name
		// overwrites the left operand's slot. num++ keeps the next generated name unique.
		protab.put(st, "BOOL");
		top--;
		stack[top] = st;
		num++;
	}

}
