/*
 * Type-checks a less-than comparison and translates it into CSPm process definitions.
 * interpretDecl visits both operands and pushes "BOOL". interpret expects each operand to leave a
 * process name on the stack and looks up the operands' value types in protab. It then prints a
 * comparator P, a repeating variant C and a composed variant M. It replaces the two operand names
 * on the stack with the new name, records it in protab as BOOL, and advances num.
 */
import java.io.PrintWriter;

public
class ASTLTNode extends SimpleNode {
    
    ASTLTNode(int x) { super(x); } 
    
    // The Declaration phase
    public void interpretDecl(PrintWriter out) {
	  	
	int n = jjtGetNumChildren();
	for (int i = 0; i < n; i++)
	    ((SimpleNode) jjtGetChild(i)).interpretDecl(out);
	// The comparison's own result type is pushed after whatever its operands pushed.
	stack[++top] = "BOOL";

    }
    
    // The Final Phase
    public void interpret(PrintWriter out) {
	((SimpleNode) jjtGetChild(0)).interpret(out);
	((SimpleNode) jjtGetChild(1)).interpret(out);
	String proc = "P"+num;
	String r1 = (String) stack[top-1];
	String r2 = (String) stack[top];  
	String t1 = (String) protab.get(r1);
	String t2=  (String) protab.get(r2);
	String t1L="", t2L="", t1U="", t2U="";
	// Both operands must carry numeric types; a BOOL or VOID operand stops translation with an
	// Error.
	if ((t1.equals("BOOL")) || (t1.equals("VOID")) || (t2.equals("BOOL")) || (t2.equals("VOID")))  
		throw new Error("Invalid Type Checking in Mod Node");
		
	String frt1="";
	String frt2="";
	// A type with no 't' is a single value used as both bounds; otherwise it is a range "LtU",
	// e.g. "-3t5" gives lower "-3", upper "5" and value set Numbers_3t5.
	if(t1.indexOf("t")==-1) {
	    t1U=t1;
	    t1L=t1;
	    frt1="{ "+t1+" }";
	}
	else {
	    t1L=t1.substring(0,t1.indexOf("t"));
	    t1U=t1.substring(t1.indexOf("t")+1);
	    frt1="Numbers"+t1.replace('-','_');
	}
	if (t2.indexOf("t")==-1) {
	    t2U=t2;
	    t2L=t2; 
	    frt2="{ "+t2+" }";
	}
	else {
	    t2L=t2.substring(0,t2.indexOf("t"));
	    t2U=t2.substring(t2.indexOf("t")+1);
	    frt2="Numbers"+t2.replace('-','_');
	}
	
	if (functionrec)	
	  proc = proc+"(n"+funargs;
	String B = "ND.BOOL?va1:a1 -> A0.B.va1 -> SKIP";
        String C = "ND.BOOL?va1:a1 -> A0.B.va1 -> "+(proc.replace('P','C'));
        if (MyParser.Semi.equals("true")) {
          B = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank("+t1L+","+t1U+",v1) -> "+B+" ) else ( Update!Rank("+t2L+","+t2U+",v2)  -> "+B+" )";
          C = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank("+t1L+","+t1U+",v1) -> "+C+" ) else ( Update!Rank("+t2L+","+t2U+",v2) -> "+C+" )";
	}
	// P composes both operand processes with the comparator and hides their channels. C is the
	// comparator alone, repeating until it ends with SKIP.
	String P= proc+" = "+r1+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ("+r2+" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
	P = P+"(Q0.q -> Q1.q -> A1.N?v1:"+frt1+" -> Q2.q -> A2.N?v2:"+frt2+" -> (let a1=less("+t1L+","+t1U+","+t2L+","+t2U+",v1,v2) within if (card(a1)==1) then ( A0.B?va1:a1 -> SKIP) else ( "+B+" )  ) ) \\ {|Q2,A2|}) \\ {|Q1,A1|}";
	String P1 = proc.replace('P','C')+" = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:"+frt1+" -> Q2.q -> A2.N?v2:"+frt2+" -> (let a1=less("+t1L+","+t1U+","+t2L+","+t2U+",v1,v2) within if (card(a1)==1) then ( A0.B?va1:a1 -> "+(proc.replace('P','C'))+") else ( "+C+" )  ) )";
	String P2 = proc.replace('P','M')+" = "+r1.replace('P','M')+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "+r2.replace('P','M')+" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "+(proc.replace('P','C'))+" \\ {|Q2,A2|} ) \\ {|Q1,A1|}";
	out.println(P);
	out.println(P1); 
	out.println(P2);  
	out.flush();
	protab.put(proc,"BOOL");
	stack[--top] = proc;
	num=num+1;
    };
}
