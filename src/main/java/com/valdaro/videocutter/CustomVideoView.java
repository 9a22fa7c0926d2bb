/*
 * Adds nothing to VideoView beyond the constructor that layout inflation calls with XML
 * attributes.
 */
package com.valdaro.videocutter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The cut screen's video player. */
public class CustomVideoView extends VideoView {
	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
