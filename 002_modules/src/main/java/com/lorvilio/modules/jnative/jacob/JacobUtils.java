package com.lorvilio.modules.jnative.jacob;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.LibraryLoader;
import com.lorvilio.modules.jnative.NativeLibraryLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jacob Utils
 */
public class JacobUtils {
	private static Logger		logger					= LoggerFactory.getLogger(JacobUtils.class);
	// Jacob DLL path
	private static final String	DLL_ROOT				= "/jnative/dll/jacob/";

	private static final String	DLL_PATH_ATTR			= "jacob.dll.path";

	private static String		currentDllPath			= null;								// 当前使用的dll地址
	private static final String	DLL_EXTENSION			= ".dll";


	/**
	 * Init Jacob wrapper
	 */
	public static void initJacob() {
		String dllPath = currentDllPath;
		if (dllPath == null) {
			dllPath = DLL_ROOT + LibraryLoader.getPreferredDLLName() + DLL_EXTENSION;
			dllPath = NativeLibraryLoader.getClassPathNativeLib(dllPath);
			// Set current dll path
			JacobUtils.setDllPath(dllPath);
			currentDllPath = dllPath;
		}
	}

	/**
	 * Set Current DLL path and update environment
	 * 
	 * @param dllPath
	 */
	public static void setDllPath(String dllPath) {
		logger.info("Set JACOB DLL Path: " + dllPath);
		System.setProperty(DLL_PATH_ATTR, dllPath);
	}

	/**
	 * connect or create an ActiveX component
	 * 
	 * @param programId
	 * @return ActiveX component
	 */
	public static synchronized ActiveXComponent loadActiveX(String programId) {
		ActiveXComponent activeX = ActiveXComponent.connectToActiveInstance(programId);
		if (activeX == null) {
			activeX = new ActiveXComponent(programId);
		}
		return activeX;
	}

}
