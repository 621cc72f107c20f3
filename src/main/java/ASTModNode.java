/*
 * Emits the definitions for a modulo expression node. Both operand subtrees are interpreted first,
 * and each leaves a process name on the shared stack whose result type is found in protab. The
 * method derives the remainder bounds m..n from the two operand types and builds three process
 * definitions: the plain one, a C-prefixed one that may stop at SKIP or repeat, and an M-prefixed
 * composition of the operands' M versions. It prints these, records the result type under the new
 * name, and replaces the two operand entries on the stack with that single name.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTModNode extends SimpleNode {

  ASTModNode(int i) {
    super(i);
  }

  /**
   * Declarations are gathered from every child in order; the modulo node adds none of its own.
   */
  public void interpretDecl( PrintWriter out ) {
    
    int ub = jjtGetNumChildren();
    
    for( int i = 0; i < ub; ++i ) {
      jjtGetChild( i ).interpretDecl( out );
    }

  }

  public void interpret( PrintWriter out ) {

    // The left operand is interpreted before the right, so afterwards the left name sits at
    // stack[top - 1] and the right name at stack[top].
    jjtGetChild( 0 ).interpret( out );
    jjtGetChild( 1 ).interpret( out );
    
    String name="P"+num;

    // The shared counter is advanced at once, so any node interpreted later gets a distinct
    // P-number.
    ++num;

    int exp1rang=0, exp2rang=0;
    String s2 = ( String ) stack[ top - 1 ];
    String s3 = ( String ) stack[ top ];

    // Type strings take the forms "BOOL", "VOID", "Z", a single integer such as "5", or a range
    // such as "-2t5".
    String t2 = ( String ) protab.get( s2 );
    String t3 = ( String ) protab.get( s3 );

    String m, n;
    
    if( t2.equals( "BOOL" ) ||
        t2.equals( "VOID" ) ||
        t3.equals( "BOOL" ) ||
        t3.equals( "VOID" ) 
      ) {
      throw new Error( "Invalid Type Checking in Mod Node" );
    }
    else {

      // first look at left operand type 

      String type1, type3;
      String rang1a, rang1b;
      int exp1a=0, exp1b=0;
  
      // A type without "t" is a single value or "Z", so both bounds equal the type itself and the
      // operand set is written as a one-element set like "{ 5 }".
      if( t2.indexOf("t")==-1 ) {
        
        // scalar atomic type
        rang1a = t2;
        rang1b = t2;

        type1 = "{ " + t2 + " }"; 
          
      }
      else {
      
        exp1rang=1;
    
        // atomic type with range information
        rang1a=t2.substring( 0, t2.indexOf( "t" ) );

        // The split is at the first "t", so "-2t5" yields "-2" and "5", and the set name becomes
        // "Numbers_2t5" because '-' is replaced with '_'.
        rang1b=t2.substring( t2.indexOf( "t" ) + 1 );

        type1 = "Numbers" + t2.replace( '-', '_' );
      
      }

      // "Z" marks an operand with no known bounds; exp1a and exp1b then stay 0, and every branch
      // below yields "Z" for m and n.
      if( !rang1a.equals( "Z" ) ) {

        exp1a=Integer.parseInt( rang1a );

        exp1b=Integer.parseInt( rang1b );

      }

      String rang2a, rang2b;

      // A right type that is a single integer is a constant divisor d.
      if( t3.indexOf("t")==-1 && !t3.equals("Z") ) {
  
        // anonymous Number
        rang2a=t3;
        rang2b=t3;

        int d = Integer.parseInt( t3 );

        if( !rang1a.equals("Z") ) {

          // A zero divisor gives the range 0..0, which matches the value the generated code
          // outputs when v2 is 0.
          if( d == 0 ) {

            // right operand is zero
            m="0";
            n="0";

          }
          else if( rang1a.equals( rang1b ) ) {

            // Both left bounds are equal, so each bound is just that value mod d; for example, 7
            // mod 4 gives 3..3.
            m=Integer.toString( exp1a % d );

            n=Integer.toString( exp1b % d );

          }
          else {

            // compute min .. max over the left range
            int min = exp1a % d;
            int max = exp1a % d;

            // Every left value is tried. With left "3t7" and d = 4 the remainders 3, 0, 1, 2, 3
            // give m = 0 and n = 3. Java's % keeps the dividend's sign, so negative left values
            // give negative bounds.
            for( int v = exp1a + 1; v <= exp1b; ++v ) {

              if( v % d < min ) min = v % d;

              if( v % d > max ) max = v % d;

            }

            m=Integer.toString( min );

            n=Integer.toString( max );

          }

        }
        else {

          m="Z";
          n="Z";

        }

        type3 = "{ "+t3+" }";
        
      }
      else if( t3.equals("Z") ) {

        rang2a="Z";
        rang2b="Z";

        m="Z";
        n="Z";

        type3 = "{ "+t3+" }";
      
      }
      else {

        // first compute range
      
        exp2rang=1;

        int exp2a=Integer.parseInt( t3.substring( 0, t3.indexOf( "t" ) ) );

        int exp2b=Integer.parseInt( t3.substring( t3.indexOf( "t" ) + 1 ) );

        // keep zero out of the bounds of a non-zero divisor range
        if( exp2a != 0 || exp2b != 0 ) {
          
          // A bound of exactly 0 is moved one step into the range, so "0t3" becomes 1..3 and
          // "-3t0" becomes -3..-1. This keeps the seed exp1a % exp2a from dividing by zero; only
          // "0t0" keeps both zeros.
          if( exp2a == 0 ) {exp2a=1;}

          if( exp2b == 0 ) {exp2b=-1;}

        }

        rang2a=Integer.toString( exp2a );
      
        rang2b=Integer.toString( exp2b );
      
        // check if exp1 range available
    
        if( !rang1a.equals("Z") ) {
      
          // Reached only for the divisor "0t0", which can only be zero.
          if( exp2a == 0 ) {
              
            // right operand is zero
            m="0";
            n="0";

          }
          else if( rang1a.equals( rang1b ) ) {

            // single left value, range over the divisor
            int min = exp1a % exp2a;
            int max = exp1a % exp2a;

            // A single left value is tried against each divisor, skipping w = 0 when the range
            // crosses zero. With exp1a = 7 and divisor 2..4 the remainders 1, 1, 3 give 1..3.
            for( int w = exp2a + 1; w <= exp2b; ++w ) {

              if( w == 0 ) continue;

              if( exp1a % w < min ) min = exp1a % w;

              if( exp1a % w > max ) max = exp1a % w;

            }

            m=Integer.toString( min );

            n=Integer.toString( max );

          }
          else {
              
            // compute min .. max
            int min = exp1a % exp2a;
            int max = exp1a % exp2a;

            // Every pair from both ranges is tried, so the work grows with the product of the two
            // range widths.
            for( int v = exp1a; v <= exp1b; ++v ) {

              for( int w = exp2a; w <= exp2b; ++w ) {

                // A zero divisor inside the range is skipped. min and max are seeded with
                // exp1a % exp2a, so that pair still counts.
                if( w != 0 ) {

                  if( v % w < min ) min = v % w;

                  if( v % w > max ) max = v % w;

                }

              }

            }

            m=Integer.toString( min );

            n=Integer.toString( max );

          }
                  
        }
        else {

          m="Z";
          n="Z";

        }
    
        // The set name uses the unadjusted t3, so it matches the name declared for that operand,
        // while rang2a and rang2b carry the adjusted bounds.
        type3 = "Numbers" + t3.replace( '-', '_');

      }
      
      if( functionrec ) {
        
        // Inside a function the suffix is added to name before the C and M names are derived from
        // it, so all three names carry it.
        name+="(n"+funargs;
      
      }

      // process definitions
      
      String emptargs;
    
      // The left process is renamed onto Q1/A1 and synchronised with a bracket that opens the
      // right process renamed onto Q2/A2. The hiding at the end of empt2 closes the bracket.
      emptargs=s2;
    
      emptargs+=" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ";

      emptargs+="("+s3;
    
      String emptruns;
    
      emptruns=" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";

      String empt = name+" = ";

      empt+=emptargs+emptruns;
    
      String empt2;
      
      // The C-variant offers SKIP or one query/answer round, and perform below makes each answer
      // branch recurse into the C process itself.
      String perform = name.replace('P','C')+" = SKIP [] ";

      // The M-variant composes the operands' M processes with the same renaming and runs this
      // node's C process beside the right one, hiding Q2/A2 and then Q1/A1.
      String perform3 = name.replace('P','M')+" = ";
            
      perform3 += s2.replace('P','M');

      perform3 += " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "+s3.replace('P','M');

      perform3 += emptruns+" "+name.replace('P','C');

      perform3 += " \\ {|Q2,A2|} ) \\ {|Q1,A1|}";

      // These strings are used when mod yields more than one value. A chosen va1 of Plus or Minus
      // is preceded by ND.GREAT.n or ND.LESS.m, and any other value by ND.NUMBER. perf ends in
      // SKIP, while perform2 loops back to the C process.
      String perf ="[]va1:a1 @ if (va1==Plus) then (ND.GREAT."+n;

      perf+=" -> A0.N.va1 -> SKIP )"+" else (if (va1==Minus) then (ND.LESS."+m;

      perf+=" -> A0.N.va1 -> SKIP )"+" else (ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) )";

      String perform2 ="[]va1:a1 @ if (va1==Plus) then (ND.GREAT."+n+" -> A0.N.va1 -> "+name.replace('P','C');

      perform2+=" )"+" else (if (va1==Minus) then (ND.LESS."+m+" -> A0.N.va1 -> "+name.replace('P','C');

      perform2+=" )"+" else (ND.NUMBER.va1 -> A0.N.va1 -> "+name.replace('P','C')+" ) )";

      // With Semi set, both choices get an Update!Rank prefix that carries the left bounds when v1
      // is Z, Plus or Minus, and the right bounds otherwise.
      if( MyParser.Semi.equals("true") ) {
        perf = " if (member(v1,{Z,Plus,Minus}))"+" then ( Update!Rank("+rang1a+","+rang1b+",v1) -> "
             + perf+" )"+" else ( Update!Rank("+rang2a+","+rang2b+",v2)  -> "+perf+" )";

        perform2 = " if (member(v1,{Z,Plus,Minus}))"+" then ( Update!Rank("+rang1a+","+rang1b+",v1) -> "
                 + perform2+" )"+" else ( Update!Rank("+rang2a+","+rang2b+",v2) -> "+perform2+" )";

      }
    
      // The process reads v1 from the left and v2 from the right, and passes m, n and both operand
      // bounds to mod. A one-element result is output directly on A0.
      empt2 = empt + " (Q0.q -> Q1.q -> A1.N?v1:"+type1+" -> Q2.q -> A2.N?v2:"+type3;

      empt2 += " -> if (v2!=0) then ( let a1=mod("+m+","+n+","+rang1a+","+rang1b+","+rang2a+","+rang2b+",v1,v2)"+" within"+" if (card(a1)==1) then ( A0.N?va1:a1 -> SKIP) else ( ";

      // When v2 is 0, the OUB run/done events occur and then m is output.
      empt2 += perf+" ) ) else (OUB.Q.run -> OUB.A.done -> A0.N."+m+" -> SKIP) ) \\ {|Q2,A2|}) \\ {|Q1,A1|}";

      perform += "(Q0.q -> Q1.q -> A1.N?v1:"+type1+" -> Q2.q -> A2.N?v2:"+type3;

      perform += " -> if (v2!=0) then ( let a1=mod("+m+","+n+","+rang1a+","+rang1b+","+rang2a+","+rang2b+",v1,v2)"+" within"+" if (card(a1)==1) then ( A0.N?va1:a1 -> "+name.replace('P','C')+" ) else ( ";

      perform += perform2+" ) ) else (OUB.Q.run -> OUB.A.done -> A0.N."+m+" -> "+name.replace('P','C')+") )";
      
      // declare new types for return

      String deftyp;
      
      // A named range type is made only for known bounds where at least one operand is a range.
      // Otherwise m itself is stored, for example "3" for 7 mod 4, or "Z".
      if( !m.equals( "Z" ) && ( exp1rang != 0 || exp2rang != 0 ) ) {
        
        deftyp = m+"t"+n; //default type to store

        // put in type table all possible values
      
        String typ2, typ4;
        String rang=deftyp;
        boolean defi=false;
        // Each vartab value is compared with the range, using the part after the first "s" when
        // the value contains one, so every Numbers set is declared once.
        Enumeration e = vartab.elements();
    
        while( e.hasMoreElements() ) {
        
          typ2=(String)e.nextElement();
      
          if( typ2.indexOf("s")!=-1 ) {
        
            typ4=typ2.substring(typ2.indexOf("s")+1);
        
            if( rang.equals( typ4 ) ) {
          
              defi=true;
        
            }       
        
          }
          else if( rang.equals( typ2 ) ) {
          
            defi=true;
          }
      
        }

        typ2="";
    
        // The declared name follows the same '-' to '_' rule as type1, so a later node whose
        // operand has this type finds it. For example, "0t3" prints "Numbers0t3 =
        // union({Plus,Minus},{ 0 .. 3 })".
        if( defi==false ) {

          typ2="ww"+rang;
        
          vartab.put(typ2,rang);
          out.println( "Numbers"+rang.replace('-','_')+" = union({Plus,Minus},{ "+m+" .. "+n+" })" );    
        
        }       
  
      }
      else { deftyp=m; }

      protab.put( name, deftyp );

      out.println( empt2 );
      out.println( perform );
      out.println( perform3 );
      
      out.flush();
      
      // Pre-decrement drops top by one and puts the new name into the left operand's slot, so two
      // entries become one.
      stack[ --top ] = name;

    }
    
  }
  
}
