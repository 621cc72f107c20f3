import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/* Runs Test's main as its user does: in a folder holding a saved fdr2 output, Example6Fdr.txt. */
public class TestMainTest {

  /**
   * The first check's answer is true; tests prepend this to a second check's answer.
   */
  static final String TRUE = "Checking Prop [] RUN [T= FreeNDSearch\ntrue\n";

  /* Output of Test's main on the saved output, after checking it ended normally. */
  static String analyse(String saved) throws Exception {
    File dir = Files.createTempDirectory("fdr").toFile();
    // Test reads Example6Fdr.txt from its working folder, so the process runs in this folder.
    Files.write(new File(dir, "Example6Fdr.txt").toPath(), saved.getBytes());
    Process p = new ProcessBuilder("java", "-cp", new File("target/classes").getAbsolutePath(), "Test")
        .directory(dir).redirectErrorStream(true).start();
    // This bounds the wait to 30 seconds. A hung process is killed so it cannot outlive the test.
    boolean ended = p.waitFor(30, TimeUnit.SECONDS);
    if (!ended) p.destroyForcibly();
    assertTrue("Test's main did not end", ended);
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(out, 0, p.exitValue());
    return out;
  }

  @Test
  public void printsARealCounterexample() throws Exception {
    String out = analyse("Checking Prop [] RUN [T= FreeNDSearch\nxfalse\nBEGIN TRACE example=0 process=0\n"
        + "Q0.run\nx.Q.read\nx.A.N.3\nabort.Q.run\nEND TRACE example=0 process=0\n\n");
    // x's traced 3 is reported as +oo in the counterexample.
    assertTrue(out, out.contains("REAL COUNTER-EXAMPLE: \nBEGIN TRACE\nQ0.run\nx.Q.read\nx.A.N.+oo\nabort.Q.run\nEND TRACE\n"));
  }

  @Test
  public void printsThatThePropertyIsTrue() throws Exception {
    // When both checks answer true, the property is reported true.
    String out = analyse(TRUE + "Checking Prop [] RUN [T= P13\ntrue\n");
    assertTrue(out, out.contains("PROPERTY IS TRUE"));
  }

  /* y's value +oo reaches the answer; y was written from x's +oo, and x from itself. */
  @Test
  public void refinesTheVariablesThatFedTheNondeterministicAnswer() throws Exception {
    // x is read as 3 and written back from itself, then y is written from x's 3. y's 3 then feeds
    // the ND.GREAT answer.
    String out = analyse(TRUE + "Checking Prop [] RUN [T= P13\nxfalse\nBEGIN TRACE example=0 process=0\n"
        + "Q0.run\nx.Q.read\nx.A.N.3\nx.Q.writeN.3\nx.Q.read\nx.A.N.3\ny.Q.writeN.3\n"
        + "Q0.q\ny.Q.read\ny.A.N.3\nND.GREAT.1\nA0.N.3\nEND TRACE example=0 process=0\n");
    // The nondeterministic choice is traced to value +oo at position 0.
    assertTrue(out, out.contains("Value is +oo\nPosition is 0 true\n"));
    assertTrue(out, out.contains("\nx +\n"));
    assertTrue(out, out.contains("\ny +\n"));
  }

  /* x (+oo) and y (-oo) reach the answer; x's write is traced back by x's own value, not y's, to z. */
  @Test
  public void tracesEachVariableBackByItsOwnValue() throws Exception {
    // x is written from z's 3. y is read as -1, which sits below its bounds and reports as -oo.
    String out = analyse(TRUE + "Checking Prop [] RUN [T= P13\nxfalse\nBEGIN TRACE example=0 process=0\n"
        + "Q0.run\nz.Q.read\nz.A.N.3\nx.Q.writeN.3\nQ0.q\ny.Q.read\ny.A.N.-1\nx.Q.read\nx.A.N.3\n"
        + "ND.GREAT.1\nA0.N.3\nEND TRACE example=0 process=0\n");
    assertTrue(out, out.contains("\nx +\n"));
    assertTrue(out, out.contains("\ny -\n"));
    assertTrue(out, out.contains("\nz +\n"));
  }

  /* An output branch whose A1.N answer is followed by a semi-termination Update before the choice. */
  @Test
  public void findsTheOutputBranchPastAnUpdate() throws Exception {
    String out = analyse(TRUE + "Checking Prop [] RUN [T= P13\nxfalse\nBEGIN TRACE example=0 process=0\n"
        + "Q0.run\nQ1.q\nx.Q.read\nx.A.N.3\nA1.N.3\nUpdate.2\nND.BOOL.false\nOUB.Q.run\n"
        + "END TRACE example=0 process=0\n");
    // Update.2 stays in the branch between the A1.N answer and the choice.
    assertTrue(out, out.contains("Yes [Q0.run, Q1.q, x.Q.read, x.A.N.+oo, A1.N.+oo, Update.2"));
  }
}
