/*
 * Reads functions.csp from the working directory and maps each listed name that starts a line
 * followed by '(' to its argument count. It then compiles a term through MyParserTest.compile and
 * matches every listed call in the script against that map.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/* The functions a compiled script calls are those functions.csp defines, with the same arity. */
public class FunctionsCspTest {

  /**
   * Both regexes use this alternation, and none of the names holds a regex metacharacter, so each
   * is matched literally.
   */
  static final String NAMES = "cast|Rank|minus|add|sub|mul|div|mod|less|greater|lesseq|greatereq|eqn|noteqn";

  /* Number of top-level arguments of the call whose '(' is just before start. */
  static int arity(String s, int start) {
    // Depth starts at 1 because the opening '(' is already behind start, and commas count only at
    // depth 1: for mod(0,1,0,3,-1,2,v1,v2) seven commas give 8, and f(a,g(b,c)) gives 2. An empty
    // list "()" still returns 1.
    int depth = 1, args = 1;
    for (int i = start; depth > 0; i++) {
      char c = s.charAt(i);
      if (c == '(') depth++;
      else if (c == ')') depth--;
      else if (c == ',' && depth == 1) args++;
    }
    return args;
  }

  @Test
  public void everyCalledFunctionIsDefinedWithItsArity() throws Exception {
    String functions = new String(Files.readAllBytes(new File("functions.csp").toPath()));
    Map<String, Integer> defined = new HashMap<String, Integer>();
    Matcher d = Pattern.compile("(?m)^(" + NAMES + ")\\(").matcher(functions);
    while (d.find())
      assertEquals(d.group(1), null, defined.put(d.group(1), arity(functions, d.end())));
    // All 14 names must have been found at the start of a line.
    assertEquals(14, defined.size());

    MyParserTest.Run run = MyParserTest.compile("int$Z x, int$-2,3 a[3], bool b, int$0,3 g(int$0,3, bool) |-\n"
        + " int$0,3 y; int$-3,5 z; int$Z u;\n int$0,3 f(int$0,3 k) { return k + 1 }\n"
        + " y := f(y); a[y] := y + 1; z := y - a[1]; z := y * 2; z := y / 2; z := y % 2; z := -y;\n"
        + " u := x + 1; z := x;\n if a[1] >= 2 && !(y = 0) || y != 1 then abort else skip;\n"
        + " if y < 3 && y > 1 && y <= 2 && b then abort else skip;\n"
        + " while y < 3 do y := y + 1;\n y := { skip; g(y, true) };\n: void\n", "abort", "true");
    assertEquals(run.output, 0, run.status);
    Map<String, Integer> called = new HashMap<String, Integer>();
    // \b keeps a name that ends a longer identifier from matching.
    Matcher c = Pattern.compile("\\b(" + NAMES + ")\\(").matcher(run.script);
    while (c.find()) {
      called.put(c.group(1), arity(run.script, c.end()));
      assertEquals(c.group(1), defined.get(c.group(1)), called.get(c.group(1)));
    }
    // Every defined function must also be called at least once by the term.
    assertEquals(defined.keySet(), called.keySet());
  }
}
