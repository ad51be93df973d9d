/*
 * Drives the demo built by HGBaseFrame.main and checks its window, menus, status bar, saved
 * configuration and key verification. Each test gets its frame from start, and close disposes it
 * after the test. The config file in the working directory is saved before all tests and restored
 * after them. Modal message dialogs are answered through Dialogs.answer, which presses their first
 * option and returns their message.
 */
package hgb.gui;

import static org.junit.jupiter.api.Assertions.*;

import hgb.gui.menu.HGBaseMenu;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseVerify;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 15 to 17: the HGBase demo as HGBaseFrame.main builds it. */
class HGBaseDemoTest {

	private static final Path CONFIG = Path.of("hgbdemo.cfg");
	/**
	 * Bytes of a config file that existed before the tests, or null if there was none; in that
	 * case restoreUserConfig only deletes what the tests wrote.
	 */
	private static byte[] userConfig;

	@BeforeAll
	static void keepUserConfig() throws Exception {
		if (Files.exists(CONFIG))
			userConfig = Files.readAllBytes(CONFIG);
	}

	@AfterAll
	static void restoreUserConfig() throws Exception {
		Files.deleteIfExists(CONFIG);
		if (userConfig != null)
			Files.write(CONFIG, userConfig);
	}

	@AfterEach
	void close() {
		HGBaseFrame.getInstance().dispose();
	}

	private static HGBaseFrame start(boolean fresh, String... args) throws Exception {
		// A fresh start deletes the file and every in-memory key so the demo comes up with its
		// defaults; without it the frame starts from whatever the previous run saved.
		if (fresh) {
			Files.deleteIfExists(CONFIG);
			for (String key : HGBaseConfig.getKeys())
				HGBaseConfig.remove(key);
		}
		HGBaseFrame.main(args);
		return HGBaseFrame.getInstance();
	}

	@Test
	void startShowsMenuToolbarAndStatusBar() throws Exception {
		HGBaseFrame frame = start(true);
		assertTrue(frame.isVisible());
		assertEquals("File", ((JMenu) frame.getMenu().getMenuItem("file")).getText());
		assertTrue(frame.getToolbar().isVisible());
		assertNotNull(frame.getMenu().getToolbarItem("file.new"));
		assertEquals(4, frame.getStatusBar().getComponentCount());
		assertEquals("ready", frame.getStatusLabel(0).getText());
		assertEquals("this is just a test", frame.getStatusLabel(1).getText());
		// The third status panel holds the progress panel, whose first child is the bar; its
		// indeterminate flag is read on the Swing thread.
		ProgressPanel progress = (ProgressPanel) frame.getStatusPanel(2).getComponent(0);
		assertTrue(Dialogs.onEdt(() -> ((JProgressBar) progress.getComponent(0)).isIndeterminate()));
	}

	@Test
	void fileMenuPrintLanguageAndConfig(@TempDir File dir) throws Exception {
		HGBaseFrame frame = start(true);
		HGBaseMenu menu = frame.getMenu();
		((JMenuItem) menu.getMenuItem("file.new")).doClick();
		assertEquals("HGBase Demo - [Unnamed]", frame.getTitle());
		assertEquals("There is nothing to print.", Dialogs.answer(() -> menu.onFilePrint()));

		File file = new File(dir, "a.hgb");
		file.createNewFile();
		assertTrue(menu.onFileOpen(file));
		assertEquals("HGBase Demo - [a.hgb]", frame.getTitle());
		assertEquals("1: " + file, ((JMenu) menu.getMenuItem("file.recent")).getItem(0).getText());
		((JMenuItem) menu.getMenuItem("file.close")).doClick();
		assertEquals("HGBase Demo", frame.getTitle());

		((JMenuItem) menu.getMenuItem("lan.de")).doClick();
		assertEquals("Datei", ((JMenu) menu.getMenuItem("file")).getText());
		assertEquals("Beenden", menu.getMenuItem("file.exit").toString());

		// Bounds, the hidden toolbar, German and the recent file are written out, then read back
		// by a restart that keeps the config.
		frame.setBounds(20, 30, 500, 300);
		((JMenuItem) menu.getMenuItem("settings.toolbar")).doClick();
		menu.writeConfigToFile();
		frame.dispose();

		frame = start(false);
		assertEquals(new java.awt.Rectangle(20, 30, 500, 300), frame.getBounds());
		assertEquals("Datei", ((JMenu) frame.getMenu().getMenuItem("file")).getText());
		assertFalse(frame.getToolbar().isVisible());
		assertEquals("1: " + file, ((JMenu) frame.getMenu().getMenuItem("file.recent")).getItem(0).getText());
	}

	@Test
	void verifyAcceptsGeneratedKeyOnly() throws Exception {
		HGBaseFrame frame = start(true, "/verify");
		HGBasePanel fields = (HGBasePanel) frame.getPanel().getComponent(1);
		String key = HGBaseVerify.generateVerification(4711, "ABCDEFG");
		((JTextField) fields.getComponent(0)).setText("4711");
		((JTextField) fields.getComponent(1)).setText(key);
		((JTextField) fields.getComponent(2)).setText("ABCDEFG");
		JButton verify = (JButton) fields.getComponent(3);
		assertEquals("OK", Dialogs.answer(verify::doClick));
		// Shifts the seventh key character by one, wrapping Z to A (C becomes D), so a key off by
		// one character must be answered with Error.
		char last = key.charAt(6);
		((JTextField) fields.getComponent(1)).setText(key.substring(0, 6) + (char) (last == 'Z' ? 'A' : last + 1));
		assertEquals("Error", Dialogs.answer(verify::doClick));
		// Repeated twenty times so that every key generated for a negative number and an all-Z
		// word is checked, not just one.
		for (int i = 0; i < 20; i++) assertTrue(HGBaseVerify.verifyNumber(-66, HGBaseVerify.generateVerification(-66, "ZZZZZZZ"), "ZZZZZZZ"));
	}
}
