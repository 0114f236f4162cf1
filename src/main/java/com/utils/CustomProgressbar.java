/*
 * Shows a full-screen dialog with a progress bar, a percentage and a "done/total" count for a
 * fixed total given at construction. onCreate builds the views and shows the starting value, and
 * setProgessValue later updates all three displays together.
 */
package com.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbetia.pic.funia.frames.R;

public class CustomProgressbar extends AlertDialog {
	ProgressBar progressBar;
	TextView percentageTextView;
	TextView totalImageTextView;
	View v;

	/**
	 * The divisor for the percentage, so a max of 0 makes the integer division throw
	 * ArithmeticException.
	 */
	int Max;
	int progessValue;
	Drawable drawable = null;

	public CustomProgressbar(Context context, int max) {
		super(context, android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
		Max = max;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_layout);
		v = findViewById(R.id.progress_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		percentageTextView = (TextView) findViewById(R.id.percentageTextview);
		totalImageTextView = (TextView) findViewById(R.id.totalImage);
		// A fully transparent window background, so only the inflated layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Integer division truncates: 2 of 3 gives 200/3 = 66%.
		percentageTextView.setText((progessValue * 100) / Max + "%");
		totalImageTextView.setText(progessValue + "/" + Max);
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		// Resizes the layout params object in place, without calling setLayoutParams again.
		layoutParams.height = (int) LayoutUtils.getPropHeight(100);
	}

	/**
	 * Call only after the dialog has been shown, because the views are assigned in onCreate and
	 * are null before then.
	 */
	public void setProgessValue(int val) {
		progessValue = val;
		// The bar's maximum comes from the layout and is not set to Max here.
		progressBar.setProgress(val);
		percentageTextView.setText((val * 100) / Max + "%");
		totalImageTextView.setText(val + "/" + Max);
	}
}
