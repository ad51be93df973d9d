package fenlalin.gui;

import hgb.gui.HGBasePanel;
import hgb.lib.HGBaseConfig;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JViewport;
import javax.swing.Timer;

import fenlalin.MainMenu;
import fenlalin.MainPanel;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;
import fenlalin.game.completed.GameConfig;
import fenlalin.game.completed.GameEngine;
import fenlalin.game.completed.GameManager;
import fenlalin.gui.completed.Background;
import fenlalin.gui.completed.Board;
import fenlalin.gui.completed.Part;
import fenlalin.lib.PlayerUtil;

/**
 * Dies ist das Panel, das das Spielgebiet enthält. Es enthält unter anderem einige Hilfsmethoden zum Zeichnen auf das
 * Panel. Die Position der Maus wird ebenfalls gespeichert.
 */
public class GamePanel extends HGBasePanel {

	/**
	 * Serialization version id for this Swing panel.
	 */
	private static final long serialVersionUID = 854371074L;

	/**
	 * drawString aligns right for any negative alignment, centers only for exactly ALIGN_CENTER,
	 * and otherwise aligns left.
	 */
	protected static final int ALIGN_LEFT = 1;

	protected static final int ALIGN_CENTER = 0;

	protected static final int ALIGN_RIGHT = -1;

	private final GameManager manager;

	@SuppressWarnings("hiding")
	private final GameConfig config;

	private final MainMenu gameMenu;

	/**
	 * Raw panel pixels of the last mouse move; getMouseX and getMouseY convert them to unzoomed
	 * field coordinates.
	 */
	private Point mousePoint;

	private Timer repaintTimer;

	/**
	 * Der Konstruktor, der den Mausbewegungslistener und den Fensteränderunglistener einrichtet.
	 */
	public GamePanel() {
		manager = GameManager.getInstance();
		config = manager.getGameConfig();
		// Without a MainMenu, gameMenu stays null: the zoom factor is then fixed at 1.0 and
		// resizing never refits the zoom.
		final Object oMenu = manager.getMainFrame().getMenu();
		if (oMenu instanceof MainMenu) {
			gameMenu = (MainMenu) oMenu;
		} else {
			gameMenu = null;
		}
		mousePoint = new Point(0, 0);
		addMouseMotionListener(new MouseMotionListener() {

			public void mouseDragged(MouseEvent arg0) {
				// Empty
			}

			// Only plain moves update mousePoint; while a button is held, the stored position does
			// not change.
			public void mouseMoved(MouseEvent ev) {
				mousePoint = ev.getPoint();
			}
		});
		addComponentListener(new ComponentListener() {

			public void componentShown(ComponentEvent e) {
				// Empty
			}

			public void componentHidden(ComponentEvent e) {
				// Empty
			}

			public void componentMoved(ComponentEvent e) {
				// Empty
			}

			public void componentResized(ComponentEvent e) {
				// The setting is read again on every resize, so changing it takes effect without
				// rebuilding the panel.
				final boolean fitWindow = HGBaseConfig.getBoolean("zoom.fitwindow");
				if (fitWindow && gameMenu != null) {
					gameMenu.setZoomFitToWindow();
				}
			}
		});
	}

	public GameManager getGameManager() {
		return manager;
	}

	public GameConfig getGameConfig() {
		return getGameManager().getGameConfig();
	}

	public GameEngine getGameEngine() {
		return getGameManager().getGameEngine();
	}

	public GameState getGameState() {
		return getGameManager().getGameState();
	}

	public GameRules getGameRules() {
		return getGameManager().getGameRules();
	}

	/**
	 * The menu zoom is a percentage, e.g. 150 gives a factor of 1.5.
	 */
	public double getZoomFactor() {
		if (gameMenu != null) {
			return gameMenu.getZoom() / 100.0;
		} else {
			return 1.0;
		}
	}

	public int transform(final int value) {
		return transform((double) value);
	}

	/**
	 * Rounds up, so a nonzero size never collapses to 0 pixels. At zoom 150%, transform(3) =
	 * ceil(4.5) = 5.
	 */
	public int transform(final double value) {
		return (int) Math.ceil(value * getZoomFactor());
	}

	public int invertTransform(final int value) {
		return invertTransform((double) value);
	}

	/**
	 * Truncates instead of rounding up, so a round trip need not return the start value. At zoom
	 * 150%, invertTransform(5) = (int) 3.33 = 3.
	 */
	public int invertTransform(final double value) {
		return (int) (value / getZoomFactor());
	}

