/*
 * Shows a Swing form that takes a jar file and Maven coordinates and runs the Maven install-file
 * goal through SystemCommandExecutor. The JFrame constructor calls the overridden frameInit before
 * this class's constructor body runs, so every form field already exists when the constructor
 * calls doTest. doTest fills in sample coordinates and opens the file chooser. Picking a regular
 * file unlocks the coordinate fields. Install runs doInstallPack on a new thread, which writes the
 * command's status or error to the status label, and Exit disposes the window and stops the JVM.
 */
package com.lorvilio.modules.tools;

import com.lorvilio.modules.jnative.exec.SystemCommandExecutor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Add external jar library to maven repository
 */
public class MavenFileInstallTool extends JFrame implements ActionListener {
	/**
	 * The constant names double as button action commands, and actionPerformed maps them back with
	 * valueOf, so a command string that matches no constant exactly throws
	 * IllegalArgumentException.
	 */
	private static enum ActionCmds {
		SelectFile, InstallPack, Exit
	}

	/**
	 * These fields have no initializers, and that matters: frameInit assigns them during the
	 * superclass constructor, and an explicit "= null" here would run afterwards and wipe out
	 * those components.
	 */
	private File		packFile;
	private JLabel		lbStatus;
	private JTextField	fdFilePath;
	private JTextField	fdGroupId;
	private JTextField	fdArtifactId;
	private JTextField	fdVersion;

	/**
	 * Making the frame visible before doTest means the window is on screen behind the file chooser
	 * that doTest opens.
	 */
	public MavenFileInstallTool() {
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setVisible(true);

		doTest();
	}

	/**
	 * Set the font used by UI
	 * 
	 * @param font
	 */
	protected void setUIFont(Font font) {
		// Only components created after this call pick up the font, which is why frameInit calls
		// it before it builds any widget.
		UIManager.getDefaults().put("TextField.font", font);
		UIManager.getDefaults().put("Button.font", font);
		UIManager.getDefaults().put("ComboBox.font", font);
		UIManager.getDefaults().put("CheckBox.font", font);
		UIManager.getDefaults().put("Label.font", font);
		UIManager.getDefaults().put("Menu.font", font);
		UIManager.getDefaults().put("MenuBar.font", font);
		UIManager.getDefaults().put("MenuItem.font", font);
		UIManager.getDefaults().put("RadioButtonMenuItem.font", font);
		UIManager.getDefaults().put("TabbedPane.font", font);
		UIManager.getDefaults().put("ToggleButton.font", font);
		UIManager.getDefaults().put("TitledBorder.font", font);
		UIManager.getDefaults().put("List.font", font);

	}

	protected void doTest() {
		// setText works even though these fields are still read-only, and they stay read-only
		// until a file is picked.
		fdGroupId.setText("com.baidu");
		fdArtifactId.setText("ueditor");
		fdVersion.setText("1.1.1");

		doSelectFile();
	}

