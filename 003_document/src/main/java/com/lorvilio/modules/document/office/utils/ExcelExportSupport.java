package com.lorvilio.modules.document.office.utils;

import java.io.OutputStream;
import java.util.Collection;

/**
 * Excel导出功能的封装
 */
interface ExcelExportSupport<T> {

	/**
	 * 导出数据Excel到指定的输出流
	 */
	void exportExcel(String title, String[] headers, Collection<T> datas, OutputStream out, String datePattern);
}
