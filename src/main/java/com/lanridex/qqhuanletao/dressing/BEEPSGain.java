/*
 * Multiplies one contiguous slice of a shared int image buffer by the gain mu. setup must run
 * before any task, because mu is static and shared by every instance; until setup is called mu is
 * 0.0, and run would zero the slice. Each product is computed in double, and the compound
 * assignment narrows it back to int by truncating toward zero.
 */
package com.lanridex.qqhuanletao.dressing;

/**
 * Task class for BEEPS gain normalization.
 *
 */
class BEEPSGain implements Runnable {

    /**
     * Spatial contra-decay stage factor.
     */
    private static double mu;
    /**
     * Image data.
     */
    private int[] data;
    /**
     * Start index.
     */
    private int startIndex;
    /**
     * Number of elements to process.
     */
    private int length;


    /**
     * Initializes a new instance of the BEEPSGain class.
     *
     * @param data       Image data.
     * @param startIndex Start index.
     * @param length     Length.
     */
    protected BEEPSGain(int[] data, int startIndex, int length) {
        this.data = data;
        this.startIndex = startIndex;
        this.length = length;
    }


    /**
     * Common settings for tasks.
     *
     * @param spatialContraDecay Spatial contra-decay.
     */
    protected static void setup(double spatialContraDecay) {
        // For example, spatialContraDecay 0.5 gives mu = 0.5 / 1.5 ≈ 0.333.
        mu = (1.0 - spatialContraDecay) / (1.0 + spatialContraDecay);
    }

    @Override
    public void run() {
        // gain normalization
        for (int k = startIndex, K = startIndex + length; k < K; k++) {
            // With mu ≈ 0.333, a value of 100 becomes 33.33, which truncates to 33.
            data[k] *= mu;
        }
    }
}
