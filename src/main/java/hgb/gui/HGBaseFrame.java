package hgb.gui;

import hgb.gui.menu.HGBaseMenu;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseLog;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseText;
import hgb.lib.HGBaseTools;
import hgb.lib.HGBaseVerify;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Printable;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 
 * Main window frame for an application. Consists of a menu bar,
 * a panel in the centern and a status bar.
 * 
 */
public class HGBaseFrame extends JFrame implements HGBaseGui
{
	private static final long serialVersionUID = 424781073L;

	public static final int PROGRESS_NORMAL = 0;
	public static final int PROGRESS_FINISHED = 2;
	public static final int PROGRESS_WAITING = 1;

	HGBaseMenu menu = null;
	
	private HGBasePanel panel = null;
	private HGBasePanel mainPanel = null;
	private HGBaseStatusBar statusBar = null;

	private File currentFile = null;
	
	private boolean changed = false;

	private static HGBaseFrame mainFrame;

	private List actualizeTextList;
	
	/**
	 * main frame will be set as initialized
	 * reads HGBaseSettings from xml-file
	 * reads HGBaseConfig from config-file
	 * creates a panel
	 * sets default title
	 * sets absolute size
	 * sets default location
	 * sets default look and feel
	 * 
	 */
	public HGBaseFrame(String settingsFile)
	{
		// The last frame constructed becomes the instance returned by getInstance(); later frames
		// replace earlier ones.
		mainFrame = this;
		
		// create a settings-object
		// initialize it with settings.xml
		int ret = HGBaseSettings.fromFile(settingsFile);
		// A nonzero result only prints a notice; construction goes on with whatever defaults the
		// settings supply.
		if (ret != 0)
			System.out.println("No settings file found or file is wrong!");
		HGBaseConfig.fromFile(); // initialize configuration-object
		if (!HGBaseConfig.existsKey("toolbar"))
			HGBaseConfig.set("toolbar", true); // the toolbar shows until switched off
		if (!HGBaseConfig.existsKey("logging"))
			HGBaseConfig.set("logging", true); // as getLogModeFromConfig, so the menu shows it
		HGBaseText.setLanguage(); // initialize language-object

		// Logging must be configured after the config file is read, since the mode comes from the
		// "logging" key.
		int logMode = getLogModeFromConfig();
		HGBaseLog.setLogMode(logMode);
		
		actualizeTextList = new ArrayList();
		
		getRootPane().setFocusable(false);
				
		// create a main panel
		Container cp = getContentPane();
		panel = new HGBasePanel(new BorderLayout());
		panel.setFocusable(false);
		panel.setBorder(null);
		cp.add(panel);

		// set the default title
		setTitle();
		
		// set the window icon
		ImageIcon img = HGBaseGuiTools.loadImage(HGBaseSettings.get("appIcon"));
		if (img != null)
			setIconImage(img.getImage());

		int width = HGBaseConfig.getInt("last_width");
		int height = HGBaseConfig.getInt("last_height");
		if (width == HGBaseTools.NO_VALUE)
			width = HGBaseSettings.getInt("standard_width");
		if (height == HGBaseTools.NO_VALUE)
			height = HGBaseSettings.getInt("standard_height");
		if (width == HGBaseTools.NO_VALUE)
			width = 600;
		if (height == HGBaseTools.NO_VALUE)
			height = 400;
		setSize(width, height);
		// A missing position puts the window at 0, 0; x and y default independently.
		int x = HGBaseTools.toInt(HGBaseConfig.get("last_x"));
		int y = HGBaseTools.toInt(HGBaseConfig.get("last_y"));
		if (x == HGBaseTools.NO_VALUE)
			x = 0;
		if (y == HGBaseTools.NO_VALUE)
			y = 0;
		setLocation(x, y);

		// A look and feel that cannot be applied is ignored and the current one stays.
		String laf = HGBaseSettings.getLaf(HGBaseConfig.get("laf"));
		if (laf != null)
		{
			try
			{
				UIManager.setLookAndFeel(laf);
				SwingUtilities.updateComponentTreeUI(this);
			}
			catch (Exception e)
			{
			};
		}
		
		// really do nothing (window listener will perform the closing)
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		// attach a window listener
		// perform onExit on close-event
		addWindowListener(
				new WindowAdapter()
				{
					// Closing goes through the menu's exit handling; with no menu set, the close
					// button does nothing.
					public void windowClosing(WindowEvent e)
					{
						if (menu != null)
							menu.onExit();
					}
				});
	}

