/*
 * Smooths the colour channels of one rectangle of a bitmap on a worker thread, then hands the same
 * bitmap back through a Handler. run() scales the rectangle from a 720×900 reference frame to the
 * bitmap's real size and splits its pixels into red, green and blue arrays. For each channel it
 * runs BEEPSHorizontalVertical on a copy and BEEPSVerticalHorizontal on the original at the same
 * time, then averages the two arrays. The result is packed and written back into the bitmap, so
 * the bitmap must be mutable. The static totals and the rbg_merge/final_* methods have no link to
 * run().
 */
package com.lanridex.qqhuanletao.dressing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;

public class Shiyi_MoPi implements Runnable {
	private Bitmap bitmap;
	private Handler handler;
	private int o_r;
	private int o_g;
	private int o_b;
	private int sub_start_x;
	private int sub_start_y;
	private int sub_width;
	private int sub_height;
	protected static final double ZETA_3 = 1.2020569031595942;
	/**
	 * These filter settings are static, so every instance and every region uses the same values;
	 * with iterations at 1 the smoothing loop runs once.
	 */
	private static double spatialDecay = 0.01;
	private static double photometricStandardDeviation = 10;
	private static int rangeFilter = 0;
	private static int iterations = 1;

	protected Shiyi_MoPi(Bitmap bitmap, Handler handler, int o_r, int o_g,
			int o_b, int sub_start_x, int sub_start_y, int sub_width,
			int sub_height) {
		super();
		this.bitmap = bitmap;
		this.handler = handler;
		this.o_r = o_r;
		this.o_g = o_g;
		this.o_b = o_b;
		this.sub_start_x = sub_start_x;
		this.sub_start_y = sub_start_y;
		this.sub_width = sub_width;
		this.sub_height = sub_height;
	}

	/**
	 * The totals are static, so every instance adds into one shared sum; final_r, final_g and
	 * final_b divide by total_count and throw ArithmeticException if rbg_merge has not been called
	 * yet.
	 */
	private static int total_r = 0;
	private static int total_g = 0;
	private static int total_b = 0;
	private static int total_count = 0;

	public void rbg_merge(int r, int g, int b) {
		total_r += r;
		total_g += g;
		total_b += b;
		total_count++;
	}

	public int final_r() {
		return total_r / total_count;
	}

	public int final_g() {
		return total_g / total_count;
	}

	public int final_b() {
		return total_b / total_count;
	}

	@Override
	public void run() {

		try {
			int o_width = bitmap.getWidth();
			int o_height = bitmap.getHeight();
			// Region values are given in a 720-wide, 900-high frame: a 1440×1800 bitmap with
			// sub_start_x 100 and sub_width 360 gives start_x 200 and width 720.
			int width = (int) ((float) o_width * sub_width / 720);
			int height = (int) ((float) o_height * sub_height / 900);
			int start_x = (int) ((float) o_width * sub_start_x / 720);
			int start_y = (int) ((float) o_height * sub_start_y / 900);
			int[] data_int = new int[width * height];
			// getPixels throws if the scaled rectangle reaches outside the bitmap, which sends
			// control to the catch block.
			bitmap.getPixels(data_int, 0, width, start_x, start_y, width,
					height);
			int data_R[] = new int[width * height];
			int data_G[] = new int[width * height];
			int data_B[] = new int[width * height];
			for (int i = 0; i < data_int.length; i++) {
				data_R[i] = Color.red(data_int[i]);
				data_G[i] = Color.green(data_int[i]);
				data_B[i] = Color.blue(data_int[i]);
			}

			// The channels are handled one after another; within a channel the two passes run at
			// the same time on separate arrays, so neither sees the other's writes.
			for (int i = 0; i < iterations; i++) {
				{
					int[] duplicate_R = Arrays.copyOf(data_R, data_R.length);
					Thread h = new Thread(new BEEPSHorizontalVertical(
							duplicate_R, width, height, rangeFilter,
							photometricStandardDeviation, spatialDecay));
					Thread v = new Thread(new BEEPSVerticalHorizontal(data_R,
							width, height, rangeFilter,
							photometricStandardDeviation, spatialDecay));
					h.start();
					v.start();
					try {
						h.join();
						v.join();
					} catch (InterruptedException e) {
					}
					// This runs only after both joins, so each element becomes the truncated mean
					// of the two passes: 100 and 103 give 101.
					for (int k = 0, K = data_R.length; k < K; k++) {
						data_R[k] = (int) (0.5f * (data_R[k] + duplicate_R[k]));
					}
				}

				{
					int[] duplicate_G = Arrays.copyOf(data_G, data_G.length);
					Thread h = new Thread(new BEEPSHorizontalVertical(
							duplicate_G, width, height, rangeFilter,
							photometricStandardDeviation, spatialDecay));
					Thread v = new Thread(new BEEPSVerticalHorizontal(data_G,
							width, height, rangeFilter,
							photometricStandardDeviation, spatialDecay));
					h.start();
					v.start();
					try {
						h.join();
						v.join();
					} catch (InterruptedException e) {
					}
					for (int k = 0, K = data_G.length; k < K; k++) {
						data_G[k] = (int) (0.5f * (data_G[k] + duplicate_G[k]));
					}
				}

				{
					int[] duplicate_B = Arrays.copyOf(data_B, data_B.length);
					Thread h = new Thread(new BEEPSHorizontalVertical(
							duplicate_B, width, height, rangeFilter,
							photometricStandardDeviation, spatialDecay));
					Thread v = new Thread(new BEEPSVerticalHorizontal(data_B,
							width, height, rangeFilter,
							photometricStandardDeviation, spatialDecay));
					h.start();
					v.start();
					try {
						h.join();
						v.join();
					} catch (InterruptedException e) {
					}
					for (int k = 0, K = data_B.length; k < K; k++) {
						data_B[k] = (int) (0.5f * (data_B[k] + duplicate_B[k]));
					}
				}
			}

		for (int i = 0; i < data_R.length; i++) {
			data_int[i] = Color.rgb(data_R[i], data_G[i], data_B[i]);
		}
		bitmap.setPixels(data_int, 0, width, start_x, start_y, width, height);
			Log.i("mopi", "" + width);
		Message msg = new Message();
		msg.what = 0;
		msg.obj = bitmap;
		handler.sendMessage(msg);
		} catch (Exception e) {

			// On failure the handler receives the same what=0 message with the bitmap, so the
			// receiver cannot tell a failed run from a successful one.
			Message msg = new Message();
			msg.what = 0;
			msg.obj = bitmap;
			handler.sendMessage(msg);

		}
	}

}
