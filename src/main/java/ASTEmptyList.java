/*
 * Both interpret overloads push the same empty csps list; the second one ignores temp.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTEmptyList extends SimpleNode {

    ArrayList csps = new ArrayList();

    public ASTEmptyList(int id) {
	super(id);
    }

    public ASTEmptyList(MyParser p, int id) {
	super(p,id);
    }

    public void interpret(PrintWriter out) {
	stack[++top] = csps;
    }

  public void interpret(PrintWriter out, ArrayList temp) {
    stack[++top] = csps;
  }
}
