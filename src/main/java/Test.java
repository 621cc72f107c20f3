/*
 * Reads a model-checker report from "Example6Fdr.txt", prints the outcome of two property checks,
 * and, when the second one fails, builds a BinaryTree of its counterexample traces and searches
 * them for labelled entries. The first check either prints "true" or prints one counterexample
 * with trailing values rewritten as Z, -oo or +oo, and then ends the scan. For the second check,
 * each trace block becomes a node whose data is the list of its events, placed in the tree by the
 * position written on its BEGIN TRACE line. Later passes walk those event lists backwards and
 * collect, per channel-name prefix, a value marker ("+", "-" or "Z") in a Hashtable, which is
 * printed at the end.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

class Test {
	
	/**
	 * True when part occurs anywhere in s, including when part is empty, since indexOf then
	 * returns 0.
	 */
	static public boolean containsString(String s, String part) 
	{
		int a = s.indexOf(part);
		if (a!=-1){return true;}
		else {return false;}
	}

	/**
	 * Rebuilds x without any occurrence of c by appending the other characters one at a time; for
	 * example deleteChar("+oo", 'o') gives "+" and deleteChar(" 1 2", ' ') gives "12".
	 */
	static public String deleteChar (String x, char c)
	{
	    String answer="";
	    int   i = x.length();

	    for (int n=0; n<i; n++)
			if (x.charAt(n) != c) answer = answer + x.charAt(n);
	    return answer;
	}
	
	public static void main (String args[]) 
	{	
			String outTag = "OUB";
			String ndType = "";
		
			// Trace values that stand for -oo, +oo and Z
			String cons ="-1";
			String prod = "3";
			String zeno = "4";
			
			try
			{
				// The file name is fixed and read relative to the working directory; a missing
				// file surfaces as an IOException handled at the end.
				BufferedReader in = new BufferedReader(new FileReader("Example6Fdr.txt"));  

				String aLine="";
				BinaryTree t = new BinaryTree();
				int done = 0;
				int exhaustive = 0;
				// phase moves from 1 to 2 once the first "Checking Prop" line is handled, so the
				// second such line is treated as the second check.
				int phase = 1;

				aLine = in.readLine();
					
				while(aLine != null && done == 0)
				{
					if (aLine.startsWith("Checking Prop") && phase== 1) 
					{ 
						phase++;;
						System.out.println("1. Checking Term Free of NonDeterminsm");
						
						aLine = in.readLine();
						// The line after a check header is its verdict; anything other than "true"
						// has its first character dropped before printing.
						if (aLine.equals("true")) {System.out.print(aLine + "\n");}						
						else {
							System.out.print(aLine.substring(1) + "\n");
					
							System.out.print("REAL COUNTER-EXAMPLE: \n");
							aLine = in.readLine();
							// Counterexample lines are printed until an empty line; a trailing
							// value equal to zeno, cons or prod is swapped for its symbol, so
							// "x.y.4" becomes "x.y.Z".
							while(!aLine.equals("")) {
								if (aLine.startsWith("BEGIN")) {System.out.print("BEGIN TRACE" + "\n");}
								else if (aLine.startsWith("END")) {System.out.print("END TRACE" + "\n");}
								else {
									String sub ="";
									if (aLine.indexOf('.') != -1 ) {
										sub = aLine.substring(aLine.lastIndexOf('.')+1);
										if (sub.equals(zeno)) {aLine=aLine.substring(0, aLine.lastIndexOf(".")+1)+"Z";}
										if (sub.equals(cons)) {aLine=aLine.substring(0, aLine.lastIndexOf(".")+1) +"-oo";}
										if (sub.equals(prod)) {aLine=aLine.substring(0, aLine.lastIndexOf(".")+1)+"+oo";}
									}
									System.out.print(aLine + "\n");
								}
								aLine = in.readLine();
							}
							// A failed first check ends the scan, so no tree is built and the
							// method returns at the root check below.
							done = 1;
						}
					}
					
					// The same aLine is tested again here, but after the first check it holds the
					// verdict, so this only fires on a later header line.
					if (aLine.startsWith("Checking Prop") && phase== 2) 
					{ 
						done = 1;
						
						System.out.println("2. Checking Term" + "\n");
						aLine = in.readLine();
						if (aLine.equals("true")) {System.out.println("PROPERTY IS TRUE " + "\n");}						
						else {
								System.out.println(aLine.substring(1) + "\n");
								
								// Build the tree from the traces that follow
								aLine = in.readLine();
								
								// Reads every remaining line of the file, acting only on BEGIN
								// TRACE blocks and skipping everything between them.
								while (aLine != null ) {
									String posit="";
									if (aLine.startsWith("BEGIN TRACE")) {
										int index = aLine.lastIndexOf("=");
										// The node position is the text after the last '=' with
										// spaces removed; "0" makes the root, any other value is
										// handed to addNodeAt.
										posit = deleteChar(aLine.substring(index+1),' ');
										aLine=in.readLine();
										ArrayList data = new ArrayList();
										while (!aLine.startsWith("END TRACE")) {
											// An OUB line is kept as the final event and ends
											// collection for this trace; the lines up to END TRACE
											// are then skipped by the outer loop, which ignores
											// non-BEGIN lines.
											if ((aLine.startsWith(outTag+"")) || (aLine.startsWith("OUB"))) {
												data.add(aLine);
												break;
									         }
											else {
												// _tau events are dropped, so the stored lists hold
												// only visible events.
												if  (!aLine.equals("_tau")) {
													String sub ="";
													if (aLine.indexOf('.') != -1 ) {
														sub = aLine.substring(aLine.lastIndexOf('.')+1);
														if (sub.equals(zeno)) {aLine=aLine.substring(0, aLine.lastIndexOf(".")+1)+"Z";}
														if (sub.equals(cons)) {aLine=aLine.substring(0, aLine.lastIndexOf(".")+1) +"-oo";}
														if (sub.equals(prod)) {aLine=aLine.substring(0, aLine.lastIndexOf(".")+1)+"+oo";}
													}
													data.add(aLine);
												}
											}
											aLine=in.readLine();
										}
										if (posit.equals("0")) {t.addRoot(data);}
										else {t.addNodeAt(data,posit);}
									}
									aLine = in.readLine();
							    }
						  }
					 }
					aLine=in.readLine();
			  }
			// No trace tree was built (a real counterexample, or the property true): nothing to analyse.
			if (t.root == null) {in.close(); return;}
			
			String branchNbr = "";
			String nxt="false";
			ArrayList tVal=null;
			Enumeration eVal=null;
			eVal = t.elements();
			
			int stop=0;
			
			eVal = t.elements();
			
			// First pass: looks for the first node whose trace ends in an OUB event and matches
			// one of two backward patterns, and prints its data.
			while (eVal.hasMoreElements() && stop==0) {
				BinaryTree.BinNode btn = (BinaryTree.BinNode) eVal.nextElement();
				tVal = btn.data;
				int b = tVal.size()-1;
				nxt = (String) tVal.get(b);
				int pass=-1;
				if ( (nxt.startsWith(outTag+"")) || (nxt.startsWith("OUB")) ) {
					// Case ND.BOOL.false just before OUB: step back past it and an optional
					// Update, then require an A1.N entry.
					if (nxt.startsWith("OUB") && ((String) tVal.get(b-1)).equals("ND.BOOL.false")) {
						b=b-2;
						nxt = (String) tVal.get(b);
						if (nxt.startsWith("Update")) {b--;nxt = (String) tVal.get(b);}
						if (nxt.startsWith("A1.N")) {
							System.out.println("Yes " +btn.data);
							// pass counts the .Q.read and .A. entries skipped; for Q1.q, X.Q.read,
							// Y.A.Z, A1.N the walk ends on Q1.q with pass 2, which satisfies
							// pass>1.
							do {b--; pass++;nxt = (String) tVal.get(b);} while (containsString(nxt, ".Q.read") || containsString(nxt, ".A."));
							if ((nxt.equals("Q1.q")) && (pass>1)) {
								stop=1;
								branchNbr = btn.position;
								System.out.println(btn.data);
							}
							
						}
					}					
					else {
						// Otherwise walk back from the end; a Q entry must be preceded, past any
						// .Q. and .A. entries, by an A entry, or this node is abandoned.
						while ( (b>1) && (stop==0) ){
							b--;	
							nxt = (String) tVal.get(b);	
							if (nxt.startsWith("Q")) {
								b--;
								nxt = (String) tVal.get(b);
								while ((b > 0) && (containsString(nxt, ".Q.") || containsString(nxt, ".A."))) {b--; nxt = (String) tVal.get(b);}
								if (!nxt.startsWith("A")) {break;}
							}
							// An ND entry counts only when the walk back over .Q.read, .A. and
							// Update entries lands on a Q0 entry.
							if (nxt.startsWith("ND")) {
								do {
									b--; 
									nxt = (String) tVal.get(b);
								} while (b > 0 && (containsString(nxt, ".Q.read") || containsString(nxt, ".A.") || nxt.startsWith("Update")));
								if (nxt.startsWith("Q0")) {
									stop=1;
									branchNbr = btn.position;
									System.out.println("Data is "+btn.data);
								}
							}
						}
					}
				}
			}
				
			// Second pass, run only when the first found nothing: considers traces ending in
			// _tick.
			if (stop!=1) {
				stop=0;
				
				eVal = null;				
				eVal = t.elements();
				System.out.println("Here");
				while (eVal.hasMoreElements() && stop==0) {
					BinaryTree.BinNode btn = (BinaryTree.BinNode) eVal.nextElement();
					tVal = btn.data;
					int b = tVal.size()-1;
					nxt = (String) tVal.get(b);
					if (nxt.equals("_tick")) {
						 while (b>0 && stop==0) {
							 b--;
							 nxt = (String) tVal.get(b);
							 if (nxt.equals("A0.done")) {
								 // After A0.done the entry three places earlier must be
								 // ND.BOOL.false, and the walk back from it must reach Q0.run.
								 b=b-3;
								 if (b>1) {nxt = (String) tVal.get(b);}
								 if ( (nxt.equals("ND."+"BOOL"+"."+"false"))) {
									 do {b--; nxt = (String) tVal.get(b);} while ((b>0) && (containsString(nxt, ".Q.read") || containsString(nxt, ".A.") || nxt.startsWith("Update") ));
									 if (nxt.equals("Q0.run")) {
										 stop=1;
										 branchNbr = btn.position;
									 }
								 }
							 }
							 // After A0.B.false the entry just before must be ND.BOOL.false, and
							 // the walk back must reach Q0.q.
							 if (nxt.equals("A0."+"B"+"."+"false")) {
								 b--;
								 if (b>1) {nxt = (String) tVal.get(b);}
								 System.out.println("Is in "+nxt);
								 if ( (nxt.equals("ND."+"BOOL"+"."+"false"))) {
									 do {b--; nxt = (String) tVal.get(b);} while ((b>0) && (containsString(nxt, ".Q.read") || containsString(nxt, ".A.") || nxt.startsWith("Update") ));
									 if (nxt.equals("Q0.q")) {
										 stop=1;
										 branchNbr = btn.position;
										 System.out.println(btn.data + "\n");
									 }
								 }
							 }
						 }

					 }
				}	
			}
			// s maps a channel prefix to its marker, search holds names still to trace, and
			// visited holds names already traced.
			Hashtable   s = new Hashtable();
			HashSet search = new  HashSet();
			HashSet visited = new  HashSet();
			int jj = 0;
			String ext = "";
			String element = "";
			String aOi = "";
			String aOo = "";
			String q = "";
			String ndValue = "";
			// Cleared here, so from this point branchNbr holds only the position chosen by the
			// scan below.
			branchNbr = "";
			Enumeration r=null;
			
			// Find the type and value of the nondeterministic choice in the root trace
			tVal = t.findNodeAt("0").data; 
			int branchPoint=tVal.size();
			boolean start=false;
			String tempInput = "";
		
				// Walks the root trace from its end to its start; an EXH entry stops it, otherwise
				// the earliest ND entry decides the type and value.
				while (branchPoint>0) {
					branchPoint--;
					tempInput = (String) tVal.get(branchPoint);
					if (tempInput.equals("EXH")) {
						exhaustive =1;
						break;
					}
					if (tempInput.startsWith("ND")) {
						// For "ND.BOOL.true", ext is "BOOL" and ndValue is "true", giving type B;
						// a GREAT or LESS middle part replaces the value with +oo or -oo and gives
						// type N.
						ext = tempInput.substring(tempInput.indexOf(".")+1, tempInput.lastIndexOf("."));
						ndValue = tempInput.substring(tempInput.lastIndexOf(".")+1);
						if (ext.equals("BOOL")) {ndType = "B";}
						else {
							if (ext.equals("GREAT")) {ndValue="+oo";}
							if (ext.equals("LESS")) {ndValue="-oo";}
							ndType="N";
						}
					}
				}
				
				// An exhaustive root trace yields the single entry rec -> + and skips all trace
				// searching.
				if (exhaustive==1) {s.put("rec", "+");}
				else {
					
					System.out.println("Type is "+ndType);
					System.out.println("Value is "+ndValue);
					eVal = t.elements();	
					start=false;
					
					// Go throug the list to find q.q computation with nondeterminesim resulted from either an output branch or an internale tau action.
					while (eVal.hasMoreElements() && start==false) {
						BinaryTree.BinNode btn = (BinaryTree.BinNode) eVal.nextElement();
						tVal = btn.data;
						branchPoint=tVal.size();
						
						//Conditions for states in qLabels resulted from computation with Output branch (Sooner states)
						if (outTag.equals("OUB") && ((String) tVal.get(branchPoint-2)).equals("ND.BOOL.false")) {
		
								// From the ND.BOOL.false entry, step back over .A. and .Q.read
								// entries; the walk stops at the first other entry, which must be
								// a Q entry containing ".q".
								jj = branchPoint-2;
								element = (String) tVal.get(jj);
								while (jj>0 && (!element.startsWith("Q"))) {
									 jj--;
									 element = (String) tVal.get(jj);
									 if (!containsString(element, ".A.") && !containsString(element, ".Q.read")) {break;}
								} 
								if (element.startsWith("Q") && containsString(element, ".q")) {
									start=true;
									branchNbr = btn.position;
									// Scans forward from that Q entry to the end of the trace,
									// recording every .A. entry whose value holds Z or oo.
									while (jj<tVal.size()) {
										aOi= (String) tVal.get(jj);
										if (containsString(aOi, ".A.")) {
											aOo = aOi.substring(0,aOi.indexOf(".A."));
											q = aOi.substring(aOi.lastIndexOf('.')+1);
											// Removing 'o' turns "+oo" into "+" and "-oo" into
											// "-"; "C1.x.A.+oo" stores "+" under key "C1" and
											// queues "C1.x".
											if ( containsString(q, "Z") || containsString(q, "oo") ) {
												q=deleteChar(q,'o');
												if (aOo.indexOf('.') == -1 ) {s.put(aOo, q);}
												else {s.put(aOo.substring(0,aOo.indexOf('.')), q);}
												search.add(aOo);
											}
										}
										jj++;
									}
								}
						}
						else {
							//Conditions for states in qLabels resulted from computation with Single internal tau branch
							while (branchPoint>0 && !start) {
								branchPoint--;		
								tempInput=(String) tVal.get(branchPoint);	
								if (tempInput.startsWith("ND")) {break;}
								// Without the OUB pattern, the node qualifies when an A entry ends
								// with the root's type and value, for example "B.true", and sits
								// right after an ND entry.
								if (tempInput.startsWith("A")) {
									if (tempInput.endsWith(ndType+"."+ndValue)) {
										element = (String) tVal.get(branchPoint-1);
										if (element.startsWith("ND")) {
											start=true;
											branchNbr = btn.position;
											// Collects .A. entries walking back from that ND entry
											// until a Q entry is reached.
											while (!element.startsWith("Q")) {
												branchPoint--;		
												element = (String) tVal.get(branchPoint);	
												if (containsString(element, ".A.")) {
													aOo = element.substring(0,element.indexOf(".A."));
													q = element.substring(element.lastIndexOf('.')+1);
													if ( containsString(q, "Z") || containsString(q, "oo") ) {
														q=deleteChar(q,'o');
														if (aOo.indexOf('.') == -1 ) {s.put(aOo, q);}
														else {s.put(aOo.substring(0,aOo.indexOf('.')), q);}
														search.add(aOo);
													}
												}
											}
										}

									}
								}
							}
						}
					
					}					

				System.out.println("Position is "+branchNbr +" " +start);
				
				// Trace each collected state back through the writes that fed it
				while (!search.isEmpty()) {
					// Worklist loop: a name is removed when taken and marked visited, and only
					// unvisited names are queued again, so each name is traced at most once.
					aOo = (String) search.iterator().next();
					search.remove(aOo);
					visited.add(aOo);
					// The value recorded for this channel, as it is keyed by the name before the first dot.
					q = (String) s.get(aOo.indexOf('.') == -1 ? aOo : aOo.substring(0,aOo.indexOf('.')));
					// Only nodes enumerated from the chosen branch position are searched for
					// writes.
					eVal = t.elements(branchNbr);
					start = false;
					while (eVal.hasMoreElements() && start==false) {
						BinaryTree.BinNode btn = (BinaryTree.BinNode) eVal.nextElement();
						tVal = btn.data;
						jj = tVal.size();
						while (jj>0) {
							jj--;
							aOi= (String) tVal.get(jj);
							// A write by the current name counts when its last dotted part
							// contains the recorded marker.
							if (aOi.startsWith(aOo+".Q.write")) {

								element=aOi.substring(aOi.lastIndexOf('.')+1);
								// q is the value recorded for aOo, or the one read last on the walk back.
								if ( containsString(element, q) ) {
									start=true;
									// The walk starts at the entry before the write.
									tempInput= (String) tVal.get(jj-1);
									// Walks back across the run of .A. and .Q.read entries just
									// before the write, queuing each unvisited writer with a Z or
									// oo value; aOo and q then follow that writer for the rest of
									// this node.
									while (containsString(tempInput, ".A.") || containsString(tempInput, ".Q.read")) {
										jj--;
										tempInput = (String) tVal.get(jj);
										if (containsString(tempInput, ".A.")) {
											aOo = tempInput.substring(0,tempInput.indexOf(".A."));
											q = tempInput.substring(tempInput.lastIndexOf('.')+1);
											if ( !visited.contains(aOo) && (containsString(q, "Z") || containsString(q, "oo")) ) {
												q=deleteChar(q,'o');
												if (aOo.indexOf('.') == -1 ) {s.put(aOo, q);}
												else {s.put(aOo.substring(0,aOo.indexOf('.')), q);}
												search.add(aOo);
											}
										}
									}
								}
							}
						}
					}
				}
			}
				
			// Prints each prefix with its marker; Hashtable key order is unspecified, so the line
			// order can vary.
			r = s.keys();
			while (r.hasMoreElements()) {
				aOo = (String) r.nextElement();
				System.out.println(aOo+" "+s.get(aOo));
			}
												
		in.close();
	}
	catch(IOException e)
	{ 
	   // Read errors are only printed; the reader is not closed on this path.
	   System.err.println(e);
	} 
}
}
