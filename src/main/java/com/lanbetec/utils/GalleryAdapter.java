package com.lanbetec.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calbetia.pic.funia.frames.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid adapter of one pager page: one cell per image file, loaded from the storage by the image
 * loader.
 */
public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	ImageLoader imageLoader;

	public GalleryAdapter(Context context, ImageLoader imageLoader) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are only positions, so they change whenever the list is replaced.
		return position;
	}

	public void addAll(ArrayList<CustomGallery> files) {
		// Clearing first makes addAll a replace rather than an append, so a second call does not
		// stack the old files under the new ones.
		data.clear();
		data.addAll(files);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgQueue = (ImageView) convertView;
		if (imgQueue == null) {
			imgQueue = (ImageView) inflater.inflate(R.layout.gallery_item, parent, false);
		}
		imageLoader.displayImage("file://" + data.get(position).sdcardPath, imgQueue);
		return imgQueue;
	}
}
