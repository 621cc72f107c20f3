import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/* Runs MyParser the way the window does: in a JVM of its own, in the term file's folder. */
public class MyParserTest {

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
    Process p = new ProcessBuilder("java", "-cp", new File("target/classes").getAbsolutePath(),
        "MyParser", "Temp.txt", property, semi).directory(run.dir).redirectErrorStream(true).start();
    run.output = new String(p.getInputStream().readAllBytes());
    run.status = p.waitFor();
    File csp = new File(run.dir, "Temp.csp");
    run.script = csp.exists() ? new String(Files.readAllBytes(csp.toPath())) : "";
    return run;
  }

  @Test
  public void compilesATermInContext() throws Exception {
    Run run = compile("int$0,3 x, void c |-\n int$0,3 y;\n y := x + 1;\n while y < 3 do y := y + 1;\n"
        + " if y = 3 then abort else skip;\n: void\n", "abort", "false");
    assertEquals(run.output, 0, run.status);
    assertTrue(run.script.startsWith("include \"functions.csp\""));
    assertTrue(run.script.contains("channel x : var"));
    assertTrue(run.script.contains("assert Prop [] RUN [T= "));
    assertTrue(new File(run.dir, "serialize.tmp").exists());
  }
}
