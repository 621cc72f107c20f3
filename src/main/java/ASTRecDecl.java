/*
 * Handles the declaration of a recursive function, printing a pair of depth-bounded process
 * definitions for it. interpretDecl records the function's type in funenv. interpretFunc prints
 * any missing Numbers sets, then reads the result type and the parameters from its first two
 * children and names each parameter. It then interprets the body while the shared function fields
 * are set, and registers the function in recfuntab. interpret only pushes the "METHOD" marker that
 * the program root skips.
 */
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;

public class ASTRecDecl extends SimpleNode {
  /**
   * type is the result type popped from child 0, such as "VOID", "BOOL" or "<a>t<b>".
   */
  String type;
  /**
   * name starts as the bare function name; interpretFunc prefixes it with "P", and that form keys
   * paramnames, paramtypes, paramprocs and recfuntab.
   */
  String name;
  /**
   * value is stored first in the recfuntab entry.
   */
  int value;
  ArrayList names;
  ArrayList types;
  /**
   * processes holds one fresh K<num> name per parameter.
   */
  ArrayList processes;

  public ASTRecDecl(int i) {
    super(i);
  }

  public ASTRecDecl(MyParser p, int i) {
    super(p, i);
  }

  public void interpretDecl(PrintWriter writer) {
    // Runs in the declaration pass, before the "P" prefix is added, so funenv is keyed by the bare
    // name.
    funenv.put(name, ((ASTType) jjtGetChild(0)).type);
    int n = jjtGetNumChildren();
    for (int i = 0; i < n; i++)
      ((SimpleNode) jjtGetChild(i)).interpretDecl(writer);
  }

  public void interpret(PrintWriter writer) {
    stack[++top] = "METHOD";
  }

  public void interpretFunc(PrintWriter writer) {
    String MyVar = "";
    boolean find = false;
    boolean preded = false;

    // A preFun entry is "<a>t<b>", "Z" or "BOOL". A Numbers set is declared only for ranges not yet
    // found in vartab, and it is registered under "ww"+type so it is not declared twice.
    if (preFun.containsKey(name)) {
      preded = true;
      types = (ArrayList) preFun.get(name);
      for (int i = 0; i < types.size(); i++) {
        MyVar = (String) types.get(i);
        if (MyVar.indexOf("t") == -1)
          continue;
        String lower = MyVar.substring(0, MyVar.indexOf("t"));
        String upper = MyVar.substring(MyVar.indexOf("t") + 1);
        MyVar = "";
        find = false;
        for (Enumeration t = vartab.elements(); t.hasMoreElements();) {
          MyVar = (String) t.nextElement();
          if (MyVar.indexOf("s") == -1) {
            if (types.get(i).equals(MyVar))
              find = true;
          } else {
            MyVar = MyVar.substring(MyVar.indexOf("s") + 1);
            if (types.get(i).equals(MyVar))
              find = true;
          }
        }
        if (find == false) {
          vartab.put("ww" + (String) types.get(i), (String) types.get(i));
          writer.println("Numbers" + ((String) types.get(i)).replace('-', '_')
              + " = union({Plus,Minus},{ " + lower + " .. " + upper + " })");
        }
      }
    }

    name = "P" + name;

    ((SimpleNode) jjtGetChild(0)).interpret(writer);
    type = (String) stack[top--];
    ((SimpleNode) jjtGetChild(1)).interpret(writer);
    // Child 1 leaves two entries, the parameter names under the types; with a preFun entry the
    // types read from it are kept instead.
    names = (ArrayList) stack[top - 1];
    if (!preded)
      types = (ArrayList) stack[top];
    top = top - 2;
    paramnames.put(name, names);
    paramtypes.put(name, types);

    // function, functiont and functionrec are shared fields set only while the body is
    // interpreted, and cleared again at the end.
    function = name;
    functiont = type;
    functionrec = true;

    processes = new ArrayList();
    // Each parameter gets a fresh K<num> name, and funargs closes with ")". For two parameters:
    // ",K5,K6)"; for none, ")".
    for (int i = 0; i < names.size(); i++) {
      String key = "K" + num;
      ++num;
      processes.add(key);
      if (i + 1 == names.size())
        funargs = funargs + "," + key + ")";
      else
        funargs = funargs + "," + key;
    }
    if (names.size() == 0)
      funargs = ")";
    paramprocs.put(name, processes);

    ((SimpleNode) jjtGetChild(2)).interpret(writer);
    // The body leaves one process call; only its name before "(" is used, called with n-1 and the
    // same K arguments, so n counts the remaining depth.
    MyVar = (String) stack[top--];
    writer.println();
    // Each function gets a P version and an M version made by turning every 'P' and 'K' into 'M'.
    // For name "Pf" with funargs ",K5,K6)" this gives "Pf(n,K5,K6)" and "Mf(n,M5,M6)".
    if (type.equals("VOID")) {
      writer.println(name + "(n" + funargs
          + " = if n==0 then (Q0.run -> EXH -> A0.done -> SKIP)");
      writer.println("	else (" + MyVar.substring(0, MyVar.indexOf("(")) + "(n-1" + funargs + ")");

      writer.println(
          name.replace('P', 'M') + "(n" + funargs.replace('K', 'M')
              + " = if n==0 then (Q0.run -> EXH -> A0.done -> SKIP)");
      writer.println(
          "	else (" + MyVar.substring(0, MyVar.indexOf("(")).replace('P', 'M') + "(n-1"
              + funargs.replace('K', 'M') + ")");
    } else {
      String MyPref;
      // For a ranged type "<a>t<b>" the base case answers with the part before the t, for a bool
      // type with false.
      if (type.indexOf("t") == -1)
        MyPref = type;
      else
        MyPref = type.substring(0, type.indexOf("t"));
      // Type "0t3" answers "N.0" and "BOOL" answers "B.false".
      String answer = type.equals("BOOL") ? "B.false" : "N." + MyPref;
      writer.println(
          name + "(n" + funargs + " = if n==0 then (Q0.q -> EXH -> A0." + answer + " -> SKIP)");
      writer.println("	else (" + MyVar.substring(0, MyVar.indexOf("(")) + "(n-1" + funargs + ")");

      // Only this M version may also end at once with SKIP at depth 0.
      writer.println(name.replace('P', 'M') + "(n" + funargs.replace('K', 'M')
          + " = if n==0 then ( SKIP [] (Q0.q -> EXH -> A0." + answer + " -> SKIP) )");
      writer.println("	else (" + MyVar.substring(0, MyVar.indexOf("(")).replace('P', 'M') + "(n-1"
          + funargs.replace('K', 'M') + ")");
    }

    writer.println();
    writer.flush();

    // The recfuntab entry is the parameter type list with value and the result type put in front;
    // funargs is then emptied, since the loop above appends to it.
    types.add(0, Integer.toString(value));
    types.add(1, functiont);
    recfuntab.put(name, types);
    function = "";
    functiont = "";
    funargs = "";
    functionrec = false;
  }
}
