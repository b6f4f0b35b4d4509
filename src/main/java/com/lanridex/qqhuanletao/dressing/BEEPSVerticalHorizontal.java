package com.lanridex.qqhuanletao.dressing;

/**
 * Task class for the BEEPS filter run along the columns first, then along the rows.
 *
 */
class BEEPSVerticalHorizontal implements Runnable {
    private int[] data;
    private int width;
    private int height;

    protected BEEPSVerticalHorizontal(int[] data, int width, int height, int rangeFilter,
            double photometricStandardDeviation, double spatialDecay) {
        this.data = data;
        this.width = width;
        this.height = height;
        BEEPSProgressive.setup(rangeFilter, photometricStandardDeviation, 1.0 - spatialDecay);
        BEEPSRegressive.setup(rangeFilter, photometricStandardDeviation, 1.0 - spatialDecay);
        BEEPSGain.setup(1.0 - spatialDecay);
    }

    @Override
    public void run() {
        int[] columns = BEEPSHorizontalVertical.transpose(data, width, height);
        BEEPSHorizontalVertical.filterLines(columns, height, width);
        System.arraycopy(BEEPSHorizontalVertical.transpose(columns, height, width), 0, data, 0, data.length);
        BEEPSHorizontalVertical.filterLines(data, width, height);
    }
}
