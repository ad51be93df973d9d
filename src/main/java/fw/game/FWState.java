package fw.game;

import fw.FWConstants;
import fw.field.FieldHelp;
import fw.field.FieldPos;

import hgb.lib.HGBaseTools;
import hgb.lib.IntCollection;
import hgb.lib.xml.ChildNodeIterator;
import hgb.lib.xml.HGBaseXMLTools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import fenlalin.game.GamePlayer;
import fenlalin.game.GameState;
import fenlalin.game.MoveInformation;
import fenlalin.game.completed.GameEngine;
import fenlalin.lib.XmlUtil;

public class FWState
	implements GameState
{
	//----------------------------------------------------------------------------------------------------
	/**
	 * The occupied fields on the board. Array order is <code>[x][y]</code>. -1 means
	 * no piece there; any other value gives the index of player (compare
	 * {@link GameEngine#getIndexOfPlayer(GamePlayer)
	 * GameEngine.getIndexOfPlayer}) that occupies this field.
	 */
	private int[][] occupied;
	
	/**
	 * The index of the first player this game.
	 */
	private int firstPlayer = 1;
	
	/**
	 * The last column where a stone has been dropped. Needed for marking the column label.
	 */
	private int lastColumn = -1;
	
	/**
	 * This is the row of the last move for drawing stone animation. Depends on column too.
	 */
	private int animateStoneRow;
	
	/**
	 * A timer for stone animation when dropping a stone.
	 */
	private Timer animateTimer;
	
	/**
	 * The winning pieces, if any. Otherwise null.
	 */
	private FieldPos[] winningPieces;
	

	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameState#resetGame(GameEngine)}.
	 */
	public void resetGame(GameEngine game)
	{
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameState#resetRound(GameEngine)}.
	 */
	public void resetRound(GameEngine game)
	{
		winningPieces = null;
		lastColumn = -1;

		// Seven columns of six rows, all empty. Row 0 is the bottom and row 5 the top.
		occupied = new int[FWConstants.FIELDS_X][FWConstants.FIELDS_Y];
		for (int x = 0; x < occupied.length; x++)
			for (int y = 0; y < occupied[x].length; y++)
				occupied[x][y] = FieldHelp.FieldFree;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameState#resetTurn(GameEngine)}.
	 */
	public void resetTurn(GameEngine game)
	{
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Stoppt dieses Spiel, das heisst alle internen Daten werden geloescht. Ein laufender
	 * Animations-Timer wird vorher gestoppt.
	 */
	public void stopGame()
	{
		// Wait for ok state before giving up everything
		while (isBusy())
		{
			// Stopping the timer inside the loop lets isBusy turn false. An interrupt only repeats
			// the check.
			try
            {
				if (animateTimer != null)
					animateTimer.stop();
	            Thread.sleep(50);
            }
            catch (InterruptedException ex)
            {
	           /* Nothing */
            }
		}
		
		// Now it's safe to delete
		occupied = null;
		winningPieces = null;
		lastColumn = -1;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Liefert <code>true</code>, wenn der Spielzustand in einem Zwischenzustand ist,
	 * also gerade beschaeftigt ist. Zum Beispiel durch den Timer, der die Animation
	 * des fallenden Steins durchfuehrt.
	 * 
	 * @return boolean true, wenn <code>changeState()</code> nicht aufgerufen werden sollte,
	 * sonst false
	 */
	public boolean isBusy()
	{
		// The state is busy only while a drop animation runs.
		if (animateTimer != null && animateTimer.isRunning())
			return true;
		
		return false;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Aendert den Spielzustand: setzt einen Stein in die Spalte des Spielzugs, sofern dort
	 * noch Platz ist und noch kein Gewinn vorliegt, und prueft danach auf eine
	 * Gewinnsituation.
	 * 
	 * @param player GamePlayer, von dem der Spielzug stammt
	 * @param move MoveInformation
	 * @param game GameEngine mit Methoden zur Spielsteuerung
	 */
	public void changeState(GamePlayer player, MoveInformation move, GameEngine game)
	{
		FWMove fwm = (FWMove)move;

		int index = FieldHelp.getFreeRowOfColumn(occupied, fwm.getColumn());
		// A move into a full column, or any move after a win, leaves the state unchanged without
		// any signal.
		if (index != -1 && winningPieces == null)
		{
			int playerIndex = game.getIndexOfPlayer(player);
			lastColumn = fwm.getColumn();
			
			// The stone is written before the win check so the check sees it.
			occupied[lastColumn][index] = playerIndex;
			
			winningPieces = FieldHelp.check_winning_situation(
				occupied, playerIndex, new FieldPos(lastColumn, index)
			);
		}
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Starts the animated drop of a stone for the given move, if the column has a free row.
	 */
	public void performAnimatedMove(
		GamePlayer player, FWMove move, final GameEngine engine)
	{
		// A full column starts no animation, so the move is never performed.
		int index = FieldHelp.getFreeRowOfColumn(occupied, move.getColumn());
		if (index != -1)
			dropStoneAnimated(player, move, index, engine);
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Dropping animated stone according to FWMove and engine.
	 * 
	 * @param player GamePlayer
	 * @param move FWMove
	 * @param row The row up to that to drop
	 * @param engine GameEngine
	 */
	private void dropStoneAnimated(
		final GamePlayer player, final FWMove move,
		final int row, final GameEngine engine)
	{
		final int playerIndex = engine.getIndexOfPlayer(player);
		
		// The drop starts above the target and moves one row per tick. For a target row of 2, the
		// first tick clears row 5 and shows the stone in row 4. The next ticks show it in rows 3
		// and 2, and the tick after that clears row 2 and performs the move. A target of 5
		// performs the move on the first tick, with no visible drop.
		animateStoneRow = 5;
		// The timer fires every 5 ms on the Swing event thread, so the callback and its board
		// changes run there.
		animateTimer = new Timer(5, new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					// If this isn't a running timer, surely we are already finished
					if (!animateTimer.isRunning())
						return;
					
					// After stopGame the board is null, and the last branch just stops the timer.
					if (occupied != null && animateStoneRow == row)
					{ // Target row reached, remove the animated stone and stop the timer
						// The animated stone is only a temporary mark. It is cleared before the
						// real move, so the column looks as it did when the move was checked.
						occupied[move.getColumn()][animateStoneRow] = FieldHelp.FieldFree;
						
						// Stopping first makes isBusy false while the move is processed.
						if (animateTimer != null)
							animateTimer.stop();
						
						// So now we have finished, make move!
						player.performMove(move);
					}
					else if (occupied != null && animateStoneRow > row)
					{ // We have to drop another row, so do it
						occupied[move.getColumn()][animateStoneRow] = FieldHelp.FieldFree;
						animateStoneRow--;
						occupied[move.getColumn()][animateStoneRow] = playerIndex;
						
						engine.getMainFrame().getGamePanel().repaint();
					}
					else
					{ // Nothing left to animate, stop timer
						if (animateTimer != null)
							animateTimer.stop();
					}
				}
			});
		animateTimer.setRepeats(true);
		animateTimer.start();
	}

	

	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Saves the state into the given XML element.
	 */
	public int save(Document doc, Element root)
	{
		// Without a board nothing is written, and the result is always 0.
		if (occupied != null)
		{
			// The column count lets load check that every column came back.
			root.setAttribute("cols", occupied.length + "");
			
			for (int x = 0; x < occupied.length; x++)
			{
				Element col = XmlUtil.saveIntArray(doc, "col", occupied[x]);
				col.setAttribute("index", x + "");
				root.appendChild(col);
			}
			
			root.setAttribute("first", getFirstPlayer() + "");
			
			if (winningPieces != null)
			{
				Element win = XmlUtil.saveIntCollectionArray(doc, "win", winningPieces);
				root.appendChild(win);
			}
		}
		
		return 0;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Number of columns read while loading.
	 */
	private int loadColumns;
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Loads the state from the given XML node.
	 */
	public int load(Node node)
	{
		int cols = HGBaseTools.toInt(HGBaseXMLTools.getAttributeValue(node, "cols"));
		int first = HGBaseTools.toInt(HGBaseXMLTools.getAttributeValue(node, "first"));
		
		if (cols > 0)
		{
			setFirstPlayer(first);
			loadColumns = 0;
			
			// Row counts come from the file, not fixed at six.
			occupied = new int[cols][];
			
			ChildNodeIterator.run(new ChildNodeIterator(node, this)
				{
					public void performNode(Node node, int nodeIndex, Object target)
					{
						FWState state = (FWState)target;
						if (node.getNodeName().equals("col"))
						{
							int index = HGBaseTools.toInt(HGBaseXMLTools.getAttributeValue(node, "index"));
							// Out-of-range indexes are skipped and not counted.
							if (index >= 0 && index < state.occupied.length)
							{
								state.occupied[index] = XmlUtil.loadIntArray(node);
								state.loadColumns++;
							}
						}
						
						if (node.getNodeName().equals("win"))
						{
							IntCollection[] collection = XmlUtil.loadIntCollectionArray(node);
							if (collection.length == 0)
								winningPieces = null;
							else
							{
								winningPieces = new FieldPos[collection.length];
								for (int i = 0; i < winningPieces.length; i++)
								{
									// A pair without exactly two values drives the counter far
									// negative. Later col elements cannot bring it back to cols,
									// so load returns the error code.
									if (collection[i] == null || collection[i].size() != 2)
										state.loadColumns = HGBaseTools.NO_VALUE;
									else
									{
										winningPieces[i] = new FieldPos(
											collection[i].get(0),
											collection[i].get(1)
										);
									}
								}
							}
						}
					}
				});
				
			// Success needs exactly cols accepted col elements and no malformed winning pair;
			// anything else returns the error code.
			if (loadColumns == cols)
				return 0;
		}
		
		return -10706;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameState#toNetworkString()}.
	 */
	public String toNetworkString()
	{
		// Only the first player index travels over the network; the board does not.
		return getFirstPlayer() + "";
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameState#fromNetworkString(String)}.
	 */
	public boolean fromNetworkString(String data)
	{
		int i = HGBaseTools.toInt(data); 
		// Negative values are rejected and leave the first player unchanged.
		if (i >= 0)
		{
			setFirstPlayer(i);
			return true;
		}
		
		return false;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameState#toNetworkStringMove(MoveInformation)}.
	 */
	public String toNetworkStringMove(MoveInformation move)
	{
		return ((FWMove)move).getColumn() + "";
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
	/**
	 * Implements {@link GameState#fromNetworkStringMove(String)}.
	 */
	public MoveInformation fromNetworkStringMove(String data)
	{
		int column = HGBaseTools.toInt(data);
		// Negative columns give null; the upper bound is not checked here.
		if (column >= 0)
			return new FWMove(column);
		
		return null;
	}
	
	
	
	
	//----------------------------------------------------------------------------------------------------
    /**
     * Getter for the field occupied.
     * @return Returns the occupied.
     */
    public int[][] getOccupied()
    {
        return occupied;
    }
    
    
    
    
	//----------------------------------------------------------------------------------------------------
	/**
	 * Gibt die FieldPos der Steine zurueck, die den Vier-Gewinnt Gewinn bilden, wobei
	 * null zurueckgegeben wird, falls kein Gewinn vorliegt.
	 * 
	 * @return Gewinnsteine oder null
	 */
	public FieldPos[] getWinningPieces()
	{
		return winningPieces;
	}
	

	
	
    //----------------------------------------------------------------------------------------------------
    /**
     * Getter for the field firstPlayer.
     * @return Returns the firstPlayer.
     */
    public int getFirstPlayer()
    {
        return firstPlayer;
    }




    //----------------------------------------------------------------------------------------------------
    /**
     * Setter for the field firstPlayer.
     * @param firstPlayer The firstPlayer to set.
     */
    public void setFirstPlayer(int firstPlayer)
    {
        this.firstPlayer = firstPlayer;
    }




	//----------------------------------------------------------------------------------------------------
	/**
	 * Getter for the field lastColumn.
	 * @return Returns the lastColumn.
	 */
	public int getLastColumn()
	{
		return lastColumn;
	}




	//----------------------------------------------------------------------------------------------------
	/**
	 * Makes an undo operation of one move. This works only as long there has been no reset
	 * of a round or turn.
	 * 
	 * @param player GamePlayer who made last move
	 * @param move MoveInformation
	 */
	public void undoMove(final GamePlayer player, final MoveInformation move)
	{
		FWMove fwm = (FWMove)move;
		// The topmost stone lies one below the first free row, and -1 means the column is full, so
		// its top row is cleared. For a free row of 3, row 2 is cleared; a full column of 6 clears
		// row 5.
		int index = FieldHelp.getFreeRowOfColumn(occupied, fwm.getColumn()) - 1;
		
		if (index < 0)
			index = occupied[fwm.getColumn()].length - 1;
		
		// Undo also clears the win and the column label mark.
		winningPieces = null;
		if (index >= 0)
			occupied[fwm.getColumn()][index] = FieldHelp.FieldFree;
		lastColumn = -1;
	}
	



    //----------------------------------------------------------------------------------------------------
    /**
     * Clones state class.
     * @return Clone of state
     */
    public Object clone()
    {
        try
        {
            FWState s = new FWState();
            
            // This copy assumes a seven-column board, and each column array is replaced by a copy
            // of this state's column. The timer, animation row and load counter are not copied, so
            // a clone is never busy.
            s.occupied = new int[FWConstants.FIELDS_X][FWConstants.FIELDS_Y];
            for (int i = 0; i < s.occupied.length; i++)
                s.occupied[i] = this.occupied[i].clone();
                
            s.firstPlayer = this.firstPlayer;
            if (this.winningPieces != null)
            {
            	s.winningPieces = new FieldPos[this.winningPieces.length];
            	for (int i = 0; i < this.winningPieces.length; i++)
            		s.winningPieces[i] = (FieldPos)this.winningPieces[i].clone();
            }
            else
            	s.winningPieces = null;
            s.lastColumn = this.lastColumn;
            
            return s;
        }
        catch (Throwable t)
        {
            // Any failure, including a null board, is rethrown unchanged rather than wrapped.
            throw FWState.<RuntimeException>sneakyThrow(t);
        }
    }




    //----------------------------------------------------------------------------------------------------
    /**
     * Rethrows the given throwable unchanged, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        // The cast is unchecked and erased, so checked throwables pass through without being
        // declared.
        throw (T)t;
    }
}
