package com.valdaro.videocutter;

/** Values shared between the screens. */
public class Lisa_Glob {
	// Cut quality: 1 high, 2 medium, any other value low.
	public static int btncutcontroll;
	// Row of the chosen video in the media store's videos, in _ID order.
	public static int columeindex;
	public static String mainvideopath;
}
