/*
 * Emits the constant true as a one-shot P process answering A0.B.true plus a repeatable M version,
 * then pushes its name and records it as BOOL.
 */
import java.io.PrintWriter;

public class ASTTrueNode extends SimpleNode {
  ASTTrueNode(int id) {
    super(id);
  }

  public void interpretDecl(PrintWriter out)
  {
    stack[++top] = "BOOL";
  }

  public void interpret(PrintWriter out)
  {
    String s = "P"+num;
    out.println(s+" = Q0.q -> A0.B.true -> SKIP");
    out.println(s.replace('P','M')+" = SKIP [] ( Q0.q -> A0.B.true -> "+ s.replace('P','M') + " )");
    out.flush();
    num++;
    stack[++top] = s;
    protab.put(s,"BOOL");
  }
}
