/*
 * Drives whole cuts on the cut screen under Robolectric. Each test opens a clip's screen with the
 * player prepared and plenty of free storage, taps Cut, fills the name dialog and runs the main
 * looper until an outcome shows. The ffmpeg program then probes the written file's duration and
 * size. Failure cases expect a status toast with no result dialog and no broadcast. The cut and
 * its folder are removed after each test.
 */
package com.valdaro.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CutTest {
	/**
	 * The file that save("test-cut") is expected to produce, which the result dialog's text must
	 * end with.
	 */
	private static final File OUT = new File("/sdcard/VideoCutter/test-cut.mp4");
	private Lisa_VideoCutActivity screen;

	@Before
	public void openPreparedScreen() throws Exception {
		// Registers 1 << 20 = 1048576 total, free and available blocks, so the space check passes
		// unless a test lowers it.
		freeSpace(1 << 20);
		screen = Phone.prepared(Phone.cutScreen());
	}

	@After
	public void removeTheCut() {
		OUT.delete();
		// Removes the folder only if it is empty; File.delete fails quietly otherwise.
		OUT.getParentFile().delete();
	}

	private static void freeSpace(int blocks) {
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}

	private static File copiedLog() {
		// Where a finished cut's vk.log is expected to be copied; a refused command leaves none.
		return new File(Environment.getExternalStorageDirectory(), "videokit/vk.log");
	}

	/** Taps Cut, types the name and taps Save; gives the name dialog. */
	private AlertDialog save(String name) {
		screen.findViewById(R.id.btncut).performClick();
		// The Cut tap is expected to show the name dialog at once, so the latest dialog is that
		// one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.cutfilename)).setText(name);
		dialog.findViewById(R.id.btnsave).performClick();
		return dialog;
	}

	/** Waits for the cut's result dialog and its last notification, and gives the dialog. */
	private AlertDialog result() throws InterruptedException {
		NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
		// String.valueOf turns a null title into text instead of failing. Both the result dialog
		// and a notification must be present before the wait ends.
		Phone.waitUntil(() -> "Save File Location".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))
				&& !shadowOf(notifications).getAllNotifications().isEmpty());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for the status toast of a cut that did not finish, which gets no media scan and no result dialog. */
	private void failedWith(String status) throws InterruptedException {
		// Also waits for the progress dialog to close. The sleep and the extra idle give a late
		// result dialog or media-scan broadcast time to appear before the asserts.
		Phone.waitUntil(() -> status.equals(ShadowToast.getTextOfLatestToast()) && !screen.progressBar.isShowing());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals("Save File Location", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void aLowQualityCutWritesTheSliceAt160x120() throws Exception {
		screen.findViewById(R.id.btnlow).performClick();
		// A slice from 2000 to 5000 ms, so the probe must report a duration of 3 seconds.
		screen.videoSliceSeekBar.setLeftProgress(2000);
		screen.videoSliceSeekBar.setRightProgress(5000);
		save("test-cut");
		AlertDialog done = result();

		String probe = Phone.ffmpeg("-i", OUT.getPath());
		// Passing the probe as the message prints ffmpeg's output if the check fails.
		assertTrue(probe, probe.contains("Duration: 00:00:03.") && probe.contains(" 160x120"));
		assertFalse(screen.progressBar.isShowing());
		assertTrue(((TextView) shadowOf(done).getView()).getText().toString().endsWith(":" + OUT.getPath()));
		assertTrue(copiedLog().exists());
		done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing the result dialog with its negative button is expected to open the list of cut
		// videos.
		Phone.open(screen, Lisa_MyCutVideoActivity.class);
	}

	@Test
	public void anEmptyNameKeepsTheDialogOpen() {
		AlertDialog dialog = save("");
		assertEquals("Please Enter File Name", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// No cut started, so the screen never created its progress dialog.
		assertNull(screen.progressBar);
	}

	@Test
	public void tooLittleFreeSpaceCutsNothing() {
		freeSpace(0);
		save("test-cut");
		assertEquals("Out of Memory!......", ShadowToast.getTextOfLatestToast());
		assertNull(screen.progressBar);
	}

	@Test
	public void cancelStopsFfmpeg() throws Exception {
		screen.findViewById(R.id.btnhigh).performClick();
		save("test-cut");
		// Waits until the screen's vk field is set, so the cancel has a running cut to stop.
		Phone.waitUntil(() -> screen.vk != null);
		screen.progressBar.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		failedWith("Transcoding Status: Failed");
		// Phone.ffmpeg does not throw for a missing file, so this passes whether the stopped cut
		// left no file or a partial one shorter than the whole clip.
		assertFalse(Phone.ffmpeg("-i", OUT.getPath()).contains("Duration: 00:00:06"));
	}

	@Test
	public void aMissingSourceEndsTheCutWithoutAFile() throws Exception {
		// LoadJNI.run refuses a command whose -i file does not exist, so ffmpeg never starts.
		new File(Lisa_Glob.mainvideopath).delete();
		save("test-cut");
		failedWith("Command Vaidation Failed");
		assertFalse(OUT.exists());
		assertFalse(copiedLog().exists());
	}
}
