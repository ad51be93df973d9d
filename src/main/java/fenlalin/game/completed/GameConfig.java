package fenlalin.game.completed;

import hgb.gui.HGBaseGuiTools;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseTools;
import hgb.lib.xml.HGBaseXMLTools;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import fenlalin.gui.completed.Background;
import fenlalin.gui.completed.Board;
import fenlalin.gui.completed.Part;
import fenlalin.gui.completed.Piece;
import fenlalin.gui.completed.PieceSet;
import fenlalin.lib.GameConfigurationException;

/**
 * The configuration of a game, read from the game config XML: field size, players, network
 * port, the classes of state, rules and dialogs, the player types and the parts (piece sets,
 * boards, backgrounds). The active parts are kept in the options game.pieceset, game.board and
 * game.background.
 */
public class GameConfig {

	public static final String OPTION_PIECESET = "game.pieceset";
	public static final String OPTION_BOARD = "game.board";
	public static final String OPTION_BACKGROUND = "game.background";

	/**
	 * The one instance exists from class load; load fills it.
	 */
	private static GameConfig config = new GameConfig();

	private Element root;
	private int fieldWidth, fieldHeight, minPlayers, maxPlayers, networkPort;
	private final List pieceSets = new ArrayList();
	private final List boards = new ArrayList();
	private final List backgrounds = new ArrayList();
	private final List playerTypes = new ArrayList();

	private GameConfig() {
	}

	public static GameConfig getInstance() {
		return config;
	}

	/**
	 * Reads the game config XML.
	 *
	 * @throws GameConfigurationException if it is missing or lacks a needed entry
	 */
	public void load(String file) throws GameConfigurationException {
		// The root stays kept: every lookup below and after load searches it again, so load must
		// come first.
		root = HGBaseXMLTools.readXML(file);
		if (root == null)
			throw new GameConfigurationException("game config not found: " + file);
		// All five values must be present; a value that comes out as NO_VALUE counts as missing
		// and throws.
		fieldWidth = getInt("field", "width");
		fieldHeight = getInt("field", "height");
		minPlayers = getInt("players", "min");
		maxPlayers = getInt("players", "max");
		networkPort = getInt("network", "port");
		// Cleared first, so a second load does not append to the parts read before.
		pieceSets.clear();
		boards.clear();
		backgrounds.clear();
		playerTypes.clear();
		// getElementsByTagName searches every depth in document order. The first piece set becomes
		// the default when the option names none.
		final NodeList sets = root.getElementsByTagName("pieceset");
		for (int i = 0; i < sets.getLength(); i++) {
			final Element set = (Element) sets.item(i);
			final PieceSet pieceSet = new PieceSet("game.pieceset", set.getAttribute("name"), isHidden(set));
			// Only the pieces inside this set are searched.
			final NodeList pieces = set.getElementsByTagName("piece");
			for (int j = 0; j < pieces.getLength(); j++) {
				final Element piece = (Element) pieces.item(j);
				pieceSet.addPart(new Piece(pieceSet, piece.getAttribute("color"), HGBaseTools.toInt(piece.getAttribute("sequence")),
						HGBaseTools.toInt(piece.getAttribute("value")), loadImage(piece)));
			}
			pieceSets.add(pieceSet);
		}
		final NodeList boardList = root.getElementsByTagName("board");
		for (int i = 0; i < boardList.getLength(); i++) {
			final Element board = (Element) boardList.item(i);
			boards.add(new Board(board.getAttribute("name"), loadImage(board), HGBaseTools.toInt(board.getAttribute("x")),
					HGBaseTools.toInt(board.getAttribute("y")), isHidden(board), HGBaseTools.toInt(board.getAttribute("zoom"))));
		}
		final NodeList backList = root.getElementsByTagName("background");
		for (int i = 0; i < backList.getLength(); i++) {
			final Element back = (Element) backList.item(i);
			// A background with a color is a plain color and its image attributes are ignored; new
			// Color(int) takes the low 24 bits as RGB.
			if (back.hasAttribute("color"))
				backgrounds.add(new Background(back.getAttribute("name"), new Color(HGBaseTools.toInt(back.getAttribute("color"))),
						"true".equals(back.getAttribute("fixed")), isHidden(back)));
			else
				backgrounds.add(new Background(back.getAttribute("name"), loadImage(back), "true".equals(back.getAttribute("repeat")),
						"true".equals(back.getAttribute("ignorezoom")), isHidden(back), HGBaseTools.toInt(back.getAttribute("zoom"))));
		}
		final NodeList types = root.getElementsByTagName("playertype");
		for (int i = 0; i < types.getLength(); i++)
			playerTypes.add(types.item(i));
		// Checked only after all parsing. The dialogs class is optional; maxPlayers and the port
		// are only required to be present.
		if (pieceSets.isEmpty() || boards.isEmpty() || backgrounds.isEmpty() || playerTypes.isEmpty() || minPlayers < 1
				|| getClassName("state") == null || getClassName("rules") == null)
			throw new GameConfigurationException("game config is insufficient: " + file);
	}

