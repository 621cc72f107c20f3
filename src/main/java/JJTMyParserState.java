import java.util.Stack;

/**
 * mk is the stack index where the open scope's children start, and marks holds the mk of each
 * enclosing scope.
 */
class JJTMyParserState 
{
  private Stack nodes;
  private Stack marks;

  private int sp;		// number of nodes on stack
  private int mk;		// current mark
  private boolean node_created;

  public JJTMyParserState() 
  {
    nodes = new Stack();
    marks = new Stack();
    sp = 0;
    mk = 0;
  }

  // returns true if a node has been pushed into the node stack.
  boolean nodeCreated() 
  {
    return node_created;
  }

  // remove all nodes and marks and reset the stack pointer and mark.
  void reset() 
  {
    nodes.removeAllElements();
    marks.removeAllElements();
    sp = 0;
    mk = 0;
  }

  // return the root of the tree
  Node rootNode() 
  {
    // This is the bottom of the stack, the first node pushed, not the top.
    return (Node)nodes.elementAt(0);
  }

  // Pushes a node on to the stack.
  void pushNode(Node n) 
  {
    nodes.push(n);
    ++sp;
  }

  // 	Returns the node on the top of the stack, and remove it from the stack. 
  Node popNode() 
  {
    // Popping below the mark leaves the current scope, so the enclosing mark is restored.
    if (--sp < mk) 
      {
        mk = ((Integer)marks.pop()).intValue();
      }
    return (Node)nodes.pop();
  }

  // Returns the node currently on the top of the stack.
  Node peekNode() 
  {
    return (Node)nodes.peek();
  }

  // 	Returns the number of children on the stack in the current node scope. 
  int nodeArity() 
  {
    return sp - mk;
  }

  // 	Clears the current node scope. 
  void clearNodeScope(Node n) 
  {
    while (sp > mk) 
      {
        popNode();
      }
    mk = ((Integer)marks.pop()).intValue();
  }

  // Open a new node scope. 
  void openNodeScope(Node n) 
  {
    marks.push(new Integer(mk));
    mk = sp;
    n.jjtOpen();
  }

  // Close a node scope, making the top num nodes its children. 
  void closeNodeScope(Node n, int num) 
  {
    // Children are popped last first and given falling indexes. For num = 3 the first one popped
    // gets index 2, and the earliest one pushed becomes child 0.
    mk = ((Integer)marks.pop()).intValue();
    while (num-- > 0) 
      {
        Node c = popNode();
        c.jjtSetParent(n);
        n.jjtAddChild(c, num);
      }
    n.jjtClose();
    pushNode(n);
    node_created = true;
  }

  void closeNodeScope(Node n, boolean condition) 
  {
    if (condition) 
      {
        // The arity has to be read before the mark is popped, since it depends on mk.
        int a = nodeArity();
        mk = ((Integer)marks.pop()).intValue();
        while (a-- > 0) 
          {
            Node c = popNode();
            c.jjtSetParent(n);
            n.jjtAddChild(c, a);
          }
        n.jjtClose();
        pushNode(n);
        node_created = true;
      } 
    else 
      {
        // No node is made here, and the scope's nodes stay on the stack for the enclosing scope.
        mk = ((Integer)marks.pop()).intValue();
        node_created = false;
      }
  }
}
