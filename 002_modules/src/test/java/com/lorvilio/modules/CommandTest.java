/*
 * Runs scripts and commands through the command executor and checks exit codes, captured standard
 * output, and the exceptions raised for output on standard error and for a timeout. script writes
 * a temporary executable file, so each case controls exactly what the process prints and returns.
 */
package com.lorvilio.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvilio.modules.jnative.exec.SystemCommandExecutor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.exec.ExecuteException;
import org.junit.Test;

public class CommandTest {

	private static String script(String text) throws Exception {
		File file = File.createTempFile("cmd", ".sh");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		file.setExecutable(true);
		return file.getPath();
	}

	@Test
	public void outputAndExitCode() throws Exception {
		SystemCommandExecutor executor = new SystemCommandExecutor();
		// Exit code 3 is returned rather than thrown, and $1 receives the argument.
		assertEquals(3, executor.executeCommandLine(script("echo out $1\nexit 3"), new String[] { "a" }));
		assertEquals("out a\n", executor.getOutStream().toString());
		// the shell runs a command line, its arguments follow it
		assertEquals(0, executor.executeCommandLine("echo cmd", new String[] { "a b" }));
		// The out stream holds only the latest run's output, not the earlier "out a".
		assertEquals("cmd a b\n", executor.getOutStream().toString());
		// a program without extension runs where the executor runs
		assertEquals(0, executor.execute("/bin/echo", null, null));
	}

	@Test
	public void errorStreamFails() throws Exception {
		try {
			new SystemCommandExecutor().executeCommandLine(script("echo bad >&2"));
			fail();
		} catch (ExecuteException e) {
			// Any output on standard error fails the run, and the message carries that text after
			// the "Reson:" label.
			assertTrue(e.getMessage(), e.getMessage().contains("Reson:bad"));
		}
	}

	@Test
	public void timeout() throws Exception {
		try {
			// A 300 ms limit stops the five-second sleep, and the message names the limit.
			new SystemCommandExecutor().execute("sleep 5", null, null, 300L);
			fail();
		} catch (ExecuteException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("timeout:300"));
		}
	}
}
