/*
 * Writes a read of element name[index] as CSP. The array type from vartab looks like 4s0t9 or
 * 4sBOOL, with the size before s and the element type after it. The index child is interpreted,
 * popped and must be numeric. The emitted process reads name.v1 when the index lies in 0..size-1,
 * and otherwise signals on OUB and answers a default value. The result's P name is pushed and
 * typed with the element type.
 */
import java.io.PrintWriter;

public class ASTArrExpr extends SimpleNode {
  /**
   * Array variable name, used as the vartab key and as the channel prefix in the emitted CSP.
   */
  String name;

  public ASTArrExpr(int id){
    super(id);
  }
  
  public ASTArrExpr(MyParser p, int id){
    super(p,id);
  }
    
  public void interpretDecl(PrintWriter w){
    int i, n;
    n = jjtGetNumChildren();
    for (i=0; i<n; i++)
      jjtGetChild(i).interpretDecl(w);
  }

  public void interpret(PrintWriter w){

    String P="P"+num;
    num++;
    String PL="";
    String PC="";
    // Inside a recursive function the process name carries the parameter list.
    if(functionrec){
      P=P+"(n"+funargs;
    }
    String typ = (String) vartab.get(name);
    if(typ.indexOf("s")==-1)
      throw new Error("Invalid Type Checking in ArrExpr Node : "+name+" is not an array");
    else{
      // For 4s0t9, size is 4, typ becomes 0t9, and the default value z1 is its lower bound 0.
      int size = Integer.parseInt(typ.substring(0,typ.indexOf("s"))); 
      typ = typ.substring(typ.indexOf("s")+1);
      String z1="";
      if(typ.indexOf("t")==-1)
	z1=typ;
      else
	z1 = typ.substring(0,typ.indexOf("t"));
      

    jjtGetChild(0).interpret(w);

    // The index process name is popped here, so the stack is back to its earlier height until the
    // result is pushed at the end.
    String l1 = (String) stack[top--];
    String p1 = (String) protab.get(l1);

    if( p1.equals("VOID") || p1.equals("BOOL") )
      throw new Error("Invalid Type Checking in ArrExpr Node : The Range is not an expression");
    else{
      String v1,v2;
      String range1;
      if(p1.indexOf("t")==-1){
	v1=p1;
	v2=p1;
	range1 = "{ "+p1+" }";
      }
      else{
	v1 = p1.substring(0,p1.indexOf("t"));
	v2 = p1.substring(p1.indexOf("t")+1);
	range1 = "Numbers"+p1.replace('-','_');
      }
      // In Semi mode an Update!Rank event over the index bounds comes before the nondeterministic
      // branch.
      String str="";
      if(MyParser.Semi.equals("true")){
	str="Update!Rank("+v1+","+v2+",v1) -> ";
      }
      if(typ.equals("BOOL")){
	// The out-of-range branch emits ND.BOOL.false first only when the generated greatereq or
	// lesseq sets are not singletons. In either case it answers false after OUB.
	PL=l1+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (Q0.q -> Q1.q -> A1.N?v1:"+range1+" -> if (member(v1,{0.."+(size-1)+"})) then ("+name+".v1.Q.read -> "+name+".v1.A.B?v2 -> A0.B.v2 -> SKIP) else (if (card(greatereq("+v1+","+v2+",0,0,v1,0))!=1 or card(lesseq("+v1+","+v2+","+(size-1)+","+(size-1)+",v1,"+(size-1)+"))!=1) then ("+str+"ND.BOOL.false -> OUB.Q.run -> OUB.A.done -> A0.B.false -> SKIP) else (OUB.Q.run -> OUB.A.done -> A0.B.false -> SKIP) ) ) \\ {|Q1,A1|} ";
	w.println(P+" = "+PL);
	PC=P.replace('P','C')+" = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:"+range1+" -> if (member(v1,{0.."+(size-1)+"})) then ("+name+".v1.Q.read -> "+name+".v1.A.B?v2 -> A0.B.v2 -> "+P.replace('P','C')+" ) else (if (card(greatereq("+v1+","+v2+",0,0,v1,0))!=1 or card(lesseq("+v1+","+v2+","+(size-1)+","+(size-1)+",v1,"+(size-1)+"))!=1) then ("+str+"ND.BOOL.false -> OUB.Q.run -> OUB.A.done -> A0.B.false -> "+P.replace('P','C')+") else (OUB.Q.run -> OUB.A.done -> A0.B.false -> "+P.replace('P','C')+")) )";
	w.println(PC);
	PL=l1.replace('P','M')+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] "+P.replace('P','C')+" \\ {|Q1,A1|} ";
	w.println(P.replace('P','M')+" = "+PL);
	protab.put(P,"BOOL");
      }
      else{
  	PL=l1+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (Q0.q -> Q1.q -> A1.N?v1:"+range1+" -> if (member(v1,{0.."+(size-1)+"})) then ("+name+".v1.Q.read -> "+name+".v1.A.N?v2:Numbers"+typ.replace('-','_')+" -> A0.N.v2 -> SKIP) else (if (card(greatereq("+v1+","+v2+",0,0,v1,0))!=1 or card(lesseq("+v1+","+v2+","+(size-1)+","+(size-1)+",v1,"+(size-1)+"))!=1) then ("+str+"ND.BOOL.false -> OUB.Q.run -> OUB.A.done -> A0.N."+z1+" -> SKIP) else (OUB.Q.run -> OUB.A.done -> A0.N."+z1+" -> SKIP)) )  \\ {|Q1,A1|} ";
	w.println(P+" = "+PL);
	PC=P.replace('P','C')+" = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:"+range1+" -> if (member(v1,{0.."+(size-1)+"})) then ("+name+".v1.Q.read -> "+name+".v1.A.N?v2:Numbers"+typ.replace('-','_')+" -> A0.N.v2 -> "+P.replace('P','C')+") else (if (card(greatereq("+v1+","+v2+",0,0,v1,0))!=1 or card(lesseq("+v1+","+v2+","+(size-1)+","+(size-1)+",v1,"+(size-1)+"))!=1) then ("+str+"ND.BOOL.false -> OUB.Q.run -> OUB.A.done -> A0.N."+z1+" -> "+P.replace('P','C')+") else (OUB.Q.run -> OUB.A.done -> A0.N."+z1+" -> "+P.replace('P','C')+")) )";
	w.println(PC);
	PL=l1.replace('P','M')+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] "+P.replace('P','C')+" \\ {|Q1,A1|} ";
	w.println(P.replace('P','M')+" = "+PL);
	protab.put(P,typ);
      }
    }	
    
    w.flush();
    stack[++top] = P;
    }
  }
}
