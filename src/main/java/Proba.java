/*
 * Prints true: a string is added to a HashSet, then looked up.
 */
import java.util.HashSet;

class Proba {
  public static void main(String[] args){
    HashSet h = new HashSet();
    String s = "ace";
    h.add(s);
    System.out.println(h.contains(s));
  }
}
