import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Rounds of the Counterform window, started from its own Start button in the project folder
 * (beside gamecheck.jar). Failsafe puts stubs/ first on PATH and sets FDR2_OUTPUT to
 * target/fdr2-output.txt: while that file exists the fdr2 stand-in prints it, otherwise it answers
 * "true" to every assertion. Needs a display (run under xvfb-run).
 */
public class CounterformIT {

    /* A saved fdr2 batch output for TERM: x answers 3 (+oo, as 2 widens the bounds 0,1), the
       comparison with 2 goes nondeterministically to abort. */
    static final String COUNTEREXAMPLE = String.join("\n",
        "Checking Prop [] RUN [T= FreeNDSearch", "true",
        "Checking Prop [] RUN [T= P1", "xfalse",
        "BEGIN TRACE example=0 process=0",
        "Q0.run", "_tau", "x.Q.read", "x.A.N.3", "ND.BOOL.true", "_tau", "abort.Q.run", "END TRACE",
        "BEGIN TRACE example=0 process=00",
        "Q0.q", "x.Q.read", "x.A.N.3", "ND.BOOL.true", "A0.B.true", "END TRACE", "");

    static final String TERM = "int$0,1 x |- if x > 2 then abort else skip : void";

    @Test
    public void roundsFromStart() throws Exception {
        File saved = new File(System.getenv("FDR2_OUTPUT"));
        saved.delete();
        // This is a one-slot array so the lambda run on the event thread can hand the window back.
        Counterform[] window = new Counterform[1];
        SwingUtilities.invokeAndWait(() -> { window[0] = new Counterform(); window[0].setVisible(true); });

        String plain = round(window[0], "int x |- if x > 2 then abort else skip : void", null);
        assertTrue(plain, plain.contains("PROPERTY IS TRUE"));
        // A plain round rewrites an unbounded int x as int$Z.
        assertEquals("int$Z x |- if x > 2 then abort else skip : void", window[0].term.getText());

        // The first round meets the counterexample and widens x; the second gets plain answers.
        Files.write(saved.toPath(), COUNTEREXAMPLE.getBytes());
        String refined = round(window[0], TERM, saved);
        // The saved 3 lies above x's bounds 0,1 and is shown as +oo; "Refine x +" widens the upper
        // bound.
        assertTrue(refined, refined.contains("x.A.N.+oo\nND.BOOL.true\nabort.Q.run\nEnd Trace\nRefine x +\n"));
        assertTrue(refined, refined.indexOf("PROPERTY IS TRUE") > refined.indexOf("Refine"));
        // The widened bounds: the upper bound goes from 1 to 2, and the lower bound 0 is kept.
        assertEquals("int$0,2 x |- if x > 2 then abort else skip : void", window[0].term.getText());
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    /* Under semi-termination the answer's traces are grouped by example; a line after the last
       group that starts no trace is passed over, and the round goes on to refine. */
    @Test
    public void semiTerminationRoundPassesOverALineAfterTheTraces() throws Exception {
        File saved = new File(System.getenv("FDR2_OUTPUT"));
        Counterform[] window = new Counterform[1];
        SwingUtilities.invokeAndWait(() -> { window[0] = new Counterform(); window[0].setVisible(true);
            // This turns on semi-termination before the round, through the third menu's first
            // item.
            window[0].getJMenuBar().getMenu(2).getItem(0).doClick(); });
        // The extra newline leaves one line after the last trace group that starts no trace.
        Files.write(saved.toPath(), (COUNTEREXAMPLE + "\n").getBytes());
        String refined = round(window[0], TERM, saved);
        assertTrue(refined, refined.contains("Refine x +\n"));
        assertEquals("int$0,2 x |- if x > 2 then abort else skip : void", window[0].term.getText());
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    /* Clicks Start on the term and waits for the rounds to end; the saved output is removed once a
       round has refined, so that the next round gets plain answers. */
    static String round(Counterform w, String term, File saved) throws Exception {
        SwingUtilities.invokeAndWait(() -> { w.term.setText(term); w.result.setText(""); w.start.doClick(); });
        // Start stays disabled while rounds run; polling gives up after 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (!w.start.isEnabled() && System.currentTimeMillis() < end) {
            // Deleting after the first Refine makes every later round in this run get plain "true"
            // answers.
            if (saved != null && w.result.getText().contains("Refine")) {
                saved.delete();
            }
            Thread.sleep(10);
        }
        assertTrue("rounds did not end", w.start.isEnabled());
        return w.result.getText();
    }
}
