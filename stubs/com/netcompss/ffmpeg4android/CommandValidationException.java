// Stand-in for the ffmpeg4android library (served by no registry): what LoadJNI.run throws for a
// command that it refuses to run.
package com.netcompss.ffmpeg4android;

public class CommandValidationException extends Exception {
	public CommandValidationException(String message) {
		super(message);
	}
}
