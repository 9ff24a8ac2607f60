package zalmelio;

/**
* Class to create combinations of numbers
* 0...n-1 taken m at a time. May contain repetitions.
* Can't at present be extended to allow m, n, comb type to change
* for each combination.
*/
public class Combination{

    /** 'choose' integer (m <= n)*/
    int m;
    /** 'from' integer*/
    int n;
    /** Array containing next available combination*/
    int[] comb;
    /** Array marking those indices in use*/
    boolean[] indexInUse;
    /** No of combinations (with repetitions) of size comb*/
    int noOfCombinations = 1;
    /** True if another comb available*/
    boolean more;
    /** Type of comb (with repetitions or not)*/
    boolean withRepetitions;

    /**
    * Constructor: m choose n
    * @m size of comb
    * @n size of set to take combs from
    * @param withRepetitions: true if combinations with repetitions allowed, false otherwise
    * @throws Exception if m > n
    */
    public Combination(int m, int n, boolean withRepetitions) throws Exception{
        // Rejects m > n. For n >= m it starts at 0 1 ... m-1, marking those values in use in
        // indexInUse.
        this.m = m;
        this.n = n;
        this.withRepetitions = withRepetitions;
        if(n >= m){
            //initialise to first combination i.e. 0 1 2 ...m-1
            indexInUse = new boolean[n];
            comb = new int[m];
            for(int i = 0; i <m; i++){
                comb[i] = i;
                indexInUse[i] = true;
            }
            for(int i=m; i<n; i++){
                indexInUse[i] = false;
            }//i
            //compute the 'no of comb'.
            
            //at present keep this! even though not needed for non-repetition comb
            for(int i = n-m+1; i <= n; i++){
                noOfCombinations = noOfCombinations * i;
            }
            more = true;
        }
        else{
            throw new Exception("Combination error: m (" + m + ") must not be greater than n (" + n + ")");
        }
    }//constructor

    /**
    * Return next combination
    * PRE-CONDITION: more is true
    * POST-CONDITION: more is updated
    * @return int[] containing next combination
    * @throws Exception if no more combs
    */
    int[] nextCombination() throws Exception{
        if(more){
            // comb is advanced in place below, so a copy of the current arrangement is what the
            // caller gets.
            int[] old = new int[m];
            for(int i =0; i<m; i++){
                old[i] = comb[i];
            }//i
            //find next combination
            more = increment(m-1);
            // Without repetitions, arrangements that are not ascending are skipped, e.g. n=3, m=2
            // yields 0 1, 0 2, 1 2 instead of all six orders.
            if(!withRepetitions){
                while(!combOK() && more){
                    more = increment(m-1);
                }//while
            }
            return old;
        }
        else{
            throw new Exception("No more combinations");
        }
    }//nextCombination

   /**
    * Advance comb to the next combination by
    * incrementing indices.
    * @param index: indicates index of member of array to increment
    * @return boolean: true if a next combination exists
    */
    boolean increment(int index){
        //termination condition
        if(index == 0 && comb[index] == n-1) return false;
        // Works like an odometer. A position at n-1 frees its value, the position to its left
        // advances, then this one takes the lowest free value. It returns false only when position
        // 0 is already n-1.
        if(comb[index] == n-1){
            //recursively increment the next one
            indexInUse[comb[index]] = false;
            if(increment(index-1)){
                //find the next available index and set comb[index]
                int nextIndex = getNextFreeIndex(indexInUse, -1);
                comb[index] = nextIndex;
                indexInUse[comb[index]] = true;
                return true;
            }
            return false;
        }
        else{//find the next available index and set comb[index]
            int indexSave = comb[index];
            int nextIndex = getNextFreeIndex(indexInUse,comb[index]);
            if(nextIndex >=0){
                comb[index] = nextIndex;
                indexInUse[indexSave] = false;
                indexInUse[comb[index]] = true;
                return true;
            }
            else{
                // No free value above the current one, so this position wraps the same way as at
                // n-1.
                indexInUse[comb[index]] = false;
                if(increment(index-1)){
                    //find the next available index and set comb[index]
                    nextIndex = getNextFreeIndex(indexInUse, -1);
                    comb[index] = nextIndex;
                    indexInUse[comb[index]] = true;
                    return true;
                }
                return false;
            }
        }
    }//increment

    /**
    * Find and return the next free index in the boolean
    * array indexInUse.
    * @param indexInUse: boolean array of indices in use.
    * @param index: the current occupant of some member of comb
    * @return the next free index, or -1 if there is none
    */
    int getNextFreeIndex(boolean[] indexInUse, int index){
        int j=0;
        while((j < indexInUse.length && indexInUse[j]) || j <= index)j++;
        if(j < indexInUse.length) return j;
        return -1;
    }//getNextFreeIndex

    /**
    * Check that a combination is in sorted order.
    * Can then use this to select only combinations
    * of distinct objects.
    */
    boolean combOK(){
        boolean OK = true;
        int i=0;
        // Values in comb are always distinct through indexInUse, so this check means strictly
        // ascending.
        for(i =0; i<m-1 && OK; i++){
            if(comb[i+1] < comb[i])OK = false;
        }//i
        return OK;
    }//combOK

    /**
    * Return the value of the field 'more'
    * @return boolean value of 'more'
    */
    boolean moreCombinations(){
        return more;
    }//moreCombinations

    /**
    * Return the value of the field noOfCombinations
    * @return int value of 'noOfCombinations'
    */
    int getNoOfCombinations(){
        return noOfCombinations;
    }//getNoOfCombinations

}//end Combination
