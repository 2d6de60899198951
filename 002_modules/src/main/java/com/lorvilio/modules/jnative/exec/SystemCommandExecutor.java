/*
 * Runs native commands through Apache Commons Exec, prefixed with the interpreter of the detected
 * operating system, and captures standard output and error in byte buffers created for each call.
 * executeCommandLine builds the interpreter form and hands off to execute(CommandLine, Long). That
 * method picks a working directory, arms a timeout watchdog if asked, waits for the process, and
 * turns error output, a timeout or a negative exit code into an ExecuteException. Each run
 * replaces the shared buffers, so one instance should run one command at a time, and the getters
 * return the last run's output.
 */
package com.lorvilio.modules.jnative.exec;

import com.lorvilio.modules.jnative.OperationSystemEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 用于本地命令的执行
 * 			1）可以指定命令使用的操作系统类型
 * 				OperationSystemEnum
 * 			2）可统一处理命令执行结果流的输出及收集
 * </pre>
 *
 */
public class SystemCommandExecutor {

	/* Logger */
	private final Logger logger = LoggerFactory.getLogger(getClass());
	
	
	/** Os: Command */
	private static final Map<OperationSystemEnum, String> COMMAND_MAP = Collections.unmodifiableMap(new HashMap<OperationSystemEnum, String>(){
		private static final long serialVersionUID = 1L;
		{ 	/* @formatter:off */
			put(OperationSystemEnum.WINDOWS, "cmd /C ");
			// On Linux this prefix is parsed into the executable sh and the argument -c, and
			// executeCommandLine adds the rest of that command line itself.
			put(OperationSystemEnum.LINUX, "sh -c");
		}}); // @formatter:on
	
	/** Command: */
	private static String COMMAND;
	
	/** WorkDir: */
	private File workDir = null;
	
	/** PrintOutputStream: */
	private boolean printOutput = false;

	/** Stream: */
	private ByteArrayOutputStream errorStream, outStream;
	
	// Static
	static {
		// COMMAND is resolved once, when the class loads, from OperationSystemEnum.OS. Any other
		// system leaves it null, and executeCommandLine then refuses to run.
		final OperationSystemEnum os = OperationSystemEnum.OS;
		if (OperationSystemEnum.WINDOWS.is(os))
			COMMAND = COMMAND_MAP.get(OperationSystemEnum.WINDOWS);	
		else if (OperationSystemEnum.LINUX.is(os))
			COMMAND = COMMAND_MAP.get(OperationSystemEnum.LINUX);
		else 
			COMMAND = null;
	}
	
	/**
	 * 默认,关闭命令执行时的控制台消息输出
	 */
	public SystemCommandExecutor() { 
		this(false);
	}

	/**
	 * printOutput only controls echoing to the console; the output is captured either way.
	 */
	public SystemCommandExecutor(boolean printOutput) {
		super();
		this.printOutput = printOutput;
	}

	public int executeCommandLine(final String command) throws IOException {
		return executeCommandLine(command, null, null);
	}
	
	/**
	 * 通过操作系统的命令解释器执行命令
	 * @param command		-待执行的命令
	 * @param arguments		-命令参数
	 * @throws IOException
	 */
	public int executeCommandLine(final String command, final String[] arguments) throws IOException {
		return executeCommandLine(command, Arrays.asList(arguments), null);
	}

	public int executeCommandLine(
			final String command, final List<String> arguments,
			final Map<String, Object> substitutionMap) throws IOException {
		String commandLine;
		// commandLine is used only by the non-Linux branch below. On Linux the shell line is built
		// one argument at a time.
		if (COMMAND != null)
			commandLine = COMMAND + " " + command;
		else 
			throw new IOException("Unsupported OperationSystem: " + OperationSystemEnum.OS);
		if (OperationSystemEnum.LINUX.is(OperationSystemEnum.OS)) {
			// sh -c 只执行其后的一个参数: 命令后接 "$@", 命令参数原样作为 $1, $2 ...
			final CommandLine shellLine = CommandLine.parse(COMMAND).addArgument(command + " \"$@\"", false).addArgument("sh");
			if (arguments != null)
				for (String argument : arguments)
					shellLine.addArgument(argument, false);
			if (substitutionMap != null)
				shellLine.setSubstitutionMap(substitutionMap);
			// As on the other route through execute, -1 turns off the watchdog, so
			// executeCommandLine never times out.
			return execute(shellLine, -1L);
		}
		return execute(commandLine, arguments, substitutionMap);
	}
	
