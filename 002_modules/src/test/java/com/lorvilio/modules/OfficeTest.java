/*
 * Fills Word templates through WordDocFile and converts documents with the Word, WPS and
 * PrintToFlash tools, reading each result back as UTF-8 text. JUnit builds a new instance per test
 * method, so each test gets its own temporary directory and picture. fill opens a template,
 * replaces plain variables, then replaces merge fields from a context object, saves and closes, in
 * that order.
 */
package com.lorvilio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvilio.modules.document.flash.PrintToFlashTool;
import com.lorvilio.modules.document.office.MSOfficeTool;
import com.lorvilio.modules.document.office.WPSOfficeTool;
import com.lorvilio.modules.document.office.msoffice.MSOfficeConstants;
import com.lorvilio.modules.document.office.msoffice.WordDocFile;
import com.lorvilio.modules.exception.OperateDataException;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The COM jobs, run on the stand-in COM servers of stubs/jacob (a document is its text) */
public class OfficeTest {

	/**
	 * Temporary directory for one test's inputs and outputs.
	 */
	private final File dir;
	/**
	 * Path of a 20×10 PNG written at construction, used for every picture placeholder.
	 */
	private final String image;

	public OfficeTest() throws IOException {
		dir = Files.createTempDirectory("office").toFile();
		image = new File(dir, "photo.png").getPath();
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", new File(image));
	}

	private File write(String name, String text) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Expected text for an inserted picture: the path with backslashes inside the picture marker.
	 */
	private static String picture(String path) {
		return "[picture: " + path.replace('/', '\\') + "]";
	}

	/**
	 * The saved copy goes to out/saved.doc, whose directory doesn't exist beforehand, and its text
	 * is returned.
	 */
	private String fill(String template, Map<String, Object> variables, Object context) throws IOException {
		WordDocFile doc = new WordDocFile(write("template.doc", template).getPath(), false);
		doc.replaceAll(variables);
		doc.replaceAllFields(context);
		File saved = new File(dir, "out/saved.doc");
		doc.saveAs(saved, -1);
		doc.close();
		return read(saved);
	}

	@Test
	public void fillWordDocument() throws Exception {
		Map<String, Object> variables = new LinkedHashMap<String, Object>();
		variables.put("name", "Li");
		// A key starting with ^file: inserts that file at the named placeholder, here ${photo}.
		variables.put("^file:photo", image);
		// a picture for a placeholder the document doesn't hold changes nothing
		variables.put("^file:absent", image);
		Map<String, Object> context = Collections.<String, Object> singletonMap("user", Collections.singletonMap("name", "Wang"));
		// MERGEFIELD user.name resolves as a nested path into the context map, giving Wang.
		assertEquals("Dear Li,\nUser: Wang.\n" + picture(image),
				fill("Dear ${name},\nUser: { MERGEFIELD user.name \\* MERGEFORMAT }.\n${photo}", variables, context));
	}

	@Test
	public void fieldKeys() throws Exception {
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("photo", image);
		user.put("items", Arrays.asList("a", "b"));
		// The missing field has no value in the context, so it is replaced by nothing, as the
		// empty space between the two bars shows.
		String text = fill("{ MERGEFIELD #foreach:items }[{ MERGEFIELD name }]{ MERGEFIELD #end }"
				+ "|{ MERGEFIELD img:@photo }|{ MERGEFIELD img:=" + image + " }|{ MERGEFIELD missing }|{ PAGE }",
				Collections.<String, Object> emptyMap(), user);
		// #foreach: outside a table takes out its own fields; img:@ reads the picture's path, img:= names it after one character;
		// a field without a variable (PAGE) stays
		assertEquals("[{ MERGEFIELD name }]|" + picture(image) + "|" + picture(image) + "||{ PAGE }", text);
	}

	@Test(timeout = 60000)
	public void pictureVariables() throws Exception {
		// a picture at a web address, served here
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Length 0 sends the body chunked; the exchange is closed once the file is copied.
		server.createContext("/photo.png", exchange -> {
			exchange.sendResponseHeaders(200, 0);
			Files.copy(new File(image).toPath(), exchange.getResponseBody());
			exchange.close();
		});
		server.start();
		// Port 0 let the server pick a free port, so the URL uses the bound one.
		String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/photo.png";
		Map<String, Object> variables = new LinkedHashMap<String, Object>();
		// ^image: keys replace picture markers by their position in the document: 1 gets the URL
		// and 2 the local file. The URL keeps its forward slashes, while the file path appears
		// with backslashes.
		variables.put("^image:2", image);
		variables.put("^image:1", url);
		String longText = String.join("", Collections.nCopies(300, "x"));
		// a long replacement that holds its own placeholder replaces each one once
		variables.put("${long}", longText + "${long}");
		try {
			String text = fill("[picture: a] [picture: b] ${long} ${long}", variables, null);
			// Each ${long} becomes 300 x characters followed by a literal ${long}.
			assertEquals("[picture: " + url + "] " + picture(image) + " " + longText + "${long} " + longText + "${long}", text);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void convertWithWordAndWps() throws Exception {
		File source = write("report.doc", "report text");
		// Each converted file holds the source text, which shows the content came through.
		File docx = MSOfficeTool.convertToDocx(source.getPath(), new File(dir, "report.docx"));
		assertEquals("report text", read(docx));
		File pdf = MSOfficeTool.convertToPdf(source.getPath(), new File(dir, "word.pdf"));
		assertEquals("report text", read(pdf));

		// With a null target, WPS writes beside the source and appends .pdf to its full name.
		assertEquals(new File(source.getPath() + ".pdf"), WPSOfficeTool.convertToPdf(source.getPath(), null));
		assertEquals("report text", read(new File(source.getPath() + ".pdf")));
		try {
			// WPS rejects a .docx source with an IOException naming the type in upper case.
			WPSOfficeTool.convertToPdf(docx.getPath(), null);
			fail();
		} catch (IOException e) {
			assertEquals("UnSupported Office File Type: DOCX", e.getMessage());
		}
		WordDocFile doc = new WordDocFile(source.getPath(), true);
		try {
			// A save format whose converter isn't installed raises OperateDataException; close
			// sits in finally, so the document is released either way.
			doc.saveAs(new File(dir, "report.x"), MSOfficeConstants.SaveFormatClassName.MEWord12);
			fail();
		} catch (OperateDataException e) {
			assertEquals("FileConverter not installed: MEWord12", e.getMessage());
		} finally {
			doc.close();
		}
	}

	@Test
	public void printToFlash() throws Exception {
		PrintToFlashTool tool = new PrintToFlashTool();
		// The output goes beside the input with .swf appended, and it starts with FWS, the
		// signature of an uncompressed SWF.
		File swf = tool.convert(write("flash.doc", "text").getPath());
		assertEquals(new File(dir, "flash.doc.swf"), swf);
		assertTrue(read(swf).startsWith("FWS"));
		assertEquals("3.0", tool.getVersion());
		// each tool has its own server
		new PrintToFlashTool().destroy();
		assertEquals("3.0", tool.getVersion());
		// destroy comes after the last call on this tool.
		tool.destroy();
	}
}
