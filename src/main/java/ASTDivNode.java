/*
 * Emits CSPM definitions for a division of the two process names its children leave on top of
 * stack. interpret reads each operand's type from protab and derives the divisor's interval and
 * the quotient's bounds from them. It prints a one-shot P process, a repeatable C process and an M
 * process that composes the operands' M processes with that C process. It may also print a Numbers
 * set for a new quotient interval, records the quotient type in protab, and leaves the result name
 * in place of the two operands.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

/**
 *  DIVISION Statement
 */
public class ASTDivNode extends SimpleNode {

    ASTDivNode(int id) {
	super(id);
    }

	/**
	 * Only passes declaration handling to each child; unlike ASTEQNode it pushes no type of its
	 * own.
	 */
	public void interpretDecl(PrintWriter out) {
		int k, t;
		t = jjtGetNumChildren();
		for (k = 0; k < t; k++) {
			jjtGetChild(k).interpretDecl(out);
		}
	
	}
    public void interpret(PrintWriter out) { 
	jjtGetChild(0).interpret(out);
	jjtGetChild(1).interpret(out);
	
	// Each node takes the next num for its P name, and the C and M names come from replacing P in
	// it.
	String result = "P" + num;
	num++;
	int diff = 0;
	int diff2 = 0;
	// Each child pushed one name, so the left operand sits one below the top and the right operand
	// is on top; both are looked up in protab.
	String arg1 = (String)stack[top - 1];
	String arg2 = (String)stack[top];
	
	String type1 = (String) protab.get(arg1);
	String type2 = (String) protab.get(arg2);
	if ( type1.equals("BOOL") || type1.equals("VOID") || type2.equals("BOOL") || type2.equals("VOID") )
	    throw new Error("Invalid Type Checking in Div Node");
	
	//left operand..
	String lowint1 = "";
	String highint1 = "";
	String range1 = "";
	int int_min1 = 0;
	int int_max1 = 0;
	
	int temp;
	
	// A type is a single value such as 5, the string Z, or an interval written low t high, such as
	// -3t7, whose set is named Numbers plus the type with '-' turned into '_', giving Numbers_3t7.
	if ( type1.indexOf("t") == -1 ) {
	    lowint1 = type1;
	    highint1 = type1;
	    range1 = "{ " + type1 + " }";
	}
	else { 
	    diff++;
	    lowint1 = type1.substring(0, type1.indexOf("t") );
	    highint1 = type1.substring( type1.indexOf("t") + 1 );
	    range1 = "Numbers" + type1.replace('-', '_');
	}
	
	
	// A left type of Z has no bounds to parse, so int_min1 and int_max1 stay 0 and each later
	// branch sets the quotient bounds to Z instead.
	if ( !lowint1.equals("Z") ) {
	    int_min1 = Integer.parseInt( lowint1 );
	    int_max1 = Integer.parseInt( highint1 );
	}
	
	//right operand..
	String lowint2 = "";
	String highint2 = "";
	String range2 = "";
	
	String lowinteger_res = "";
	String highinteger_res = "";
	
	int int_min2 = 0;
	int int_max2 = 0;
	
	// A positive constant divisor keeps the order of the left bounds and a negative one swaps
	// them; for example 2t9 divided by -2 gives 9/-2 = -4 and 2/-2 = -1, and a constant 0 gives
	// bounds 0.
	if ( type2.indexOf("t") == -1 && !type2.equals("Z") ) {
	    lowint2 = type2;
	    highint2 = type2;
	    int_min2 = Integer.parseInt( lowint2 );
	    int_max2 = Integer.parseInt( highint2 );
	    
	    if ( !lowint1.equals("Z") ) {
		if ( int_min2 == 0 ) {
		    lowinteger_res = "0";
		    highinteger_res = "0";
		}
		else {
		    if ( int_max2 > 0) {
			lowinteger_res = Integer.toString( int_min1/int_max2 );
			highinteger_res = Integer.toString( int_max1/int_max2 );
		    }
		    else {
			lowinteger_res = Integer.toString( int_max1/int_max2 );
			highinteger_res = Integer.toString( int_min1/int_max2 );
		    }
		}
	    }
	    else {
		lowinteger_res = "Z";
		highinteger_res = "Z";
	    }
	    range2 = "{ " + type2 + " }";
	}
	else {
	    if ( type2.equals("Z") ) {
		lowint2 = "Z";
		highint2 = "Z";
		range2 = "{ " + type2 + " }";
		lowinteger_res = "Z";
		highinteger_res = "Z";
	    }
	    else {
		diff2++;
		lowint2 = type2.substring(0, type2.indexOf("t"));
		highint2 = type2.substring(type2.indexOf("t") + 1);
		
		int_min2 = Integer.parseInt( lowint2 );
		int_max2 = Integer.parseInt( highint2 );
		
		// Zero endpoints are moved off zero so no corner below divides by zero: 0t5 becomes 1t5
		// and -4t0 becomes -4t-1, while 0t0 is left as it is and gives bounds 0.
		if ( !(int_min2 == 0 && int_max2 == 0) ) {
		    if ( int_min2 == 0 )
			int_min2 = 1;
		    
		    if ( int_max2 == 0)
			int_max2 = -1;
		}
		
		lowint2 = Integer.toString( int_min2 );
		highint2 = Integer.toString( int_max2 );
		
		if ( !lowint1.equals("Z") ) {
		    if ( int_min2 == 0 ) {
			lowinteger_res = "0";
			highinteger_res = "0";
		    }
		    else {
			// The bounds are the least and greatest of the four corner quotients, using Java
			// division that truncates toward zero; for 2t9 by 1t5 the corners are 2, 0, 9 and 1,
			// giving 0 and 9.
			temp = int_min1/int_min2; 
			lowinteger_res = Integer.toString(temp);
			
			temp = int_min1/int_min2; 
			highinteger_res = Integer.toString(temp);
			
			if ( int_min1/int_max2 < Integer.parseInt( lowinteger_res ) )
			    lowinteger_res = Integer.toString(int_min1/int_max2);
			
			if ( int_min1/int_max2 > Integer.parseInt( highinteger_res ) )
			    highinteger_res = Integer.toString(int_min1/int_max2);
			
			if ( int_max1/int_min2 < Integer.parseInt( lowinteger_res ) )
			    lowinteger_res = Integer.toString(int_max1/int_min2);
			
			if ( int_max1/int_min2 > Integer.parseInt( highinteger_res ) )
			    highinteger_res = Integer.toString(int_max1/int_min2);
			
			if ( int_max1/int_max2 < Integer.parseInt( lowinteger_res ) )
			    lowinteger_res = Integer.toString(int_max1/int_max2);
			
			if ( int_max1/int_max2 > Integer.parseInt( highinteger_res ) )
			    highinteger_res = Integer.toString(int_max1/int_max2);
			
		    }
		    
		}
		else {
		    lowinteger_res = "Z";
		    highinteger_res = "Z";
		}
		range2 = "Numbers" + type2.replace('-', '_');
	    }
	}	
	
	
	if ( functionrec == true )
	    result += "(n" + funargs;
	
	String cspmdefres = result + " = ";
	cspmdefres += arg1 + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (";
	cspmdefres += arg2 + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
	
	String rankclause = "[]va1:a1 @ if (va1==Plus) then (ND.GREAT." + highinteger_res + " -> A0.N.va1 -> SKIP ) else (if (va1==Minus) then (ND.LESS." + lowinteger_res + " -> A0.N.va1 -> SKIP ) else (ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) )"; 
	
	
	String callclause = "[]va1:a1 @ if (va1==Plus) then (ND.GREAT." + highinteger_res + " -> A0.N.va1 -> " + result.replace('P','C') + " ) else (if (va1==Minus) then (ND.LESS." + lowinteger_res + " -> A0.N.va1 -> " + result.replace('P','C') + " ) else (ND.NUMBER.va1 -> A0.N.va1 -> " + result.replace('P','C') + " ) )";	
	// With Semi set to true, each choice is preceded by an Update!Rank event carrying the left
	// bounds when v1 is Z, Plus or Minus, and the right bounds otherwise.
	if ( MyParser.Semi.equals("true") ) {
	    rankclause = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank(" + lowint1 + "," + highint1 + ",v1) -> " + rankclause + " ) else ( Update!Rank(" + lowint2 + "," + highint2 + ",v2)  -> " + rankclause + " )";
	    
	    callclause = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank(" + lowint1 + "," + highint1 + ",v1) -> " + callclause + " ) else ( Update!Rank(" + lowint2 + "," + highint2 + ",v2) -> " + callclause + " )";
	}
	