	 public int execute(final String command, List<String> arguments,	Map<String, Object> substitutionMap) throws IOException{
		 return execute(command, arguments, substitutionMap, -1L);
	 }
	
	/**
	 * 执行命令，该方法为执行基础方法
	 * @see {@link CommandLine#parse(String, java.util.Map)}
	 * @param command	-命令行 
	 * @param arguments	-命令参数，参见 {@link CommandLine#addArguments(String)} 命令解析规则
	 * @param substitutionMap	-命令参数的替换
	 * @param timeout	-超时时间(毫秒), <= 0 则不设置超时时间
	 * 
	 * @return	-命令执行的返回码
	 * @throws IOException 
	 */
	public int execute(final String command, List<String> arguments,
			Map<String, Object> substitutionMap, Long timeout) throws IOException {
		final CommandLine commandLine = CommandLine.parse(command);
		if (arguments != null)
			commandLine.addArguments(arguments.toArray(new String[0]));
		if (substitutionMap != null) 
			commandLine.setSubstitutionMap(substitutionMap);
		return execute(commandLine, timeout);
	}
	

	/**
	 * 获取相应的文件所在目录， 或直接目录地址。
	 * <pre>
	 * 			eg: 1) “D:/DG/test.txt” 则返回	“D:/DG/”
	 * 			eg: 1) “D:/DG/” 则返回	“D:/DG/”
	 * 			eg: 1) “D:/DG” 则返回	“D:/DG/”
	 * </pre>
	 * @param filePath
	 * @return
	 */
	private static String getFileDir(String filePath) {
		// Any dot after the first character counts as a file name. 'D:/DG/test.txt' gives 'D:/DG/'
		// through getFullPath, while 'sh' has no dot and becomes 'sh/'.
		int nameIndex = filePath.lastIndexOf('.');
		if (nameIndex > 0) {
			return FilenameUtils.getFullPath(filePath);
		} else {
			return filePath + (filePath.matches(".*[\\/]$") ? "" : "/") ;
		}
	}
	
	/**
	 * 
	 * @param commandLine
	 * @param timeout		- Millisecond <= 0 则不设置超时时间
	 * @return
	 * @throws IOException 
	 */
	public int execute(final CommandLine commandLine, final Long timeout) throws IOException {
		
		try {
			logger.info("Execute: " + commandLine);
			final DefaultExecutor executor = new DefaultExecutor();
			File currentWorkDir = workDir;
			if(currentWorkDir == null) {
				// Without an explicit workDir, the directory is derived from the executable. For a
				// bare name such as sh or cmd this gives a relative path that is usually not a
				// directory, and the check below then keeps the executor's default.
				String command = commandLine.getExecutable();
				String fileDir = getFileDir(command);
				currentWorkDir = new File(fileDir);
			}
			if(currentWorkDir.isDirectory()){
				executor.setWorkingDirectory(currentWorkDir);
			}
	        ExecuteWatchdog watchdog = null;
			if (timeout != null && timeout > 0) {
				watchdog = new ExecuteWatchdog(timeout);
				executor.setWatchdog(watchdog);
			}
			// New buffers are created for every run and replace those of the previous call.
			final PumpStreamHandler streamHandler = buildExecuteStreamHandler();
			executor.setStreamHandler(streamHandler);
			
			// WaitFor
	        final DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();
	        // The asynchronous form is used and then joined, so a failing exit code is stored in
	        // the handler instead of being thrown at this point.
	        executor.execute(commandLine, resultHandler);
	        try {
	            resultHandler.waitFor();
	        } catch (final InterruptedException e) {
	        	e.printStackTrace();
				throw new IOException(e);
	        }
			if (printOutput) {
				printOutputStream();
				printErrorStream();
			}
			int exitValue = resultHandler.getExitValue();
			// Any text on standard error fails the call, even with exit code 0. This check runs
			// before the timeout check.
			if (errorStream.size() > 0) {
				final StringWriter errWriter = new StringWriter();
				errWriter.write("\nExecuteError:" + commandLine +" - Reson:");
				writeStream(errWriter, errorStream);
				errWriter.flush();
				errWriter.close();
				throw new ExecuteException(errWriter.toString(), exitValue);
			}
			// With a watchdog, only a kill counts as a failure; without one, only a negative code
			// does. Positive exit codes are returned to the caller in both cases.
			if(watchdog != null) {
				if (watchdog.killedProcess()) {
				    throw new ExecuteException("ExecuteError:" + commandLine +" - timeout:" + timeout, exitValue);
				}
			}else {
				if (exitValue < 0) {
				    throw new ExecuteException("ExecuteError:" + commandLine +" - ExitCode: "+exitValue, exitValue);
				}
			}
			return exitValue;
		} finally {
			// Closing a ByteArrayOutputStream does not clear its contents, so getOutStream and
			// getErrorStream still return this run's output afterwards.
			destory();
		}
	}

