package fenlalin.gui;

import hgb.gui.HGBaseFrame;
import hgb.gui.HGBaseGuiTools;
import hgb.gui.HGBaseItem;
import hgb.gui.HGBasePanel;
import hgb.gui.ProgressPanel;
import hgb.gui.config.HGBaseConfigColorChooser;
import hgb.gui.config.HGBaseConfigStateDialog;
import hgb.gui.config.HGBaseConfigTextField;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

import fenlalin.game.completed.GameConfig;
import fenlalin.gui.completed.Background;
import fenlalin.gui.completed.Part;
import fenlalin.lib.ImageUtil;
import fenlalin.net.NetworkConnection;

/**
 * The dialog for a new game: one row per player with name and player type, and the previews of
 * piece set, board and background. The choices are kept in the config.
 */
public class NewGameDialog extends HGBaseConfigStateDialog {

	/**
	 * The preview size is shared by the labels, the scaled images, the painted backgrounds and the
	 * colour chooser width.
	 */
	private static final int PREVIEW_WIDTH = 120;
	private static final int PREVIEW_HEIGHT = 90;

	/** true while the dialog itself changes fields, so no check runs */
	boolean systemCommand;

	/** the last accepted names */
	String[] namesCopy;

	JTextField[] tfNames;

	private PlayerTypeComboBox[] cbTypes;

	private final List previews = new ArrayList();

	/** the network modes, as {@link #getNetworkMode()} returns them */
	private static final String[] NETWORK_MODES = { "network.none", "network.server", "network.client" };

	private JComboBox cbNetwork;

	/** the host of the server the client connects to */
	JTextField tfHostIp;

	ProgressPanel pnProgressHostIp;

	private JButton btConnect;

	/** the client's connection to the server, else null */
	NetworkConnection netClient;

	/** true once the connected server has named its player */
	private volatile boolean netJoined;

	/** true for settings.parts: only the previews, for the running game */
	private boolean partsOnly;

	public NewGameDialog(HGBaseFrame mainFrame, String askToSave) {
		// The title is the text file.new with its dots turned into spaces.
		super(mainFrame, HGBaseText.getText("file.new").replace('.', ' '), askToSave);
	}

	/**
	 * The dialog of settings.parts: only the previews and the colours of the backgrounds.
	 */
	public NewGameDialog(HGBaseFrame mainFrame) {
		super(mainFrame, HGBaseText.getText("settings.parts").replace('.', ' '), null);
		partsOnly = true;
	}

	/**
	 * This is overridden so the other classes of this package can call it; the inherited method is
	 * protected in another package.
	 */
	protected HGBaseFrame getMainFrame() {
		return super.getMainFrame();
	}