	public int getMouseX() {
		return invertTransform((int) mousePoint.getX());
	}

	public int getMouseY() {
		return invertTransform((int) mousePoint.getY());
	}

	protected JViewport getViewport() {
		final MainPanel mainPanel = getGameManager().getMainFrame().getMainPanel();
		if (mainPanel != null) {
			return mainPanel.getViewport();
		}
		return null;
	}

	/**
	 * Die Komponente wird gezeichnet, indem die paintBackground(), paintBoard() und paintParts() Methoden aufgerufen
	 * werden.
	 * 
	 * @param g Graphics - Grafikkontext
	 */
	@Override
	protected synchronized void paintComponent(final Graphics g) {
		super.paintComponent(g);
		paintBackground(g);
		paintBoard(g);
		paintParts(g);
	}

	/**
	 * Diese Methode muss in der abgeleiten Klasse überschrieben werden. Sie wird aufgerufen, wenn die Spielteile
	 * gezeichnet werden sollen. Die Methode wird nach dem Zeichnen des zurzeit aktiven Spielfelds aufgerufen.
	 * 
	 * @param g Graphics - Grafikkontext
	 */
	protected void paintParts(@SuppressWarnings("unused") final Graphics g) {
		// Empty
	}

	/**
	 * Diese Methode zeichnet den Hintergrund für das Spiel und wird dabei durch paintComponent() aufgerufen. Sie nutzt
	 * <code>paintBackground(Background, Graphics)</code>, um den Hintergrund zu zeichnen.
	 * 
	 * @param g Graphics - Grafikkontext
	 */
	protected void paintBackground(final Graphics g) {
		paintBackground(config.getActiveBackground(), g);
	}

