/*
 * Emits the definitions for a multiplication node in the same shape as the modulo node. The
 * operands are interpreted first, their names and types are read from the shared stack and protab,
 * the product bounds m..n are derived, and three process definitions (plain, C-prefixed,
 * M-prefixed) are printed, with the result type recorded under the new name. Unlike modulo, known
 * bounds are clamped to LimitDown and LimitUpper before they reach the generated choices, the mul
 * call and the stored type.
 */
import java.io.PrintWriter;
import java.util.Enumeration;

public class ASTMulNode extends SimpleNode {

  ASTMulNode(int i) {
    super(i);
  }

  /**
   * Declarations come only from the children, visited in order.
   */
  public void interpretDecl( PrintWriter out ) {
    
    int ub = jjtGetNumChildren();
    
    for( int i = 0; i < ub; ++i ) {
      jjtGetChild( i ).interpretDecl( out );
    }

  }
  
  public void interpret( PrintWriter out ) {

    jjtGetChild( 0 ).interpret( out );
    // After both calls the left name is at stack[top - 1] and the right name at stack[top].
    jjtGetChild( 1 ).interpret( out );
    
    String name="P"+num;

    // The counter is advanced at once, so each generated name is distinct.
    ++num;

    int exp1rang=0;
    int exp2rang=0;

    String s2 = ( String ) stack[ top - 1 ];
    String s3 = ( String ) stack[ top ];
    
    String t2 = ( String ) protab.get( s2 );
    String t3 = ( String ) protab.get( s3 );

    String m, n;
    
    // Boolean and void operands are rejected with an Error before any output is written.
    if( t2.equals( "BOOL" ) ||
        t2.equals( "VOID" ) ||
        t3.equals( "BOOL" ) ||
        t3.equals( "VOID" ) 
      ) {
      throw new Error( "Invalid Type Checking in Mod Node" );
    }
    else {

    // first look at left most operand type 

    String type1, type3;
    String rang1a, rang1b;

    int exp1a=0;
    int exp1b=0;
  
    // Without "t" the type is a single integer or "Z", and it serves as both bounds.
    if( t2.indexOf("t")==-1 ) {
      // standard value type
      rang1a = t2;
      rang1b = t2;

      type1 = "{ "+t2+" }"; 
        
    }
    else {
    
      exp1rang=1;
    
      // handle range
      rang1a=t2.substring( 0, t2.indexOf( "t" ) );

      // The split is at the first "t", so "-2t5" gives -2 and 5 and the set name "Numbers_2t5".
      rang1b=t2.substring( t2.indexOf( "t" ) + 1 );

      type1 = "Numbers" + t2.replace( '-', '_' );
    
    }

    if( !rang1a.equals( "Z" ) ) {

      exp1a=Integer.parseInt( rang1a );

      exp1b=Integer.parseInt( rang1b );

    }

    // Now handle right most operand type

    String rang2a, rang2b;
    
    // A right type that is a single integer is a constant factor d.
    if( t3.indexOf("t")==-1 && !t3.equals("Z") ) {
  
      // anonymous number
      rang2a=t3;
      rang2b=t3;

      int d = Integer.parseInt( t3 );

      if( !rang1a.equals("Z") ) {

        // A positive factor keeps the bound order; zero or a negative factor takes the else
        // branch. For example, "2t5" times -3 gives -15..-6, and times 0 gives 0..0.
        if( d > 0 ) {

          m=Integer.toString( d*exp1a );

          n=Integer.toString( d*exp1b );

        }
        else {

          // negative factor swaps the bounds
          m=Integer.toString( d*exp1b );

          n=Integer.toString( d*exp1a );

        }

      }
      else {

        m="Z";
        n="Z";

      }

      type3 = "{ "+t3+" }";

    }
    else if( t3.equals("Z") ) {

      rang2a=t3;
      rang2b=t3;

      m=t3;
      n=t3;

      type3 = "{ "+t3+" }";
      
    }
    else {

      exp2rang=1;

      // The right operand is a range exp2a..exp2b.
      int exp2a=Integer.parseInt( t3.substring( 0, t3.indexOf( "t" ) ) );

      int exp2b=Integer.parseInt( t3.substring( t3.indexOf( "t" ) + 1 ) );

      rang2a=Integer.toString( exp2a );
      
      rang2b=Integer.toString( exp2b );
      
      // check if exp1 range available
    
      if( !rang1a.equals("Z") ) {

        // compute the extremes
        int min = exp1a*exp2a;
        // The extremes of a product of two intervals lie at their corner pairs, so four products
        // decide the bounds. For example, "-2t3" times "4t5" gives -8, -10, 12, 15, and so
        // -10..15.
        int max = exp1a*exp2a;

        if( exp1a*exp2b < min ) min = exp1a*exp2b;

        if( exp1a*exp2b > max ) max = exp1a*exp2b;

        if( exp1b*exp2a < min ) min = exp1b*exp2a;

        if( exp1b*exp2a > max ) max = exp1b*exp2a;

        if( exp1b*exp2b < min ) min = exp1b*exp2b;

        if( exp1b*exp2b > max ) max = exp1b*exp2b;

        m=Integer.toString( min );

        n=Integer.toString( max );

      }
      else {

        m="Z";
        n="Z";

      }

      type3 = "Numbers" + t3.replace( '-', '_');

    }
      
    if( functionrec ) {
        
      // The function suffix is added before the C and M names are derived by replacing 'P'.
      name+="(n"+funargs;
      
    }

    // process definitions
      
    String emptargs;
    
    emptargs=s2;
    
    emptargs+=" [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ";

    emptargs+="("+s3;
    
    String emptruns;
    
    emptruns=" [[Q0<-Q2,A0<-A2]] [|{|Q2,A2|}|]";

    String empt = name+" = ";

    empt+=emptargs+emptruns;
    
    String empt2;

    // The C-variant offers SKIP or one round that loops back to itself; the M-variant composes the
    // operands' M processes with this node's C process.
    String perform = name.replace('P','C')+" = SKIP [] ";

    String perform3 = name.replace('P','M')+" = ";
      
    perform3 += s2.replace('P','M');

    perform3 += " [[Q0<-Q1,A0<-A1]] [|{|Q1,A1|}|] ( "+s3.replace('P','M');

    perform3 += emptruns+" "+name.replace('P','C');

    perform3 += " \\ {|Q2,A2|} ) \\ {|Q1,A1|}";

    // reduce the result range using the limits
    if( !m.equals( "Z" ) ) {

      // Each bound is clamped only on its own side: m against LimitDown and n against LimitUpper.
      // This runs after perform3 but before the choice strings, the mul call and deftyp, so all of
      // these use the clamped bounds.
      if( Integer.parseInt( m ) < LimitDown ) {
        m = Integer.toString( LimitDown );
      }

      if( Integer.parseInt( n ) > LimitUpper ) {
        n = Integer.toString( LimitUpper );
      }

    }

    // Used when mul yields several values: Plus is preceded by ND.GREAT.n, Minus by ND.LESS.m, and
    // any other value by ND.NUMBER.
    String perf ="[]va1:a1 @ if (va1==Plus) then (ND.GREAT."+n;

    perf+=" -> A0.N.va1 -> SKIP )"+" else (if (va1==Minus) then (ND.LESS."+m;

    perf+=" -> A0.N.va1 -> SKIP )"+" else (ND.NUMBER.va1 -> A0.N.va1 -> SKIP ) )";

    String perform2 ="[]va1:a1 @ if (va1==Plus) then (ND.GREAT."+n+" -> A0.N.va1 -> "+name.replace('P','C');

    perform2+=" )"+" else (if (va1==Minus) then (ND.LESS."+m+" -> A0.N.va1 -> "+name.replace('P','C');

    perform2+=" )"+" else (ND.NUMBER.va1 -> A0.N.va1 -> "+name.replace('P','C')+" ) )";

    // With Semi set, the left bounds go to Update!Rank when v1 is Z, Plus or Minus, and the right
    // bounds otherwise.
    if( MyParser.Semi.equals("true") ) {
      perf = " if (member(v1,{Z,Plus,Minus}))"+" then ( Update!Rank("+rang1a+","+rang1b+",v1) -> "
           + perf+" )"+" else ( Update!Rank("+rang2a+","+rang2b+",v2)  -> "+perf+" )";

      perform2 = " if (member(v1,{Z,Plus,Minus}))"+" then ( Update!Rank("+rang1a+","+rang1b+",v1) -> "
               + perform2+" )"+" else ( Update!Rank("+rang2a+","+rang2b+",v2) -> "+perform2+" )";

    }
    
    empt2 = empt+" (Q0.q -> Q1.q -> A1.N?v1:"+type1+" -> Q2.q -> A2.N?v2:"+type3;

    // Every v2, including 0, goes to mul; a one-element result is output directly on A0.
    empt2 += " -> (let a1=mul("+m+","+n+","+rang1a+","+rang1b+","+rang2a+","+rang2b+",v1,v2)"+" within if (card(a1)==1) then ( A0.N?va1:a1 -> SKIP) else ( " + perf + " ) ) )" + "  \\ {|Q2,A2|})" + " \\ {|Q1,A1|}";

    perform += "( Q0.q -> Q1.q -> A1.N?v1:"+type1+" -> Q2.q -> A2.N?v2:"+type3;

    perform += " -> (let a1=mul("+m+","+n+","+rang1a+","+rang1b+","+rang2a+","+rang2b+",v1,v2)"+" within if (card(a1)==1) then ( A0.N?va1:a1 -> "+name.replace('P','C')+" ) else ( " + perform2 + " ) ) ) ";
    
    // declare new types for return

    String deftyp;
      
    // A named range type is made only for known bounds where an operand is a range; otherwise m
    // itself is stored.
    if( !m.equals( "Z" ) && ( exp1rang != 0 || exp2rang != 0 ) ) {
        
      deftyp = m+"t"+n; //default type to store

      // put in type table all possible values
    
      String typ2, typ4;
      String rang=deftyp;
    
      boolean defi=false;
    
      // Each vartab value is compared with the range, using the part after the first "s" if
      // present, so every Numbers set is declared once.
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
    
      if( defi==false ) {
  
        typ2="ww"+rang;
      
        vartab.put(typ2,rang);
    
        // For example, the range "-10t15" prints "Numbers_10t15 = union({Plus,Minus},{ -10 .. 15
        // })", the name later nodes build from this type.
        out.println( "Numbers"+rang.replace('-','_')+" = union({Plus,Minus},{ "+m+" .. "+n+" })" );    
      
      }       
  
    }
    else { deftyp=m; }
    
    out.println( empt2 );

    out.println( perform );
      
    out.println( perform3 );
      
    out.flush();
    
    protab.put( name, deftyp );
      
    // Pre-decrement puts the new name into the left operand's slot and drops the right entry.
    stack[ --top ] = name;

    }
  }
  
}
