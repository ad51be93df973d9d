package hgb.lib;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple logging, either appended to a log file or printed to System.out.
 * 
 * Static/default values:
 * - log file
 * - log mode
 */
public class HGBaseLog {

	/** no logging */
	public static final int LOG_NONE = 0; // 00000000000000000000000000000000
	// log contains messages with level:
	public static final int LOG_ERROR = 1; // 00000000000000000000000000000001
	public static final int LOG_WARN = 1 << 1; // 00000000000000000000000000000010
	public static final int LOG_INFO = 1 << 2; // 00000000000000000000000000000100
	public static final int LOG_DEBUG = 1 << 3; // 00000000000000000000000000001000
	/** all logging */
	public static final int LOG_ALL = Integer.MAX_VALUE; // 01111111111111111111111111111111

	/**
	 * {@link #LOG_ALL} by default // Integer.MAX_VALUE by default.
	 */
	private static int logMode = LOG_ALL;

	/** log file from HGBaseSettings. */
	private static String logFile = HGBaseSettings.get("fileLog");

	private static boolean logError;
	
	private HGBaseLog() {}

	/**
	 * setLogMode.
	 * 
	 * @param aLogMode
	 *            - logMode to set
	 */
	public static void setLogMode(int aLogMode) {
		logMode = aLogMode;
	}

	/**
	 * getLogMode.
	 * 
	 * @return logMode - log mode
	 */
	public static int getLogMode() {
		return logMode;
	}

	/**
	 * isLogMode.
	 * @param logMode the log mode
	 * @return boolean - is the logging set to logMode value or not
	 */
	public static boolean isLogMode(int logMode) {
		// LOG_NONE is zero, so the mask test would always pass; it is treated as an exact match
		// with the current mode instead.
		if (logMode == LOG_NONE) {
			if (getLogMode() == logMode)
				return true;
			else
				return false;
		} else {
			// Every bit of the requested mode must be set, so a combined mask such as LOG_WARN |
			// LOG_ERROR passes only if both levels are enabled.
			if ((getLogMode() & logMode) == logMode)
				return true;
			else
				return false;
		}
	}

	public static String getLogFile() {
		return logFile;
	}
	
	/**
	 * setLogFile.
	 * 
	 * @param aLogFile
	 *            - log file
	 */
	public static void setLogFile(String aLogFile) {
		logFile = aLogFile;
	}
	
	/**
	 * logs given String with default log mode to log file.
	 * 
	 * @param msg
	 *            String - message to be logged
	 */
	public static void log(String msg) {
		// The message passes only when every bit is enabled, and it gets a blank level label.
		log(LOG_ALL, msg);
	}

	/**
	 * logs given String with given log mode to log file.
	 * 
	 * @param mode
	 *            - which mode to assign to this message
	 * 
	 * @param msg
	 *            String - message to be logged
	 */
	public static void log(int mode, String msg) {
		// A message marked LOG_NONE is never written, even when the log mode is also LOG_NONE.
		if (mode == LOG_NONE) return;
		
		if (isLogMode(mode)) {
			
			// getting date&time...
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String date = formatter.format(new Date());

			// log string to be written
			String text = date + "\t" + getLogModeText(mode) + "\t" + msg + "\r\n";

			// get log file from static HGBase values
			String fileName = getLogFile();

			// if file is null or empty (length == 0) print only on System.out 
			if (fileName == null || fileName.length() == 0) { 
				System.out.print(text);
				
			// otherwise append to file
			} else {
				try {
					// The stream is opened in append mode and closed after each message, also when
					// writing fails, so every call reopens the file.
					FileOutputStream fout = new FileOutputStream(fileName, true);
					try {
						fout.write(text.getBytes());
					} finally {
						fout.close();
					}
					logError = false;
				} catch (Exception e) {
					// Only the first failure in a run of failures is reported; a successful write
					// clears the flag so the next failure is reported again.
					if (!logError) {
						System.out.println("Error writting into log file '" + fileName + "'!");
						logError = true;
					}
				}
			}
		}
	}

	/**
	 * log mode to text representation.
	 * 
	 * @param mode
	 *            which mode to convert to text
	 */
	private static String getLogModeText(int mode) {
		switch (mode) {
		case LOG_ERROR:
			return "ERROR";
		case LOG_WARN:
			return "WARN ";
		case LOG_INFO:
			return "INFO ";
		case LOG_DEBUG:
			return "DEBUG";
		case LOG_ALL:
			return "     ";

		default:
			// Combined or unknown masks have no label and print as their decimal value.
			return String.valueOf(mode);
		}
	}

	public static void logError(String msg) {
		log(LOG_ERROR, msg);
	}

	public static void logWarn(String msg) {
		log(LOG_WARN, msg);
	}

	public static void logInfo(String msg) {
		log(LOG_INFO, msg);
	}

	public static void logDebug(String msg) {
		log(LOG_DEBUG, msg);
	}
	
}