	/**
	 * Mit dieser Methode wird der übergebene Hintergrund gezeichnet. Es wird überprüft ob das Hintergrund Objekt
	 * gesetzt ist und ein Bild hat. Ist dies so wird das Bild gezeichnet, im richtigen Zoomverhältnis und im
	 * Wiederholungsmodus gekachelt. Wenn das Bild nicht gesetzt ist, wird die Hintergrundfarbe gezeichnet, falls diese
	 * nicht auch <code>null</code> ist.
	 * 
	 * @param back Background - der Hintergrund, der gezeichnet werden soll
	 * @param g Graphics - Grafikkontext
	 */
	protected void paintBackground(final Background back, final Graphics g) {
		if (back != null) {
			final ImageIcon backImg = back.getImage();
			if (backImg == null) {
				final Color backColor = back.getColor();
				if (backColor != null) {
					g.setColor(backColor);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
			} else {
				// Tiles are placed in unzoomed coordinates unless the background ignores zoom;
				// drawImage then scales both the positions and the size.
				if (back.isRepeatMode()) {
					// Tile size is the image size scaled by the background's own zoom percentage.
					// It must be positive, because the field size is divided by it.
					final int backW = back.isIgnoreZoom() ? backImg.getIconWidth()
							: (int) (backImg.getIconWidth() * back.getZoom() / 100.0);
					final int backH = back.isIgnoreZoom() ? backImg.getIconHeight()
							: (int) (backImg.getIconHeight() * back.getZoom() / 100.0);
					final int fieldW = back.isIgnoreZoom() ? getWidth() : invertTransform(getWidth());
					final int fieldH = back.isIgnoreZoom() ? getHeight() : invertTransform(getHeight());
					// The <= adds one extra tile to cover the remainder. With a field of 500 and
					// tiles of 200, tiles start at 0, 200 and 400, covering up to 600.
					for (int x = 0; x <= (fieldW / backW); x++) {
						for (int y = 0; y <= (fieldH / backH); y++) {
							final int xPos = x * backW;
							final int yPos = y * backH;
							if (back.isIgnoreZoom()) {
								g.drawImage(backImg.getImage(), xPos, yPos, backImg.getImageObserver());
							} else {
								drawImage(xPos, yPos, back.getZoom(), backImg, g);
							}
						}
					}
				} else {
					// Without repeat mode, the image is drawn once at the top-left corner, with
					// the panel zoom applied.
					drawImage(0, 0, back.getZoom(), back.getImage(), g);
				}
			}
		}
	}

	/**
	 * Diese Methode zeichnet das zurzeit aktive Spielfeld. Es wird dabei die Methode
	 * <code>paintBoard(Board, Graphics)</code> aufgerufen.
	 * 
	 * @param g Graphics - der Grafikkontext
	 */
	protected void paintBoard(final Graphics g) {
		paintBoard(config.getActiveBoard(), g);
	}

	/**
	 * Mit dieser Methode wird das übergebene Board gezeichnet. Als Hilfsmittel wird die Methode
	 * <code>drawPart(int, int, int, Part, Graphics)</code> verwendet. Wenn die übergebene Board Instanz <code>null
	 * </code> ist, wird nichts gezeichnet.
	 * 
	 * @param board Board das Spielfeld, das gezeichnet werden soll
	 * @param g Graphics - Grafikkontext
	 */
	@SuppressWarnings("boxing")
	protected void paintBoard(final Board board, final Graphics g) {
		if (board != null) {
			drawPart(board.getXPos(), board.getYPos(), board.getZoom(), board, g);
		}
	}

	/**
	 * Zeichnet das Part part, an der Position (x / y) ohne Skalierung.
	 * 
	 * @param x die x-Position des Parts
	 * @param y die y-Position des Parts
	 * @param part der zu zeichnende Part
	 * @param g der Grafikkontext
	 */
	public void drawPart(final int x, final int y, final Part part, final Graphics g) {
		if (part != null) {
			drawImage(x, y, part.getImage(), g);
		}
	}

	/**
	 * Zeichnet ein Part auf das übergebene Skalierungsverhältnis und an die angegebene Position.
	 * 
	 * @param x die Ausgangsposition-X
	 * @param y die Ausgangsposition-Y
	 * @param percentSize die Größe der Darstellung in Prozent
	 * @param part das zu zeichnende Part
	 * @param g der Grafikkontext
	 */
	public void drawPart(final int x, final int y, final int percentSize, final Part part, final Graphics g) {
		if (part != null) {
			drawImage(x, y, percentSize, part.getImage(), g);
		}
	}

	/**
	 * Zeichnet einen Part, mit übergebener Skalierung an den übergebenen Ausgangspunkt und rotiert ihn um den übergebenen
	 * Winkel. Die Rotation erfolgt um den Punkt, der sich aus den Mittelpunkten (x + Bildbreite / 2, y + Bildhöhe / 2)
	 * ergibt.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param percentSize die Größe der Darstellung (-skalierung) in Prozent
	 * @param angle der Winkel, um den der Part rotiert werden soll
	 * @param part - die zu zeichnende Part Instanz
	 * @param g - der Grafik Kontext
	 */
	public void drawPart(final int x, final int y, final int percentSize, final double angle, final Part part,
			final Graphics g) {
		if (part != null) {
			drawImage(x, y, percentSize, angle, part.getImage(), g);
		}
	}

	/**
	 * Zeichnet ein Array von Parts übereinander bzw. hintereinander an die übergebene Position. Der Abstand und die
	 * Ausrichtung (Richtung) des Stapels kann durch die Angaben <code>xSpacing, ySpacing<code> bestimmt werden.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param parts - das Array von Parts, das gezeichnet werden soll
	 * @param xSpacing Abstand in X Richtung
	 * @param ySpacing Abstand in Y Richtung
	 * @param g der Grafik Kontext
	 */
	public void drawParts(int x, int y, Part[] parts, int xSpacing, int ySpacing, Graphics g) {
		// A null array draws nothing. drawPart skips null entries, but their slots still take up
		// spacing.
		for (int i = 0; (parts != null) && (i < parts.length); i++) {
			drawPart(x + (i * xSpacing), y + (i * ySpacing), parts[i], g);
		}
	}

	/**
	 * Zeichnet ein Array von Parts in der übergebenen Skalierung übereinander bzw. hintereinander an die übergebene
	 * Position. Der Abstand und die Ausrichtung (Richtung) des Stapels kann durch die Angaben <code>xSpacing, ySpacing
	 * <code> bestimmt werden.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param percentSize die Größe der Darstellung (-skalierreung) in Prozent
	 * @param parts - das Array von Parts, das gezeichnet werden soll
	 * @param xSpacing Abstand in X Richtung
	 * @param ySpacing Abstand in Y Richtung
	 * @param g der Grafik Kontext
	 */
	public void drawParts(int x, int y, int percentSize, Part[] parts, int xSpacing, int ySpacing, Graphics g) {
		for (int i = 0; (parts != null) && (i < parts.length); i++) {
			drawPart(x + (i * xSpacing), y + (i * ySpacing), percentSize, parts[i], g);
		}
	}

	/**
	 * Zeichnet ein Array von Parts in der übergebenen Skalierung und an den übergebenen Ausgangspunkt hintereinander
	 * gezeichnet und dreht die Parts als Gruppe um den angegebenen Winkel. Bei 0 und 180 Grad wird nicht gedreht. Um
	 * Rechen- und Rundungsungenauigkeiten zu vermeiden, werden die Parts vor der Stapelrotation komplett in einem
	 * gemeinsamen BufferImage gezeichnet und anschließend das gedrehte Bild auf Graphics gezeichnet.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param percentSize die Größe der Darstellung-(skalierung) in Prozent
	 * @param angle der Winkel, um den der Part rotiert werden soll
	 * @param parts - das Array von Parts, das gezeichnet werden soll
	 * @param xSpacing Abstand in X Richtung
	 * @param ySpacing Abstand in Y Richtung
	 * @param g der Grafik Kontext
	 */
	public void drawParts(int x, int y, int percentSize, double angle, Part[] parts, int xSpacing, int ySpacing,
			Graphics g) {
		// 0 and 180 degrees take the unrotated path, so a 180 degree stack is drawn upright.
		if ((angle == 0) || (angle == 180)) {
			for (int i = 0; (parts != null) && (i < parts.length); i++) {
				drawPart(x + (i * xSpacing), y + (i * ySpacing), percentSize, parts[i], g);
			}
		} else if ((parts != null) && (parts.length > 0)) {
			// The buffer size comes from the last part's image, so parts[len] must not be null.
			// With 3 parts, xSpacing 20, width 50, 100% and zoom 1.0, the width is 2*20 + 50 = 90.
			final int len = parts.length - 1;
			final int width = transform(
					(xSpacing * len) + Math.ceil(parts[len].getImage().getIconWidth() * percentSize * 1.0 / 100.0));
			final int height = transform(
					(ySpacing * len) + Math.ceil(parts[len].getImage().getIconHeight() * percentSize * 1.0 / 100.0));
			final BufferedImage imgBuf = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
			final Graphics2D g2 = imgBuf.createGraphics();
			for (int i = 0; i < parts.length; i++) {
				if (parts[i] != null) {
					// Positions and sizes in the buffer pass through transform, so the buffer
					// already holds zoomed pixels.
					drawImage(i * xSpacing, i * ySpacing, percentSize, parts[i].getImage(), g2); // g2 = BufferedImage
				}
			}
			g2.dispose();
			// The buffer is already scaled and zoomed. It is drawn at 100% with ignoreZoom, and
			// only its position is transformed here.
			drawImage(transform(x), transform(y), 100, angle, new ImageIcon(imgBuf), g, true);
		}
	}

	/**
	 * Zeichnet das Image img, an der Position (x / y) ohne Skalierung.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param img das zu zeichnende Image
	 * @param g Grafik Kontext
	 */
	public void drawImage(final int x, final int y, final ImageIcon img, final Graphics g) {
		if (img != null) {
			// The source rectangle matches the given size at 1:1. The image is not stretched, so a
			// smaller width or height shows only its top-left part.
			drawImage(x, y, img.getIconWidth(), img.getIconHeight(), img, g);
		}
	}

	/**
	 * Zeichnet das Image img, an der Position (x / y) entsprechend der übergebenen Breite und Höhe im eingestellten
	 * Zoomfaktor.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param width gewünschte Breite
	 * @param height gewünschte Höhe
	 * @param img das zu zeichnende Image
	 * @param g der Grafik Kontext
	 */
	public void drawImage(final int x, final int y, final int width, final int height, final ImageIcon img,
			final Graphics g) {
		if (img != null) {
			drawImage(x, y, x + width, y + height, 0, 0, width, height, img, g);
		}
	}

	/**
	 * Zeichnet das Image img, an der Position (x / y) entsprechend der übergebenen Skalierung.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param percentSize die Größe der Darstellung (-skalierung) in Prozent
	 * @param img das zu zeichnende Image
	 * @param g der Grafik Kontext
	 */
	public void drawImage(final int x, final int y, final int percentSize, final ImageIcon img, final Graphics g) {
		if (img != null) {
			drawImage(x, y, percentSize, 0.0, img, g);
		}
	}

	/**
	 * Zeichnet das Image img in der übergebenen Skalierung, an der Position (x / y) und rotiert das Bild um den
	 * übergebenen Winkel. Die Rotation erfolgt um den Punkt, der sich aus den Mittelpunkten (x + Bildbreite / 2, y +
	 * Bildhöhe / 2) ergibt. Bei <code>angle = 0</code> wird nicht rotiert.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param percentSize die Größe der Darstellung-(skalierreung) in Prozent
	 * @param angle der Winkel, um den der Part rotiert werden soll
	 * @param img das zu zeichnende Image
	 * @param g Grafik Kontext
	 */
	public void drawImage(final int x, final int y, final int percentSize, final double angle, final ImageIcon img,
			final Graphics g) {
		drawImage(x, y, percentSize, angle, img, g, false);
	}

	/**
	 * Zeichnet das Image img in der übergebenen Skalierung, wahlweise im eingestellten Zoomfaktor, an der Position (x /
	 * y) und rotiert das Bild um den übergebenen Winkel. Die Rotation erfolgt um den Punkt, der sich aus den
	 * Mittelpunkten (x + Bildbreite / 2, y + Bildhöhe / 2) ergibt. Bei <code>angle = 0</code> wird nicht rotiert.
	 * 
	 * @param x Ausgangspunkt X
	 * @param y Ausgangspunkt Y
	 * @param percentSize die Größe der Darstellung-(skalierreung) in Prozent
	 * @param angle der Winkel, um den der Part rotiert werden soll
	 * @param img das zu zeichnende Image
	 * @param g Grafik Kontext
	 * @param ignoreZoom <code>true</code>, wenn der eingestellte Zoom nicht verwendet werden soll
	 */
	public void drawImage(final int x, final int y, final int percentSize, final double angle, final ImageIcon img,
			final Graphics g, final boolean ignoreZoom) {
		if (img != null) {
			// The cast requires a Graphics2D context, which the rotation calls need.
			final Graphics2D g2 = (Graphics2D) g;
			int newX = ignoreZoom ? x : transform(x);
			int newY = ignoreZoom ? y : transform(y);
			final int width = ignoreZoom ? (int) (img.getIconWidth() * (percentSize / 100.0))
					: transform(img.getIconWidth() * (percentSize / 100.0));
			final int height = ignoreZoom ? (int) (img.getIconHeight() * (percentSize / 100.0))
					: transform(img.getIconHeight() * (percentSize / 100.0));
			// The pivot is the centre of the scaled and zoomed target rectangle.
			final int tx = newX + (width / 2);
			final int ty = newY + (height / 2);
			if (angle != 0) {
				g2.rotate(Math.toRadians(angle), tx, ty);
			}
			g2.drawImage(img.getImage(), newX, newY, newX + width, newY + height, 0, 0, img.getIconWidth(),
					img.getIconHeight(), img.getImageObserver());
			// Rotating back by the same angle about the same pivot restores the transform for
			// later drawing on this context.
			if (angle != 0) {
				g2.rotate(Math.toRadians(-angle), tx, ty);
			}
		}
	}

	/**
	 * Zeichnet einen Ausschnitt von img im eingestellten Zoomfaktor in das Zielrechteck (dx1 / dy1 - dx2 / dy2). Das
	 * Bild skaliert sich auf das Zielrechteck.
	 * 
	 * @param dx1 - die x-Koordinate der ersten Ecke des Zielrechtecks.
	 * @param dy1 - die y-Koordinate der ersten Ecke des Zielrechtecks.
	 * @param dx2 - die x-Koordinate der zweiten Ecke des Zielrechtecks.
	 * @param dy2 - die y-Koordinate der zweiten Ecke des Zielrechtecks.
	 * @param sx1 - die x-Koordinate der ersten Ecke des Quellenrechtecks.
	 * @param sy1 - die y-Koordinate der ersten Ecke des Quellenrechtecks.
	 * @param sx2 - die x-Koordinate der zweiten Ecke des Quellenrechtecks.
	 * @param sy2 - die y-Koordinate der zweiten Ecke des Quellenrechtecks.
	 * @param img das zu zeichnende Image
	 * @param g Grafik Kontext
	 */
	public void drawImage(final int dx1, final int dy1, final int dx2, final int dy2, final int sx1, final int sy1,
			final int sx2, final int sy2, final ImageIcon img, final Graphics g) {
		if (img != null) {
			// Only the destination corners are zoomed; the source corners stay in image pixels.
			g.drawImage(img.getImage(), transform(dx1), transform(dy1), transform(dx2), transform(dy2), sx1, sy1, sx2,
					sy2, img.getImageObserver());
		}
	}

	/**
	 * Zeichnet eine Line von a nach d unter Berücksichtigung des Zoomfaktors.
	 * 
	 * @param ax der Startpunkt-X
	 * @param ay der Startpunkt-Y
	 * @param dx der Endpunkt-X
	 * @param dy der Endpunkt-Y
	 * @param g der Grafikkontext
	 */
	public void drawLine(final int ax, final int ay, final int dx, final int dy, final Graphics g) {
		g.drawLine(transform(ax), transform(ay), transform(dx), transform(dy));
	}

	/**
	 * Zeichnet eine Rechtecklinie von der Ausgangsposition unter Berücksichtigung des Zoomfaktors. Wenn filled wahr
	 * ist, wird ein gefülltes Rechteck gezeichnet.
	 * 
	 * @param x der Startpunkt-X
	 * @param y der Startpunkt-Y
	 * @param width die Breite des Rechtecks
	 * @param heigth die Höhe des Rechtecks
	 * @param filled gefüllt?
	 * @param g der Grafikkontext
	 */
	public void drawRect(final int x, final int y, final int width, final int heigth, final boolean filled,
			final Graphics g) {
		if (filled) {
			g.fillRect(transform(x), transform(y), transform(width), transform(heigth));
		} else {
			g.drawRect(transform(x), transform(y), transform(width), transform(heigth));
		}
	}

	/**
	 * Zeichnet eine Ellipsenlinie von der Ausgangsposition unter Berücksichtigung des Zoomfaktors. Wenn filled wahr
	 * ist, wird eine gefüllte Ellipse gezeichnet.
	 * 
	 * @param x der Startpunkt-X
	 * @param y der Startpunkt-Y
	 * @param width die Breite der Ellipse
	 * @param heigth die Höhe der Ellipse
	 * @param filled gefüllt?
	 * @param g der Grafikkontext
	 */
	public void drawOval(final int x, final int y, final int width, final int heigth, final boolean filled,
			final Graphics g) {
		if (filled) {
			g.fillOval(transform(x), transform(y), transform(width), transform(heigth));
		} else {
			g.drawOval(transform(x), transform(y), transform(width), transform(heigth));
		}
	}

	/**
	 * Zeichnet einen Teil einer Ellipsenlinie von der Ausgangsposition unter Berücksichtigung des Zoomfaktors. Wenn
	 * filled wahr ist, wird ein gefüllter Bogen gezeichnet.
	 * 
	 * @param x der Startpunkt-X
	 * @param y der Startpunkt-Y
	 * @param width die Breite der Ellipse, aus der der Bogen genommen wird
	 * @param heigth die Höhe der Ellipse, aus der der Bogen genommen wird
	 * @param startAngle der Startwinkel des Bogens
	 * @param arcAngle der Winkeldurchschnitt des Bogens
	 * @param filled gefüllt?
	 * @param g der Grafikkontext
	 */
	public void drawArc(final int x, final int y, final int width, final int heigth, final int startAngle,
			final int arcAngle, final boolean filled, final Graphics g) {
		if (filled) {
			g.fillArc(transform(x), transform(y), transform(width), transform(heigth), startAngle, arcAngle);
		} else {
			g.drawArc(transform(x), transform(y), transform(width), transform(heigth), startAngle, arcAngle);
		}
	}

	/**
	 * Zeichnet ein Polygon unter Berücksichtigung des Zoomfaktors. Wenn filled wahr ist, wird ein gefülltes Polygon
	 * gezeichnet.
	 * 
	 * @param p - das Polygon
	 * @param filled - gefüllt?
	 * @param g der Grafikkontext
	 */
	public void drawPolygon(final Polygon p, final boolean filled, final Graphics g) {
		if (p != null) {
			// The points are copied into new arrays, so the passed Polygon keeps its unzoomed
			// coordinates.
			final int x[] = new int[p.npoints];
			final int y[] = new int[p.npoints];
			for (int i = 0; i < p.npoints; i++) {
				x[i] = transform(p.xpoints[i]);
				y[i] = transform(p.ypoints[i]);
			}
			if (filled) {
				g.fillPolygon(x, y, p.npoints);
			} else {
				g.drawPolygon(x, y, p.npoints);
			}
		}
	}

	/**
	 * Zeichnet einen String unter Berücksichtigung des Zoomfaktors.
	 * 
	 * @param text der String
	 * @param x die x-Position
	 * @param y die y-Position
	 * @param g der Grafikkontext
	 */
	public void drawString(final String text, final int x, final int y, final Graphics g) {
		drawString(text, x, y, 0.0, ALIGN_LEFT, g);
	}

	/**
	 * Zeichnet einen gedrehten String unter Berücksichtigung des Zoomfaktors. Die Position wird entsprechend der
	 * Ausrichtung verschoben, gedreht wird um die Mitte des Textes.
	 * 
	 * @param text der String
	 * @param x die x-Position
	 * @param y die y-Position
	 * @param angle der Winkel, um den der String rotiert werden soll
	 * @param alignment Ausrichtung ALIGN_LEFT = linksbündig, ALIGN_CENTER = mittig, ALIGN_RIGHT = rechtsbündig
	 * @param g der Grafikkontext
	 */
	public void drawString(final String text, final int x, final int y, final double angle, final int alignment,
			final Graphics g) {
		final Graphics2D g2 = (Graphics2D) g;
		final Font oldFont = g.getFont();
		// The font size is zoomed together with the position, and oldFont is set back at the end
		// so later drawing keeps the caller's font.
		final float fontSize = transform(oldFont.getSize());
		final Font zoomFont = oldFont.deriveFont(fontSize);
		g.setFont(zoomFont);
		int newX = transform(x);
		// y is the text baseline, not the top edge.
		final int newY = transform(y); // baseline (the position of the string baseline)
		// The width and height are measured with the zoomed font, so alignment offsets are already
		// in panel pixels.
		final int width = g.getFontMetrics().stringWidth(text);
		final int height = g.getFontMetrics().getHeight();
		if (alignment == ALIGN_CENTER) {
			newX = newX - (width / 2);
		} else {
			if (alignment < 0) {
				newX = newX - width;
			}
		}
		final int tx = newX + (width / 2);
		final int ty = newY - g.getFontMetrics().getAscent() + (height / 2);
		if (angle != 0) {
			g2.rotate(Math.toRadians(angle), tx, ty);
		}
		g.drawString(text, newX, newY);
		if (angle != 0) {
			g2.rotate(Math.toRadians(-angle), tx, ty);
		}
		g.setFont(oldFont);
	}

	/**
	 * Tauscht die Font des Grafikkontext und gibt die alte zurück. Diese kann dann gespeichert werden, um sie am Ende
	 * der Operation wieder zurückzusetzen.
	 * 
	 * @param size die neue Font Größe
	 * @param style Font.PLAIN, Font.BOLD, Font.ITALIC = Darstellungsart
	 * @param g der Grafikkontext
	 * @return Font die alte Font
	 */
	public Font changeFont(final float size, final int style, final Graphics g) {
		// Callers should keep the returned font and pass it to changeFont(Font, Graphics) to
		// restore it.
		final Font oldFont = g.getFont();
		final Font newFont = oldFont.deriveFont(style, size);
		g.setFont(newFont);
		return oldFont;
	}

	/**
	 * Tauscht die Font des Grafikkontext und gibt die alte zurück. Diese kann dann gespeichert werden, um sie am Ende
	 * der Operation wieder zurückzusetzen. Es wird dabei der Darstellungsstyl beibehalten.
	 * 
	 * @param size die neue Font Größe
	 * @param g der Grafikkontext
	 * @return Font die alte Font
	 */
	public Font changeFont(final float size, final Graphics g) {
		return changeFont(size, g.getFont().getStyle(), g);
	}

	/**
	 * Tauscht die Font des Grafikkontext und gibt die alte zurück. Diese kann dann gespeichert werden, um sie am Ende
	 * der Operation wieder zurückzusetzen. Es wird dabei die Font Größe beibehalten.
	 * 
	 * @param style Font.PLAIN, Font.BOLD, Font.ITALIC = Darstellungsart
	 * @param g der Grafikkontext
	 * @return Font die alte Font
	 */
	public Font changeFont(final int style, final Graphics g) {
		// The integer point size is widened to float. This keeps the style and drops any
		// fractional size.
		return changeFont(g.getFont().getSize(), style, g);
	}

	/**
	 * Tauscht die Font des Grafikkontext und gibt die alte zurück. Diese kann dann gespeichert werden, um sie am Ende
	 * der Operation wieder zurückzusetzen.
	 * 
	 * @param newFont die neue Font
	 * @param g der Grafikkontext
	 * @return Font die alte Font
	 */
	public Font changeFont(final Font newFont, final Graphics g) {
		final Font oldFont = g.getFont();
		g.setFont(newFont);
		return oldFont;
	}

	/**
	 * Tauscht die Farbe des Grafikkontexts und gibt die alte zurück. Diese kann dann gespeichert werden um am Ende der
	 * Operation wieder zurückgesetzt zu werden.
	 * 
	 * @param newColor die neue Farbe
	 * @param g der Grafikkontext
	 * @return Color die alte Farbe
	 */
	public Color changeColor(final Color newColor, final Graphics g) {
		// The returned colour lets callers restore the context after drawing.
		final Color oldColor = g.getColor();
		g.setColor(newColor);
		return oldColor;
	}

	/**
	 * Scrollt das Spielfeld um einen relativen Pixelwert. Dabei wird überprüft, ob die Grenzen des Spielfelds erreicht
	 * sind.
	 * 
	 * @param moveX X-Move
	 * @param moveY Y-Move
	 * @return true, wenn verschoben werden konnte, false sonst
	 */
	public boolean movePanel(final int moveX, final int moveY) {
		// moveX and moveY are unzoomed field units; transform converts them to viewport pixels.
		int x, y, maxW, maxH;
		if (getViewport() != null) {
			final Rectangle rect = getViewport().getViewRect();
			maxW = (int) getViewport().getViewSize().getWidth();
			maxH = (int) getViewport().getViewSize().getHeight();
			final int w = getViewport().getWidth();
			final int h = getViewport().getHeight();
			x = (int) rect.getX() + transform(moveX);
			y = (int) rect.getY() + transform(moveY);
			// The lower bound is applied first, then the upper bound. If the view is smaller than
			// the viewport, the second clamp can leave x or y negative.
			if (x < 0) {
				x = 0;
			}
			if ((maxW - x) < w) {
				x = maxW - w;
			}
			if (y < 0) {
				y = 0;
			}
			if ((maxH - y) < h) {
				y = maxH - h;
			}
			// Returns true only when the position actually changed, e.g. false when already at the
			// border.
			if ((x != (int) rect.getX()) || (y != (int) rect.getY())) {
				final Point p = new Point(x, y);
				getViewport().setViewPosition(p);
				return true;
			}
		}
		return false;
	}

	/**
	 * Verschiebt das Spielfeld, mit x und y, bezogen auf das unveränderte Spielfeld.
	 * 
	 * @param x X-Center
	 * @param y Y-Center
	 */
	public void centerXY(final int x, final int y) {
		// Both the target and the current centre are unzoomed, so their difference is a valid
		// movePanel offset. Without a viewport nothing moves.
		final Point center = getCurrentCenter();
		if (center != null) {
			final int midX = center.x;
			final int midY = center.y;
			movePanel(x - midX, y - midY);
		}
	}

	/**
	 * Zentriert das Panel.
	 */
	public void centerPanel() {
		final int x = config.getFieldWidth() / 2;
		final int y = config.getFieldHeight() / 2;
		centerXY(x, y);
	}

	/**
	 * Liefert den aktuellen Mittelpunkt des angezeigten Bereichs. Er ist bezogen auf das unveränderte Spielfeld (ohne
	 * Scrolling).
	 * 
	 * @return Point
	 */
	public Point getCurrentCenter() {
		if (getViewport() != null) {
			final Rectangle rect = getViewport().getViewRect();
			// View-rectangle pixels are converted back to field coordinates. The truncation can
			// shift the centre by up to one unit.
			final int midX = invertTransform(rect.getX() + (rect.getWidth() / 2));
			final int midY = invertTransform(rect.getY() + (rect.getHeight() / 2));
			return new Point(midX, midY);
		} else {
			return null;
		}
	}

	protected boolean isHumanPlayer() {
		return PlayerUtil.isHumanPlaying(getGameEngine());
	}

	/**
	 * Startet einen Timer, um das Spielfeld regelmäßig aktualisiert darzustellen.
	 * 
	 * @param milliSeconds wenn 0 wird der Timer angehalten.
	 */
	public void setRepaintTimer(final int milliSeconds) {
		// Any running timer is stopped before it is replaced, so at most one timer repaints at a
		// time.
		if (repaintTimer != null) {
			repaintTimer.stop();
		}
		// Zero or a negative value only stops the timer.
		if (milliSeconds > 0) {
			repaintTimer = new Timer(milliSeconds, new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					repaint();
				}
			});
			repaintTimer.start();
		}
	}
}
