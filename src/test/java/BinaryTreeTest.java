/*
 * Captures what BinaryTree's main prints and checks the output's last two lines.
 */
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

public class BinaryTreeTest {

  @Test
  public void demoPrintsTheNodeItsLabelNames() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(bytes, true));
    try {
      BinaryTree.main(new String[0]);
    } finally {
      // Restored even if main throws, so later output is not swallowed by the buffer.
      System.setOut(out);
    }
    String nl = System.lineSeparator();
    assertTrue(bytes.toString(), bytes.toString().endsWith("Element at 00" + nl + "Cac2" + nl));
  }
}
