// Stand-in for the ffmpeg4android library (served by no registry): reads a run's progress from
// the vk.log that LoadJNI writes.
package com.netcompss.ffmpeg4android;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProgressCalculator {
	private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
	private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
	private final String vkLogPath;
	private double durationSeconds;

	public ProgressCalculator(String vkLogPath) {
		this.vkLogPath = vkLogPath;
	}

	private static double seconds(Matcher m) {
		return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
	}

	/** 0 while nothing is known, 1 to 99 while ffmpeg runs, 100 once it has ended. */
	public int calcProgress() {
		String log = GeneralUtils.readLog(vkLogPath);
		if (GeneralUtils.exitCodeFromLog(log) != null) return 100;
		if (durationSeconds == 0) {
			Matcher duration = DURATION.matcher(log);
			if (duration.find()) durationSeconds = seconds(duration);
		}
		Matcher time = TIME.matcher(log);
		double done = -1;
		while (time.find()) done = seconds(time);
		if (durationSeconds == 0 || done < 0) return 0;
		return (int) Math.max(1, Math.min(99, done * 100 / durationSeconds));
	}

	public void initCalcParamsForNextInter() {
		durationSeconds = 0;
	}
}
