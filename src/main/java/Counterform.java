/*
 * Runs a Swing window that keeps checking the source text in term and widening the bounds written
 * into it until the check gives a verdict. Start marks the text once, then a worker loops through
 * inputToTemp, TempToCSP, takeSerialize and execCSP. In that loop the text is saved to Temp.txt
 * and a parser run appends its output to result. Four ints from serialize.tmp set the Min/Max/Z
 * markers and the search depth, and the checker's trace output is then parsed. A verdict sets
 * finished; a failed termination check instead lets analyseTree rewrite the $ annotations in term
 * for the next pass. The fields state, Min, Max, Z, num, Property and tree carry data between
 * these steps, and Stop ends the loop by killing the checker and setting finished.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Holds both the widgets built in initComponents and the fields through which the steps of the
 * Start worker hand data to each other.
 */
public class Counterform extends JFrame {
    
    /**
     * A new worker is made on each Start press; Stop interrupts the latest one.
     */
    public SwingWorker worker;
    /**
     * Checker process of the current execCSP call, kept in a field so the Stop handler can destroy
     * it while execCSP is blocked reading its output.
     */
    private Process ls_proc2;
    /**
     * Decimal text of the first three ints read by takeSerialize; a trace line whose last
     * dot-separated field equals Min, Max or Z has that field renamed to -oo, +oo or Z.
     */
    private String Min;
    private String Max;
    private String Z;
    /**
     * Search depth handed to the checker: the fourth int from serialize.tmp plus 10.
     */
    private String num;//depth
    /**
     * Copy of the property field taken when Start is pressed; a trace line starting with it, or
     * with OUB, marks where a counterexample trace ends.
     */
    String  Property;
    /**
     * Loop flag of the worker, set by execCSP on a verdict and by the Stop handler; volatile so a
     * write from one thread is seen by the loop running in another.
     */
    volatile boolean finished;
    /**
     * Trace tree rebuilt by every execCSP call from the checker output and read by analyseTree.
     */
    private BinaryTree tree;
    /**
     * The text "true" or "false" taken from the Semi-Termination item in TempToCSP; execCSP and
     * analyseTree compare against it, so TempToCSP must have run first.
     */
    private String state;
    
    /**
     * True when sub occurs anywhere in s; an empty sub always matches, since indexOf then returns
     * 0.
     */
    public boolean containsString(String s, String sub) {
	    return s.indexOf(sub) == -1 ? false : true;
	}
    
    /**
     * Builds a copy of s without any occurrence of c, e.g. deleteChar("+oo", 'o') gives "+" and
     * deleteChar(" 3 ", ' ') gives "3"; an empty s gives an empty string.
     */
    public String deleteChar(String s, char c) {
		
		String out = "";
		
		int len = s.length();
		
		for(int i=0; i<len; i++) {
			if(s.charAt(i)!=c) {
				out+=s.charAt(i);
			}
		}
		
		return out;
	}
    
    /**
     * Overwrites Temp.txt in the working directory with the current text of term; TempToCSP hands
     * this same file name to the parser.
     */
    public void inputToTemp() throws IOException {
       	 
         	 
	     BufferedWriter out1 = new BufferedWriter(new FileWriter("Temp.txt"));
	     
	     String content = term.getText();
	     
	     out1.write(content,0,content.length());
			   
	     out1.flush();
	   		   
	     out1.close();
	     
	}
    
    /**
     * Starts a second JVM running the parser class on Temp.txt with the property text and the
     * semi-termination flag, and appends every line it prints to result. The read loop ends only
     * when the child closes its output, so this call waits for the parser.
     */
    public void TempToCSP() throws Exception {

    	// Read again on every pass, so ticking or clearing the option during a run takes effect
    	// from the next pass.
    	state=String.valueOf(semiMenuItem.getState());
       
       	String [] arguments1 = {"java", "-classpath", "gamecheck.jar", "MyParser", "Temp.txt",property.getText(),state};
       	Process child = Runtime.getRuntime().exec(arguments1);
   		  			  		
   		BufferedReader br = new BufferedReader(new InputStreamReader(child.getInputStream()));
                      
   		String s="";
   		while((s=br.readLine())!=null) {
   			result.append(s+"\n");
   		}
   		br.close();
   		
   
	}
    
    /**
     * Reads four ints from the object stream in serialize.tmp in the order Min, Max, Z, depth; a
     * stored depth of 5 gives num "15". A missing or short file throws, and the pass is then only
     * logged.
     */
    public void takeSerialize() throws Exception {
    	
        FileInputStream fis=new FileInputStream("serialize.tmp");
        ObjectInputStream ois=new ObjectInputStream(fis);
        
	    Min=String.valueOf(ois.readInt());
	    Max=String.valueOf(ois.readInt());
	    Z=String.valueOf(ois.readInt());
	    num=String.valueOf(ois.readInt()+10);//default depth's value
	   
	    fis.close();
    }
    
