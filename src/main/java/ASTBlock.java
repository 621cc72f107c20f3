/*
 * Translates a block node into CSP process definitions written to a PrintWriter, and in a separate
 * declaration pass sizes the shared channel count from its children. interpret visits children
 * last to first. Each child leaves a name on the shared stack, which is popped and either chained
 * into a sequential composition or, for ARRAY and U entries, wrapped around the process built so
 * far. In a chain, children are linked through renamed Qk/Ak channels and a driver runs plain
 * children in source order. Fresh names come from the shared counter num, result types are
 * recorded in protab, and sizes and ranges are looked up in vartab. Exactly one result name is
 * pushed back onto the stack for the parent to pop.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTBlock extends SimpleNode {
  ASTBlock(int id) {
    super(id);
  }

  /**
   * Raises the shared channels value to this block's child count if that is larger, then runs the
   * declaration pass over each child in order.
   */
  public void interpretDecl(PrintWriter out) {
    int s=jjtGetNumChildren();
    if (s>channels)
      channels=s;
    for (int i=0;i<s;i++)
      ((SimpleNode)(jjtGetChild(i))).interpretDecl(out);
  }

  /**
   * A chain is written as three definitions: Ic runs the composition once, its C form offers SKIP
   * or one more round so it may repeat, and its M form puts the children's M forms around the C
   * form. Each child must push its result before its interpret returns, and an ARRAY marker needs
   * one more entry beneath it.
   */
  public void interpret(PrintWriter out)
  {
    // k is the next channel index to assign, because index 0 is kept for the block's own outward
    // Q0/A0 channels.
    int k=1;
    // sw becomes 1 once an ARRAY or U step has written a definition into Plast with no chain
    // pending. It returns to 0 when a plain child starts a new chain.
    int sw=0;
    // name of the most recently defined process, pushed as the result
    String Plast="";
    // Pcusp and Pcur collect the openings of the nested parallel compositions, with Pcur using M
    // names, and Pcons collects their hiding and closing brackets. Drc is the driver ending in
    // SKIP, and Procc is the same driver ending in the C name.
    String Pcur="";
    String Pcusp="";
    // Pfirst holds the first name chained, which is the innermost and last child. It is used
    // directly when the chain has only one element.
    String Pfirst="";
    String Pcons="";
    String Procc="";
    String Drc="";
    // Each definition takes a fresh name from the shared counter, and in a recursive function body
    // the name also carries the n parameter and funargs.
    String Ic="P"+Integer.toString(num);
    num++;
    if (functionrec)
      Ic=Ic+"(n"+funargs;
    // With no child chained, the block is a plain run answered with done.
    Drc="A0.done -> SKIP)";
    // Procc mirrors Drc but loops back to the C form instead of ending in SKIP.
    Procc="A0.done -> "+Ic.replace('P','C')+")";
    // The block stays typed VOID until a value-returning child is met.
    protab.put(Ic,"VOID");
    SimpleNode n;
    int arr=0;
    // Walking from last to first lets each earlier child be wrapped around what follows it. For
    // plain children P3 then P4, P4 gets k=1 and P3 gets k=2, giving the driver Q2.run -> A2.done
    // -> Q1.run -> A1.done -> A0.done -> SKIP, so P3 still runs first.
    for (int i = jjtGetNumChildren()-1; i >= 0; i--) {
      n=(SimpleNode)(jjtGetChild(i));
      n.interpret(out);
      String Psucc=(String)stack[top--];
      // An R entry names a value-producing process after the R. It replaces any chain built so far
      // instead of adding to it, and it sets arr so drivers use q and an answer instead of run and
      // done.
      if (Psucc.startsWith("R"))
      {
        arr=1;
        String ccc=Psucc.substring(1);
        Pfirst=ccc;
        
        // vT1 is the recorded type of that process and vT2 the type gathered so far for the
        // enclosing function, so ccc must be a key of protab.
        String vT1=(String)protab.get(ccc);
        String vT2=functiont;

        Pcusp="("+ccc+" [[Q0<-Q"+k+",A0<-A"+k+"]] [|{|Q"+k+",A"+k+"|}|]";
        Pcur="("+ccc.replace('P','M')+" [[Q0<-Q"+k+",A0<-A"+k+"]] [|{|Q"+k+",A"+k+"|}|]";
        Pcons=" \\ {|Q"+k+",A"+k+"|} ) ";
        // When both types are BOOL, the answer on Ak.B is passed straight out on A0.B.
        if ((vT1.equals("BOOL"))&&(vT2.equals("BOOL")))
        {
          Drc="Q"+k+".q -> A"+k+".B?v -> A0.B.v -> SKIP)";
          Procc="Q"+k+".q -> A"+k+".B?v -> A0.B.v -> "+Ic.replace('P','C')+" )";
          protab.put(Ic,"BOOL");
        }
        else
        {
          String nt1="";
          String nt2="";
          String nc1="";
          // A numeric type is either a single token such as Z or a range written lo t hi. For
          // example, 0t5 gives nt1=0, nt2=5 and the value set Numbers0t5.
          if (vT1.indexOf("t")==-1)
          {
            nt1=vT1;
            nt2=vT1;
            nc1="{ "+vT1+" }";
          }
          else
          {
            nt1=vT1.substring(0,vT1.indexOf("t"));
            nt2=vT1.substring(vT1.indexOf("t")+1);
            // Minus signs become underscores in set names, so -2t3 names Numbers_2t3.
            nc1="Numbers"+vT1.replace('-','_');
          }
          
          String ct1="";
          String ct2="";
          
          if (vT2.indexOf("t")==-1)
          {
            ct1=vT2;
            ct2=vT2;
          }
          else
          {
            ct1=vT2.substring(0,vT2.indexOf("t"));
            ct2=vT2.substring(vT2.indexOf("t")+1);
          }
          
          // If the function type is still Z, it takes the value's range, and if the value is Z,
          // the function range is left unchanged.
          if (ct1.equals("Z"))
          {
              ct1=nt1;
              ct2=nt2;
              if (ct1.equals("Z"))
                functiont="Z";
              else
                functiont=ct1+"t"+ct2;
          }
          else if (nt1.equals("Z"))
          {
          }
          else
          {
            // Otherwise the function range is widened to cover both. Value 0t3 with function 2t8
            // gives ct1=0, ct2=8 and functiont 0t8.
            int n1=Integer.parseInt(ct1);
            int n2=Integer.parseInt(ct2);
            int z1=Integer.parseInt(nt1);
            int z2=Integer.parseInt(nt2);
            if (z1<n1)
              ct1=nt1;
            if (z2>n2)
              ct2=nt2;
            String tv=ct1+"t"+ct2;
            functiont=tv;
            // Looks in vartab for the range tv, either as a whole entry or as the part after the
            // first s of an array entry, so each Numbers set is declared only once.
            Enumeration en=vartab.elements();
            boolean found=false;
            while (en.hasMoreElements())
            {
              String pz=(String)(en.nextElement());
              if (pz.indexOf("s")==-1)
              {
                if (tv.equals(pz))
                  found=true;
              }
              else if (tv.equals
                       (pz.substring(pz.indexOf("s")+1)))
              {
                found=true;
              }
            }
            if (found==false)
            {
              // Registers the new range under a ww key so later searches find it, then declares
              // its set together with the Plus and Minus markers.
              vartab.put("ww"+tv,tv);
              out.println("Numbers"+tv.replace('-','_')+" = union({Plus,Minus},{ "+ct1+" .. "+ct2+" })");
            }
          }
          
          String dds="";
          // When MyParser.Semi is true, each outcome is preceded by an Update!Rank event carrying
          // the value's range.
          if (MyParser.Semi.equals("true"))
            dds="Update!Rank("+nt1+","+nt2+",v) -> ";

	  // The received v is cast from the value range to the function range. A single result is
	  // forwarded on A0.N; otherwise each result is offered, with Plus announcing ND.GREAT at ct2,
	  // Minus ND.LESS at ct1 and others ND.NUMBER.
	  Drc="Q"+k+".q -> A"+k+".N?v:"+nc1+" ->  "+
	  "(let a1=cast("+nt1+","+nt2+","+ct1+","+ct2+",v) within "+
	  "if (card(a1)==1) then ( A0.N?va1:a1 -> SKIP ) else "+
	  "( []va1:a1 @ if (va1==Plus) then ("+dds+"ND.GREAT."+ct2+" -> A0.N.va1 -> SKIP ) else (if (va1==Minus) then ("+dds+"ND.LESS."+ct1+" -> A0.N.va1 -> SKIP ) else ("+dds+"ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) ) ) ) )";

	  Procc="Q"+k+".q -> A"+k+".N?v:"+nc1+" -> "+
	  "(let a1=cast("+nt1+","+nt2+","+ct1+","+ct2+",v) within "+
	  "if (card(a1)==1) then ( A0.N?va1:a1 -> "+Ic.replace('P','C')+" ) else "+
	  "( []va1:a1 @ if (va1==Plus) then ("+dds+"ND.GREAT."+ct2+" -> A0.N.va1 -> "+Ic.replace('P','C')+" ) else (if (va1==Minus) then ("+dds+"ND.LESS."+ct1+" -> A0.N.va1 -> "+Ic.replace('P','C')+" ) else ("+dds+"ND.NUMBER.va1 -> A0.N.va1 -> "+Ic.replace('P','C')+" ) ) ) ) )";

          // Records the widened type as this block's result type.
          protab.put(Ic,functiont);
        }
        k++;
      }
      else if ((k==1)&&(sw==0)&&(Psucc.startsWith("P")||Psucc.startsWith("K")))
      {
        // The first plain child, a P or K name, starts a chain at index 1 with a run/done driver.
        Pfirst=Psucc;
        Pcusp="( "+Psucc+" [[Q0<-Q"+k+",A0<-A"+k
          +"]] [|{|Q"+k+",A"+k+"|}|]";
        Pcur="( "+Psucc.replace('P','M')+" [[Q0<-Q"+k+",A0<-A"+k
          +"]] [|{|Q"+k+",A"+k+"|}|]";
        Pcons=" \\ {|Q"+k+",A"+k+"|} ) ";
        Drc="Q"+k+".run -> A"+k+".done -> A0.done -> SKIP)";
        Procc="Q"+k+".run -> A"+k+".done -> A0.done -> "+Ic.replace('P','C')+")";
        protab.put(Ic,"VOID");
        k++;
      }
      else if (Psucc.startsWith("P")||Psucc.startsWith("K"))
      {
        // After an ARRAY or U step, the process left in Plast becomes the innermost element at
        // index k. Its driver asks for a value when arr is set, using BOOL or the Numbers set of
        // functiont, and a run/done pair otherwise.
        if (sw!=0)
        {
          Pcusp="( "+Plast+" [[Q0<-Q"+k+",A0<-A"+k+"]] [|{|Q"+k+",A"+k+"|}|]";
          Pcur="( "+Plast.replace('P','M')+" [[Q0<-Q"+k+",A0<-A"+k+"]] [|{|Q"+k+",A"+k+"|}|]";
          Pcons=" \\ {|Q"+k+",A"+k+"|} ) ";
          if (arr!=0)
          {
            if (functiont.equals("BOOL"))
            {
              Drc="Q"+k+".q -> A"+k+".B?v -> A0.B.v -> SKIP)";
              Procc="Q"+k+".q -> A"+k+".B?v -> A0.B.v -> "+Ic.replace('P','C')+" )";
            }
            else
            {
 	      Drc="Q"+k+".q -> A"+k+".N?v:"+"Numbers"+functiont.replace('-','_')+" -> A0.N.v -> SKIP)";
 	      Procc="Q"+k+".q -> A"+k+".N?v:"+"Numbers"+functiont.replace('-','_')+" -> A0.N.v -> "+Ic.replace('P','C')+")";
            }
          }
          else
          {
            Drc="Q"+k+".run -> A"+k+".done -> A0.done -> SKIP)";
            Procc="Q"+k+".run -> A"+k+".done -> A0.done -> "+Ic.replace('P','C')+")";
          }
          k++;
        }
        // The child is prepended one index higher, with its run/done pair placed ahead of the
        // existing driver, so it runs before everything already chained.
        Pcusp="( "+Psucc+" [[Q0<-Q"+k+",A0<-A"+k+"]] [|{|Q"+k+",A"+k+"|}|]"+Pcusp;
        Pcur="( "+Psucc.replace('P','M')+" [[Q0<-Q"+k+",A0<-A"+k+"]] [|{|Q"+k+",A"+k+"|}|]"+Pcur;
        Pcons=Pcons+" \\ {|Q"+k+",A"+k+"|} ) ";
        Drc="Q"+k+".run -> A"+k+".done -> "+Drc;
        Procc="Q"+k+".run -> A"+k+".done -> "+Procc;
	k++;
        sw=0;
      }
      else if (Psucc.equals("ARRAY"))
      {
        // Pops the element process, which sits on the stack beneath the ARRAY marker.
        Psucc=(String)stack[top--];
        
        // A pending chain is closed first. A one-element chain is used as it is, while a longer
        // one is written out as Ic with its C and M forms and becomes Plast.
        if (sw==0)
        {
          if (k==2)
            Plast=Pfirst;
          else
          {
            if (arr!=0)
            {
              // The driver starts on a request over Q0, which is q when a value is returned and
              // run otherwise.
              Drc=" (Q0.q -> "+Drc;
              Procc=" (Q0.q -> "+Procc;
            }
            else
            {
              Drc=" (Q0.run -> "+Drc;
              Procc=" (Q0.run -> "+Procc;
            }
            out.println(Ic+" = "+Pcusp+Drc+Pcons);
            out.println(Ic.replace('P','C')+" = SKIP [] "+Procc);
            out.println(Ic.replace('P','M')+" = "+Pcur+Ic.replace('P','C')+Pcons);
            Plast=Ic;
            // Reserves a fresh name for the next definition, and that name inherits the recorded
            // type of the one just written.
            Ic="P"+Integer.toString(num);
            num++;
            if (functionrec)
              Ic=Ic+"(n"+funargs;
            if (protab.containsKey(Plast))
              protab.put(Ic,(String)protab.get(Plast));
          }
        }
        
        // The array name is the text between the first ( and the first . of the element entry. Its
        // vartab value has the form size s type, for example 12sBOOL.
        String Ms=Psucc.substring(Psucc.indexOf("(")+1,Psucc.indexOf("."));
        String Memory=(String)vartab.get(Ms);
        
        int pval=Integer.parseInt(Memory.substring(0,Memory.indexOf("s")));
        String vT=Memory.substring(Memory.indexOf("s")+1);
        // the array is split into chunks of five elements
        int kt=pval/5+1;
        // Chunk c covers cells crpos to ndpos-1 and uses slot ndpos for the process built so far.
        // For size 12, kt=3 gives 0..5, 5..10 and 10..12, so cells 0-4, 5-9 and 10-11 each appear
        // once, while size 10 ends with a chunk 10..10 holding only the earlier process.
        int crpos=0;
        int ndpos=0;
        // When the block returns a value, element processes are referred to with an RT prefix.
        if (arr!=0)
        {
          if (vT.equals("BOOL"))
          {
            for (int c=0;c<kt;c++)
            {
              crpos=ndpos;
              if (c==kt-1)
                ndpos=pval;
              else
                ndpos+=5;
              // The slot at ndpos may use any event, while each cell synchronises only on its own
              // A and write events for the array. Those events are hidden afterwards: B events for
              // BOOL arrays, N otherwise.
              out.println("Alpha"+c+Ms+"(j) = if j=="+ndpos+" then Events else {|"+Ms+".j.A.B,"+Ms+".j.Q.writeB|}");
              out.println("Proces"+c+Ms+"(j) = if j=="+ndpos+" then sbisim(diamond("+Plast+"))"+" else (RT"+Psucc+")");
              out.println("ProcesM"+c+Ms+"(j) = if j=="+ndpos+" then sbisim(diamond("+Plast.replace('P','M')+"))"+" else (RT"+Psucc+")");
              out.println(Ic+" = sbisim(diamond(( || j:{"+crpos+".."+ndpos+"} @ [Alpha"+c+Ms+"(j)] Proces"+c+Ms+"(j) ) \\ {|"+Ms+"|}))");
              out.println(Ic.replace('P','M')+" = sbisim(diamond(( || j:{"+crpos+".."+ndpos+"} @ [Alpha"+c+Ms+"(j)] ProcesM"+c+Ms+"(j) ) \\ {|"+Ms+"|}))");
              // Each chunk's definition wraps the previous one, so the last chunk's name is the
              // finished array process.
              Plast=Ic;
              Ic="P"+Integer.toString(num);
              num++;
              if (functionrec)
                Ic=Ic+"(n"+funargs;
              if (protab.containsKey(Plast))
                protab.put(Ic,(String)protab.get(Plast));
            }
          }
          else
          {
            // Same chunking for numeric elements, using N events.
            for (int c=0;c<kt;c++)
            {
              crpos=ndpos;
              if (c==kt-1)
                ndpos=pval;
              else
                ndpos+=5;
              out.println("Alpha"+c+Ms+"(j) = if j=="+ndpos+" then Events else {|"+Ms+".j.A.N,"+Ms+".j.Q.writeN|}");
              out.println("Proces"+c+Ms+"(j) = if j=="+ndpos+" then sbisim(diamond("+Plast+"))"+" else (RT"+Psucc+")");
              out.println("ProcesM"+c+Ms+"(j) = if j=="+ndpos+" then sbisim(diamond("+Plast.replace('P','M')+"))"+" else (RT"+Psucc+")");
              out.println(Ic+" = sbisim(diamond(( || j:{"+crpos+".."+ndpos+"} @ [Alpha"+c+Ms+"(j)] Proces"+c+Ms+"(j) ) \\ {|"+Ms+"|}))");
              out.println(Ic.replace('P','M')+" = sbisim(diamond(( || j:{"+crpos+".."+ndpos+"} @ [Alpha"+c+Ms+"(j)] ProcesM"+c+Ms+"(j) ) \\ {|"+Ms+"|}))");
              Plast=Ic;
              Ic="P"+Integer.toString(num);
              num++;
              if (functionrec)
                Ic=Ic+"(n"+funargs;
              if (protab.containsKey(Plast))
                protab.put(Ic,(String)protab.get(Plast));
            }
          }
        }
        else
        {
          // Without a value result the element entry is used as it is, and in the BOOL case Plast
          // fills the slot without sbisim(diamond()).
          if (vT.equals("BOOL"))
          {
            for (int c=0;c<kt;c++)
            {
              crpos=ndpos;
              if (c==kt-1)
                ndpos=pval;
              else
                ndpos+=5;
              out.println("Alpha"+c+Ms+"(j) = if j=="+ndpos+" then Events else {|"+Ms+".j.A.B,"+Ms+".j.Q.writeB|}");
              out.println("Proces"+c+Ms+"(j) = if j=="+ndpos+" then "+Plast+" else ("+Psucc+")");
              out.println("ProcesM"+c+Ms+"(j) = if j=="+ndpos+" then "+Plast.replace('P','M')+" else ("+Psucc+")");
              out.println(Ic+" = sbisim(diamond(( || j:{"+crpos+".."+ndpos+"} @ [Alpha"+c+Ms+"(j)] Proces"+c+Ms+"(j) ) \\ {|"+Ms+"|}))");
              out.println(Ic.replace('P','M')+" = sbisim(diamond(( || j:{"+crpos+".."+ndpos+"} @ [Alpha"+c+Ms+"(j)] ProcesM"+c+Ms+"(j) ) \\ {|"+Ms+"|}))");
              Plast=Ic;
              Ic="P"+Integer.toString(num);
              num++;
              if (functionrec)
                Ic=Ic+"(n"+funargs;
              if (protab.containsKey(Plast))
                protab.put(Ic,(String)protab.get(Plast));
            }
          }
          else
          {
            for (int c=0;c<kt;c++)
            {
              crpos=ndpos;
              if (c==kt-1)
                ndpos=pval;
              else
                ndpos+=5;
              out.println("Alpha"+c+Ms+"(j) = if j=="+ndpos+" then Events else {|"+Ms+".j.A.N,"+Ms+".j.Q.writeN|}");
              out.println("Proces"+c+Ms+"(j) = if j=="+ndpos+" then sbisim(diamond("+Plast+"))"+" else ("+Psucc+")");
              out.println("ProcesM"+c+Ms+"(j) = if j=="+ndpos+" then sbisim(diamond("+Plast.replace('P','M')+"))"+" else ("+Psucc+")");
              out.println(Ic+" = sbisim(diamond(( || j:{"+crpos+".."+ndpos+"} @ [Alpha"+c+Ms+"(j)] Proces"+c+Ms+"(j) ) \\ {|"+Ms+"|}))");
              out.println(Ic.replace('P','M')+" = sbisim(diamond(( || j:{"+crpos+".."+ndpos+"} @ [Alpha"+c+Ms+"(j)] ProcesM"+c+Ms+"(j) ) \\ {|"+Ms+"|}))");
              Plast=Ic;
              Ic="P"+Integer.toString(num);
              num++;
              if (functionrec)
                Ic=Ic+"(n"+funargs;
              if (protab.containsKey(Plast))
                protab.put(Ic,(String)protab.get(Plast));
            }
          }
        }
        out.flush();
        // Marks that Plast now holds a finished definition and no chain is pending.
        sw=1;
      }
      else if (Psucc.startsWith("U"))
      {
        // A U entry first closes any pending chain just as ARRAY does, then composes with one
        // variable process instead of an array.
        if (sw==0)
        {
          if (k==2)
            Plast=Pfirst;
          else
          {
            if (arr!=0)
            {
              Drc=" (Q0.q -> "+Drc;
              Procc=" (Q0.q -> "+Procc;
            }
            else
            {
              Drc=" (Q0.run -> "+Drc;
              Procc=" (Q0.run -> "+Procc;
            }
            out.println(Ic+" = "+Pcusp+Drc+Pcons);
            out.println(Ic.replace('P','C')+" = SKIP [] "+Procc);
            out.println(Ic.replace('P','M')+" = "+Pcur+Ic.replace('P','C')+Pcons);
            Plast=Ic;
            Ic="P"+Integer.toString(num);
            num++;
            if (functionrec)
              Ic=Ic+"(n"+funargs;
            if (protab.containsKey(Plast))
              protab.put(Ic,(String)protab.get(Plast));
          }
        }
        // The variable name is the text between the first ( and the first , of the entry, and its
        // vartab value is its type.
        String con=Psucc.substring(Psucc.indexOf("(")+1,Psucc.indexOf(","));
        String vT=(String)vartab.get(con);
        
        // Plast and the variable process synchronise on the variable's answer and write events,
        // which are then hidden. The RT prefix is used when the block returns a value.
        if (arr!=0)
        {
          if (vT.equals("BOOL"))
          {
            out.println(Ic+" =  "+"sbisim(diamond(("+Plast+" [|{|"+con+".A.B,"+con+".Q.writeB|}|] RT"+Psucc+") \\ {|"+con+"|}))");
            out.println(Ic.replace('P','M')+" =  "+"sbisim(diamond(("+Plast.replace('P','M')+" [|{|"+con+".A.B,"+con+".Q.writeB|}|] RT"+Psucc+") \\ {|"+con+"|}))");
          }
          else
          {
            out.println(Ic+" =  "+"sbisim(diamond(("+Plast+" [|{|"+con+".A.N,"+con+".Q.writeN|}|] RT"+Psucc+") \\ {|"+con+"|}))");
            out.println(Ic.replace('P','M')+" =  "+"sbisim(diamond(("+Plast.replace('P','M')+" [|{|"+con+".A.N,"+con+".Q.writeN|}|] RT"+Psucc+") \\ {|"+con+"|}))");
          }
        }
        else
        {
          if (vT.equals("BOOL"))
          {
            out.println(Ic+" =  "+"sbisim(diamond(("+Plast+" [|{|"+con+".A.B,"+con+".Q.writeB|}|] "+Psucc+") \\ {|"+con+"|}))");
            out.println(Ic.replace('P','M')+" =  "+"sbisim(diamond(("+Plast.replace('P','M')+" [|{|"+con+".A.B,"+con+".Q.writeB|}|] "+Psucc+") \\ {|"+con+"|}))");
          }
          else
          {
            out.println(Ic+" =  "+"sbisim(diamond(("+Plast+" [|{|"+con+".A.N,"+con+".Q.writeN|}|] "+Psucc+") \\ {|"+con+"|}))");
            out.println(Ic.replace('P','M')+" =  "+"sbisim(diamond(("+Plast.replace('P','M')+" [|{|"+con+".A.N,"+con+".Q.writeN|}|] "+Psucc+") \\ {|"+con+"|}))");
          }
        }
        // The composed process becomes Plast, and a fresh Ic is reserved with its type copied.
        Plast=Ic;
        Ic="P"+Integer.toString(num);
        num++;
        if (functionrec)
          Ic=Ic+"(n"+funargs;
        if (protab.containsKey(Plast))
          protab.put(Ic,(String)protab.get(Plast));
        out.flush();
        sw=1;
      }
    }

    // Flushes any pending chain after all children. When k is 2, the single child's name is the
    // result, unless a recursive body needs a parameterised one. When no child is present at all,
    // k stays 1 and the block is the plain run above.
    if (sw==0)
    {
      // Pfirst is reused in a recursive body only when it contains (, so an unparameterised single
      // child still gets its own parameterised wrapper.
      if (k==2 && (!functionrec || Pfirst.indexOf("(")!=-1))
        Plast=Pfirst;
      else
     {
        if (arr!=0)
        {
          Drc=" (Q0.q -> "+Drc;
          Procc=" (Q0.q -> "+Procc;
        }
        else
        {
          Drc=" (Q0.run -> "+Drc;
          Procc=" (Q0.run -> "+Procc;
        }
        out.println(Ic+" = "+Pcusp+Drc+Pcons);
        out.println(Ic.replace('P','C')+" = SKIP [] "+Procc);
        out.println(Ic.replace('P','M')+" = "+Pcur+Ic.replace('P','C')+Pcons);
        Plast=Ic;
      }
    }
    // Pushes the block's result: the single child's name or the last definition written.
    stack[++top]=Plast;
  }
}
