/*
 * Generates CSP definitions for a strict greater-than test between two numeric expressions. It
 * follows the same steps as ASTGENode but calls greater instead of greatereq. interpretDecl visits
 * the children and pushes BOOL. interpret interprets both operands, checks their protab types and
 * prints the P, C and M definitions. It then replaces the two operand names on the stack with the
 * new BOOL process name.
 */
import java.io.PrintWriter;

public class ASTGTNode extends SimpleNode {

    ASTGTNode(int id) {
        super(id);
    }
    
    public void interpretDecl(PrintWriter r) {
        int children = jjtGetNumChildren();

        for (int i=0; i<children; i++) {
            ((SimpleNode)jjtGetChild(i)).interpretDecl(r);
        }
        stack[++top] = "BOOL";
    }

    public void interpret(PrintWriter r) {
        ((SimpleNode)(jjtGetChild(0))).interpret(r);
        ((SimpleNode)(jjtGetChild(1))).interpret(r);
        
        String newproc = "P" + num;
        
        String exp1name = (String) stack[top-1];
        String exp2name = (String) stack[top];
        
        String exp1type = (String)protab.get(exp1name);
        String exp2type = (String)protab.get(exp2name);
        
        // protab must hold a type for both names; a BOOL or VOID operand is refused with an Error,
        // leaving the stack and num untouched.
        if ((exp1type.equals("BOOL")) || (exp1type.equals("VOID")) || 
                (exp2type.equals("BOOL")) || (exp2type.equals("VOID")))
        {
                throw new Error ("Invalid Type Checking in Mod Node");
        }
        
        else
        {
                String lower1,upper1,range1,lower2,upper2,range2;
                // set ranges
                if (exp1type.indexOf("t") == -1)
                {
                        // A single value acts as a range of one, with lower and upper the same
                        // value.
                        lower1 = exp1type;
                        upper1 = exp1type;
                        range1 = "{ " + exp1type + " }";
                }
                else
                {
                        // The bounds keep their sign while the set name swaps - for _; e.g. 1t4
                        // gives lower 1, upper 4 and the set Numbers1t4.
                        lower1 = exp1type.substring(0,exp1type.indexOf("t"));
                        upper1 = exp1type.substring(exp1type.indexOf("t")+1);
                        range1 = "Numbers" + exp1type.replace('-','_');
                }
                
                if (exp2type.indexOf("t") == -1)
                {
                        lower2 = exp2type;
                        upper2 = exp2type;
                        range2 = "{ " + exp2type + " }";
                }
                else
                {
                        lower2 = exp2type.substring(0,exp2type.indexOf("t"));
                        upper2 = exp2type.substring(exp2type.indexOf("t")+1);
                        range2 = "Numbers" + exp2type.replace('-','_');
                }
                
                if (functionrec)
                        newproc = newproc + "(n" + funargs;
                // define semiring end
                String tailbit = "ND.BOOL?va1:a1 -> A0.B.va1 -> SKIP";
                // tailbit ends the single-shot process with SKIP after the chosen answer;
                // tailbitcase returns to the C controller instead, so it can answer again.
                String tailbitcase = "ND.BOOL?va1:a1 -> A0.B.va1 -> " + newproc.replace('P','C');
                if (MyParser.Semi.equals("true"))
                {
                        tailbit = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank(" + 
                                lower1 + "," + upper1 + ",v1) -> " + tailbit + " ) else ( " +
                                "Update!Rank(" + lower2 + "," + upper2 + ",v2)  -> " + tailbit + " )";
                                            
                        tailbitcase = " if (member(v1,{Z,Plus,Minus})) then ( Update!Rank(" + 
                                lower1 + "," + upper1 + ",v1) -> " + tailbitcase + " ) else ( " +
                                "Update!Rank(" + lower2 + "," + upper2 + ",v2) -> " + tailbitcase + " )";
                            
                }
                
                // Define Process and Case
                String P_def = newproc + " = " + exp1name + " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (" 
                        + exp2name + " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";
                
                // greater yields a set a1 of candidate answers; when a1 has exactly one member it
                // is sent on A0 at once, otherwise tailbit chooses among the members.
                String M_def = P_def + 
                        "(Q0.q -> Q1.q -> A1.N?v1:" + range1 + " -> Q2.q -> A2.N?v2:" + range2 + 
                        " -> (let a1=greater(" + lower1 + "," + upper1 + "," + lower2 + "," + upper2 +
                        ",v1,v2) within if (card(a1)==1) then ( A0.B?va1:a1 -> SKIP)" +
                        " else ( " + tailbit + " )  )" +
                        " ) \\ {|Q2,A2|}"+ ") \\ {|Q1,A1|}";
                        
                // The C controller offers SKIP as an alternative at every round, so it may stop
                // between queries or loop to answer another comparison.
                String C_def = newproc.replace('P','C') + " = SKIP [] ( Q0.q -> Q1.q -> A1.N?v1:" + range1 + 
                        " -> Q2.q -> A2.N?v2:" + range2 + 
                        " -> (let a1=greater(" + lower1 + "," + upper1 + "," + lower2 + "," + upper2 +
                        ",v1,v2) within if (card(a1)==1) then ( A0.B?va1:a1 -> " + newproc.replace('P','C') +
                        ") else ( " + tailbitcase + " )  ) )";
                        
                // M_case runs the operands' M processes, renamed onto Q1/A1 and Q2/A2, in parallel
                // with the C controller and hides those channels. Only Q0, A0 and the tail events
                // stay visible.
                String M_case = newproc.replace('P','M') + " = " + exp1name.replace('P','M') + 
                        " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( " + exp2name.replace('P','M') + 
                        " [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|] "  + newproc.replace('P','C') + 
                        " \\ {|Q2,A2|} ) \\ {|Q1,A1|}";
                        
                // write definitions to file
                r.println(M_def);
                r.println(C_def);
                r.println(M_case);
                r.flush();
                // Enclosing nodes read this BOOL entry when they type-check this result.
                protab.put(newproc,"BOOL");
                stack[--top] = newproc;
                // Advancing num keeps the next node's P, C and M names distinct.
                num++;
                
        }
    } 
}
