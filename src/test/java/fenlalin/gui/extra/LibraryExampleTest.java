/*
 * Checks two library pieces on their own: GamePanel2 draws a part upside down and reports it at a
 * point it covers, and HGBaseConfigSlider shows a stored value of 30 unchanged.
 */
package fenlalin.gui.extra;

import static hgb.gui.Dialogs.onEdt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

import fenlalin.gui.completed.Part;
import fw.FWMainFrame;
import hgb.gui.config.HGBaseConfigSlider;
import hgb.lib.HGBaseConfig;

/** Library pieces of the README's example. */
class LibraryExampleTest {

	@Test
	void partTurnedUpsideDownIsDrawnSoAndFound() throws Exception {
		HGBaseConfig.set("zoom", 100);
		// A 20 by 20 image, red in rows 0 to 9 and blue in rows 10 to 19, so a turn shows as
		// swapped halves.
		final BufferedImage redOverBlue = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = redOverBlue.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 10);
		g.setColor(Color.BLUE);
		g.fillRect(0, 10, 20, 10);
		g.dispose();
		final Part part = new Part("test", "turned", new ImageIcon(redOverBlue), false);
		final BufferedImage screen = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		final GamePanel2 panel = onEdt(() -> {
			new FWMainFrame();
			final GamePanel2 p = new GamePanel2();
			final Graphics2D sg = screen.createGraphics();
			p.drawPart(10, 10, 100, 180, part, sg);
			sg.dispose();
			return p;
		});
		// Placed at 10, 10, the part covers rows 10 to 29; row 12 lies in its upper half and row
		// 27 in its lower, so blue above red proves the turn.
		assertEquals(Color.BLUE.getRGB(), screen.getRGB(20, 12));
		assertEquals(Color.RED.getRGB(), screen.getRGB(20, 27));
		// (15, 15) lies inside the drawn part, so exactly this part is found there.
		assertArrayEquals(new Part[] { part }, panel.getPartsAt(15, 15));
	}

	@Test
	void sliderWithTheDefaultRangeKeepsTheStoredValue() {
		HGBaseConfig.set("example.volume", 30);
		assertEquals("30", new HGBaseConfigSlider("example.volume").getValue());
	}
}
