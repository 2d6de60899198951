/*
 * Drives an Office application over COM. A subclass supplies the application (loadApp) and wraps
 * the opened document (openDoc); the constructor opens one document and captures the application's
 * Selection, which later text, picture and print calls use. replaceAllFields treats fields as
 * template slots: the second token of each field code is an OGNL key evaluated against a context.
 * "#foreach:" keys repeat a table row for each item up to an "#end" field, and "img:" keys insert
 * pictures. close must come last.
 */
package com.lorvilio.modules.document.office;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;
import com.lorvilio.modules.document.DocumentConstants;
import com.lorvilio.modules.exception.OperateDataException;
import com.lorvilio.modules.jnative.jacob.JacobToolObject;
import com.lorvilio.modules.utils.data.DataValidator;
import com.lorvilio.modules.utils.data.ExtArraysUtil;
import com.lorvilio.modules.utils.ognl.OgnlObject;
import com.lorvilio.modules.utils.ognl.OgnlUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import ognl.OgnlException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class NativeOfficeFile<T extends BaseDocument> extends JacobToolObject
{
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	static public enum WdPrintOutItem
	{
		wdPrintDocumentContent, wdPrintProperties, wdPrintComments, wdPrintStyles, wdPrintAutoTextEntries, wdPrintKeyAssignments, wdPrintEnvelope, wdPrintDocumentWithMarkup
	}

	static public enum WdPrintOutPages
	{
		wdPrintAllPages, wdPrintOddPagesOnly, wdPrintEvenPagesOnly
	}

	static public enum WdPrintOutRange
	{
		wdPrintAllDocument, wdPrintSelection, wdPrintCurrentPage, wdPrintFromTo, wdPrintRangeOfPages
	}

	/**
	 * Field initializers run before the constructor body, so the application already exists when
	 * open is called. For the same reason, loadApp runs before subclass fields are set and must
	 * not depend on them.
	 */
	private ActiveXComponent officeApp = loadApp();
	/**
	 * Replaced by each open call and shared by replace, paste, picture and foreach steps. It
	 * follows the application's current selection, not one particular document.
	 */
	private Selection selection;
	protected T document;

	public NativeOfficeFile(String sourcePath) throws IOException
	{
		this(sourcePath, true);
	}

	protected ActiveXComponent currentApp()
	{
		return officeApp;
	}

	protected NativeOfficeFile(String sourcePath, boolean readOnly) throws IOException
	{
		this.document = open(sourcePath, readOnly);
	}

	protected abstract ActiveXComponent loadApp();

	public void setVisible(boolean visible)
	{
		setProperty(officeApp, OfficeConstants.AppMethods.Visible, visible);
	}

	protected String getVersion()
	{
		return getProperty(officeApp, OfficeConstants.AppMethods.Version).getString();
	}

	/**
	 * Calls Documents.Open with the positional arguments FileName, ConfirmConversions (true) and
	 * ReadOnly. Only the constructor stores the result in document, while selection is replaced on
	 * every call.
	 */
	public T open(String docFilePath, boolean readOnly)
	{
		Dispatch documents = getDispatch(officeApp, OfficeConstants.AppMethods.Documents);
		Dispatch document = call(documents, OfficeConstants.DocumentMethods.Open, docFilePath, new Variant(true), new Variant(readOnly)).toDispatch();
		T doc = openDoc(document);
		Dispatch docSelection = callDispatch(officeApp, "Selection");
		selection = new Selection(docSelection, doc);
		return doc;
	}

	protected abstract T openDoc(Dispatch docDispatch);

	public Dispatch selectShape(int index)
	{
		return document.selectShape(index);
	}

	/**
	 * loadKey strips the function prefix, e.g. "#foreach:items" → "items". It returns null when
	 * the key does not start with the prefix.
	 */
	public enum ReplaceFuncs
	{
		FOREACH("#foreach:");

		private String prefix;

		private ReplaceFuncs(String prefix)
		{
			this.prefix = prefix;
		}

		private boolean needReplace(String expression)
		{
			return expression.startsWith(prefix);
		}

		public String loadKey(String expression)
		{
			if (needReplace(expression))
			{
				return expression.replace(prefix, "");
			}
			return null;
		}
	}

	/**
	 * After this prefix, the callers also drop one more character. If that character is '@', the
	 * rest is an OGNL key; otherwise the rest is the picture value itself.
	 */
	public enum ReplaceObjects
	{
		IMAGE("img:");

		private String prefix;

		private ReplaceObjects(String prefix)
		{
			this.prefix = prefix;
		}

		private boolean needReplace(String expression)
		{
			return expression.startsWith(prefix);
		}

		public String loadKey(String expression)
		{
			if (needReplace(expression))
			{
				return expression.replace(prefix, "");
			}
			return null;
		}
	}

	private void doFuncReplace(ReplaceFuncs func, Object root, List<Dispatch> fields)
	{
		switch (func)
		{
		case FOREACH:
			Collection<?> list = ExtArraysUtil.toCollection(root);
			doForeachReplace(list, fields);
			break;
		default:
			throw new OperateDataException("Unknow Replace Function: " + func);
		}
	}

	/**
	 * Called with null, so it acts on the row SelectRow already chose. The selection end is then
	 * pulled back 5 characters before the copy, e.g. 100..140 becomes 100..135.
	 */
	private void selectRowCells(Dispatch row)
	{
		if (row != null)
		{
			call(row, OfficeConstants.SelectionMethods.Select);
		}
		Dispatch range = selection.callDispatch(OfficeConstants.DocumentMethods.Range);
		int start = call(range, "Start").getInt();
		int end = call(range, "End").getInt();
		selection.call("SetRange", start, end - 5);
	}

	/**
	 * A non-zero Rows count on the selection means the cursor is inside a table, so the template
	 * row is selected, trimmed and copied once. Data is walked from last to first. The first item
	 * processed fills the template row in place; each later item adds a row, pastes the copy and
	 * fills its fields. For [a, b, c], c fills the template, and b and a each get a new row.
	 */
	private void doForeachReplace(Collection<?> list, List<Dispatch> fields)
	{
		Dispatch rows = selection.callDispatch(OfficeConstants.TableMethods.Rows);
		int rowCount = call(rows, OfficeConstants.DocumentMethods.Count).getInt();
		Dispatch tplRow = null;
		boolean isTable = rowCount > 0;
		if (isTable)
		{
			selection.call(OfficeConstants.SelectionMethods.SelectRow);
			rows = selection.callDispatch(OfficeConstants.TableMethods.Rows);
			selectRowCells(tplRow);
			selection.call(OfficeConstants.SelectionMethods.Copy);
		}
		Dispatch curRow = null;
		List<Object> dataList = new ArrayList<>(list.size());
		for (Object obj : list)
		{
			dataList.add(obj);
		}
		int count = 0;
		for (int i = dataList.size() - 1; i >= 0; i--)
		{
			count++;
			Object obj = dataList.get(i);
			OgnlObject dataObj = OgnlUtils.createObject(obj);
			if (isTable)
			{
				if (count != 1)
				{
					curRow = callDispatch(rows, OfficeConstants.DocumentMethods.Add);
					selection.call(OfficeConstants.SelectionMethods.Paste);
				}
				Dispatch addFields = selection.callDispatch(OfficeConstants.DocumentMethods.Fields);
				replaceFields(dataObj, addFields);
			}
			else
			{
				for (int j = 0; j < fields.size(); j++)
				{
					System.out.println(obj);
				}
			}
		}
	}

	/**
	 * All fields are gathered by 1-based Item before any is replaced, because replacing unlinks a
	 * field and that shifts the live collection. An OgnlException on one field is logged, and the
	 * remaining fields still run.
	 */
	private void replaceFields(OgnlObject dataObj, Dispatch fields)
	{
		int fieldCount = call(fields, OfficeConstants.DocumentMethods.Count).getInt();
		List<Dispatch> fieldList = new ArrayList<>();
		for (int j = 1; j <= fieldCount; j++)
		{
			fieldList.add(callDispatch(fields, OfficeConstants.DocumentMethods.Item, j));
		}
		for (int i = 0; i < fieldList.size(); i++)
		{
			try
			{
				Dispatch field = fieldList.get(i);
				replaceField(dataObj, field);
			}
			catch (OgnlException e)
			{
				logger.info("replaceField warn: " + e.toString());
			}
		}
	}

	/**
	 * Writes the value into the field's result and unlinks the field so the text stays. If the new
	 * text is shorter and the result is underlined, it is right-padded to the old length so the
	 * underline keeps its width, e.g. 10 underlined characters replaced by "Tom" become "Tom" plus
	 * 7 spaces.
	 */
	private void replaceFieldText(Dispatch field, Object data)
	{
		Dispatch result = callDispatch(field, OfficeConstants.RangeMethods.Result);
		String orgText = call(result, OfficeConstants.RangeMethods.Text).getString();
		String newText = String.valueOf(data);
		if (newText.length() < orgText.length())
		{
			Integer underline = getField(result, OfficeConstants.RangeMethods.Underline).getInt();
			if (underline != 0)
			{
				newText = String.format("%-" + orgText.length() + "s", newText);
			}
		}
		putField(result, OfficeConstants.RangeMethods.Text, newText);
		call(field, OfficeConstants.FieldMethods.UnLink);
	}

	/**
	 * The code is split on whitespace, and its second token, without double quotes, is the key;
	 * "MERGEFIELD name \* MERGEFORMAT" gives name. A ¨ already in the code also separates tokens.
	 * A null value is written as empty text.
	 */
	private void replaceField(OgnlObject dataObj, Dispatch field) throws OgnlException
	{
		Dispatch code = callDispatch(field, "Code");
		String codeVal = call(code, "Text").getString().trim();
		String val = codeVal.replaceAll("\\s+", "¨");
		String[] vars = val.split("¨");
		if (vars.length < 2)
		{
			// a field without a variable name (such as PAGE) is left as it is
			return;
		}
		String key = vars[1].replace("\"", "");
		Object data = dataObj.getValue(key);
		data = (data == null) ? "" : data;
		replaceFieldText(field, data);
	}

	/**
	 * Evaluates key to get the block data, then collects the following fields until one whose code
	 * has "#end" after another token. That field is deleted and its index returned; if no such
	 * field exists, the last index is returned. The caller then resumes after the block.
	 */
	private int doReplaceFuncField(OgnlObject dataObj, List<Dispatch> docFields, int idx, ReplaceFuncs func, String key) throws OgnlException
	{
		Object data = dataObj.getValue(key);
		List<Dispatch> funcFields = new ArrayList<>();
		while (idx + 1 < docFields.size())
		{
			idx++;
			Dispatch tmpfield = docFields.get(idx);
			Dispatch tmpcode = callDispatch(tmpfield, OfficeConstants.FieldMethods.Code);
			String tmpVal = call(tmpcode, OfficeConstants.RangeMethods.Text).getString().trim();
			if ((tmpVal + " ").indexOf(" #end ") != -1)
			{
				call(tmpfield, OfficeConstants.DocumentMethods.Delete);
				break;
			}
			funcFields.add(tmpfield);
		}
		doFuncReplace(func, data, funcFields);
		return idx;
	}

	/**
	 * Overtype is switched on in the application options for the whole run and switched off at the
	 * end.
	 */
	public void replaceAllFields(Object context)
	{
		// overwrite
		Dispatch options = callDispatch(currentApp(), OfficeConstants.AppMethods.Options);
		putField(options, OfficeConstants.OptionsMethods.Overtype.name(), Variant.VT_TRUE);
		OgnlObject dataObj = OgnlUtils.createObject(context);
		Dispatch fields = document.callDispatch(OfficeConstants.DocumentMethods.Fields);
		int count = call(fields, OfficeConstants.DocumentMethods.Count).getInt();
		List<Dispatch> fieldList = new ArrayList<>();
		for (int i = 1; i <= count; i++)
		{
			Dispatch field = callDispatch(fields, OfficeConstants.DocumentMethods.Item, i);
			fieldList.add(field);
		}
		for (int i = 0; i < fieldList.size(); i++)
		{
			Dispatch field = fieldList.get(i);
			Dispatch code = callDispatch(field, "Code");
			String codeVal = call(code, "Text").getString().trim();
			String val = codeVal.replaceAll("\\s+", "¨");
			String[] vars = val.split("¨");
			if (vars.length < 2)
			{
				// a field without a variable name (such as PAGE) is left as it is
				continue;
			}
			String key = vars[1].replace("\"", "");
			Object data = null;
			ReplaceFuncs func = null;
			String fnKey = null;
			// For "#foreach:items", this loop finds FOREACH with fnKey "items". A "#" key with no
			// matching prefix falls through to ordinary replacement.
			if (key.startsWith("#"))
			{
				for (ReplaceFuncs fc : ReplaceFuncs.values())
				{
					fnKey = fc.loadKey(key);
					if (fnKey != null)
					{
						func = fc;
						break;
					}
				}
			}
			if (func != null)
			{
				try
				{
					// Deleting the selected opening field leaves the cursor in place, and
					// doForeachReplace reads that cursor to find the table row.
					call(field, OfficeConstants.SelectionMethods.Select);
					call(field, OfficeConstants.DocumentMethods.Delete);
					// i jumps to the end marker, so fields inside the block are not visited again.
					// An exception in the block is logged and the loop goes on.
					i = doReplaceFuncField(dataObj, fieldList, i, func, fnKey);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					logger.info("replaceAllFields warn:" + e.toString());
				}
			}
			else
			{
				ReplaceObjects replaceType = null;
				ReplaceObjects testType = ReplaceObjects.IMAGE;
				String objKey = testType.loadKey(key);
				if (objKey != null)
				{
					replaceType = testType;
					// "img:@user.photo" gives the key "user.photo" for OGNL lookup.
					// "img:/pics/a.png" gives "pics/a.png", which is used as the value directly.
					key = objKey.substring(1);
					if (!objKey.startsWith("@"))
					{
						data = key;
					}
				}
				try
				{
					if(data ==null)
					{
						// A failed lookup is logged, and the field then gets text replacement with
						// an empty value.
						data = dataObj.getValue(key);
					}
					if (replaceType != null)
					{
						switch (replaceType)
						{
						case IMAGE:
							Dispatch shape = callDispatch(field, "InlineShape");
							call(shape, "Select");
							selection.replaceWithPicture(shape, data);
							break;
						default:
							break;
						}
						// Unlinking and continuing means a picture field skips text replacement.
						call(field, "UnLink");
						continue;
					}
				}
				catch (Exception e)
				{
					logger.info("replaceAllFields warn:" + e.toString());
				}
				data = (data == null) ? "" : data;
				replaceFieldText(field, data);
			}
		}
		putField(options, OfficeConstants.OptionsMethods.Overtype, Variant.VT_FALSE);
	}

	/**
	 * Each shape's hyperlink Name is its key, with the same img: rule as fields; a key without the
	 * prefix is evaluated whole. A null or failed lookup gives an empty value. An IOException on
	 * one shape is logged, and the loop continues.
	 */
	public void replaceAllShapes(Object context)
	{
		OgnlObject dataObj = OgnlUtils.createObject(context);
		Dispatch shapes = document.callDispatch("Shapes");
		int count = call(shapes, "Count").getInt();
		for (int i = 1; i <= count; i++)
		{
			Dispatch shape = callDispatch(shapes, OfficeConstants.DocumentMethods.Item, i);
			call(shape, "Select");
			Dispatch hyperlink = callDispatch(shape, "Hyperlink");
			String key = call(hyperlink, "Name").getString();
			ReplaceObjects testType = ReplaceObjects.IMAGE;
			String objKey = testType.loadKey(key);
			Object data = null;
			if (objKey != null)
			{
				key = objKey.substring(1);
				if (!objKey.startsWith("@"))
				{
					data = key;
				}
			}
			if (data == null)
			{
				try
				{
					data = dataObj.getValue(key);
				}
				catch (Exception e)
				{
					logger.info("replaceAllShapes warn:" + e.toString());
				}
				data = (data == null) ? "" : data;
			}
			call(shape, "Select");
			try
			{
				selection.replaceWithShapePicture(shapes, shape, data, DocumentConstants.ScaleMode.SCALE);
			}
			catch (IOException e)
			{
				logger.info(e.toString());
			}
		}
	}

	/**
	 * "^file:" keys lose that prefix and are replaced with a picture. "^image:" keys also get a
	 * picture but keep the prefix in the placeholder. Keys are wrapped unless they already start
	 * with "${": "name" → "${name}", "^image:logo" → "${^image:logo}".
	 */
	public void replaceAll(Map<String, Object> variableMap) throws IOException
	{
		for (String var : variableMap.keySet())
		{
			Object value = variableMap.get(var);
			boolean isFile = false;
			if (var.startsWith("^file:"))
			{
				isFile = true;
				var = var.replace("^file:", "");
			}
			else if (var.startsWith("^image:"))
			{
				isFile = true;
			}
			String varName = var;
			if (!varName.startsWith("${"))
			{
				varName = "${" + varName + "}";
			}
			if (isFile)
			{
				replaceWithPicture(varName, value);
			}
			else
			{
				replaceAll(varName, value);
			}
		}
	}

	public void replace(String findText, String replaceText)
	{
		selection.replace(findText, replaceText);
	}

	public void replaceAll(String findText, Object replacement)
	{
		// A null replacement becomes the text "null".
		String replaceText = String.valueOf(replacement);
		selection.replaceAll(findText, replaceText);
	}

	public void replaceWithPicture(String findText, Object imagePath) throws IOException
	{
		selection.replaceWithPicture(findText, imagePath);
	}

	public void paste()
	{
		selection.paste();
	}

	public void setPrinter(String printerName)
	{
		setProperty(officeApp, "ActivePrinter", printerName);
	}

	/**
	 * A blank printer keeps the current ActivePrinter; a named printer is set for the whole
	 * application and stays set. Seven optional placeholders put copies in the eighth position of
	 * PrintOut, which is Copies.
	 */
	public void printOut(final String printer, int copies)
	{
		if (!DataValidator.isBlank(printer))
		{
			setPrinter(printer);
		}
		call(officeApp, OfficeConstants.AppMethods.PrintOut, VarOptional, VarOptional, VarOptional, VarOptional, VarOptional, VarOptional, VarOptional, copies);
	}

	public void printOut(int copies)
	{
		printOut(null, copies);
	}

	public void printOut()
	{
		printOut(1);
	}

	public void save()
	{
		document.save();
	}

	public void saveAs(String filename, int type)
	{
		File destFile = new File(filename);
		saveAs(destFile, type);
	}

	public void saveAs(File destFile, int type)
	{
		document.saveAs(destFile, type);
	}

	/**
	 * A second call does nothing, and afterwards the document-based methods have no document to
	 * act on.
	 */
	public void close()
	{
		if (document == null)
		{
			return;
		}
		document.close();
		document = null;
	}
}
