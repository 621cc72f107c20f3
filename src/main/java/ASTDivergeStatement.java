/*
 * Turns a diverge statement into P and M processes that are both STOP, typed VOID.
 */
import java.io.PrintWriter;

/**
 *  DIVERGE Statement
 */
public class ASTDivergeStatement extends SimpleNode {

  ASTDivergeStatement(int id) {
    super(id);
  }

  public void interpret(PrintWriter out){
    String id = "P" + num;
    
    out.println(id + " = STOP");
    out.println(id.replace('P','M') + " = STOP");
    out.flush();

    protab.put(id, "VOID");
    stack[++top] = id;
    num++;

  }
}