	@Override
	protected void frameInit() {
		super.frameInit();
		setSize(400, 600);
		setTitle("Maven File Install Tool");
		JPanel root = new JPanel();
		root.setBorder(new EmptyBorder(10, 10, 10, 10));

		add(root);

		Font font = new Font("SansSerif", Font.PLAIN, 16);
		setUIFont(font);

		GridBagLayout layout = new GridBagLayout();

		root.setLayout(layout);

		// Grid bag layout control parameter
		GridBagConstraints s = new GridBagConstraints();
		// The same constraints object is reused for every component, which works because
		// GridBagLayout.setConstraints stores a copy; REMAINDER as gridwidth ends the current row.
		s.fill = GridBagConstraints.BOTH;
		s.weighty = 0;
		s.insets = new Insets(5, 5, 5, 5);

		// Zero width lets fill and weight decide the width, while the preferred height is fixed at
		// 30 pixels.
		Dimension fieldSize = new Dimension(0, 30);

		JSeparator sp = new JSeparator(SwingConstants.HORIZONTAL);
		root.add(sp);

		// Status
		s.gridwidth = GridBagConstraints.REMAINDER;
		s.weightx = 0;
		layout.setConstraints(sp, s);

		JLabel lb = new JLabel("Status：");
		lb.setHorizontalAlignment(SwingConstants.RIGHT);
		lbStatus = new JLabel();

		sp = new JSeparator(SwingConstants.HORIZONTAL);
		root.add(lb);
		root.add(lbStatus);
		root.add(sp);

		s.gridwidth = 1;
		layout.setConstraints(lb, s);
		s.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(lbStatus, s);
		layout.setConstraints(sp, s);

		// File field
		lb = new JLabel("File：");
		lb.setHorizontalAlignment(SwingConstants.RIGHT);
		fdFilePath = new JTextField();
		fdFilePath.setEditable(false);
		JButton fileBtn = new JButton("Select");
		fileBtn.setActionCommand(ActionCmds.SelectFile.name());
		fileBtn.addActionListener(this);

		sp = new JSeparator(SwingConstants.HORIZONTAL);
		root.add(lb);
		root.add(fdFilePath);
		root.add(fileBtn);
		root.add(sp);

		s.gridwidth = GridBagConstraints.REMAINDER;
		s.weightx = 1;
		layout.setConstraints(sp, s);
		s.gridwidth = 1;
		s.weightx = 0;
		layout.setConstraints(lb, s);
		// The path field spans four columns and, with weight 2, takes most of the spare width in
		// its row, next to a one-column label and a button that ends the row.
		s.gridwidth = 4;
		s.weightx = 2;
		layout.setConstraints(fdFilePath, s);
		s.gridwidth = GridBagConstraints.REMAINDER;
		s.weightx = 0;
		layout.setConstraints(fileBtn, s);
		layout.setConstraints(sp, s);

		// GroupId
		lb = new JLabel("GroupId：");
		lb.setHorizontalAlignment(SwingConstants.RIGHT);
		fdGroupId = new JTextField();
		fdGroupId.setEditable(false);
		fdGroupId.setPreferredSize(fieldSize);

		sp = new JSeparator(SwingConstants.HORIZONTAL);
		root.add(lb);
		root.add(fdGroupId);
		root.add(sp);
		s.gridwidth = GridBagConstraints.REMAINDER;
		s.weightx = 1;
		layout.setConstraints(sp, s);
		s.gridwidth = 1;
		s.weightx = 0;
		layout.setConstraints(lb, s);
		s.gridwidth = GridBagConstraints.REMAINDER;
		s.weightx = 0;
		layout.setConstraints(fdGroupId, s);
		layout.setConstraints(sp, s);

		// ArtifactId
		lb = new JLabel("ArtifactId：");
		lb.setHorizontalAlignment(SwingConstants.RIGHT);
		fdArtifactId = new JTextField();
		fdArtifactId.setEditable(false);
		fdArtifactId.setPreferredSize(fieldSize);

		sp = new JSeparator(SwingConstants.HORIZONTAL);
		root.add(lb);
		root.add(fdArtifactId);
		root.add(sp);

		s.gridwidth = 1;
		s.weightx = 0;
		layout.setConstraints(lb, s);
		s.gridwidth = GridBagConstraints.REMAINDER;
		s.weightx = 0;
		layout.setConstraints(fdArtifactId, s);
		layout.setConstraints(sp, s);

		// Version
		lb = new JLabel("Version：");
		lb.setHorizontalAlignment(SwingConstants.RIGHT);
		fdVersion = new JTextField();
		fdVersion.setEditable(false);
		fdVersion.setPreferredSize(fieldSize);

		sp = new JSeparator(SwingConstants.HORIZONTAL);
		root.add(lb);
		root.add(fdVersion);
		root.add(sp);
		s.gridwidth = 1;
		s.weightx = 0;
		layout.setConstraints(lb, s);
		s.gridwidth = GridBagConstraints.REMAINDER;
		s.weightx = 0;
		layout.setConstraints(fdVersion, s);
		layout.setConstraints(sp, s);

		// Action Buttons
		JButton installBtn = new JButton("Install");
		installBtn.setActionCommand(ActionCmds.InstallPack.name());
		installBtn.addActionListener(this);
		JButton exitBtn = new JButton("Exit");
		exitBtn.setActionCommand(ActionCmds.Exit.name());
		exitBtn.addActionListener(this);
		root.add(installBtn);
		root.add(exitBtn);

		s.gridwidth = 1;
		s.weightx = 0;
		layout.setConstraints(installBtn, s);
		layout.setConstraints(exitBtn, s);

	}

