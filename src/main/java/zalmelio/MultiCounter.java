package zalmelio;

/* This class counts through every combination of digits, where digit i
 * runs from 0 to limits[i]-1, the last digit changing fastest.
 * e.g: limits = {2, 2}
 *     00
 *     01
 *     10
 *     11
 * If any limit is 0, the counter is finished at once.
 * Methods: new MultiCounter(limits);
 *            int[] getCounts();
 *            void increment();
 *            boolean finished();
 */
public class MultiCounter {
  int[] limits;
  int[] counts;
  /**
   * j < 0 marks the counter finished. A zero limit sets this at once and leaves limits and counts
   * null.
   */
  int j = 0;

  public MultiCounter(int[] limits) {
    for (int i = 0; i < limits.length && j == 0; i++) {
      j = limits[i] == 0 ? -1 : 0;
    }
    if (j == 0) {
      this.limits = limits;
      counts = new int[limits.length];
      for (int i = 0; i < limits.length; i++) {
        counts[i] = 0; // initialise 
      }
    }
  }

  public int[] getCounts() {
    // Returns the live array, which increment changes in place.
    return counts;
  }
  
  public boolean finished() {
    return j < 0;
  }

  /**
   * Carries leftward, and wrapping digit 0 leaves j at -1, so {2, 2} finishes after 11. With an
   * empty limits array, one increment finishes it.
   */
  public void increment() {
    j = limits.length - 1;
    boolean done = false;
    while (!done && j >= 0) {
      counts[j]++;
      if (counts[j] == limits[j]) {
        counts[j] = 0;
        j--;
      }
      else {
        done = true;
      }
    }
  }

}
