/*
 * Prints the fixed preamble of the CSPm script, then translates the program tree beneath it. The
 * preamble loads functions.csp and declares buffer processes that answer reads and accept writes
 * of a boolean or numeric value. It also declares a memory process Mem whose events come from
 * MyParser.Property, so that value must be set before interpret runs.
 */
import java.io.PrintWriter;

public
class ASTMainProgram extends SimpleNode {
    
    ASTMainProgram(int x) { super(x); } 
    
    public void interpret(PrintWriter out) { 

        out.println("include \"functions.csp\"");
        out.println("transparent diamond, sbisim, normal");
        out.println();

        out.println("UB(in,v) = (in.A.B!v -> UB(in,v)) [] (in.Q.writeB?v1 -> UB(in,v1)) [] SKIP");
        out.println("RTUB(in,v) = (in.A.B!v -> RTUB(in,v)) [] (in.Q.writeB?v1 -> RTUB(in,v1)) [] SKIP");
        out.println();
        out.println("UN(in,v,S) = (in.A.N!v -> UN(in,v,S)) [] (in.Q.writeN?v1:S -> UN(in,v1,S)) [] SKIP");
        out.println("RTUN(in,v,S) = (in.A.N!v -> RTUN(in,v,S)) [] (in.Q.writeN?v1:S -> RTUN(in,v1,S)) [] SKIP");
        out.println();
        out.println("Mem = (Update?v -> Mem1(v)) [] ([]w:{|"+MyParser.Property+"|}@w -> Mem) [] ([]w:{|OUB|}@w -> Mem) [] SKIP");
        out.println("Mem1(v) = (Update?v1 -> Mem1(v)) [] ([]w1:{|"+MyParser.Property+"|}@w1 -> What!v -> Mem1(v)) [] ([]w1:{|OUB|}@w1 -> What!v -> Mem1(v))[] SKIP");
        out.println();
        out.flush();    	
	
    	int n = jjtGetNumChildren();
	
    	// Children are translated in order, so the first child's definitions are printed before
    	// the second's.
    	if (n == 1) 
            // only one child
            ((SimpleNode) jjtGetChild(0)).interpret(out);
    	else {
            // normal case
            ((SimpleNode) jjtGetChild(0)).interpret(out);
            ((SimpleNode) jjtGetChild(1)).interpret(out);
    	}
    }
}
