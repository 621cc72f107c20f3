/*
 * Generates CSP definitions for a reference to a named identifier. interpretDecl pushes the
 * identifier's type from vartab, or from symtab when the name is not a variable. interpret either
 * builds a fresh process that reads the variable through its channels or, inside a function body,
 * reuses the process bound to the matching parameter. In both cases protab gets the type and the
 * process name is pushed on the shared stack.
 */
import java.io.PrintWriter;
import java.util.ArrayList;

// paramnames maintains information while evaluating function bodies

public class ASTId extends SimpleNode {

    String name;
    
    ASTId(int id) {
        super(id);
    }
    
    public void interpretDecl(PrintWriter r) {
        // check name, etc
        String exptype = "";
        // A variable in vartab takes precedence over a parameter of the same name; if neither
        // table has the name, nothing is pushed.
        if (vartab.containsKey(name))
        {
                exptype = (String)vartab.get(name);
                stack[++top] = exptype;
        }
        // A parameter of the function being declared leaves its declared type.
        else if (symtab.containsKey(name))
                stack[++top] = (String)symtab.get(name);
    }
     
    public void interpret(PrintWriter r) {
        String newproc = "";
        String exptype = "";
        // Outside a function body, or for a name in vartab, a new process is generated; e.g. a
        // BOOL variable x with num 3 gives P3, which reads x.A.B and answers on A0.B, plus a
        // repeating M3.
        if ((function.equals("")) || (vartab.containsKey(name)))
        {
                newproc = "P" + num;
                num++;
                // type of the current expression
                exptype = (String)vartab.get(name);
                
                if (exptype.equals("BOOL"))
                {
                    r.println(newproc + " = Q0.q -> " + name + ".Q.read -> " + name +
                        ".A.B?v -> A0.B.v -> SKIP");
                    r.println(newproc.replace('P','M') + " = SKIP [] ( Q0.q -> " + name + ".Q.read -> " + name +
                        ".A.B?v -> A0.B.v -> " + newproc.replace('P','M') + " )");
                }
                // A command identifier passed as an argument answers run with done, as a free
                // command statement does.
                else if (exptype.equals("VOID"))
                {
                    r.println(newproc + " = Q0.run -> " + name + ".Q.run -> " + name + ".A.done -> A0.done -> SKIP");
                    r.println(newproc.replace('P','M') + " = SKIP [] ( Q0.run -> " + name + ".Q.run -> " + name +
                        ".A.done -> A0.done -> " + newproc.replace('P','M') + " )");
                }
                else
                {
                    // A numeric read is limited to the variable's range set, with - written as _
                    // in the set name.
                    r.println(newproc + " = Q0.q -> " + name + ".Q.read -> " + name +
                        ".A.N?v:Numbers" + exptype.replace('-','_') + " -> A0.N.v -> SKIP");
                    r.println(newproc.replace('P','M') + " = SKIP [] ( Q0.q -> " + name + ".Q.read -> " + name +
                        ".A.N?v:Numbers" + exptype.replace('-','_') + " -> A0.N.v -> " +
                        newproc.replace('P','M') + " )");
                }
                protab.put(newproc,exptype);
        }
        else
        {
                ArrayList names = (ArrayList) paramnames.get(function);
                ArrayList types = (ArrayList) paramtypes.get(function);
                ArrayList procs = (ArrayList) paramprocs.get(function);
                
                // The three lists are parallel, so the parameter's position selects both its
                // process and its type; no new process is written and num is not advanced.
                int pos = names.indexOf(name);  
                if (pos != -1)
                {
                        newproc = (String) procs.get(pos);
                        exptype = (String) types.get(pos);
                        protab.put(newproc,exptype);
                }
                else
                {
                        throw new Error("Invalid Type Checking in Id-FunctionBody Node");
                }
        }
        r.flush();
        stack[++top] = newproc;
   }
}