	/**
	 * Logging is fully on (all bits set) unless the "logging" key exists and is false; only then
	 * is it 0.
	 */
	protected int getLogModeFromConfig()
	{
		int logMode = HGBaseLog.LOG_NONE;		
		if (HGBaseConfig.getBoolean("logging"))
			logMode = HGBaseLog.LOG_ALL;	
		else if (!HGBaseConfig.existsKey("logging"))
			logMode = HGBaseLog.LOG_ALL;	// default behaviour
		return logMode;
	}

	/**
	 * Demo entry point showing the expected setup order: frame, menu, panel, status bar.
	 */
	public static void main(String[] args)
	{
		// create a different main frame for application use
		HGBaseFrame mainFrame = new HGBaseFrame("/hgb/lib/xml/settings.xml");
		
		// create a different menu if needed
		mainFrame.setMenu(new HGBaseMenu(mainFrame));
		
		boolean verify = false;
		if (args.length > 0)
			verify = isVerifyParameter(args[0]);
		HGBasePanel p = createMyPanel(verify);

		// set the panel
		mainFrame.setPanel(p);
		
		// create a status bar
		int[] widths = new int[4];
		// Index 1 stays 0.
		widths[0] = 130;
		widths[2] = 70;
		widths[3] = 40;
		mainFrame.setStatusBar(new HGBaseStatusBar(widths));
		
		// set some status texts and a progress bar
		initStatusBar();
	}

	/**
	 * Accepts "/verify", "-verify" or "--verify" in any letter case; anything else is false.
	 */
	private static boolean isVerifyParameter(String value)
	{
		if (value.equalsIgnoreCase("/verify"))
			return true;
		if (value.equalsIgnoreCase("-verify"))
			return true;
		if (value.equalsIgnoreCase("--verify"))
			return true;
		return false;
	}

	private static HGBasePanel createMyPanel(boolean withVerify)
	{
		// create a panel like you want to
		HGBasePanel p = new HGBasePanel(new BorderLayout());
		
		// you can place it to other panels
		HGBasePanel m = new HGBasePanel(new FlowLayout());
		m.add(new JLabel("Remove this element by using setPanel(...)"));
		p.add(m, BorderLayout.NORTH);
		
		if (withVerify)
		{	
			HGBasePanel v = new HGBasePanel(new FlowLayout());
			final JTextField tfNumber = new EditTextField("<number>");
			tfNumber.setPreferredSize(new Dimension(100, HGBaseGuiTools.getFieldHeight()));
			v.add(tfNumber);
			final JTextField tfKey = new EditTextField("<verification key>");
			tfKey.setPreferredSize(new Dimension(150, HGBaseGuiTools.getFieldHeight()));
			v.add(tfKey);
			final JTextField tfAppKey = new EditTextField("<application key>");
			tfAppKey.setPreferredSize(new Dimension(150, HGBaseGuiTools.getFieldHeight()));
			v.add(tfAppKey);
			JButton btVerify = new JButton("Verify");
			btVerify.addActionListener(
				new ActionListener() 
				{
					public void actionPerformed(ActionEvent ev)
					{
						// The number is parsed with HGBaseTools.toInt, so text that is not a
						// number reaches the check as whatever that call returns.
						int number = HGBaseTools.toInt(tfNumber.getText());
						String key = tfKey.getText();
						String appKey = tfAppKey.getText();
						if (HGBaseVerify.verifyNumber(number, key, appKey))
							HGBaseDialog.printInfo("dlg.ok", getInstance());
						else
							HGBaseDialog.printError("dlg.error", getInstance());
					}
				});
			v.add(btVerify);
			p.add(v, BorderLayout.CENTER);
		}
		
		return p;
	}

