/*
 * Builds a Swing menu bar and a matching toolbar from the XML layout named by the 'fileMenu'
 * setting, and routes their actions to file, edit, language, look-and-feel and settings handling.
 * The constructor runs buildMenu, then buildToolbar, which looks up the menu items it mirrors,
 * then buildImages, which decorates both. It then sets texts, file states and the recent-file
 * submenu. Components are shared through id-keyed maps (menuItems, toolbarItems, imageItems),
 * while configItems keeps option-bound controls that share an id in sync. The file commands other
 * than print call int-returning hooks on HGBaseFrame: a negative result means failure, a positive
 * one an info message, and zero silent success.
 */
package hgb.gui.menu;

import hgb.gui.HGBaseAboutDlg;
import hgb.gui.HGBaseDialog;
import hgb.gui.HGBaseFrame;
import hgb.gui.HGBaseGui;
import hgb.gui.HGBaseGuiTools;
import hgb.gui.HGBaseItem;
import hgb.gui.config.HGBaseConfigCheckBox;
import hgb.gui.config.HGBaseConfigComboBox;
import hgb.gui.config.HGBaseConfigItem;
import hgb.gui.config.HGBaseConfigMenuCheckBox;
import hgb.gui.config.HGBaseConfigRadioGroup;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseLog;
import hgb.lib.HGBaseSettings;
import hgb.lib.HGBaseText;
import hgb.lib.HGBaseTools;
import hgb.lib.xml.ChildNodeIterator;
import hgb.lib.xml.HGBaseXMLTools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Basismenue fuer eine Swing-Anwendung
 */
public class HGBaseMenu extends JMenuBar implements HGBaseGui, ActionListener {
	
	private static final long serialVersionUID=424781084L;
	/**
	 * Prefix of the recent-file ids; calculateFileRecentId appends '.' and a 1-based index, and
	 * onFileOpenRecent strips it again.
	 */
	private static final String MENU_FILE_RECENT="file.recent";
	/**
	 * Value of a menu's 'type' attribute that fills the submenu with one radio button per look and
	 * feel instead of reading child nodes; also used as the config option of that radio group.
	 */
	private static final String LAF_MENU="laf";
	
	private HGBaseFrame frame;
	/**
	 * menuItems maps id to menu component; menuIndex maps a component to the Integer group key of
	 * its sibling level; mnemonicList maps a group key to the letters already used in it;
	 * imageItems maps id to ImageIcon.
	 */
	private Map menuItems, menuIndex, mnemonicList, imageItems;
	/**
	 * Option-bound controls, menu and toolbar alike; actionPerformed copies a changed value to
	 * every entry with the same id, and saveOptions writes them all.
	 */
	private List configItems;
	private JToolBar toolbar=new JToolBar();
	private Map toolbarItems;
	/**
	 * True while the last thing added to the toolbar is a separator, so buildToolbar adds a
	 * closing separator only when one is missing.
	 */
	private boolean toolbarEndsWithSeparator;
	/**
	 * Counter behind getNextMenuKey; each sibling level gets its own key so mnemonics are unique
	 * per level.
	 */
	private int menuKey=0;
	/**
	 * Directory remembered after a successful open or save-as, used as the start directory of the
	 * next file chooser.
	 */
	private File currentDir;
	
	private HGBaseSubMenu recentFileMenu;
	/**
	 * Default size of the recent list; the 'fileRecentList' setting replaces it when it is 0 or
	 * more, and 0 turns off adding files to the list.
	 */
	private int maxRecentFiles=4;
	private List recentFileList;
	
	/**
	 * Konstruktor fuer ein Menue
	 * ueber den Konfigurations-Eintrag 'fileMenu' wird die Menuestruktur
	 * definiert
	 * @param frame Hauptfenster
	 */
	public HGBaseMenu(HGBaseFrame frame) {
		// The order below matters: the toolbar needs menuItems filled by buildMenu, icons need
		// both, and the recent submenu is only created inside buildMenu.
		super();
		this.frame=frame;
		menuItems=new HashMap();
		menuIndex=new HashMap();
		toolbarItems=new HashMap();
		imageItems=new HashMap();
		configItems=new ArrayList();
		
		initRecentFileList();
		
		toolbar.setBorderPainted(false);
		toolbar.setFocusable(false);
		
		Element root=HGBaseXMLTools.readXML(HGBaseSettings.get("fileMenu"));
		buildMenu(root);
		buildToolbar(root);
		buildImages(root);
		actualizeText();
		setFileMenuStates();
		setRecentFileMenuList();
	}
	
	private void initRecentFileList() {
		// A setting below 0 keeps the default of 4.
		int length=HGBaseSettings.getInt("fileRecentList");
		if (length>=0) maxRecentFiles=length;
		
		recentFileList=new ArrayList(maxRecentFiles);
		boolean found=true;
		// Reads the keys file.recent.1 up to file.recent.N in order and keeps only non-empty
		// names.
		for (int i=1;found && i<=maxRecentFiles;i++) {
			
			String recentFileId=calculateFileRecentId(i);
			String fileName=HGBaseConfig.get(recentFileId);
			if (fileName!=null && fileName.length()>0) {
				// A name seen again under a later key is dropped from the list and its key is
				// removed from the config, so saved entries stay unique.
				if (!recentFileList.contains(fileName)) {
					recentFileList.add(fileName);
				} else {
					HGBaseConfig.remove(recentFileId);
				}
				found=true;
			}
			
		}
		
	}
	
	private void setRecentFileMenuList() {
		// Does nothing when the layout has no 'file.recent' item, because then buildMenu never
		// creates the submenu.
		if (recentFileMenu!=null) {
			// The submenu is rebuilt from scratch each time, so ids and numbers always match the
			// current list position used by onFileOpenRecent.
			recentFileMenu.removeAll();
			int i=1;
			for (Iterator it=recentFileList.iterator(); it.hasNext(); ) {
				String fileName=(String)it.next();
				
				HGBaseMenuItem m=new HGBaseMenuItem(calculateFileRecentId(i));
				m.setText(i+": "+HGBaseTools.shortenFileName(fileName));
				// For i=1 this gives VK_0+1, the key code of '1', so entries can be chosen by
				// their digit.
				m.setMnemonic(KeyEvent.VK_0+i);
				m.addActionListener(this);
				recentFileMenu.add(m);
				i++;
			}
		}
	}
	
