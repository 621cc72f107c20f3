/*
 * Turns a call expression into CSP process definitions written to the writer, and in a separate
 * declaration pass collects argument types. interpretDecl pops one type per argument off the
 * shared stack, widens the ranges stored in preFun and pushes the call's result type. interpret
 * tries four cases in order: a self-call inside the recursive function being built, a predefined
 * function in funtab, a rec function in recfuntab, and a context function in contextab; any other
 * name throws an Error. Each case first interprets the argument list child, which leaves a list of
 * process names on the stack, and ends by registering a result process in protab and pushing its
 * name.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTCallExpr extends SimpleNode {
	String type;
	String name;
	/**
	 * Scratch state for interpret: csps holds the argument process names, types holds the matched
	 * table entry and processes holds the predefined function's parameter process names.
	 */
	ArrayList csps;
    ArrayList types;
    ArrayList processes;

    public ASTCallExpr(int id) {
	super(id);
    }

    public ASTCallExpr(MyParser p, int id) {
    	super(p, id);
    }
    
    /**
     * Type pass: the merged per-argument types are stored under the call's name in preFun, so
     * repeated calls to one function share a single list.
     */
    public void interpretDecl(PrintWriter writer)
    {
    	ArrayList list = new ArrayList();
    	boolean flag = false;
    	String lower = "";
    	String upper = "";
    	
		if (preFun.containsKey(name))
		{
			// A name already in preFun switches the loop from appending types to merging them with
			// the stored ones.
			flag = true;
			list = (ArrayList)preFun.get(name);
		}
    	
    	String type_in_list = null;
    	String type = null;
    	
    	// Each argument of the list child leaves one type string on the shared stack, and it is
    	// popped straight away so the stack depth is the same after every argument.
    	Node args = jjtGetChild(0);
    	int size = args.jjtGetNumChildren();    	
    	for (int i = 0; i < size; ++i)
    	{
    		args.jjtGetChild(i).interpretDecl(writer);
        	type = (String)stack[top--];
        	
    		// Types of the form INT followed by a bound become a range from zero, so "INT7" turns
    		// into "0t7".
    		if (type.startsWith("INT"))
			{
    			type = "0t" + type.substring(3);
			}    			    		
    		
    		if (flag == true)
    		{
	    		// This indexes the list by argument position, so the stored list must have at
	    		// least as many entries as this call has arguments.
	    		type_in_list = (String)list.get(i);	    		
    			if (type_in_list.indexOf("t") != -1)
    			{
	    			// "Z" stands for no known range; an existing range wins over "Z", and a "Z"
	    			// or "BOOL" already stored is replaced by the new type.
	    			if (type.equals("Z") == true) {
	    				type = type_in_list;
	    			}
	    			else {
	        			// Ranges are written as lower, "t", upper; with "0t5" stored and "-2t3"
	        			// found, lower drops to -2 and upper stays 5, giving "-2t5".
	        			lower = type_in_list.substring(0, type_in_list.indexOf("t"));
	    				upper = type_in_list.substring(type_in_list.indexOf("t") + 1);
	    				
	        			String l = type.substring(0, type.indexOf("t"));
	    				String u = type.substring(type.indexOf("t") + 1);
	    				
	    				if (Integer.parseInt(l) < Integer.parseInt(lower)) {
	    					lower = l;
	    				}
	    				
	    				if (Integer.parseInt(u) > Integer.parseInt(upper)) {
	    					upper = u;
	    				}
	    				
	    				type = lower + "t" + upper;
	    			}
    			}
    			// The merged type replaces argument i's entry of the stored list in place.
    			list.set(i, type);
    			continue;
    		}
    		
    		// On the first call under this name the types are appended in argument order.
    		list.add(type);
    	}
    	
    	preFun.put(name, list);
    	// The call leaves its result type: a context function's, method's or rec function's declared
    	// one, otherwise "Z".
    	stack[++top] = contextab.containsKey(name) ? (String)((ArrayList)contextab.get(name)).get(0)
    		: funenv.containsKey(name) ? (String)funenv.get(name) : "Z";
    }

	/**
	 * Code pass: writes the process definitions for this call and leaves on the stack the name of
	 * the process that yields its result.
	 */
	public void interpret(PrintWriter writer)
  	{
  		String left = "";
  		String lhs = "";
  		String rhs = "";
  		String type1 = "";
  		String type2 = "";
  		String csp = "";
  		String lower = "";
  		String upper = "";
  		String restrict = "";
  		
  		if (functionrec && function.equals("P" + name) == true)
  		{
  			name = "P" + name;
  			
  			// The argument list child leaves an ArrayList of argument process names, which is
  			// popped here.
  			jjtGetChild(0).interpret(writer);
            csps = (ArrayList) stack[top--];
  			
  			String input = "";
  	  		
  	  		for (int i = 0; i < csps.size(); ++i)
  	  		{
  	  			// The last argument closes the list, so arguments "a","b" give ",a,b)" and the
  	  			// reference reads "Pf(n,a,b)". With no arguments it reads "Pf(n)".
  	  			if (i+1 == csps.size()) {
  	  				input = input + ("," + (String)csps.get(i) + ")");
  	  			}
  	  			else {
  	  				input = input + (",") + (String)csps.get(i);
  	  			}
  	  		}
  			
  	  		if (csps.size() == 0) input = ")";
  			String funcproc = name + "(n" + input;

  			// Registering the reference in protab lets enclosing nodes look up its type like that
  			// of any other process.
  			protab.put(funcproc, functiont);

  			stack[++top] = funcproc;
  		}
  		else if (funtab.containsKey(name)) // Predefined function
  		{
  			// The first two entries of a predefined function's list are the result process name and
  			// the return type; each parameter type follows from index 2 on.
  			types = (ArrayList) funtab.get(name);
  			
  			String returntype = (String) types.get(1);
  			String returnname = (String) types.get(0);
  			
  			jjtGetChild(0).interpret(writer);
            csps = (ArrayList) stack[top--];
            
            processes = (ArrayList) paramprocs.get(name);
            
            // One iteration per parameter process; csps and types must each hold enough entries
            // for every index used, or get throws.
            for (int i=0; i< processes.size(); ++i)
            {
            	left = (String) csps.get(i);
            	csp = (String) processes.get(i);
            	type2 = (String) types.get(i + 2);
            	
        		if (protab.containsKey(left))
        		{
            		type1 = (String) protab.get(left);
        		}
        		
        		// A VOID or BOOL parameter, or one whose type equals the argument's, needs no
        		// conversion, so the parameter process and its M mirror are defined as the
        		// argument's.
        		if (type2.equals("VOID") || type2.equals("BOOL") || type2.equals(type1))
        		{
                	writer.println(csp + " = " + left);
        			writer.println(csp.replace('P', 'M') + " = " + left.replace('P', 'M'));
        			continue;
        		}
        		
    			// A single value serves as both bounds; "-2t5" splits into lower "-2" and upper
    			// "5".
    			if (type2.indexOf("t") == -1)
    			{
    				lower = type2;
    				upper = type2;
    			}
    			else {
    				
    				lower = type2.substring(0, type2.indexOf("t"));
    				upper = type2.substring(type2.indexOf("t") + 1);
    			}
    			
    			if (type1.indexOf("t") == -1)
    			{
    				lhs = type1;
    				rhs = type1;
    				restrict = "{ " + type1 + " }";
    			}
    			else {
    				lhs = type1.substring(0, type1.indexOf("t"));
    				rhs = type1.substring(type1.indexOf("t") + 1);
    				// The value set name swaps '-' for '_', so "-2t5" becomes Numbers_2t5; a lone
    				// value such as 3 becomes { 3 }.
    				restrict = "Numbers" + type1.replace('-', '_');
    			}
    			type1 = restrict;
    			
    			String update = "";
        		
    	        // With MyParser.Semi set to "true", each converted answer is preceded by an
    	        // Update!Rank event over the argument range.
    	        if (MyParser.Semi.equals("true")) {
    	        	update = "Update!Rank(" + lhs + "," + rhs + ",v) -> ";
    	        }
    			
    			// The head runs the argument with Q0/A0 renamed to Q1/A1 and hidden, beside a
    			// controller that relays a query, receives v from the argument's set and casts it
    			// from the argument range to the parameter range; a single result is passed on
    			// directly, otherwise each candidate is offered behind an ND event naming the
    			// bound crossed or the number chosen.
    			String head = csp + " = " + left + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( Q0.q -> Q1.q -> A1.N?v:" + restrict
    					+ " -> (let a1=cast(" + lhs + "," + rhs + "," + lower + "," + upper + ",v) within if (card(a1)==1)"
    					+ " then ( A0.N?va1:a1 -> SKIP ) else ( []va1:a1 @ if (va1==Plus) then ("
    					+ update + "ND.GREAT." + upper + " -> A0.N.va1 -> SKIP ) else (if (va1==Minus) then ("
    					+ update + "ND.LESS." + lower + " -> A0.N.va1 -> SKIP ) else ("
    					+ update + "ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) ) ) ) ) \\ {|Q1,A1|} ";

    			// replace changes every 'P', so a process named P12 gives C12.
    			csp = csp.replace('P', 'C');

    			StringBuffer spec = new StringBuffer();

    			// The C process is the same controller made recursive, with SKIP offered as an
    			// alternative so it can stop between queries.
    			spec.append(csp + " = SKIP [] ( Q0.q -> Q1.q -> A1.N?v:" + restrict
    					+ " -> (let a1=cast(" + lhs + "," + rhs + "," + lower + "," + upper + ",v) within if (card(a1)==1)"
    					+ " then ( A0.N?va1:a1 -> " + csp + " ) else ( []va1:a1 @ if (va1==Plus) then ("
    					+ update + "ND.GREAT." + upper + " -> A0.N.va1 -> " + csp + " ) else (if (va1==Minus) then ("
    					+ update + "ND.LESS." + lower + " -> A0.N.va1 -> " + csp + " ) else ("
    					+ update + "ND.NUMBER.va1 -> A0.N.va1 -> " + csp + " ) ) ) ) )");
    					
    			writer.println(spec.toString());
    			writer.println(head);
    			
           		spec = new StringBuffer();
        		// The M process composes the argument's mirror with the C controller, giving a
        		// mirror of the converted parameter.
        		spec.append(csp.replace('C', 'M') + " = " + left.replace('P', 'M'));
        		spec.append(" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] " + csp);
        		spec.append(" \\ {|Q1,A1|}");
        		
               	writer.println(spec.toString());
  		    }
            writer.flush();
            
            // The predefined function's result process is registered under its declared return
            // type.
            protab.put(returnname, returntype);
  			
  			stack[++top] = returnname;
  		}
  		else if (recfuntab.containsKey("P" + name)) {
  			name = "P" + name;
  			
  			types = (ArrayList) recfuntab.get(name);
  			
  			// The stored first entry is the leading argument text; with entry "x" and argument P3,
  			// a call to f reads "Pf(x,P3)".
  			String input = (String) types.get(0);
  			
  			String type_arg = (String) types.get(1);
  			
  			jjtGetChild(0).interpret(writer);
            csps = (ArrayList) stack[top--];
  			
  	  		for (int i = 0; i < csps.size(); ++i)
  	  		{
  	  			input = input + ("," + (String)csps.get(i));
  	  		}
  	  		
  	  		input = input + ")";
  			
  			String funcproc = name + "(" + input;

  			protab.put(funcproc, type_arg);

  			stack[++top] = funcproc;
  		}
  		else if (contextab.containsKey(name)) // Function call
  		{
  			// Entry 0 is the return type and the entries from 1 on are the parameter types, one
  			// per argument.
  			types = (ArrayList) contextab.get(name);

  			String type_arg = (String) types.get(0);
  			
  			if (type_arg.equals("VOID")) {
  				throw new Error("Invalid Type Checking in CallExpr Node");
  			}
  			
  			jjtGetChild(0).interpret(writer);
            csps = (ArrayList) stack[top--];
  			
  			String type1_tmp = "VOID";
  			String call_proc = "";
  			String left_paren = "";
  			String parentheses = "";
  			// Two fresh numbers are taken, the first naming the context process and the second the
  			// result, C and M processes, so num advances by two.
  			String func_call = "P" + num;
  			String ret_proc = "";
  			String mirror = "";
  			String context = "";
  			
  			num++;
  			
  			String func_ret = "P" + num;
  			String child = "C" + num;
  			
  			num++;

  			// One iteration per parameter; csps needs at least that many entries.
  			for (int i = 0; i < types.size() - 1; ++i)
  			{
  				type2 = (String) types.get(i+1);
  				type1 = (String) csps.get(i);
  				// An argument absent from protab is treated as VOID.
  				type1_tmp = "VOID";
  				
          		if (protab.containsKey(type1))
        		{
        			type1_tmp = (String) protab.get(type1);
        		}
          		
  				// Each argument's mirror has Q0/A0 renamed to Qi/Ai and runs in parallel around
  				// what follows; for arguments P3 and P4 the text opens M3 on Q1/A1, then M4 on
  				// Q2/A2, and parentheses hides Q2/A2 before Q1/A1.
  				call_proc = call_proc + " ( " + type1.replace('P', 'M') + " [[Q0<-Q"
  						+ (i+1) + ",A0<-A" + (i+1) + "]] [|{|Q"
  						+ (i+1) + ",A" + (i+1) + "|}|] ";
  				parentheses = " \\ {|Q" + (i+1)
  						+ ",A" + (i+1) + "|} ) " + parentheses;
  				
  				// Each branch lets the function ask for argument i on name.i.Q, forwards the
  				// request on Qi and relays the answer back on name.i.A before looping to the
  				// context process; VOID uses run/done, while BOOL and equal types relay the value
  				// unchanged.
  				if (type2.equals("VOID") && type1_tmp.equals("VOID")) {
  					context = context + " ( " + name + "." + (i+1) + ".Q.run -> Q"
  							+ (i+1) + ".run -> A" + (i+1) + ".done -> " + name + "."
  							+ (i+1) + ".A.done -> " + func_call + " ) [] ";
  				}
  				else if (type2.equals("BOOL") && type1_tmp.equals("BOOL")) {
  					context = context + " ( " + name + "." + (i+1) + ".Q.q -> Q"
  							+ (i+1) + ".q -> A" + (i+1) + ".B?v -> " + name + "."
  							+ (i+1) + ".A.B.v -> " + func_call + " ) [] ";
  				}
          		else if (type1_tmp.equals(type2))
          		{
	    			context = context + " ( " + name + "." + (i+1) + ".Q.q -> Q" + (i+1) + ".q -> A" + (i+1)
	    					+ ".N?v:Numbers" + type2.replace('-', '_') + " -> "
	    					+ name + "." + (i+1) + ".A.N.v -> " + func_call + " ) [] ";	
          		}
          		else {
          			// Differing numeric types go through cast, with the argument range first and
          			// the parameter range second, using the same Plus/Minus/number branching as
          			// for predefined functions.
          			String restrict1 = "";
          			
        			if (type1_tmp.indexOf("t") == -1)
        			{
        				lower = type1_tmp;
        				upper = type1_tmp;
        				restrict1 = "{ " + type1_tmp + " }";
        			}
        			else {
        				
        				lower = type1_tmp.substring(0, type1_tmp.indexOf("t"));
        				upper = type1_tmp.substring(type1_tmp.indexOf("t") + 1);
        				restrict1 = "Numbers" + type1_tmp.replace('-', '_');
        			}
        			
        			if (type2.indexOf("t") == -1)
        			{
        				lhs = type2;
        				rhs = type2;
        				restrict = "{ " + type2 + " }";
        			}
        			else {
        				lhs = type2.substring(0, type2.indexOf("t"));
        				rhs = type2.substring(type2.indexOf("t") + 1);
        				restrict = "Numbers" + type2.replace('-', '_');
        			}
        			
        			String update = "";
            		
        	        if (MyParser.Semi.equals("true")) {
        	        	update = "Update!Rank(" + lhs + "," + rhs + ",v) -> ";
        	        }
        			
        			context = context + " ( " + name + "." + (i+1) + ".Q.q -> Q" + (i+1) + ".q -> A" + (i+1)
        					+ ".N?v:" + restrict1 + " -> (let a1=cast(" + lower + ","
        					+ upper + "," + lhs + "," + rhs + ",v) within if (card(a1)==1)"
        					+ " then ( " + name + "." + (i+1) + ".A.N?va1:a1 -> " + func_call + " ) else ( []va1:a1 @ if (va1==Plus) then ("
        					+ update + "ND.GREAT." + upper + " -> " + name + "." + (i+1) + ".A.N.va1 -> " + func_call + " ) else (if (va1==Minus) then ("
        					+ update + "ND.LESS." + lower + " -> " + name + "." + (i+1) + ".A.N.va1 -> " + func_call + " ) else ("
        					+ update + "ND.NUMBER.va1 -> " + name + "." + (i+1) + ".A.N.va1 -> " + func_call + " ) ) ) ) ) [] ";
          		}
  			}
  			
  			// Every branch ends in " [] ", so the trailing SKIP completes the choice, and a
  			// function without parameters gets a context of just SKIP.
  			left_paren = " SKIP";
  			
  			writer.println(func_call + " = " + context + left_paren);
  			
  			// The result process asks the function on name.0, runs the context process to serve
  			// argument requests until it takes SKIP, then reads the answer and passes it out on
  			// A0; BOOL answers use B, others use N over the return type's set.
  			if (type_arg.equals("BOOL"))
  			{
  		    	String right_paren = "";
  		    	
  		    	right_paren = " ( ( Q0.q -> " + name + ".0.Q.q -> " + func_call + " ) ; ( " + name +
  		    			".0.A.B?v -> A0.B.v -> SKIP ) ) ";
  				
  				ret_proc = func_ret + " = " + call_proc + right_paren + parentheses;
  				
  				// The C variant offers SKIP first and loops back to C instead of ending; the M
  				// process reuses this body inside the same argument nesting.
  				context = " SKIP [] ( ( Q0.q -> " + name + ".0.Q.q -> " + func_call + " ) ; ( " + name +
  		    			".0.A.B?v -> A0.B.v -> " + child + " ) ) ";

          		mirror = func_ret.replace('P', 'M') + " = " + call_proc + context + parentheses;
  			}
  			else {
  				String restrict2;
  				
  				if (type_arg.indexOf("t") == -1)
  				{
  					restrict2 = "{ " + type_arg + " }";
  				}
  				else {
  					restrict2 = "Numbers" + type_arg.replace('-', '_');
  				}
  				
	  			String right_paren = "";
	  	    	
	  	    	right_paren = " ( ( Q0.q -> " + name + ".0.Q.q -> " + func_call + " ) ; ( " + name +
	  	    			".0.A.N?v:" + restrict2 + " -> A0.N.v -> SKIP ) ) ";
	  			
	  			ret_proc = func_ret + " = " + call_proc + right_paren + parentheses;
	  			
	  			context = " SKIP [] ( ( Q0.q -> " + name + ".0.Q.q -> " + func_call + " ) ; ( " + name +
	  					".0.A.N?v:" + restrict2 + " -> A0.N.v -> " + child + " ) ) ";

          		mirror = func_ret.replace('P', 'M') + " = " + call_proc + context + parentheses;
  			}
  			
  			writer.println(ret_proc);
  			writer.println(child + " =" + context);
  			writer.println(mirror);
  			writer.flush();
  			
  			// The result process is typed by the return type so that callers can look it up in
  			// protab.
  			protab.put(func_ret, type_arg);
  			
  			stack[++top] = func_ret;
  		}
  		else
  		{
  			// Names found in none of the four tables are rejected.
  			throw new Error("Invalid Type Checking in CallExpr Node");
  		}
  	}
}
