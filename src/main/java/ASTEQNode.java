/*
 * Emits CSPM definitions for an equality test between the two process names its children leave on
 * the stack, comparing either two booleans or two numbers. interpretDecl pushes BOOL after its
 * children. interpret prints a one-shot P process, a repeatable C process, and an M process that
 * composes the operands' M processes with that C process, then records the result as BOOL.
 */
import java.io.PrintWriter;

public class ASTEQNode extends SimpleNode {
  
  ASTEQNode(int id) {
    super(id);
  }

  public void interpretDecl(PrintWriter out) {
	  int k, t;
	  t = jjtGetNumChildren();
	  for (k = 0; k < t; k++) {
		  jjtGetChild(k).interpretDecl(out);
	  }
	  stack[++top] = "BOOL";
	  
  }

  public void interpret(PrintWriter out){    
    jjtGetChild(0).interpret(out);
    jjtGetChild(1).interpret(out);
    
    String id = "P" + num;
    
    // The funargs suffix joins id before any definition is built, so protab and the stack hold the
    // full suffixed name.
    if ( functionrec == true )
	id += "(n" + funargs;
    
    String arg1 = (String)stack[top - 1];
    String arg2 = (String)stack[top];
    String cspmdef = id + " = ";
    String cspmdeftype = "";
    String cspmdeftypefun = "";
    
    //Arguments type
    String type1 = (String) protab.get(arg1);
    String type2 = (String) protab.get(arg2);
    
    // Exactly one boolean operand is rejected; two booleans are compared with v1==v2 directly on
    // the B channels.
    if ( (type1.equals("BOOL") && !type2.equals("BOOL")) || (!type1.equals("BOOL") && type2.equals("BOOL"))) 
	throw new Error("Invalid Type Checking in NotEqual Node");
	
	if ( type1.equals("BOOL") ) {
	    cspmdef += arg1 + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + arg2 + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
	    cspmdef += " (Q0.q -> Q1.q -> A1.B?v1 -> Q2.q -> A2.B?v2 -> A0.B.(v1==v2) -> SKIP) \\ {|Q2,A2|} ) \\ {|Q1,A1|}";
	
	    cspmdeftype = id.replace('P','C') + " = SKIP [] ( Q0.q -> Q1.q -> A1.B?v1 -> Q2.q -> A2.B?v2 -> A0.B.(v1==v2) -> " + id.replace('P','C') + " )";
	    	    
	    //DRD
	    cspmdeftypefun = id.replace('P','M') + " = " + arg1.replace('P','M') + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + arg2.replace('P','M') + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] " + id.replace('P','C') + " \\ {|Q2,A2|} ) \\ {|Q1,A1|}";
	   
	}
	else {
	    //tipo 1
	    String low1 = "";
	    String low2 = "";
	    String high1 = "";
	    String high2 = "";
	    
	    String range1 = "";
	    String range2 = "";
	    
	    // Numeric types are split as in ASTDivNode: a single value gives the set { value }, and an
	    // interval like -3t7 gives low -3, high 7 and the set Numbers_3t7, while Z has no t and
	    // gives low and high Z.
	    if ( type1.indexOf("t") == -1 ) {
		low1 = type1;
		high1 = type1;
	    
		range1 = "{ " + type1 + " }";
	    }
	    else {
		low1 = type1.substring(0,type1.indexOf("t") );
		high1 = type1.substring(type1.indexOf("t") + 1);
	    
		range1 = "Numbers" + type1.replace('-', '_');
	    }
	    
	    if ( type2.indexOf("t") == -1 ) {
		low2 = type2;
		high2 = type2;
	    
		range2 = "{ " + type2 + " }";
	    }
	    else {
		low2 = type2.substring(0,type2.indexOf("t") );
		high2 = type2.substring(type2.indexOf("t") + 1);
	    
		range2 = "Numbers" + type2.replace('-', '_');
	    }
	    
	    
	    // When eqn yields more than one answer, the result is chosen through an ND.BOOL event;
	    // with Semi set to true that choice is preceded by an Update!Rank event with the left
	    // bounds if v1 is Z, Plus or Minus, and the right bounds otherwise.
	    String callclause = "ND.BOOL?va1:a1 -> A0.B.va1 -> " + id.replace('P','C');
	    String rankclause = "ND.BOOL?va1:a1 -> A0.B.va1 -> SKIP";
	    
	    if ( MyParser.Semi.equals("true") ) {
		rankclause = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank(" + low1 + "," + high1 + ",v1) -> " + rankclause + " ) else ( Update!Rank(" + low2 + "," + high2 + ",v2)  -> " + rankclause + " )";
		callclause = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank(" + low1 + "," + high1 + ",v1) -> " + callclause + " ) else ( Update!Rank(" + low2 + "," + high2 + ",v2) -> " + callclause + " )";
	    }
	    
	    //Process def..
	    cspmdef += arg1 + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (";
	    cspmdef += arg2 + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
	    cspmdef += " (Q0.q -> Q1.q -> A1.N?v1:" + range1 + " -> Q2.q -> A2.N?v2:" + range2 + " -> (let a1=eqn(" + low1 + "," + high1 + "," + low2 + "," + high2 + ",v1,v2) within if (card(a1)==1) then ( A0.B?va1:a1 -> SKIP) else ( " + rankclause + " )  ) ) \\ {|Q2,A2|}) \\ {|Q1,A1|}";
	    
	    //Integer call process def..
	    cspmdeftype = id.replace('P','C') + " = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:" + range1 + " -> Q2.q -> A2.N?v2:" + range2 + " -> (let a1=eqn(" + low1 + "," + high1 + "," + low2 + "," + high2 + ",v1,v2) within if (card(a1)==1) then ( A0.B?va1:a1 -> " + id.replace('P','C') +") else ( " + callclause + " ) ) )" ;
	    
	    //DRD
	    cspmdeftypefun = id.replace('P','M') + " = " + arg1.replace('P','M') + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + arg2.replace('P','M') + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] " + id.replace('P','C') + " \\ {|Q2,A2|} ) \\ {|Q1,A1|}";
	    
	}	

	out.println(cspmdef);
	out.println(cspmdeftype);
	out.println(cspmdeftypefun);
	out.flush();

	protab.put(id, "BOOL");
	// Drops the two operand names and leaves id in the lower slot.
	stack[--top] = id;
	num++;
	
  }
 }
