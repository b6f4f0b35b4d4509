/*
 * Runs the parent's line filter in the opposite order. Columns go first, by filtering the rows of
 * a transposed copy with width and height swapped, and then the rows of data itself.
 */
package com.lanridex.qqhuanletao.dressing;

/**
 * Task class for the BEEPS filter run along the columns first, then along the rows.
 *
 */
class BEEPSVerticalHorizontal extends BEEPSHorizontalVertical {

    protected BEEPSVerticalHorizontal(int[] data, int width, int height, int rangeFilter,
            double photometricStandardDeviation, double spatialDecay) {
        super(data, width, height, rangeFilter, photometricStandardDeviation, spatialDecay);
    }

    @Override
    public void run() {
        int[] columns = transpose(data, width, height);
        filterLines(columns, height, width);
        // The column pass is written into data's own elements before the row pass reads them.
        System.arraycopy(transpose(columns, height, width), 0, data, 0, data.length);
        filterLines(data, width, height);
    }
}
