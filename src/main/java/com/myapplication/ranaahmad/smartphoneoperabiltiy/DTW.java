package com.myapplication.ranaahmad.smartphoneoperabiltiy;

/**
 * Dynamic time warping between two float series, using squared difference as the local cost and
 * dividing the total cost by the warping path length.
 */
public final class DTW {

    /**
     * Result class for the compute method.
     */
    public static class Result {

        private final int[][] mWarpingPath;
        private final double mDistance;

        public Result(int[][] warpingPath, double distance) {
            this.mWarpingPath = warpingPath;
            this.mDistance = distance;
        }

        public final int[][] getWarpingPath() {
            return this.mWarpingPath;
        }

        /**
         * Returns the accumulated distance normalized by the warping path length.
         *
         * @return the normalized accumulated distance
         */
        public final double getDistance() {
            return this.mDistance;
        }
    }

    /**
     * pass in the two sequences
     *
     * @param template - list of values for the 1st time series
     * @param test     - list of values for the 2nd time series
     * @return the warping path and the normalized distance, or an empty path and NaN if either series is empty
     */
    public Result compute(float[] template, float[] test) {

        final int length1 = template.length;
        final int length2 = test.length;

        // sanity check whether both time series contains items
        if (length1 == 0 || length2 == 0) {
            // Callers must expect NaN here; every comparison with NaN is false.
            return new Result(new int[0][], Double.NaN);
        }

        // data structure to return the search history
        // this can be used for some nice view on the mapping process
        final int[][] warpingPath = new int[length1 + length2][2];

        // create the distance matrix with the progress array included
        // the progress array keeps track of the minimum distance
        final double cost[][] = new double[length1][length2];
        final double progress[][] = new double[length1][length2];
        final double cache[] = new double[3];

        for (int i = 0; i < length1; i++) {
            double value1 = template[i];
            for (int j = 0; j < length2; j++) {
                double value2 = test[j];
                cost[i][j] = getDistanceBetween(value1, value2);
            }
        }

        // init the first values of the distance and progression matrices
        progress[0][0] = cost[0][0];
        // Cells in the first column or row have only one predecessor, so they hold running sums of
        // cost.
        for (int i = 1; i < length1; i++) {
            progress[i][0] = cost[i][0] + progress[i - 1][0];
        }
        for (int j = 1; j < length2; j++) {
            progress[0][j] = cost[0][j] + progress[0][j - 1];
        }

        // calculate the distances and store the progressions
        for (int i = 1; i < length1; i++) {
            for (int j = 1; j < length2; j++) {
                // Example: template {1,2} and test {1,3} give cost [[0,4],[1,1]]; progress[1][1] =
                // min(4, 0, 1) + 1 = 1.
                progress[i][j] = Math.min(Math.min(progress[i - 1][j], progress[i - 1][j - 1]), progress[i][j - 1]) + cost[i][j];
            }
        }

        // calculate warping path backwards and count path length
        warpingPath[0][0] = length1 - 1;
        warpingPath[0][1] = length2 - 1;
        int i = length1 - 1;
        int j = length2 - 1;
        int pathLength = 1;
        // Backtracks from the last cell. On an edge only one move is possible; otherwise it moves
        // to the cheapest of up, left or diagonal, and ties favour up, then left.
        while ((i + j) != 0) {
            if (i == 0) {
                j -= 1;
            } else if (j == 0) {
                i -= 1;
            } else {
                cache[0] = progress[i - 1][j];
                cache[1] = progress[i][j - 1];
                cache[2] = progress[i - 1][j - 1];
                int min = getMinimumIndex(cache);
                // Exactly one case applies: index 0 steps i, 1 steps j, 2 steps both.
                i -= (min == 0) ? 1 : 0;
                j -= (min == 1) ? 1 : 0;
                i -= (min == 2) ? 1 : 0;
                j -= (min == 2) ? 1 : 0;
            }
            pathLength++;
            warpingPath[pathLength - 1][0] = i;
            warpingPath[pathLength - 1][1] = j;
        }

        // reverse the warping path
        int[][] rawWarpingPath = reverse(warpingPath, pathLength);

        // normalize distance by warping path length
        return new Result(rawWarpingPath, progress[length1 - 1][length2 - 1] / pathLength);
    }

    /**
     * Copies only the first length rows in reverse order, so the result runs from (0,0) to the
     * last cell and unused rows are dropped.
     */
    private int[][] reverse(int[][] a, int length) {
        int[][] result = new int[length][2];
        for (int i = 0; i < length; i++) {
            for (int k = 0; k < 2; k++) {
                result[i][k] = a[length - i - 1][k];
            }
        }
        return result;
    }

    /**
     * return the index of minimum value of the array, start look-up from
     * 0.
     *
     * @return the index of minimum value.
     */
    protected final int getMinimumIndex(final double[] array) {
        double tempValue = array[0];
        int index = 0;

        // The strict comparison keeps the earliest index on ties, and a NaN entry is never chosen.
        for (int i = 1; i < array.length; i++) {
            final boolean compare = array[i] < tempValue;

            tempValue = compare ? array[i] : tempValue;
            index = compare ? i : index;
        }

        return index;
    }

    /**
     * squared difference of two values
     *
     * @param value1 first value
     * @param value2 second value
     * @return the squared difference
     */
    protected double getDistanceBetween(final double value1, final double value2) {
        // Example: values 1 and 3 give 4.
        return (value1 - value2) * (value1 - value2);
    }
}
