/*
 * Checks the library rules the demo relies on: number parsing, writing and reading the key/value
 * XML files, settings from the class path, and messages with includes, placeholders and missing
 * entries. Settings and configuration are set through static calls, so each test loads what it
 * needs before asserting.
 */
package hgb.lib;

import static org.junit.jupiter.api.Assertions.*;

import fw.field.LineLengthOpenEnds;
import hgb.lib.internal.IntBooleanStringMap;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the jobs rest on: numbers, the key/value files, and the texts. */
class HGBaseLibTest {

	/**
	 * Value HGBaseTools.toInt returns for text that is not a whole number, also given by getInt
	 * for such a value.
	 */
	private static final int SENTINEL = Integer.MIN_VALUE + 17;

	@Test
	void toIntGivesSentinelForNoNumber() {
		assertEquals(42, HGBaseTools.toInt("42"));
		assertEquals(-16777216, HGBaseTools.toInt("-16777216"));
		assertEquals(SENTINEL, HGBaseTools.toInt(null));
		assertEquals(SENTINEL, HGBaseTools.toInt(""));
		assertEquals(SENTINEL, HGBaseTools.toInt("4x"));
	}

	@Test
	void cloneKeepsTheTypeAndItsOwnValues() throws Exception {
		final LineLengthOpenEnds line = new LineLengthOpenEnds(3, 1); // no int[] constructor
		final IntCollection copy = (IntCollection) line.clone();
		// Setting a value on the copy must leave the original's line length at 3, so clone cannot
		// share the values.
		copy.set(0, 4);
		assertEquals(LineLengthOpenEnds.class, copy.getClass());
		assertEquals(3, line.getLineLength());
	}

	@Test
	void mapIsWrittenAndReadBack(@TempDir File dir) {
		String file = new File(dir, "c.cfg").getPath();
		IntBooleanStringMap map = new IntBooleanStringMap();
		map.set("name", "x y");
		map.set("width", 640);
		map.set("toolbar", true);
		map.set("logging", false);
		// The four names give the root element, the entry element and its key and value
		// attributes; 0 means success.
		assertEquals(0, map.toFile(file, "config", "option", "code", "value"));

		IntBooleanStringMap read = new IntBooleanStringMap();
		assertEquals(0, read.fromFile(file, "config", "option", "code", "value"));
		assertEquals("x y", read.get("name"));
		assertEquals(640, read.getInt("width"));
		// A true boolean is stored as 1.
		assertEquals("1", read.get("toolbar"));
		assertTrue(read.getBoolean("toolbar"));
		assertFalse(read.getBoolean("logging", true));
		assertTrue(read.getBoolean("missing", true));
		assertEquals(SENTINEL, read.getInt("name"));
		assertEquals(7, read.getInt("missing", 7));
		// Reading the same file with the settings names must fail with a nonzero code.
		assertNotEquals(0, read.fromFile(file, "settings", "set", "name", "value"));
	}

	@Test
	void demoSettingsAreReadFromClassPath() {
		assertEquals(0, HGBaseSettings.fromFile("/hgb/lib/xml/settings.xml"));
		assertEquals("HGBase Demo", HGBaseSettings.get("appName"));
		assertEquals(4, HGBaseSettings.getInt("fileRecentList"));
		assertEquals(-10701, HGBaseSettings.fromFile("/no/such/settings.xml"));
	}

	@Test
	void textsWithIncludePlaceholdersAndMarkers(@TempDir File dir) throws Exception {
		File base = new File(dir, "base.xml");
		Files.writeString(base.toPath(), "<messages><language code='lan.en'>"
				+ "<msg code='a'>base</msg><msg code='b'>from base</msg></language></messages>");
		File game = new File(dir, "game.xml");
		Files.writeString(game.toPath(), "<messages><include file='" + base + "'/>"
				+ "<language code='lan.de'><msg code='a'>deutsch</msg></language>"
				+ "<language code='lan.en'><msg code='a'>game</msg><msg code='p'>%s and %s</msg></language></messages>");
		File settings = new File(dir, "settings.xml");
		Files.writeString(settings.toPath(), "<settings><set name='fileMessages' value='" + game + "'/></settings>");
		assertEquals(0, HGBaseSettings.fromFile(settings.getPath()));

		HGBaseConfig.set("language", "lan.en");
		assertEquals(0, HGBaseText.setLanguage());
		assertEquals("game", HGBaseText.getText("a"));
		assertEquals("from base", HGBaseText.getText("b"));
		assertEquals("1 and $2", HGBaseText.getText("p", new String[] { "1", "$2" }));
		assertEquals("x and %s", HGBaseText.getText("p", "x"));
		assertEquals("?: \"zz\"", HGBaseText.getText("zz"));

		HGBaseConfig.set("language", "lan.fr");
		// lan.fr is in neither file, so setLanguage fails and texts come back marked with language
		// and code.
		assertEquals(-10707, HGBaseText.setLanguage());
		assertEquals("?!?: \"lan.fr/a\"", HGBaseText.getText("a"));
	}
}
