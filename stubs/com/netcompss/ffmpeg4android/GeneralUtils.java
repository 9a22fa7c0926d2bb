// Stand-in for the ffmpeg4android library (served by no registry): reads the vk.log that LoadJNI
// writes and copies files. The maker's licence check is not rebuilt: isLicenseValid always refuses.
package com.netcompss.ffmpeg4android;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class GeneralUtils {
	/** The log's last line, written by LoadJNI once ffmpeg has ended. */
	public static final String EXIT_CODE = "ffmpeg exit code: ";

	/** ffmpeg's exit code as the log's last line gives it, or null while ffmpeg runs. */
	static Integer exitCodeFromLog(String log) {
		int at = log.lastIndexOf(EXIT_CODE);
		return at < 0 ? null : Integer.valueOf(log.substring(at + EXIT_CODE.length()).trim());
	}

	static String readLog(String logPath) {
		try {
			return new String(Files.readAllBytes(new File(logPath).toPath()));
		} catch (IOException e) {
			return "";
		}
	}

	public static String getReturnCodeFromLog(String logPath) {
		Integer code = exitCodeFromLog(readLog(logPath));
		return code != null && code == 0 ? "Transcoding Status: Finished OK" : "Transcoding Status: Failed";
	}

	public static void copyFileToFolder(String file, String folder) throws IOException {
		File source = new File(file);
		new File(folder).mkdirs();
		Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Copies the asset into the folder unless the folder has it; the app may ship no such asset. */
	private static void copyAssetIfNeeded(Context context, String asset, String folder) {
		File target = new File(folder, asset);
		new File(folder).mkdirs();
		if (target.exists()) return;
		try (InputStream in = context.getAssets().open(asset)) {
			Files.copy(in, target.toPath());
		} catch (IOException e) {
			// the app ships no such asset
		}
	}

	public static void copyDemoVideoFromAssetsToSDIfNeeded(Context context, String folder) {
		copyAssetIfNeeded(context, "in.mp4", folder);
	}

	public static void copyLicenseFromAssetsToSDIfNeeded(Context context, String workFolder) {
		copyAssetIfNeeded(context, "license.lic", workFolder);
	}

	/** The maker's licence check is not rebuilt here: it always refuses. */
	public static boolean isLicenseValid(Context context, String workFolder) {
		return false;
	}
}
