/*
 * Checks the screens around the cut: the start list and the choice it hands on through Lisa_Glob,
 * the cut screen's labels, quality buttons, audio and volume dialogs, navigation, the cut-files
 * list and the connectivity check. The helpers read a TextView's text, the resource a view's
 * background was made from, and the app's AudioManager.
 */
package com.valdaro.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private static String text(Lisa_VideoCutActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int art(Lisa_VideoCutActivity screen, int id) {
		// Artwork is compared by the drawable resource id that the background was created from.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static AudioManager audio() {
		return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	@Test
	public void theStartScreenListsTheVideosAndOpensTheChosenOneForCutting() throws Exception {
		Phone.putVideo(Phone.clip(), "first.mp4");
		String second = Phone.putVideo(Phone.clip(), "second.mp4");
		Lisa_StartActivity start = Robolectric.setupActivity(Lisa_StartActivity.class);
		// The start screen sorts by _ID, so the second insert is row 1.
		assertEquals(2, start.getListView().getCount());
		assertEquals("second.mp4", ((TextView) start.getListView().getChildAt(1)).getText().toString());

		Lisa_SelectVideoEditorActivity chooser = Phone.choose(start, 1, Lisa_SelectVideoEditorActivity.class);
		// columeindex is the list position, 1 here.
		assertEquals(1, Lisa_Glob.columeindex);
		assertEquals(second, Lisa_Glob.mainvideopath);

		Lisa_VideoCutActivity screen = Phone.prepared(Phone.choose(chooser, 0, Lisa_VideoCutActivity.class));
		assertEquals("Video Cutter", text(screen, R.id.toptxt));
		// The label shows only the file name, not the full path.
		assertEquals(new File(second).getName(), text(screen, R.id.songname));
		assertEquals(second, shadowOf(screen.videoView).getVideoPath());
		assertEquals("00:00", text(screen, R.id.start));
		// The prepared player reports CLIP_MS = 6000 ms, shown as "00:06".
		assertEquals("00:06", text(screen, R.id.end));
	}

	@Test
	public void theQualityButtonsChooseTheQualityAndShowIt() throws Exception {
		Lisa_VideoCutActivity screen = Phone.cutScreen();
		// Each row lists the button, the expected btncutcontroll value, and the expected art for
		// high, medium and low. The chosen button gets the plain drawable and the others the
		// variant ending in 1. Low stores 3, which counts as low.
		int[][] chosen = { { R.id.btnhigh, 1, R.drawable.high, R.drawable.medium1, R.drawable.low1 },
				{ R.id.btnlow, 3, R.drawable.high1, R.drawable.medium1, R.drawable.low },
				{ R.id.btnmidum, 2, R.drawable.high1, R.drawable.medium, R.drawable.low1 } };
		for (int[] row : chosen) {
			screen.findViewById(row[0]).performClick();
			assertEquals(row[1], Lisa_Glob.btncutcontroll);
			assertEquals(row[2], art(screen, R.id.btnhigh));
			assertEquals(row[3], art(screen, R.id.btnmidum));
			assertEquals(row[4], art(screen, R.id.btnlow));
		}
		// The last tap chose medium, and a newly created screen also shows medium as chosen.
		Lisa_VideoCutActivity reopened = Robolectric.setupActivity(Lisa_VideoCutActivity.class);
		assertEquals(R.drawable.high1, art(reopened, R.id.btnhigh));
		assertEquals(R.drawable.medium, art(reopened, R.id.btnmidum));
		assertEquals(R.drawable.low1, art(reopened, R.id.btnlow));
	}

	@Test
	public void theAudioTrackDialogMutesAndUnmutesTheMusic() throws Exception {
		Lisa_VideoCutActivity screen = Phone.cutScreen();
		// Item 1 mutes and item 0 unmutes, so the test leaves the stream unmuted; each pick must
		// close the dialog.
		for (int item : new int[] { 1, 0 }) {
			screen.findViewById(R.id.btnaudiotrack).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(dialog).clickOnItem(item);
			assertEquals(item == 1, audio().isStreamMute(AudioManager.STREAM_MUSIC));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void theVolumeSliderSetsTheMusicVolume() throws Exception {
		Lisa_VideoCutActivity screen = Phone.cutScreen();
		screen.findViewById(R.id.btnvolum).performClick();
		SeekBar slider = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.volumeseekbar);
		// The slider's max equals the stream's max, so each progress step is one volume step.
		assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), slider.getMax());
		slider.setProgress(3);
		assertEquals(3, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void backGoesToTheChooserAndHomeToTheStartScreen() throws Exception {
		Lisa_VideoCutActivity screen = Phone.cutScreen();
		screen.findViewById(R.id.btnback).performClick();
		// Phone.open fails if the screen started anything but the chooser.
		Phone.open(screen, Lisa_SelectVideoEditorActivity.class);
		assertTrue(screen.isFinishing());

		// A fresh screen each time, since Phone.open takes the next started activity and each
		// check needs its own.
		screen = Phone.cutScreen();
		screen.onBackPressed();
		Phone.open(screen, Lisa_SelectVideoEditorActivity.class);

		screen = Phone.cutScreen();
		screen.findViewById(R.id.btnhome).performClick();
		Phone.open(screen, Lisa_StartActivity.class);
	}

	@Test
	public void theCutVideosScreenListsTheCutFiles() throws Exception {
		// The same absolute folder that Lisa_MyCutVideoActivity reads.
		File cut = new File("/sdcard/VideoCutter/listed-by-test.mp4");
		cut.getParentFile().mkdirs();
		cut.createNewFile();
		try {
			Lisa_MyCutVideoActivity screen = Robolectric.setupActivity(Lisa_MyCutVideoActivity.class);
			boolean listed = false;
			// Scans every row instead of checking a count, since other files may already be in the
			// folder.
			for (int row = 0; row < screen.getListAdapter().getCount(); row++) {
				listed |= cut.getName().equals(screen.getListAdapter().getItem(row));
			}
			assertTrue(listed);
		} finally {
			// Deleted even on failure so later tests do not list it.
			cut.delete();
		}
	}

	@Test
	public void isOnlineFollowsTheConnectivity() throws Exception {
		Lisa_VideoCutActivity screen = Phone.cutScreen();
		ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means offline; a connected Wi-Fi NetworkInfo means online.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(screen.isOnline());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(screen.isOnline());
	}
}
