/*
 * Lets a file chooser show folders and files whose lower-cased name ends with a dot and one of the
 * stored extensions, and labels the filter with its description and that extension list.
 */
package hgb.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter by extensions; folders always pass.
 */
public class HGBaseFileFilter extends FileFilter
{
	private List extensions = new ArrayList();
	private String description = "";

	public void addExtension(String extension)
	{
		// Strips blanks, one leading "." or "*." and the case, so " *.TXT" is stored as "txt" and
		// then matches "Game.txt" in accept.
		extensions.add(extension.trim().replaceFirst("^\\*?\\.", "").toLowerCase());
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
			return true;
		String name = f.getName().toLowerCase();
		for (int i=0; i<extensions.size(); i++)
		{
			if (name.endsWith("." + extensions.get(i)))
				return true;
		}
		return false;
	}

	public String getDescription()
	{
		StringBuffer s = new StringBuffer(description).append(" (");
		for (int i=0; i<extensions.size(); i++)
			s.append(i > 0 ? ", " : "").append("*.").append(extensions.get(i));
		// With description "Games" and extensions txt and xml this gives "Games (*.txt, *.xml)";
		// with no extension it gives "Games ()".
		return s.append(')').toString();
	}
}