	protected void createComponents(HGBasePanel pnDialog) {
		final GameConfig config = GameConfig.getInstance();
		final String[] types = config.getPlayerTypes();
		// In the settings.parts dialog there are no player rows, so the arrays are empty and no
		// network panel is added.
		final int number = partsOnly ? 0 : config.getMaxPlayers();
		tfNames = new JTextField[number];
		namesCopy = new String[number];
		cbTypes = new PlayerTypeComboBox[number];
		final JPanel pnPlayers = new JPanel(new GridLayout(number, 3, 5, 5));
		// Setting default names and selections below must not run the name checks; the flag is
		// reset once every row exists.
		systemCommand = true;
		for (int i = 0; i < number; i++) {
			pnPlayers.add(new JLabel(HGBaseText.getText("dlg.player") + " " + (i + 1)));
			tfNames[i] = new HGBaseConfigTextField("game.player.name." + i);
			// An empty saved name gets the default "Player N". namesCopy then holds the shown text
			// as the last accepted name.
			if (tfNames[i].getText().length() == 0)
				tfNames[i].setText(HGBaseText.getText("dlg.player") + " " + (i + 1));
			namesCopy[i] = tfNames[i].getText();
			tfNames[i].setPreferredSize(new Dimension(150, HGBaseGuiTools.getFieldHeight()));
			tfNames[i].setInputVerifier(new PlayerNameVerifier(this, i));
			tfNames[i].addCaretListener(this);
			pnPlayers.add(tfNames[i]);
			final JComboBox box = new JComboBox();
			for (int j = 0; j < types.length; j++)
				box.addItem(new PlayerType(types[j], config.getPlayerImage(types[j])));
			// Row i defaults to type i, capped at the last type. With 3 types, rows 0 to 3 get 0,
			// 1, 2 and 2.
			box.setSelectedIndex(Math.min(i, types.length - 1));
			cbTypes[i] = new PlayerTypeComboBox(this, "game.player.type." + i, box);
			// The default is used only when the config has no saved type for the row yet.
			if (!HGBaseConfig.existsKey(cbTypes[i].getOption()))
				cbTypes[i].setSelectedIndex(box.getSelectedIndex());
			cbTypes[i].setPreferredSize(new Dimension(170, 30));
			cbTypes[i].setRenderer(new PlayerTypeRenderer());
			cbTypes[i].addActionListener(this);
			pnPlayers.add(cbTypes[i]);
		}
		systemCommand = false;
		final JPanel pnPreviews = new JPanel(new FlowLayout(FlowLayout.LEFT));
		addPreview(pnPreviews, new AbstractPreviewConfiguration(this, config.getPieceSets(), config.getActivePieceSet()) {
			String getOption() {
				return GameConfig.OPTION_PIECESET;
			}
		});
		addPreview(pnPreviews, new AbstractPreviewConfiguration(this, config.getBoards(), config.getActiveBoard()) {
			String getOption() {
				return GameConfig.OPTION_BOARD;
			}
		});
		addPreview(pnPreviews, new AbstractPreviewConfiguration(this, config.getBackgrounds(), config.getActiveBackground()) {
			String getOption() {
				return GameConfig.OPTION_BACKGROUND;
			}
		});
		final Background[] backs = config.getBackgrounds();
		for (int i = 0; i < backs.length; i++)
			if (backs[i].getImage() == null && !backs[i].isFixedColor() && !backs[i].isHidden()) {
				final JPanel pn = new JPanel(new BorderLayout());
				pn.setBorder(BorderFactory.createTitledBorder(HGBaseText.getText(backs[i].getName())));
				// The colour is kept under game.backcolor. plus the background's name.
				final HGBaseConfigColorChooser chooser = new HGBaseConfigColorChooser("game.backcolor." + backs[i].getName(),
						backs[i].getOriginalColor());
				chooser.setPreferredSize(new Dimension(PREVIEW_WIDTH, HGBaseGuiTools.getFieldHeight()));
				pn.add(chooser);
				pnPreviews.add(pn);
			}
		pnDialog.add(pnPlayers, BorderLayout.NORTH);
		pnDialog.add(pnPreviews, BorderLayout.CENTER);
		// The network panel needs at least two rows. Without it cbNetwork stays null, and
		// getNetworkMode reports network.none.
		if (number > 1)
			pnDialog.add(createNetworkPanel(), BorderLayout.SOUTH);
	}

