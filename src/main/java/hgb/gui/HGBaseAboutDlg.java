package hgb.gui;

import hgb.lib.HGBaseLog;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseText;
import hgb.lib.HGBaseTools;

import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class HGBaseAboutDlg
{
	private HGBaseAboutDlg()
	{ }

	public static void show(HGBaseFrame frame)
	{
		String htmlMsg = HGBaseSettings.get("infoHtmlMsg");

		if (HGBaseTools.hasContent(htmlMsg))
		{
			String htmlPath = HGBaseSettings.get("infoHtmlPath", "");

			// The setting holds a text key. The text found for that key is joined to infoHtmlPath
			// with a slash, so a path "/help" and the text "about.html" give "/help/about.html".
			showHtml(frame, htmlPath + "/" + HGBaseText.getText(htmlMsg));
		}

		else
			showInfo(frame);
	}

	protected static void showHtml(HGBaseFrame frame, String url)
	{
		// The resource is looked up relative to the frame's class, so the path resolves against
		// that class's location.
		URL urlPath = frame.getClass().getResource(url);

		try
		{
			String infoTitle = HGBaseText.getText("help.abouttitle");
			String application = HGBaseSettings.get("appName", "");

			HGBaseHTMLPage html = new HGBaseHTMLPage(urlPath);

			int width = HGBaseSettings.getInt("infoHtmlWidth");
			int height = HGBaseSettings.getInt("infoHtmlHeight");

			// A fixed size is applied only when neither dimension equals HGBaseTools.NO_VALUE.
			// Otherwise the page keeps its own preferred size.
			if ((width != HGBaseTools.NO_VALUE) && (height != HGBaseTools.NO_VALUE))
				html.setPreferredSize(new Dimension(width, height));

			JOptionPane.showMessageDialog(frame, html, infoTitle + " " + application, JOptionPane.PLAIN_MESSAGE);
		}

		catch (Exception e)
		{
			HGBaseLog.logError("Could not show about page: " + e.getMessage());
		}
	}

	protected static void showInfo(HGBaseFrame frame)
	{
		try
		{
			String httpURL = HGBaseSettings.get("infoUrl");
			// A missing help.aboutinfo key adds nothing below the table instead of failing.
			String aboutInfo = HGBaseText.existsText("help.aboutinfo") ? HGBaseText.getText("help.aboutinfo") : "";
			String infoTitle = HGBaseText.getText("help.abouttitle");
			String application = HGBaseSettings.get("appName", "");
			String infoVersion = HGBaseSettings.get("appVersion", "");
			String infoCopy = HGBaseSettings.get("infoCopyright", "");
			ImageIcon imgLogo = HGBaseGuiTools.loadImage(HGBaseSettings.get("infoIcon"));
			// Zero sizes are only placeholders. They are used only when a logo loaded.
			int w = (imgLogo != null) ? imgLogo.getIconWidth() : 0;
			int h = (imgLogo != null) ? imgLogo.getIconHeight() : 0;
			// The img tag needs a full URL, so the same infoIcon path is resolved again through
			// the frame's class.
			String urlPath = (imgLogo != null) ? frame.getClass().getResource(HGBaseSettings.get("infoIcon")).toString() : null;

			StringBuffer htmlBody = new StringBuffer(512);

			htmlBody.append("<html><div style=\"font-family:Arial,Verdana,System\">");
			htmlBody.append("<table width=\"100%\"><tr>");
			htmlBody.append("<td valign=top><b>" + application + " " + infoVersion + "</b><br>");
			htmlBody.append(infoCopy);
			htmlBody.append("<br>");

			// The link cell is added only when infoUrl is set.
			if (httpURL != null)
				htmlBody.append("<a href=\"" + httpURL + "\">" + httpURL + "</a>");

			htmlBody.append("</td>");

			if (imgLogo != null)
				htmlBody.append("<td align=right><img src=\"" + urlPath + "\" width=" + w + " height=" + h + "></td>");

			htmlBody.append("</tr></table>");

			htmlBody.append(aboutInfo);

			htmlBody.append("</div></html>");

			HGBaseHTMLPage html = new HGBaseHTMLPage(htmlBody.toString());

			// Goes through HGBaseDialog, so the frame cursor reset and the one-shot resize flag
			// apply here. showHtml calls JOptionPane directly and gets neither.
			HGBaseDialog.showMessageDialog(frame, html, infoTitle + " " + application, JOptionPane.PLAIN_MESSAGE);
		}

		catch (Exception e)
		{
			HGBaseLog.logError("Could not show about page: " + e.getMessage());
		}
	}
}
