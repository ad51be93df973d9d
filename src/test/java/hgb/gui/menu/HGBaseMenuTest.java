/*
 * Builds a menu bar and toolbar from a small menu XML written to a temporary folder and checks
 * item kinds, German texts, shortcuts and the values taken from the configuration. The settings
 * point at that XML and at the packaged messages. Language and zoom are set before the menu is
 * built, since the assertions expect both to show up in it.
 */
package hgb.gui.menu;

import static org.junit.jupiter.api.Assertions.*;

import hgb.gui.config.HGBaseConfigCheckBox;
import hgb.gui.config.HGBaseConfigComboBox;
import hgb.gui.config.HGBaseConfigMenuCheckBox;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseText;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Menu and toolbar built from the menu XML. */
class HGBaseMenuTest {

	@Test
	void menuAndToolbarFromXml(@TempDir File dir) throws Exception {
		File xml = new File(dir, "menu.xml");
		Files.writeString(xml.toPath(), "<menuconfig><menu id='file'>"
				+ "<item id='file.new' type='item' shortcut='Ctrl+N'/><item/>"
				+ "<item id='opt' type='checkbox' option='opt' shortcut='Ctrl+Shift+O'/>"
				+ "<item id='lan.en;lan.de' type='radio' option='language'/>"
				+ "<item id='zoom' type='combobox' option='zoom' values='2-10:4;fit'/></menu>"
				+ "<toolbar><item id='file.new'/><item/><item id='opt'/><item id='zoom'/></toolbar></menuconfig>");
		File settings = new File(dir, "settings.xml");
		Files.writeString(settings.toPath(), "<settings><set name='fileMenu' value='" + xml
				+ "'/><set name='fileMessages' value='/hgb/lib/xml/messages.xml'/></settings>");
		HGBaseSettings.fromFile(settings.getPath());
		HGBaseConfig.set("language", "lan.de");
		HGBaseConfig.set("zoom", "6");
		HGBaseText.setLanguage();

		HGBaseMenu menu = new HGBaseMenu(null);
		assertEquals(1, menu.getMenuCount());
		JMenu file = menu.getMenu(0);
		assertEquals("Datei", file.getText());
		// Five entries: New, the separator from the empty item, the checkbox, and two radio items
		// from the semicolon-separated ids; the combobox adds none to the menu.
		assertEquals(5, file.getMenuComponentCount());
		assertEquals("Neu", file.getItem(0).getText());
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK), file.getItem(0).getAccelerator());
		assertTrue(file.getMenuComponent(1) instanceof JSeparator);
		assertTrue(file.getItem(2) instanceof HGBaseConfigMenuCheckBox);
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK), file.getItem(2).getAccelerator());
		// The lan.de radio item is selected because the language option holds lan.de.
		assertTrue(file.getItem(4).isSelected());

		assertTrue(menu.getToolbarItem("file.new") instanceof HGBaseToolbarButton);
		assertEquals("Neu", menu.getToolbarItem("file.new").getToolTipText());
		assertTrue(menu.getToolbarItem("opt") instanceof HGBaseConfigCheckBox);
		HGBaseConfigComboBox zoom = (HGBaseConfigComboBox) menu.getToolbarItem("zoom");
		// The values 2-10:4;fit expand to 2, 6, 10 and then fit, four items.
		assertEquals(4, zoom.getItemCount());
		assertEquals("10", zoom.getItemAt(2));
		assertEquals("fit", zoom.getItemAt(3));
		// Shows the configured 6, one of the range values.
		assertEquals("6", zoom.getValue());
	}
}
