/*
 * Turns a call node of the parsed program into CSP process definitions. It picks a branch by which
 * shared table knows the called name: the function now being interpreted recursively, a funtab
 * entry, a recfuntab entry, or a contextab entry. Each branch first interprets the first child,
 * which must leave an ArrayList of argument process names on the shared stack. This node pops that
 * list and pushes back the name of the process standing for the call, recording its type in
 * protab. Function and context calls also print definitions to the writer, and a numeric argument
 * whose range differs from the parameter's gets a cast process that may widen the parameter's
 * range and declare a new Numbers sort.
 */
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;

public class ASTCall extends SimpleNode {
  String type;
  /**
   * Called name as parsed; the recursive-call and recursive-function branches prefix it with P in
   * place.
   */
  String name;
  /**
   * Argument process names popped from the stack after the first child is interpreted, one per
   * argument in order.
   */
  ArrayList csps;
  /**
   * The table entry for the called name; what each index holds depends on the branch that fetched
   * it.
   */
  ArrayList types;
  ArrayList processes;
  public ASTCall(int id) {
    super(id);
  }
  
  /**
   * Passes declaration interpretation to every child in order, adding nothing of its own.
   */
  public void  interpretDecl(PrintWriter writer) {
    int numChildren=jjtGetNumChildren();
    
    for (int i=0;i<numChildren;i++)
      {
	jjtGetChild(i).interpretDecl(writer);
      }
    
  }
  
