/*
 * Type-checks unary minus and translates it into CSPm. interpretDecl may widen the global
 * LimitDown and LimitUpper for negated literals. interpret reads the operand's value type from
 * protab, negates it, clamps it to those limits and prints processes P, C and M. It then replaces
 * the operand's name on the stack with the new one and records the result type in protab.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public
class ASTMinNode extends SimpleNode {
    
    ASTMinNode(int x) { super(x); } 
    
    //The Declaration Phase

  public void interpretDecl(PrintWriter out) {
			
	int before = top;
	((SimpleNode) jjtGetChild(0)).interpretDecl(out);
	int var;
	// Only an integer literal pushed as "INT<n>" widens the limits; its negation is checked
	// against both bounds, e.g. "INT7" can lower LimitDown to -7. A child that pushed nothing
	// (a parameter) leaves nothing to pop.
	String s = top > before ? (String) stack[top--] : "";
	if (s.startsWith("INT")) {
	    var = Integer.parseInt(s.substring(3));
	    var = -var;
	    if (var < LimitDown) {
		LimitDown = var;
		LimitChanged = true;
	    }
	    if (var > LimitUpper) {
		LimitUpper = var;
		LimitChanged = true;
	    } 
	}
  }
  
  // The Final Phase
  public void interpret(PrintWriter out) {
	((SimpleNode) jjtGetChild(0)).interpret(out);
	String P = "P"+num;
	if (functionrec)	    
	    P = P+"(n"+funargs;

	String PP = (String) stack[top];
	String r1 = (String) protab.get(PP);
	String t1L ="", t1U ="",frt1="",res="";
	if ((r1.equals("BOOL")) || (r1.equals("VOID")))
	    throw new Error("Invalid Type Checking in Minus Node");
	
	if(r1.indexOf("t")==-1) {
	    // A single Z stays Z; any other single value is negated, e.g. "4" becomes "-4".
	    if (r1.equals("Z")) {
		res = r1;
		t1L = "Z";
		t1U = "Z";
	    }
	    else {
		res = Integer.toString(-Integer.parseInt(r1));
		t1U = res;
		t1L = res;
	    }
	    frt1 = "{ "+r1+" }";
	}
	else {
	    // A range is negated with its ends swapped, e.g. "2t7" gives lower "-7" and upper "-2".
	    t1U = Integer.toString(-Integer.parseInt(r1.substring(0,r1.indexOf("t"))));
	    t1L = Integer.toString(-Integer.parseInt(r1.substring(r1.indexOf("t")+1)));
	    frt1 = "Numbers"+r1.replace('-','_');
	}	
	// Bounds beyond the limits gathered in the declaration phase are cut back to them; Z bounds
	// are left alone.
	if (!t1L.equals("Z") && (Integer.parseInt(t1L)) < LimitDown)
	    t1L = Integer.toString(LimitDown);
	if (!t1U.equals("Z") && (Integer.parseInt(t1U)) > LimitUpper)
	    t1U = Integer.toString(LimitUpper);
	out.println(P+" = "+PP+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( Q0.q -> Q1.q -> A1.N?v:"+frt1+" -> A0.N.minus("+t1L+","+t1U+",v) -> SKIP ) \\ {|Q1,A1|}");
	out.println(P.replace('P','C')+" = SKIP [] ( Q0.q -> Q1.q -> A1.N?v:"+frt1+" -> A0.N.minus("+t1L+","+t1U+",v) -> "+(P.replace('P','C'))+" )"); 
	out.println(P.replace('P','M')+" = "+(PP.replace('P','M'))+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] "+(P.replace('P','C'))+" \\ {|Q1,A1|}");
	// Only a range result needs a Numbers set. A vartab value matching it, either whole or after
	// its 's', means the set already exists. Otherwise the range is registered and defined, e.g.
	// "-7t-2" prints Numbers_7t_2.
	if (res.equals("")) {
	    res = t1L+"t"+t1U;
	    String flag = "";
	    int flag1 = 0;
	    for(Enumeration e = vartab.elements() ; e.hasMoreElements() ;) {
		flag = (String) e.nextElement();
		if (flag.indexOf("s") == -1) {
		    if (res.equals(flag)) 
			flag1 = 1;
		}
		else if (res.equals(flag.substring(flag.indexOf("s")+1))) 
		    flag1 = 1;
	    }
	    if (flag1 == 0) {
		vartab.put("ww"+res,res);
		out.println("Numbers"+res.replace('-','_')+" = union({Plus,Minus},{ "+t1L+" .. "+t1U+" })");
	    }
	}
	out.flush(); 
	protab.put(P,res); 
	stack[top] = P;
	num = num + 1; 	
    };
}
