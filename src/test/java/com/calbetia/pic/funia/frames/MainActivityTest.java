/*
 * Drives MainActivity under Robolectric: the first-start cleanup of the old picture folder, and
 * both photo pickers. Each picker test clicks a MainFragment button, checks the request code,
 * answers with RESULT_OK and reads the imagePath extra passed to FramesThumbActivity. A content
 * provider registered under the MediaStore authority answers calls with a file Uri built from the
 * given argument.
 */
package com.calbetia.pic.funia.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.selvinex.utils.GetDirectoryList;
import com.utils.StaticUtils;
import com.zalnevan.MainFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen: start, gallery and camera. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Host stand-in for the MediaStore scan that Android runs on a camera's file:// output when
	 * targetSdk is below 30: it indexes the file under its own file:// Uri.
	 */
	public static class MediaScanStandIn extends ContentProvider {
		public boolean onCreate() { return true; }
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		/**
		 * The other provider operations return null or 0.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** As on a device: storage mounted, undecodable data decodes to null. */
	@Before
	public void likeADevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Registering under MediaStore.AUTHORITY routes calls to the media store authority to
		// MediaScanStandIn.
		Robolectric.setupContentProvider(MediaScanStandIn.class, MediaStore.AUTHORITY);
	}

	static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 64x48 blank JPEG at quality 90, held in memory, which decodes successfully.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	static File write(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		return file;
	}

	/** Clicks the button, returns the picker request after checking its plain request code. */
	private ShadowActivity.IntentForResult click(MainActivity activity, int buttonId, int requestCode) {
		activity.findViewById(buttonId).performClick();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, request.requestCode);
		// Clearing the started-activity queue ensures answer sees only what the result itself
		// starts.
		shadowOf(activity).clearNextStartedActivities();
		return request;
	}

	private String answer(MainActivity activity, ShadowActivity.IntentForResult request, Intent data) {
		// Delivers the picker result as if it came back for this request intent. Idling then lets
		// the activity's handling, and anything it posts, run.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// Null means the result started no activity, as in the case of an image that does not
		// decode.
		if (started == null)
			return null;
		assertEquals(FramesThumbActivity.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("imagePath");
	}

	@Test
	public void freshInstallClearsPictureFolderOnceAndShowsMainFragment() throws Exception {
		// Creates PicFuniaFrames/thumbs/frame0.png in external storage before the first start.
		// After that start the whole folder must be gone and MainFragment must sit in the
		// container.
		File folder = new File(Environment.getExternalStorageDirectory(), "PicFuniaFrames");
		new File(folder, "thumbs").mkdirs();
		File old = write(new File(folder, "thumbs/frame0.png"), new byte[] { 1 });
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertFalse(folder.exists());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);

		// The file is created again, and a second start must leave it in place, so the folder is
		// cleared only on the first start.
		old.getParentFile().mkdirs();
		write(old, new byte[] { 1 });
		Robolectric.setupActivity(MainActivity.class);
		assertTrue(old.exists());
	}

	@Test
	public void galleryPickOpensFramesWithItsPathOrToastsWhenItDoesNotDecode() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity.IntentForResult pick = click(activity, R.id.gallery_btn, StaticUtils.FROM_GALLERY);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		File photo = write(new File(activity.getCacheDir(), "photo.jpg"), jpeg());
		assertEquals(photo.getPath(), answer(activity, pick, new Intent().setData(Uri.fromFile(photo))));

		File broken = write(new File(activity.getCacheDir(), "broken.jpg"), new byte[] { 1, 2, 3 });
		// Three bytes cannot be decoded, so no screen opens and the blank_image_toast text is
		// shown.
		assertEquals(null, answer(activity, pick, new Intent().setData(Uri.fromFile(broken))));
		assertEquals(activity.getString(R.string.blank_image_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void galleryUriWithoutFilePathIsCopiedToATempFile() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity.IntentForResult pick = click(activity, R.id.gallery_btn, StaticUtils.FROM_GALLERY);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content Uri can only be read as a stream, because it has no file behind it.
		shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg()));

		String path = answer(activity, pick, new Intent().setData(uri));
		// The stream is expected to be copied to temp.bin in the temp folder, and that path is
		// handed on.
		assertEquals(new File(GetDirectoryList.getDirectory(activity, "temp"), "temp.bin").getPath(), path);
	}

	@Test
	public void cameraPhotoAtTheTempPathOpensFrames() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity.IntentForResult capture = click(activity, R.id.camera_btn, StaticUtils.FROM_CAMERA);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// MainFragment asks for temp/temp.jpg in the app's storage. The test writes a JPEG there,
		// as a camera would.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		write(new File(output.getPath()), jpeg());

		// The camera answers with an empty intent, so the photo is found at the output path alone.
		assertEquals(output.getPath(), answer(activity, capture, new Intent()));
	}
}
