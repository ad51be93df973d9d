package hgb.gui;

/**
 * Listener called by HGBaseFrame.actualizeText after a language change.
 */
public interface IActualizeTextListener
{
	/**
	 * Implementations reload their texts for the new language.
	 */
	public void actualizeText();
}
