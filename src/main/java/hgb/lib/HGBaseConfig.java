package hgb.lib;

import hgb.lib.internal.IntBooleanStringMap;

import java.awt.Color;

/**
 * basic configuration management for hgb variables.
 */
public class HGBaseConfig {

	private static final String DEFAULT_LANGUAGE = "lan.en";

	/** property for language selection */
	private static final String LANGUAGE_OPTION = "language";

	private static IntBooleanStringMap textOptions;

	static {
		textOptions = new IntBooleanStringMap();
	}

	private HGBaseConfig() {}

	/**
	 * Init/re-init this config from file -> memory.
	 * 
	 * @return 0 if succesfull read, error code in other case
	 */
	public static int fromFile() {
		// Error -10703 replaces whatever nonzero code the map returned, so callers only learn that
		// the read failed, not why.
		if (textOptions.fromFile(HGBaseSettings.get("fileConfig"), "config", "option", "code", "value") == 0)
			return 0;
		else
			return -10703;
	}

	/**
	 * Store config into file
	 * 
	 * @return (error)code, 0 if OK
	 */
	public static int toFile() {
		if (textOptions.toFile(HGBaseSettings.get("fileConfig"), "config", "option", "code", "value") == 0)
			return 0;
		else
			return -10704;
	}

	/**
	 * Check existence of a key in config
	 * 
	 * @param key
	 *            String key to check existence of
	 * 
	 * @return true of key exists, nope - false
	 */
	public static boolean existsKey(String key) {
		return textOptions.existsKey(key);
	}

	public static String[] getKeys() {
		return textOptions.getKeys();
	}

	public static String get(String key) {
		String s = textOptions.get(key);
		if (s != null)
			return s;

		// Only the language key gets a default written into the config; every other missing key
		// returns an empty string and leaves the config unchanged.
		if (key.equals(LANGUAGE_OPTION)) {
			set(LANGUAGE_OPTION, DEFAULT_LANGUAGE);
			// Recursing after storing the default means the next lookup finds the value, so this
			// branch runs at most once per missing key.
			return get(LANGUAGE_OPTION);
		}
			
		return "";
	}

	public static String get(String key, String defaultValue) {
		return textOptions.get(key, defaultValue);
	}
	
	public static int getInt(String key) {
		return textOptions.getInt(key);
	}
	
	public static int getInt(String key, int defaultValue) {
		return textOptions.getInt(key, defaultValue);
	}
	
	public static boolean getBoolean(String key) {
		return textOptions.getBoolean(key);
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		return textOptions.getBoolean(key, defaultValue);
	}

	public static Color getColor(String key) {
		int rgb = getInt(key);
		// getInt is taken to return this sentinel when the key has no usable value, so it maps to
		// null instead of a colour.
		return (rgb == HGBaseTools.NO_VALUE ? null : new Color(rgb));
	}

	public static Color getColor(String key, Color defaultColor) {
		Color c = getColor(key); 
		return c == null ? defaultColor : c;
	}
	
	public static boolean remove(String key) {
		return textOptions.remove(key);
	}
	
	public static void set(String key, String option) {
		textOptions.set(key, option);
	}

	public static void set(String key, int option) {
		textOptions.set(key, option);
	}

	public static void set(String key, boolean option) {
		textOptions.set(key, option);
	}

	public static void set(String key, Color color) {
		set(key, String.valueOf(color.getRGB()));
	}
}
