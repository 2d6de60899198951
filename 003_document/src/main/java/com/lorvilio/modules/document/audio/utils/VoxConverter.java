/*
 * Converts headerless VOX audio into WAV or MP3 files. decode turns the raw bytes into 16-bit PCM,
 * either from ADPCM codes (two per byte) or from mu-law or A-law bytes (one per byte). convert
 * packs the samples as mono WAVE through javax.sound. convertToMp3 calls convert to write a
 * temporary WAV, then has JAVE encode that WAV to MP3.
 */
package com.lorvilio.modules.document.audio.utils;

import com.lorvilio.modules.document.audio.Mp3Constants;
import com.lorvilio.modules.document.audio.VoxConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.commons.io.FilenameUtils;

import ws.schild.jave.Encoder;
import ws.schild.jave.EncoderException;
import ws.schild.jave.MultimediaObject;
import ws.schild.jave.encode.AudioAttributes;
import ws.schild.jave.encode.EncodingAttributes;

/**
 * VOX(Dialogic, 无文件头)音频转换: 解码为PCM后输出WAV或MP3文件
 */
public class VoxConverter implements VoxConstants, Mp3Constants {

	private static final String WAV = "wav";

	/** Dialogic ADPCM 步长表 */
	private static final int[] STEP_SIZES = { 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97,
			107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876,
			963, 1060, 1166, 1282, 1411, 1552 };

	/** Dialogic ADPCM 步长索引调整 */
	private static final int[] STEP_ADJUST = { -1, -1, -1, -1, 2, 4, 6, 8 };

	/**
	 * VOX转换为WAV文件
	 * 
	 * @param inFile	VOX文件
	 * @param outFile	WAV文件, null时为VOX文件名加.wav
	 * @param voxFormat	VOX格式: VF_ADPCM(默认), VF_MULAW, VF_ALAW
	 * @param voxRate	采样率: VR_6K, VR_8K(默认)
	 * @param bitRate	输出采样大小: BIT_RATE_VB_8, BIT_RATE_VB_16(默认)
	 * @return WAV文件
	 */
	public File convert(String inFile, String outFile, Integer voxFormat, Integer voxRate, Integer bitRate) throws IOException {
		File output = outputFile(inFile, outFile, WAV);
		// bitRate counts bytes per sample: it sizes the buffer here, and multiplied by 8 it gives
		// the bit depth.
		int bytes = bitRate == null ? BIT_RATE_VB_16 : bitRate;
		short[] samples = decode(Files.readAllBytes(new File(inFile).toPath()), voxFormat == null ? VF_ADPCM : voxFormat);
		byte[] data = new byte[samples.length * bytes];
		for (int i = 0; i < samples.length; i++) {
			if (bytes == BIT_RATE_VB_8) {
				// 8-bit WAV is unsigned, so the high byte is kept and 128 is added, giving 0 for
				// -32768 and 128 for 0.
				data[i] = (byte) ((samples[i] >> 8) + 128);
			} else {
				// Low byte first, matching the little-endian format below.
				data[2 * i] = (byte) samples[i];
				data[2 * i + 1] = (byte) (samples[i] >> 8);
			}
		}
		AudioFormat format = new AudioFormat(voxRate == null ? VR_8K : voxRate, bytes * 8, 1, bytes != BIT_RATE_VB_8, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, samples.length), AudioFileFormat.Type.WAVE, output);
		return output;
	}

	/**
	 * VOX转换为MP3文件(LAME编码, 8kHz), 参数同{@link #convert(String, String, Integer, Integer, Integer)}
	 */
	public File convertToMp3(String inFile, String outFile, Integer voxFormat, Integer voxRate, Integer bitRate) throws IOException {
		File output = outputFile(inFile, outFile, MP3);
		File wavFile = File.createTempFile("vox", "." + WAV);
		try {
			convert(inFile, wavFile.getPath(), voxFormat, voxRate, bitRate);
			AudioAttributes audio = new AudioAttributes();
			audio.setCodec(LIBMP3LAME);
			// LAME不支持6kHz
			audio.setSamplingRate(VR_8K);
			EncodingAttributes attrs = new EncodingAttributes();
			attrs.setOutputFormat(MP3);
			attrs.setAudioAttributes(audio);
			// An EncoderException is rethrown as IOException, and the finally block deletes the
			// temporary WAV whether or not encoding succeeded.
			new Encoder().encode(new MultimediaObject(wavFile), output, attrs);
		} catch (EncoderException e) {
			throw new IOException(e);
		} finally {
			wavFile.delete();
		}
		return output;
	}

	private static File outputFile(String inFile, String outFile, String extension) {
		// Without outFile, the input's extension is replaced, so call.vox with wav gives call.wav
		// in the same folder.
		return new File(outFile != null ? outFile : FilenameUtils.removeExtension(inFile) + '.' + extension);
	}

	/**
	 * 解码为16位PCM采样
	 */
	private static short[] decode(byte[] vox, int voxFormat) throws IOException {
		if (voxFormat == VF_ADPCM) {
			// The predictor state in sample and index starts at zero and carries from each code to
			// the next.
			short[] samples = new short[vox.length * 2];
			int sample = 0, index = 0;
			for (int i = 0; i < samples.length; i++) {
				// 高4位在前
				int nibble = (vox[i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0x0f;
				int step = STEP_SIZES[index];
				// For example, index 0 gives step 16, and nibble 5 sets bits 1 and 4, so diff is 2
				// + 4 + 16 = 22.
				int diff = step >> 3;
				if ((nibble & 1) != 0)
					diff += step >> 2;
				if ((nibble & 2) != 0)
					diff += step >> 1;
				if ((nibble & 4) != 0)
					diff += step;
				// Bit 3 is the sign, and the result is clamped to the 12-bit range -2048..2047.
				sample = Math.max(-2048, Math.min(2047, sample + ((nibble & 8) != 0 ? -diff : diff)));
				// The index is clamped to the table's ends; with nibble 5 at index 0 it moves to
				// 4.
				index = Math.max(0, Math.min(STEP_SIZES.length - 1, index + STEP_ADJUST[nibble & 7]));
				// 12位采样
				samples[i] = (short) (sample << 4);
			}
			return samples;
		}
		// Mu-law and A-law take one byte per sample; any other format code throws IOException.
		short[] samples = new short[vox.length];
		for (int i = 0; i < vox.length; i++) {
			int t;
			if (voxFormat == VF_MULAW) {
				// Mu-law bytes are stored inverted. Worked example: 0xFF gives u = 0 and t = 132,
				// and removing the 0x84 bias gives 0.
				int u = ~vox[i] & 0xff;
				t = (((u & 0x0f) << 3) + 0x84) << ((u & 0x70) >> 4);
				t = (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
			} else if (voxFormat == VF_ALAW) {
				// A set top bit means positive. Worked example: 0xD5 XOR 0x55 gives 0x80, which is
				// segment 0, so t = 8.
				int a = (vox[i] & 0xff) ^ 0x55;
				int segment = (a & 0x70) >> 4;
				t = ((a & 0x0f) << 4) + 8;
				if (segment > 0)
					t = (t + 0x100) << (segment - 1);
				t = (a & 0x80) != 0 ? t : -t;
			} else {
				throw new IOException("Unknow vox format! " + voxFormat);
			}
			samples[i] = (short) t;
		}
		return samples;
	}
}
