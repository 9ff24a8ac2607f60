package zalmelio;

// enumerates the ordered choices of k distinct values from 0..n-1, in lexicographic order
public class Permutation {

    /**
     * Set perm[0] = -1 (perm.length == n) before the first call. Each true return leaves the next
     * permutation in perm[0..k-1], starting with 0,1,..,k-1; after n!/(n-k)! true returns the next
     * call returns false. k > n gives no permutation; k == 0 gives one, the empty one.
     */
    public static boolean enumeratePermutations(int n, int k, int[] perm) {
        if (k > n) {
            return false;
        }
        if (perm[0] == -1) {
            // First call. With k == 0 this still sets perm[0], so the next call returns false.
            for (int i = 0; i < k || i == 0; i++) {
                perm[i] = i;
            }
            return true;
        }
        boolean[] used = new boolean[n];
        for (int i = 0; i < k; i++) {
            used[perm[i]] = true;
        }
        // Find the rightmost position that can take a larger unused value, then fill the
        // positions after it with the smallest unused values.
        for (int i = k - 1; i >= 0; i--) {
            used[perm[i]] = false;
            int v = perm[i] + 1;
            while (v < n && used[v]) {
                v++;
            }
            if (v < n) {
                perm[i] = v;
                used[v] = true;
                int next = 0;
                for (int j = i + 1; j < k; j++) {
                    while (used[next]) {
                        next++;
                    }
                    perm[j] = next;
                    used[next] = true;
                }
                return true;
            }
        }
        return false;
    }
}
