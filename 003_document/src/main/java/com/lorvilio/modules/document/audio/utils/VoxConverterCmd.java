/*
 * Turns command-line style arguments into a vox conversion run. Flags are read into an input path,
 * an output path, optional vox format, rate and bit values, and a target format. VoxConverter then
 * produces either an mp3 or a wav file. The extension of the output name takes priority over the
 * -f flag.
 */
package com.lorvilio.modules.document.audio.utils;

import java.io.File;
import java.io.IOException;

public class VoxConverterCmd {

	private static final String ARG_VOX_FORMAT = "-vf";
	private static final String ARG_RATE = "-vr";
	private static final String ARG_BIT = "-vb";
	private static final String ARG_OUTPUT = "-o";
	private static final String ARG_FORMAT = "-f";

	private static final String MP3 = "mp3";
	private static final String WAV = "wav";
	/**
	 * 帮助信息
	 */
	@SuppressWarnings("nls")
	private static final String HELP_MSG = new StringBuffer("usage:\n") //$NON-NLS-1$
			.append("java -jar JVoxConverter [options] inputVoxFile -o outputFile\n") //$NON-NLS-1$
			.toString();

	public static void main(String[] args) throws Exception {
		convert(args);
	}

	/**
	 * Returns the converted file, or null when no arguments were given; it throws when no input
	 * was named or the format is not mp3 or wav.
	 */
	public static File convert(String[] args) throws Exception {
		if (args == null || args.length < 1) {
			System.out.println(HELP_MSG);
			return null;
		}
		int index = 0;
		String arg = null;
		String inFile = null;
		String outFile = null;
		Integer voxFormat = null;
		Integer voxRate = null;
		Integer bitRate = null;

		String format = MP3;
		// Each flag consumes the following token through index++, so a flag given as the last
		// token throws ArrayIndexOutOfBoundsException.
		while (index < args.length) {
			arg = args[index++];

			if (ARG_OUTPUT.equals(arg)) {
				outFile = args[index++];
			} else if (ARG_VOX_FORMAT.equals(arg)) {
				// A non-numeric value here throws NumberFormatException; any option left unset is
				// passed to the converter as null.
				voxFormat = Integer.parseInt(args[index++]);
			} else if (ARG_RATE.equals(arg)) {
				voxRate = Integer.parseInt(args[index++]);
			} else if (ARG_BIT.equals(arg)) {
				bitRate = Integer.parseInt(args[index++]);
			} else if (ARG_FORMAT.equals(arg)) {
				format = args[index++];
			} else {
				// Any token that is not a flag is taken as the input path, so when several are
				// given the last one wins.
				inFile = arg;
			}
		}

		if (outFile != null) {
			int extStart = outFile.lastIndexOf('.');
			// Requiring extStart > 0 ignores a leading dot, so ".mp3" keeps the -f value while
			// "out.wav" switches the format to wav.
			if (extStart > 0) {
				format = outFile.substring(extStart + 1);
			}
		}

		if (inFile == null) {
			throw new IOException("Input Vox File not set!");
		}

		File outputFile = null;
		VoxConverter convert = new VoxConverter();
		// The comparison is case-sensitive, so "MP3" or "Wav" falls through to the unknown-format
		// exception.
		if (MP3.equals(format)) {
			outputFile = convert.convertToMp3(inFile, outFile, voxFormat, voxRate, bitRate);
		} else if (WAV.equals(format)) {
			outputFile = convert.convert(inFile, outFile, voxFormat, voxRate, bitRate);
		} else {
			throw new IOException("Unknow convert format! " + format);
		}
		System.out.println("Convert Completed! " + outputFile);
		return outputFile;
	}
}
