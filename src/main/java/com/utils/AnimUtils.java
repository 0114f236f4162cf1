package com.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * View animations shared by the screens.
 */
public class AnimUtils {

	/**
	 * Slides the view out to the left and hides it.
	 */
	public static void slideAnimationPositionToLeft(View view, int duration) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
				-1f, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(duration);
		view.startAnimation(animation);
		view.setVisibility(View.GONE);
	}
}
