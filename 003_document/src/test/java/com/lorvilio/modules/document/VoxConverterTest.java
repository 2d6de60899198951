/*
 * Writes tiny VOX inputs, converts them with the command-line converter, and checks the result
 * paths, the decoded WAV samples and the MP3 header. Options are passed exactly as on a command
 * line, so the tests also pin down how input, -o, -f and the -v options are read, and which
 * messages invalid arguments produce.
 */
package com.lorvilio.modules.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvilio.modules.document.audio.utils.VoxConverterCmd;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

public class VoxConverterTest {

	/**
	 * Each int is narrowed to a byte, so values above 0x7f can be given in hex as they are.
	 */
	private static File vox(int... bytes) throws IOException {
		File file = new File(Files.createTempDirectory("vox").toFile(), "in.vox");
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = (byte) bytes[i];
		}
		Files.write(file.toPath(), data);
		return file;
	}

	/** 16-bit samples of a WAV written by the converter */
	private static short[] samples(File wav, float rate) throws Exception {
		AudioInputStream in = AudioSystem.getAudioInputStream(wav);
		AudioFormat format = in.getFormat();
		assertEquals(rate, format.getSampleRate(), 0);
		// All frames are read at once; the frame count must fit in an int.
		byte[] data = new byte[(int) in.getFrameLength() * format.getFrameSize()];
		new DataInputStream(in).readFully(data);
		short[] samples = new short[(int) in.getFrameLength()];
		for (int i = 0; i < samples.length; i++) {
			// 8-bit WAV samples are unsigned and centred on 128, so 128 maps to 0; 16-bit samples
			// are little-endian, so bytes 0x20 and 0x00 give 32.
			samples[i] = format.getSampleSizeInBits() == 8 ? (short) ((data[i] & 0xff) - 128)
					: (short) ((data[2 * i] & 0xff) | data[2 * i + 1] << 8);
		}
		return samples;
	}

	@Test
	public void adpcmToWavAndMp3() throws Exception {
		File in = vox(0x00, 0x77, 0x8f);
		// With -f wav and no -o, the output takes the input's name with a .wav extension in the
		// same directory.
		File wav = VoxConverterCmd.convert(new String[] { in.getPath(), "-f", "wav" });
		assertEquals(new File(in.getParent(), "in.wav"), wav);
		// steps 16,16,16,34,73,66 of Dialogic ADPCM, 12-bit samples scaled to 16 bits
		assertArrayEquals(new short[] { 32, 64, 544, 1552, 1408, -560 }, samples(wav, 8000));

		// Without -f, the output is an .mp3, checked here only by its leading ID3 tag.
		File mp3 = VoxConverterCmd.convert(new String[] { in.getPath() });
		assertEquals(new File(in.getParent(), "in.mp3"), mp3);
		byte[] head = new byte[3];
		new DataInputStream(Files.newInputStream(mp3.toPath())).readFully(head);
		assertEquals("ID3", new String(head, "ISO-8859-1"));
	}

	@Test
	public void lawFormatsRatesAndBits() throws Exception {
		File in = vox(0xff, 0x00, 0xd5, 0x55);
		File out = new File(in.getParent(), "mu.wav");
		// Options may come before or after the input path, and -o sets the returned path; here
		// each of the four bytes gives one sample.
		assertEquals(out, VoxConverterCmd.convert(new String[] { "-vf", "2", "-vr", "6000", in.getPath(), "-o", out.getPath() }));
		assertArrayEquals(new short[] { 0, -32124, 716, -716 }, samples(out, 6000));
		out = new File(in.getParent(), "a.wav");
		// The -o name ends in .wav although -f names mp3, and the file is read back as a WAV at
		// 8000 Hz.
		VoxConverterCmd.convert(new String[] { "-vf", "3", "-vb", "1", "-f", "mp3", in.getPath(), "-o", out.getPath() });
		assertArrayEquals(new short[] { 3, -22, 0, -1 }, samples(out, 8000));
	}

	@Test
	public void errors() throws Exception {
		// An empty argument list returns null rather than throwing.
		assertEquals(null, VoxConverterCmd.convert(new String[0]));
		String path = vox(0).getPath();
		// Each bad case pairs with the message at the same index, and messages are compared
		// exactly.
		String[][] bad = { { "-o", "x.wav" }, { path, "-f", "ogg" }, { path, "-vf", "4", "-f", "wav" } };
		String[] messages = { "Input Vox File not set!", "Unknow convert format! ogg", "Unknow vox format! 4" };
		for (int i = 0; i < bad.length; i++) {
			try {
				VoxConverterCmd.convert(bad[i]);
				fail();
			} catch (IOException e) {
				assertEquals(messages[i], e.getMessage());
			}
		}
		// The input file is still there after the failed conversions.
		assertTrue(new File(path).exists());
	}
}
