package com.lorvilio.modules.utils.io;

import org.apache.commons.io.FileUtils;

/**
 * 对org.apache.commons.io.FileUtils的扩展,增加一些方法
 */
public abstract class FileOperateUtils extends FileUtils {
	
}
