/*
 * Passes the declaration pass to every child but interprets only the first, leaving that child's
 * result on the shared stack.
 */
import java.io.PrintWriter;

public class ASTRest extends SimpleNode {

  public ASTRest(int i) {
    super(i);
  }

  public ASTRest(MyParser p, int i) {
    super(p, i);
  }

  public void interpretDecl(PrintWriter writer) {
    int n = jjtGetNumChildren();
    for (int i = 0; i < n; i++)
      ((SimpleNode) jjtGetChild(i)).interpretDecl(writer);
  }

  public void interpret(PrintWriter writer) {
    ((SimpleNode) jjtGetChild(0)).interpret(writer);
  }
}
