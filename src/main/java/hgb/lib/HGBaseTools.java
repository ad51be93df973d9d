package hgb.lib;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Static helpers for numbers, strings, arrays and file names.
 */
public class HGBaseTools {

	/** returned by toInt when there is no number */
	public static final int NO_VALUE = Integer.MIN_VALUE + 17;

	/** file names longer than this are shortened for menus */
	private static final int MAX_FILE_NAME = 40;

	private HGBaseTools() {}

	/**
	 * @return the number in s, or Integer.MIN_VALUE + 17 for null, empty or no number
	 */
	public static int toInt(String s) {
		if (s == null)
			return NO_VALUE;
		try {
			// Trimmed first, so " 12 " gives 12; an overflowing number like "3000000000" also
			// gives NO_VALUE.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return NO_VALUE;
		}
	}

	public static boolean hasContent(String s) {
		// Only null and "" count as empty; blanks count as content.
		return s != null && s.length() > 0;
	}

	public static String getCurrentDir() {
		return System.getProperty("user.dir");
	}

	/**
	 * @return index of s in list, -1 if absent
	 */
	public static int getIndexOf(String[] list, String s) {
		for (int i = 0; list != null && i < list.length; i++) {
			// Null entries can be searched for; the first match wins.
			if (s == null ? list[i] == null : s.equals(list[i]))
				return i;
		}
		return -1;
	}

	public static String[] toStringArray(List list) {
		// An element that is not a String makes toArray throw ArrayStoreException.
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static int[] toIntArray(List list) {
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Integer) list.get(i)).intValue();
		return result;
	}

	/**
	 * Sorts the array in place by the Comparable order of its elements.
	 */
	public static void orderList(Object[] list) {
		// The elements must be comparable with each other, else ClassCastException.
		Arrays.sort(list);
	}

	public static int getNumberDigits(int number) {
		// Widened to long so Integer.MIN_VALUE has a positive absolute value; the sign is not
		// counted, e.g. -305 gives 3.
		return String.valueOf(Math.abs((long) number)).length();
	}

	/**
	 * Adds the first of the ';'-separated extensions when the name ends with none of them.
	 */
	public static File checkExtension(File f, String extensions) {
		if (f == null || !hasContent(extensions))
			return f;
		String name = f.getName().toLowerCase();
		String first = null;
		StringTokenizer st = new StringTokenizer(extensions, ";");
		while (st.hasMoreTokens()) {
			// Extensions may be given as "*.fwg", ".fwg" or "fwg"; matching ignores case, but the
			// first is appended as written, e.g. "game" with "*.fwg;*.xml" becomes "game.fwg".
			String ext = st.nextToken().trim().replaceFirst("^\\*?\\.", "");
			if (first == null)
				first = ext;
			if (name.endsWith("." + ext.toLowerCase()))
				return f;
		}
		// Only separators, e.g. ";;", leave no extension and the file unchanged.
		return first == null ? f : new File(f.getPath() + "." + first);
	}

	/**
	 * @return the name itself if short, else "..." and the last folder and file name
	 */
	public static String shortenFileName(String fileName) {
		// Names up to 40 characters stay whole; a longer one keeps just its last folder and file
		// name, which may still be long.
		if (fileName == null || fileName.length() <= MAX_FILE_NAME)
			return fileName;
		File f = new File(fileName);
		File parent = f.getParentFile();
		String shortName = (parent != null ? parent.getName() + File.separator : "") + f.getName();
		return "..." + File.separator + shortName;
	}
}
