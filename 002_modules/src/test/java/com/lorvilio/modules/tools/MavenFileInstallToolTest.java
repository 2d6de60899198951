/*
 * Drives the install tool's Swing window from the test thread. main starts on its own thread, and
 * the file chooser is answered with a small jar. The text fields and the Install button are then
 * found in the shown windows and operated on the event thread. The status label is polled until a
 * result appears. Lookups wait and retry because windows appear asynchronously.
 */
package com.lorvilio.modules.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts the tool as its main does (a display is needed: xvfb-run), picks a jar, fills the fields and presses Install.
 * Surefire runs it in stubs/, with the stand-in "call" there on the PATH and MAVEN_OPTS naming a local repository under target/.
 */
public class MavenFileInstallToolTest {

	/**
	 * Depth-first walk that collects every component of the given type, the root included, in the
	 * order Swing lists children; the indexes used below depend on that order.
	 */
	private static <T> List<T> find(Component component, Class<T> type, List<T> found) {
		if (type.isInstance(component))
			found.add(type.cast(component));
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				find(child, type, found);
		return found;
	}

	/**
	 * Polls all windows every 100 ms, up to 300 times or about 30 seconds, and returns the
	 * index-th match from the first showing window that has enough matches.
	 */
	private static <T> T waitFor(Class<T> type, int index) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				List<T> found = find(window, type, new ArrayList<T>());
				if (window.isShowing() && found.size() > index)
					return found.get(index);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	@Test
	public void installJar() throws Exception {
		File jar = File.createTempFile("demo", ".jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("demo.txt"));
		}
		// main returns only after the chooser is answered, so it runs on its own thread and is
		// joined after approval.
		Thread main = new Thread(() -> MavenFileInstallTool.main(new String[0]));
		main.start();
		JFileChooser chooser = waitFor(JFileChooser.class, 0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(jar);
			chooser.approveSelection();
		});
		main.join();

		String[] values = { "org.example.tool", "demo", "1.0" };
		for (int i = 0; i < values.length; i++) {
			// Skips the first text field and fills the next three with the values in order.
			JTextField field = waitFor(JTextField.class, i + 1);
			String value = values[i];
			SwingUtilities.invokeAndWait(() -> field.setText(value));
		}
		// Index 1 is the second button, and its label confirms it is Install.
		JButton install = waitFor(JButton.class, 1);
		assertEquals("Install", install.getText());
		assertNotNull(((JFrame) SwingUtilities.getWindowAncestor(install)).getRootPane());
		SwingUtilities.invokeAndWait(install::doClick);
		// the install runs beside the event thread
		JLabel status = waitFor(JLabel.class, 1);
		// Waits up to 1200 × 100 ms, about two minutes, for the label to start with Result or
		// Error.
		for (int i = 0; i < 1200 && !status.getText().matches("Result.*|Error.*"); i++)
			Thread.sleep(100);
		assertEquals("Result: 0", status.getText());
		// The jar must land at the standard Maven repository path built from group, artifact and
		// version.
		assertTrue(new File("../002_modules/target/install-repo/org/example/tool/demo/1.0/demo-1.0.jar").isFile());
		// Disposing the frame keeps the window from outliving the test.
		SwingUtilities.getWindowAncestor(install).dispose();
	}
}
