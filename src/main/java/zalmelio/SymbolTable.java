/*
 * Holds a fixed-capacity table of symbol/value string pairs, searched linearly. length counts the
 * rows in use, and only those rows are ever read.
 */
package zalmelio;

public class SymbolTable 
{
  String[][] table;
  
  int length = 0;
  
  public SymbolTable(int size)
  {
    table = new String[size][2];
  }
  
  void clear()
  {
    // Only the count is reset; old rows stay in the array but lie beyond length, so lookups ignore
    // them.
    length = 0;
  }
  
  void addSymbol(String symbol, String value)
  {
    // There is no duplicate check. Adding past the capacity given to the constructor throws
    // ArrayIndexOutOfBoundsException.
    table[length][0] = symbol;
    table[length][1] = value;
    length++;
  }
  
  void assign(String symbol, String value)
  {
    // The symbol must already be present, or lookup returns -1 and table[-1] throws.
    int i = lookup(symbol);
    table[i][1] = value;    
  }
  
  String valueOf(String symbol)
  {
    int i = lookup(symbol);
    return (i >= 0) ? table[i][1] : null;
  }
  
  int lookup(String symbol)
  {
    for (int i=0; i < length; i++)
    {
      // Returns the first match, so a symbol added twice resolves to its earlier row.
      if (table[i][0].equals(symbol)) return i;
    }
    return -1;
  }
  
  boolean inUse(String value)
  {
    boolean found = false;
    for (int i=0; i < length; i++)
    {
      if (table[i][1].equals(value)) found = true;
    }
    return found;
  }
  
  void print()
  {
    System.out.println("Symbol Table");
    for (int i=0; i < length; i++)
    {
      System.out.println(table[i][0] + "  " + table[i][1]);
    }
  }
}
