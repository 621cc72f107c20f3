/*
 * Writes the whole generated process script for a parsed program to the writer, then saves the
 * value bounds and the name counter to a file. The root visits every child except the last in
 * three passes, and the order matters. First interpretDecl runs. Then the bounds, datatypes,
 * channels and held definitions are printed, followed by the interpretFunc pass. Last, interpret
 * runs, and its results are popped from the shared stack and chained into one numbered process.
 * That process, optionally run beside Mem, is checked by two refinement assertions against a
 * property process built from MyParser.Property.
 */
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

public class ASTProgram extends SimpleNode {

  ASTProgram(int i) {
    super(i);
  }

  /**
   * Builds the main process from the children taken last to first. Each plain process is renamed
   * from Q0/A0 to Q<k>/A<k>, synchronised on those channels and hidden, and its run/done pair is
   * prepended to MyProces. An array or U result first closes the pending chain into its own
   * P<num>, then composes that with its own process.
   */
  public void interpret(PrintWriter writer) {
    // MyPref gathers the nested renamed compositions, MyAlpha the matching hiding suffixes and
    // MyProces the run/done sequence; the three are joined only when a chain is closed.
    String MyPref = "";
    String MyProc = "";
    String MyAppend = "";
    String MyVar = "";
    String MyChan = "";
    String MyAlpha = "";
    // With no process collected, the chain written is a plain run answered with done.
    String MyProces = "A0.done -> SKIP)";
    String MyName = "";
    String MyParallel = "";

    int n = jjtGetNumChildren();
    // remember the maximum dimension of the channels
    if (n - 1 > channels)
      channels = n - 1;
    // n-1 to avoid the last child
    for (int i = 0; i < n - 1; i++)
      ((SimpleNode) jjtGetChild(i)).interpretDecl(writer);

    // no input for limit
    if (!LimitChanged) {
      writer.println("Minus = -1");
      writer.println("Plus = 1");
      writer.println("Z = 2");
    } else {
      // The bounds lie one step outside the chosen range, with Z one further: for LimitDown 0 and
      // LimitUpper 3 this prints Minus = -1, Plus = 4 and Z = 5.
      writer.println("Minus = " + (LimitDown - 1));
      writer.println("Plus = " + (LimitUpper + 1));
      writer.println("Z = " + (LimitUpper + 2));
    }
    writer.println();

    for (int i = 0; i < startDef.size(); i++)
      writer.println((String) startDef.get(i));
    writer.println();

    writer.println(
        "datatype question = q | run | read | writeB.Bool | writeN.{ Minus .. Z }");
    writer.println("datatype answer = done | ok | B.Bool | N.{ Minus .. Z }");
    writer.println("datatype var = Q.question | A.answer ");
    writer.println(
        "datatype nondet = GREAT.{ Minus .. Z } | LESS.{ Minus .. Z } | NUMBER.{ Minus .. Z } | BOOL.Bool ");
    writer.println();
    MyChan = "channel ";
    MyParallel = "channel ";
    // dimension starts from 0
    for (int i = 0; i <= channels; i++) {
      // Only the last name gets the type suffix; with channels 2 this gives "channel Q0, Q1, Q2 :
      // question" and "channel A0, A1, A2 : answer".
      MyVar = MyChan + "Q" + i;
      MyProc = MyParallel + "A" + i;
      if (i == channels) {
        MyChan = MyVar + " : question";
        MyParallel = MyProc + " : answer";
      } else {
        MyChan = MyVar + ", ";
        MyParallel = MyProc + ", ";
      }
    }
    writer.println(MyChan);
    writer.println(MyParallel);
    writer.println();
    writer.println("channel OUB, abort : var");
    writer.println("channel EXH ");
    writer.println("channel ND : nondet ");
    writer.println("channel Update, What : { 0..6*Z} ");
    writer.println();

    for (int i = 0; i < varDef.size(); i++)
      writer.println((String) varDef.get(i));
    writer.println();
    writer.flush();

    // Function definitions are printed here so that they come after every declaration, datatype
    // and channel line above.
    for (int i = 0; i < n - 1; i++)
      ((SimpleNode) jjtGetChild(i)).interpretFunc(writer);

    // MyName is the name the next closed process will get; each time one is printed, MyProc takes
    // that name and a fresh P<num> is drawn.
    MyProc = "";
    MyName = "P" + num;
    ++num;
    int first = 1;
    int array = 0;

    // Walking backwards while prepending makes child 0 run first. With two plain processes, the
    // last child gets index 1 and child 0 index 2, so MyProces reads "Q2.run -> A2.done -> Q1.run
    // -> A1.done -> A0.done -> SKIP)".
    for (int i = n - 2; i >= 0; i--) {
      ((SimpleNode) jjtGetChild(i)).interpret(writer);
      MyVar = (String) stack[top--];

      // The first plain process opens the chain; MyAppend keeps it on its own so a chain of one
      // can be used without wrapping, and protab marks the main name as VOID.
      if (first == 1 && array == 0 && MyVar.startsWith("P")) // func
      {
        MyAppend = MyVar;
        MyPref = "( " + MyVar + " [[Q0<-Q" + first + ",A0<-A" + first + "]] [|{|Q" + first + ",A"
            + first + "|}|]";
        MyAlpha = " \\ {|Q" + first + ",A" + first + "|} ) ";
        MyProces = "Q" + first + ".run -> A" + first + ".done -> A0.done -> SKIP)";
        protab.put(MyName, "VOID");
        ++first;
      } else if (MyVar.startsWith("P")) // func
      {
        // After an array or U step, the process they produced (MyProc) restarts the chain as its
        // innermost link at the current index.
        if (array != 0) {
          MyPref = "( " + MyProc + " [[Q0<-Q" + first + ",A0<-A" + first + "]] [|{|Q" + first + ",A"
              + first + "|}|]";
          MyAlpha = " \\ {|Q" + first + ",A" + first + "|} ) ";
          MyProces = "Q" + first + ".run -> A" + first + ".done -> A0.done -> SKIP)";
          ++first;
        }

        MyPref = "( " + MyVar + " [[Q0<-Q" + first + ",A0<-A" + first + "]] [|{|Q" + first + ",A"
            + first + "|}|]" + MyPref;
        MyAlpha = MyAlpha + " \\ {|Q" + first + ",A" + first + "|} ) ";
        MyProces = "Q" + first + ".run -> A" + first + ".done -> " + MyProces;
        ++first;

        array = 0;
      } else if (MyVar.equals("ARRAY")) {
        // Under the ARRAY marker lies the array process text; the array name is read from it
        // between "(" and ".".
        MyVar = (String) stack[top--];
        // A pending chain is closed first. With one process (first == 2) that process is reused as
        // is. Otherwise the chain is printed under MyName, protab's entry is copied to the new
        // name, and MyProc holds the printed name.
        if (array == 0) {
          if (first == 2) {
            MyProc = MyAppend;
          } else {
            MyProces = " (Q0.run -> " + MyProces;
            MyProc = MyPref + MyProces + MyAlpha;
            writer.println(MyName + " = " + MyProc);

            MyProc = MyName;
            MyName = "P" + num;
            num++;
            if (protab.containsKey(MyProc)) {
              protab.put(MyName, (String) protab.get(MyProc));
            }
          }
        }

        String type;
        // For an array, vartab's entry is read as "<size>s<type>", so "12sBOOL" gives size 12 and
        // type BOOL.
        String str = MyVar.substring(MyVar.indexOf("(") + 1, MyVar.indexOf("."));
        String elementStr = (String) vartab.get(str);
        int size = Integer.parseInt(elementStr.substring(0, elementStr.indexOf("s")));
        type = elementStr.substring(elementStr.indexOf("s") + 1);

        // the array is split into chunks of this many elements
        int range = 5;
        // With size 12, times is 3 and the chunks are 0..5, 5..10 and 10..12; with size 10 the
        // last chunk is 10..10. The slot j == front runs the previous MyProc, the other slots run
        // the array cell process, and the array channel is hidden. Each chunk therefore wraps the
        // one before under a new P<num>.
        int times = size / range + 1;
        int front = 0;
        int temp = 0;
        if (type.equals("BOOL")) {
          for (int k = 0; k < times; ++k) {
            temp = front;
            if (k == times - 1)
              front = size;
            else
              front = front + range;
            writer.println("Alpha" + k + str + "(j) = if j==" + front + " then Events else {|"
                + str + ".j.A.B," + str + ".j.Q.writeB|}");
            writer.println("Proces" + k + str + "(j) = if j==" + front + " then sbisim(diamond("
                + MyProc + ")) else (" + MyVar + ")");
            writer.println(MyName + " = sbisim(diamond(( || j:{" + temp + ".." + front
                + "} @ [Alpha" + k + str + "(j)] Proces" + k + str + "(j) ) \\ {|" + str + "|}))");

            MyProc = MyName;
            MyName = "P" + num;
            num++;
          }
        } else {
          // Non-boolean arrays use the number events N and writeN in place of B and writeB.
          for (int k = 0; k < times; ++k) {
            temp = front;
            if (k == times - 1)
              front = size;
            else
              front = front + range;
            writer.println("Alpha" + k + str + "(j) = if j==" + front + " then Events else {|"
                + str + ".j.A.N," + str + ".j.Q.writeN|}");
            writer.println("Proces" + k + str + "(j) = if j==" + front + " then sbisim(diamond("
                + MyProc + ")) else (" + MyVar + ")");
            writer.println(MyName + " = sbisim(diamond(( || j:{" + temp + ".." + front
                + "} @ [Alpha" + k + str + "(j)] Proces" + k + str + "(j) ) \\ {|" + str + "|}))");

            MyProc = MyName;
            MyName = "P" + num;
            num++;
          }
        }
        writer.flush();
        // array = 1 tells the next plain process to start a new chain around MyProc, and tells the
        // final step that MyProc is already printed.
        array = 1;
      } else if (MyVar.startsWith("U")) {
        if (array == 0) {
          if (first == 2) {
            MyProc = MyAppend;
          } else {
            MyProces = " (Q0.run -> " + MyProces;
            MyProc = MyPref + MyProces + MyAlpha;
            writer.println(MyName + " = " + MyProc);

            MyProc = MyName;
            MyName = "P" + num;
            num++;
            if (protab.containsKey(MyProc)) {
              protab.put(MyName, (String) protab.get(MyProc));
            }
          }
        }

        // A U result names its variable between "(" and ","; a vartab entry of "BOOL" selects the
        // B/writeB events, anything else N/writeN. MyProc runs in step with the U process on those
        // events, and the variable's channel is hidden.
        String str = MyVar.substring(MyVar.indexOf("(") + 1, MyVar.indexOf(","));
        if (((String) vartab.get(str)).equals("BOOL")) {
          writer.println(MyName + " =  sbisim(diamond((" + MyProc + " [|{|" + str + ".A.B," + str
              + ".Q.writeB|}|] " + MyVar + ") \\ {|" + str + "|}))");
        } else {
          writer.println(MyName + " =  sbisim(diamond((" + MyProc + " [|{|" + str + ".A.N," + str
              + ".Q.writeN|}|] " + MyVar + ") \\ {|" + str + "|}))");
        }
        MyProc = MyName;
        MyName = "P" + num;
        num++;

        writer.flush();
        array = 1;
      } else if (!MyVar.equals("METHOD")) {
        // method declarations contribute no process
        String fun = MyVar.substring(0, MyVar.indexOf("("));

        // Only calls whose name before "(" is in recfuntab take part, handled as in the P branch
        // above; other results add nothing.
        if (recfuntab.containsKey(fun)) {
          if (first == 1 && array == 0) {
            MyAppend = MyVar;
            MyPref = "( " + MyVar + " [[Q0<-Q" + first + ",A0<-A" + first + "]] [|{|Q" + first + ",A"
                + first + "|}|]";
            MyAlpha = " \\ {|Q" + first + ",A" + first + "|} ) ";
            MyProces = "Q" + first + ".run -> A" + first + ".done -> A0.done -> SKIP)";
            ++first;
          } else {
            if (array != 0) {
              MyPref = "( " + MyProc + " [[Q0<-Q" + first + ",A0<-A" + first + "]] [|{|Q" + first
                  + ",A" + first + "|}|]";
              MyAlpha = " \\ {|Q" + first + ",A" + first + "|} ) ";
              MyProces = "Q" + first + ".run -> A" + first + ".done -> A0.done -> SKIP)";
              ++first;
            }
            MyPref = "( " + MyVar + " [[Q0<-Q" + first + ",A0<-A" + first + "]] [|{|Q" + first + ",A"
                + first + "|}|]" + MyPref;
            MyAlpha = MyAlpha + " \\ {|Q" + first + ",A" + first + "|} ) ";
            MyProces = "Q" + first + ".run -> A" + first + ".done -> " + MyProces;
            ++first;

            array = 0;
          }
        }
      }
    }

    // A chain still open is printed under MyName, and a single process is simply aliased; after an
    // array or U step MyProc already names the final process.
    if (array == 0) {
      if (first == 2) {
        writer.println(MyName + " = " + MyAppend);
        MyProc = MyName;
      } else {
        MyProces = " (Q0.run -> " + MyProces;
        MyProc = MyPref + MyProces + MyAlpha;
        writer.println(MyName + " = " + MyProc);
        MyProc = MyName;
      }
    }

    // OUB is always among the watched events: a Property of "abort" becomes "abort,OUB".
    MyProces = MyParser.Property;
    if (!MyProces.equals("OUB"))
      MyProces = MyProces + ",OUB";
    // When MyParser.Semi is "true", the program process runs beside Mem, synchronised on Update
    // and the watched events, and that composition becomes MyProc.
    if (MyParser.Semi.equals("true")) {
      MyPref = "P" + num;
      ++num;
      MyProc = MyProc + " [|{|Update," + MyProces + "|}|] Mem";
      writer.println(MyPref + " = " + MyProc);
      MyProc = MyPref;
    }
    writer.println();

    // Prop allows every event but the watched ones and may stop. FreeNDSearch runs the program in
    // step with a process that never offers EXH or ND, which removes those events from its traces.
    writer.println("RUN=[]w:Events@w->RUN");
    writer.println("Prop=([]w:diff(Events,{|" + MyProces + "|})@w->Prop) [] SKIP");
    writer.println("FreeNDProcess = ([]w:diff(Events," + "{|EXH,ND|}" + ")@w->FreeNDProcess) [] SKIP");
    writer.println("FreeNDSearch = " + MyProc + " [|Events|] FreeNDProcess");
    writer.println();
    writer.println("assert Prop [] RUN [T= FreeNDSearch");
    writer.println("assert Prop [] RUN [T= " + MyProc);
    writer.println();

    // Minus, Plus, Z and num are written as four ints in that order; a failure is only printed,
    // and the script is still finished.
    try {
      FileOutputStream fileOut = new FileOutputStream("serialize.tmp");
      ObjectOutputStream out = new ObjectOutputStream(fileOut);
      int DumpMinus = LimitDown - 1;
      int DumpPlus = LimitUpper + 1;
      int DumpZ = LimitUpper + 2;
      int DumpNum = num;
      out.writeInt(DumpMinus);
      out.writeInt(DumpPlus);
      out.writeInt(DumpZ);
      out.writeInt(DumpNum);
      out.flush();
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The script closes with comment lines giving num and the bounds in use.
    writer.println("-- num =" + num);
    if (!LimitChanged) {
      writer.println("-- Minus = -1 Plus = 1 Z = 2");
    } else {
      writer.println("-- Minus = " + (LimitDown - 1) + "  Plus = " + (LimitUpper + 1)
          + "  Z = " + (LimitUpper + 2));
    }
    writer.flush();
  }
}
