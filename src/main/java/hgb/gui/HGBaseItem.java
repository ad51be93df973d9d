package hgb.gui;

/**
 * 
 * Basic interface for a gui-item
 *
 */
public interface HGBaseItem
{
	/**
	 * Identifier of the item.
	 */
	public String getId();
}
