/*
 * Checks under Robolectric that pressing back on MainActivity shows an "Are you Sure?" dialog,
 * that its negative button leaves the activity running, and that only its positive button finishes
 * it.
 */
package com.calbetia.pic.funia.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	private AlertDialog pressBack(MainActivity activity) {
		activity.onBackPressed();
		// Idling the main looper runs the work that onBackPressed queued, so the dialog is already
		// showing when it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Are you Sure?", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void backAsksAndOnlyYesFinishes() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		pressBack(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		// The first dialog was dismissed, so this second back press shows a new one, and
		// getLatestDialog returns that one.
		pressBack(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
