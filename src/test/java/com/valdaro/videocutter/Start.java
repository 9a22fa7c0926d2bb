package com.valdaro.videocutter;

import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, with the videos that -Dvideos names (comma
 * separated) on the phone, and prints what the start screen lists:
 * mvn -q test -Dtest=Start -Dvideos=a.mp4,b.mp4
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		for (String video : System.getProperty("videos", "").split(",")) {
			if (!video.isEmpty()) Phone.putVideo(new File(video), new File(video).getName());
		}
		ListView list = Robolectric.setupActivity(Lisa_StartActivity.class).getListView();
		System.out.println("Lisa_StartActivity lists " + list.getCount() + " videos:");
		for (int row = 0; row < list.getCount(); row++) {
			System.out.println(((TextView) list.getAdapter().getView(row, null, list)).getText());
		}
	}
}
