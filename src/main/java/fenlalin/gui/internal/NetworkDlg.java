/*
 * Edits one network port in a dialog, prefilled from GameConfig, with a button that writes the
 * configured default port back into the field. The typed text is checked only in canLeave, which
 * allows any port from 1 to 65535 and otherwise shows an error and keeps the dialog open.
 */
package fenlalin.gui.internal;

import hgb.gui.HGBaseFrame;
import hgb.gui.HGBaseGuiTools;
import hgb.gui.HGBasePanel;
import hgb.gui.config.HGBaseConfigStateDialog;
import hgb.gui.config.HGBaseConfigTextField;
import hgb.lib.HGBaseText;
import hgb.lib.HGBaseTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import fenlalin.game.completed.GameConfig;

/**
 * Dialog for network configuration.
 *
 */
public class NetworkDlg extends HGBaseConfigStateDialog
{
    /**
     * Network port field.
     */
    private HGBaseConfigTextField tfPort;

    
    /**
     * Constructor.
     * @param mainFrame Main frame reference
     */
    public NetworkDlg(HGBaseFrame mainFrame)
    {
        // Every period in the title text is replaced by a space.
        super(mainFrame, HGBaseText.getText("settings.network").replace('.', ' '));
    }

    
    /**
     * Can dialog be left?.
     */
    protected boolean canLeave()
    {
    	// Clearing the message first makes an error from an earlier attempt disappear once the
    	// value is valid.
    	setMessage(null, MSG_INFO);
        
    	// Before createComponents has built the field, there is nothing to check and leaving is
    	// allowed.
    	if (tfPort != null)
        {
    		int port = HGBaseTools.toInt(tfPort.getValue());
            // Both 0 and 65536 fail here, while 1 and 65535 pass.
            if ((port < 1) || (port > 65535))
            {
            	setErrorMessage(HGBaseText.getText("err.networkport"));
                return false;
            }
        }
                
        return true;
    }
    
    /**
     * Creating components.
     * @param pnDialog Panel to add components to
     */
    protected void createComponents(HGBasePanel pnDialog)
    {
        // The config is final so that the anonymous reset listener below can read it.
        final GameConfig config = GameConfig.getInstance();
        
        // Append network configuration to dialog
    	JPanel pnNet = new JPanel(new GridLayout(1, 1));
    	JPanel pnPort = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnPort.add(new JLabel(HGBaseText.getText("dlg.networkport") + "    "));
        tfPort = new HGBaseConfigTextField("game.networkport");
        tfPort.setValue("" + config.getNetworkPort());
        tfPort.addCaretListener(this);
        tfPort.setPreferredSize(new Dimension(120, HGBaseGuiTools.getFieldHeight()));
        pnPort.add(tfPort);
        JButton btResetPort = new JButton(HGBaseText.getText("dlg.networkreset"));
        btResetPort.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent ev)
        	{
        		// The default port is only written as text here. It is checked like a typed value
        		// when the dialog is left.
        		tfPort.setValue("" + config.getNetworkDefaultPort());
        	}
        });
        pnPort.add(btResetPort);
        pnNet.add(pnPort);
        pnDialog.add(pnNet, BorderLayout.NORTH);
        pnDialog.add(new JLabel(" "), BorderLayout.CENTER);
    }
}
