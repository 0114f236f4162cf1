package com.utils;

/**
 * Linear mapping between two ranges.
 */
public class PointConvert {
	/**
	 * Maps value from [min1, max1] onto [min2, max2]: 0 in [-1, 1] gives 360 in [0, 720].
	 */
	public static double ConvertFromRange1ToRange2Output(double min1, double max1, double min2,
			double max2, double value) {
		return min2 + (value - min1) * (max2 - min2) / (max1 - min1);
	}
}