	private static void initStatusBar()
	{
		// set the text in first panel (index 0 - left)
		getInstance().setStatusText(0, "ready");

		// set the text in second panel (index 1 - middle)
		// will be set into left panel
		getInstance().setStatusText("this is just a test");

		// create a progress bar
		ProgressPanel pnProgress = new ProgressPanel();	
		// replace the text in the panel at index 2 with progress bar
		JPanel pn2 = getInstance().getStatusPanel(2);
		// The label at index 2 is swapped for the progress bar; this needs a status bar with at
		// least three panels, otherwise getStatusPanel returns null here.
		pn2.remove(getInstance().getStatusLabel(2)); // remove label and
		pn2.add(pnProgress); // insert progress bar
		// set the progress bar to waiting state
		pnProgress.setState(HGBaseFrame.PROGRESS_WAITING);
	}

	/**
	 * 
	 * @return HGBaseFrame (the main frame)
	 */
	public static HGBaseFrame getInstance()
	{
		return mainFrame;
	}
	
	/**
	 * set a new menu and its toolbar
	 * @param HGBaseMenu (not null)
	 */
	public void setMenu(HGBaseMenu menu)
	{
		// A null menu fails at the getToolbar call below; the menu and its toolbar are added once
		// per call, so calling twice adds a second toolbar row.
		this.menu = menu;
		setJMenuBar(this.menu);

		JToolBar toolbar = this.menu.getToolbar();
		JPanel p = new JPanel(new BorderLayout());
		toolbar.setBorder(null);
		p.add(toolbar, BorderLayout.WEST);
		panel.add(p, BorderLayout.NORTH);
	}

	/**
	 * get the menu
	 * @return HGBaseMenu (if set, otherwise null)
	 */
	public HGBaseMenu getMenu()
	{
		return menu;
	}
	
	/**
	 * get the toolbar
	 * @return JToolBar (if set, otherwise null)
	 */
	public JToolBar getToolbar()
	{
		if (menu != null)
			return menu.getToolbar();
		return null;
	}
	
	/**
	 * remove an old panel, set a new one (updates the gui automatically)
	 * @param HGBasePanel (not null)
	 */
	public void setPanel(HGBasePanel p)
	{
		if (mainPanel != null)
			panel.remove(mainPanel); // remove old panel
		mainPanel = p;
		mainPanel.setFocusable(false);
		panel.add(mainPanel, BorderLayout.CENTER); // add a "real" panel
		// The frame first becomes visible here, so the saved window state (such as maximized) is
		// applied only after showing it.
		setVisible(true);	
		int state = HGBaseConfig.getInt("last_state");
		if (state != HGBaseTools.NO_VALUE)
			setExtendedState(state);
	}

	/**
	 * get the main panel
	 * @return HGBasePanel (if set, otherwise null)
	 */
	public HGBasePanel getPanel()
	{
		return mainPanel;
	}

	/** 
	 * remove an old status bar, set a new one (updates the gui automatically)
	 * @param HGBaseStatusBar (may be null)
	 */
	public void setStatusBar(HGBaseStatusBar s)
	{
		if (statusBar != null)
			panel.remove(statusBar);
		statusBar = s;
		if (statusBar != null)
			panel.add(statusBar, BorderLayout.SOUTH);
		// Called so the layout change shows without a manual revalidate.
		panel.updateUI();
	}

	/**
	 * get the status bar
	 * @return HGBaseStatusBar (if set, otherwise null)
	 */
	public HGBaseStatusBar getStatusBar()
	{
		return statusBar;
	}
	
	/**
	 * get the status panel at a specified index
	 * @param int index
	 * @return HGBasePanel (if status bar and panel at index exists, otherwise null)
	 */
	public HGBasePanel getStatusPanel(int index)
	{
		if (statusBar != null)
			return statusBar.getPanel(index);
		return null;
	}

	/**
	 * get the status panel label at a specified index
	 * @param int index
	 * @return JLabel (if status bar and panel at index exists, otherwise null)
	 */
	public JLabel getStatusLabel(int index)
	{
		if (statusBar != null)
			return statusBar.getLabel(index);
		return null;
	}

