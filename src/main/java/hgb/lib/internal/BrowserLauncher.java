package hgb.lib.internal;

import hgb.lib.HGBaseLog;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens links in the system browser.
 */
public class BrowserLauncher {

	private BrowserLauncher() {}

	/**
	 * Opens the link in the system browser; without a browser nothing happens.
	 */
	public static void openURL(String url) {
		try {
			// Both support levels are checked first; browse itself can still fail, and an invalid
			// link throws URISyntaxException, both only logged.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(url));
		} catch (Exception e) {
			HGBaseLog.logWarn("Cannot open " + url + ": " + e.getMessage());
		}
	}
}
