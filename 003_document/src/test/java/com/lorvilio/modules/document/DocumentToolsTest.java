/*
 * Runs the document converters and template tools on small inputs in a temporary directory and
 * inspects the outputs by their leading bytes or extracted text. OpenOffice converts to PDF over a
 * local socket, SWFTools converts to SWF, POI replaces text in a .doc, and XDocReport fills a
 * .docx template with its default engine and with Velocity. Velocity also evaluates templates
 * directly. sample.doc and template.docx come from the test class path.
 */
package com.lorvilio.modules.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvilio.modules.document.office.OpenOfficeTool;
import com.lorvilio.modules.document.office.poi.POIWordFile;
import com.lorvilio.modules.document.office.xdocreport.XDocReportTool;
import com.lorvilio.modules.document.swftools.SWFToolsUtils;
import com.lorvilio.modules.document.text.VelocityTemplateUtils;

import fr.opensagres.xdocreport.template.TemplateEngineKind;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.zip.ZipFile;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ParseErrorException;
import org.junit.Test;

public class DocumentToolsTest {

	/**
	 * The initialiser can throw IOException, which is why the constructor declares it.
	 */
	private final File dir = Files.createTempDirectory("document").toFile();

	public DocumentToolsTest() throws IOException {
	}

	/**
	 * getFile gives a usable path only while the resource sits unpacked in a directory.
	 */
	private File resource(String name) {
		return new File(getClass().getResource("/" + name).getFile());
	}

	private File write(String name, String text) throws IOException {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void officeToPdf() throws Exception {
		OpenOfficeTool tool = new OpenOfficeTool();
		// the service started when the class loaded: wait for it to listen
		for (int i = 0; i < 120; i++) {
			// The loop tries once a second for up to 120 seconds and ends quietly either way, so a
			// service that never listens shows up as a failed conversion.
			try (Socket socket = new Socket("127.0.0.1", 8100)) {
				// Connecting is enough; the socket closes as the try block exits.
				break;
			} catch (IOException e) {
				Thread.sleep(1000);
			}
		}
		File pdf = new File(dir, "sample.pdf");
		// office2PDF reports through its return value instead of throwing: 0 here, -1 for a
		// missing source.
		assertEquals(0, tool.office2PDF(resource("sample.doc").getPath(), pdf.getPath()));
		assertTrue(read(pdf).startsWith("%PDF"));
		assertEquals(-1, tool.office2PDF(new File(dir, "none.doc").getPath(), pdf.getPath()));
	}

	@Test
	public void toSwf() throws Exception {
		// The second name contains a space, so paths with spaces must reach the converter intact.
		for (String name : new String[] { "a.pdf", "b c.png" }) {
			File swf = SWFToolsUtils.convertToSWF(write(name, "source").getPath(), new File(dir, name + ".swf"));
			assertTrue(read(swf).startsWith("FWS"));
		}
		// Each pair holds a source name and the start of the expected message; x.doc is written
		// first, so it fails on its type rather than on existence.
		String[][] bad = { { "none.pdf", "Source File not exist! " }, { "x.doc", "UnSupported Convert File Type: DOC" } };
		write("x.doc", "doc");
		for (String[] source : bad) {
			try {
				SWFToolsUtils.convertToSWF(new File(dir, source[0]).getPath(), new File(dir, "x.swf"));
				fail();
			} catch (IOException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(source[1]));
			}
		}
	}

	@Test
	public void replaceInDoc() throws Exception {
		POIWordFile doc = new POIWordFile(resource("sample.doc").getPath());
		doc.replace("CITY", "Hangzhou");
		doc.replaceAll("NAME", "Li");
		File saved = new File(dir, "saved.doc");
		doc.saveAs(saved, 0);
		doc.close();
		try (FileInputStream in = new FileInputStream(saved)) {
			// HWPFDocument reads the saved file on its own, so the check doesn't rely on
			// POIWordFile's view of it.
			assertEquals("Hello Li, welcome to Hangzhou.", new HWPFDocument(in).getRange().text().trim());
		}
		try {
			// A path that doesn't exist fails in the constructor with an "Invalid Office File"
			// message.
			new POIWordFile(new File(dir, "none.doc").getPath());
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().startsWith("Invalid Office File"));
		}
	}

	@Test
	public void docxReport() throws Exception {
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("name", "Li");
		context.put("items", Arrays.asList(Collections.singletonMap("name", "pen"), Collections.singletonMap("name", "ink")));
		// items.name is passed as a list field, so both pen and ink appear in the output.
		File report = XDocReportTool.reportDocx(resource("template.docx").getPath(), new File(dir, "report.docx"), context,
				Collections.singletonList("items.name"));
		File report2 = XDocReportTool.reportDocx(resource("template.docx").getPath(), new File(dir, "report2.docx"),
				TemplateEngineKind.Velocity, context, Collections.singletonList("items.name"));
		for (File file : new File[] { report, report2 }) {
			try (ZipFile zip = new ZipFile(file); Scanner scanner = new Scanner(zip.getInputStream(zip.getEntry("word/document.xml")), "UTF-8")) {
				// The \A delimiter makes next() return the whole stream as one token.
				String xml = scanner.useDelimiter("\\A").next();
				// Tags become bars and runs of bars collapse into one, so text split across XML
				// runs still compares as a single sequence.
				assertTrue(xml, xml.replaceAll("<[^>]+>", "|").replaceAll("\\|+", "|").contains("|Report for Li|pen|ink|"));
			}
		}
	}

	@Test
	public void velocity() throws Exception {
		VelocityEngine engine = new VelocityEngine();
		// Templates load from the temporary directory, so t.vm written later is found by name.
		engine.setProperty("resource.loader.file.path", dir.getPath());
		engine.init();
		Map<String, Object> model = Collections.<String, Object> singletonMap("name", "Li");
		assertEquals("Hi Li", VelocityTemplateUtils.evaluate(engine, "Hi $name", model));
		write("t.vm", "Dear $name");
		assertEquals("Dear Li", VelocityTemplateUtils.processToString(engine, "t.vm", "UTF-8", model));
		// process creates the missing out directory, writes the rendered text and returns the
		// output file.
		File out = VelocityTemplateUtils.process(engine, "t.vm", new File(dir, "out/t.txt"), "UTF-8", model);
		assertEquals("Dear Li", read(out));
		try {
			VelocityTemplateUtils.evaluate(engine, "#if(", model);
			fail();
		} catch (ParseErrorException e) {
			// velocity 2 throws where a template does not parse: evaluate's null is not reached
		}
	}
}
