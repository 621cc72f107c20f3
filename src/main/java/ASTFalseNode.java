/*
 * interpretDecl pushes BOOL; interpret prints a P process that answers false once and an M process
 * that answers false repeatedly or ends with SKIP.
 */
import java.io.PrintWriter;

/**
 *  false
 */
public class ASTFalseNode extends SimpleNode {
  
  ASTFalseNode(int id) {
    super(id);
  }

  public void interpretDecl(PrintWriter out){
    stack[++top] = "BOOL";
  }

  public void interpret(PrintWriter out){
    String id = "P" + num;

    out.println(id + " = Q0.q -> A0.B.false -> SKIP");
    out.println(id.replace('P','M') + " = SKIP [] ( Q0.q -> A0.B.false -> " + id.replace('P','M') + " )");
    out.flush();

    num++;
    stack[++top] = id;
    protab.put(id, "BOOL");
  }

}
