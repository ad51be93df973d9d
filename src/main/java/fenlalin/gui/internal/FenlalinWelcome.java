package fenlalin.gui.internal;

import hgb.lib.HGBaseSettings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JWindow;

import fenlalin.game.completed.GameConfig;

public class FenlalinWelcome extends JWindow {

	private static final long serialVersionUID = 854371077L;

	private final static int HEIGHT_GAMEINFO = 14;

	private final static float FONTSIZE_GAMEINFO = 12.0f;

	/**
	 * Created eagerly at class load, so the window exists before any config is set.
	 */
	private static FenlalinWelcome welcomePanel = new FenlalinWelcome();

	private JPanel contentPane;

	ImageIcon imgWelcome;
	ImageIcon imgFenlalin;

	private FenlalinWelcome() {
		createPanel();
	}

	private void createPanel() {
		contentPane = new JPanel() {
			private static final long serialVersionUID = 179869718100602674L;
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				int y = (imgWelcome==null ? 0 : imgWelcome.getIconHeight()); 
				// The fenlalin image starts below the welcome image plus one text line of height
				// HEIGHT_GAMEINFO and a one-pixel border.
				y += HEIGHT_GAMEINFO + 1;
				if(imgWelcome != null) {
					g.drawImage(imgWelcome.getImage(), 1, 1, imgWelcome.getImageObserver());
					if(imgFenlalin != null) {
						double factor = calculateFactor();
						int w = (int)(imgFenlalin.getIconWidth() / factor), h = (int)(imgFenlalin.getIconHeight() / factor);
						g.drawImage(imgFenlalin.getImage(), 1, y, w, h, imgFenlalin.getImageObserver());
					}
				} else if(imgFenlalin != null) {
					g.drawImage(imgFenlalin.getImage(), 1, y, imgFenlalin.getImageObserver());
				}
				String appName = HGBaseSettings.get("appName", ""),
				appVersion = HGBaseSettings.get("appVersion", "");
				Font oldFont = g.getFont();
				g.setColor(Color.BLACK);
				g.setFont(oldFont.deriveFont(Font.BOLD, FONTSIZE_GAMEINFO));
				// Baseline sits 12 px into the info line that runs above y.
				g.drawString(appName + " " + appVersion, 10, y-HEIGHT_GAMEINFO+12);
				g.drawRect(0,0,getWidth()-1, getHeight()-1);
				g.setFont(oldFont);
			} 
		};
		contentPane.setBackground(Color.WHITE);
		setContentPane(contentPane);
	}

	public static FenlalinWelcome getInstance(){
		return welcomePanel;
	}

	private void setPosition() {
		if(contentPane != null) {
			int width = calculateWidth(), height = calculateHeight();
			super.setSize(width,height);
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			setLocation((dim.width-width)/2, (dim.height-height)/2);
			setVisible(true);
		}
	}

	/**
	 * Sizes, centres and shows the window at once; config must not be null.
	 */
	public void setGameConfig(GameConfig config) {
		imgWelcome = config.getWelcomeImage();
		imgFenlalin = config.getFenlalinImage();
		setPosition();
	}

	public boolean isValid() {
		if(imgWelcome == null && imgFenlalin == null) {
			return false;
		}
		// AWT's validate() asks isValid(), so a plain true would keep the window from ever being laid out
		return super.isValid();
	}

	private int calculateWidth() {
		int w = 0;
		if(imgWelcome != null) {
			w = imgWelcome.getIconWidth();
		} else if(imgFenlalin != null) {
			w = imgFenlalin.getIconWidth();
		}
		// One-pixel border on each side, only when there is an image.
		if(w > 0) w += 2;
		return w;
	}

	private int calculateHeight() {
		int h = 0;
		if(imgWelcome != null) {
			h = imgWelcome.getIconHeight();
			if(imgFenlalin != null) {
				double factor = calculateFactor();
				h += (int)(imgFenlalin.getIconHeight() / factor);
			}
		} else if(imgFenlalin != null) {
			h = imgFenlalin.getIconHeight();
		}
		// Adds the info line plus a one-pixel border on top and bottom; an empty window stays at
		// zero.
		if(h > 0) h += HEIGHT_GAMEINFO + 2;
		return h;
	}

	// Scale factor that shrinks the fenlalin image to the width of the welcome image
	final double calculateFactor() {
		// Welcome width divided by this gives the fenlalin image's scaled size; a 400 px fenlalin image
		// over a 200 px welcome image gives 2.0, halving it. Callers must ensure both images are
		// non-null.
		return (1.0*imgFenlalin.getIconWidth()/(1.0*imgWelcome.getIconWidth()));
	}
}
