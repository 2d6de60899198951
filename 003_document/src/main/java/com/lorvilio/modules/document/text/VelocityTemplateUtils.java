/*
 * Renders Velocity templates against a model map, either from an inline expression or from a named
 * template, producing a String or an encoded output file. The named-template methods hand merging
 * to Spring's VelocityEngineUtils. The file-writing path creates missing parent directories and
 * closes the file stream in a finally block.
 */
package com.lorvilio.modules.document.text;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Map;

import org.apache.commons.io.output.WriterOutputStream;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.springframework.ui.velocity.VelocityEngineUtils;

public abstract class VelocityTemplateUtils {

	private static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * 根据导入的数据替换模板中的变量.
	 * 
	 * @param velocity
	 *            可以用applicationContext.getBean("velocityEngine")获取.
	 * @param expr
	 *            模板内容.
	 * @param model
	 *            数据.
	 * @return 替换后的结果, 处理失败时返回null.
	 * @throws IOException
	 */
	public static String evaluate(VelocityEngine velocity, String expr, Map<String, Object> model) throws IOException {
		VelocityContext context = new VelocityContext(model);
		
		StringWriter result = new StringWriter();
		// The BufferedWriter holds output until it is flushed, so the flush must happen before the
		// StringWriter buffer is read.
		BufferedWriter writer = new BufferedWriter(result);
		
		// The expression text also serves as the log tag. A false result returns null rather than
		// any partial output.
		if (velocity.evaluate(context, writer, expr, expr)) {
			writer.flush();
			writer.close();
			return result.getBuffer().toString();
		} else {
			return null;
		}
	}

	/**
	 * 返回处理的文档 tplName:velocity template字符串路径, e.g: fileTemplates/test/test.vm
	 * 
	 * @param velocity
	 *            最好是applicationContext.getBean("velocityEngine")获取.
	 * @param tplName
	 * @param model
	 * @return
	 * @throws IOException
	 */
	public static String processToString(VelocityEngine velocity, String tplName, String outputEncoding, Map<String, Object> model) throws IOException {
		return VelocityEngineUtils.mergeTemplateIntoString(velocity, tplName, outputEncoding, model);
	}

	/**
	 * 以模板文件路径处理模板并写入输出文件
	 * 
	 * @param velocity
	 *            Must be applicationContext.getBean("velocityEngine")
	 * @param tplFile
	 * @param outputFile
	 * @param outputEncoding
	 * @param model
	 * @throws IOException
	 */
	public static File process(VelocityEngine velocity, File tplFile, File outputFile, String outputEncoding, Map<String, Object> model) throws IOException {
		// The file's path string is used as the template name, so the engine's resource loader
		// must be able to resolve that path.
		return process(velocity, tplFile.getPath(), outputFile, outputEncoding, model);
	}

	public static File process(VelocityEngine velocity, String tplName, File outputFile, String outputEncoding, Map<String, Object> model) throws IOException {
		File dir = outputFile.getParentFile();
		// A bare file name has no parent, so dir is null and no directory is created.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		
		Writer writer=null;
		OutputStream output = new FileOutputStream(outputFile);
		try {
			// Characters are encoded to outputEncoding. An unknown charset throws here and leaves
			// writer null, but the finally block still closes the file stream.
			writer = new BufferedWriter(buildEncodingWriter(output, outputEncoding));
			// The template is always read as UTF-8, whatever outputEncoding is.
			VelocityEngineUtils.mergeTemplate(velocity, tplName, DEFAULT_ENCODING, model, writer);
			writer.flush();
			writer.close();
			return outputFile;
		} finally {
			// Closing an already closed writer has no effect. This second close matters when the
			// merge threw before the first close.
			if (writer != null) {
				writer.close();
			}
			output.close();
		}
	}

	//-- private methods --//

	private static Writer buildEncodingWriter(Writer writer, String encoding) throws UnsupportedEncodingException {
		// Adapts the Writer into a byte stream so an encoding writer for the given charset can
		// wrap it.
		return buildEncodingWriter(new WriterOutputStream(writer), encoding);
	}

	private static Writer buildEncodingWriter(OutputStream output, String encoding) throws UnsupportedEncodingException {
		return new OutputStreamWriter(output, encoding);
	}
	
}
