/*
 * Runs the backward counterpart of the progressive pass in place over data[startIndex, startIndex
 * + length). It starts from the last element and blends each earlier element with its
 * already-filtered right neighbour. setup stores kernel choice, c, alpha and rho in static fields
 * shared by every instance, so it must be called before the tasks run. It affects every instance,
 * including ones created earlier.
 */
package com.lanridex.qqhuanletao.dressing;

/**
 * Task class for BEEPS (down-sampled) regressive filter.
 *
 */
class BEEPSRegressive implements Runnable {

    /**
     * Smoothing factor (constant).
     */
    private static double c;
    /**
     * Spatial contra-decay constant factor (alpha).
     */
    private static double spatialContraDecay;
    /**
     * One plus the spatial contra-decay (rho).
     */
    private static double rho;
    /**
     * Range filter.
     */
    private static int rangeFilter;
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
     * Initializes a new instance of the BEEPSRegressive class.
     *
     * @param data       Data.
     * @param startIndex Start index.
     * @param length     Length.
     */
    protected BEEPSRegressive(int[] data, int startIndex, int length) {
        this.data = data;
        this.startIndex = startIndex;
        this.length = length;
    }


    /**
     * Common settings for tasks.
     *
     * @param rangeFilter        Range filter.
     * @param tau                Photometric standard deviation.
     * @param spatialContraDecay Spatial contra-decay constant factor (alpha).
     */
    protected static void setup(int rangeFilter, double tau, double spatialContraDecay) {
        BEEPSRegressive.rangeFilter = rangeFilter;
        BEEPSRegressive.spatialContraDecay = spatialContraDecay;
        // For example, alpha 0.5 gives rho 1.5, and the initial condition divides by that.
        rho = 1 + spatialContraDecay;

        switch (rangeFilter) {
            case 0:
                // Gaussian kernel: c = -1 / (2·tau²). For example, tau 10 gives -0.005, so
                // exp(c·d²) drops from 1 as the difference d grows.
                c = (-0.5) / (tau * tau);
                break;

            case 1:
                // For example, tau 10 gives c = π / 20 ≈ 0.157.
                c = Math.PI / (2 * tau);
                break;

            case 2:
                // Because tau is squared, the pow result carries no sign; multiplying by the sign
                // of tau restores it. Kernels 2 and 3 use the same c.
                c = Math.pow(0.9015426773696957 / (tau * tau), (double) 1 / 3);
                c *= (tau < 0.0) ? -1.0 : ((tau == 0.0) ? 0.0 : 1.0);
                break;

            case 3:
                c = Math.pow(0.9015426773696957 / (tau * tau), (double) 1 / 3);
                c *= (tau < 0.0) ? -1.0 : ((tau == 0.0) ? 0.0 : 1.0);
                break;
        }
    }


    @Override
    public void run() {
        // applies initial condition
        data[startIndex + length - 1] /= rho;

        double s;

        switch (rangeFilter) {
            case 0: {
                // gaussian regressive filtering
                for (int k = startIndex + length - 2; k >= startIndex; k--) {
                    s = data[k] - rho * data[k + 1];
                    s = spatialContraDecay * Math.exp(c * s * s);
                    // Trace with alpha 0.5, rho 1.5, c -0.005, right neighbour 100 and current
                    // value 150: d = 0, s = 0.5, and the result is 50 + 50 = 100.
                    data[k] = (int) (data[k + 1] * s + data[k] * (1 - s) / rho);
                }
                break;
            }
            case 1: {
                for (int k = startIndex + length - 2; k >= startIndex; k--) {
                    // The weight alpha / cosh(c·d) is largest, equal to alpha, when the value
                    // matches rho times its neighbour.
                    s = spatialContraDecay / Math.cosh(c * (data[k] - rho * data[k + 1]));
                    data[k] = (int) (data[k + 1] * s + data[k] * (1 - s) / rho);
                }
                break;
            }
            case 2: {
                for (int k = startIndex + length - 2; k >= startIndex; k--) {
                    s = data[k] - rho * data[k + 1];
                    // tanh is odd, so s lies in (-alpha, alpha) and follows the sign of the
                    // difference.
                    s = spatialContraDecay * Math.tanh(c * s);
                    data[k] = (int) (data[k + 1] * s + data[k] * (1 - s) / rho);
                }
                break;
            }
            case 3: {
                for (int k = startIndex + length - 2; k >= startIndex; k--) {
                    s = data[k] - rho * data[k + 1];
                    // Shifting and halving maps tanh into (0, alpha), so the weight stays
                    // non-negative.
                    s = spatialContraDecay * (1 + Math.tanh(c * s)) * 0.5;
                    data[k] = (int) (data[k + 1] * s + data[k] * (1 - s) / rho);
                }
                break;
            }
        }
    }
}
