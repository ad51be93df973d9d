package fenlalin.gui.internal;

import hgb.gui.HGBaseDialog;
import hgb.gui.HGBaseFrame;
import hgb.lib.HGBaseText;

import java.net.URL;

import javax.swing.JOptionPane;

/**
 * This class should provide a dialog offering information about the application.
 */
public class FenlalinAboutDlg {

	private FenlalinAboutDlg() {}

	/**
	 * Display an about dialog showing the fenlalin image.
	 */
    public static void show(HGBaseFrame frame) {

	    // Resolved through the frame's class loader with an absolute path, so any frame subclass
	    // finds the same file.
	    URL urlPath =  frame.getClass().getResource("/fenlalin/gui/gfx/tjgers.jpg");
	    String application = "fenlalin";

	    String infoTitle = HGBaseText.getText("help.abouttitle");

	    // The image is embedded as an HTML img tag pointing at the resource URL, so it only shows
	    // when the resource was found on the classpath.
	    HGBaseDialog.showMessageDialog(frame,
			    "<html><table width=\"100%\">"
			    +"<tr><td valign=top>"
			    +"<img src=\""+urlPath+"\">"
			    +"</td>"
			    +"</tr></table>"
			    +"</html>",
		    infoTitle + " " + application, JOptionPane.PLAIN_MESSAGE);
    }    
}