	protected void destory() throws IOException {
		if(outStream != null) {
			outStream.flush();
			outStream.close();
		}
		if(errorStream != null) {
			errorStream.flush();
			errorStream.close();
		}
	}

	public void exit() throws IOException {
		destory();
	}
	

	/**
	 * 命令执行的错误输出
	 * @return
	 */
	public ByteArrayOutputStream getErrorStream() {
		return errorStream;
	}
	
	/**
	 * 命令执行的标准输出
	 * @return
	 */
	public ByteArrayOutputStream getOutStream() {
		return outStream;
	}
	
	private void printOutputStream() {
		printExecuteStream(System.out, outStream);
	}

	private void printErrorStream() {
		printExecuteStream(System.err, errorStream);
	}
	
	private static void writeStream(final Writer writer, final ByteArrayOutputStream buffer) throws IOException {
		final ByteArrayInputStream input = new ByteArrayInputStream(buffer.toByteArray());
		// The bytes are decoded with sun.jnu.encoding when that property is set and with the
		// platform default otherwise. Each line is written followed by the system line separator.
		final String osEncoding = System.getProperty("sun.jnu.encoding");
		final Scanner scanner;
		if(osEncoding != null) {
			scanner = new Scanner(input, osEncoding);
		}else {
			scanner = new Scanner(input);
		}
		while (scanner.hasNextLine()) {
			writer.write(scanner.nextLine() + System.lineSeparator());
		}
	}

	private static void printExecuteStream(final PrintStream printer, final ByteArrayOutputStream buffer) {
		final ByteArrayInputStream input = new ByteArrayInputStream(buffer.toByteArray());
		final String osEncoding = System.getProperty("sun.jnu.encoding");
		final Scanner scanner;
		if(osEncoding != null) {
			scanner = new Scanner(input, osEncoding);
		}else {
			scanner = new Scanner(input);
		}
		while (scanner.hasNextLine()) {
			printer.println(scanner.nextLine());
		}
	}

	private PumpStreamHandler buildExecuteStreamHandler() {
		outStream = new ByteArrayOutputStream();
		errorStream = new ByteArrayOutputStream();
		return new PumpStreamHandler(outStream, errorStream);
	}

	/**
	 * @param workDir the workDir to set
	 */
	public void setWorkDir(File workDir) {
		this.workDir = workDir;
	}
	


	
	/* TEST */
	public static void main(String[] args) {
		
		SystemCommandExecutor executor = new SystemCommandExecutor();
		try {
			
			executor.executeCommandLine("chcp");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}
	
}
