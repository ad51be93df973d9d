package hgb.gui.menu;

import hgb.gui.HGBaseItem;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * Button to display menu entry in toolbar.
 */
public class HGBaseToolbarButton extends JButton implements HGBaseItem {
	private static final long serialVersionUID = 424781089L;
	
	/*
	 * Id of toolbar entry
	 */
	private String itemId;
	
	/**
	 * Constructor
	 * @param id Toolbar entry id
	 */
	public HGBaseToolbarButton(String id) {
		itemId = id;
		// Display without any border
		setPreferredSize(new Dimension(28, 28));
		setMaximumSize(new Dimension(28, 28));
		setContentAreaFilled(false);
		setBorderPainted(false);
		setFocusPainted(false);
	}
	
	/**
	 * Return toolbar entry id
	 * @return Id
	 */
	public String getId() {
		return itemId;
	}
}
