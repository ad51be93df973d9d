/*
 * Contract for widgets that load, report and store one configuration option.
 */
package hgb.gui.config;

public interface HGBaseConfigItem 
{
	public String getOption ();

	public String getValue ();

	public void setValue (String value);

	public void saveOption ();
}
