/*
 * Pushes one empty types list for a context with no formals, the same list object on every call to
 * this node.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTEmptyFormalCtxList extends SimpleNode {

  ArrayList types;

  public ASTEmptyFormalCtxList(int id) {
    super(id);
    types = new ArrayList();
  }
  
  public ASTEmptyFormalCtxList(MyParser p, int id) {
    super(p, id);
    types = new ArrayList();
  }

  public void interpret(PrintWriter out) {

    stack[++top] = types;
  }

  
}