  public ASTCall(MyParser p, int id) {
    super(p, id);
  }
  
  
  /**
   * The branches are tried in order and the first match wins, so a name that is the function under
   * recursive interpretation is a self-call even if funtab also holds it. An Error is raised when
   * a funtab or recfuntab result type is not VOID, a context result is not VOID, or the name is in
   * no table.
   */
  public void interpret(PrintWriter writer)
  {
    String bodyArg="";
    String bodyArg1="";
    String bodyArg2="";
    String vType="";
    String vSort="";
    String result="";
    String result2="";
    String LevelArg="";
    String LevelVar="";

    //call of the recursive function that is currently being interpreted
    if(functionrec&&function.equals("P"+name))
      {
	name="P"+name;
	String argument="";
	
	jjtGetChild(0).interpret(writer);
	
	// The cast assumes the child pushed an ArrayList; decrementing top restores the stack height
	// before this node pushes its own result.
	csps = (ArrayList) stack[top--];
	
	for(int i=0;i<csps.size();i++)
	  {
	    if((i+1)==csps.size())
	      {
		argument=argument+","+(String)(csps.get(i))+")";
	      }
	    else
	      {
		argument=argument+","+(String)(csps.get(i));
	      }	
	  }
	// With two arguments "A","B" and name "PF" this builds "PF(n,A,B)", with none "PF(n)".
	if(csps.size()==0)
	  argument=")";
	String call=name+"(n"+argument;
	
	// The self-call is typed with functiont, the type held for the function under interpretation.
	protab.put(call,functiont);
	
 	stack [++top] = call;	
      }
    else if(funtab.containsKey(name))
      {
      
	// Layout of a funtab entry: index 0 is the process name, index 1 the result type, and from
	// index 2 one type per argument, lined up with paramprocs's process list.
	types=(ArrayList)funtab.get(name);  	      
	// Name of the function's body process; it is what the call yields.
	String procName=(String)types.get(0);
	
	if(((String)types.get(1)).equals("VOID"))
	  {
	    jjtGetChild(0).interpret(writer);
	    
	    csps = (ArrayList) stack[top--];
	    
	    //find the csps for function which have been defined before
	    processes=(ArrayList)paramprocs.get(name);
	    
	    // Declared outside the loop, so an argument missing from protab keeps the type of the
	    // previous argument; the first one has no known range, Z.
	    String argCsp_type="Z";
	    // One binding per declared parameter process; csps must hold at least as many names as
	    // processes, else get throws IndexOutOfBoundsException.
	    for(int j=0;j<processes.size();j++)
	      {
		//get process name
		String proc=(String)processes.get(j);
		
		//get function argument type
		String fun_arg_type=(String)types.get(j+2);
		
		//get argument csps
		String argCsp=(String)csps.get(j);
		
		if(protab.containsKey(argCsp))
		  argCsp_type=(String)protab.get(argCsp);
			
		// VOID and BOOL parameters, and arguments whose type string equals the parameter's, are
		// bound directly: with proc P3 and argument P7 this prints P3 = P7 and M3 = M7.
		if(fun_arg_type.equals("VOID")||fun_arg_type.equals("BOOL")||fun_arg_type.equals(argCsp_type))
		  {
 		    // The same type 
		    result=proc+" = "+argCsp;
		    result2=proc.replace('P','M')+" = "+ argCsp.replace('P','M');
		  }
		else  //not equal: need cast preparation
		  {

		    //function arguement type
		    if(fun_arg_type.indexOf("t")==-1)
		      {
			// A range type has the form lowtHigh, such as 0t5 or -2t3; a type without t is a
			// single value or Z and serves as both bounds.
			LevelArg=fun_arg_type;
			LevelVar=fun_arg_type;
		      }
		    else
		      {
			LevelArg=fun_arg_type.substring(0,fun_arg_type.indexOf("t"));
			LevelVar=fun_arg_type.substring(fun_arg_type.indexOf("t")+1);
		      }
		    
		    //actual arguement type
		    if(argCsp_type.indexOf("t")==-1)
		      {
			bodyArg1=argCsp_type;
			bodyArg2=argCsp_type;
			// A single-value argument is offered as a one-element set, a range as its Numbers
			// sort, with '-' written as '_' in the sort name.
			argCsp_type="{ "+argCsp_type+" }";
		      }
		    else
		      {
			bodyArg1=argCsp_type.substring(0,argCsp_type.indexOf("t"));
			bodyArg2=argCsp_type.substring(argCsp_type.indexOf("t")+1);
			argCsp_type="Numbers"+argCsp_type.replace('-','_');

		      }
		    
		    //re-define function arguement type  
		    if(LevelArg.equals("Z"))
		      {
			// A Z parameter has no range of its own and takes the argument's bounds.
			LevelArg=bodyArg1;
			LevelVar=bodyArg2;
		      }
		    else if(!bodyArg1.equals("Z"))
		      {
		    	// does not need to save 'Z' 
			int n1=Integer.parseInt(LevelArg);
			// Widening example: parameter 0t5 and argument -2t3 give -2 below 0 and 3 not above 5,
			// so newarg is -2t5. A Z argument skips this step.
			int n2=Integer.parseInt(LevelVar);
			int p1=Integer.parseInt(bodyArg1);
			int p2=Integer.parseInt(bodyArg2);
			if(p1<n1)
			  LevelArg=bodyArg1;
			if(p2>n2)
			  LevelVar=bodyArg2;
			
			String newarg=LevelArg+"t"+LevelVar;

			//replace the argument's type in the function table entry
			types.remove(j+2);
			// The widened range replaces the parameter type in the shared funtab list, so later
			// calls compare against it.
			types.add(j+2,newarg);
			
			//declare the new sort unless a sort with the same name already exists
			boolean repeat=false;
			String oldvSort="";
			// Values containing s are compared by the part after the first s, others whole; any
			// match sets repeat.
			for (Enumeration e = vartab.elements() ; e.hasMoreElements() ;) 
			  {
			    oldvSort=(String)e.nextElement();				  
			    if(oldvSort.indexOf("s")==-1)
			      {
				if(newarg.equals(oldvSort))
				  {
				    repeat=true;
				  }   
			      }  
			    else
			      {
				  if(newarg.equals(oldvSort.substring(oldvSort.indexOf("s")+1)))
				    repeat=true;
			      }
			  }
			if(!repeat)
			  {
			    vartab.put("ww"+newarg,newarg);
			    // For -2t5 this prints Numbers_2t5 = union({Plus,Minus},{ -2 .. 5 }); the ww key
			    // stops the same range being declared again.
			    writer.println("Numbers"+newarg.replace('-','_')+" = union({Plus,Minus},{ "+LevelArg+" .. "+LevelVar+" })");
			  }
		      } 
		    
		    String warningGuard="";
		    // When MyParser.Semi is the string true, each cast output is preceded by an
		    // Update!Rank event with the argument's bounds.
		    if(MyParser.Semi.equals("true"))
		      warningGuard="Update!Rank("+bodyArg1+","+bodyArg2+",v) -> ";
		    
		    // The argument process is renamed onto Q1/A1, synchronised with a cast step on those
		    // channels and hidden. cast yields a set: one value is output directly, otherwise each
		    // is offered, Plus reporting ND.GREAT with the upper bound and Minus ND.LESS with the
		    // lower.
		    result=proc+" = "+argCsp+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( Q0.q -> Q1.q -> A1.N?v:"+argCsp_type+" -> (let a1=cast("+bodyArg1+","+bodyArg2+","+LevelArg+","+LevelVar+",v) within if (card(a1)==1) then ( A0.N?va1:a1 -> SKIP ) else ( []va1:a1 @ if (va1==Plus) then ("+warningGuard+"ND.GREAT."+LevelVar+" -> A0.N.va1 -> SKIP ) else (if (va1==Minus) then ("+warningGuard+"ND.LESS."+LevelArg+" -> A0.N.va1 -> SKIP ) else ("+warningGuard+"ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) ) ) ) ) \\ {|Q1,A1|} ";
		    
		    

		    //prepare to compose c with csp
		    String curProce_C=proc.replace('P','C');
		    // The C process repeats the cast step recursively, with SKIP as the alternative that
		    // stops; the M process below composes the argument's M process with it.
		    writer.println(curProce_C+" = SKIP [] ( Q0.q -> Q1.q -> A1.N?v:"+argCsp_type+" -> (let a1=cast("+bodyArg1+","+bodyArg2+","+LevelArg+","+LevelVar+",v) within if (card(a1)==1) then ( A0.N?va1:a1 -> "+curProce_C+" ) else ( []va1:a1 @ if (va1==Plus) then ("+warningGuard+"ND.GREAT."+LevelVar+" -> A0.N.va1 -> "+curProce_C+" ) else (if (va1==Minus) then ("+warningGuard+"ND.LESS."+LevelArg+" -> A0.N.va1 -> "+curProce_C+" ) else ("+warningGuard+"ND.NUMBER.va1 -> A0.N.va1 -> "+curProce_C+" ) ) ) ) )");

		    String curProce_M=proc.replace('P','M');

		    result2=curProce_M + " = " + argCsp.replace('P','M')+" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] "+curProce_C+" \\ {|Q1,A1|}";
		  }
		// Both lines are printed for every parameter, whether bound directly or through a cast.
		writer.println(result);
		writer.println(result2);
	      }
	    writer.flush();

	    // Callers see the call as the function's body process, typed VOID.
	    protab.put(procName,"VOID");
	    
 	    stack [++top] =procName;
	  }
	else
	  {
	    throw new Error("Invalid Type Checking in Call Node");

	  }
   
      }

    else if(recfuntab.containsKey("P"+name))
      {
      
	name="P"+name;
	types=(ArrayList)recfuntab.get(name);  	      
	// Recursive-function calls are not expanded but become a parameterised process term: with
	// entry index 0 k and arguments A, B the term is PF(k,A,B), and PF(k) with none.
	String argument=name+"("+(String)types.get(0);
	
	if(((String)types.get(1)).equals("VOID"))
	  {
	    jjtGetChild(0).interpret(writer);
	    
	    csps = (ArrayList) stack[top--];
	    
	    for(int i=0;i<csps.size();i++)
	      {
		if((i+1)==csps.size())
		  {
		    argument=argument+","+(String)(csps.get(i))+")";
		  }
		else
		  {
		    argument=argument+","+(String)(csps.get(i));
		  }	
	      }
	    if(csps.size()==0)
	      argument=argument+")";
	    
	    // Recorded as VOID and pushed; nothing is printed for this branch.
	    protab.put(argument,"VOID");
	    
	    stack [++top] = argument;
	  }
	
	else
	  {
	    throw new Error("Invalid Type Checking in Call Node");
	  }
      }
     
    
    //find the context
    else
      {
	if(contextab.containsKey(name))
	  {
	    types=(ArrayList)contextab.get(name);
	    // Index 0 of a contextab entry is the context's result type; indexes from 1 hold one type
	    // per argument.
	    if(!((String)types.get(0)).equals("VOID"))
	      {
		throw new Error("Invalid Type Checking in Call Contex Node");
	      }
	    
	    jjtGetChild(0).interpret(writer);
	    
	    csps = (ArrayList) stack[top--];
	    
	    bodyArg="";
	    
	    //renamed argument processes composed in front of the context
	    String bodyArg_M="";

	    //hiding of the argument channels, closing the composition
	    String bodyArg_H="";
	    
	    // Two numbers come from the shared counter: with num 4 the choice process is P4, the
	    // composition P5 with C5 and M5, and num ends at 6.
	    String pnum="P"+num;
	    
	    String cnum="";

	    num=num+1;
		
	    cnum="P"+num;
	    
	    String cspnum="C"+num;
	    
	    num=num+1;
	    
	    int len=types.size()-1;
	    
	    for(int i=0;i<len;i++)
	      {
		String fun_arg_type=(String)types.get(i+1);
		
		//get argument csps
		String argCsp=(String)csps.get(i);
		
		// An argument not found in protab is treated as VOID.
		String argCsp_type="VOID";


		//the csp may not be defined
		if(protab.containsKey(argCsp))
		  argCsp_type=(String)protab.get(argCsp);

		//combine the CSPs
		bodyArg_M=bodyArg_M+" ( "+argCsp.replace('P','M')+" [[Q0<-Q"+(i+1)+",A0<-A"+(i+1)+"]] [|{|Q"+(i+1)+",A"+(i+1)+"|}|] ";
		    
		// Each argument opens a renamed, synchronised term in bodyArg_M while its hiding is
		// prepended to bodyArg_H, so the parentheses nest: two arguments give ( Ma ... ( Mb ... X
		// \\ {|Q2,A2|} ) \\ {|Q1,A1|} ).
		bodyArg_H=" \\ {|Q"+(i+1)+",A"+(i+1)+"|} ) "+bodyArg_H;
		
		// Each argument adds one branch to pnum's external choice: a request on name.i.Q is
		// relayed to Qi, and the reply from Ai goes back on name.i.A before pnum is offered again.
		if((fun_arg_type.equals("VOID"))&&(argCsp_type.equals("VOID")))
		  {
		    result=" ( "+name+"."+(i+1)+".Q.run -> Q"+(i+1)+".run -> A"+(i+1)+".done -> "+name+"."+(i+1)+".A.done -> "+pnum+" ) [] ";
		    bodyArg=bodyArg+result;
		  }
		
		else if((fun_arg_type.equals("BOOL"))&&(argCsp_type.equals("BOOL")))
		  {
		    result=" ( "+name+"."+(i+1)+".Q.q -> Q"+(i+1)+".q -> A"+(i+1)+".B?v -> "+name+"."+(i+1)+".A.B.v -> "+pnum+" ) [] ";
		    bodyArg=bodyArg+result;
		  }
		else if(argCsp_type.equals(fun_arg_type))
		  {
		    result=" ( "+name+"."+(i+1)+".Q.q -> Q"+(i+1)+".q -> A"+(i+1)+".N?v:"+"Numbers"+fun_arg_type.replace('-','_')+" -> "+name+"."+(i+1)+".A.N.v -> "+pnum+" ) [] ";
		    bodyArg=bodyArg+result;
		  }
		else
		  {
		    vType="";
		    vSort="";
		    
		    //actual argument type
		    if(argCsp_type.indexOf("t")==-1)
		      {
			bodyArg1=argCsp_type;
			bodyArg2=argCsp_type;
			vType="{ "+argCsp_type+" }";
		      }
		    else
		      {
			bodyArg1=argCsp_type.substring(0,argCsp_type.indexOf("t"));
			bodyArg2=argCsp_type.substring(argCsp_type.indexOf("t")+1);
			vType="Numbers"+argCsp_type.replace('-','_');
		      }
		    
		    //function arguement type
		    if(fun_arg_type.indexOf("t")==-1)
		      {
			LevelArg=fun_arg_type;
			LevelVar=fun_arg_type;
			vSort="{ "+fun_arg_type+" }";
		      }
		    else
		      {
			LevelArg=fun_arg_type.substring(0,fun_arg_type.indexOf("t"));
			LevelVar=fun_arg_type.substring(fun_arg_type.indexOf("t")+1);
			vSort="Numbers"+fun_arg_type.replace('-','_');
		      }
		    
		    String warningGuard="";
		    if(MyParser.Semi.equals("true"))
		      warningGuard="Update!Rank("+LevelArg+","+LevelVar+",v) -> ";
		   
		    // Mismatched types relay the reply through cast, using the argument's bounds in
		    // ND.GREAT and ND.LESS and the parameter's bounds in the Update!Rank guard.
		    bodyArg=bodyArg+" ( "+name+"."+(i+1)+".Q.q -> Q"+(i+1)+".q -> A"+(i+1)+".N?v: "+vType+" -> (let a1=cast("+bodyArg1+","+bodyArg2+","+LevelArg+","+LevelVar+",v) within if (card(a1)==1) then ( "+name+"."+(i+1)+".A.N?va1:a1 -> "+pnum+" ) else ( []va1:a1 @ if (va1==Plus) then ("+warningGuard+"ND.GREAT."+bodyArg2+" -> "+name+"."+(i+1)+".A.N.va1 -> "+pnum+" ) else (if (va1==Minus) then ("+warningGuard+"ND.LESS."+bodyArg1+" -> "+name+"."+(i+1)+".A.N.va1 -> "+pnum+" ) else ("+warningGuard+"ND.NUMBER.va1 -> "+name+"."+(i+1)+".A.N.va1 -> "+pnum+" ) ) ) ) ) [] ";
		  }
	      }

	    // The trailing SKIP ends the chain of [] branches, so pnum may also terminate.
	    writer.println(pnum+" = "+bodyArg+" SKIP");

	    // The composition sends the context's request, runs pnum, then waits for done on name.0.A
	    // before its own A0.done.
	    String whole_P=cnum+" = "+bodyArg_M+" ( ( Q0.run -> "+name+".0.Q.run -> "+pnum+" ) ; ( "+name+".0.A.done -> A0.done -> SKIP ) ) "+bodyArg_H; 

	    String whole_C=cspnum+" = SKIP [] ( ( Q0.run -> "+name+".0.Q.run -> "+pnum+" ) ; ( "+name+".0.A.done -> A0.done -> "+cspnum+" ) ) ";

	    // The M variant wraps the recursive C process instead of a single run.
	    String whole_M=cnum.replace('P','M')+" = "+bodyArg_M+cspnum+bodyArg_H;

	    writer.println(whole_P);
	    writer.println(whole_C);
	    writer.println(whole_M);
	    writer.flush();

	    // The recorded type is VOID, as checked on entry to this branch.
	    protab.put(cnum,(String)types.get(0));

	    stack[++top]=cnum;
	  }
	else
	  {
	    throw new Error("Invalid Type Checking in Call Node");
	  }
      }
    
  }
}
