/*
 * Writes each term as Temp.txt into a fresh temporary folder, runs MyParser there on the compiled
 * classes, and keeps its output, exit status and Temp.csp for the tests to inspect. The tests
 * cover both semi modes and the error exit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/* Runs MyParser the way the window does: in a JVM of its own, in the term file's folder. */
public class MyParserTest {

  /**
   * Context before |-, then local declarations, a function, a recursive procedure and statements
   * using each operator, so that one compile reaches every construct.
   */
  static final String TERM = "int$0,3 x, int$0,3 a[3], void c, int$0,3 g(int$0,3, bool) |-\n"
      + "int$0,3 y; bool b[2]; bool t;\n"
      + "int$0,3 f(int$0,3 k) { return k + 1 }\n"
      + "rec$2 void r(int$0,3 k) { if k > 0 then r(k - 1) else skip }\n"
      + "y := f(x); a[1] := y; b[0] := true; t := b[0] || false;\n"
      + "if a[1] >= 2 && !(y = 0) then c else diverge;\n"
      + "while y < 3 do y := y + 1;\n"
      + "y := { skip; g(y, t) }; y := -(y * 2 - y / 2 % 3); r(y);\n"
      + "if y <= 1 || y != 2 then abort;\n"
      + ": void\n";

  /* Output, exit status and script of one MyParser run on term, in a new folder. */
  static class Run {
    String output;
    int status;
    String script;
    File dir;
  }

  static Run compile(String term, String property, String semi) throws Exception {
    Run run = new Run();
    run.dir = Files.createTempDirectory("term").toFile();
    Files.write(new File(run.dir, "Temp.txt").toPath(), term.getBytes());
    // The class path is made absolute because the child's working directory is run.dir, where
    // Temp.txt and Temp.csp resolve.
    Process p = new ProcessBuilder("java", "-cp", new File("target/classes").getAbsolutePath(),
        "MyParser", "Temp.txt", property, semi).directory(run.dir).redirectErrorStream(true).start();
    // Output is read to its end before waitFor, so a child that fills the pipe cannot block the
    // wait.
    run.output = new String(p.getInputStream().readAllBytes());
    run.status = p.waitFor();
    File csp = new File(run.dir, "Temp.csp");
    // The script is empty when MyParser wrote no Temp.csp, as after a parse error.
    run.script = csp.exists() ? new String(Files.readAllBytes(csp.toPath())) : "";
    return run;
  }

  @Test
  public void compilesEveryConstructInContext() throws Exception {
    for (String semi : new String[] {"false", "true"}) {
      Run run = compile(TERM, "abort", semi);
      assertEquals(run.output, 0, run.status);
      assertTrue(run.script.startsWith("include \"functions.csp\""));
      assertTrue(run.script.contains("channel g : {0,1,2}.var"));
      assertTrue(run.script.contains("c.Q.run -> c.A.done"));
      assertTrue(run.script.contains("abort.Q.run"));
      assertTrue(run.script.contains("mod("));
      assertTrue(run.script.contains("assert Prop [] RUN [T= "));
      // The Mem composition over Update, abort and OUB appears only when semi is "true".
      assertEquals(semi.equals("true"), run.script.contains("[|{|Update,abort,OUB|}|] Mem"));
      assertTrue(new File(run.dir, "serialize.tmp").exists());
    }
  }

  @Test
  public void printsSyntaxAndTypeErrors() throws Exception {
    // A missing right operand is a parse error.
    Run run = compile("int$0,3 x |- x := 1 +; : void", "abort", "false");
    assertEquals(1, run.status);
    assertTrue(run.output, run.output.contains("Encountered"));
    // This parses, but an int used as the if condition fails type checking.
    run = compile("int$0,3 x |- if x then skip; : void", "abort", "false");
    assertEquals(1, run.status);
    assertTrue(run.output, run.output.contains("Invalid Type Checking in If Node"));
  }
}
