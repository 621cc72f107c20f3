import java.io.PrintWriter;

/* All AST nodes must implement this interface. It provides basic
   machinery for constructing the parent and child relationships
   between nodes, and the interpret passes that the nodes call on
   each other. */
public interface Node 
{
  /* Called after the node has been made the current node. */
  public void jjtOpen();

  /* Called after all the child nodes have been added. */
  public void jjtClose();

  /**
   * The parent link is separate from the child list, so a tree built by hand needs both sides set
   * to stay consistent.
   */
  public void jjtSetParent(Node n);
  public Node jjtGetParent();

  /* Adds its argument to the node's list of children. */
  public void jjtAddChild(Node n, int i);

  /* Returns a child node, numbered from 0, left to right. */
  public Node jjtGetChild(int i);

  /* Returns the number of children the node has. */
  public int jjtGetNumChildren();

  /**
   * The interpret passes write to the given writer; nodes call them on each other, so one call on
   * a node covers its subtree.
   */
  public void interpret(PrintWriter write);

  public void interpretDecl(PrintWriter write);

  public void interpretContex(PrintWriter write);
}
