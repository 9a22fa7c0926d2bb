/*
 * Draws a grey track, a green slice between two round thumbs and, once a playing position is
 * given, a white tick at it. The thumb setters store values unclamped, tell the listener and
 * redraw, so only touch clamps. On DOWN the nearer thumb within two radii is grabbed, each MOVE
 * keeps it inside 0..maxValue and at least progressMinDiff from the other, and any other action
 * releases it. Values map linearly onto x, inset by one radius at each end.
 */
package com.valdaro.videocutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from 0 to the max value with two thumbs that mark the slice to cut, and a mark for the
 * playing position. Values are milliseconds when the max is the player's duration.
 */
public class VideoSliceSeekBar extends View {
	public interface SeekBarChangeListener {
		void SeekBarValueChanged(int leftThumb, int rightThumb);
	}

	private static final int NONE = 0, LEFT = 1, RIGHT = 2;
	/**
	 * Ten dp, so 20 px at density 2.0; it also sets the grab distance and the stroke width.
	 */
	private final float thumbRadius = 10 * getResources().getDisplayMetrics().density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SeekBarChangeListener listener;
	/**
	 * Both thumbs and progressMinDiff start at 0, so until a caller sets them the slice is empty
	 * and the thumbs may meet.
	 */
	private int maxValue = 100, leftProgress, rightProgress, progressMinDiff, videoProgress;
	private boolean sliceBlocked, videoStatusShown;
	private int selectedThumb = NONE;

	public VideoSliceSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeekBarChangeListener(SeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		invalidate();
	}

	public void setLeftProgress(int leftProgress) {
		this.leftProgress = leftProgress;
		changed();
	}

	public void setRightProgress(int rightProgress) {
		this.rightProgress = rightProgress;
		changed();
	}

	public int getLeftProgress() {
		return leftProgress;
	}

	public int getRightProgress() {
		return rightProgress;
	}

	public void setProgressMinDiff(int progressMinDiff) {
		this.progressMinDiff = progressMinDiff;
	}

	/** While the slice is blocked, a touch moves no thumb. */
	public void setSliceBlocked(boolean sliceBlocked) {
		this.sliceBlocked = sliceBlocked;
	}

	public void videoPlayingProgress(int position) {
		videoProgress = position;
		// No tick is drawn until the first position arrives; removeVideoStatusThumb hides it
		// again.
		videoStatusShown = true;
		invalidate();
	}

	public void removeVideoStatusThumb() {
		videoStatusShown = false;
		invalidate();
	}

	private void changed() {
		// Runs for direct setter calls as well as drags, so a listener sees every change.
		if (listener != null) {
			listener.SeekBarValueChanged(leftProgress, rightProgress);
		}
		invalidate();
	}

	private float toX(int value) {
		// Example: width 220, radius 10, max 100 and value 50 give 10 + 200 * 50 / 100 = 110.
		// Math.max avoids dividing by zero when max is 0.
		return thumbRadius + (getWidth() - 2 * thumbRadius) * value / Math.max(1, maxValue);
	}

	private int toValue(float x) {
		// Inverse of toX, rounded: x 110 in the same example gives 50. An x left of the first
		// thumb centre gives a negative value, which MOVE clamps.
		return Math.round((x - thumbRadius) * maxValue / Math.max(1, getWidth() - 2 * thumbRadius));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false leaves the touch unconsumed, so nothing moves while playback blocks the
		// slice.
		if (sliceBlocked) {
			return false;
		}
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float toLeft = Math.abs(x - toX(leftProgress)), toRight = Math.abs(x - toX(rightProgress));
			// A touch within two radii of a thumb takes the nearer one.
			selectedThumb = Math.min(toLeft, toRight) > 2 * thumbRadius ? NONE : toLeft < toRight ? LEFT : RIGHT;
			// Returning false on DOWN declines the gesture, so no MOVE or UP of it reaches the
			// bar.
			return selectedThumb != NONE;
		case MotionEvent.ACTION_MOVE:
			if (selectedThumb == LEFT) {
				// With right 6000 and min diff 600, any drag past 5400 leaves the left thumb at
				// 5400.
				setLeftProgress(Math.max(0, Math.min(toValue(x), rightProgress - progressMinDiff)));
			} else if (selectedThumb == RIGHT) {
				setRightProgress(Math.min(maxValue, Math.max(toValue(x), leftProgress + progressMinDiff)));
			}
			return true;
		default:
			selectedThumb = NONE;
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f, left = toX(leftProgress), right = toX(rightProgress);
		paint.setStrokeWidth(thumbRadius / 2);
		paint.setColor(Color.GRAY);
		canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
		paint.setColor(Color.rgb(0x1B, 0x5E, 0x20));
		canvas.drawLine(left, y, right, y, paint);
		canvas.drawCircle(left, y, thumbRadius, paint);
		canvas.drawCircle(right, y, thumbRadius, paint);
		if (videoStatusShown) {
			paint.setColor(Color.WHITE);
			float position = toX(videoProgress);
			canvas.drawLine(position, y - thumbRadius, position, y + thumbRadius, paint);
		}
	}
}
