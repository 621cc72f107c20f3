/*
 * Pushes its stored result type onto the shared stack when interpreted.
 */
import java.io.PrintWriter;

public class ASTResult extends SimpleNode {
  String type;

  ASTResult(int i) {
    super(i);
  }

  public void interpret(PrintWriter writer) {
    stack[++top] = type;
  }
}
