/**
 * Assigns each syntax-tree node kind a numeric id and keeps the matching printable name in
 * jjtNodeName, where the id is the array index; SimpleNode.toString looks up jjtNodeName[id] to
 * label a node when the tree is dumped. The ids run from 0 to 53 without gaps, matching the 54
 * names, so adding or removing a kind means shifting later ids and the array entries in the same
 * order.
 */
public interface MyParserTreeConstants
{
  /**
   * Interface fields are implicitly public static final, so these ids are compile-time constants.
   */
  public int JJTMAINPROGRAM          = 0;
  public int JJTCONTEX               = 1;
  public int JJTPROGRAM              = 2;
  public int JJTRESULT               = 3;
  public int JJTVOID                 = 4;
  public int JJTMETHODCTXDECL        = 5;
  public int JJTFORMALCTXLIST        = 6;
  public int JJTEMPTYFORMALCTXLIST   = 7;
  public int JJTFORMALCTXREST        = 8;
  public int JJTVAR1			   = 9;
  public int JJTVAR2                 = 10;
  public int JJTRECDECL              = 11;
  public int JJTMETHODDECL           = 12;
  public int JJTNONFORMALLIST        = 13;
  public int JJTEMPTYFORMALLIST      = 14;
  public int JJTFORMALREST           = 15;
  public int JJTTYPE                 = 16;
  public int JJTBLOCK                = 17;
  public int JJTSKIPSTATEMENT        = 18;
  public int JJTDIVERGESTATEMENT     = 19;
  public int JJTABORTSTATEMENT       = 20;
  public int JJTFREEID               = 21;
  public int JJTIFSTATEMENT          = 22;
  public int JJTWHILESTATEMENT       = 23;
  public int JJTASSIGNMENT           = 24;
  public int JJTASSIGNMENTARR        = 25;
  public int JJTWRITESTATEMENT       = 26;
  public int JJTRETURN               = 27;
  public int JJTCALL                 = 28;
  public int JJTNONEMPTYLIST         = 29;
  public int JJTEMPTYLIST            = 30;
  public int JJTREST                 = 31;
  public int JJTCOMPEXPR             = 32;
  public int JJTORNODE		   = 33;
  public int JJTANDNODE              = 34;
  public int JJTEQNODE               = 35;
  public int JJTNENODE               = 36;
  public int JJTLTNODE               = 37;
  public int JJTGTNODE               = 38;
  public int JJTLENODE               = 39;
  public int JJTGENODE               = 40;
  public int JJTADDNODE              = 41;
  public int JJTSUBNODE              = 42;
  public int JJTMULNODE              = 43;
  public int JJTDIVNODE              = 44;
  public int JJTMODNODE              = 45;
  public int JJTMINNODE              = 46;
  public int JJTNOTNODE              = 47;
  public int JJTARREXPR              = 48;
  public int JJTID                   = 49;
  public int JJTCALLEXPR             = 50;
  public int JJTINTNODE              = 51;
  public int JJTTRUENODE             = 52;
  /**
   * As the highest id, 53 must stay one less than the length of jjtNodeName, or a lookup past the
   * end throws ArrayIndexOutOfBoundsException.
   */
  public int JJTFALSENODE            = 53;

  /**
   * The array reference is final, but its entries can still be reassigned; the trailing comma
   * after the last name is allowed in a Java array initializer and adds no entry.
   */
  public String[] jjtNodeName = {
    "MainProgram",
    "Contex",
    "Program",
    "Result",
    "void",
    "MethodCtxDecl",
    "FormalCtxList",
    "EmptyFormalCtxList",
    "FormalCtxRest",
    "Var1",
    "Var2",
    "RecDecl",
    "MethodDecl",
    "NonFormalList",
    "EmptyFormalList",
    "FormalRest",
    "Type",
    "Block",
    "SkipStatement",
    "DivergeStatement",
    "AbortStatement",
    "FreeId",
    "IfStatement",
    "WhileStatement",
    "Assignment",
    "AssignmentArr",
    "WriteStatement",
    "Return",
    "Call",
    "NonEmptyList",
    "EmptyList",
    "Rest",
    "CompExpr",
    "OrNode",
    "AndNode",
    "EQNode",
    "NENode",
    "LTNode",
    "GTNode",
    "LENode",
    "GENode",
    "AddNode",
    "SubNode",
    "MulNode",
    "DivNode",
    "ModNode",
    "MinNode",
    "NotNode",
    "ArrExpr",
    "Id",
    "CallExpr",
    "IntNode",
    "TrueNode",
    "FalseNode",
  };

}