	/**
	 * sets the text in status bar, replaces text at specified index
	 * @param int index: to set the text (NOTE: paints only if index exists)
	 * @param String text to set
	 */
	public void setStatusText(int index, String text)
	{
		if (statusBar != null)
			statusBar.setText(index, text);
	}

	/**
	 * sets the text in status bar, replaces the last text
	 * @param String text to set
	 */
	public void setStatusText(String text)
	{
		if (statusBar != null)
			statusBar.setText(text);
	}

	/**
	 * set a progress state
	 * PROGRESS_NORMAL shows a normal progress bar
	 * PROGRESS_FINISHED shows a finished progress bar
	 * PROGRESS_WAITING shows a waiting progress bar
	 * 
	 * @param int state: progress state to set
	 */
	public void setStatusProgress(int state)
	{
		if (statusBar != null)
			statusBar.setProgressState(state);
	}
	
	/**
	 * changes all texts in all "editable" components
	 * you can select different language by changing language 
	 * within HGBaseText.setLanguage(...)
	 */
	public void actualizeText()
	{
		JMenuBar menu = getJMenuBar();
		if (menu instanceof HGBaseGui)
			((HGBaseGui)menu).actualizeText();
		for (int i=0; i<getComponentCount(); i++)
		{
			Component c = getComponent(i);
			if (c instanceof HGBaseGui)
				((HGBaseGui)c).actualizeText();
		}
		if (panel != null)
			panel.actualizeText();
		
		// Registered listeners run after the menu, frame components and main panel, in the order
		// they were added.
		Iterator it = actualizeTextList.iterator();
		while (it.hasNext())
		{
			IActualizeTextListener listener = (IActualizeTextListener)it.next();
			listener.actualizeText();
		}
	}
	
	/**
	 * sets a different look and feel
	 * @param String laf (representing a look and feel) 
	 */
	public void actualizeLaf(String laf)
	{
		try
		{
			UIManager.setLookAndFeel(laf);
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)
		{
		}
		// The components are refreshed even when the new look and feel failed to load.
		actualizeLaf();
	}

	/**
	 * update all "editable" components
	 */
	public void actualizeLaf()
	{
		JMenuBar m = getJMenuBar();
		if (m instanceof HGBaseGui)
			((HGBaseGui)m).actualizeLaf();
		for (int i=0; i<getComponentCount(); i++)
		{
			Component c = getComponent(i);
			if (c instanceof HGBaseGui)
				((HGBaseGui)c).actualizeLaf();
		}
		if (panel != null)
			panel.actualizeLaf();

		if (getMenu() != null)
			getMenu().setToolbarIcons();
	}
	
