/*
 * Drives FramesThumbActivity under Robolectric against feed files that each test writes below
 * target/feed. Before each test the folder is wiped and FeedServer is started on it. The
 * categories file and a posts file with 11 photos are then written. Helpers start the activity,
 * wait for its three background tasks in order and count grid cells per page. Tests cover a first
 * load, a missing or empty feed, refresh while busy, offline or idle, and tapping a frame whose
 * full image is not yet on disk.
 */
package com.calbetia.pic.funia.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.brinolio.CategoriesParsingAsys;
import com.selvinex.utils.GetDirectoryList;
import com.utils.SaveImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import feed.FeedServer;

/**
 * The frames screen against the feed stand-in: categories, posts (full image first, thumbnail
 * last in alt_sizes) and images are files that each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public class FramesThumbActivityTest {
	/**
	 * Relative path, so it resolves against the working directory of the test run.
	 */
	static final File FEED = new File("target/feed");

	@Before
	public void serve() throws Exception {
		// Wiping first means files from an earlier test, such as the photos of posts(12), never
		// leak into this one.
		SaveImage.DeleteRecursive(FEED);
		FeedServer.start(FEED, "target/feed.jks");
		// One category named Love whose url "love" leads to the blog posts file that posts writes.
		write("brinolio.com/raw.php", "{\"api_key\":\"k\",\"categories\":[{\"name\":\"Love\",\"url\":\"love\"}]}");
		posts(11);
	}

	static void write(String path, String text) throws Exception {
		write(path, text.getBytes("UTF-8"));
	}

	static void write(String path, byte[] data) throws Exception {
		File file = new File(FEED, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/** n photos in two posts; full images are 40 px wide, thumbnails 8 px. */
	static void posts(int n) throws Exception {
		StringBuilder json = new StringBuilder("{\"response\":{\"posts\":[{\"photos\":[");
		for (int i = 0; i < n; i++) {
			// Picks the separator for photo i. For n = 11, photos 0 to 4 go in the first post and
			// 5 to 10 in the second: index 5 closes the first post and opens the next one, every
			// other index after 0 gets a comma, and index 0 gets none.
			json.append(i == 5 ? "]},{\"photos\":[" : i > 0 ? "," : "");
			json.append("{\"alt_sizes\":[{\"url\":\"https://api.tumblr.com/f" + i
					+ ".png\"},{\"url\":\"https://api.tumblr.com/t" + i + ".png\"}]}");
			write("api.tumblr.com/f" + i + ".png", png(40));
			write("api.tumblr.com/t" + i + ".png", png(8));
		}
		// The closing brackets end the last photo array, its post, the posts array, the response
		// and the root object.
		write("api.tumblr.com/v2/blog/love.tumblr.com/posts", json.append("]}]}}").toString());
	}

	static byte[] png(int size) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank square bitmap compressed losslessly, so only the width, 40 or 8, tells a full
		// image from a thumbnail once decoded.
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static FramesThumbActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FramesThumbActivity.class)
				.putExtra("imagePath", "/photo.jpg");
		// setup runs create, start, resume and visible, so onCreate has already started the
		// category task when start returns.
		return Robolectric.buildActivity(FramesThumbActivity.class, intent).setup().get();
	}

	/** Waits for the task, then runs its onPostExecute and onCreate's delayed addViewOnpager. */
	static void done(AsyncTask<?, ?, ?> task) throws Exception {
		// The 30-second limit makes a task that hangs fail the test with TimeoutException instead
		// of blocking it.
		task.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
	}

	static void load(FramesThumbActivity activity) throws Exception {
		// Each field is read only after the previous task has finished and its main-thread work
		// has run. A field that is still null would make done throw NullPointerException.
		done(activity.categoriesParsingAsys);
		done(activity.getThumbUrls);
		done(activity.downloadThumb);
	}

	static int cells(FramesThumbActivity activity, int page) {
		return ((GridView) activity.pageViewList.get(page)).getAdapter().getCount();
	}

	@Test
	public void firstStartSavesEveryThumbnailWithItsRowNinePerPage() throws Exception {
		FramesThumbActivity activity = start();
		load(activity);

		// The thumbnails are saved as frame0.png to frame10.png in the thumbnail folder. Each one
		// must decode 8 pixels wide, and each database row must keep the full-size URL rather than
		// the thumbnail's.
		File thumbs = GetDirectoryList.getDirectory(activity, activity.MAIN_F + activity.thumbFolder);
		for (int i = 0; i < 11; i++) {
			assertEquals(8, BitmapFactory.decodeFile(new File(thumbs, "frame" + i + ".png").getPath()).getWidth());
			assertEquals("https://api.tumblr.com/f" + i + ".png",
					activity.dbHandler.getSubCategory("frame" + i).getUrl());
		}
		// With 9 cells per page, 11 frames fill 2 pages: 9 on the first and 2 on the second.
		assertEquals(2, activity.pager.getAdapter().getCount());
		assertEquals(9, cells(activity, 0));
		assertEquals(2, cells(activity, 1));
		assertFalse("init's thread outlives its reload", initThreadRuns());
	}

	/** Whether a thread that FramesThumbActivity.init started still runs, after up to 5 s. */
	static boolean initThreadRuns() throws Exception {
		// Polls up to 500 times, 10 ms apart, which is about 5 seconds. It returns false as soon
		// as no live thread has a frame from a nested class of FramesThumbActivity.
		for (int wait = 0; wait < 500; wait++, Thread.sleep(10)) {
			boolean runs = false;
			// The trailing "$" restricts the match to nested or anonymous classes, so the frames
			// of this test class, whose name only shares the prefix, never count.
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
				for (StackTraceElement frame : stack)
					runs |= frame.getClassName().startsWith(FramesThumbActivity.class.getName() + "$");
			if (!runs)
				return false;
		}
		return true;
	}

	@Test
	public void missingFeedLosesTheConnectionAndJsonWithoutKeysFindsNoData() throws Exception {
		// With the categories file gone, the activity is expected to toast connection_lost and
		// finish.
		new File(FEED, "brinolio.com/raw.php").delete();
		FramesThumbActivity activity = start();
		done(activity.categoriesParsingAsys);
		assertTrue(ShadowToast.showedToast(activity.getString(R.string.connection_lost)));
		assertTrue(activity.isFinishing());

		// a second start with no thumbnails on disk fetches again
		write("brinolio.com/raw.php", "{\"categories\":[]}");
		ShadowToast.reset();
		activity = start();
		done(activity.categoriesParsingAsys);
		// The file has no api_key and an empty category list, so the expected outcome is the
		// no_data_found toast while the activity stays open.
		assertEquals(activity.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void refreshIsRefusedWhileFetchingAndOfflineElseFetchesAnew() throws Exception {
		FramesThumbActivity activity = start();
		View refresh = activity.findViewById(R.id.updateCatergory);
		// Clicked right after start, while the first category task is still running, so the click
		// is refused with download_on_progress.
		refresh.performClick();
		assertEquals(activity.getString(R.string.download_on_progress), ShadowToast.getTextOfLatestToast());
		CategoriesParsingAsys first = activity.categoriesParsingAsys;
		load(activity);

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A Wi-Fi network that is disconnected, unavailable and not connected, so the activity is
		// expected to see no connection.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false));
		refresh.performClick();
		assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		// The refused refresh must not replace the running task reference.
		assertSame(first, activity.categoriesParsingAsys);

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Rewrites the posts file with 12 photos, adding f11 and t11, so the reload has one frame
		// more than the first load.
		posts(12);
		refresh.performClick();
		assertNotSame(first, activity.categoriesParsingAsys);
		load(activity);
		assertEquals("https://api.tumblr.com/f11.png", activity.dbHandler.getSubCategory("frame11").getUrl());
		// 12 frames at 9 per page leave 3 cells on the second page.
		assertEquals(3, cells(activity, 1));
	}

	@Test
	public void tapDownloadsAMissingFrameThenOpensTheEditorAtOnce() throws Exception {
		FramesThumbActivity activity = start();
		load(activity);
		GridView grid = (GridView) activity.pageViewList.get(0);
		String thumb = activity.thumbList.get(0).sdcardPath;

		// Taps the first cell. Its full image has not been downloaded yet, so an alert dialog is
		// expected, and its negative button starts the download.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs queued main-thread tasks one at a time. Idling everything at once would also run
		// the download's completion before the save below.
		while (activity.downloadFrameAsynch == null) // until the button's listener starts the download
			shadowOf(Looper.getMainLooper()).runOneTask();
		activity.downloadFrameAsynch.get(30, TimeUnit.SECONDS);
		// the thumbnail task saves in the meantime, as while a first batch is still downloading
		SaveImage.saveTemporaryImage(activity, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "frame11",
				activity.MAIN_F + activity.thumbFolder, "png", Bitmap.CompressFormat.PNG, 100, false);
		// Only now are the download's onPostExecute and the delayed work run, after the
		// overlapping thumbnail save.
		done(activity.downloadFrameAsynch);
		Intent editor = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddFrameActivity.class.getName(), editor.getComponent().getClassName());
		String frame = editor.getStringExtra("frameId");
		// The editor gets the full image saved under the thumbnail's file name, and it decodes 40
		// pixels wide rather than the thumbnail's 8.
		assertEquals(new File(thumb).getName(), new File(frame).getName());
		assertEquals(40, BitmapFactory.decodeFile(frame).getWidth());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// A second tap on the same cell opens the editor with the same path straight away, with no
		// dialog or download.
		assertEquals(frame, shadowOf(activity).getNextStartedActivity().getStringExtra("frameId"));
	}
}
