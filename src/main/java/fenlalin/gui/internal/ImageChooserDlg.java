/*
 * Shows the given icons as a wrapping, horizontally scrolling list and lets the user pick one.
 * Until OK is pressed, the selection is read live from the list. okPressed then stores the chosen
 * image and its index in fields, and from then on getSelectedImage returns the stored image.
 * canLeave keeps the dialog open while no image is selected.
 */
package fenlalin.gui.internal;

import hgb.gui.HGBaseFrame;
import hgb.gui.HGBaseGuiTools;
import hgb.gui.HGBasePanel;
import hgb.gui.config.HGBaseConfigStateDialog;
import hgb.lib.HGBaseText;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;

import fenlalin.lib.ImageUtil;

/**
 * Dialog for image selection.
 *
 */
public class ImageChooserDlg extends HGBaseConfigStateDialog
{
    /**
     * List of images.
     */
    private ImageIcon[] imageList;
    /**
     * Selected image index.
     */
    private int selectedIndex;
    /**
     * Selected image.
     */
    private ImageIcon selectedImage;
    /**
     * List control.
     */
    private JList list;

    
    /**
     * Constructor.
     * @param mainFrame Main frame reference
     * @param imageList List of images
     */
    public ImageChooserDlg(HGBaseFrame mainFrame, ImageIcon[] imageList)
    {
        super(mainFrame, HGBaseText.getText("dlg.chooseimage"));
        // A null array is replaced by an empty one, so the length checks and the JList constructor
        // always get a real array.
        this.imageList = (imageList != null) ? imageList : new ImageIcon[0];
        selectedIndex = -1;
    }
    
    /**
     * Getting selected image.
     * @return Selected image or null
     */
    public ImageIcon getSelectedImage()
    {
    	// A stored image takes precedence. Otherwise the current list selection is used, and an
    	// index of -1 or one outside the array gives null, as it does before createComponents has
    	// built the list.
    	if ((selectedImage == null) && (list != null))
    	{
    		int index = list.getSelectedIndex();
    		if ((index >= 0) && (index < imageList.length))
    		    return imageList[index];
    	}
    	return selectedImage;
    }
    
    /**
     * Getting selected image index.
     * @return Selected image index or -1
     */
    public int getSelectedIndex()
    {
    	return selectedIndex;
    }
    

    /**
     * Can dialog be left?.
     */
    protected boolean canLeave()
    {
    	if (getSelectedImage() == null)
    		return false;
    	else
    	    return true;
    }
    
    /**
     * Creating components.
     * @param pnDialog Panel to add components to
     */
    protected void createComponents(HGBasePanel pnDialog)
    {
    	// Each cell is 20 pixels larger than the largest image in both directions, e.g. images up
    	// to 64 pixels high give 84-pixel cells.
    	int height = ImageUtil.getMaxImageHeight(imageList) + 20;
    	int width = ImageUtil.getMaxImageWidth(imageList) + 20; 
        list = new JList(imageList);
        list.setLayoutOrientation(JList.VERTICAL_WRAP);
        // With VERTICAL_WRAP, a row count of -1 lets the list fill as many rows as fit the
        // viewport height, so the icons wrap into columns.
        list.setVisibleRowCount(-1);
        list.setFixedCellHeight(height);
        list.setFixedCellWidth(width);
        list.setCellRenderer(new ListCellRenderer()
        {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// A new label is built for every cell. Only selected cells are made opaque, so the
				// select colour shows behind them and the others stay transparent.
				ImageIcon img = (ImageIcon)value;
				JLabel lbImg = new JLabel(img);
				if (isSelected)
				{
					lbImg.setBackground(HGBaseGuiTools.getSelectColor());
					lbImg.setOpaque(true);
				}
				return lbImg;
			}
        });
        list.addListSelectionListener(this);
        JScrollPane listScroller = new JScrollPane(list);
        listScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        // The height is one cell plus 18 pixels, leaving room for the always-shown horizontal
        // scroll bar, so one row of cells fits the view.
        listScroller.setPreferredSize(new Dimension(250, height + 18));
        pnDialog.add(listScroller);
    }

    /**
     * OK pressed.
     */
	protected void okPressed()
    {
		super.okPressed();
		// The list selection at this moment is copied into the fields, which later calls of
		// getSelectedImage and getSelectedIndex return.
		selectedImage = getSelectedImage();
    	selectedIndex = (list != null) ? list.getSelectedIndex() : -1;
    }
}
