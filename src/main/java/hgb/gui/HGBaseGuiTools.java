/*
 * Static helpers that build preconfigured Swing widgets (range and array combo boxes, a snapping
 * slider, a filtered file chooser, a scroll pane), read look-and-feel colors and sizes, load icons
 * from the class path and make brightened copies of icons. The helpers share no state;
 * getBrighterImage is the only one that uses the nested pixel filter class.
 */
package hgb.gui;

import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseTools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JViewport;

public class HGBaseGuiTools 
{
	/**
	 * Scales each color channel of a pixel by a percentage while keeping alpha; percentages above
	 * 100 brighten, capped at 255 per channel.
	 */
	private static class HGBaseBrightImgFilter extends RGBImageFilter
	{
		int percent = 100;
		
		public HGBaseBrightImgFilter(int percent)
		{
			// The result depends only on the color, not on x or y, so an indexed image can be
			// filtered by converting its palette instead of every pixel.
			canFilterIndexColorModel = true;
			this.percent = percent;
		}
		
		public int filterRGB(int x, int y, int rgb)
		{
			int r = (rgb & 0xFF0000) >> 16;
			int g = (rgb & 0xFF00) >> 8;
			int b = rgb & 0xFF;
			// Example with percent 150: a channel of 100 becomes 150, while 200 gives 300 and is
			// clamped to 255.
			r = Math.min(255, (r * percent / 100));
			g = Math.min(255, (g * percent / 100));
			b = Math.min(255, (b * percent / 100));
			// The alpha byte is copied unchanged from the source pixel.
			return (rgb & 0xFF000000) + (r << 16) + (g << 8) + b;
		}
	}

	/**
	 * 
	 * @param min
	 * @param max
	 * @param diff
	 * @param width
	 * @param height
	 * @return cb
	 */
	public static JComboBox createRangeComboBox(int min, int max, int diff, int width, int height)
	{
		JComboBox cb = new JComboBox();
		// Reversed bounds are swapped, so (10, 0, 5) lists 0, 5, 10 just like (0, 10, 5).
		if (max < min)
		{
			int help = max;
			max = min;
			min = help;
		}
		// The upper bound appears only if it lies on the step grid: (0, 10, 3) yields 0, 3, 6, 9.
		for (int i=min; i<=max; i+=diff)
			cb.addItem(new Integer(i));
		cb.setPreferredSize(new Dimension(width, height));
		return cb;
	}

	public static JComboBox createArrayComboBox(Object[] list, int width, int height)
	{
		JComboBox cb = new JComboBox();
		// A null array gives an empty combo box, and null entries are skipped.
		for (int i=0; (list != null) && (i<list.length); i++)
		{
			if (list[i] != null)
				cb.addItem(list[i]);
		}
		cb.setPreferredSize(new Dimension(width, height));
		return cb;
	}
	
	/**
	 * 
	 * @param min
	 * @param max
	 * @param diff
	 * @param width
	 * @param height
	 * @return slider
	 */
	public static JSlider createRangeSlider(int min, int max, int diff, int width, int height)
	{
		// The slider starts at min; snapping keeps its values on the minor tick marks spaced diff
		// apart.
		JSlider slider = new JSlider(min, max, min);
		slider.setMinorTickSpacing(diff);
		slider.setSnapToTicks(true);
		slider.setPaintLabels(true);
		slider.setPaintTicks(true);
		slider.setPreferredSize(new Dimension(width, height));
		return slider;
	}

