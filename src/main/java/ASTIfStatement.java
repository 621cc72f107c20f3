/*
 * Translates an if statement node into CSP process definitions, written to the output, and keeps
 * the type bookkeeping that other nodes read. interpret runs the condition child, the then child
 * and the optional else child in order, reading each one's process name from stack[top] right
 * after it runs. It then checks their types through protab and prints three definitions: a
 * one-shot P process, a looping C process, and an M process built from the children's M forms
 * around that loop. Finally it records the result type in protab and replaces the children's stack
 * entries with its own name. Numeric branches also have their ranges merged, and a new merged
 * range may be added to vartab.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTIfStatement extends SimpleNode
{
	ASTIfStatement(int id) {
		super(id);
	}

	/**
	 * The declaration pass only recurses into the children; the if node pushes nothing of its own
	 * onto the stack here.
	 */
	public void interpretDecl(PrintWriter out)
	{
		int count = jjtGetNumChildren();
		for (int i = 0; i < count; i++) jjtGetChild(i).interpretDecl(out);
	}

	public void interpret(PrintWriter out)
	{
		// Types read from protab are strings: "BOOL", "VOID", a single number, or a range written
		// as start, "t", end (for example "-2t5"); "Z" may appear as a start or end bound.
		String thenName="",elseName="",condName="",thenType="",elseType="",name;
		int isR=0;
		int elsecount=0;
		// Each child is read from stack[top] before the next child runs, because the next child's
		// interpret pushes over it.
		jjtGetChild(0).interpret(out);
		condName = (String)stack[top];
		// The condition must have been recorded as BOOL. Any other type stops translation with an
		// Error.
		if(!((String)protab.get(condName)).equals("BOOL"))//Type checking
			throw new Error("Invalid Type Checking in If Node");
		jjtGetChild(1).interpret(out);	
		thenName = (String)stack[top];
		// An "R" prefix on a branch name is stripped before the protab lookup. isR remembers it,
		// so the if node's own stack entry is prefixed with "R" too.
		if (thenName.startsWith("R")) { isR=1; thenName=thenName.substring(1); }
		thenType = (String)protab.get(thenName);
		if(jjtGetNumChildren()==3)
		{ 						
			elsecount=1;
			jjtGetChild(2).interpret(out);
			elseName = (String)stack[top];
			if (elseName.startsWith("R")) { isR=1; elseName=elseName.substring(1); }
			elseType = (String)protab.get(elseName);		
		}
		// num gives each generated process a fresh number. When functionrec is set, "(n" and
		// funargs are appended, so the P, C and M names all carry that suffix.
		name = new StringBuffer().append("P").append(num).toString(); num++;
		if (functionrec) name = new StringBuffer().append(name).append("(n").append(funargs).toString();
		if(elsecount != 0)// if statement with an else part
		{
			// The P definition renames the condition onto Q1/A1, the then branch onto Q2/A2 and
			// the else branch onto Q3/A3, and synchronises each one with the body appended below.
			// The M form is built the same way but always refers to the children's M processes.
			String out1 = new StringBuffer().append(name).append(" = ").append((condName.replace('P','M'))).append(" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( ").append((thenName.replace('P','M'))).append(" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] ( ").append((elseName.replace('P','M'))).append("  [[Q0<-Q3,A0<-A3]] [|{|Q3,A3|}|] ").toString();
			String out1M = new StringBuffer().append((name.replace('P','M'))).append(" = ").append((condName.replace('P','M'))).append(" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( ").append((thenName.replace('P','M'))).append(" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] ( ").append((elseName.replace('P','M'))).append("  [[Q0<-Q3,A0<-A3]] [|{|Q3,A3|}|]").toString();
			// Both branches must be VOID for this form; a VOID or BOOL branch paired with another
			// type is a type error.
			if(thenType.equals("VOID") && elseType.equals("VOID"))// IF statement including calls that have void return type.
			{
				// For void branches the body takes run on Q0, asks the condition, runs the chosen
				// branch, reports done on A0 and stops. The Q1, Q2 and Q3 channels are hidden
				// afterwards.
				out1 = new StringBuffer().append(out1).append(" (Q0.run -> Q1.q -> A1.B?v -> if v then (Q2.run -> A2.done -> A0.done -> SKIP) else (Q3.run -> A3.done -> A0.done -> SKIP ) ) \\ {|Q3,A3|} ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1); 
				// The C process repeats the same exchange but returns to itself instead of SKIP,
				// and offers SKIP as an external choice at every turn. The M definition ends with
				// this C process.
				String cLine = new StringBuffer().append((name.replace('P','C'))).append(" = SKIP [] ( Q0.run -> Q1.q -> A1.B?v -> if v then (Q2.run -> A2.done -> A0.done -> ").append((name.replace('P','C'))).append(") else (Q3.run -> A3.done -> A0.done -> ").append((name.replace('P','C'))).append(" ) )").toString();
				out.println(cLine);
				out1M = new StringBuffer().append(out1M).append(" ").append((name.replace('P','C'))).append(" \\ {|Q3,A3|} ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1M);
				// The result type is recorded so that an enclosing node can type-check this if
				// node.
				protab.put(name,"VOID");
			}
			else if(thenType.equals("BOOL") && elseType.equals("BOOL"))// IF statement including calls that have boolean return type.
			{
				out1 = new StringBuffer().append(out1).append(" (Q0.q -> Q1.q -> A1.B?v -> if v then (Q2.q -> A2.B?v1 -> A0.B.v1 -> SKIP) else (Q3.q -> A3.B?v2 -> A0.B.v2 -> SKIP ) ) \\ {|Q3,A3|} ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1); 
				String cLine = new StringBuffer().append((name.replace('P','C'))).append(" = SKIP [] ( Q0.q -> Q1.q -> A1.B?v -> if v then (Q2.q -> A2.B?v1 -> A0.B.v1 -> ").append((name.replace('P','C'))).append(") else (Q3.q -> A3.B?v2 -> A0.B.v2 -> ").append((name.replace('P','C'))).append(" ) )").toString();
				out.println(cLine); 
				out1M = new StringBuffer().append(out1M).append(" ").append((name.replace('P','C'))).append(" \\ {|Q3,A3|} ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1M);
				protab.put(name,"BOOL");
			}
			else if(thenType.equals("VOID") || thenType.equals("BOOL") || elseType.equals("VOID") || elseType.equals("BOOL"))
				throw new Error("Invalid Type Checking in If Node");
			else 
			{
				String Numbers1=""; 
				String Numbers2="";
				String start1=""; 
				String end1="";
				String start2=""; 
				String end2=""; 
				String startA=""; 
				String  endA="";
				String upda1=""; 
				String upda2="";
				// A single number serves as both bounds, with the one-element set "{ n }". A range
				// such as "-2t5" splits at the "t" into start "-2" and end "5", and names the set
				// Numbers_2t5, because '-' becomes '_'.
				if(thenType.indexOf("t")==-1)// Then is not a range 
				{
					start1= thenType; 
					end1 = thenType;
					Numbers1 = new StringBuffer().append("{ ").append(thenType).append(" }").toString();
				}
				else// Then is a range.
				{
					start1 = thenType.substring(0,thenType.indexOf("t"));
					end1=thenType.substring(thenType.indexOf("t")+1);
					Numbers1 =  new StringBuffer().append("Numbers").append(thenType.replace('-','_')).toString();
				}
				if(elseType.indexOf("t")==-1)// Else is not a range 
				{
					start2= elseType; 
					end2 = elseType;
					Numbers2 = new StringBuffer().append("{ ").append(elseType).append(" }").toString();
				}
				else// Else is a range.
				{
					start2 = elseType.substring(0,elseType.indexOf("t"));
					end2=elseType.substring(elseType.indexOf("t")+1);
					Numbers2 =  new StringBuffer().append("Numbers").append(elseType.replace('-','_')).toString();
				}
				// The merged range keeps the other branch's bounds when one start is "Z".
				// Otherwise it takes the smaller start and the larger end: then "4" and else "2t7"
				// give 2 to 7, and "1t3" with "0t10" gives 0 to 10.
				if(start1.equals("Z"))
				{
					startA=start2; 
					endA = end2;
				}
				else if(start2.equals("Z"))
				{
					startA=start1; 
					endA = end1;
				}	
				else 
				{
					if(Integer.parseInt(start1)<Integer.parseInt(start2))
						startA=start1;
					else
						startA=start2;
					if(Integer.parseInt(end1)>Integer.parseInt(end2))
						endA = end1;
					else
						endA = end2;					
				}
				// Update!Rank events are only emitted when the parser's Semi setting is "true".
				// Otherwise upda1 and upda2 stay empty and nothing extra appears in the output.
				if (MyParser.Semi.equals("true")) 
				{
					upda1 = new StringBuffer().append("Update!Rank(").append(start1).append(",").append(end1).append(",v1) -> ").toString();
					upda2 = new StringBuffer().append("Update!Rank(").append(start2).append(",").append(end2).append(",v2) -> ").toString();
				}				
				// Each numeric branch value is passed through cast from its own bounds to the
				// merged bounds. If the result has one element it is sent on A0 directly.
				// Otherwise one is chosen, with Plus and Minus first signalled as ND.GREAT with
				// the upper bound or ND.LESS with the lower bound.
				out1 = new StringBuffer().append(out1).append(" (Q0.q -> Q1.q -> A1.B?v -> if v then (Q2.q -> A2.N?v1:").append((Numbers1)).append(" -> (let a1=cast(").append(start1).append(",").append(end1).append(",").append(startA).append(",").append(endA).append(",v1) within if (card(a1)==1) then ( A0.N?va1:a1 -> SKIP ) else ( []va1:a1 @ if (va1==Plus) then (").append(upda1).append("ND.GREAT.").append(endA).append(" -> A0.N.va1 -> SKIP ) else (if (va1==Minus) then (").append(upda1).append("ND.LESS.").append(startA).append(" -> A0.N.va1 -> SKIP ) else (").append(upda1).append("ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) ) ) ) ) else (Q3.q -> A3.N?v2:").append((Numbers2)).append(" -> (let a2=cast(").append(start2).append(",").append(end2).append(",").append(startA).append(",").append(endA).append(",v2) within if (card(a2)==1) then ( A0.N?va2:a2 -> SKIP ) else ( []va2:a2 @ if (va2==Plus) then (").append(upda2).append("ND.GREAT.").append(endA).append(" -> A0.N.va2 -> SKIP ) else (if (va2==Minus) then (").append(upda2).append("ND.LESS.").append(startA).append(" -> A0.N.va2 -> SKIP ) else (").append(upda2).append("ND.NUMBER.va2 -> A0.N.va2 -> SKIP ) ) ) ) ) ) \\ {|Q3,A3|} ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1); 
				String cLine = new StringBuffer().append((name.replace('P','C'))).append(" = SKIP [] ( Q0.q -> Q1.q -> A1.B?v -> if v then (Q2.q -> A2.N?v1:").append((Numbers1)).append(" -> (let a1=cast(").append(start1).append(",").append(end1).append(",").append(startA).append(",").append(endA).append(",v1) within if (card(a1)==1) then ( A0.N?va1:a1 -> ").append((name.replace('P','C'))).append(" ) else ( []va1:a1 @ if (va1==Plus) then (").append(upda1).append("ND.GREAT.").append(endA).append(" -> A0.N.va1 -> ").append((name.replace('P','C'))).append(" ) else (if (va1==Minus) then (").append(upda1).append("ND.LESS.").append(startA).append(" -> A0.N.va1 -> ").append((name.replace('P','C'))).append(" ) else (").append(upda1).append("ND.NUMBER.va1 -> A0.N.va1 -> ").append((name.replace('P','C'))).append(" ) ) ) ) ) else (Q3.q -> A3.N?v2:").append((Numbers2)).append(" -> (let a2=cast(").append(start2).append(",").append(end2).append(",").append(startA).append(",").append(endA).append(",v2) within if (card(a2)==1) then ( A0.N?va2:a2 -> ").append((name.replace('P','C'))).append(" ) else ( []va2:a2 @ if (va2==Plus) then (").append(upda2).append("ND.GREAT.").append(endA).append(" -> A0.N.va2 -> ").append((name.replace('P','C'))).append(" ) else (if (va2==Minus) then (").append(upda2).append("ND.LESS.").append(startA).append(" -> A0.N.va2 -> ").append((name.replace('P','C'))).append(" ) else (").append(upda2).append("ND.NUMBER.va2 -> A0.N.va2 -> ").append((name.replace('P','C'))).append(" ) ) ) ) ) )").toString();
				out.println(cLine); 
				out1M = new StringBuffer().append(out1M).append(" ").append((name.replace('P','C'))).append(" \\ {|Q3,A3|} ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1M);				
				String ran;
				// A merged range is only written as a new Numbers set if vartab holds no value
				// with the same text. For values containing "s", only the text after the "s" is
				// compared.
				if(!startA.equals("Z"))// IF range is defined.
				{
					ran = new StringBuffer().append(startA).append("t").append(endA).toString(); 
					Enumeration oldSet = vartab.elements();
					int exists=0;
					while (oldSet.hasMoreElements()) 
					{
						String oldType = (String)oldSet.nextElement();
						if(oldType.indexOf("s")==-1)//Normal Range type 
						{
							if (ran.equals(oldType)) 
								exists=1;
						}
						else //SUBRANGE: compare the part after the "s"
						{
							if (ran.equals(oldType.substring(oldType.indexOf("s")+1)))
								exists=1;			
						}
					}
					if (exists==0)// newly defined Type 
					{
						// New ranges are stored under a "ww" key. Their set adds Plus and Minus to
						// the integers between the bounds, for example Numbers0t10 =
						// union({Plus,Minus},{ 0 .. 10 }).
						vartab.put(new StringBuffer().append("ww").append(ran).toString(),ran);
						out.println(new StringBuffer().append("Numbers").append(ran.replace('-','_')).append(" = union({Plus,Minus},{ ").append(startA).append(" .. ").append(endA).append(" })").toString());
					}
				}
				else
				{
					// With a "Z" start, "Z" itself becomes the recorded type and no Numbers set is
					// written.
					ran = startA;
				}
				protab.put(name,ran);
			}
			// Three child entries sit on the stack. Dropping two leaves top at the condition's
			// slot, which is overwritten with this node's name, so the node leaves exactly one
			// entry.
			top -=2;
			if (isR != 0) { stack[top] = new StringBuffer().append("R").append(name).toString(); } else { stack[top] = name; }
		} 
		else // if statement without an else part.
		{
			// Without an else branch, the false path answers on A0 directly with a default result,
			// and only Q1/A1 and Q2/A2 are renamed and hidden.
			String out1 = new StringBuffer().append(name).append(" = ").append((condName.replace('P','M'))).append(" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( ").append((thenName.replace('P','M'))).append(" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]").toString();
			String out1M = new StringBuffer().append((name.replace('P','M'))).append(" = ").append((condName.replace('P','M'))).append(" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( ").append((thenName.replace('P','M'))).append(" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]").toString();
			if(thenType.equals("VOID"))// IF statement including calls that have void return type.
			{
				out1 = new StringBuffer().append(out1).append(" (Q0.run -> Q1.q -> A1.B?v -> if v then (Q2.run -> A2.done -> A0.done -> SKIP) else (A0.done -> SKIP ) ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1); 
				String cLine = new StringBuffer().append((name.replace('P','C'))).append(" = SKIP [] ( Q0.run -> Q1.q -> A1.B?v -> if v then (Q2.run -> A2.done -> A0.done -> ").append((name.replace('P','C'))).append(") else (A0.done -> ").append((name.replace('P','C'))).append(" ) )").toString();
				out.println(cLine);
				out1M = new StringBuffer().append(out1M).append(" ").append((name.replace('P','C'))).append(" \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1M);
				protab.put(name,"VOID");
			}
			else if(thenType.equals("BOOL"))// IF statement including calls that have boolean return type.
			{
				// The false path of a boolean if without else reports false.
				out1 = new StringBuffer().append(out1).append(" (Q0.q -> Q1.q -> A1.B?v -> if v then (Q2.q -> A2.B?v1 -> A0.B.v1 -> SKIP) else (A0.B.false -> SKIP ) ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1); 
				String cLine = new StringBuffer().append((name.replace('P','C'))).append(" = SKIP [] ( Q0.q -> Q1.q -> A1.B?v -> if v then (Q2.q -> A2.B?v1 -> A0.B.v1 -> ").append((name.replace('P','C'))).append(") else (A0.B.false -> ").append((name.replace('P','C'))).append(" ) )").toString();
				out.println(cLine); 
				out1M = new StringBuffer().append(out1M).append(" ").append((name.replace('P','C'))).append(" \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1M);
				protab.put(name,"BOOL");
			}
			else 
			{
				String Numbers1=""; 
				if(thenType.indexOf("t")==-1)// Then is not a range 
				{
					Numbers1 = new StringBuffer().append("{ ").append(thenType).append(" }").toString();
				}
				else// Then is a range.
				{
					Numbers1 = new StringBuffer().append("Numbers").append(thenType.replace('-','_')).toString();
				}
				// The false path reports 0, and the then branch's type is recorded unchanged as
				// the result type, with no range merging.
				out1 = new StringBuffer().append(out1).append(" (Q0.q -> Q1.q -> A1.B?v -> if v then (Q2.q -> A2.N?v1:").append((Numbers1)).append(" -> A0.N.v1 -> SKIP) else (A0.N.0 -> SKIP ) ) \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1);
				String cLine = new StringBuffer().append((name.replace('P','C'))).append(" = SKIP [] ( Q0.q -> Q1.q -> A1.B?v -> if v then (Q2.q -> A2.N?v1:").append((Numbers1)).append(" -> A0.N.v1 -> ").append((name.replace('P','C'))).append(") else ( A0.N.0 -> ").append((name.replace('P','C'))).append(" ) )").toString();
				out.println(cLine);
				out1M = new StringBuffer().append(out1M).append(" ").append((name.replace('P','C'))).append(" \\ {|Q2,A2|} ) \\ {|Q1,A1|}").toString();
				out.println(out1M);
				protab.put(name,thenType);
			}	
			// Two entries (condition and then branch) collapse into one slot holding this node's
			// name.
			top--;
			if (isR != 0) {stack[top] = new StringBuffer().append("R").append(name).toString();} else { stack[top] = name; }
	}
	out.flush();

	}

}
