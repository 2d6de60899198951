/*
 * Converts a PDF or image file to SWF by running the matching SWFTools executable as a system
 * command. The path-based overload wraps the path in a File and passes the default TOSWF_OPTIONS.
 * The File overload checks that the source exists and picks the program from the document type. It
 * then builds the argument list, runs the command and returns the given output file.
 */
package com.lorvilio.modules.document.swftools;

import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.jnative.exec.SystemCommandExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SWFToolsUtils extends AbstractSWFTools {

	public static File convertToSWF(String sourcePath, File swfFile) throws IOException {
		File sourceFile = new File(sourcePath);
		return convertToSWF(sourceFile, swfFile, TOSWF_OPTIONS);
	}

	/**
	 * 转SWF目标文档
	 * 
	 * @param sourceFile
	 * @param swfFile
	 * @param options
	 * @return
	 * @throws IOException
	 */
	public static File convertToSWF(File sourceFile, File swfFile, String... options) throws IOException {

		if (!sourceFile.exists()) {
			throw new IOException("Source File not exist! " + sourceFile);
		}

		String sourcePath = sourceFile.getPath();
		DocumentConstants.DocumentType type = DocumentConstants.DocumentType.getDocumentType(sourcePath);

		String appName = null;
		// Only PDF, JPG, JPEG, PNG and GIF are accepted, and JPG and JPEG share the JPEG
		// converter; any other type throws IOException before a command is built.
		switch (type) {
			case PDF:
				appName = PDF2SWF_APP;
				break;
			case JPG:
				appName = JPEG2SWF_APP;
				break;
			case JPEG:
				appName = JPEG2SWF_APP;
				break;
			case PNG:
				appName = PNG2SWF_APP;
				break;
			case GIF:
				appName = GIF2SWF_APP;
				break;
			default:
				throw new IOException("UnSupported Convert File Type: " + type);
		}
		
		// System command
		String command = new StringBuilder()
				.append('"').append(SWFTOOLS_ROOT).append(appName).append('"')
				.toString();
		// 增加相应的参数
		List<String> arguments = new ArrayList<String>();
		// Arguments go in this order: source path, caller options, output flag, output path.
		arguments.add(sourcePath);
		arguments.addAll(Arrays.asList(options));

		// -o: string
		arguments.add(OUTPUT_ARG);
		String swfPath = swfFile.getPath();
		arguments.add(swfPath);

		SystemCommandExecutor executor = new SystemCommandExecutor();
		executor.execute(command, arguments, null);

		// The returned File is the one passed in, and this method does not check that the file
		// exists after the command runs.
		return swfFile;
	}
	
}
