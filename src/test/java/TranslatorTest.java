import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/* Ordinary terms whose translation once threw or wrote a process that nothing defines. */
public class TranslatorTest {

  /**
   * The ranges serve the mod test: z's -1..2 holds zero, w's 0..1 and v's 2..3 do not.
   */
  static final String CONTEXT = "int$0,3 x, int$-1,2 z, int$0,1 w, int$2,3 v, bool b, void c,"
      + " void g(int$0,3), int$0,3 h(int$0,3) |-\n int$-3,3 y;\n";

  /* The script of CONTEXT followed by body, which must compile. */
  static String script(String body) throws Exception {
    // The body must end where ": void" closes the term.
    MyParserTest.Run run = MyParserTest.compile(CONTEXT + body + "\n: void\n", "abort", "false");
    assertEquals(run.output, 0, run.status);
    return run.script;
  }

  /* The script of term in mode semi, which holds marker, breaks off no definition and defines
     every process and Numbers set it uses, bar a definition's parameters. */
  static String checked(String term, String semi, String marker) throws Exception {
    MyParserTest.Run run = MyParserTest.compile(term, "abort", semi);
    assertEquals(run.output, 0, run.status);
    assertTrue(run.script, run.script.contains(marker));
    // No line may end in "->", which would leave a prefix with no process after it.
    assertFalse(run.script, Pattern.compile("(?m)->\\s*$").matcher(run.script).find());
    Set<String> defined = new HashSet<>();
    // A definition is a name at line start, with an optional parameter list, followed by " =". Its
    // parameters count as defined within the script.
    Matcher def = Pattern.compile("(?m)^(\\w+)(?:\\(([^)]*)\\))? =").matcher(run.script);
    while (def.find()) {
      defined.add(def.group(1));
      if (def.group(2) != null)
        defined.addAll(Arrays.asList(def.group(2).split(",")));
    }
    // Only P, M and C processes and Numbers sets are checked; K names are parameters.
    Matcher used = Pattern.compile("\\b([PMC]\\d+|Numbers\\w+)\\b").matcher(run.script);
    while (used.find())
      assertTrue(used.group(1), defined.contains(used.group(1)));
    return run.script;
  }

  @Test
  public void methodCallInAnExpressionHasTheMethodsReturnType() throws Exception {
    String s = script("bool f(int$0,3 k) { return k > 1 }\n int$0,3 e(int$0,3 k) { return k }\n"
        + " if f(1) then y := e(2) else skip;");
    // e's declared return range 0..3 is cast into y's range -3..3.
    assertTrue(s.contains("A1.N?v:Numbers0t3 -> ( let a2=cast(0,3,-3,3,v)"));
  }

  @Test
  public void secondCallOfAVoidMethodWidensItsParameterRange() throws Exception {
    String s = script("void p(int$0,3 k) { y := k }\n p(z); p(z);");
    // k's 0..3 joined with z's -1..2 gives -1..3.
    assertTrue(s.contains("Numbers_1t3 = union({Plus,Minus},{ -1 .. 3 })"));
  }

  @Test
  public void recursiveProcedureCallsItself() throws Exception {
    assertTrue(script("rec$2 void r(int$0,3 k) { if k > 0 then r(k - 1) else skip }\n r(x);")
        .contains("Pr(n,K1) = if n==0"));
  }

  @Test
  public void everyProcessOfARecursiveProcedureTakesItsParameters() throws Exception {
    String s = script("int$0,3 a[2];\n rec$2 void r(int$0,3 k) { y := k; a[1] := k;"
        + " if k = 0 then skip else skip; if k != 1 then skip else skip }\n r(x);");
    // Any P, C or M process that mentions K1 must take it as a parameter rather than be defined
    // without one.
    assertFalse(Pattern.compile("(?m)^[PCM]\\d+ = .*K1").matcher(s).find());
  }

  @Test
  public void recursiveFunctionWithoutParameters() throws Exception {
    String s = script("rec$2 int$0,3 q() { if y > 0 then { y := y - 1; return q() } else return 0 }\n"
        + " y := q();");
    // The rec$2 bound becomes the first call argument, Pq(2).
    assertTrue(s.contains("Pq(n) = if n==0") && s.contains("Pq(2) [["));
  }

  @Test
  public void recursiveCallRecordsOneRangePerArgument() throws Exception {
    assertTrue(script("rec$2 int$0,3 s(int$0,3 m, int$0,3 n) { if m > 0 then return s(m - 1, n)"
        + " else return n }\n rec$2 int$0,3 q() { return q() }\n y := s(1, 2); y := q();")
        .contains("Ps(2,"));
  }