	/**
	 * @return the network part: the mode, the server's host, the connect button and its progress
	 */
	private JPanel createNetworkPanel() {
		final JPanel pn = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pn.setBorder(BorderFactory.createTitledBorder(HGBaseText.getText("dlg.network")));
		cbNetwork = new JComboBox();
		for (int i = 0; i < NETWORK_MODES.length; i++)
			cbNetwork.addItem(HGBaseText.getText(NETWORK_MODES[i]));
		cbNetwork.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				changeNetworkMode();
			}
		});
		pn.add(cbNetwork);
		pn.add(new JLabel(HGBaseText.getText("dlg.hostip")));
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			host = "localhost";
		}
		tfHostIp = new JTextField(host, 12);
		pn.add(tfHostIp);
		btConnect = new JButton();
		btConnect.addActionListener(new ConnectClientAction(this));
		pn.add(btConnect);
		pnProgressHostIp = new ProgressPanel();
		pnProgressHostIp.setPreferredSize(new Dimension(60, HGBaseGuiTools.getFieldHeight()));
		pn.add(pnProgressHostIp);
		// This runs last because changeNetworkMode uses cbTypes, tfNames and btConnect.
		changeNetworkMode();
		return pn;
	}

	/**
	 * @return "network.none", "network.server" or "network.client"
	 */
	String getNetworkMode() {
		// Math.max maps the index -1, which means nothing is selected, to network.none.
		return (cbNetwork == null) ? NETWORK_MODES[0] : NETWORK_MODES[Math.max(0, cbNetwork.getSelectedIndex())];
	}

	/**
	 * @return true if the peer plays the row: the server's rows for the client, the others for
	 *         the server
	 */
	private boolean isRemotePlayer(int index) {
		final String mode = getNetworkMode();
		// As server, row 0 is local and every other row is remote. As client, only row 0 is
		// remote. With 3 rows as client, row 0 is remote and rows 1 and 2 are local.
		return mode.equals("network.server") ? index > 0 : (mode.equals("network.client") && index == 0);
	}

	/**
	 * Locks the rows of the peer's player; leaving the client mode ends the client's connection.
	 */
	private void changeNetworkMode() {
		for (int i = 0; i < cbTypes.length; i++) {
			cbTypes[i].setEnabled(!isRemotePlayer(i));
			// the client's first row shows the server's player; ConnectClientThread locks it
			tfNames[i].setEnabled(!isRemotePlayer(i) || i == 0);
		}
		// Leaving the client mode ends the client's connection.
		if (!getNetworkMode().equals("network.client") && netClient != null)
			netClient.close();
		setConnectButtonText();
		checkState();
	}

	void setConnectButtonText() {
		// Any state but 0 counts as open. The button then disconnects, matching
		// ConnectClientAction.
		final boolean open = (netClient != null) && (netClient.getState() != 0);
		btConnect.setText(HGBaseText.getText(open ? "dlg.disconnect" : "dlg.connect"));
		btConnect.setEnabled(getNetworkMode().equals("network.client"));
	}

	/**
	 * @return null for a local game, a new connection for the server, the client's connection
	 */
	public NetworkConnection getNetworkConnection() {
		// Every call in server mode returns a separate new connection.
		if (getNetworkMode().equals("network.server"))
			return new NetworkConnection();
		return getNetworkMode().equals("network.client") ? netClient : null;
	}

	private void addPreview(JPanel pnPreviews, AbstractPreviewConfiguration preview) {
		previews.add(preview);
		final JPanel pn = new JPanel(new BorderLayout());
		pn.setBorder(BorderFactory.createTitledBorder(HGBaseText.getText(preview.getOption())));
		pn.add(preview.label, BorderLayout.CENTER);
		pnPreviews.add(pn);
	}

	/**
	 * @param index the player's row
	 * @param typeChange true when the type changes, false when the name changes
	 * @return true if the row's name is not empty and no other row has it
	 */
	boolean isPlayerNameTypeChangeAllowed(int index, boolean typeChange) {
		// the server's peer names its player when it joins
		final boolean server = getNetworkMode().equals("network.server");
		if (server && index > 0)
			return true;
		final String name = tfNames[index].getText().trim();
		if (name.length() == 0)
			return false;
		// Names are compared after trimming and ignoring case, so "Ann" and " ann " collide. As
		// server, the peer's rows are left out of the comparison.
		for (int i = 0; i < tfNames.length; i++)
			if (i != index && !(server && i > 0) && tfNames[i].getText().trim().equalsIgnoreCase(name))
				return false;
		return true;
	}

	protected boolean canLeave() {
		setMessage(null, MSG_NONE);
		// Before createComponents has run there are no rows to check.
		if (tfNames == null)
			return true;
		// netJoined is checked first and is set true only for the current netClient, so netClient
		// is not null when its state is read.
		if (getNetworkMode().equals("network.client") && !(netJoined && netClient.getState() == 1)) {
			setErrorMessage(HGBaseText.getText("err.notconnected"));
			return false;
		}
		for (int i = 0; i < tfNames.length; i++) {
			if (!isPlayerNameTypeChangeAllowed(i, false)) {
				setErrorMessage(HGBaseText.getText("err.playername"));
				return false;
			}
		}
		return true;
	}

	protected void okPressed() {
		// The base class handles the dialog first; afterwards the chosen parts are written to the
		// config by name.
		super.okPressed();
		for (int i = 0; i < previews.size(); i++) {
			final AbstractPreviewConfiguration preview = (AbstractPreviewConfiguration) previews.get(i);
			HGBaseConfig.set(preview.getOption(), preview.parts[preview.selected].getName());
		}
	}

	protected void cancelPressed() {
		super.cancelPressed();
		// Cancelling ends a client connection that is still open.
		if (netClient != null)
			netClient.close();
	}

	/**
	 * @return the names of the players, by index
	 */
	public String[] getPlayerNames() {
		final String[] names = new String[tfNames.length];
		for (int i = 0; i < names.length; i++)
			names[i] = tfNames[i].getText().trim();
		return names;
	}

	/**
	 * @return the player types of the players, by index
	 */
	public String[] getPlayerTypes() {
		final String[] types = new String[cbTypes.length];
		for (int i = 0; i < types.length; i++)
			types[i] = isRemotePlayer(i) ? NetworkConnection.PLAYER_TYPE : cbTypes[i].getValue();
		return types;
	}

	/**
	 * A player type in the type combo box, shown with its translated text.
	 */
	private static final class PlayerType implements HGBaseItem {
		private final String id;
		final ImageIcon image;

		PlayerType(String id, ImageIcon image) {
			this.id = id;
			this.image = image;
		}

		public String getId() {
			return id;
		}

		public String toString() {
			return HGBaseText.getText(id);
		}
	}

	/**
	 * The connect button: connects the client to the server on the host, or ends the connection.
	 * The server's greeting names its player in the first row.
	 */
	static final class ConnectClientAction implements ActionListener {

		final NewGameDialog dialog;

		ConnectClientAction(NewGameDialog dialog) {
			this.dialog = dialog;
		}

		public void actionPerformed(ActionEvent ev) {
			if (dialog.netClient != null && dialog.netClient.getState() != 0) {
				dialog.netClient.close();
				return;
			}
			final NetworkConnection client = new NetworkConnection();
			client.setListener(new NetworkConnection.Listener() {
				public void received(String line) {
					// Only a GAME greeting from the current connection counts; a line from a
					// replaced connection is ignored. "GAME Ann" names row 0 "Ann".
					if (line != null && line.startsWith("GAME ") && client == dialog.netClient) {
						dialog.tfNames[0].setText(line.substring(5));
						// The server's name becomes the accepted name, so the row check does not
						// fall back to the old one.
						dialog.namesCopy[0] = dialog.tfNames[0].getText();
						dialog.netJoined = true;
						dialog.checkState();
					}
				}
			});
			// This is reset before the new client is stored, so an earlier join never counts for
			// the new connection.
			dialog.netJoined = false;
			dialog.netClient = client;
			client.startClient(dialog.tfHostIp.getText().trim(), GameConfig.getInstance().getNetworkPort());
			dialog.setConnectButtonText();
			new ConnectClientThread(this).start();
		}
	}

	/**
	 * Shows each player type with its image.
	 */
	static final class PlayerTypeRenderer extends JLabel implements ListCellRenderer {

		private static final long serialVersionUID = 854371095L;

		PlayerTypeRenderer() {
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			setText(String.valueOf(value));
			// Player icons are scaled to 24 by 24. Values that are not a PlayerType get no icon.
			setIcon(value instanceof PlayerType ? ImageUtil.scale(((PlayerType) value).image, 24, 24) : null);
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			return this;
		}
	}

	/**
	 * The preview of one part type: a label with the active part's image that opens the image
	 * chooser on a click.
	 */
	abstract static class AbstractPreviewConfiguration {

		final NewGameDialog dialog;
		final JLabel label = new JLabel();
		final Part[] parts;
		int selected;

		AbstractPreviewConfiguration(NewGameDialog dialog, Part[] allParts, Part active) {
			this.dialog = dialog;
			final List visible = new ArrayList();
			for (int i = 0; i < allParts.length; i++)
				if (!allParts[i].isHidden() || allParts[i] == active)
					visible.add(allParts[i]);
			parts = (Part[]) visible.toArray(new Part[visible.size()]);
			// If the active part is not among them, indexOf gives -1 and the first part is
			// selected.
			selected = Math.max(0, visible.indexOf(active));
			label.setHorizontalAlignment(JLabel.CENTER);
			label.setPreferredSize(new Dimension(PREVIEW_WIDTH, PREVIEW_HEIGHT));
			label.addMouseListener(new PreviewMouseListener(this));
			changeImage(selected, getImage());
		}

		/**
		 * @return the option that keeps the chosen part's name
		 */
		abstract String getOption();

		/**
		 * @return the images of the parts to choose from, in preview size
		 */
		List getImageList() {
			final List images = new ArrayList();
			for (int i = 0; i < parts.length; i++)
				images.add(ImageUtil.scale(getImage(parts[i]), PREVIEW_WIDTH, PREVIEW_HEIGHT));
			return images;
		}

		/**
		 * @return the image of the chosen part
		 */
		ImageIcon getImage() {
			return getImage(parts[selected]);
		}

		private static ImageIcon getImage(Part part) {
			// A background without an image is shown as a preview-sized area in its colour, white
			// when it has none.
			if (part instanceof Background && part.getImage() == null) {
				final BufferedImage img = new BufferedImage(PREVIEW_WIDTH, PREVIEW_HEIGHT, BufferedImage.TYPE_INT_RGB);
				final Graphics2D g = img.createGraphics();
				g.setColor(((Background) part).getColor() == null ? Color.WHITE : ((Background) part).getColor());
				g.fillRect(0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT);
				g.dispose();
				return new ImageIcon(img);
			}
			return part.getImage();
		}

		/**
		 * Chooses the part with the index and shows its image.
		 */
		void changeImage(int index, ImageIcon image) {
			// An out-of-range index keeps the previous selection but still shows the given image.
			if (index >= 0 && index < parts.length)
				selected = index;
			label.setIcon(ImageUtil.scale(image, PREVIEW_WIDTH, PREVIEW_HEIGHT));
			label.setToolTipText(parts[selected].toString());
		}
	}
}