	private void addRecentFileToMenu(File f) {
		if (maxRecentFiles>0) {
			String fileName=f.toString();
			// A file already in the list is neither added again nor moved; otherwise it goes to
			// the front.
			if (!recentFileList.contains(fileName)) {
				// When full, the oldest (last) entry is dropped first: with a maximum of 4,
				// [a,b,c,d] plus e becomes [e,a,b,c].
				if (recentFileList.size()==maxRecentFiles)
					recentFileList.remove(maxRecentFiles-1);
				recentFileList.add(0,fileName);
				setRecentFileMenuList();
			}
		}
	}
	
	/**
	 * Liefert Hauptfenster
	 * @return Hauptfenster
	 */
	public HGBaseFrame getMainFrame() {
		return frame;
	}
	
	/**
	 * Methode fuer die Behandlung des Exit-Menueeintrags (File->Exit)
	 */
	public void onExit() {
		// If closing is refused, for example by cancelling the save prompt, the config is not
		// written and the program keeps running.
		if (onFileClose()) {
			writeConfigToFile();
			exitApplication();
		}
	}
	
	/**
	 * Beendet das ganze Programm. Kann ueberladen werden.
	 */
	protected void exitApplication() {
		// Protected so a subclass can end the application differently; onExit reaches it only
		// after a successful close and config write.
		System.exit(0);
	}
	
	/**
	 * Sichert Konfiguration aktuelle GUI-Werte in Konfigurationsdatei
	 */
	public void writeConfigToFile() {
		Dimension	screen=Toolkit.getDefaultToolkit().getScreenSize();
		Container	c=getTopLevelAncestor();
		// The window state is always stored, but size and position are stored only for a
		// non-maximized window that is smaller than the screen in both directions, so a
		// full-screen size never overwrites the last normal bounds.
		int state=getMainFrame().getExtendedState();
		HGBaseConfig.set("last_state", state);
		if(c.getWidth()<screen.getWidth() &&
				c.getHeight()<screen.getHeight() &&
				state!=JFrame.MAXIMIZED_BOTH) {
			HGBaseConfig.set("last_width", c.getWidth());
			HGBaseConfig.set("last_height", c.getHeight());
			HGBaseConfig.set("last_x", (int)c.getLocation().getX());
			HGBaseConfig.set("last_y", (int)c.getLocation().getY());
		}

		// Option values and the recent list are put into the config first so the following file
		// write includes them.
		saveOptions();
		saveRecentList();
		
		// The config is written to disk only when a 'fileConfig' setting exists; an error code
		// other than NO_VALUE is shown in a dialog.
		if (HGBaseSettings.get("fileConfig")!=null) {
			int err;
			if ((err=HGBaseConfig.toFile())!=0) 
				if (err!=HGBaseTools.NO_VALUE)
					HGBaseDialog.printError(err, frame);
		}
	}
	
	/**
	 * Aktualisiert die Menuetexte
	 */
	public void actualizeText() {
		// A fresh map is made so that, after a language change, mnemonics are chosen again from
		// the new texts instead of clashing with letters of the old ones.
		mnemonicList=new HashMap();
		Object[] keys=menuItems.keySet().toArray();
		for (int i=0; i<keys.length; i++) {
			String k=(String)keys[i];
			Object m=menuItems.get(k);
			// Submenus, items and radio buttons are JMenuItems and get translated text plus a
			// mnemonic; separators and the combobox entry get neither.
			if (m instanceof JMenuItem) {
				((JMenuItem)m).setText(HGBaseText.getText(k));
				setMenuMnemonic((JMenuItem)m);
			}
			// Toolbar entries share the menu ids, so the same text key is used: as label for
			// toolbar checkboxes and as tooltip for every toolbar component.
			Object t=toolbarItems.get(k);
			if (t instanceof HGBaseConfigCheckBox)
				((HGBaseConfigCheckBox)t).setText(HGBaseText.getText(k));
			if (t instanceof JComponent) {
				((JComponent)t).setToolTipText(HGBaseText.getText(k));
			}
		}
	}
	
	/**
	 * Aktualisiert das Look and Feel
	 */
	public void actualizeLaf() {
		try {
			// Swallows every exception, so a failing repaint or icon update leaves the menu as it
			// was without any message.
			SwingUtilities.updateComponentTreeUI(this);
			// Icons are applied again after the component tree is updated with the new look and
			// feel.
			if (HGBaseConfig.getBoolean("menuicons")) setMenuIcons();
			setToolbarIcons();
		} catch (Exception e) {}
	}
	
	private void setMenuMnemonic(JMenuItem menu) {
		// Items without a group key, such as recent-file entries, get no mnemonic here.
		Object o=menuIndex.get(menu);
		if (o instanceof Integer) {
			Integer key=(Integer)o;
			ArrayList al=(ArrayList)mnemonicList.get(key);
			if (al==null) {
				al=new ArrayList();
				mnemonicList.put(key,al);
			}

			String name=menu.getText().toUpperCase();

			// Picks the first character of the upper-cased text not yet used in the group; with
			// 'Open' and 'Options' in one group, the first one handled gets 'O' and the other 'P'.
			// Which item comes first depends on the HashMap order in actualizeText.
			for (int i=0; i<name.length(); i++) {
				char ch=name.charAt(i);
				if (!al.contains(String.valueOf(ch))) {
					menu.setMnemonic(ch);
					al.add(String.valueOf(ch));
					break;
				}
			}
		}
	}
	
