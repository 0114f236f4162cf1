/*
 * Robolectric tests for the save screen that AddFrameActivity shows after editing. Setup writes a
 * 40x30 PNG to external storage, opens the editor on it, swaps in a solid 60x80 bitmap and calls
 * setSaveFrag. Each test then clicks a button or presses back and idles the main looper. It checks
 * the gallery folder, toasts, media-scanner paths and started intents.
 */
package com.zalnevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.calbetia.pic.funia.frames.AddFrameActivity;
import com.calbetia.pic.funia.frames.R;
import com.lannonia.ImageRenderTest;
import com.utils.StaticUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The save screen as AddFrameActivity shows it once the editor is done. */
@RunWith(RobolectricTestRunner.class)
public class SaveFragmentTest {
	AddFrameActivity activity;
	File gallery;

	@Before
	public void showSaveScreen() throws Exception {
		// External storage is reported as mounted for the whole test; the photo, the gallery and
		// the share temp file all sit under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent intent = new Intent().putExtra("frameId", photo.getPath()).putExtra("imagePath", photo.getPath());
		activity = ImageRenderTest.startEditor(intent);
		// The bitmap is replaced after startup so a saved file can be told apart by size: 60x80
		// here against the 40x30 source photo.
		activity.bmp = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		activity.bmp.eraseColor(0xff3366cc);
		activity.setSaveFrag();
		// Idling runs the fragment change and any other posted work, so the save screen's buttons
		// exist before a test clicks them.
		shadowOf(Looper.getMainLooper()).idle();
		// The folder is not created here, so it exists only once a save makes it; the last test
		// relies on that.
		gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				StaticUtils.folderName);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling after the click lets work posted to the main looper, such as toasts, finish
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private File assertSavedOnce() {
		// listFiles gives null when the folder is missing, so a test that expects a save but gets
		// none fails here with a NullPointerException.
		File[] saved = gallery.listFiles();
		assertEquals(1, saved.length);
		Bitmap bmp = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(60, bmp.getWidth());
		assertEquals(80, bmp.getHeight());
		return saved[0];
	}

	@Test
	public void saveWritesOneJpegIntoTheGallery() {
		click(R.id.save_btn);
		File saved = assertSavedOnce();
		assertTrue(saved.getName().endsWith(".jpg"));
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
		assertEquals(activity.getString(R.string.image_save_toast), ShadowToast.getTextOfLatestToast());

		// A second save must not add a file: the count stays at 1 and the toast changes to the
		// already-saved text.
		click(R.id.save_btn);
		assertSavedOnce();
		assertEquals(activity.getString(R.string.image_already_save_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedSaveSaysSoAndCanBeTriedAgain() throws Exception {
		// The parent is made so the blocking file can be created at the gallery folder's own path.
		gallery.getParentFile().mkdirs();
		new FileOutputStream(gallery).close(); // a file where the folder goes: the write fails
		click(R.id.save_btn);
		assertEquals(activity.getString(R.string.image_not_save_toast), ShadowToast.getTextOfLatestToast());

		// With the blocking file gone, the retry must create the folder and save, so a failed save
		// must not leave the screen marked as saved.
		gallery.delete();
		click(R.id.save_btn);
		assertSavedOnce();
		assertEquals(activity.getString(R.string.image_save_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheTemporaryJpeg() throws Exception {
		click(R.id.share_img_btn);
		// Sharing starts a chooser, and the real send intent sits inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "temp/" + StaticUtils.fileName + ".jpg"),
				new File(stream.getPath()));
		byte[] head = new byte[2];
		FileInputStream in = new FileInputStream(stream.getPath());
		in.read(head);
		in.close();
		// A JPEG file starts with the bytes FF D8. Masking with 0xff undoes Java's signed bytes:
		// (byte)0xff is -1, and -1 & 0xff is 255, so 255 << 8 | 216 gives 0xffd8.
		assertEquals(0xffd8, (head[0] & 0xff) << 8 | head[1] & 0xff);
		// The edited bitmap must stay usable after the temp JPEG is written.
		assertFalse(activity.bmp.isRecycled());
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog backBeforeSaving() {
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A back press before any save must open the alert with the save prompt message.
		assertEquals(activity.getString(R.string.save_alert_info_text), shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void backBeforeSavingAsksAndSaveSavesThenBackLeaves() {
		click(backBeforeSaving(), DialogInterface.BUTTON_POSITIVE);
		assertSavedOnce();
		// After saving from the alert, the activity stays open, and only the next back press
		// finishes it.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newFrameInTheAlertLeavesWithoutSaving() {
		click(backBeforeSaving(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// null rather than an empty array shows that the gallery folder was never created.
		assertEquals(null, gallery.listFiles());
	}
}
