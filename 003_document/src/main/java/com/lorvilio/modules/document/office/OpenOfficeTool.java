/*
 * Converts Office files to PDF through an OpenOffice service reached over a socket. Loading the
 * class reads host, port and install paths from a classpath properties file and launches soffice
 * in headless mode, listening on that host and port. Each office2PDF call then opens its own
 * JODConverter socket connection, runs one conversion and disconnects. The host and port set at
 * class load are shared by the launched service and every connection.
 */
package com.lorvilio.modules.document.office;

import com.artofsolving.jodconverter.DocumentConverter;
import com.artofsolving.jodconverter.openoffice.connection.OpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.connection.SocketOpenOfficeConnection;
import com.artofsolving.jodconverter.openoffice.converter.OpenOfficeDocumentConverter;
import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.resource.PropertiesUtils;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.Properties;

public class OpenOfficeTool implements DocumentConstants {

	private static final String PROPERTIES_FILE = "/jnative/openoffice.properties";

	/**
	 * Loaded once in the static block; if loading fails, each getProperty call below falls back to
	 * its default.
	 */
	private static final Properties TOOL_PROPERTIES = new Properties();

	private final static String HOST;
	private final static int PORT;

	static {
		try {
			PropertiesUtils.load(TOOL_PROPERTIES, PROPERTIES_FILE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		HOST = TOOL_PROPERTIES.getProperty("openoffice.ServiceHost", "127.0.0.1");
		// A non-numeric port value throws NumberFormatException during class initialization, so
		// the class cannot be used.
		PORT = Integer.parseInt(TOOL_PROPERTIES.getProperty("openoffice.ServicePort", "8100"));

		// This runs after HOST and PORT are assigned because the launch command embeds them, and
		// it happens once per class load.
		startService();
	}

	private static void startService() {
		// Home and app are joined with no separator, so the home path must end with one; with the
		// defaults this gives WINDOWS_PROGRAM_FILES + "OpenOffice/program/soffice.exe".
		final String home = TOOL_PROPERTIES.getProperty("openoffice.HOME", WINDOWS_PROGRAM_FILES + "OpenOffice/");
		final String serviceApp = TOOL_PROPERTIES.getProperty("openoffice.ServiceApp", "program/soffice.exe");
		@SuppressWarnings("nls")
		StringBuilder command = new StringBuilder(home) //
				.append(serviceApp)//
				.append(" -headless") // run openoffice as a background process and not
										// show any graphics
				.append(" -accept=socket,host=") // specify the host and port number
													// for socket connections.
				.append(HOST) //
				.append(',') //
				.append("port=") //
				.append(PORT) //
				.append(';') //
				.append("urp;") //
				.append(" -nofirststartwizard"); // suppresses the start page
													// (useful when running around as a
													// daemon)

		try {
			// exec returns without waiting for soffice to start listening, and the process handle
			// is not kept; a launch failure is only printed.
			Runtime.getRuntime().exec(command.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Office文件转成PDF文件
	 * 
	 * @param sourceFile
	 *            需要转换的Office文件(word,ppt,xls等)的全路径
	 * @param destFile
	 *            将sourceFile转换过来Pdf的文件全路径
	 * @return 0: 转换成功; -1: 源文件不存在; 1: 转换失败
	 */
	public int office2PDF(String sourceFile, String destFile) {
		// Returns -1 before any connection is attempted when the source is missing or is a
		// directory.
		File source = new File(sourceFile);
		if (!(source.exists() && source.isFile())) {
			return -1;
		}
		OpenOfficeConnection connection = null;
		DocumentConverter converter = null;
		try {
			connection = new SocketOpenOfficeConnection(HOST, PORT);
			connection.connect();
			converter = new OpenOfficeDocumentConverter(connection);

			try {
				converter.convert(source, new File(destFile));
			} catch (Exception e) {
				e.printStackTrace();
				return 1;
			}
		} catch (ConnectException e) {
			e.printStackTrace();
			return 1;
		} finally {
			// Runs on every path after the connection is created, including the early returns of
			// 1.
			connection.disconnect();
			connection = null;
			converter = null;
		}
		return 0;
	}
}