	/**
	 * Initialisiert Menue- und Toolbar-Eintraege	
	 */
	public void setFileMenuStates() {
		// Without a frame nothing changes, not even the title.
		if (frame!=null) {
			Object menuClose=menuItems.get("file.close");
			Object menuSave=menuItems.get("file.save");
			Object menuSaveAs=menuItems.get("file.saveas");
			Object menuPrint=menuItems.get("file.print");

			Object toolbarClose=toolbarItems.get("file.close");
			Object toolbarSave=toolbarItems.get("file.save");
			Object toolbarSaveAs=toolbarItems.get("file.saveas");
			Object toolbarPrint=toolbarItems.get("file.print");

			// Without a loaded file, close, save, save-as and print are disabled in both the menu
			// and the toolbar.
			if (frame.getFile()==null)
			{
				if (menuClose instanceof Component)
					((Component)menuClose).setEnabled(false);
				if (menuSave instanceof Component)
					((Component)menuSave).setEnabled(false);
				if (menuSaveAs instanceof Component)
					((Component)menuSaveAs).setEnabled(false);

				if (toolbarClose instanceof Component)
					((Component)toolbarClose).setEnabled(false);
				if (toolbarSave instanceof Component)
					((Component)toolbarSave).setEnabled(false);
				if (toolbarSaveAs instanceof Component)
					((Component)toolbarSaveAs).setEnabled(false);
				if (toolbarPrint instanceof Component)
					((Component)toolbarPrint).setEnabled(false);

				if (menuPrint instanceof Component)
					((Component)menuPrint).setEnabled(false);
			}
			else
			{
				// With a file loaded, close, save-as and print are enabled, while save depends on
				// whether the document has unsaved changes.
				if (menuClose instanceof Component)
					((Component)menuClose).setEnabled(true);
				if (menuSaveAs instanceof Component)
					((Component)menuSaveAs).setEnabled(true);

				if (toolbarClose instanceof Component)
					((Component)toolbarClose).setEnabled(true);
				if (toolbarSaveAs instanceof Component)
					((Component)toolbarSaveAs).setEnabled(true);
				if (toolbarPrint instanceof Component)
					((Component)toolbarPrint).setEnabled(true);
				if (menuPrint instanceof Component)
					((Component)menuPrint).setEnabled(true);

				if (frame.isChanged())
				{//Enable Save Button and Menu.
					if (menuSave instanceof Component)
						((Component)menuSave).setEnabled(true);
					if (toolbarSave instanceof Component)
						((Component)toolbarSave).setEnabled(true);
				}
				else
				{//Disable Save Button and Menu.
					if (menuSave instanceof Component)
						((Component)menuSave).setEnabled(false);
					if (toolbarSave instanceof Component)
						((Component)toolbarSave).setEnabled(false);
				}
			}
			// The title is refreshed here because every file command ends in this method through
			// onAction.
			frame.setTitle();
		}
	}
	
	/**
	 * Liefert konkreten Menueeintrag
	 * @param id Id des Menueintrags
	 * @return Menueeintrag
	 */
	public JComponent getMenuItem(String id) {
		Object o=menuItems.get(id);
		if (o instanceof JComponent) {
			// Returns null both for an unknown id and for an entry that is not a JComponent.
			return (JComponent)o;
		}
		return null;
	}
	
	/**
	 * Liefert ein Array aller Menue-Ids
	 * @return Array der Menue-Ids
	 */
	public Object[] getMenuItemIds() {
		return menuItems.keySet().toArray();
	}
	
	/**
	 * Setzt einen Menueeintrag an- oder ausschalte
	 * @param id Id des Menueintrags
	 * @param enable true, wenn Eintrag gesetzt werden soll
	 */
	public void setItemEnabled(String id, boolean enable) {
		Object m=menuItems.get(id);
		// Changes the menu entry and the toolbar entry with the same id together; either may be
		// missing.
		if (m instanceof JMenuItem) ((JMenuItem)m).setEnabled(enable);
		Object t=toolbarItems.get(id);
		if (t instanceof JComponent) ((JComponent)t).setEnabled(enable);
	}
	
	/**
	 * Fuegt ein Config-Item der Liste der Konfigurationseintraege hinzu
	 * @param item Config-Item
	 */
	public void addConfigItem(HGBaseConfigItem item) {
		// Registered items are kept in sync by actionPerformed and saved by saveOptions.
		if (configItems!=null) configItems.add(item);
	}
	
	/**
	 * Empfaengt Id einer Aktion
	 * @param id Id
	 * @param e ActionEvent
	 */
	public void onAction(String id, ActionEvent e) {

			// Dispatches on the id: exact matches for the file commands, prefix matches for recent
			// files and the edit, language, look-and-feel and settings groups.
			if (id.equals("file.exit")) {
				onExit();
			} else if (id.equals("file.new"))
				onFileNew();
			else if (id.equals("file.open"))
				onFileOpen();
			else if (id.startsWith(MENU_FILE_RECENT))
				onFileOpenRecent(id);
			else if (id.equals("file.close"))
				onFileClose();
			else if (id.equals("file.save"))
				onFileSave();
			else if (id.equals("file.saveas"))
				onFileSaveAs();
			else if (id.equals("file.print"))
				onFilePrint();

			else if (id.startsWith("edit."))
			{
				// Edit commands act only on the text component that has focus in the frame; with
				// any other focus owner they do nothing.
				Object o=frame.getFocusOwner();
				if (o instanceof JTextComponent)
				{
					JTextComponent t=(JTextComponent)o;
					if (id.equals("edit.cut"))
						t.cut();
					else if (id.equals("edit.copy"))
						t.copy();
					else if (id.equals("edit.paste"))
						t.paste();
					else if (id.equals("edit.selectall")) {
						String txt=t.getText();
						if (txt!=null) {
							t.setSelectionStart(0);
							t.setSelectionEnd(txt.length());
						}
					}
				}
			} else if (id.startsWith("lan.")) {
				// The new language is taken from the config, not from the id; the language radio
				// group was already saved by actionPerformed before this call.
				HGBaseText.setLanguage();
				getMainFrame().actualizeText();
			} else if (id.startsWith("laf.")) {
				String laf=HGBaseSettings.getLaf(id);
				if (laf!=null) getMainFrame().actualizeLaf(laf);
			} else if (id.startsWith("settings.menuicons")) {
				// Reads the checkbox state from the config, which works because actionPerformed
				// saves all options before calling onAction.
				boolean menuIcons=HGBaseConfig.getBoolean("menuicons");
				if (menuIcons) setMenuIcons(); else removeMenuIcons();

			} else if (id.equals("settings.toolbar")) {
				boolean showToolbar=HGBaseConfig.getBoolean("toolbar");
				if (toolbar!=null) toolbar.setVisible(showToolbar);

			} else if (id.equals("settings.logging")) {
				// Turning the option on logs everything, turning it off logs nothing.
				int logMode=(HGBaseConfig.getBoolean("logging")) ? HGBaseLog.LOG_ALL : HGBaseLog.LOG_NONE;
				HGBaseLog.setLogMode(logMode);

			} else if (id.equals("help.about")) {
			HGBaseAboutDlg.show(getMainFrame());
			}

			// Runs after every action, so enabled states and title follow the outcome of the
			// command just handled.
			setFileMenuStates();

		 
	}
	