	cspmdefres += " (Q0.q -> Q1.q -> A1.N?v1:";
	cspmdefres += range1;
	cspmdefres += " -> Q2.q -> A2.N?v2:";
	cspmdefres += range2;
	// A v2 of 0 takes the OUB run/done exchange and answers the lower bound; otherwise a single
	// div result is sent directly, and a larger set goes through rankclause, which reports Plus
	// and Minus as GREAT and LESS with the bounds.
	cspmdefres += " -> if (v2!=0) then ( let a1=div(" + lowinteger_res + "," + highinteger_res + "," + lowint1 + "," + highint1 + "," + lowint2 + "," + highint2 + ",v1,v2) within if (card(a1)==1) then ( A0.N?va1:a1 -> SKIP) else ( " + rankclause + " ) )" ;
	cspmdefres += " else (OUB.Q.run -> OUB.A.done -> A0.N." + lowinteger_res + " -> SKIP)) \\ {|Q2,A2|}) \\ {|Q1,A1|}";
	
	// The C form runs the same round but loops back to itself instead of ending, and may stop with
	// SKIP before any round.
	String cspmdefcall = result.replace('P','C') + " = SKIP [] (Q0.q -> Q1.q -> A1.N?v1:";
	cspmdefcall+= range1;
	cspmdefcall+= " -> Q2.q -> A2.N?v2:";
	cspmdefcall+= range2;
	cspmdefcall += " -> if (v2!=0) then ( let a1=div(" + lowinteger_res +  "," + highinteger_res + "," + lowint1 + "," + highint1 + "," + lowint2 + "," + highint2 + ",v1,v2) within if (card(a1)==1) then ( A0.N?va1:a1 -> " + result.replace('P','C') + " ) else ( " + callclause + " ) )";
	cspmdefcall += " else (OUB.Q.run -> OUB.A.done -> A0.N." + lowinteger_res + " -> " + result.replace('P','C') + " ) )"; 
	
	
	//DRD
	String monitorclause = result.replace('P','M') + " = ";
	monitorclause += arg1.replace('P','M') + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (";
	monitorclause += arg2.replace('P','M') + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] ";
	monitorclause += result.replace('P','C');
	monitorclause += " \\ {|Q2,A2|} ) \\ {|Q1,A1|}";
	
	
	//Resulting Integer
	String typeres = "";
	