	/**
	 * 
	 * @param description
	 * @param extensions
	 * @param path
	 * @return fc
	 */
	public static JFileChooser createFileChooser(String description, String extensions,String path)
	{
		JFileChooser fc = new JFileChooser();

		if (extensions != null) 
		{
			HGBaseFileFilter filter = new HGBaseFileFilter();	
			// Extensions are separated by semicolons, so "txt;xml" adds two; the description is
			// applied only when extensions are given.
			StringTokenizer st = new StringTokenizer(extensions,";");
			while (st.hasMoreTokens())
			{
				String t = st.nextToken();
				filter.addExtension(t);	
			}
			if (description != null)
				filter.setDescription(description);
			fc.setFileFilter(filter);
		}
		
		// The start folder is the current directory, plus path as a subfolder when path is
		// non-empty; if that folder does not exist the chooser keeps its own default.
		String setDir = HGBaseTools.getCurrentDir() + File.separator;
		if ((path != null) && (path.length() > 0))
			setDir += path + File.separator;
		File startDir = new File(setDir);
		if (startDir.exists())
			fc.setCurrentDirectory(startDir);
		return fc;
	}
	
	public static void setFontBold(JComponent field)
	{
		Font tfFont = field.getFont();
		tfFont = tfFont.deriveFont(Font.BOLD);
		field.setFont(tfFont);
	}
	
	public static Color getBackgroundColor()
	{
		// Colors are read from newly created components so they reflect the look and feel
		// installed at the time of the call.
		return new JPanel().getBackground();
	}
	
	public static Color getBackgroundColorDarker()
	{
		Color back = getBackgroundColor();
		// Each channel is lowered by 5 from the panel background.
		return new Color(back.getRed() - 5, back.getGreen() - 5, back.getBlue() - 5);
	}

	public static Color getFieldBackgroundColor()
	{
		return new JTextField("").getBackground();
	}
	
	public static Color getSelectColor()
	{
		return new JTextField("").getSelectionColor();
	}
	
	public static Color getSelectTextColor()
	{
		return new JTextField("").getSelectedTextColor();
	}
	
	public static int getFieldHeight()
	{
		int h = HGBaseTools.toInt(HGBaseSettings.get("fieldHeight"));
		// Falls back to 18 pixels when the fieldHeight setting yields NO_VALUE.
		if (h == HGBaseTools.NO_VALUE)
			return 18;
		return h;
	}
	
	public static Color getForegroundColor(boolean label)
	{
		if (label)
			return (new JLabel("")).getForeground();
		return (new JTextField("")).getForeground();
	}
	
	public static ImageIcon loadImage(String file)
	{
		if (file != null)
		{	
			// The resource is resolved through HGBaseGuiTools' class, so the path should be absolute
			// (starting with '/').
			URL url = HGBaseGuiTools.class.getResource(file); // String.class sees only java.base since Java 9
			if (url != null)
			{	
				ImageIcon img = new ImageIcon(url);
				// A height of -1 means the image could not be loaded, which is reported as null
				// just like a missing resource.
				if (img.getIconHeight() == -1)
					return null;
				return img;
			}	
		}
		return null;
	}
	
	public static JScrollPane createScrollPane(JComponent component, int w, int h, boolean alwaysShowScrollbars)
	{
		JScrollPane scroller = new JScrollPane();		
		if (alwaysShowScrollbars)
		{
			scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		}
		else
		{	
			scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		}
		// Each scroll unit moves 50 pixels in both directions.
		scroller.getHorizontalScrollBar().setUnitIncrement(50);
		scroller.getVerticalScrollBar().setUnitIncrement(50);
		JViewport vp = scroller.getViewport();
		// The preferred size is set on the viewport, so w and h size the visible area rather than
		// the wrapped component.
		vp.setPreferredSize(new Dimension(w,h));
		vp.add(component);
		return scroller;
	}

	public static ImageIcon getBrighterImage(Component imgComp, ImageIcon img)
	{
		if (img != null)
		{	
			ImageProducer imgProd = img.getImage().getSource();
			// The icon's pixels pass through the filter at 150 percent and imgComp creates the
			// resulting image; a null icon gives null.
			ImageFilter imgFilter = new HGBaseBrightImgFilter(150);
			Image brightImg = imgComp.createImage(new FilteredImageSource(imgProd, imgFilter));
			return new ImageIcon(brightImg);
		}
		return null;
	}
}
