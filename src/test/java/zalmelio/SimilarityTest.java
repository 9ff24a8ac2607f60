package zalmelio;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SimilarityTest {

   @Test
   public void findBestMatchTriesEveryAssignment() {
      // Rows are matched into columns: the best is row 0 to column 2 and row 1 to column 0.
      double[][] sim = {{0.1, 0.2, 0.9}, {0.8, 0.3, 0.7}};
      assertArrayEquals(new int[] {2, 0}, Similarity.findBestMatch(sim));
      // More rows than columns: column i is given its best row.
      double[][] tall = {{0.1, 0.2}, {0.3, 0.1}, {0.9, 0.8}};
      assertArrayEquals(new int[] {1, 2}, Similarity.findBestMatch(tall));
   }
}
