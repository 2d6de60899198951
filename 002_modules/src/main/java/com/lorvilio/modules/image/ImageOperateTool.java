package com.lorvilio.modules.image;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;

public abstract class ImageOperateTool implements ImageIOConstants {

	public static void main(String[] args) {
		int width = 256;
		int height = 200;
		double targetWidth = 512f, targetHeight = 300;;

		// Fits the box while keeping the aspect ratio. With 256x200 into 512x300, scaleX is 2.0
		// and scaleY 1.5, so height becomes 300/2.0 = 150 and it prints "256, 150".
		double scaleX = targetWidth / width;
		double scaleY = targetHeight / height;
		if (scaleX > scaleY) {
			height = (int) (targetHeight / scaleX);
		} else {
			width = (int) (targetWidth / scaleY);
		}
		System.out.println(width + ", " + height);
	}

	/**
	 * 读取图片大小： width, height
	 * @param imgFile
	 * @return
	 * @throws IOException
	 */
	public static Dimension loadImageSize(File imgFile) throws IOException {
		InputStream is = null;
		try {
			is = new FileInputStream(imgFile);
			// 读取图片
			BufferedImage sourceImg = ImageIO.read(is);
			return new Dimension(sourceImg.getWidth(), sourceImg.getHeight());
		} finally {
			if (is != null)
				is.close();
		}
	}

	/**
	 * 读取网络图片大小： width, height
	 */
	public static Dimension loadImageSize(URL imgUrl) throws IOException {
		BufferedImage sourceImg = ImageIO.read(imgUrl);
		return new Dimension(sourceImg.getWidth(), sourceImg.getHeight());
	}

	/**
	 * 切割图片
	 * @param srcfile	待切割图片地址
	 * @param destfile	目标图片地址
	 * @param rect		切割位置（x，y, width, height）
	 * @return	返回目标文件
	 * @throws IOException
	 */
	public static File cut(File srcfile, File destfile, Rectangle rect) throws IOException {
		// The stream is closed by the InputStream overload, also on failure.
		FileInputStream is = new FileInputStream(srcfile);
		return cut(is, destfile, rect);

	}

	/**
	 * 切割图片
	 * @param srcfile	待切割图片地址
	 * @param destfile	目标图片地址
	 * @param x			切割开始位置x
	 * @param y			切割开始位置y
	 * @param width		切割宽度
	 * @param height	切割高度
	 * @return	返回目标文件
	 * @throws IOException
	 */
	public static File cut(File srcfile, File destfile, int x, int y,
			int width, int height) throws IOException {
		return cut(srcfile, destfile, new Rectangle(x, y, width, height));
	}

	/**
	 * 切割图片
	 * @param is		输入流	-使用后关闭输入流
	 * @param destfile	目标图片地址
	 * @param rect		切割位置（x，y, width, height）
	 * @return	返回目标文件
	 * @throws IOException 
	 */
	public static File cut(InputStream is, File destfile, Rectangle rect) throws IOException {
		ImageInputStream iis = null;
		try {
			// 创建目标目录
			File dir = destfile.getParentFile();
			if (dir != null && (!dir.exists())) {
				dir.mkdirs();
			}

			// 根据源文件读取指定区域
			iis = ImageIO.createImageInputStream(is);
			// next() throws NoSuchElementException when no reader knows the format.
			Iterator<ImageReader> it = ImageIO.getImageReaders(iis);
			// 获取文件类型
			ImageReader reader = it.next();
			// 获取图片流
			reader.setInput(iis, true);
			// 指定截取范围
			ImageReadParam param = reader.getDefaultReadParam();
			// The region is clipped to the image bounds. The output is written in the source's own
			// format, not one taken from the destfile extension.
			param.setSourceRegion(rect);
			// 读取图片数据
			BufferedImage bi = reader.read(0, param);
			// 写入目标文件
			ImageIO.write(bi, reader.getFormatName(), destfile);
			return destfile;
		} finally {
			// Both streams are closed whatever happens, including the stream the caller passed in.
			if (is != null)
				is.close();
			if (iis != null)
				iis.close();
		}
	}

	/**
	 * 将图片按指定区域切割成多个图片文件
	 * @param imgFile		- 图片文件
	 * @param outputMap		- 将截取的区域图片进行输出的配置
	 * 						Map<区域， 输出文件>
	 * @return
	 * @throws IOException
	 */
	public static Collection<File> cutToFiles(File imgFile,	Map<Rectangle, File> outputMap) throws IOException {
		BufferedImage image = ImageIO.read(imgFile);
		return cutToFiles(image, outputMap);
	}

	/**
	 * 将图片按指定区域切割成多个图片文件
	 * @param is			- 图片输入流
	 * @param outputMap		- 将截取的区域图片进行输出的配置 
	 * 						Map<区域， 输出文件>
	 * @return
	 * @throws IOException
	 */
	public static Collection<File> cutToFiles(InputStream is, Map<Rectangle, File> outputMap) throws IOException {
		BufferedImage image = ImageIO.read(is);
		return cutToFiles(image, outputMap);
	}

	/**
	 * 将图片按指定区域切割成多个图片文件
	 * @param image			- 图片对象
	 * @param outputMap		- 将截取的区域图片进行输出的配置
	 * 						Map<区域， 输出文件>
	 * @return
	 * @throws IOException
	 */
	public static Collection<File> cutToFiles(BufferedImage image, Map<Rectangle, File> outputMap) throws IOException {
		// 输出文件清单
		List<File> files = new ArrayList<File>();
		// Each rectangle must lie inside the image, or getSubimage throws RasterFormatException.
		// The result follows the map's key order.
		if (outputMap.isEmpty()) { // 空的切割清单，直接返回
			return files;
		}
		// 逐个区域切割
		for (Rectangle rt : outputMap.keySet()) {
			// 获取相应的区域图片文件进行保存
			BufferedImage subimg = image.getSubimage(rt.x, rt.y, rt.width, rt.height);
			// Files are always written as PNG, whatever their extension.
			File of = outputMap.get(rt);
			// 创建目标目录
			File dir =of.getParentFile();
			if(dir != null && (!dir.exists())){
				dir.mkdirs();
			}
			// 保存文件
			writeImage(subimg, ImageFormat.png, of);
			files.add(of);
		}
		return files;
	}

	/**
	 * 将图片对象保存成文件
	 * @param img
	 * @param format
	 * @param file
	 * @throws IOException
	 */
	public static File writeImage(BufferedImage img, ImageFormat format,	File file) throws IOException {
		// 创建目标目录
		File dir =file.getParentFile();
		if(dir != null && (!dir.exists())){
			dir.mkdirs();
		}
		// format.name() is passed as the ImageIO format name, so the enum constant names must be
		// names ImageIO knows.
		ImageIO.write(img, format.name(), file);
		return file;
	}

	/**
	 * 通过出ImageFormat 查找 ImageWriter
	 * @param format
	 * @return
	 */
	public static ImageWriter loadImageWriter(ImageFormat format) {
		Iterator<ImageWriter> it = ImageIO
				.getImageWritersByFormatName(format.name());
		// Takes the first registered writer and throws NoSuchElementException when there is none.
		return it.next();
	}
	


}