    /**
     * Runs the checker in batch mode on Temp.csp and reads its output line by line. The first
     * "Checking Prop" block is treated as the nondeterminism check and the second as the
     * termination check. A verdict sets finished; a failed termination check builds tree from the
     * traces and ends in analyseTree.
     */
    public void execCSP() throws Exception {
    	    	
	    String[] arguments2 = new String[8];
	  
	    String max;
	    // With semi-termination on, up to ten traces are asked for so the best one can be picked
	    // below; otherwise a single trace.
	    if(state.equals("true")) {
	    	max="10";
	    }
	    else {
	    	max="1";
	    }
	   
	    // Batch run asking for traces, with the trace count and the search depth from num, on the
	    // file Temp.csp.
	    arguments2[0] = "fdr2";
	    arguments2[1] = "batch";
	    arguments2[2] = "-trace";
	    arguments2[3] = "-max";
	    arguments2[4] = max; //max number of trace(1 or more) 
	    arguments2[5] = "-depth";
	    arguments2[6] = num;
	    arguments2[7] = "Temp.csp";
	   
		
	    // Stored in the field before reading starts, so Stop can destroy it mid-read.
	    ls_proc2 = Runtime.getRuntime().exec(arguments2);
			    	
		// A large buffer, as trace output can be long.
		BufferedReader br2 = new BufferedReader(new InputStreamReader(ls_proc2.getInputStream()),500000);
		String s2="";
				
		// A fresh tree on each call, so analyseTree only ever sees this run's traces.
		tree=new BinaryTree();
		boolean cont=true;
		// Set once a verdict or a real counterexample has been printed; analyseTree is then
		// skipped.
		boolean noReal=false;
		// Stays 1 until the first check reports true, then 2, so the same "Checking Prop" header
		// is routed to the right block.
		int phase=1;
		
			while(cont) {
						
				s2=br2.readLine();
						
				// After this block runs, s2 holds a result line, not a header, so the phase-2 test
				// below cannot fire on the same pass of the loop.
				if(s2.startsWith("Checking Prop")&&phase==1) {//semi-termination
					
					phase++;
							
					result.append("Checking Term Free of NonDeterminism\n");
						
					s2=br2.readLine();
					// A true result only moves on to phase 2; reading goes on to the termination
					// check.
					if(s2.equals("true")) {
						result.append(s2+"\n");
					}
					else {
						finished=true;
						// substring(1) drops the first character of the result line before it is
						// printed.
						result.append(s2.substring(1)+"\n");//not true - false
						result.append("REAL COUNTER-EXAMPLE: \n");
							
						s2=br2.readLine();//Begin Trace
						// The trace is copied up to and including the first line starting with the
						// property or OUB, with _tau lines dropped and Min/Max/Z values renamed.
						if(s2.startsWith("BEGIN")) {
							result.append("Begin Trace\n");
							s2=br2.readLine();//read next line
							while(!s2.startsWith(Property)&&!s2.startsWith("OUB")) {
								if(s2.indexOf('.')!=-1) {
									String last=s2.substring(s2.lastIndexOf('.')+1);
									// Only the field after the last dot is compared: with Z equal
									// to "0", a.b.0 becomes a.b.Z while a.b.10 is kept as it is.
									if(last.equals(Z)) {
										s2=s2.substring(0,s2.lastIndexOf(".")+1)+"Z";
									}
									if(last.equals(Min)) {
										s2=s2.substring(0,s2.lastIndexOf(".")+1)+"-oo";
									}
									if(last.equals(Max)) {
										s2=s2.substring(0,s2.lastIndexOf(".")+1)+"+oo";
									}
								}
								
								if(!s2.equals("_tau")) {
									result.append(s2+"\n");
								}
								s2=br2.readLine();//read next line
							}
							result.append(s2+"\n");
							result.append("End Trace\n");
						}
						// A real counterexample ends the whole run, because finished is set, and
						// noReal skips the analysis.
						cont=false;
						noReal=true;
					}
				}
						
				if(s2.startsWith("Checking Prop")&&phase==2) {//full-termination
							
					cont=false;
					result.append("Checking Term\n");
							
					// The line after the header holds the verdict.
					String temp=br2.readLine();//check if the check is true
					
					
					if(temp.equals("true")) {//true if term is true
						finished=true;
						result.append(temp+"\n");
						result.append("PROPERTY IS TRUE \n");
						noReal=true;
					}
					else {//not true (analize the trace)
						
						if(state.equals("true")) {
							
							int n=0;
							
							// One tree per requested trace, ten at most, matching the -max 10 sent
							// in semi mode.
							BinaryTree [] traces = new BinaryTree [10];//max number of traces
							
							for (int i=0; i<traces.length; i++){
								traces[i]=new BinaryTree();
							}
							
							result.append(temp.substring(1)+"\n");
							
							String s="";
							s=br2.readLine();
							
							while (s!=null) {
							// Trace groups must arrive in order example=0, example=1, and so on. A
							// line that does not start the expected group makes the inner loop
							// exit, and the outer loop advances n without reading a line; a line
							// that starts no trace at all is skipped.
							if (!s.startsWith("BEGIN TRACE")) {s=br2.readLine(); continue;}
							String nextTrace = "BEGIN TRACE example="+n;
								
								while (s!=null&&s.startsWith(nextTrace)) {//BEGIN TRACE example=0
									
									ArrayList<String> array = new ArrayList<String>();
									
									// The node position is the text after the last '=' with spaces
									// removed; "0" marks the trace's root and any other value is
									// passed on to addNodeAt.
									String update=s.substring(s.lastIndexOf("=")+1);//position
									
									update = deleteChar(update,' ');
									
									s=br2.readLine();
									
									while (!s.startsWith("END TRACE")) {
										
										// Update and What lines are kept unchanged. A property or
										// OUB line is kept too: in a subtrace it closes the
										// subtrace, while at the root (position 0) reading goes on
										// to END TRACE.
										if(s.startsWith("Update")||s.startsWith("What")) {
											array.add(s);
										}
										
										else if ((s.startsWith(Property)||s.startsWith("OUB"))&&!update.equals("0")) {
											array.add(s);
											break;
										}
										
										else if ((s.startsWith(Property)||s.startsWith("OUB"))&&update.equals("0")) {
											array.add(s);
										}
										
										else if(!s.equals("_tau")){
											if(s.indexOf('.')!=-1) {
												String last=s.substring(s.lastIndexOf('.')+1);
												if(last.equals(Z)) {
													s=s.substring(0,s.lastIndexOf(".")+1)+"Z";
												}
												if(last.equals(Min)) {
													s=s.substring(0,s.lastIndexOf(".")+1)+"-oo";
												}
												if(last.equals(Max)) {
													s=s.substring(0,s.lastIndexOf(".")+1)+"+oo";
												}
											}
											array.add(s);
										}
										s=br2.readLine();
									}
									// After a break, the rest of the subtrace is skipped up to its
									// END TRACE line.
									while (!s.startsWith("END TRACE")) {
										s=br2.readLine();
									}
									if (update.equals("0")) {
										traces[n].addRoot(array);
									}
									else {
										traces[n].addNodeAt(array, update);
									}
									s=br2.readLine();
								}
								n++;//next trace
							
							}
							
							//FIND THE BEST TRACE
							int min=0;
							// best ends as the trace whose root has the smallest number in its
							// last What line; What.7 in trace 0 and What.3 in trace 1 give best=1,
							// and ties keep the earlier trace.
							int best=0;
							
							String temp_s=null;
							
							for(int i=0;i<n;i++) {
								
								ArrayList<String> temp_al = traces[i].root.data;
								
								// j stops at 1, so the first root line is never examined.
								for(int j=temp_al.size()-1;j>0;j--) {
									
									temp_s=temp_al.get(j);
									
									if(temp_s.startsWith("What")) {
										
										// The number is all text after the first dot, e.g. What.12
										// gives 12; anything not numeric there makes parseInt
										// throw.
										int temp_i=Integer.parseInt(temp_s.substring(temp_s.indexOf(".")+1));
										
										
										if(i==0){
											min=temp_i;//first is actual min
											best=0;
											
										}
										else if(temp_i<min) {
											best=i;
											min=temp_i;
										}
										break;//for
									}
								}
								
							}
							
							cont=false;
							// The chosen trace replaces the empty tree created at the start of the
							// call.
							tree=traces[best];
							
						}
						else {
							result.append(temp.substring(1)+"\n");//not true - false
							
							String s="";
							s=br2.readLine();
							while (s!=null) {
								// Each BEGIN TRACE block is stored up to and including its first
								// property or OUB line; lines outside blocks, such as an END TRACE
								// left over after that break, are read past.
								if (s.startsWith("BEGIN TRACE")) {
									String update=deleteChar(s.substring(s.lastIndexOf("=")+1),' ');
									String ss=br2.readLine();
									ArrayList<String> array = new ArrayList<String>();//create array for subtrace
									
									while (!ss.startsWith("END TRACE")) {
										if (ss.startsWith(Property)||ss.startsWith("OUB")) {
											
											array.add(ss);
											break;
										}
										else {
											if(!ss.equals("_tau")){
												if(ss.indexOf('.')!=-1) {
													String last=ss.substring(ss.lastIndexOf('.')+1);
													if(last.equals(Z)) {
														ss=ss.substring(0,ss.lastIndexOf(".")+1)+"Z";
													}
													if(last.equals(Min)) {
														ss=ss.substring(0,ss.lastIndexOf(".")+1)+"-oo";
													}
													if(last.equals(Max)) {
														ss=ss.substring(0,ss.lastIndexOf(".")+1)+"+oo";
													}
												}
												
												array.add(ss);
											}
										}
										ss=br2.readLine();
									}
									
									if (update.equals("0")) {
										tree.addRoot(array);
									}
									else {
										tree.addNodeAt(array, update);
									}
								}
								s=br2.readLine();
							}
						}
					}
				}
			}
			// Reached with noReal false only when the termination check failed and nothing else
			// was printed.
			if(noReal==false) {
				analyseTree();
			}
			br2.close();
		 	
    }
    
