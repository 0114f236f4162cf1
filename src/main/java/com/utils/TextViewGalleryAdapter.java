/*
 * Adapts a list of strings for a list widget: each row is a TextView from the effect_text_item
 * layout, or the recycled row the widget passes back, showing the string at that position.
 */
package com.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbetia.pic.funia.frames.R;

import java.util.ArrayList;

/**
 * One text row per name, each on the effect_textbg background.
 */
public class TextViewGalleryAdapter extends BaseAdapter {

	Activity activity;
	/**
	 * Kept by reference, so getCount and getView follow any later change the caller makes to this
	 * list.
	 */
	ArrayList<String> list;

	public TextViewGalleryAdapter(Activity activity, ArrayList<String> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// A recycled row is reused as it is. A new row is inflated with the parent for its layout
		// params but not attached, because the widget adds it itself.
		if (textView == null)
			textView = (TextView) activity.getLayoutInflater().inflate(
					R.layout.effect_text_item, parent, false);
		textView.setText(list.get(position));
		return textView;
	}
}
