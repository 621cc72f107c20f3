import java.util.HashSet;

class Proba {
  public static void main(String[] args){
    HashSet h = new HashSet();
    HashSet g = new HashSet();
    String h2 = "ace";
    h.add(h2);
    // This prints true, since contains goes by the equals and hashCode of the added string.
    System.out.println(h.contains(h2));
  }
}