	boolean flag = false;
	
	// The quotient type is a single value when it is Z or when neither operand was an interval,
	// where low equals high; otherwise it is an interval such as 0t9.
	if ( lowinteger_res.equals("Z") || ( diff == 0 && diff2 == 0 ) ) {
	    typeres = lowinteger_res;
	}
	else {
	    typeres = lowinteger_res + "t" + highinteger_res;
	    Enumeration e = vartab.elements();
	    String compare;
	    flag = false;
	    
	    // vartab values are compared whole, or from after their first s if they have one, so the
	    // Numbers set for an interval is printed only when no value matches yet; adding ww plus
	    // the interval makes later nodes find it.
	    while ( e.hasMoreElements() ) {			
		compare = (String) e.nextElement();
		
		if ( compare.indexOf("s") == -1 ) {
		    if ( typeres.equals(compare) == true )
			flag = true;
		}
		else
		{
		    if ( typeres.equals( compare.substring(compare.indexOf("s") + 1) ) == true)
			flag = true;
		}
		
	    }
	    
	    if ( flag == false ) {
		vartab.put( "ww" + typeres, typeres );
		
		String drdnew = "Numbers" + typeres.replace('-','_') + " = union({Plus,Minus},{ " + lowinteger_res + " .. " + highinteger_res + " })"; 
		out.println(drdnew);
	    }
	    
	}
	
	
	out.println( cspmdefres );
	out.println( cspmdefcall );
	out.println( monitorclause );
	
	out.flush(); 
	
	protab.put(result, typeres );
	
	// Replaces the two operand slots with the result name in the lower one, a net pop of one.
	stack[--top] = result;
    }
}
