/*
 * Builds a binary tree whose nodes hold ArrayList data and are addressed by position strings: the
 * root is "0", and each further character steps to the left child on '0' or to the right child
 * otherwise. addRoot must run first, then addNodeAt attaches each node under a parent that already
 * exists, and findNodeAt follows the same path. elements() walks the tree level by level with a
 * queue, while elements(String) walks from one node up through parent links to the root.
 */
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class BinaryTree {

  /**
   * Builds root "0", its children "00" and "01", and "001" as the right child of "00"; the
   * level-order loop then prints Ace1, Cac2, Dbd3 and Bdb4, one per line, followed by Cac2 for
   * position 00.
   */
  public static void main(String[] args){
    String first = "Ace", second = "Cac", third = "Dbd", fourth = "Bdb";
    ArrayList l1 = new ArrayList(), l2 = new ArrayList(),
      l3 = new ArrayList(), l4 = new ArrayList();
    l1.add(first); l1.add("1");
    l2.add(second); l2.add("2");
    l3.add(third); l3.add("3");
    l4.add(fourth); l4.add("4");
    BinaryTree tree = new BinaryTree();
    tree.addRoot(l1);
    tree.addNodeAt(l2, "00");
    tree.addNodeAt(l3, "01");
    tree.addNodeAt(l4, "001");
    Enumeration e = tree.elements();
    while (e.hasMoreElements()){
      BinNode n = (BinNode)e.nextElement();
      ArrayList p = n.data;
      for(int k = 0; k < p.size(); k++)
        System.out.print((String)p.get(k));
      System.out.println();
    }
    BinNode nc = tree.findNodeAt("00");
    ArrayList pp = nc.data;
    System.out.println("Element at 00");
    for(int g = 0; g < pp.size(); g++)
      System.out.print((String)pp.get(g));
    System.out.println();
  }

  BinNode root;

  public void addRoot(ArrayList root){
    this.root = new BinNode(root);
    this.root.position = "0";
  }

  // Adds a new node at the given position; the parent must already exist
  public void addNodeAt(ArrayList o, String n){
    BinNode node = root; int i;
    // The loop follows every character except the first and last to reach the parent: for "001" it
    // moves left once to node "00", and for "00" it does not run at all. A one-character position
    // leaves i at 1, so charAt fails.
    for (i=1; i<n.length()-1; i++){
      if (n.charAt(i) == '0')
        node = node.leftChild;
      else node = node.rightChild;
      if (node == null)
        throw new Error("Error in node position "+n);
    }
    // The last character picks the side, with any character other than '0' meaning right; a child
    // already on that side is replaced along with its subtree.
    if (n.charAt(i) == '0') 
      node.addLeftChild(o);
    else node.addRightChild(o);
  }

  public BinNode findNodeAt(String n){
    int i;
    BinNode nod = root;
    // Unlike addNodeAt, this walks every character after the first, so "0" returns the root
    // itself.
    for(i=1; i<n.length(); i++){
      if (n.charAt(i) == '0')
        nod = nod.leftChild;
      else nod = nod.rightChild;
      if (nod == null)
        throw new Error("Error in node position "+n);
    }
    return nod;
  }

  public class BinNode {
    public ArrayList data;
    BinNode leftChild;
    BinNode rightChild;
    BinNode parent;
    String position;

    public BinNode(ArrayList o){ data = o; }
    public void setData(ArrayList o){ data = o; }
    public ArrayList getData(ArrayList o){ return data; } 
    public boolean hasLeftChild(){ return leftChild != null; }
    public boolean hasRightChild(){ return rightChild != null; }
    public BinNode getLeftChild(){ return leftChild; }
    public BinNode getRightChild(){ return rightChild; }
    public BinNode getParent(){ return parent; }
    public String getPosition(){ return position; }

    public BinNode addLeftChild(ArrayList o){
      BinNode child = new BinNode(o);
      leftChild = child;
      child.parent = this;
      // Each child position extends the parent's path by one character, which keeps findNodeAt and
      // TraversalPos in line with where the node actually sits.
      child.position = position+"0";
      return leftChild;
    }
    
    public BinNode addRightChild(ArrayList o){
      BinNode child = new BinNode(o);
      rightChild = child;
      child.parent = this;
      child.position = position+"1";
      return rightChild;
    }
  }

  public Enumeration elements(){ return new Traversal(); }

  // Breadth-first traversal starting at the root
  class Traversal implements Enumeration {
    private Vector nodes;
    public Traversal(){
      nodes = new Vector();
      if (root != null)
        nodes.addElement(root);
    }
    
    public boolean hasMoreElements() {
      if (nodes.size() == 0)
        return false;
      else return true;
    }

    public Object nextElement(){
      // Taking from the front and appending children at the back makes the Vector a queue, so
      // nodes come out level by level, left before right.
      BinNode node = (BinNode)nodes.elementAt(0);
      nodes.removeElementAt(0);
      if (node.hasLeftChild())
        nodes.addElement(node.getLeftChild());
      if (node.hasRightChild())
        nodes.addElement(node.getRightChild());
      return node;
    }
  }

  public Enumeration elements(String s){
    return new TraversalPos(this, s);
  }
  
  // Walks from the node at the given position up to the root
  class TraversalPos implements Enumeration {
    
    private Vector nodes;
    private String position;
    private BinaryTree tree;
    private BinNode current;

    public TraversalPos(BinaryTree t, String s){
      position = s;
      tree = t;
      nodes = new Vector();
      current = tree.findNodeAt(s);
      if(current != null){
        nodes.addElement(current);
      }
    }

    public boolean hasMoreElements() {
      if (nodes.size() == 0)
        return false;
      else return true;
    }
    
    public Object nextElement(){
      BinNode node = (BinNode)nodes.elementAt(0);
      nodes.removeElementAt(0);
      // Only the root has position "0", so for "001" the walk yields 001, 00 and 0, and then the
      // queue is empty.
      if (!node.position.equals("0")){
        nodes.addElement(node.getParent());
      }
      return node;
    }
  }
}
