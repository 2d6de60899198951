/*
 * Writes a 40×20 image with one red pixel, then cuts regions from it into files, merges images
 * side by side and reads the sizes back. The red pixel at x=30, y=5 shows where pixels end up
 * after each step. A final case checks that merging an empty list fails.
 */
package com.lorvilio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lorvilio.modules.image.ImageCompositeTool;
import com.lorvilio.modules.image.ImageIOConstants.ImageFormat;
import com.lorvilio.modules.image.ImageOperateTool;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageTest {

	@Test
	public void cutAndMerge() throws Exception {
		File dir = Files.createTempDirectory("img").toFile();
		// The red pixel at (30, 5) is the marker the later checks follow.
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		image.setRGB(30, 5, Color.RED.getRGB());
		File src = ImageOperateTool.writeImage(image, ImageFormat.png, new File(dir, "src.png"));
		assertEquals(new Dimension(40, 20), ImageOperateTool.loadImageSize(src));

		// The 10×10 region starting at the red pixel puts it at the cut's origin; the sub
		// directory does not exist before this call.
		File cut = ImageOperateTool.cut(src, new File(dir, "sub/cut.png"), 30, 5, 10, 10);
		BufferedImage cutImage = ImageIO.read(cut);
		assertEquals(10, cutImage.getWidth());
		assertEquals(Color.RED.getRGB(), cutImage.getRGB(0, 0));

		Map<Rectangle, File> outputs = new LinkedHashMap<Rectangle, File>();
		outputs.put(new Rectangle(0, 0, 20, 20), new File(dir, "parts/a.png"));
		outputs.put(new Rectangle(20, 0, 20, 10), new File(dir, "parts/b.png"));
		// Each rectangle is written to its own file, and one file comes back per entry.
		assertEquals(2, ImageOperateTool.cutToFiles(src, outputs).size());
		assertEquals(new Dimension(20, 10), ImageOperateTool.loadImageSize(new File(dir, "parts/b.png")));

		File merged = ImageCompositeTool.mergeImageFiles(new File(dir, "merged.png"), Arrays.asList(src, cut));
		BufferedImage mergedImage = ImageIO.read(merged);
		// Merging places the images in a row: widths 40 + 10 give 50, and the height stays 20.
		assertEquals(new Dimension(50, 20), new Dimension(mergedImage.getWidth(), mergedImage.getHeight()));
		// The cut's red pixel at its origin lands at x=40, right after the source's 40 columns.
		assertEquals(Color.RED.getRGB(), mergedImage.getRGB(40, 0));
		assertNotNull(ImageOperateTool.loadImageWriter(ImageFormat.jpg));
	}

	@Test(expected = IOException.class)
	public void mergeNothing() throws Exception {
		// With no images to merge, mergeImages must throw IOException.
		ImageCompositeTool.mergeImages(new File("none.png"), Collections.<BufferedImage> emptyList());
	}
}