	private int getInt(String element, String attribute) throws GameConfigurationException {
		final NodeList list = root.getElementsByTagName(element);
		// Only the first element with the tag counts.
		final int value = (list.getLength() > 0) ? HGBaseTools.toInt(((Element) list.item(0)).getAttribute(attribute)) : HGBaseTools.NO_VALUE;
		if (value == HGBaseTools.NO_VALUE)
			throw new GameConfigurationException("game config lacks " + element + "/@" + attribute);
		return value;
	}

	private static boolean isHidden(Element element) {
		// Only the exact text true hides a part.
		return "true".equals(element.getAttribute("hidden"));
	}

	private static ImageIcon loadImage(Element element) {
		return HGBaseGuiTools.loadImage(HGBaseXMLTools.getAttributeValue(element, "image"));
	}

	/**
	 * @param role "state", "rules" or "dialogs"
	 * @return the class name the game config names for the role, or null
	 */
	public String getClassName(String role) {
		final Element element = findElement("class", "role", role);
		return (element == null) ? null : element.getAttribute("name");
	}

	/**
	 * @return the class name that the game config names for a part type's sorter, or null
	 */
	public String getSorterClassName(String partType) {
		final Element element = findElement("sorter", "type", partType);
		return (element == null) ? null : element.getAttribute("class");
	}

	/**
	 * @return the first element with the tag whose attribute has the value, or null
	 */
	private Element findElement(String tag, String attribute, String value) {
		final NodeList list = root.getElementsByTagName(tag);
		for (int i = 0; i < list.getLength(); i++)
			if (value.equals(((Element) list.item(i)).getAttribute(attribute)))
				return (Element) list.item(i);
		return null;
	}

	/**
	 * @return the ids of the player types, as text keys
	 */
	public String[] getPlayerTypes() {
		final String[] ids = new String[playerTypes.size()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = ((Element) playerTypes.get(i)).getAttribute("id");
		return ids;
	}

	/**
	 * @return the class of the player type, or null for a local human
	 */
	public String getPlayerClass(String playerType) {
		final Element type = getPlayerTypeElement(playerType);
		// Without a class attribute the type is a local human, see createPlayer.
		return (type == null) ? null : HGBaseXMLTools.getAttributeValue(type, "class");
	}

	public ImageIcon getPlayerImage(String playerType) {
		final Element type = getPlayerTypeElement(playerType);
		return (type == null) ? null : loadImage(type);
	}

	private Element getPlayerTypeElement(String playerType) {
		return findElement("playertype", "id", playerType);
	}

	public PieceSet[] getPieceSets() {
		// Each call returns a new array; changing it leaves the config's list unchanged.
		return (PieceSet[]) pieceSets.toArray(new PieceSet[pieceSets.size()]);
	}

	public Board[] getBoards() {
		return (Board[]) boards.toArray(new Board[boards.size()]);
	}

	public Background[] getBackgrounds() {
		return (Background[]) backgrounds.toArray(new Background[backgrounds.size()]);
	}

	public PieceSet getActivePieceSet() {
		return (PieceSet) getActive(pieceSets, OPTION_PIECESET);
	}

	public Board getActiveBoard() {
		return (Board) getActive(boards, OPTION_BOARD);
	}

	public Background getActiveBackground() {
		return (Background) getActive(backgrounds, OPTION_BACKGROUND);
	}

	/**
	 * @return the part named by the option, else the first one
	 */
	private static Part getActive(List parts, String option) {
		// A name that is unset or unknown gives the first part; only an empty list gives null, and
		// load rejects that.
		final String name = HGBaseConfig.get(option);
		for (int i = 0; i < parts.size(); i++)
			if (((Part) parts.get(i)).getName().equals(name))
				return (Part) parts.get(i);
		return parts.isEmpty() ? null : (Part) parts.get(0);
	}

	/**
	 * @return how parts of the set type are ordered: 0 not at all, 1 by color then value, 2 by
	 *         value then sequence
	 */
	public int getOrderby(String partSetType) {
		final Element element = findElement("orderby", "type", partSetType);
		// A missing orderby gives 0, and a mode below 0 counts as 0.
		return (element == null) ? 0 : Math.max(0, HGBaseTools.toInt(element.getAttribute("mode")));
	}

	public int getFieldWidth() {
		return fieldWidth;
	}

	public int getFieldHeight() {
		return fieldHeight;
	}

	public int getMinPlayers() {
		return minPlayers;
	}

	public int getMaxPlayers() {
		return maxPlayers;
	}

	public ImageIcon getWelcomeImage() {
		return loadImage("welcome");
	}

	public ImageIcon getFenlalinImage() {
		return loadImage("fenlalin");
	}

	/**
	 * This looks up an image element by its name, unlike loadImage(Element), which reads the
	 * element's own image attribute.
	 */
	private ImageIcon loadImage(String name) {
		final Element element = findElement("image", "name", name);
		return (element == null) ? null : HGBaseGuiTools.loadImage(HGBaseXMLTools.getAttributeValue(element, "file"));
	}

	/**
	 * @return the port of the option game.networkport, else the default port
	 */
	public int getNetworkPort() {
		// The option wins over the port in the game config.
		return HGBaseConfig.getInt("game.networkport", getNetworkDefaultPort());
	}

	public int getNetworkDefaultPort() {
		return networkPort;
	}
}
