import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;

/* Basic node class, extended by the nodes of the parser tree */
public class SimpleNode implements Node 
{
  protected Node parent;
  protected Node[] children;
  protected int id;
  protected MyParser parser;

  public SimpleNode(int i) 
  {
    id = i;
  }

  public SimpleNode(MyParser p, int i) 
  {
    this(i);
    parser = p;
  }

  public void jjtOpen() 
  {
  }

  public void jjtClose() 
  {
  }

  public void jjtSetParent(Node n) 
  { 
    parent = n; 
  }

  public Node jjtGetParent() 
  { 
    return parent; 
  }

  public void jjtAddChild(Node n, int i) 
  {
    if (children == null) 
      {
        // Children usually arrive last index first, so the first call sizes the array. Adding
        // index 2 first gives 3 slots, and then 1 and 0 fit without copying.
        children = new Node[i + 1];
      } 
    else if (i >= children.length) 
      {
        // Growing keeps existing children at their indexes, and unfilled slots stay null.
        Node c[] = new Node[i + 1];
        System.arraycopy(children, 0, c, 0, children.length);
        children = c;
      }
    children[i] = n;
  }

  public Node jjtGetChild(int i) 
  {
    // This throws NullPointerException when no child was ever added.
    return children[i];
  }

  public int jjtGetNumChildren() 
  {
    // This counts slots, not non-null children, so null gaps are included.
    return (children == null) ? 0 : children.length;
  }

  /* You can override these two methods in subclasses of SimpleNode to
     customize the way the node appears when the tree is dumped.  If
     your output uses more than one line you should override
     toString(String), otherwise overriding toString() is probably all
     you need to do. */

  public String toString() 
  { 
    // id has to be a valid index into jjtNodeName.
    return MyParserTreeConstants.jjtNodeName[id]; 
  }

  public String toString(String prefix) 
  { 
    return  prefix + toString(); 
  }

  /* Override this method if you want to customize how the node dumps
     out its children. */

  public void dump(String prefix) 
  {
    System.out.println(toString(prefix));
    if (children != null) 
      {
        for (int i = 0; i < children.length; ++i) 
          {
            SimpleNode n = (SimpleNode)children[i];
            // Null slots left by sparse jjtAddChild calls are skipped.
            if (n != null) 
              {
                n.dump(prefix + " ");
              }
          }
      }
  }

  /* The tables to insert elements with their values  */
  protected static Hashtable symtab = new Hashtable();
  /**
   * These tables are static, like symtab, so all nodes and parsers share them.
   */
  protected static Hashtable vartab = new Hashtable();
  protected static Hashtable protab = new Hashtable();
  protected static Hashtable funtab = new Hashtable();
  protected static Hashtable recfuntab = new Hashtable();
  protected static Hashtable funenv = new Hashtable();
  protected static Hashtable paramnames = new Hashtable();
  protected static Hashtable paramtypes = new Hashtable();
  protected static Hashtable paramprocs = new Hashtable();
  protected static Hashtable contextab = new Hashtable();
  protected static Hashtable preFun = new Hashtable();
  /* The stack, conts, par and channel */
  protected static Object[] stack = new Object[1024];
  /**
   * top indexes the top entry of the 1024-slot stack, and -1 means it is empty.
   */
  protected static int top = -1;
  protected static int num = 1;
  protected static int channels = 3;
  protected static String function = "";
  protected static String functiont = "";
  protected static boolean functionrec = false;
  protected static String funargs = "";
  protected static int LimitUpper = 0;
  protected static int LimitDown = 0;
  protected static boolean LimitChanged = false;
  /* Variables definitions */
  protected static ArrayList startDef = new ArrayList();
  protected static ArrayList varDef = new ArrayList();

  /* By default, interpreting is not supported and raises an error. */
  public void interpret(PrintWriter write) 
  {
    // Subclasses that run code have to override the variant their caller uses. The
    // interpretContex, interpretFunc and interpretDecl hooks below do nothing by default.
    throw new Error();
  }

  public void interpret(PrintWriter write, String c, String regs) 
  {
    throw new Error();
  }

  public void interpret(PrintWriter write, ArrayList c) 
  {
    throw new Error();
  }

  public void interpretContex(PrintWriter write)
  {
  }

  public void interpretFunc(PrintWriter write)
  {
  }

  public void interpretDecl(PrintWriter write)
  {
  }
}
