/*
 * Pushes an empty names list and then an empty types list, two slots in all, the same way a formal
 * list leaves its names and types.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

public class ASTEmptyFormalList extends SimpleNode {

  ArrayList names;
  ArrayList types;

  public ASTEmptyFormalList(int id) {
    super(id);
    names = new ArrayList();
    types = new ArrayList();
  }
  
    public ASTEmptyFormalList(MyParser p, int id) {
    super(p, id);
    names = new ArrayList();
    types = new ArrayList();
  }

  public void interpret(PrintWriter out) {

    stack[++top] = names;
    stack[++top] = types;
  }

  
}
