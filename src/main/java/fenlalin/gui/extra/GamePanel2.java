package fenlalin.gui.extra;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import fenlalin.gui.GamePanel;
import fenlalin.gui.completed.Part;

/**
 * Extended GamePanel.
 *
 */
public class GamePanel2 extends GamePanel
{
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 3038943150752597104L;

	/**
	 *  Saving drawn part with rectangle in the list.
	 */
	private final List partList = new ArrayList();

	/**
     * Painting board.
     * @param g Graphics object
     */
    protected synchronized void paintComponent(Graphics g)
    {
    	// Clearing first keeps only the rectangles recorded by drawPart calls made during this
    	// paint pass, so hit tests never find parts from an earlier frame.
    	partList.clear();
    	super.paintComponent(g);
    }
    
    /**
     * Drawing part.
     * @param x X
     * @param y Y
     * @param percentSize Size in percent
     * @param angle Angle
     * @param part Part to draw
     * @param g Graphics
     */
    public void drawPart(int x, int y, int percentSize, double angle, Part part, Graphics g)
    {
        // Angle 0 goes to the unrotated overload, which records the hit rectangle. At 180 the part
        // is turned about its centre, so it keeps that rectangle and is recorded too. Any other
        // angle is drawn without being recorded, so getPartsAt never returns that part.
        if (angle == 0)
        	drawPart(x, y, percentSize, part, g);
        else
        {
        	if (angle == 180)
        		addPartToList(part, x, y, percentSize);
        	super.drawPart(x, y, percentSize, angle, part, g);
        }
    }
    
    /**
     * Drawing part.
     * @param x X
     * @param y Y
     * @param percentSize Size in percent
     * @param part Part to draw
     * @param g Graphics
     */
    public void drawPart(int x, int y, int percentSize, Part part, Graphics g)
    {
    	// The part is recorded before drawing, so list order matches drawing order.
    	addPartToList(part, x, y, percentSize);
    	super.drawPart(x, y, percentSize, part, g);
    }
    
    /**
     * Drawing part.
     * @param x X
     * @param y Y
     * @param part Part to draw
     * @param g Graphics
     */
    public void drawPart(int x, int y, Part part, Graphics g)
    {
    	// Without a size, the part is recorded at 100 percent of its image size.
    	addPartToList(part, x, y);
    	super.drawPart(x, y, part, g);
    }
    
    /**
     * Getting parts at position.
     * @param x X
     * @param y Y
     * @return Parts at position
     */
    protected Part[] getPartsAt(int x, int y)
    {
    	// A null type means parts of every class match.
    	return getPartsAt(x, y, null);
    }
    
    /**
     * Getting parts at position.
     * @param x X
     * @param y Y
     * @param partType Type of parts to retrieve
     * @return Parts at position
     */
    protected Part[] getPartsAt(int x, int y, Class partType)
    {
    	List posList = new ArrayList();
    	
    	for (Iterator it = partList.iterator(); it.hasNext(); )
    	{   		
	        PartRectangle partRect = (PartRectangle)it.next();
	        Rectangle testRect = partRect.getRect();
	        // Rectangle.contains includes the left and top edges but not the right and bottom
	        // ones, and a zero-sized rectangle never matches.
	        if (testRect.contains(x, y))
	        {
	        	Part testPart = partRect.getPart();
	        	// This is an exact class match, so subclasses of partType are not returned.
	        	if ((partType == null) || partType.equals(testPart.getClass()))
	        	{
	        		// We have to add parts from the top of the screen (end of the list).
	        		// So that parts drawn at the beginning of the list are pushed to the end.
	        		posList.add(0, testPart);
	        	}
	        }
    	}
    	
    	// The result is topmost first, and is an empty array when nothing matches.
    	return (Part[])posList.toArray(new Part[posList.size()]);
    }
    
    /**
     * Adding part to list.
     */
    private void addPartToList(Part part, int x, int y)
    {
    	addPartToList(part, x, y, 100);
    }
    
    /**
     * Adding part to list.
     */
    private void addPartToList(Part part, int x, int y, int percentSize)
    {
    	// Parts that are null or have no image are drawn but never recorded, so they cannot be
    	// hit.
    	if (part != null)
    	{
	    	ImageIcon img = part.getImage();
	    	if (img != null)
	    	{
	    		// The size is truncated toward zero. For example, a 33 px wide image at 75 percent
	    		// gives 24.75, which becomes 24.
	    		int w = (int)(img.getIconWidth() * percentSize / 100.0);
	    		int h = (int)(img.getIconHeight() * percentSize / 100.0);

	        	Rectangle r = new Rectangle(x, y, w, h);
	    		partList.add(new PartRectangle(part, r));
	    	}
    	}
    }

    private class PartRectangle
    {
    	private final Part part;
    	private final Rectangle rect;

    	public PartRectangle(Part part, Rectangle rect)
    	{
			this.part = part;
			this.rect = rect;
		}
    	
    	public Part getPart()
    	{
			return part;
		}
    	
    	public Rectangle getRect()
    	{
			return rect;
		}
    }
}
