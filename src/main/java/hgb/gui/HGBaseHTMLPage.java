/*
 * Read-only, transparent editor pane that shows an HTML page loaded from a URL or given as markup
 * text. Activating a link copies its address to the system clipboard and passes it to
 * BrowserLauncher to open. showDocument separately asks the JNLP BasicService, found by
 * reflection, to display a URL.
 */
package hgb.gui;

import hgb.lib.internal.BrowserLauncher;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Editor-Frame for HTML-pages
 * 
 */
public class HGBaseHTMLPage extends JEditorPane 
{
	private static final long serialVersionUID = 424781074L;
	
    public HGBaseHTMLPage(URL url) throws IOException
    { 
    	super(url); 
    	init();
    }

    public HGBaseHTMLPage(String doc)
    {
        super("text/html",doc);
        init();
    }
    
    private void init()
    {
    	addHyperlinkListener(
        	new HyperlinkListener()
    		{
    			public void hyperlinkUpdate(HyperlinkEvent ev)
    			{ 
    				// Only activation (a click) reacts; entering or leaving a link is ignored.
    				if (ev.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    				{
    					if (ev instanceof HyperlinkEvent)
    					{
    						Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    						cb.setContents(new StringSelection(
        							ev.getURL().toString()), 
        							new ClipboardOwner() {
        								// Nothing needs to happen when another program takes over
        								// the clipboard.
        								public void lostOwnership(Clipboard clipboard, Transferable contents) {}
        							}
        					);
        					BrowserLauncher.openURL(ev.getURL().toString());
    					}
    				}
    			}
    		} 		  
    	);
    	// JEditorPane fires hyperlink events only while not editable, and not being opaque lets
    	// the parent's background show through.
    	setEditable(false);
    	setOpaque(false);
    }
    
    public static boolean showDocument(URL url)
    {
    	try
    	{
    		// Reflection keeps the JNLP classes out of compile-time dependencies; when they or the
    		// service are unavailable, the resulting exception makes the method return false.
    		Class serviceManagerClass = Class.forName("javax.jnlp.ServiceManager");
    		Method lookupMethod = serviceManagerClass.getMethod("lookup", new Class[] { String.class });
    		Object basicServiceObject = lookupMethod.invoke(null, "javax.jnlp.BasicService");
    		Class basicServiceClass = Class.forName("javax.jnlp.BasicService");
    		Method method = basicServiceClass.getMethod("showDocument", new Class[] { URL.class });
    		Boolean resultBoolean = (Boolean) method.invoke(basicServiceObject, new Object[] { url });
    		return resultBoolean.booleanValue();
    	}
    	catch (Exception ex)
        { 
    		return false;
    	}
    }
}
