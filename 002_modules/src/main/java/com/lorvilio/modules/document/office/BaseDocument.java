/*
 * Wraps one Office document's COM dispatch, held as base. It gives subclasses the document's
 * Shapes and Paragraphs collections, selects a shape by the index passed to Item, and offers save,
 * save-as and close.
 */
package com.lorvilio.modules.document.office;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.File;

public abstract class BaseDocument extends BaseElement
{
	public BaseDocument(Dispatch base)
	{
		super(base);
	}

	protected Dispatch getShapes()
	{
		return getDispatch("Shapes");
	}

	protected Dispatch selectShape(int index)
	{
		Dispatch shapes = getShapes();
		Dispatch shape = callDispatch(shapes, DocumentMethods.Item, index);
		call(shape, "Select");
		return shape;
	}

	protected Dispatch getParagraphs()
	{
		return getDispatch("Paragraphs");
	}

	public void save()
	{
		call(base, DocumentMethods.Save);
	}

	/**
	 * Missing parent directories are created first. A negative type reuses the document's current
	 * SaveFormat, so saveAs(f, -1) keeps the existing format.
	 */
	public void saveAs(File destFile, int type)
	{
		File dir = destFile.getParentFile();
		if (dir != null && !dir.exists())
		{
			dir.mkdirs();
		}
		if(type < 0)
		{
			type = call(base, DocumentMethods.SaveFormat).getInt();
		}
		Variant variant = Dispatch.call(base, "SaveAs", destFile.getPath(), new Variant(type));
		System.out.println("SavedResult: " + variant.toString());
	}

	public void close()
	{
		// destroy also routes through here, so the lifecycle close passes 0 as the Close argument
		// instead of saving.
		call(base, DocumentMethods.Close, new Variant(0));
	}

	@Override
	public void destroy()
	{
		close();
	}

	public Dispatch getDocument()
	{
		return base;
	}
}
