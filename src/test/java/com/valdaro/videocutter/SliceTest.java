/*
 * Drags the slice bar's thumbs with synthetic touches on a prepared six-second clip. It checks the
 * thumbs' values, the end label, and how playback blocks the slice and stops at the right thumb.
 */
package com.valdaro.videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliceTest {
	private Lisa_VideoCutActivity screen;
	private VideoSliceSeekBar bar;

	@Before
	public void openPreparedScreen() throws Exception {
		screen = Phone.prepared(Phone.cutScreen());
		bar = screen.findViewById(R.id.seek_bar);
	}

	/**
	 * Sends DOWN at from, then MOVE and UP at to, all at mid-height; a DOWN at the bar's far left
	 * or right grabs that thumb.
	 */
	private void drag(float from, float to) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int step = 0; step < 3; step++) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[step], step == 0 ? from : to, bar.getHeight() / 2f, 0));
		}
	}

	@Test
	public void draggingTheRightThumbToTheMiddleMovesTheEnd() {
		drag(bar.getWidth() - 1, bar.getWidth() / 2f);
		// Half the width maps to (w/2 - r) * 6000 / (w - 2r) = 3000, shown as "00:03".
		assertEquals(Phone.CLIP_MS / 2, bar.getRightProgress());
		assertEquals("00:03", ((TextView) screen.findViewById(R.id.end)).getText().toString());
	}

	@Test
	public void theThumbsStayATenthOfTheLengthApart() {
		drag(bar.getWidth() - 1, 0);
		// The right thumb stops at 0 + 600, so the screen sets the minimum gap to a tenth of the
		// duration.
		assertEquals(Phone.CLIP_MS / 10, bar.getRightProgress());
		bar.setRightProgress(Phone.CLIP_MS);
		drag(0, bar.getWidth());
		assertEquals(Phone.CLIP_MS - Phone.CLIP_MS / 10, bar.getLeftProgress());
	}

	@Test
	public void playingBlocksTheSliceAndStopsAtTheRightThumb() {
		drag(0, bar.getWidth() / 4f);
		drag(bar.getWidth() - 1, bar.getWidth() / 2f);
		screen.findViewById(R.id.puaseplay).performClick();
		assertTrue(screen.videoView.isPlaying());
		// Playback starts from the left thumb.
		assertEquals(bar.getLeftProgress(), screen.videoView.getCurrentPosition());
		assertEquals(R.drawable.pause, shadowOf(screen.findViewById(R.id.puaseplay).getBackground()).getCreatedFromResId());
		drag(bar.getWidth() / 2f, bar.getWidth() - 1);
		// The drag during playback was ignored, so the right thumb stays at 3000.
		assertEquals(Phone.CLIP_MS / 2, bar.getRightProgress());

		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.videoView.isPlaying());
		// The video plays on past the right thumb.
		screen.videoView.seekTo(Phone.CLIP_MS / 2 + 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertFalse(screen.videoView.isPlaying());
		drag(bar.getWidth() / 2f, bar.getWidth() - 1);
		// Once playback has stopped, dragging works again.
		assertEquals(Phone.CLIP_MS, bar.getRightProgress());
	}
}
