/*
 * Delegates interpret to each child's interpretContex, in child order.
 */
import java.io.PrintWriter;

public class ASTContex extends SimpleNode {
    ASTContex(int id){
    super(id);
    }

	public void interpret(PrintWriter writer)
	{
		int size=jjtGetNumChildren();
		for(int i=0;i<size;i++)
		{
	    	jjtGetChild(i).interpretContex(writer);
		}		  		
	}
}
