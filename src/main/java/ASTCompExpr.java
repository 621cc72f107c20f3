/*
 * Builds the CSP process for a two-part expression in which the first child runs as a command and
 * the second yields the value. interpretDecl forwards the type pass to every child. interpret
 * interprets both children, each of which leaves a process name on the stack. It then writes P, C
 * and M definitions under a fresh number, types the result with the second child's type in protab
 * and replaces the two stack entries with the new name.
 */
import java.io.PrintWriter;

public class ASTCompExpr extends SimpleNode {

    ASTCompExpr(int id){
	super(id);
    }

	public void interpretDecl(PrintWriter writer)
	{
		int size=jjtGetNumChildren();
		for(int i=0;i<size;i++)
		{
	    	Node n=jjtGetChild(i);
	    	n.interpretDecl(writer);
		}		
	}
	
	public void interpret(PrintWriter writer)
  	{
    	Node n=jjtGetChild(0);
    	n.interpret(writer);
    	n=jjtGetChild(1);
    	n.interpret(writer);
    	
    	String first= "P" + num;
    	
    	// Inside a recursive function the name gets "(n" followed by funargs, matching the form of
    	// the call references.
    	if (functionrec)
    	{
    		first = first + "(n" + funargs;
    	}
    	
    	String lhs = (String)stack[top-1];
    	String rhs = (String)stack[top];
    	// The whole expression takes the second child's type.
    	String type = (String)protab.get(rhs);
    	String type_name = "";
    	String headproc = "";
    	String cspproc = "";
    	
    	if (type.equals("BOOL")) {
	    	// The controller starts the first child with Q1.run, waits for A1.done, then queries
	    	// the second child and forwards its Boolean answer on A0.
	    	headproc = first + " = " + lhs + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ("+rhs+" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
	    	headproc = headproc + " (Q0.q -> Q1.run -> A1.done -> Q2.q -> A2.B?v -> A0.B.v -> SKIP) \\ {|Q2,A2|}) \\ {|Q1,A1|}";
	    	
	    	cspproc = first.replace('P', 'C') + " = SKIP [] ( Q0.q -> Q1.run -> A1.done -> Q2.q -> A2.B?v -> A0.B.v -> "
	    			+ first.replace('P', 'C') + " )";
	    	
	    	String mirror = first.replace('P', 'M') + " = " + lhs.replace('P', 'M') + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "
	    			+ rhs.replace('P', 'M') + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "
	    			+ first.replace('P', 'C') + " \\ {|Q2,A2|} ) \\ {|Q1,A1|}"; 
	    	
	    	protab.put(first, "BOOL");
	    	
	    	writer.println(headproc);
	    	writer.println(cspproc);
	    	writer.println(mirror);
	    	writer.flush();
    	}
    	else {
    		
	    	// A lone value gives { 3 }, and a range "-2t5" gives Numbers_2t5.
	    	if (type.indexOf("t") == -1)
	    	{	
	    		type_name = "{ " + type + " }";
	    	}
	    	else {
		    	type_name = "Numbers" + type.replace('-', '_');
	    	}
	    	
	    	headproc = first + " = " + lhs + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ("+rhs+" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
	    	headproc = headproc + " (Q0.q -> Q1.run -> A1.done -> Q2.q -> A2.N?v:" + type_name +
	    			" -> A0.N.v -> SKIP) \\ {|Q2,A2|}) \\ {|Q1,A1|}";
	    	
	    	cspproc = first.replace('P', 'C') + " = SKIP [] ( Q0.q -> Q1.run -> A1.done -> Q2.q -> A2.N?v:" + type_name +
	    			" -> A0.N.v -> "+ first.replace('P', 'C') + " )";
	    	
	    	String mirror = first.replace('P', 'M') + " = " + lhs.replace('P', 'M')
	    			+ " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + rhs.replace('P', 'M') + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "
	    			+ first.replace('P', 'C') + " \\ {|Q2,A2|} ) \\ {|Q1,A1|}"; 
	    	
	    	protab.put(first, type);
	    	
	    	writer.println(headproc);
	    	writer.println(cspproc);
	    	writer.println(mirror);
	    	writer.flush();
    	}
    	
    	// The pre-decrement overwrites the lower of the two child names, leaving one entry in
    	// place of the two consumed.
    	stack[--top] = first;
    	num++;
  	}
}
