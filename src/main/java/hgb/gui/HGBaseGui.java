package hgb.gui;

/**
 * 
 * interface for gui
 * all elements that should handle text format and application laf in a "general" way
 * can be actualized with "actualizeLaf()" and "actualizeText()"
 * 
 * 
 */
public interface HGBaseGui 
{
	/**
	 * Called to reapply texts after a language change.
	 */
	public void actualizeText();
	/**
	 * Called to redraw after the look and feel changes.
	 */
	public void actualizeLaf();

}
