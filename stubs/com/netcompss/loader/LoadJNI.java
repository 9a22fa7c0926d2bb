// Stand-in for the ffmpeg4android library's loader (served by no registry): in place of the
// library's built-in ffmpeg, it runs the ffmpeg program of JAVE's native builds.
package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

public class LoadJNI {
	private Process process;
	private boolean stopped;

	/**
	 * Runs ffmpeg's argv ("ffmpeg", then its arguments) and returns when ffmpeg ends. Its output
	 * goes into workFolder + "vk.log", a fresh log each run, and last a line with its exit code.
	 */
	public void run(String[] command, String workFolder, Context context) throws CommandValidationException {
		File log = new File(workFolder + "vk.log");
		log.delete();
		List<String> argv = Arrays.asList(command.clone());
		int input = argv.indexOf("-i") + 1;
		if (argv.isEmpty() || !argv.get(0).equals("ffmpeg") || input == 0 || input == argv.size() || !new File(argv.get(input)).exists()) {
			// The log still says the run ended, so that whoever polls it stops.
			end(log, -1);
			throw new CommandValidationException("Not an ffmpeg command with an existing -i file: " + argv);
		}
		argv.set(0, new DefaultFFMPEGLocator().getExecutablePath());
		int code = -1;
		try {
			synchronized (this) {
				if (!stopped) process = new ProcessBuilder(argv).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
			}
			if (process != null) {
				process.getOutputStream().close();
				code = process.waitFor();
			}
		} catch (IOException | InterruptedException e) {
			// ffmpeg did not run to its end
		}
		end(log, code);
	}

	private static void end(File log, int code) {
		try (FileWriter writer = new FileWriter(log, true)) {
			writer.write("\n" + GeneralUtils.EXIT_CODE + code + "\n");
		} catch (IOException e) {
			// the log's folder is gone
		}
	}

	/** Stops the ffmpeg that run started, or keeps it from starting. */
	public synchronized void fExit(Context context) {
		stopped = true;
		if (process != null) process.destroy();
	}
}
