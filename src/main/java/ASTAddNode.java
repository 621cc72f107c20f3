/*
 * Type-checks integer addition and writes it as CSP processes. Both children are interpreted
 * first, leaving their process names on top of the shared stack, and their protab types are a
 * single number, a range such as 2t5, or Z. The bounds are added and clamped to
 * LimitDown..LimitUpper. Three definitions are printed: the one-shot P process, the looping C
 * process, and the M process built from the children's M forms. The two stack entries are replaced
 * by the new name, and its type is stored in protab.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTAddNode extends SimpleNode {
  ASTAddNode(int id) {
    super(id);
  }

  /**
   * Addition has nothing to declare itself, so declaration is forwarded to every child in order.
   */
  public void interpretDecl(PrintWriter w){
    int i, n;
    n = jjtGetNumChildren();
    for (i=0; i<n; i++)
      jjtGetChild(i).interpretDecl(w);
    }

  public void interpret(PrintWriter w){
    jjtGetChild(0).interpret(w);
    jjtGetChild(1).interpret(w);

    String P="P"+num;
    num++;
    int at=0,at1=0;
    String l1 = (String) stack[top-1];
    String l2 = (String) stack[top];
    String p1 = (String) protab.get(l1);
    String p2 = (String) protab.get(l2);
    
    if( ( p1.equals("BOOL") ) || ( p1.equals("VOID") ) || ( p2.equals("BOOL") ) || ( p2.equals("VOID") ) )
      throw new Error("Invalid Type Checking in Mod Node");
    else{ 
    String v1=""; 
    String v2="";
    String range1="";
    int low1=0;
    int up1=0;
    int vcalc3=0;
    // A single value acts as a range with equal bounds. A range string such as -2t5 splits at t
    // into -2 and 5, and its set name becomes Numbers_2t5, with '-' mapped to '_'.
    if(p1.indexOf("t")==-1){
      v1=p1;
      v2=p1;
      range1 = "{ "+p1+" }";
    }
    else{
      at=1;
          v1 = p1.substring(0,p1.indexOf("t"));
          v2 = p1.substring(p1.indexOf("t")+1);
          range1 = "Numbers"+p1.replace('-','_');
    }
    if(!v1.equals("Z")){
      vcalc3= Integer.parseInt(v1);
      low1= Integer.parseInt(v1);
      up1= Integer.parseInt(v2);
    }
    String z1="";
    String z2="";
    String v3="";
    String v4="";
    String range2="";
    // The result bounds are left low plus right low and left high plus right high, so 2t5 plus 3
    // gives z1 5 and z2 8. Z on either side makes the result Z.
    if(p2.indexOf("t")==-1 && !p2.equals("Z") ){
      v3=p2;
      v4=p2;
      int vcalc2=Integer.parseInt(p2);
      if(!v1.equals("Z")){
	z1=Integer.toString(vcalc2+vcalc3);
	z2=Integer.toString(vcalc2+up1);
      }
      else{
	z1="Z";
	z2="Z";
      }
      range2="{ "+p2+" }";
    }
    else if(p2.equals("Z")){
      v3=p2;
      v4=p2;
      z1=p2;
      z2=p2;
      range2="{ "+p2+" }";
    }
    else{
      at1=1;
          int l21 =  Integer.parseInt(p2.substring(0,p2.indexOf("t")));
          int l22 =  Integer.parseInt(p2.substring(p2.indexOf("t")+1));
          v3 = Integer.toString(l21);
          v4 = Integer.toString(l22);
	  if(!v1.equals("Z")){
	    z1=Integer.toString(l21+low1);
	    z2=Integer.toString(l22+up1);
	  }
	  else{
	    z1="Z";
	    z2="Z";
	  }
          range2 = "Numbers"+p2.replace('-','_');
    }
    // Inside a recursive function the name gains the parameter list, and that full name is what
    // protab and the stack hold.
    if(functionrec)
      P = P+"(n"+funargs;
    String s3 = P+" = "+l1+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ("+l2+" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
    
    String c1 = P.replace('P','M')+" = "+l1.replace('P','M')+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "+l2.replace('P','M')+" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "+P.replace('P','C')+" \\ {|Q2,A2|} ) \\ {|Q1,A1|}";


    // Clamping needs numeric bounds, so a Z result skips it.
    if(!z1.equals("Z")){
      if(Integer.parseInt(z1)<LimitDown)
	z1=Integer.toString(LimitDown);
      if(Integer.parseInt(z2)>LimitUpper)
	z2=Integer.toString(LimitUpper);
    }

    String str2="[]"+"va1:a1 @ if (va1==Plus) then (ND.GREAT."+(z2)+" -> A0.N.va1 -> SKIP ) else (if (va1==Minus) then (ND.LESS."+z1+" -> A0.N.va1 -> SKIP ) else (ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) )";
    
    String str2C="[]"+"va1:a1 @ if (va1==Plus) then (ND.GREAT."+(z2)+" -> A0.N.va1 -> "+P.replace('P','C')+" ) else (if (va1==Minus) then (ND.LESS."+z1+" -> A0.N.va1 -> "+P.replace('P','C')+" ) else (ND.NUMBER.va1 -> A0.N.va1 -> "+P.replace('P','C')+" ) )";


    if(MyParser.Semi.equals("true")){
      str2=" if (member(v1,{Z,Plus,Minus})) then ( Update!Rank("+v1+","+v2+",v1) -> "+str2+" ) else ( Update!Rank("+v3+","+v4+",v2) "+" -> "+str2+" )";
      str2C=" if (member(v1,{Z,Plus,Minus})) then ( Update!Rank("+v1+","+v2+",v1) -> "+str2C+" ) else ( Update!Rank("+v3+","+v4+",v2) -> "+str2C+" )";
    }

    String s4 = s3  + " (Q0.q -> Q1.q -> A1.N?v1:"+range1+" -> Q2.q -> A2.N?v2:"+range2+" -> "+"(let a1=add("+z1+","+z2+","+v1+","+v2+","+v3+","+v4+",v1,v2) within if (card(a1)==1) then ( A0.N?va1:a1 -> SKIP) else ( "+str2+" ) ) )  \\ {|Q2,A2|})"+" \\ {|Q1,A1|}";

    String c2 = P.replace('P','C')+" = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:"+range1+" -> Q2.q -> A2.N?v2:"+range2+" -> "+"(let a1=add("+z1+","+z2+","+v1+","+v2+","+v3+","+v4+",v1,v2) within if (card(a1)==1) then ( A0.N?va1:a1 -> "+P.replace('P','C')+" ) else ( "+str2C+" ) ) ) ";
    String P1;
    
    // Only a result derived from a range needs a named set. If no vartab entry matches it, whether
    // a plain type or an array's element type after its s, the Numbers definition is printed and
    // remembered under a ww key. Otherwise the type is the single sum or Z.
    if(!z1.equals("Z") && (at==1 || at1==1) ){
      String ty = z1+"t"+z2;
      P1=ty;
      boolean found=false;
      for (Enumeration e = vartab.elements() ; e.hasMoreElements() ;) {
	String l3 = (String) e.nextElement();
	if(l3.indexOf("s")==-1){
	  if(ty.equals(l3))
	    found=true;
	}
	else{
	  l3 = l3.substring(l3.indexOf("s")+1);
	  if(ty.equals(l3))
	    found=true;
	}
      }
      if(!found){
	vartab.put("ww"+ty,ty);
	w.println("Numbers"+ty.replace('-','_')+" = union({Plus,Minus},{ "+z1+" .. "+z2+" })");
      }
    }
    else{
      P1=z1;
    }
    w.println(s4);
    w.println(c2);
    w.println(c1);
    w.flush();
    protab.put(P,P1);
    // Overwriting the lower operand slot pops both operands and pushes the result in one step.
    stack[--top]=P;

    }
  }

  
}