  @Test
  public void zAndBoolArgumentsAndMinusOfZ() throws Exception {
    MyParserTest.Run run = MyParserTest.compile("int$Z x, bool b |-\n int$Z y; bool u;\n"
        + " rec$2 int$Z f(int$Z k) { if k > 0 then return f(y) else return k }\n"
        + " rec$2 bool t(bool d) { if d then return t(b) else return d }\n"
        + " y := f(x); u := t(b); u := t(b); y := -x;\n: void\n", "abort", "false");
    assertEquals(run.output, 0, run.status);
    // Unbounded ints stay Z through the call, and their negation is minus(Z,Z,v).
    assertTrue(run.script.contains("Pf(n,K1) = if n==0") && run.script.contains("minus(Z,Z,v)"));
  }

  @Test
  public void recursiveBoolFunctionAnswersFalseWhenExhausted() throws Exception {
    // When the recursion runs out (EXH), a bool function answers false.
    assertTrue(script("rec$2 bool t(bool d) { if d then return t(b) else return d }\n"
        + " if t(b) then c else skip;").contains("EXH -> A0.B.false -> SKIP"));
  }

  @Test
  public void minusOfAParameter() throws Exception {
    // Negating k's 0..3 gives the range -3..0.
    assertTrue(script("int$-3,3 neg(int$0,3 k) { return -k }\n y := neg(2);")
        .contains("A0.N.minus(-3,0,v)"));
  }

  @Test
  public void freeIdentifierIsAVoidCommandWithAnMProcess() throws Exception {
    String s = script("if true then c else skip; { c; skip }; while x < 3 do c;");
    assertTrue(s.contains(" = SKIP [] ( Q0.run -> c.Q.run -> c.A.done -> A0.done -> M"));
  }

  @Test
  public void undeclaredFreeIdentifierInAMethodBodyIsAnError() throws Exception {
    MyParserTest.Run run = MyParserTest.compile(CONTEXT + "void p(int$0,3 k) { d }\n p(1);\n: void\n",
        "abort", "false");
    assertEquals(1, run.status);
    // An identifier not in the context may not appear in a method body.
    assertTrue(run.output.contains("Invalid Type Checking in FreeId-FunctionBody Node"));
  }

  /* A global command inside a method body, a void parameter run as a command, and a command
     passed as an argument: in both semi modes, every process and set used is defined. */
  @Test
  public void commandsInsideABodyAndAsArguments() throws Exception {
    String[][] cases = {
        {"void c |-\n void twice() { c; c }\n twice();\n: void\n",
         "P1 = ( P3 [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]( P2 [["},
        {"void c |-\n void w(void p) { p; p }\n w(c);\n: void\n",
         "P2 = ( P1 [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]( P1 [["},
        {"void c, void g(void) |-\n g(c);\n: void\n", "P4 =  ( M2 [[Q0<-Q1,A0<-A1]]"}};
    // Every case is checked in both semi modes, since semi-termination changes the composition.
    for (String semi : new String[] {"false", "true"})
      for (String[] c : cases)
        assertTrue(checked(c[0], semi, c[1])
            .contains(" = Q0.run -> c.Q.run -> c.A.done -> A0.done -> SKIP"));
  }

  /* A boolean literal, a negation, a comparison or a call as an argument of a call in an
     expression; a recursive function's bool parameter is then read on B. */
  @Test
  public void booleanAndCallArgumentsOfACallInAnExpression() throws Exception {
    String[][] cases = {
        {"bool b, bool h(bool) |-\n b := h(true);\n: void\n", "A1.B?v -> h.1.A.B.v"},
        {"int$0,3 x, int$0,3 h(int$0,3) |-\n x := h(h(1));\n: void\n", "h.1.A.N.v"},
        {"bool b |-\n bool f(bool z) { return !z }\n b := f(!b);\n if f(false) then abort;\n: void\n",
         "A0.B.(not v)"},
        {"bool b, int$0,3 x |-\n rec$1 bool r(bool z) { return !z }\n x := 1;\n b := r(true);\n"
         + " b := r(x < 2);\n: void\n", "K1 [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (Q0.q -> Q1.q -> A1.B?v"}};
    for (String semi : new String[] {"false", "true"})
      for (String[] c : cases)
        checked(c[0], semi, c[1]);
  }

