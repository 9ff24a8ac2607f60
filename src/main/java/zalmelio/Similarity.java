/*
 * Chooses the one-to-one pairing of rows and columns of a similarity matrix with the largest
 * summed similarity. It tries every ordered selection produced by
 * Permutation.enumeratePermutations.
 */
package zalmelio;

public class Similarity 
{
  public static int[] findBestMatch(double[][] sim)
  {
  	int noOfRows = sim.length;
  	// Reading sim[0] requires at least one row.
  	int noOfCols = sim[0].length;
  	
  	int smaller; //holds the smaller dim
  	int larger;
  	
  	if (noOfCols >= noOfRows) 
  	  { smaller = noOfRows; larger = noOfCols;}
  	else
  	  { smaller = noOfCols; larger = noOfRows;}
  	  
  	//find no of permutations of P(larger, smaller)
  	int f = 1;
  	// Gives f = larger!/(larger-smaller)!; for example 2 rows and 4 columns give i = 3..4 and f =
  	// 12.
  	for (int i=larger-smaller+1; i<=larger; i++) f = f * i;
  	
  	double[] result = new double[f];
  
    int[] perm = new int[larger];
    int[] bestPerm = new int[smaller];
    
    double bestResult = 0.0;

    perm[0] = -1;
    int count = 0;
    
    while (Permutation.enumeratePermutations(larger,smaller,perm))
    {
    	result[count] = 0.0;
  		for (int i=0; i<smaller; i++)
  		{
  		  // When rows do not outnumber columns, perm[i] is the column for row i; otherwise it is
  		  // the row for column i.
  		  if (noOfRows <= noOfCols) result[count] += sim[i][perm[i]];
  		  else result[count] = result[count] + sim[perm[i]][i];
  		}
  		// The strict comparison keeps the first of tied sums. If no sum exceeds 0, bestPerm is
  		// returned still all zeros.
  		if (result[count] > bestResult)
  		{
  		  bestResult = result[count];
  		  for (int i=0; i<smaller; i++) bestPerm[i] = perm[i];
  		}
  		count++;
    }
    
    return bestPerm;
  }
}
