/*
 * Lists image file formats, keeping jpg/jpeg and tif/tiff as separate constants.
 */
package com.lorvilio.modules.image;

public interface ImageIOConstants {
	/* 
	 * 图片文件格式
	 */
	public enum ImageFormat {
		/* @formatter:off */
		bmp,

		jpg, jpeg,

		gif,

		tif, tiff,

		png
		/* @formatter:on */
	}

}