  /* A parameter passed on to a call leaves its declared type, and a method's call its declared
     return type, so a recursive function's parameter is read on its range, or on B. */
  @Test
  public void parameterAndMethodResultAsArgumentsOfACall() throws Exception {
    String[][] cases = {
        {"int$0,3 x, int$0,3 h(int$0,3) |-\n int$0,3 f(int$0,3 k) { return h(k) }\n x := f(1);\n"
         + ": void\n", "A1.N?v:Numbers0t3 -> h.1.A.N.v"},
        {"int$0,3 x |-\n rec$1 int$0,3 r(int$0,3 j) { return j + 1 }\n int$0,3 f(int$0,3 k)"
         + " { return r(k) }\n if f(x) = 3 then abort;\n: void\n",
         "(n,K1) = K1 [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (P3 [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]"
         + " (Q0.q -> Q1.q -> A1.N?v1:Numbers0t3 ->"},
        {"bool b |-\n bool f(bool z) { return !z }\n rec$1 bool r(bool y) { return !y }\n"
         + " b := r(f(b));\n: void\n", "(n,K4) = K4 [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] (Q0.q -> Q1.q -> A1.B?v"}};
    for (String semi : new String[] {"false", "true"})
      for (String[] c : cases)
        checked(c[0], semi, c[1]);
  }

  /* A void parameter run as a command inside a recursive procedure's body stands in its
     composition. */
  @Test
  public void commandParameterInsideARecursiveBody() throws Exception {
    for (String semi : new String[] {"false", "true"}) {
      // The body's process takes the depth n and the command parameter K1.
      checked("void c |-\n rec$1 void r(void p) { p; p }\n r(c);\n: void\n", semi,
          "M2(n,K1) = ( K1 [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]( K1 [[");
      checked("void c |-\n rec$2 void r(int$0,1 k, void p) { if k > 0 then { p; r(k - 1, p) }"
          + " else skip }\n r(1, c);\n: void\n", semi, "( K2 [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]( Pr(n,");
    }
  }

  /* An empty block, and a declaration that ends a program or a block, whose scope is then a plain
     run: the statements before it are still composed. */
  @Test
  public void emptyBlocksAndDeclarationsThatEndAScope() throws Exception {
    String[][] cases = {
        {"int$0,3 x |-\n if x > 1 then {} else skip;\n: void\n", "P5 =  (Q0.run -> A0.done -> SKIP)"},
        {"int$0,3 x |-\n x := 1;\n int$0,3 q;\n: void\n",
         "P3 = ( P4 [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]( P2 [[Q0<-Q1,A0<-A1]]"},
        {"int$0,3 x |-\n { x := 1; int$0,3 q[2] };\n: void\n",
         "P4 = ( P5 [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]( P3 [[Q0<-Q1,A0<-A1]]"},
        {"int$0,3 x |-\n rec$1 void r(int$0,3 k) { skip }\n r(x);\n int$0,3 q;\n: void\n",
         "P6 = ( Pr(1,P7) [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]( P5 [[Q0<-Q1,A0<-A1]]"}};
    for (String semi : new String[] {"false", "true"})
      for (String[] c : cases)
        checked(c[0], semi, c[1]);
  }

  /* A recursive body of one statement that takes no parameters is still wrapped in a
     parameterised process. */
  @Test
  public void recursiveBodyOfOneStatement() throws Exception {
    checked("int$0,3 x |-\n rec$2 int$0,3 s(int$0,3 k) { return k }\n x := s(x);\n: void\n", "false",
        "P2(n,K1) = (K1 [[Q0<-Q1,A0<-A1]]");
  }

  @Test
  public void modSkipsAZeroDivisor() throws Exception {
    String s = script("y := x % z; y := w % v;");
    // The last two ranges are dividend then divisor: x's 0..3 and z's -1..2, then w's 0..1 and v's
    // 2..3.
    assertTrue(s.contains("mod(0,1,0,3,-1,2,v1,v2)") && s.contains("mod(0,1,0,1,2,3,v1,v2)"));
  }

  @Test
  public void boolArrayStartsFalse() throws Exception {
    assertTrue(script("bool ba[2];\n ba[1] := true;").contains("UB(ba.j,false)"));
  }

  @Test
  public void contextCallWithALiteralArgument() throws Exception {
    String s = script("g(3); y := h(2);");
    // A literal argument is offered as a one-value set.
    assertTrue(s.contains("A1.N?v: { 3 } -> ") && s.contains("A1.N?v:{ 2 } -> "));
  }
}