    /**
     * Looks in tree for why the bounded model failed and widens the bounds in term. Names to
     * refine (variables, or rec) go into ref_tuple with a value or a direction; the root trace is
     * printed; then the $ annotations of those names are rewritten so the next pass checks a
     * larger model.
     */
    public void analyseTree() {
    	
    	
    	  
	    // Key is a variable name cut at its first dot, or rec; the value is the answer with o's
	    // removed, such as +, - or Z. A later put for the same key replaces the earlier one.
	    Hashtable<String,String> ref_tuple=new Hashtable<String,String>();
	    
	    // Worklist of "value variable" entries still to trace back; processed holds the variables
	    // already taken from it.
	    HashSet<String> check_term = new HashSet<String>();
	    HashSet<String> processed = new HashSet<String>();
	    
	    
	    int isND=0,isEX=0;
		String trace="";
		
		
		String valueO="";
		String valueP="";
		String data="";
		
		String ref_l="";	
		
		String pos="";
		
		String data1="";
		   	
		ArrayList<String> array = tree.root.data;
		  	
		// Scans the root from the end. An "EXH" line stops the scan and selects the recursion
		// case. The last ND line found (the earliest in the trace) sets data1, the
		// nondeterministic event. It also sets valueO ("B" for BOOL, otherwise "N") and valueP,
		// the value to match; GREAT and LESS use "+oo" and "-oo", the trace's names for Max and Min.
		for(int j=array.size();j>0;j--) {
		  		
			data=array.get(j-1);
		  		
		  	if (data.equals("EXH")) {//exist eof
		  		isEX=1;
		  		break;
		  	  }	
		  
		  		
		  	if(data.startsWith("ND")&&isND==0) {
		  		//find property and ND
 		 		isND=1;
 		 		data1=data;
 		
 		 		// The text between the first and last dots is the kind: for ND.BOOL.true, trace is
 		 		// BOOL and valueP true.
 		 		trace=data.substring(data.indexOf(".")+1,data.lastIndexOf("."));
 		 		valueP=data.substring(data.lastIndexOf(".")+1);
 		 		if (trace.equals("BOOL")) {
 		 			valueO="B";
 		 		}
 		 		else {
 		 			if (trace.equals("GREAT")) {
 		 				valueP="+oo";
 		 			}
 		 			if (trace.equals("LESS")) {
 		 				valueP="-oo"; //min
 		 			}
 		 			valueO="N";  
 		 		}
		  			  		
		  	  }
		  	}	
		  	
		  	// found and node carry the matched node from the two searches below to the collection
		  	// step.
		  	boolean found=false;
		  	BinaryTree.BinNode node=null;
		  	
			  if (isEX==1) {//case 3rd return to top
				  
				  // With EXH the only refinement is to raise the rec number; the node searches and
				  // the worklist are skipped.
				  ref_tuple.put("rec","+");
				  
			  }
			  else {//case1
				    
				  // First search, over all nodes, for one that ends in a property or OUB line and
				  // whose earlier lines fit one of the patterns below; pos then takes that node's
				  // position.
				  Enumeration<BinaryTree.BinNode> elements = tree.elements();
				  
			      while (elements.hasMoreElements()&&!found) {

				        node = elements.nextElement();
						
						ArrayList<String> var_stack = node.data;
						  	  
						String last_s=var_stack.get(var_stack.size()-1);
						int count=-1;
						
						if(last_s.startsWith(Property)||last_s.startsWith("OUB")) {//use that trace
							
							// po2 case: the node ends with OUB right after ND.BOOL.false. The line
							// before that, or the one before an Update line in semi mode, must
							// start with A1.N, or else the node is passed over.
							if(last_s.startsWith("OUB")&&(var_stack.get(var_stack.size()-2).equals("ND.BOOL.false"))) {//case po2
								
									
								String temp2=var_stack.get(var_stack.size()-3);
								
								int iter=var_stack.size()-3;
								
								if(state.equals("true")&&temp2.startsWith("Update")) {
									iter--;
						  			temp2=var_stack.get(iter);
						  		}
								
								if (!temp2.startsWith("A1.N")) {
									// Goes on to the next node of the enumeration.
									continue;
								}
								
								// Steps back over .Q.read and .A. lines; count ends as the number
								// of lines passed, so count>0 needs at least one of them between
								// Q1.q and the answer.
								while(true) {
								  		
								  	count++;
								  	iter--;	
								  	temp2=var_stack.get(iter);
								  		
								  	if (containsString(temp2,".Q.read")||containsString(temp2,".A.")) {
			  		 					continue;
								  	}
								  	else {
								  		break;
								  	}		  		
								 }
								
								 if ((temp2.equals("Q1.q"))&&(count>0)) {
									 
									 pos=node.position;
									
									 found=true;
								 }

							}
								
							else {//case1
							  		
								// cpo case, walking back from the end: a Q line has the run of .Q.
								// and .A. lines before it skipped, and if what comes before them
								// is not an A line, the scan of this node stops.
								int iter=var_stack.size()-1;
								while(iter>1&&!found) {
							  		
							  		iter--;
							  		
							  		String temp4=var_stack.get(iter);
							  		
							  		if (temp4.startsWith("Q")) {
							  			
							  			while(true) {
							  				iter--;
							  				temp4=var_stack.get(iter);
							  				if (iter>0&&(containsString(temp4,".Q.")||containsString(temp4,".A."))) {
							  					continue;
							  				}
							  				else {
							  					break;
							  				}
							  			}
							  			
							  			if(!temp4.startsWith("A")) {
							  				break;
							  			}
							  			
							  			
							  		}
							  			
									// On reaching data1, the line after it picks the pattern:
									// after a .Q.write line, the walk back must end on a Q...run
									// line; otherwise it must end on a Q...q line, in both cases
									// with a read, answer or Update line passed on the way.
									if (temp4.equals(data1)) {//case cpo	
										
										String last2=var_stack.get(iter+1);
						  				
						  				if (containsString(last2,".Q.write")){
						  					
						  					// In semi mode one more line is passed before the
						  					// counted walk.
						  					if(state.equals("true")) {
						  						iter--;
						  					}
						  					
						  					while(true) {
									  		
										  		count++;
											  	iter--;	
											  		
											  	temp4=var_stack.get(iter);
											  		
											  	if (iter>0&&(containsString(temp4,".Q.read")||containsString(temp4,".A.")||temp4.startsWith("Update"))) {
								  		 					continue;
											  	}
											  	else {
											  		break;
											  	}			
										 	}
	
						  					if (temp4.startsWith("Q")&&(temp4.endsWith(".run"))&&(count>0)) {
						  						
						  						pos=node.position;
						  						
											 	found=true;
											 }
						  					
						  				}
						  				else {
						  					
						  					if(state.equals("true")) {
						  						iter--;
						  					}
						  					
						  					while(true) {
									  		
										  		count++;
											  	iter--;	
											  		
											  	temp4=var_stack.get(iter);
											  		
											  	if (iter>0&&(containsString(temp4,".Q.read")||containsString(temp4,".A.")||temp4.startsWith("Update"))) {
								  		 					continue;
											  	}
											  	else {
											  		break;
											  	}		  		
										 	}
						  				
											 if (temp4.startsWith("Q")&&(temp4.endsWith(".q"))&&(count>0)) {
											 
											 	pos=node.position;
											 
											 	found=true;
											 }
						  				}
									}
							  	}
							}
					    }
					 }
				
					// Second search, run when the first found nothing, over all nodes again with
					// its own patterns.
					if (!found) {
						
						elements = tree.elements();
						
						
						found=false;
						
						node=null;
						
						int count=-1;
						
						while (elements.hasMoreElements()&&!found) {
							
							node = elements.nextElement();
							
							ArrayList<String> var_stack =node.data;
							
							int iter=var_stack.size();
							while(iter>1&&!found) {
								iter--;
								String temp2=var_stack.get(iter);
								
								// A0.done: the line three before it must be data1, and stepping
								// back from there over reads, answers and Update lines must land
								// on Q0.run.
								if (temp2.equals("A0.done")) {
									iter-=3;
									if (iter>1) {
										temp2=var_stack.get(iter);
									}
									if (temp2.equals(data1)) {
										while(true) {
									  		
										  	iter--;	
										  		
										  	temp2=var_stack.get(iter);
										  		
										  	if (iter>0&&(containsString(temp2,".Q.read")||containsString(temp2,".A.")||temp2.startsWith("Update"))) {
							  		 					continue;
										  	}
										  	else {
										  		break;
										  	}		  		
									 	}
										
										if (temp2.equals("Q0.run")) {
											pos=node.position;
											found=true;
										}
											
									}
								}
								// An answer line right after data1 that carries the ND value, e.g.
								// A0.N.+oo when valueO is N and valueP +oo.
								if (temp2.equals("A0."+valueO+"."+valueP)) {
									iter-=1;
									if (iter>1) {
										temp2=var_stack.get(iter);
									}
									
									if (temp2.equals(data1)) {
										if(state.equals("true")) {
					  						iter--;
					  					}
										while(true) {
									  		
										  	count++;
										  	iter--;	
										  		
										  	temp2=var_stack.get(iter);
										  		
										  	if (iter>0&&(containsString(temp2,".Q.read")||containsString(temp2,".A.")||temp2.startsWith("Update"))) {
							  		 					continue;
										  	}
										  	else {
										  		break;
										  	}
											  		
									 	}
										// If data1 is not reached back from Q0.q with lines in
										// between, the later nodes are searched for any A0 line
										// that is.
										if (count>0&&temp2.equals("Q0.q")) {
										 	pos=node.position;
										 	found=true;
										}
										else {
											// look for the answer in the following nodes
											while (elements.hasMoreElements()&&!found) {
												
										  		node = elements.nextElement();
										  		
										  		var_stack = node.data;
										  		
										  	    iter=var_stack.size();
										  	    
										  	    count=-1;
										  		
										  		while(iter>1&&!found) {
										  		
										  			iter--;
										  			
										  			temp2=var_stack.get(iter);
										  			
										  			if (temp2.startsWith("A0")) {
										  		
										  				while(true) {
											  		
												  			count++;
												  			iter--;	
												  		
												  			temp2=var_stack.get(iter);
												  		
												  			if (iter>0&&(containsString(temp2,".Q.read")||containsString(temp2,".A.")||temp2.startsWith("Update"))) {
									  		 					continue;
												  			}
												  			else {
												  				break;
												  			}									  		
												 		}
														if ((count>0)&&(temp2.equals("Q0.q"))) {
															found=true;
															pos=node.position;
															
														}
										  			}
										  		}	
										  		
										  	}
											 	
										}
									}
								
							  	}
								
							}
						}
					}
					
					// In the found node, the lines before its last data1 line are walked back to
					// the nearest earlier line that starts with Q and ends with q, and every .A.
					// line on the way is taken as a refinement.
					if (found&&node!=null) {
						
						ArrayList<String> var_stack =node.data;
						
						int iter=var_stack.size();
						
						String temp3=var_stack.get(iter-1);

						while (iter>1&&!temp3.equals(data1)) {
							iter--;
							temp3=var_stack.get(iter-1);
						}
						// No data1 line in the node: the walk starts from the node's end instead.
						if (iter==1)  {
							iter=var_stack.size();
						}
						
						temp3=var_stack.get(iter-2);
						
						while (iter>2&&!(temp3.startsWith("Q")&&(temp3.endsWith("q")))) {
							
							// For x.A.+oo the variable is x and the value +oo, giving ref_tuple x
							// -> + and worklist entry "+ x"; for a dotted name x.1 the key is x
							// but the worklist keeps x.1.
							if (containsString(temp3,".A.")) {
							
								String update=temp3.substring(0, temp3.indexOf(".A."));
								String value=temp3.substring(temp3.lastIndexOf('.')+1);
							
								if (valueO.equals("N")) {
									String temp_value=deleteChar(value,'o');
									if (update.indexOf('.')==-1) {
										ref_tuple.put(update,temp_value);
									}
									else {
										ref_tuple.put(update.substring(0,update.indexOf('.')),temp_value);
									}
									check_term.add(temp_value+" "+update);
								}

								else {
									// For BOOL only unbounded answers, holding Z or oo, are
									// refined; a plain answer such as true is ignored.
									if(containsString(value,"Z")||containsString(value,"oo")) {
										String temp_value=deleteChar(value,'o');
										if (update.indexOf('.')==-1) {
											ref_tuple.put(update,temp_value);
											
										}
										else {
											ref_tuple.put(update.substring(0,update.indexOf('.')),temp_value);
										}
										check_term.add(temp_value+" "+update);
									}
								}
							}
							
							iter--;
							temp3=var_stack.get(iter-2);
								
						}
					}
					else {
						// ref_tuple then holds nothing, so term is written back unchanged.
						result.append("REAL COUNTER-EXAMPLE: (Mistake) \n");
					}
					
				// Worklist closure over the entries: the value or direction, a space, then the
				// variable. Later nodes, from pos on, are searched for writes of that
				// value. The reads feeding each write add their own unbounded variables, and
				// processed stops the same variable from being queued twice.
				while (!check_term.isEmpty()) {
					
					// Entries come out of the HashSet in no fixed order.
					valueO=check_term.iterator().next();
						  
					    
					check_term.remove(valueO);
						  
					// Marked before the search, so a read of the same variable met in its own
					// write chain is not queued again.
					processed.add(valueO.substring(valueO.indexOf(' ')+1));
						  
					valueP=valueO.substring(0,valueO.indexOf(' '));//+,-,...
						  
					// Directions are turned back into +oo and -oo to match the text of write
					// lines; values such as Z are matched as they are.
					if(valueP.equals("+")||valueP.equals("-")){
						valueP=valueP+"oo";
							  
					}
						  
					ref_l=valueO.substring(valueO.indexOf(' ')+1);
						  
					// Only nodes from the matched position pos onward are searched.
					elements = tree.elements(pos);
						  
					found=false;
						  
					while (elements.hasMoreElements()&&!found) {
						 
				  		node = elements.nextElement();
				  		
				  		ArrayList<String> var_stack = node.data;
				  		
				  		int iter=node.data.size();
				  		
				  		while (iter>0) {
				  			
				  			iter--;
				  			
				  			String temp3=var_stack.get(iter);
				  			
				  			// A write to ref_l whose line holds the value; the .A. and .Q.read
				  			// lines just before it are the reads it depends on.
				  			if(temp3.startsWith(ref_l+".Q.write")&&containsString(temp3,valueP)) {
				  				found =true;
				  				
				  				iter--;//A-read
				  				
				  				temp3=var_stack.get(iter);
				  				
				  				// Walks back over that run of reads and answers, one line at a
				  				// time.
				  				while (containsString(temp3,".A.")||containsString(temp3,".Q.read")) {
				  								  				
					  				if (containsString(temp3,".A.")) {
					  					
					  					ref_l=temp3.substring(0, temp3.indexOf(".A."));
					  					
					  					valueP=temp3.substring(temp3.lastIndexOf('.')+1);
					  					
					  					// Only unprocessed variables with unbounded answers are
					  					// queued; they also go into ref_tuple, replacing any older
					  					// value for the same key.
					  					if (!processed.contains(ref_l)&&(containsString(valueP,"Z")||containsString(valueP,"oo"))) {
					  						
					  						valueP=deleteChar(valueP,'o');
											if (ref_l.indexOf('.')==-1) {
												ref_tuple.put(ref_l,valueP);
											}
											else {
												ref_tuple.put(ref_l.substring(0,ref_l.indexOf('.')),valueP);
											}
											valueO=valueP+" "+ref_l;
					  						check_term.add(valueO);
					  					}
					  					
					  				}
					  				
					  				iter--;//read pos
					  				temp3=var_stack.get(iter);
					  				
					  				
				  				}
				  				
				  			}
				  		}
				 	
					}
						  
					}
				}
				
			//TRACE ANALYSE
			ArrayList<String> array2 = tree.root.data;
			// Prints the root trace up to and including its first property or OUB line.
			int index2=0;
					
			result.append("Begin Trace\n");
			
			while(index2<array2.size()) {
					
				String value = array2.get(index2);
				result.append(value+"\n");
				index2++;
					
				if(value.startsWith(Property)||value.startsWith("OUB")){
					break;
				}
					
			}			
			result.append("End Trace\n");
			
			String temp_content;
					
		    temp_content = term.getText();
		  		  		
		    // Hashtable key order is unspecified, so the Refine lines and the rewrites come in no
		    // fixed order.
		    Enumeration<?> e = ref_tuple.keys();
					
		    while (e.hasMoreElements()) {
						
		    	valueO=(String) e.nextElement();
		  	
		    	valueP=ref_tuple.get(valueO);
						
		    	result.append("Refine "+valueO+" "+valueP+"\n");
						
		    	if (valueO.equals("rec")) {
		  		  	
		  		  	// increase the number written after "rec$"
		  		  	String help="";
					int ind = temp_content.indexOf("rec$");
					ind+=4;
					int ind1=ind;
	  		  		// Collects the digits up to the next space and puts back the number plus one,
	  		  		// so "rec$3 " becomes "rec$4 "; a space must follow the number.
	  		  		while(temp_content.charAt(ind)!=' ') {
	  		  			help+=temp_content.charAt(ind);
	  		  			ind++;
	  		  		}
	  		  		int help_i =Integer.parseInt(help);
	  		  		
	  		  		
	  		  		help_i++;
	  		  		 
	  		  		temp_content=temp_content.substring(0,ind1)+help_i+temp_content.substring(ind);
		  		  		
		  		}
		  		else {
		  			// widen the "$low,high" bounds declared before the variable
		  			int ind = temp_content.indexOf(" "+valueO);
		  		
		  			// The "$" annotation is the last one before " name", as in "int$…" just
		  			// before the variable.
		  			int ind1=temp_content.lastIndexOf("$",ind);
		  			
		  			// tt is the text between the $ and the name: Z for an int not yet refined,
		  			// otherwise low,high.
		  			String tt=temp_content.substring(ind1+1, ind);
		  			
		  			// A first refinement replaces Z with the range 0,0, whatever value was asked
		  			// for.
		  			if (tt.equals("Z")) {
		  				
		  				temp_content=temp_content.substring(0,ind1+1)+"0,0"+temp_content.substring(ind);
		  				
		  			}
		  			else {
		  				int low=Integer.parseInt(tt.substring(0, tt.indexOf(",")));
	  		  		 
		  				int high=Integer.parseInt(tt.substring(tt.indexOf(",")+1));
		  		 
		  				// + raises high and - lowers low; any other value raises high unless it
		  				// starts with '-'. From 0,0 a + gives 0,1 and -3 gives -1,0.
		  				if (valueP.equals("+")) {
		  		  		 
		  					high++;
		  		 
		  				}
		  				else {
		  					if (valueP.equals("-")) {
		  		  		 
		  						low--;
		  		  		 
		  					}
		  					else {
		  						if (!valueP.startsWith("-")) {
		  							high++;
		  						}
		  						else {
		  							low--;
		  						}
		  					}
		  				}
		  		 
	  		  		 
		  				temp_content=temp_content.substring(0,ind1+1)+low+","+high+temp_content.substring(ind);
		  			}
		  		}

		  	}
		  		
		  	// The next pass of the loop saves this text to Temp.txt and checks it again.
		  	term.setText(temp_content);
	  	
	}
    