	/**
	 * Empfaengt Action-Ereignisse
	 * @param e Action-Event
	 */
	public void actionPerformed(ActionEvent e) {
		Object o=e.getSource();
		// Only a component that is both a config item and an HGBaseItem can be matched by id to
		// its twin controls.
		if (o instanceof HGBaseConfigItem) {
			if (o instanceof HGBaseItem) {
				HGBaseConfigItem ci=(HGBaseConfigItem)o;
				HGBaseItem bi=(HGBaseItem)o;
				String value=ci.getValue();
				// Copies the new value to every other registered control with the same id, for
				// example from a menu checkbox to its toolbar checkbox, so both show the same
				// state.
				for (int i=0; i<configItems.size(); i++) {
					Object otherObj=configItems.get(i);
					if (otherObj instanceof HGBaseConfigItem) {
						if (otherObj instanceof HGBaseItem) {
							HGBaseConfigItem otherCi=(HGBaseConfigItem)otherObj;
							HGBaseItem otherBi=(HGBaseItem)otherObj;
							if (otherBi.getId().equals(bi.getId())) otherCi.setValue(value);
						}
					}
				}
			}
		}
		// Options are saved before the action is dispatched, so the handlers in onAction read the
		// new value from the config.
		if (o instanceof HGBaseConfigItem ||
		        o instanceof HGBaseMenuRadioButton) {
			saveOptions();
		}
		if (o instanceof HGBaseItem) {
			HGBaseItem bi=(HGBaseItem)o;
			onAction(bi.getId(), e);
		}
	}
	
	private void buildMenu(Element root) {
		if (root!=null) {

			// Each node yielded for 'menuconfig' is added under a new group key, keeping top-level
			// mnemonics unique among themselves.
			ChildNodeIterator.run(new ChildNodeIterator(root, "menuconfig", null) {
				public void performNode(Node node, int index, Object obj) {
					addMenuElements(HGBaseMenu.this,node,getNextMenuKey());
				}
			});
		}
	}
	
