/*
 * Feeds a list view from an int array of drawable ids. Each row shows one image, and the row at
 * selectedPosition gets a highlight colour. The selection is only stored; it changes what rows
 * look like when they are next built.
 */
package com.welrira.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbetia.pic.funia.frames.R;

public class FilterAdapter extends BaseAdapter {

	private Context context;
	int selectedPosition;
	int[] list;

	String TAG = "FilterAdapter";

	public FilterAdapter(Context applicationContext, int[] frameImgList,
			int posi) {
		context = applicationContext;
		list = frameImgList;
		selectedPosition = posi;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the drawable id. Callers index into the array they
		// passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not redraw anything. The caller must call notifyDataSetChanged for the highlight to
	 * move.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a fresh row on every call and ignores convertView, so rows that are not
		// selected need no background reset.
		RelativeLayout item = (RelativeLayout) mInflater.inflate(
				R.layout.list_view_item, null);

		ImageView imgView = (ImageView) item.findViewById(R.id.img_view);
		imgView.setImageResource(list[position]);

		if (position == selectedPosition) {
			// Applied only to the row whose position equals selectedPosition.
			item.setBackgroundColor(Color.parseColor("#ce2c69"));
		}

		return item;
	}

}
