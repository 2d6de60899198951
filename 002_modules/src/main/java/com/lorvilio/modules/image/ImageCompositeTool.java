/*
 * Joins images side by side into one PNG. mergeImageFiles decodes the files and passes them to
 * mergeImages, which sizes a transparent canvas, draws each image from left to right and writes
 * the result through ImageOperateTool.writeImage.
 */
package com.lorvilio.modules.image;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.imageio.ImageIO;

public abstract class ImageCompositeTool implements ImageIOConstants{


	/**
	 * 合并多个图片文件(横向拼接)成一个新的图片文件
	 * @param outputFile	- 新的图片文件,保存为PNG格式
	 * @param imgFiles		- 图片文件地址
	 * @return
	 */
	public static File mergeImageFiles(File outputFile,	Collection<File> imgFiles) throws IOException {
		// 先读取多个图片文件
		List<BufferedImage> images = new ArrayList<BufferedImage>();
		for (File imgf : imgFiles) {
			// ImageIO.read returns null when no installed reader recognises the file, so that case
			// becomes an IOException here instead of a failure later.
			BufferedImage img = ImageIO.read(imgf);
			if (img == null)
				throw new IOException("无法读取的图片文件: " + imgf);
			images.add(img);
		}
		return mergeImages(outputFile, images);
	}

	/**
	 * 合并多个图片内容(横向拼接)成一个新的图片.
	 * @param outputFile	- 新的图片文件,保存为PNG格式
	 * @param images		- 要合并的图片对象
	 * @return
	 */
	public static File mergeImages(File outputFile,
			Collection<BufferedImage> images) throws IOException {
		if (images.isEmpty())
			throw new IOException("不存在待合并的图片");
		int width = 0;
		int height = 0;
		int left = 0;
		int top = 0;
		for (BufferedImage img : images) {
			// Caculate Dimension
			width += img.getWidth();
			// The widths add up and the height is that of the tallest image. For 100x50 and 200x80
			// the canvas is 300x80 and the second image starts at x=100. top stays 0, so shorter
			// images sit at the top and the space below them stays transparent.
			height = Math.max(height, img.getHeight());
		}
		BufferedImage outputImg = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);// 保存为带Alpha通道的PNG
		Graphics graphics = outputImg.getGraphics();
		for (BufferedImage img : images) {
			graphics.drawImage(img, left, top, null);
			left += img.getWidth();
		}
		ImageOperateTool.writeImage(outputImg, ImageFormat.png, outputFile);
		return outputFile;
	}

	
}
