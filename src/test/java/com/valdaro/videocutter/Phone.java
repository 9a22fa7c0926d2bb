package com.valdaro.videocutter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

/** The phone's part under Robolectric: videos in the media store, the player, the user's taps. */
class Phone {
	static final int CLIP_MS = 6000;
	private static File clip;

	/** Runs the ffmpeg program and gives what it printed. */
	static String ffmpeg(String... args) throws Exception {
		List<String> argv = new ArrayList<>(Arrays.asList(args));
		argv.add(0, new DefaultFFMPEGLocator().getExecutablePath());
		Process process = new ProcessBuilder(argv).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return output;
	}

	/** A 6-second clip, noisy enough to pass 1 MB, which the free-space check counts. */
	static synchronized File clip() throws Exception {
		if (clip == null) {
			clip = File.createTempFile("clip", ".mp4");
			clip.deleteOnExit();
			ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=duration=6:size=320x240:rate=15", "-f", "lavfi", "-i", "sine=duration=6",
					"-shortest", "-vf", "noise=alls=20:allf=t", "-c:v", "mpeg4", "-q:v", "1", clip.getPath());
		}
		return clip;
	}

	/** Puts the video into the media store under the name, and gives the path that it got there. */
	static String putVideo(File video, String name) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null)) {
			cursor.moveToFirst();
			File path = new File(cursor.getString(0));
			path.getParentFile().mkdirs();
			Files.copy(video.toPath(), path.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return path.getPath();
		}
	}

	/** Taps the row of a list screen and gives the screen that it opened, set up. */
	static <T extends Activity> T choose(android.app.ListActivity screen, int row, Class<T> opened) {
		ListView list = screen.getListView();
		list.performItemClick(null, row, list.getItemIdAtPosition(row));
		return open(screen, opened);
	}

	/** The screen that the given one started last, set up. */
	static <T extends Activity> T open(Activity screen, Class<T> opened) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(opened.getName())) fail("opened " + intent);
		return Robolectric.buildActivity(opened, intent).setup().get();
	}

	/** Opens a new clip's cut screen as a user does, through the start screen and the chooser. */
	static Lisa_VideoCutActivity cutScreen() throws Exception {
		putVideo(clip(), "clip.mp4");
		Lisa_StartActivity start = Robolectric.setupActivity(Lisa_StartActivity.class);
		return choose(choose(start, 0, Lisa_SelectVideoEditorActivity.class), 0, Lisa_VideoCutActivity.class);
	}

	/** The player prepares the screen's video. */
	static Lisa_VideoCutActivity prepared(Lisa_VideoCutActivity screen) throws Exception {
		String path = Lisa_Glob.mainvideopath;
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(path);
		player.prepare();
		shadowOf(screen.videoView).getOnPreparedListener().onPrepared(player);
		return screen;
	}

	/** Runs what the main looper has until done holds, for a minute at most. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(50)) {
			if (System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
