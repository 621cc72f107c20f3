/*
 * Translates a less-or-equal comparison into CSP definitions, following the same scheme as the if
 * statement. interpret runs both operands, reads their process names from the top two stack slots
 * and their numeric types from protab, and prints a one-shot P process, a looping C process and an
 * M process. Only BOOL ends up in protab for the result, and the two operand entries collapse into
 * one.
 */
import java.io.PrintWriter;

public class ASTLENode extends SimpleNode 
	{
	ASTLENode(int id) 
		{
		super(id);
		}

	/**
	 * The declaration pass leaves "BOOL" on top of whatever the operands pushed.
	 */
	public void interpretDecl(PrintWriter out)
		{
		int count = jjtGetNumChildren();
		for (int i = 0; i < count; i++) jjtGetChild(i).interpretDecl(out);
		stack[++top] = "BOOL";
		}

	public void interpret(PrintWriter out)
		{
		String name;
		jjtGetChild(0).interpret(out);
		jjtGetChild(1).interpret(out);
		// The name uses num before the increment at the end. The operands have already taken their
		// own numbers while being interpreted.
		name = new StringBuffer().append("P").append(num).toString(); 
		// The first operand sits one slot below the second, because the second was pushed last.
		String leName1 = (String)stack[top-1];
		String leName2 = (String)stack[top];		
		String leNumber1 = (String)protab.get(leName1);
		String leNumber2 = (String)protab.get(leName2);
		// Comparison is only defined on numeric types, either single numbers or "start t end"
		// ranges.
		if(leNumber1.equals("BOOL") || leNumber1.equals("VOID") || leNumber2.equals("BOOL") || leNumber2.equals("VOID") )
			throw new Error("Invalid Type Checking in Mod Node");
		else 
			{
			String Numbers1="",Numbers2="";
			String start1="",start2="",end1="",end2="";
			// Operand types are split as in the if node: "3" gives bounds 3 to 3 with set "{ 3 }",
			// and "0t9" gives bounds 0 to 9 with set Numbers0t9.
			if(leNumber1.indexOf("t")==-1)// First operand is not a range 
				{
				start1= leNumber1; end1 = leNumber1;
				Numbers1 = new StringBuffer().append("{ ").append(leNumber1).append(" }").toString();
				}
			else// First operand is a range.
				{
				start1 = leNumber1.substring(0,leNumber1.indexOf("t"));
				end1=leNumber1.substring(leNumber1.indexOf("t")+1);
				Numbers1 = new StringBuffer().append("Numbers").append(leNumber1.replace('-','_')).toString();
				}
			if(leNumber2.indexOf("t")==-1)// Second operand is not a range 
				{
				start2= leNumber2; end2 = leNumber2;
				Numbers2 = new StringBuffer().append("{ ").append(leNumber2).append(" }").toString();
				}
			else// Second operand is a range.
				{
				start2 = leNumber2.substring(0,leNumber2.indexOf("t"));
				end2=leNumber2.substring(leNumber2.indexOf("t")+1);
				Numbers2 = new StringBuffer().append("Numbers").append(leNumber2.replace('-','_')).toString();
				}
			if (functionrec)
				{ name = new StringBuffer().append(name).append("(n").append(funargs).toString(); }
			// varled is false only when Semi is "true". Only in that case are the fallback paths
			// wrapped with Update!Rank events, using the first operand's bounds when v1 is Z, Plus
			// or Minus and the second operand's bounds otherwise.
			boolean varled = !MyParser.Semi.equals("true");
			String MMMM = new StringBuffer().append("ND.BOOL?va1:a1 -> A0.B.va1 -> SKIP").toString();
			String MMM = new StringBuffer().append("ND.BOOL?va1:a1 -> A0.B.va1 -> ").append(name.replace('P','C')).toString();
			if(!varled) 
				{
				MMMM = new StringBuffer().append(" if (member(v1,{Z,Plus,Minus})) then ( Update!Rank(").append(start1).append(",").append(end1).append(",v1) -> ").append(MMMM).append(" ) else ( Update!Rank(").append(start2).append(",").append(end2).append(",v2)  -> ").append(MMMM).append(" )").toString();
				MMM = new StringBuffer().append(" if (member(v1,{Z,Plus,Minus})) then ( Update!Rank(").append(start1).append(",").append(end1).append(",v1) -> ").append(MMM).append(" ) else ( Update!Rank(").append(start2).append(",").append(end2).append(",v2) -> ").append(MMM).append(" )").toString();
				}			
			String MC1 = new StringBuffer().append(name).append(" = ").append(leName1).append(" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( ").append(leName2).append(" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]").toString();
			String MC2 = new StringBuffer().append(MC1).append(" (Q0.q -> Q1.q -> A1.N?v1:").append(Numbers1).toString();
			String MC3 = new StringBuffer().append(MC2).append(" -> Q2.q -> A2.N?v2:").append(Numbers2).toString();
			// lesseq receives both operands' bounds and values. A one-element result is sent on
			// A0.B directly; otherwise the boolean is chosen through ND.BOOL before being sent.
			String MC4 = new StringBuffer().append(MC3).append(" -> (let a1=lesseq(").append(start1).append(",").append(end1).append(",").append(start2).append(",").append(end2).append(",v1,v2) within if (card(a1)==1) then ( A0.B?va1:a1 -> SKIP) else ( ").append(MMMM).append(" )  ) ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
			out.println(MC4);
			String MM1 = new StringBuffer().append(name.replace('P','C')).append(" = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:").append(Numbers1).toString();
			String MM2 = new StringBuffer().append(MM1).append(" -> Q2.q -> A2.N?v2:").append(Numbers2).toString();
			String MM3 = new StringBuffer().append(MM2).append(" -> (let a1=lesseq(").append(start1).append(",").append(end1).append(",").append(start2).append(",").append(end2).append(",v1,v2) within if (card(a1)==1) then ( A0.B?va1:a1 -> ").append(name.replace('P','C')).append(") else ( ").append(MMM).append(" )  ) )").toString();
			out.println(MM3);
			// The M form composes the operands' M processes with the C loop, so the comparison can
			// be repeated.
			String MMN = new StringBuffer().append(name.replace('P','M')).append(" = ").append(leName1.replace('P','M')).append(" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( ").append(leName2.replace('P','M')).append(" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] ").append(name.replace('P','C')).append(" \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();			
			out.println(MMN); out.flush();
			// Pre-decrementing top moves it down onto the first operand's slot, so this name
			// replaces both operand entries.
			protab.put(name,"BOOL"); stack[--top] = name; num++;
			}}
	}
