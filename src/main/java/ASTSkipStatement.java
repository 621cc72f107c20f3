/*
 * Prints a skip as a process P<num> that answers one run with done, plus a looping M<num> that may
 * stop; it marks the P name VOID in protab and pushes it.
 */
import java.io.PrintWriter;

public class ASTSkipStatement extends SimpleNode {

  ASTSkipStatement(int i) {
    super(i);
  }

  public void interpret(PrintWriter writer) {
    // With num 7 this prints "P7 = Q0.run -> A0.done -> SKIP" and "M7 = SKIP [] ( Q0.run ->
    // A0.done -> M7 )".
    String name = "P" + num;
    writer.println(name + " = Q0.run -> A0.done -> SKIP");
    writer.println(
        name.replace('P', 'M') + " = SKIP [] ( Q0.run -> A0.done -> " + name.replace('P', 'M') + " )");
    writer.flush();
    protab.put(name, "VOID");
    stack[++top] = name;
    num++;
  }
}
