/*
 * String constants naming the mp3 format and the libmp3lame encoder.
 */
package com.lorvilio.modules.document.audio;

public interface Mp3Constants {

	String MP3 = "mp3";
	String LIBMP3LAME = "libmp3lame";
}