	/*
	 * File chooser
	 */

	protected void doSelectFile() {
		// The chooser opens at the filesystem root and allows one selection only.
		JFileChooser chooser = new JFileChooser(new File("/"));
		chooser.setFileFilter(new PackageFileFilter());
		chooser.setMultiSelectionEnabled(false);
		if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(this)) {
			this.packFile = chooser.getSelectedFile();
			fdFilePath.setText(packFile.getPath());
			// Toggle info edit
			toggleInfoEdit();
		}
	}

	private void toggleInfoEdit() {
		// Toggle edit by file
		boolean editable = (this.packFile != null) && this.packFile.isFile();
		fdGroupId.setEditable(editable);
		fdArtifactId.setEditable(editable);
		fdVersion.setEditable(editable);
	}

	protected void doInstallPack() {
		// Each value is trimmed, but an empty field is still passed on as an empty -D argument.
		String filePath = fdFilePath.getText().trim();
		String groupId = fdGroupId.getText().trim();
		String artifactId = fdArtifactId.getText().trim();
		String version = fdVersion.getText().trim();
		SystemCommandExecutor cmdExec = null;
		try {
			lbStatus.setText("Start install...");
			cmdExec = new SystemCommandExecutor(true);
			int status = cmdExec.executeCommandLine("call mvn install:install-file", new String[] { "-Dpackaging=jar", "-Dfile=" + filePath, "-DgroupId=" + groupId,
					"-DartifactId=" + artifactId, "-Dversion=" + version });
			// The label shows whatever integer executeCommandLine returns for the finished
			// command.
			lbStatus.setText("Result: " + status);
		} catch (Exception e) {
			e.printStackTrace();
			lbStatus.setText("Error:" + e.getMessage());
		} finally {
			// The executor is closed in finally so it is released whether the command succeeded or
			// threw, and cmdExec is null only if its constructor failed.
			try {
				if (cmdExec != null)
					cmdExec.exit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	protected void doExit() {
		dispose();
		System.exit(0);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		String cmd = evt.getActionCommand();
		// A command that matches no constant throws here, before the switch is reached.
		ActionCmds action = ActionCmds.valueOf(cmd);
		switch (action) {
			// Actions
			case SelectFile:
				doSelectFile();
				break;
			case InstallPack:
				// the install runs beside the event thread: the window keeps painting its status
				new Thread(this::doInstallPack).start();
				break;
			case Exit:
				doExit();
				break;
		}
	}

	private static class PackageFileFilter extends FileFilter {

		@Override
		public String getDescription() {
			// With a null description the chooser has no text to show for this filter.
			return null;
		}

		@Override
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			String fname = f.getName();
			// The match is case-sensitive, so "lib.jar" is accepted but "LIB.JAR" is hidden;
			// directories always pass so the user can browse into them.
			if (fname.matches(".*\\.(jar)$")) {
				return true;
			}
			return false;
		}
	}

	public static void main(String[] args) {
		MavenFileInstallTool tool = new MavenFileInstallTool();
		// The constructor has already set this close operation, so this call changes nothing.
		tool.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