	/**
	 * Only builds the widgets; nothing runs until Start is pressed.
	 */
	public Counterform() {
       
	    
        initComponents();
    	
    }

    /**
     * Lays out side by side the term editor with the property field, the buttons with a progress
     * bar, and the result area, and wires the menus; the behaviour of the tool lives in the
     * listeners set up here.
     */
    private void initComponents() {

    	jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel7 = new JPanel();
        jScrollPane1 = new JScrollPane();
        term = new JTextArea();
        jPanel8 = new JPanel();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        property = new JTextField();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        progressBar = new JProgressBar();
       
        
        start = new JButton();
        stop = new JButton();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        result = new JTextArea();
        menuBar = new JMenuBar();
        fileMenu = new JMenu();
        openMenuItem = new JMenuItem();
        saveMenuItem = new JMenuItem();
        saveAsMenuItem = new JMenuItem();
        exitMenuItem = new JMenuItem();
        editMenu = new JMenu();
        cutMenuItem = new JMenuItem();
        copyMenuItem = new JMenuItem();
        pasteMenuItem = new JMenuItem();
        deleteMenuItem = new JMenuItem();
        helpMenu = new JMenu();
        contentsMenuItem = new JMenuItem();
        aboutMenuItem = new JMenuItem();
        
        fc = new JFileChooser();
		optionsMenu = new JMenu();
		semiMenuItem = new JCheckBoxMenuItem();

        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.X_AXIS));

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.X_AXIS));

        jPanel1.setMinimumSize(new Dimension(208, 124));

       
        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel2.setBorder(new TitledBorder(null, "Term-in-context", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, new Font("Microsoft Sans Serif", 0, 11), new Color(0, 0, 0)));
        jPanel2.setMinimumSize(new Dimension(100, 30));
        jPanel2.setPreferredSize(new Dimension(240, 180));

        jPanel7.setLayout(new GridLayout());

        jPanel7.setPreferredSize(new Dimension(100, 100));

       
        jScrollPane1.setViewportView(term);

        jPanel7.add(jScrollPane1);

        jPanel2.add(jPanel7);

        jPanel8.setLayout(new GridLayout(3, 0));

        jPanel8.setBorder(new EmptyBorder(new Insets(10, 1, 10, 1)));
        jPanel8.setPreferredSize(new Dimension(65, 55));
        jPanel8.add(jLabel2);

        jLabel1.setText("Property");
        jLabel1.setFont(new Font("Microsoft Sans Serif", 0, 11));
        jLabel1.setVerticalAlignment(SwingConstants.BOTTOM);
        jLabel1.setBorder(new EmptyBorder(new Insets(25, 1, 4, 1)));
        jLabel1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jPanel8.add(jLabel1);

        property.setHorizontalAlignment(SwingConstants.LEFT);
        // abort is the default property; trace lines starting with it end a counterexample.
        property.setText("abort");
        property.setBorder(new EmptyBorder(new Insets(1, 1, 10, 1)));
        property.setPreferredSize(new Dimension(1, 25));
        jPanel8.add(property);

        jPanel2.add(jPanel8);

        jPanel1.add(jPanel2);

        // Seven rows, but only five components are added: two empty panels, the progress bar and
        // the two buttons.
        jPanel4.setLayout(new GridLayout(7, 2, 10, 30));
        jPanel4.add(jPanel5);
		jPanel4.add(jPanel6);
        jPanel4.add(progressBar);
       
        
        
        start.setText("Start");
		// Disables Start until the worker's finished() runs, shows a busy bar and a wait cursor,
		// then starts a new worker for the loop.
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				startActionPerformed(evt);
				progressBar.setIndeterminate(true);
				start.setEnabled(false);
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				//Instantiate SwingWorker here:
				worker = new SwingWorker() {
					// Holds the whole loop: marks the text if needed, then runs passes until
					// finished is set.
					public Object construct() {

						String content="";
						int ind=0;
						
						
						content=term.getText();
						
						// annotate "int" and "rec" with their initial bounds when not yet done
						if(content.indexOf('$')==-1) {
							  
						  // Each occurrence of the letters int gets $Z after it; ind+=5 skips past
						  // int$Z so the same spot is not matched again, e.g. "int x" becomes
						  // "int$Z x".
						  while((ind=content.indexOf("int",ind))!=-1) {
								  
						      String tt1=content.substring(0,ind+3);
								  
						      String tt2=content.substring(ind+3);
								  
						      content=tt1+"$Z"+tt2;
						      ind+=5;
							  
						  }
						  	  
					      ind=0;
						  while((ind=content.indexOf("rec",ind))!=-1) {
							  
							  String tt1=content.substring(0,ind+3);
							  
							  String tt2=content.substring(ind+3);
							  
							  // rec gets $0, the number that the rec refinement in analyseTree
							  // raises by one.
							  content=tt1+"$0"+tt2;
							  
							  ind+=5;
							  
						  }
						  
						  term.setText(content);
							  
						}
							  
						
					    long start_time = System.currentTimeMillis();
					    long totalstart_time = start_time;
					    
					    // Read once per Start press, while TempToCSP reads the property field
					    // again on every pass.
					    Property = property.getText();
					    
					    finished=false;

					    int num_iteration=0;
					    long stop_time;
					    
					    float temptime_iteration=0;
					    
					    // Each pass saves the text, reruns the parser and the checker, and then
					    // either sets finished or widens the bounds in term.
					    while (!finished) {
					        
					        try {
					        	
					        	inputToTemp();
							    	
						        TempToCSP();
							    
						        takeSerialize();
							   
						      	execCSP();
							    
					        } catch (Exception e) {
					            // An exception from any step is printed to stderr and the pass
					            // still counts as an iteration.
					            System.err.println(e.getMessage());
					        }
				            	
			            	num_iteration++;
			            	stop_time=System.currentTimeMillis();
			            	// The long division by 1000 happens before the float conversion, so
			            	// only whole seconds show: 2750 ms prints as 2.0.
			            	temptime_iteration=((stop_time - start_time)/1000);
			            	result.append(""+num_iteration+" "+"ITER. TIME: "+temptime_iteration+"\n");
			            	start_time=stop_time;
			           		result.append("\n");	
				            	
				   		}
						    
					    // After the loop start_time equals the last stop_time, so this spans from
					    // Start to the end of the last pass.
					    temptime_iteration=((start_time - totalstart_time)/1000);
		            	result.append("TOTAL TIME: "+temptime_iteration+"\n");
							    
						return new Integer(0);
							    
					}
						  
					//Runs on the event-dispatching thread.
					public void finished() {
						Toolkit.getDefaultToolkit().beep();
						start.setEnabled(true);
						setCursor(null);
						progressBar.setIndeterminate(false);

						// Moving the caret to the end scrolls the result area to its last lines.
						result.setCaretPosition(result.getDocument().getLength());
					}
							  	
				};
					  	
				worker.start();
						
			}
		}); 
        
        jPanel4.add(start);

        stop.setText("Stop");
       
		// Kills the checker process of the current pass, interrupts the worker and sets finished,
		// so the loop starts no further pass.
		stop.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
			
				stopActionPerformed(evt);
				if (ls_proc2!=null) {
					ls_proc2.destroy();
				}
				if (worker!=null) {
					worker.interrupt();
				}
				finished=true;
			}
		});
        jPanel4.add(stop);

        jPanel1.add(jPanel4);

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.X_AXIS));

        jPanel3.setBorder(new TitledBorder(null, "Verification results", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, new Font("Microsoft Sans Serif", 0, 11), new Color(0, 0, 0)));
        jPanel3.setMinimumSize(new Dimension(160, 148));
        jPanel3.setPreferredSize(new Dimension(200, 248));
        jScrollPane2.setViewportView(result);

        jPanel3.add(jScrollPane2);

        jPanel1.add(jPanel3);

        getContentPane().add(jPanel1);

        fileMenu.setText("File");
        openMenuItem.setText("Open"); 
        // Replaces term with the chosen file, read line by line so that every line ends with a
        // single \n; read errors go to stderr.
        openMenuItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent evt) {

        openMenuItemActionPerformed(evt);
        
        int returnVal = fc.showOpenDialog(Counterform.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
           
        		term.setText("");
            File file = fc.getSelectedFile();
        
        try {
        	
	    	 BufferedReader in = new BufferedReader(new FileReader(file));  
	
	    	 String s=""; 
	    	 
	             while((s=in.readLine())!=null) {
	             	term.append(s+"\n");
	            }
	             in.close();
             }
             catch (Exception ex) {
    			System.err.println(ex.getMessage());
    		 }
        }
                    
        term.setCaretPosition(term.getDocument().getLength());
        
        
 
    }
});

     
        fileMenu.add(openMenuItem);

        saveMenuItem.setText("Save Source");
        // Writes the text of term, as it stands, to the chosen file, annotations included.
        saveMenuItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      
    saveMenuItemActionPerformed(evt);
                      
        int returnVal = fc.showSaveDialog(Counterform.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
 
            File file = fc.getSelectedFile();
        
        
        	try {
       	 		
       	 		
       	 		BufferedWriter out1 = new BufferedWriter(new FileWriter(file));  
       			
       	 		String content=term.getText();
       			
       	 		out1.write(content,0,content.length());
       			
                out1.close();
        	   					
       		} catch (Exception ex) {
       			System.err.println(ex.getMessage());
       		}
       	 	
        }
        
       
        term.setCaretPosition(term.getDocument().getLength());


    }
});


        fileMenu.add(saveMenuItem);

        saveAsMenuItem.setText("Save Analyze");
        // Writes the log in result to the chosen file.
        saveAsMenuItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent evt) {

       saveAsMenuItemActionPerformed(evt);

       int returnVal = fc.showSaveDialog(Counterform.this);
       if (returnVal == JFileChooser.APPROVE_OPTION) {

           File file = fc.getSelectedFile();
       
	       try {
	        	
	        	
	        	BufferedWriter out1 = new BufferedWriter(new FileWriter(file));  
	    		
	        	String content=result.getText();
	    		
	        	out1.write(content,0,content.length());
	    		
	        	out1.close();
	    	   					
	    		} catch (Exception ex) {
	    			System.err.println(ex.getMessage());
	    		}
       	 
       }
    

   
       result.setCaretPosition(result.getDocument().getLength());

    }
});



        fileMenu.add(saveAsMenuItem);

        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

            exitMenuItemActionPerformed(evt);
            
            }
        });

        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        editMenu.setText("Edit");
        cutMenuItem.setText("Cut");
        // The edit items act only on term, the editable source area.
        cutMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                term.cut();
            }
        });
        editMenu.add(cutMenuItem);

        copyMenuItem.setText("Copy");
        copyMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                term.copy();
            }
        });
        editMenu.add(copyMenuItem);

        pasteMenuItem.setText("Paste");
        pasteMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                term.paste();
            }
        });
        editMenu.add(pasteMenuItem);

        deleteMenuItem.setText("Delete");
        deleteMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                term.replaceSelection("");
            }
        });
        editMenu.add(deleteMenuItem);

        menuBar.add(editMenu);
        
        optionsMenu.setText("Options");
		// Its state is read as text by TempToCSP on each pass.
		semiMenuItem
				.setText("Semi-Termination");
		optionsMenu.add(semiMenuItem);
        
        menuBar.add(optionsMenu);


        helpMenu.setText("Help");
        contentsMenuItem.setText("Contents");
       
        helpMenu.add(contentsMenuItem);

        aboutMenuItem.setText("About");
        aboutMenuItem.addActionListener(new ActionListener() {
           
	public void actionPerformed(ActionEvent evt) {

            aboutMenuItemActionPerformed(evt);
            
            JOptionPane.showMessageDialog(null,"A model checking tool : Game Semantics and CSP Based \n @Copyright 2005, Jane Roe","About",JOptionPane.INFORMATION_MESSAGE);

            }

        });

        helpMenu.add(aboutMenuItem);
       
        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        pack();
        
      
		setLocationRelativeTo(null);
    }



    private void stopActionPerformed(ActionEvent evt) {
		
	}

	final void startActionPerformed(ActionEvent evt) {

    }

    private void aboutMenuItemActionPerformed(ActionEvent evt) {

    }

    private void saveAsMenuItemActionPerformed(ActionEvent evt) {


    }

    private void saveMenuItemActionPerformed(ActionEvent evt) {


    }

    private void openMenuItemActionPerformed(ActionEvent evt) {

        

    }

    private void exitMenuItemActionPerformed(ActionEvent evt) {

        System.exit(0);

    }


    /**
     * Builds and shows the window on the event dispatch thread.
     */
    public static void main(String args[]) {
    
    EventQueue.invokeLater(new Runnable() {

            public void run() {

                new Counterform().setVisible(true);
                                
            }
            
        });
        
    }
    
    /**
     * One chooser shared by Open and both Save items, so each dialog opens in the folder last
     * used.
     */
    private JFileChooser fc;
	private JMenu optionsMenu;
	private JCheckBoxMenuItem semiMenuItem;
    JButton start;
    private JButton stop;
    private JMenuItem aboutMenuItem;
    private JMenuItem contentsMenuItem;
    private JMenuItem copyMenuItem;
    private JMenuItem cutMenuItem;
    private JMenuItem deleteMenuItem;
    private JMenu editMenu;
    private JMenuItem exitMenuItem;
    private JMenu fileMenu;
    private JMenu helpMenu;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Source text with its $ bound annotations; the loop reads it and rewrites it.
     */
    JTextArea term;
    private JMenuBar menuBar;
    private JMenuItem openMenuItem;
    private JMenuItem pasteMenuItem;
    JProgressBar progressBar;
    JTextField property;
    /**
     * Log of every pass: parser output, check results, traces, Refine lines and timings.
     */
    JTextArea result;
    private JMenuItem saveAsMenuItem;
    private JMenuItem saveMenuItem;
 
}
