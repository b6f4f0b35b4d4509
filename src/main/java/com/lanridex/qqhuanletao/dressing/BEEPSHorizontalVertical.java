/*
 * Runs the BEEPS edge-preserving smoothing over a width × height image held row after row in an
 * int array, changing that array in place. The constructor configures the three helper classes
 * through static setup calls, so it must come before run. run filters every row, transposes so
 * that columns become rows, filters those and transposes back.
 */
package com.lanridex.qqhuanletao.dressing;

import java.util.Arrays;

/**
 * Task class for the BEEPS filter run along the rows first, then along the columns.
 *
 */
class BEEPSHorizontalVertical implements Runnable {
    /**
     * Image data, filtered in place.
     */
    protected final int[] data;
    protected final int width;
    protected final int height;

    /**
     * @param spatialDecay Spatial decay; the tasks use its contra-decay (1 - spatialDecay).
     */
    protected BEEPSHorizontalVertical(int[] data, int width, int height, int rangeFilter,
            double photometricStandardDeviation, double spatialDecay) {
        this.data = data;
        this.width = width;
        this.height = height;
        // All three helpers get the same 1 - spatialDecay; these are static calls, so every task
        // of these classes sees the latest values.
        BEEPSProgressive.setup(rangeFilter, photometricStandardDeviation, 1.0 - spatialDecay);
        BEEPSRegressive.setup(rangeFilter, photometricStandardDeviation, 1.0 - spatialDecay);
        BEEPSGain.setup(1.0 - spatialDecay);
    }

    @Override
    public void run() {
        filterLines(data, width, height);
        int[] columns = transpose(data, width, height);
        filterLines(columns, height, width);
        // The arguments are swapped back because columns holds lines of length height; copying
        // into data keeps the caller's array.
        System.arraycopy(transpose(columns, height, width), 0, data, 0, data.length);
    }

    /**
     * Filters each line of the given length: progressive plus regressive pass, less the gained
     * input.
     */
    static void filterLines(int[] data, int lineLength, int lines) {
        // The progressive and regressive passes each need the unfiltered input, so each works on
        // its own copy while the gain pass changes data.
        int[] p = Arrays.copyOf(data, data.length);
        int[] r = Arrays.copyOf(data, data.length);
        for (int k = 0; k < lines; k++) {
            new BEEPSProgressive(p, k * lineLength, lineLength).run();
            new BEEPSRegressive(r, k * lineLength, lineLength).run();
            new BEEPSGain(data, k * lineLength, lineLength).run();
        }
        for (int k = 0; k < data.length; k++) {
            data[k] = p[k] + r[k] - data[k];
        }
    }

    /**
     * Returns the data stored column after column.
     */
    static int[] transpose(int[] data, int width, int height) {
        int[] t = new int[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Example: width 3, height 2: the pixel at x 1, y 0 moves from index 1 to 1 * 2 +
                // 0 = 2.
                t[x * height + y] = data[y * width + x];
            }
        }
        return t;
    }
}
