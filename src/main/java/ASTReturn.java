/*
 * Visits all children in the declaration pass; when interpreted, it replaces its child's stack
 * result with the same text prefixed by "R", so "P4" becomes "RP4".
 */
import java.io.PrintWriter;

public class ASTReturn extends SimpleNode {

  ASTReturn(int i) {
    super(i);
  }

  public void interpretDecl(PrintWriter writer) {
    int n = jjtGetNumChildren();
    for (int i = 0; i < n; i++)
      ((SimpleNode) jjtGetChild(i)).interpretDecl(writer);
  }

  public void interpret(PrintWriter writer) {
    String value;
    ((SimpleNode) jjtGetChild(0)).interpret(writer);
    value = (String) stack[top--];
    stack[++top] = "R" + value;
  }
}
