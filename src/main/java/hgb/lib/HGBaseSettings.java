package hgb.lib;

import hgb.lib.internal.IntBooleanStringMap;

import javax.swing.UIManager;

/**
 * Settings read from an XML file.
 */
public class HGBaseSettings {

    /** laf. Installed look and feels to be accessed. */
    public static final UIManager.LookAndFeelInfo[] lafInfo = UIManager
            .getInstalledLookAndFeels();

    private static final IntBooleanStringMap settings = new IntBooleanStringMap();

    private HGBaseSettings() {}

    public static int fromFile(String file) {
        // Error -10701 replaces whatever nonzero code the map returned.
        if (settings.fromFile(file, "settings", "set", "name", "value") == 0)
            return 0;
        else
            return -10701;
    }

    public static String get(String set) {
        return settings.get(set);
    }

    public static String get(String set, String defaultValue) {
        return settings.get(set, defaultValue);
    }

    public static int getInt(String set) {
        return settings.getInt(set);
    }

    public static int getInt(String set, int defaultValue) {
        return settings.getInt(set, defaultValue);
    }

    public static boolean getBoolean(String set) {
        return settings.getBoolean(set);
    }

    public static boolean getBoolean(String set, boolean defaultValue) {
        return settings.getBoolean(set, defaultValue);
    }


    /**
     * getLaf. Get laf name from set of installed look and feels or from XML
     * 
     * @param lafId
     *            String laf name or laf index, laf.0 - laf.X
     * 
     * @return String laf name
     */
    public static String getLaf(String lafId) {
        // The dot in "laf." is a regex wildcard, so any three letters plus one character are
        // stripped. The index is read as negative when the rest is not a number, and then the id
        // is looked up as a settings name.
        int lafIndex = HGBaseTools.toInt(lafId.replaceFirst("laf.", ""));
        if (lafIndex >= 0) {
            // by index (number)
            return lafIndex < lafInfo.length ? lafInfo[lafIndex].getClassName()
                    : lafInfo[0].getClassName();
        } else {
            // by name from settings
            return get(lafId);
		}
	}
}
