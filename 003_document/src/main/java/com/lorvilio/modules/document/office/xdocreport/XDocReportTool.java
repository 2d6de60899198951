/*
 * Fills a docx template with values through XDocReport and writes the result to a given file. The
 * template is loaded with the chosen engine, and the named fields are marked as lists so the
 * template can loop over them. Each map entry is then copied into the context before processing
 * writes the output. The shorter overload uses Velocity.
 */
package com.lorvilio.modules.document.office.xdocreport;

import fr.opensagres.xdocreport.core.XDocReportException;
import fr.opensagres.xdocreport.document.IXDocReport;
import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;
import fr.opensagres.xdocreport.template.IContext;
import fr.opensagres.xdocreport.template.TemplateEngineKind;
import fr.opensagres.xdocreport.template.formatter.FieldsMetadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public abstract class XDocReportTool {

	/**
	 * 处理Docx文件
	 * 
	 * @param templatePath
	 *            模板文件完整路径
	 * @param reportFile
	 *            需要给出写操作权限的文件
	 * @param contextMap
	 *            模板嵌入内容
	 * @param listFields
	 *            需要循环的内容
	 * @throws IOException
	 * @throws XDocReportException
	 */
	public static File reportDocx(String templatePath, File reportFile, Map<String, Object> contextMap, List<String> listFields)
			throws IOException, XDocReportException {
		// Velocity is the default engine when none is chosen.
		return reportDocx(templatePath, reportFile, TemplateEngineKind.Velocity, contextMap, listFields);
	}

	/**
	 * 处理Docx文件
	 * 
	 * @param templatePath
	 *            模板文件完整路径
	 * @param reportFile
	 *            需要给出写操作权限的文件
	 * @param templateEngineKind
	 *            模板引擎的类型（Freemarker，Velocity）
	 * @param contextMap
	 *            模板嵌入内容
	 * @param listFields
	 *            需要循环的内容
	 * @throws IOException
	 * @throws XDocReportException
	 */
	public static File reportDocx(String templatePath, File reportFile, TemplateEngineKind templateEngineKind,
			Map<String, Object> contextMap, List<String> listFields) throws IOException, XDocReportException {
		InputStream input = new FileInputStream(templatePath);
		IXDocReport report;
		try {
			report = XDocReportRegistry.getRegistry().loadReport(input, templateEngineKind);
		} finally {
			// The template stream is closed right after loading; processing later uses the loaded
			// report, not this stream.
			input.close();
		}
		// With null, no field is marked as a list; each named field is registered so the template
		// can iterate over a collection value.
		if (listFields != null) {
			FieldsMetadata fieldsMetadata = report.createFieldsMetadata();
			for (String fieldName : listFields) {
				fieldsMetadata.addFieldAsList(fieldName);
			}
		}

		IContext context = report.createContext();
		// With a null map the context stays empty; entries are copied as is, so values must match
		// what the template expects.
		if (contextMap != null) {
			for (String key : contextMap.keySet()) {
				context.put(key, contextMap.get(key));
			}
		}
		// FileOutputStream creates or truncates reportFile, which is why it must be writable; the
		// same File is returned on success.
		OutputStream output = new FileOutputStream(reportFile);
		try {
			report.process(context, output);
		} finally {
			output.close();
		}
		return reportFile;
	}

	/**
	 * Together with the abstract modifier, this keeps the class usable only through its static
	 * methods.
	 */
	private XDocReportTool() {
	}
}
