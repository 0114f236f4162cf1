package com.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Window size of the last activity given to setContext, and sizes scaled from the 720x1280 design
 * the layouts were drawn for.
 */
public class LayoutUtils {
	static final float DESIGN_WIDTH = 720f, DESIGN_HEIGHT = 1280f;
	static int windowWidth, windowHeight;

	public static void setContext(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		windowWidth = metrics.widthPixels;
		windowHeight = metrics.heightPixels;
	}

	public static int getWindowWidth() {
		return windowWidth;
	}

	public static int getWindowHeight() {
		return windowHeight;
	}

	/**
	 * A design width of 360 is half the window width.
	 */
	public static float getPropWidth(float designWidth) {
		return designWidth * windowWidth / DESIGN_WIDTH;
	}

	public static float getPropHeight(float designHeight) {
		return designHeight * windowHeight / DESIGN_HEIGHT;
	}

	public static void setXY(View view, float x, float y) {
		view.setX(x);
		view.setY(y);
	}
}
