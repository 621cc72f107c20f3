/*
 * Emits CSP text for an abort statement: a SKIP helper, a one-shot abort process and its
 * repeatable M twin, then records the result as VOID and pushes its name.
 */
import java.io.PrintWriter;

public class ASTAbortStatement extends SimpleNode {

  ASTAbortStatement(int id) {
    super(id);
  }

  public void interpret(PrintWriter w){

    String P0="P"+num;
    w.println(P0+" = SKIP");
    num++;
    
    String P="P"+num;
    w.println(P+" = ( ( Q0.run"+" -> abort.Q.run"+" -> "+P0+") ; ( abort.A.done"+" -> A0.done"+" -> SKIP ) )");
    w.println(P.replace('P','M')+" = SKIP [] ( ( Q0.run"+" -> abort.Q.run"+" -> "+P0+" ) ; ( abort.A.done"+" -> A0.done"+" -> "+P.replace('P','M')+" ) )");
    w.flush();
    protab.put(P,"VOID");
    stack[++top] = P;
    num++;
  }

}
