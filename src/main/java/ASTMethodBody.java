/*
 * Translates a method body into one CSPm process and leaves its name on the stack; an empty body
 * pushes "EMPTY" instead.
 */
import java.io.PrintWriter;

public 
class ASTMethodBody extends SimpleNode {

  ASTMethodBody(int x) { super(x); }
  
    //The Phase 3
    public void interpret(PrintWriter out) {
	String Body = "";
	String proc = "P"+num; 
	num = num+1; 
	int flag = 0; 
	int n = jjtGetNumChildren();
	if (n == 0) 
	    stack[++top] = "EMPTY"; 
	else { 
	    for (int i1 = 0; i1 < n; i1++) 
		((SimpleNode) jjtGetChild(i1)).interpretDecl(out); 
	    // Walking backwards, P entries are sequenced with " ; ". Other entries, e.g. "UN(x,0,S)",
	    // run in parallel with the body so far, with channel "x" hidden.
	    for (int i=n-1; i >= 0; i--) {
		((SimpleNode) jjtGetChild(i)).interpret(out); 
		String s = (String) stack[top--];
		if ((flag == 0) && (s.startsWith("P"))) {
		    Body = s + Body; flag = 1;
		}
		else
		    if (flag ==1) 
			if (s.startsWith("P")) {
			    Body = s+" ; "+Body; 
			}
			else {
			    String s1 = s.substring(s.indexOf("(")+1,s.indexOf(",")); 
			    Body = " (( "+Body+" [|{|Q,A,"+s1+"|}|] (Q.run -> "+s+")) \\ {|"+s1+"|})"; 
			}
	    }
	    stack[++top] = proc;
	    out.println(proc+" = "+Body);
	    out.flush();
	}
    }
}
