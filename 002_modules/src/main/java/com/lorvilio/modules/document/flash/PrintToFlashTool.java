/*
 * Drives an ActiveX conversion server through Jacob; the component is loaded by program id when
 * the instance is built. convert passes the source path and an optional target path to the
 * server's ConvertFile method, then returns the File where the output is expected. destroy
 * releases the component, and the instance cannot be used after that.
 */
package com.lorvilio.modules.document.flash;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Variant;
import com.lorvilio.modules.jnative.jacob.JacobToolObject;
import com.lorvilio.modules.jnative.jacob.JacobUtils;

import java.io.File;

public class PrintToFlashTool extends JacobToolObject implements PrintToFlashConstants
{
	private ActiveXComponent Print2FlashActiveX = null;

	public PrintToFlashTool()
	{
		Print2FlashActiveX = JacobUtils.loadActiveX(PRINT2FLASH_PROGRAMID);
	}

	public File convert(String docfile)
	{
		return convert(docfile, null);
	}

	public File convert(File docFile, File swfFile)
	{
		return convert(docFile.getPath(), swfFile);
	}

	public File convert(String docfile, File swfFile)
	{
		String swffile = null;
		if (swfFile != null)
		{
			swffile = swfFile.getPath();
		}
		// When no target is given, the server receives null as the target. The returned Variant is
		// released at once and never inspected.
		Variant result = Print2FlashActiveX.invoke(IServerMethod.ConvertFile.name(), new Variant(docfile), new Variant(swffile));
		result.safeRelease();
		if (swfFile == null)
		{
			// With no target, the expected output path is SWF_EXTENSION appended to the whole
			// source path, so "a.doc" keeps its own extension before the suffix.
			swfFile = new File(docfile + SWF_EXTENSION);
		}
		return swfFile;
	}

	public String getVersion()
	{
		return Print2FlashActiveX.invoke(IServerMethod.Version.name()).getString();
	}

	@Override
	public void destroy()
	{
		Print2FlashActiveX.safeRelease();
		Print2FlashActiveX = null;
	}
}
