package fw.gui;

import fw.FWConstants;
import fw.field.FieldHelp;
import fw.field.FieldPos;
import fw.game.FWMove;
import fw.game.FWState;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Timer;

import fenlalin.game.GamePlayer;
import fenlalin.gui.GamePanel;
import fenlalin.gui.completed.Piece;

public class FWGamePanel
	extends GamePanel
	implements MouseMotionListener, MouseListener, KeyListener
{
	//----------------------------------------------------------------------------------------------------
	/**
	 * Eindeutige Versions-ID fuer Serializable.
	 */
	private static final long serialVersionUID = -6865961463022349377L;
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * The selected x value in 0..6 for column where dropping into. This is set by the
	 * {@link #mouseMoved(MouseEvent)} handler. It is -1 from the beginning.
	 */
	private int selectedColumn = -1;
	
	/**
	 * This is true or not, used when drawing blinking stones.
	 */
	private boolean blinkState;
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Standard constructor to initialise view capabilities.
	 */
	public FWGamePanel()
	{
		addMouseMotionListener(this);
		addMouseListener(this);
		addKeyListener(this);
		// Focus is needed for keyTyped to receive digit keys.
		setFocusable(true);
		grabFocus();
		
		// The blink timer keeps reading the state fetched here.
		final FWState state = (FWState)getGameState();
		// Every 500 ms the flag flips, but only while a win exists, so the winning stones
		// disappear and reappear once per second.
		Timer t = new Timer(500, new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					if (state.getWinningPieces() != null)
					{
						repaint();
						blinkState = !blinkState;
					}
				}
			});
		t.start();
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GamePanel#paintParts(Graphics)}.
	 */
	protected void paintParts(Graphics g)
	{
		super.paintParts(g);
		
		// The highlight is painted last so it lies over the pieces.
		paintLabelling(g);
		paintPieces(g);
		paintSelected(g);
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Labels each column.
	 * 
	 * @param g Focused Graphics
	 */
	private void paintLabelling(Graphics g)
	{
		int lastColumn = ((FWState)getGameState()).getLastColumn();
		
		g.setColor(Color.black);
		for (int i = 1; i <= FWConstants.FIELDS_X; i++)
		{
			int fontStyle = Font.PLAIN;
			// The column of the last drop is shown in bold.
			if (lastColumn == i - 1)
				fontStyle = Font.BOLD;
			
			g.setFont(new Font("Arial", fontStyle, 16));
			
			// This centers the 1-based label in its 60 pixel column, shifted 4 pixels left for the
			// digit, so column 1 gets x 126. The y of 460 lies below the grid, which ends at 430.
			int x = FWConstants.START_X + (i - 1) * FWConstants.SIZE + 30 - 4;
			int y = 460;
			drawString(i + "", x, y, g);
		}
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Paints the pieces.
	 * 
	 * @param g Focused graphics
	 */
	private void paintPieces(Graphics g)
	{
		final int[][] occupied = ((FWState)getGameState()).getOccupied();
		
		if (occupied != null)
		{
			for (int x = 0; x < occupied.length; x++)
				for (int y = 0; y < occupied[x].length; y++)
				{
					if (testDrawPiece(occupied, x, y))
					{
						GamePlayer player = getGameEngine().getPlayerWithIndex(occupied[x][y]);
						if (player != null)
						{
							String color = player.getPieceColor();
							Piece piece = getGameConfig().getActivePieceSet().getPiece(color, 0);
							// Rows are flipped for drawing: row 0 lands at y 370 at the bottom,
							// and row 5 at y 70.
							drawPart(
								FWConstants.START_X + x * FWConstants.SIZE,
								FWConstants.START_Y + (5 - y) * FWConstants.SIZE,
								piece, g
							);
						}
					}
				}
		}
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Tests if a piece has to be drawn. This is especially important for blinking several elements of
	 * a line after winning a game.
	 * 
	 * @param occupied The [x][y] array
	 * @param x X position of element to test
	 * @param y Y position of element to test
	 * @return boolean true or false
	 */
	private boolean testDrawPiece(int[][] occupied, int x, int y)
	{
		// No piece at all there
		int playerIndex = occupied[x][y];
		if (playerIndex < 0)
			return false;
		
		// Do a blink based on the winning pieces
		FieldPos[] winning = ((FWState)getGameState()).getWinningPieces();
		// With the flag off or no win, every stone is drawn; with the flag on, the winning stones
		// are hidden.
		if (!blinkState || winning == null)
			return true;
		
		for (int i = 0; i < winning.length; i++)
		{
			// Loaded winning pieces can contain null entries.
			if (winning[i] == null)
				continue;
			
			if (x == winning[i].getX() && y == winning[i].getY())
				return false;
		}
		
		return true;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Paints the selected piece according to mouse column parameter.
	 * 
	 * @param g Focused graphics
	 */
	private void paintSelected(Graphics g)
	{
		// No highlight is shown for a computer turn, during the drop, or outside the grid.
		if (isHumanPlayer() && selectedColumn != -1)
		{
			final int[][] occupied = ((FWState)getGameState()).getOccupied();
			
			int row = FieldHelp.getFreeRowOfColumn(occupied, selectedColumn);
			if (row != -1)
			{
				g.setColor(new Color(0, 250, 0, 120));
				
				int x = FWConstants.START_X + selectedColumn * FWConstants.SIZE;
				int y = FWConstants.START_Y + (5 - row) * FWConstants.SIZE;
				int w = FWConstants.SIZE, h = FWConstants.SIZE;
				
				String board = getGameConfig().getActiveBoard().getName();
				// These two boards get a square highlight; all others get a circle.
				if (board.equals("board.enigma") || board.equals("board.threed"))
					drawRect(x, y, w, h, true, g);
				else
					drawOval(x, y, w, h, true, g);
			}
		}
	}
	
	
	
		
	//----------------------------------------------------------------------------------------------------
	/**
	 * Returns number of column in 0..6 for x and y mouse position. -1 is returned
	 * if not on grid.
	 * 
	 * @param x Position in pixel
	 * @param y Position in pixel
	 * @return int Column index in 0..6 or -1 if out of grid
	 */
	private int getColumnAtPosition(int x, int y)
	{
		// The grid is 7 columns of 60 pixels, from x 100 to 520, and 6 rows, from y 70 to 430. For
		// x 339 the column is (339 - 100) / 60 = 3, shown as label 4.
		if (x >= FWConstants.START_X &&
			x < FWConstants.START_X + FWConstants.FIELDS_X * FWConstants.SIZE &&
			y >= FWConstants.START_Y &&
			y < FWConstants.START_Y + FWConstants.FIELDS_Y * FWConstants.SIZE)
		{
			return (x - FWConstants.START_X) / FWConstants.SIZE;
		}
		
		return -1;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Put stone in column. Puts a stone, if the game rules accept the move and returns true
	 * in this case or false else.
	 * 
	 * @param column Column in 0..6
	 */
	private boolean setStoneAtColumn(int column)
	{
		FWMove move = new FWMove(column);
		FWState state = (FWState)getGameState();
		// Only the animation starts here; the player performs the move when the drop ends.
		if (getGameRules().isValidMove(move, state))
		{
			state.performAnimatedMove(getGameEngine().getCurrentPlayer(), move, getGameEngine());
			return true;
		}
		
		return false;
	}

	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link MouseMotionListener#mouseDragged(MouseEvent)
	 * MouseMotionListener.mouseDragged}.
	 */
	public void mouseDragged(MouseEvent e)
	{
	}

	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link MouseMotionListener#mouseMoved(MouseEvent)
	 * MouseMotionListener.mouseMoved}.
	 */
	public void mouseMoved(MouseEvent ev)
	{
		selectedColumn = getColumnAtPosition(getMouseX(), getMouseY());
		
		if (isHumanPlayer())
			repaint();
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link MouseListener#mouseClicked(MouseEvent)
	 * MouseListener.mouseClicked}.
	 */
	public void mouseClicked(MouseEvent ev)
	{
		if (isHumanPlayer() && selectedColumn != -1)
		{
			// This refreshes the highlight after the stone starts falling.
			if (setStoneAtColumn(selectedColumn))
				mouseMoved(ev);
		}
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link MouseListener#mouseEntered(MouseEvent)
	 * MouseListener.mouseEntered}.
	 */
	public void mouseEntered(MouseEvent ev)
	{
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link MouseListener#mouseExited(MouseEvent)
	 * MouseListener.mouseExited}.
	 */
	public void mouseExited(MouseEvent ev)
	{
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link MouseListener#mousePressed(MouseEvent)
	 * MouseListener.mousePressed}.
	 */
	public void mousePressed(MouseEvent ev)
	{
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link MouseListener#mouseReleased(MouseEvent)
	 * MouseListener.mouseReleased}.
	 */
	public void mouseReleased(MouseEvent ev)
	{
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link KeyListener#keyPressed(KeyEvent)
	 * KeyListener.keyPressed}.
	 */
	public void keyPressed(KeyEvent ev)
	{
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link KeyListener#keyReleased(KeyEvent)
	 * KeyListener.keyReleased}.
	 */
	public void keyReleased(KeyEvent ev)
	{
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Drops a stone into the column given by the typed digit key.
	 */
	public void keyTyped(KeyEvent ev)
	{
		if (isHumanPlayer())
		{
			// Key ciphers from 1..7
			int column = ev.getKeyChar() - '1';
			// Keys '1' to '7' map to columns 0 to 6, so '4' gives 3; any other key is ignored.
			if (column >= 0 && column < FWConstants.FIELDS_X)
				setStoneAtColumn(column);
		}
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Check, if state is busy...
	 * 
	 * @return boolean true, if state is busy
	 * @see GamePanel#isGameStateBusy()
	 */
	protected boolean isGameStateBusy()
	{
		FWState state = (FWState)getGameState();
		return state.isBusy();
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Returns if current player is human player.
	 * 
	 * @return boolean true or false
	 * @see GamePanel#isHumanPlayer()
	 */
	protected boolean isHumanPlayer()
	{
		// Input is refused while the drop animation runs, so a second stone cannot start mid-drop.
		if (super.isHumanPlayer() && !isGameStateBusy())
			return true;
		
		return false;
	}
}