	public void setCursorDefault()
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	public void setCursorWait()
	{
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	public void setCursorMove()
	{
		setCursor(new Cursor(Cursor.MOVE_CURSOR));
	}
		
	/**
	 * sets title + currentFile's name
	 * you can edit this method within derived classes
	 */
	public void setTitle()
	{
		// Title forms: "App", "App - [name]", "App - [name<changed mark>]". An empty file name
		// shows the "unnamed" text, or no bracket at all when titleHideUnnamed is set. Without a
		// file, only the app name shows.
		StringBuffer title = new StringBuffer(HGBaseSettings.get("appName"));
		if (currentFile != null)
		{
			boolean hideUnnamed = HGBaseSettings.getBoolean("titleHideUnnamed");
			String fileName = currentFile.getName();
			if (fileName.length() > 0)
			{
				// A real file name always gets the closing bracket, whatever titleHideUnnamed
				// says.
				hideUnnamed = false;
				title.append(" - [");
				title.append(fileName);
			}
			else if (!hideUnnamed)
			{
				title.append(" - [");
				title.append(HGBaseText.getText("file.unnamed"));
			}
			if (isChanged())
			{
				String changed = HGBaseSettings.get("titleWasChanged");
				if (changed != null)
					title.append(changed);
			}
			if (!hideUnnamed)
				title.append(']');
		}
		setTitle(title.toString());
	}

	/**
	 * set a new file and a new change status
	 * call this method after file operations
	 * @param File file: set this file as current file
	 */
	public void setFile(File file)
	{
		// Passing null clears the file; setChanged then does nothing, so the old changed flag
		// stays but isChanged reports false.
		currentFile = file;
		setChanged(false);	// after loading a file there are no modifications
	}
	
	/**
	 * get a file
	 * call this method instead of storing files on your own
	 * @return File (if set, otherwise null)
	 */
	public File getFile()
	{
		return currentFile;
	}

	/**
	 * set a change state
	 * sets menu states
	 * @param boolean change: set this change as new change state
	 */
	public void setChanged(boolean change)
	{
		// Without a current file the call is ignored and menu states are not refreshed.
		if (getFile() != null) // set change only if a file exists
		{
			changed = change;
			if (menu != null) // in some cases menu is null
				menu.setFileMenuStates();
		}
	}
	
	/**
	 * check if current file was changed or not
	 * call this method before aborting operation (e.g. when loading a file)
	 * @return boolean ( false if nothing has been changed, otherwise true)
	 */
	public boolean isChanged()
	{
		if ((currentFile != null) && changed)
			return true;
		return false;
	}

	/**
	 * perform a new file operation here
	 * will be called from menu action handler
	 * call overwritten methods and perform your code
	 * return HGBaseResult.ABORT to inform actionHandler to abort a dialog (and operation)
	 * return HGBaseResult.NO_ERROR to inform actionHandler everything was OK
	 * @return int (regarding your result)
	 */
	public int onFileNew()
	{
		// Default hooks return 0 and do nothing; subclasses override them.
		return 0;
	}
	
	/**
	 * perform a close file operation here
	 * will be called before onFileNew()
	 * call overwritten methods and perform your code
	 * return HGBaseResult.ABORT (if you asked for saving, and nothing has been changed break abort is used too) to
	 * inform actionHandler to abort a dialog (and operation)
	 * return HGBaseResult.NO_ERROR to inform actionHandler everything was OK
	 * @return int (regarding your result)
	 */
	public int onFileClose()
	{
		return 0;
	}

	/**
	 * perform a save file operation here
	 * will be called from menu action handler
	 * call overwritten methods and perform your code
	 * return HGBaseResult.ABORT or HGBaseResult.ERROR to inform actionHandler to abort a dialog (and operation)
	 * return HGBaseResult.NO_ERROR to inform actionHandler everything was OK
	 * @param File file that has to be saved
	 * @return int (regarding your result)
	 */
	public int onFileSave(File file)
	{
		return 0;
	}
	
	/**
	 * perform an open file operation here
	 * will be called from menu action handler
	 * call overwritten methods and perform your code
	 * return HGBaseResult.ABORT or HGBaseResult.ERROR to inform actionHandler to abort a dialog (and operation)
	 * return HGBaseResult.NO_ERROR to inform actionHandler everything was OK
	 * @param File file that has to be opened
	 * @return int (regarding your result)
	 */
	public int onFileOpen(File file)
	{
		return 0;
	}

	/**
	 * perform a print operation here
	 * will be called from menu print menu entry
	 * return print provider (print elements) to print
	 * @return Printable (regarding your result)
	 */
	public Printable onFilePrint()
	{
		// null means there is nothing to print.
		return null;
	}

	public void addActualizeTextListener(IActualizeTextListener listener)
	{
		actualizeTextList.add(listener);
	}
	
	public void removeActualizeTextListener(IActualizeTextListener listener)
	{
		actualizeTextList.remove(listener);
	}
	
	protected boolean testCommandLineForFile(String[] args)
	{
		// Only the first argument is checked, as a path relative to the current directory; a
		// missing menu makes this throw.
		String fileName = (args.length > 0) ? args[0] : null;
		if (fileName != null)
			if (fileName.length() > 0)
			{
				File f = new File(HGBaseTools.getCurrentDir() + File.separator + fileName);
				if (f.exists())
					return getMenu().onFileOpen(f);
			}
		return false;
	}
}
