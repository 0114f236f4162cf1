/*
 * Stores and looks up frame rows in SQLite. addCategory inserts a row, getSubCategory reads one
 * back by frame id into a FrameDetail, isFeedExist tests for a row through that same lookup, and
 * deleteSubCategory removes one. Each call opens the database through the helper, which creates
 * the table on first use.
 */
package com.database.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database "pic_funia" (MainActivity takes its absence for a fresh install). One table maps
 * each downloaded thumbnail's frame id to the URL of its full-size frame.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "pic_funia";
	static final int DATABASE_VERSION = 1;
	static final String TABLE_FRAMES = "frames";
	static final String KEY_FRAME_ID = "frame_id";
	static final String KEY_URL = "url";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_FRAMES + " (" + KEY_FRAME_ID + " TEXT PRIMARY KEY, "
				+ KEY_URL + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DATABASE_VERSION discards every stored row instead of migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FRAMES);
		onCreate(db);
	}

	public void addCategory(FrameDetail frameDetail) {
		ContentValues values = new ContentValues();
		values.put(KEY_FRAME_ID, frameDetail.getFrameID());
		values.put(KEY_URL, frameDetail.getUrl());
		// frame_id is the primary key, so insert returns -1 rather than throwing on a repeated id,
		// and the URL first stored for that id is kept.
		getWritableDatabase().insert(TABLE_FRAMES, null, values);
	}

	public boolean isFeedExist(String frameId) {
		return getSubCategory(frameId) != null;
	}

	public void deleteSubCategory(String frameId) {
		getWritableDatabase().delete(TABLE_FRAMES, KEY_FRAME_ID + " = ?", new String[] { frameId });
	}

	/**
	 * Returns null when no row has this frame id.
	 */
	public FrameDetail getSubCategory(String frameId) {
		Cursor cursor = getReadableDatabase().query(TABLE_FRAMES, new String[] { KEY_FRAME_ID, KEY_URL },
				KEY_FRAME_ID + " = ?", new String[] { frameId }, null, null, null);
		FrameDetail frameDetail = null;
		// At most one row can match, because frame_id is the primary key.
		if (cursor.moveToFirst()) {
			frameDetail = new FrameDetail();
			frameDetail.setFrameID(cursor.getString(0));
			frameDetail.setUrl(cursor.getString(1));
		}
		cursor.close();
		return frameDetail;
	}
}