	/**
	 * Handles only 'menu' nodes that have an id: the submenu gets the caller's group key, and its
	 * children get a new key of their own.
	 */
	private void addMenuElements(final JComponent menu, Node start, final int menuKey) {
		if (start!=null) {
			if (start.getNodeName().equals("menu")) {
				HGBaseSubMenu subMenu;

				String id=HGBaseXMLTools.getAttributeValue(start, "id");
				String menuType=HGBaseXMLTools.getAttributeValue(start, "type");
				if (id!=null && id.length()>0)  {
					subMenu=new HGBaseSubMenu(id);
					subMenu.setFocusable(false);
					menuItems.put(id, subMenu);
					menuIndex.put(subMenu, new Integer(menuKey));

					final int nextMenuKey=getNextMenuKey();

					menu.add(subMenu);
					subMenu.addActionListener(this);

					// For a look-and-feel menu the ids are generated, one per entry in
					// HGBaseSettings.lafInfo: three entries give 'laf.0;laf.1;laf.2'.
					if (LAF_MENU.equals(menuType)) {
						StringBuffer lafOptions=new StringBuffer();
						for (int i=0; i<HGBaseSettings.lafInfo.length; i++) {
							if (i>0) lafOptions.append(';');
							lafOptions.append("laf.").append(i);
						}
						buildRadioGroup(subMenu,lafOptions.toString(),LAF_MENU);
					} else {
						ChildNodeIterator.run(new ChildNodeIterator(start, "menu", null) {
							public void performNode(Node node, int index, Object obj) {
								if (node.getNodeName().equals("menu")) {
									addMenuElements(subMenu,node,nextMenuKey);
								} else if (node.getNodeName().equals("item")) {
									String id=HGBaseXMLTools.getAttributeValue(node, "id");
									String option=HGBaseXMLTools.getAttributeValue(node, "option");
									String type=HGBaseXMLTools.getAttributeValue(node, "type");
									String values=HGBaseXMLTools.getAttributeValue(node, "values");

									// An item without id, or with an id but no type, becomes a
									// separator; only a separator with an id is registered, so it
									// can be disabled or mirrored in the toolbar.
									if (id==null || id.length()==0 || (id.length()>0 && (type==null ||
											type.length()==0))) {
										if (subMenu instanceof JMenu) {
											JSeparator	s;
											boolean hasId=id!=null && id.length()>0;
											s=(hasId) ? new HGBaseSeparator(id) : new JSeparator();
											subMenu.add(s);
											if (hasId) menuItems.put(id,s);
										}

									} else if (id!=null && id.length()>0 &&
									        type!=null && type.length()>0) {
										// For 'radio' the id holds several ids separated by ';'
										// and the option names the config key of the whole group;
										// without an option nothing is added.
										if (type.equals("radio")) {
											if (option!=null && option.length()>0)
												buildRadioGroup(subMenu,id,option);
										} else if (type.equals("combobox")) {
											if (option!=null && option.length()>0) {
												if (values!=null && values.length()>0) {
													// The combobox is only put into menuItems and not
													// into the submenu, so it appears only where
													// buildToolbar places it.
													JComboBox cb=buildCombobox(values);
													HGBaseConfigComboBox tc=new
													        HGBaseConfigComboBox(id,option,cb);
													tc.setFocusable(false);
													menuItems.put(id,tc);
												}
											}
										} else {
											JMenuItem	m=null;
											// A 'checkbox' without an option, like any other type,
											// falls through to a plain menu item.
											if (type.equals("checkbox") && option!=null && option.length()>0)
											{
												m=new HGBaseConfigMenuCheckBox(id,option);
												addConfigItem((HGBaseConfigItem)m);
											} else if (id.equals(MENU_FILE_RECENT)) {
												recentFileMenu=new HGBaseSubMenu(id);
												m=recentFileMenu;
											} else {
											    m=new HGBaseMenuItem(id);
											}
											m.setFocusable(false);
											menuItems.put(id,m);
											menuIndex.put(m, new Integer(nextMenuKey));
											setShortcut(m,HGBaseXMLTools.getAttributeValue(node,"shortcut"));
											subMenu.add(m);
											m.addActionListener(HGBaseMenu.this);
										}
									}
								}
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Pre-increments, so the first key handed out is 1.
	 */
	private int getNextMenuKey() {
		menuKey++;
		return menuKey;
	}
	
	private void setShortcut(JMenuItem menu, String shortcut) {
		if (shortcut!=null && shortcut.length()>0 && menu!=null) {
			// Several shortcuts may be given separated by ';', each as tokens joined by '+', e.g.
			// 'Ctrl+S'; since setAccelerator replaces the previous one, the last shortcut that
			// sets a key is the one that stays.
			StringTokenizer sc=new StringTokenizer(shortcut,";");
			while (sc.hasMoreTokens()) {
				String tsc=sc.nextToken();
				int modifiers=0;
				StringTokenizer	st=new StringTokenizer(tsc,"+");

				// Modifiers add up within one shortcut and are reset for the next ';' part; every
				// key token sets an accelerator with the modifiers read so far.
				while (st.hasMoreTokens()) {
					String t=st.nextToken();
					if (t.equalsIgnoreCase("Ctrl") || t.equalsIgnoreCase("Strg")) {
						modifiers|=KeyEvent.CTRL_MASK;
						continue;
					} else if (t.equalsIgnoreCase("Alt")) {
						modifiers|=KeyEvent.ALT_MASK;
						continue;
					} else if (t.equalsIgnoreCase("Shift")) {
						modifiers|=KeyEvent.SHIFT_MASK;
						continue;
					}
					// '$' marks a token that is not recognized, for which no accelerator is set.
					char ch='$';
					// A single character is passed on as an int key code, so 'S' becomes 83, which
					// is VK_S.
					if (t.length()==1) ch=t.charAt(0);
					else if (t.equalsIgnoreCase("f1")) ch=KeyEvent.VK_F1;
					else if (t.equalsIgnoreCase("f2")) ch=KeyEvent.VK_F2;
					else if (t.equalsIgnoreCase("f3")) ch=KeyEvent.VK_F3;
					else if (t.equalsIgnoreCase("f4")) ch=KeyEvent.VK_F4;
					else if (t.equalsIgnoreCase("f5")) ch=KeyEvent.VK_F5;
					else if (t.equalsIgnoreCase("f6")) ch=KeyEvent.VK_F6;
					else if (t.equalsIgnoreCase("f7")) ch=KeyEvent.VK_F7;
					else if (t.equalsIgnoreCase("f8")) ch=KeyEvent.VK_F8;
					else if (t.equalsIgnoreCase("f9")) ch=KeyEvent.VK_F9;
					else if (t.equalsIgnoreCase("f10")) ch=KeyEvent.VK_F10;
					else if (t.equalsIgnoreCase("f11")) ch=KeyEvent.VK_F11;
					else if (t.equalsIgnoreCase("f12")) ch=KeyEvent.VK_F12;
					else if (t.equalsIgnoreCase("enter")) ch=KeyEvent.VK_ENTER;
					else if (t.equalsIgnoreCase("space")) ch=KeyEvent.VK_SPACE;
					else if (t.equalsIgnoreCase("esc")) ch=KeyEvent.VK_ESCAPE;
					else if (t.equalsIgnoreCase("tab")) ch=KeyEvent.VK_TAB;
					else if (t.equalsIgnoreCase("plus")) ch=KeyEvent.VK_PLUS;
					else if (t.equalsIgnoreCase("minus")) ch=KeyEvent.VK_MINUS;
					else if (t.equalsIgnoreCase("entf")) ch=KeyEvent.VK_DELETE;
					else if (t.equalsIgnoreCase("del")) ch=KeyEvent.VK_DELETE;
					else if (t.equalsIgnoreCase("einf")) ch=KeyEvent.VK_INSERT;
					else if (t.equalsIgnoreCase("ins")) ch=KeyEvent.VK_INSERT;
					else if (t.equalsIgnoreCase("ende")) ch=KeyEvent.VK_END;
					else if (t.equalsIgnoreCase("end")) ch=KeyEvent.VK_END;

					// With 'Ctrl+S' this gives modifiers CTRL_MASK and key code 83.
					if (ch!='$') menu.setAccelerator(KeyStroke.getKeyStroke(ch,modifiers));
				}
			}
		}
	}
	
	private void buildRadioGroup(JMenu menu, String id, String option) {
		StringTokenizer				st=new StringTokenizer(id,";");
		if (st.countTokens()>0) {
			boolean	first=true;
			// All buttons of one group share a single new key, so their mnemonics do not clash
			// with each other.
			int menuKey=getNextMenuKey();
			ArrayList listButtons=new ArrayList();
			while (st.hasMoreTokens()) {
				String t=st.nextToken();

				HGBaseMenuRadioButton m=new HGBaseMenuRadioButton(t);
				m.setFocusable(false);
				menuItems.put(t,m);
				menuIndex.put(m, new Integer(menuKey));
				listButtons.add(m);
				menu.add(m);
				m.addActionListener(this);
				// The first button starts selected.
				if (first)
				{
					m.setSelected(true);
					first=false;
				}
				if (option.equals(LAF_MENU))
				{//Disable this option if the LookAndFeel is not available
					// A look-and-feel button stays enabled only if its class can be loaded,
					// created and reports itself as supported on this platform.
					String laf=HGBaseSettings.getLaf(t);
					if (laf!=null) m.setEnabled(isPossibleLaf(laf));
				}
			}
			HGBaseMenuRadioButton[] buttonsArray=
				new HGBaseMenuRadioButton[listButtons.size()];
			for (int i=0; i<buttonsArray.length; i++) {
				buttonsArray[i]=(HGBaseMenuRadioButton)listButtons.get(i);
			}
			// The buttons are handed to a radio group bound to the option, which is registered so
			// its value is saved with the other options.
			HGBaseConfigRadioGroup rGroup=new HGBaseConfigRadioGroup(option,buttonsArray);
			addConfigItem(rGroup);
		}
	}
	
	private JComboBox buildCombobox(String values) {
		JComboBox	cb=new JComboBox();
		// Each ';'-separated token is a number, a range 'start-end' or 'start-end:step', or
		// literal text: '1-5:2' adds 1, 3, 5 and '10-12' adds 10, 11, 12.
		StringTokenizer	st=new StringTokenizer(values,";");
		while (st.hasMoreTokens()) {
			String token=st.nextToken();
			int iValue=HGBaseTools.toInt(token);
			if (iValue==HGBaseTools.NO_VALUE) {
				try {
					String t=token;
					int step=1;
					int pos=t.indexOf(':');
					if (pos>=0) {
						step=HGBaseTools.toInt(t.substring(pos+1));
						t=t.substring(0,pos);
					}
					// A step that is not a number makes the whole token literal text.
					if (step==HGBaseTools.NO_VALUE) {
						cb.addItem(token);
					} else {
						// For text without '-', such as 'abc', pos is -1 and substring throws, so
						// the catch block adds the token as literal text.
						pos=t.indexOf('-');
						int start=HGBaseTools.toInt(t.substring(0,pos));
						int end=HGBaseTools.toInt(t.substring(pos+1));
						// If either end is not a number, the token is added unchanged.
						if (start!=HGBaseTools.NO_VALUE && end!=HGBaseTools.NO_VALUE) {
							for (int i=start; i<=end; i+=step) cb.addItem(String.valueOf(i));
						} else cb.addItem(token);
					}
				} catch (Exception e) {
					cb.addItem(token);
				}
			} else cb.addItem(String.valueOf(iValue));
		}
		return cb;
	}
	
	private void buildToolbar(Element root) {
		// A leading 5-pixel gap; it counts as a separator, so an empty toolbar gets no extra one
		// at the end.
		toolbar.addSeparator(new Dimension(5,0));
		toolbarEndsWithSeparator=true;
		if (root!=null) {

			ChildNodeIterator.run(new ChildNodeIterator(root, "menuconfig", null) {
				public void performNode(Node node, int index, Object obj) {
					ChildNodeIterator.run(new ChildNodeIterator(node, "toolbar", null) {
						public void performNode(Node node, int index, Object obj) {
							if (node!=null) {
								// The kind of toolbar control follows the type of the menu entry
								// with the same id, so every id listed here must already have been
								// registered by buildMenu.
								if (node.getNodeName().equals("item")) {
									String id=HGBaseXMLTools.getAttributeValue(node, "id");
									if (id!=null&&id.length()!=0) {
										JComponent b=null;
										toolbarEndsWithSeparator=false;
										Object o=menuItems.get(id);
										if (o instanceof HGBaseMenuItem) {
											b=new HGBaseToolbarButton(id);
											((HGBaseToolbarButton)b).addActionListener(HGBaseMenu.this);
										} else if (o instanceof HGBaseConfigMenuCheckBox) {
											String option=((HGBaseConfigMenuCheckBox)
											        o).getOption();
											b=new HGBaseConfigCheckBox(id,option);
											((HGBaseConfigCheckBox)b).addActionListener(HGBaseMenu.this);
											addConfigItem((HGBaseConfigItem)b);
										} else if (o instanceof HGBaseConfigComboBox) {
											// The combobox object stored by buildMenu is placed
											// here itself, so it exists only in the toolbar.
											b=(HGBaseConfigComboBox)o;
											((HGBaseConfigComboBox)b).addActionListener(HGBaseMenu.this);
											addConfigItem((HGBaseConfigItem)b);
										} else if (o instanceof JSeparator || o==null) {
											b=new HGBaseSeparator(id,JSeparator.VERTICAL);
											toolbarEndsWithSeparator=true;
										}
										if (b!=null) {
											b.setFocusable(false);
											if (HGBaseText.existsText(id))
												b.setToolTipText(HGBaseText.getText(id));
											toolbar.add(b);
											toolbarItems.put(id,b);
										}
									} else {
										JSeparator s=new JSeparator(JSeparator.VERTICAL);
										toolbar.add(s);
										toolbarEndsWithSeparator=true;
									}
								}
							}
						}
					});
				}
			});
		}
		// Visibility comes from the saved 'toolbar' option; 'settings.toolbar' toggles it later.
		boolean showToolbar=HGBaseConfig.getBoolean("toolbar");
		toolbar.setVisible(showToolbar);
		/**
		 * Damit die Toolbar immer ganz links beginnt
		 */
		if (!toolbarEndsWithSeparator) toolbar.add(new JSeparator(JSeparator.VERTICAL));
		JLabel	emptyPanel=new JLabel();
		// A very wide empty label takes the remaining width so the buttons stay packed to the
		// left.
		emptyPanel.setPreferredSize(new Dimension(9999,0));
		toolbar.add(emptyPanel);
	}
	
	/**
	 * Liefert ein Element der Toolbar
	 * @param id Id des Eintrags
	 * @return Eintrag
	 */
	public JComponent getToolbarItem(String id) {
		Object o=toolbarItems.get(id);
		// Returns null for an unknown id.
		if (o instanceof JComponent) {
			return (JComponent)o;
		}
		return null;
	}
	
	/**
	 * Liefert die Toolbar
	 * @return Toolbar
	 */
	public JToolBar getToolbar() {
		return toolbar;
	}
	
	private void buildImages(Element root) {
		if (root!=null) {

			ChildNodeIterator.run(new ChildNodeIterator(root, "menuconfig", null) {
				public void performNode(Node node, int index, Object obj) {
					// Every 'images' node needs a path attribute; image files are resolved
					// relative to it, and a missing trailing '/' is added.
					if (node.getNodeName().equals("images")) {
						String path=HGBaseXMLTools.getAttributeValue(node, "path");
						if (path!=null && path.length()>0) {
							if (!path.endsWith("/")) path+="/";
							final String filePath=path;

							ChildNodeIterator.run(new ChildNodeIterator(node, "images", null) {
								public void performNode(Node node, int index, Object obj) {
									if (node.getNodeName().equals("image")) {
										String id=HGBaseXMLTools.getAttributeValue(node, "id");
										String file=HGBaseXMLTools.getAttributeValue(node, "file");
										if (id!=null && id.length()>0 && file!=null &&
												file.length()>0) {
											ImageIcon img=HGBaseGuiTools.loadImage(filePath+file);
											// An image that cannot be loaded is skipped, so that
											// id falls back to the placeholder icons.
											if (img!=null) imageItems.put(id,img);
										}
									}
								}
							});
						}
					}
				}
			});
		}

		// Menu icons are applied only when the 'menuicons' option is on, toolbar icons always.
		if (HGBaseConfig.getBoolean("menuicons")) setMenuIcons();

		setToolbarIcons();
	}
	
	private void setMenuIcons() {
		Object[] keys=menuItems.keySet().toArray();
		for (int i=0; i<keys.length; i++) {
			String k=(String)keys[i];
			Object o=menuItems.get(k);
			if (o instanceof JMenuItem) {
				JMenuItem m=(JMenuItem)o;
				setMenuIcon(m,k);
			}
		}
	}
	
	/**
	 * Korrigiert anhand der aktuellen Daten das Icon des Menueeintrags
	 * @param m Menueeintrag
	 * @param id Id des Menueeintrags
	 */
	public void setMenuIcon(JMenuItem m, String id) {
		// The images with ids 'null' and 'nullx' are the fallback icons for entries without an
		// image of their own.
		ImageIcon imgNull=(ImageIcon)imageItems.get("null");
		ImageIcon imgNullX=(ImageIcon)imageItems.get("nullx");

		try {
			ImageIcon img=(ImageIcon)imageItems.get(id);
			// Only entries that are not directly on the menu bar get a fallback icon; top-level
			// menus without an image of their own stay without an icon.
			if (img==null && m.getParent()!=this) {
				if (m instanceof HGBaseConfigMenuCheckBox ||
				        m instanceof HGBaseMenuRadioButton) {
					LookAndFeel laf=UIManager.getLookAndFeel();
					if (laf.getName()=="Windows") {
						if (imgNull!=null) img=imgNull;
					} else if (imgNullX!=null) img=imgNullX;
				} else if (imgNull!=null) img=imgNull;
			}
			m.setIcon(img);
			if (img!=null) {
				m.setRolloverEnabled(true);
				// The rollover icon is a brighter copy of the normal icon.
				ImageIcon imgBrighter=HGBaseGuiTools.getBrighterImage(this,img);
				m.setRolloverIcon(imgBrighter);
			}
		} catch (Exception e) {}
	}
	
	private void removeMenuIcons() {
		Object[] keys=menuItems.keySet().toArray();
		for (int i=0; i<keys.length; i++) {
			String k=(String)keys[i];
			Object o=menuItems.get(k);
			if (o instanceof JMenuItem) {
				JMenuItem m=(JMenuItem)o;
				// Only the icons are cleared; the loaded images stay in imageItems for a later
				// setMenuIcons.
				m.setIcon(null);
			}
		}
	}
	
	/**
	 * Korrigiert anhand der aktuellen Daten die Iconleiste
	 */
	public void setToolbarIcons() {
		ImageIcon imgNull=(ImageIcon)imageItems.get("null");
		Object[] keys=toolbarItems.keySet().toArray();
		for (int i=0; i<keys.length; i++) {
			String k=(String)keys[i];
			Object o=toolbarItems.get(k);
			// Only buttons get icons; checkboxes, the combobox and separators in the toolbar are
			// skipped.
			if (o instanceof JButton) {
				JButton b=(JButton)o;
				ImageIcon img=(ImageIcon)imageItems.get(k);
				if (img==null) {
					if (imgNull!=null) img=imgNull;
				}
				b.setIcon(img);
				if (img!=null) {
					b.setRolloverEnabled(true);
					ImageIcon imgBrighter=HGBaseGuiTools.getBrighterImage(this,img);
					b.setRolloverIcon(imgBrighter);
				}
			}
		}
	}
	
	/**
	 * Called after every option change and before the config is written, so the config always
	 * holds the current control values.
	 */
	private void saveOptions() {
		for (int i=0; i<configItems.size(); i++) {
			Object o=configItems.get(i);
			if (o instanceof HGBaseConfigItem) {
				HGBaseConfigItem ci=(HGBaseConfigItem)o;
				ci.saveOption();
			}
		}
	}
	
	private void saveRecentList() {
		Iterator it=recentFileList.iterator();
		// Writes the list to file.recent.1 onward and removes the remaining keys up to the
		// maximum: with a maximum of 4 and two files, keys 1 and 2 are set and keys 3 and 4
		// removed.
		for (int i=1;i<=maxRecentFiles;i++) {
			String fileRecentId=calculateFileRecentId(i);
			if (it.hasNext()) {
				String fileName=(String)it.next();
				HGBaseConfig.set(fileRecentId,fileName);
			} else {
				HGBaseConfig.remove(fileRecentId);
			}
		}
	}
	
	private String calculateFileRecentId(int index) {
		// Index 3 gives 'file.recent.3'.
		return MENU_FILE_RECENT + '.' + index;
	}
	
	private boolean isPossibleLaf(String laf) {
		try {
			// Any failure while loading or creating the class counts as unavailable.
			Class lnfClass=Class.forName(laf);
			LookAndFeel newLaf=(LookAndFeel)lnfClass.newInstance();
			return newLaf.isSupportedLookAndFeel();
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Methode fuer die Behandlung des New-Menueeintrags (File->New)
	 * @return true, wenn erfolgreich, sonst false
	 */
	public boolean onFileNew() {
		// The current document must close first; if the user cancels the save prompt, no new
		// document is created.
		if (onFileClose()) {
			if (frame!=null) {
				frame.setCursorWait();
				// An empty file name marks an unnamed document, which is why onFileSave routes it
				// to save-as.
				frame.setFile(new File(""));
				int err=frame.onFileNew();
				frame.setCursorDefault();
				// On failure the file is reset to null so the menu shows no document loaded;
				// NO_VALUE fails without a message.
				if (err<0) {
					frame.setFile(null);
					if (err!=HGBaseTools.NO_VALUE) HGBaseDialog.printError(err,frame);
					return false;
				} else if (err>0) HGBaseDialog.printInfo(err,frame);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Methode fuer die Behandlung des Close-Menueeintrags (File->Close)
	 * @return  true, wenn erfolgreich, sonst false
	 */
	public boolean onFileClose() {
		if (frame==null) return false;

    	// The 'noconfirm' option skips the prompt and discards the unsaved changes.
    	if (frame.isChanged() && !HGBaseConfig.getBoolean("noconfirm"))
		{//SaveStream?
			if (!askForSaving()) return false;
		}

		// The frame's close hook runs only when a document is loaded; with none loaded the method
		// still returns true.
		if (frame.getFile()!=null)
		{//Is Stream loaded?
			frame.setCursorWait();
			int err=frame.onFileClose();
			frame.setCursorDefault();
			if (err<0)
			{
				if (err!=HGBaseTools.NO_VALUE) HGBaseDialog.printError(err,frame);
				return false;
			}
			else if (err>0) HGBaseDialog.printInfo(err,frame);
		}
		// Reached only when closing succeeded; the frame is left without a file.
		frame.setFile(null);
		return true;
	}
	
	/**
	 * Fuehrt Speichern-Dialog durch.
	 * @param initial Vorauswahl des Dialogs
	 * @return true, wenn erfolgreich, sonst false
	 */
	protected boolean askForSaving(int initial) {
		int	result=HGBaseDialog.showConfirmSaveDialog(
		            frame,
		            HGBaseText.getText("dlg.filesave"),
		            HGBaseSettings.get("appName"),
		            initial
		        );
		// Yes saves and fails if saving fails, cancel aborts, and any other result proceeds
		// without saving.
		if (result==JOptionPane.YES_OPTION)
		{
			if (!onFileSave()) return false;
		}
		else if (result==JOptionPane.CANCEL_OPTION) return false;
		return true;
	}
	
	/**
	 * Fuehrt Speichern-Dialog durch.
	 * @return true, wenn erfolgreich, sonst false
	 */
	protected boolean askForSaving() {
		return askForSaving(0);
	}
	
	/**
	 * Methode fuer die Behandlung des Save-Menueeintrags (File->Save)
	 * Wird SaveAs aufgerufen, wenn der Dateiname leer ist.
	 * @return true, wenn erfolgreich, sonst false
	 */
	public boolean onFileSave() {
		if (frame!=null) {
			File f=frame.getFile();
			if (f!=null) {
				// An unnamed document, as set up by onFileNew, needs a name first.
				if (f.getName().equals("")) return onFileSaveAs();
				else return saveFile(f);
			}
		}
		return false;
	}
	
	private File checkExtension(File f) {
		return HGBaseTools.checkExtension(f,HGBaseSettings.get("fileExtensions"));
	}
	
	/**
	 * Methode fuer die Behandlung des Save-as-Menueeintrags (File->Save as)
	 * @param f auszuwaehlender Datei
	 * @return true, wenn erfolgreich, sonst false
	 */
	public boolean onFileSaveAs(File f) {
		// Writes straight to the given file, without a chooser, extension check or recent-list
		// update.
		return saveFile(f);
	}
	
	/**
	 * Speichert Datei
	 * @param f Datei
	 * @return true, wenn erfolgreich, sonst false
	 */
	private boolean saveFile(File f) {
		frame.setCursorWait();
		// The frame writes the file; the result follows the hook convention of negative for error,
		// positive for info and zero for silent success.
		int err=frame.onFileSave(f);
		frame.setCursorDefault();
		if (err<0)
		{
			if (err!=HGBaseTools.NO_VALUE) HGBaseDialog.printError(err,frame);
			return false;
		}
		else if (err>0) HGBaseDialog.printInfo(err,frame);

		// Only after a successful write does the frame take the new file, so a failed save-as
		// keeps the old name.
		frame.setFile(f);
		return true;
	}
	
	/**
	 * Methode fuer die Behandlung des Save-as-Menueeintrags (File->Save as)
	 * @return true, wenn erfolgreich, sonst false
	 */
	public boolean onFileSaveAs() {
		JFileChooser	fc=HGBaseGuiTools.createFileChooser(
		            HGBaseSettings.get("fileDescription"),
		            HGBaseSettings.get("fileExtensions"),
		            HGBaseSettings.get("filePath")
		        );
		// Starts in the directory of the last successful open or save, if any.
		if (currentDir!=null) fc.setCurrentDirectory(currentDir);
		int result=HGBaseDialog.showSaveDialog(fc,HGBaseSettings.get("appName"),frame);
		if (result==JFileChooser.APPROVE_OPTION)
		{
			File f=fc.getSelectedFile();
			/**
			 * Ueberpruefen, ob als Endung der vordefinierten Name verwendet wird
			 * Wenn nicht, wird er hinzugefuegt
			 */
			f=checkExtension(f);
			if (onFileSaveAs(f)) {
				// Directory and recent list change only after the file was written.
				currentDir=fc.getCurrentDirectory();
				addRecentFileToMenu(f);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Methode fuer die Behandlung des Open-Menueeintrags (File->Open)
	 * @param f auszuwaehlender Datei
	 * @return true, wenn erfolgreich, sonst false
	 */
	public boolean onFileOpen(File f) {
		// A missing file is reported with an error dialog before the frame's hook is called.
		if (!f.exists()) {
			HGBaseDialog.printError(-10709,frame);
			return false;
		}
		frame.setCursorWait();
		// The file is set before the hook runs and reset to null if the hook reports an error.
		frame.setFile(f);
		int err=frame.onFileOpen(f);
		frame.setCursorDefault();
		if (err<0) {
			frame.setFile(null);
			if (err!=HGBaseTools.NO_VALUE) HGBaseDialog.printError(err,frame);
			return false;
		} else if (err>0) HGBaseDialog.printInfo(err,frame);
		// Remembers the parent directory for the next chooser and puts the file at the front of
		// the recent list if it was not there yet.
		currentDir=f.getParentFile();
		addRecentFileToMenu(f);
		return true;
	}
	
	/**
	 * Methode fuer die Behandlung des Open-Menueeintrags (File->Open)
	 * @return true, wenn erfolgreich, sonst false
	 */
	public boolean onFileOpen() {
		JFileChooser	fc=HGBaseGuiTools.createFileChooser(
		        HGBaseSettings.get("fileDescription"),
		        HGBaseSettings.get("fileExtensions"),
		        HGBaseSettings.get("filePath")
		    );
		if (currentDir!=null) fc.setCurrentDirectory(currentDir);
		int result=fc.showOpenDialog(frame);
		if (result==JFileChooser.APPROVE_OPTION) {
			// The current document is closed only after the user has picked a file, so cancelling
			// the chooser leaves it open.
			if (onFileClose())
			{
				File f=fc.getSelectedFile();
				if (onFileOpen(f)) return true;
			}
		}
		return false;
	}
	
	private void onFileOpenRecent(String id) {
		// Takes everything after 'file.recent.': 'file.recent.3' gives '3', which becomes list
		// index 2.
		String indexText=id.substring(
		        MENU_FILE_RECENT.length()+1,
		        id.length());
		
		int index=HGBaseTools.toInt(indexText)-1;
		// An index outside the list, including one from text that is not a number, is ignored.
		if (index>=0 && index<recentFileList.size()) {
			String fileName=(String)recentFileList.get(index);
			if (onFileClose()) {
				File f=new File(fileName);
				// A file that can no longer be opened is dropped from the list and the submenu is
				// rebuilt.
				if (!onFileOpen(f)) {
					recentFileList.remove(fileName);
					setRecentFileMenuList();
				}
			}
		}
	}
	
	/**
	 * Methode fuer die Behandlung des Print-Menueeintrags (File->Print)
	 * @return true, wenn erfolgreich, sonst false
	 */
	public boolean onFilePrint() {
		if (frame!=null) {
			frame.setCursorWait();
			// The frame supplies what to print; a null result shows an error instead of a print
			// dialog.
			Printable p=frame.onFilePrint();
			frame.setCursorDefault();
			if (p!=null) {
				PrinterJob printerJob=PrinterJob.getPrinterJob();
				printerJob.setPrintable(p,printerJob.defaultPage());
				// Cancelling the print dialog, or a PrinterException while printing, returns false
				// without a message.
				if (printerJob.printDialog()) {
					try {
						printerJob.print();
						return true;
					} catch (PrinterException pe) {
					}
				}
			} else 	HGBaseDialog.printError(-10711,frame);
		}
		return false;
	}
}
