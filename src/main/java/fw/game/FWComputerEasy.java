package fw.game;

import fw.FWConstants;
import fw.field.FieldHelp;
import fw.field.FieldPos;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;

import fenlalin.game.GamePlayer;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;
import fenlalin.lib.AiAlgorithms;
import fenlalin.lib.AiMoveEvaluator;
import fenlalin.lib.AiMoveInformation;
import fenlalin.lib.TimeAction;

/**
 * The Computer player for the Four Wins game.
 */
public class FWComputerEasy extends GamePlayer implements AiMoveEvaluator {
   //
   // Constants
   //
   protected int VALUE_WIN = 7777777;
   /**
    * Weights for windows of four fields holding three, two or one of the player's stones. A full
    * window adds VALUE_WIN instead.
    */
   protected int VALUE_L3 = 1000;
   protected int VALUE_L2 = 250;
   protected int VALUE_L1 = 1;
   /**
    * Multipliers for the break count, the recorded free fields, the stones in column 3 and the
    * opponent's score.
    */
   protected double VALUE_BREAK_FACTOR = 1.0;
   protected double VALUE_FREE_FACTOR = 25.0;
   protected double VALUE_MIDDLE_FACTOR = 2500.0;
   protected double VALUE_OPP_FACTOR = 2.0;
   
   //
   // Attributes
   //
   /** the depth of the algorithm  */
   protected int searchDepth = 2;
   /** the move we found for this move  */
   AiMoveInformation move = null;
   
   //
   // Constructors
   //
   /**
    * Create a new computer player.
    *
    * @param playerType the type of the player
    * @param playerName the name of the player
    * @param playerImage the image of the player
    * @param pieceColor the player's color
    */
   public FWComputerEasy(String playerType, String playerName,
         ImageIcon playerImage, String pieceColor) {
      // call the super constructor
      super(playerType, playerName, playerImage, pieceColor);
   }

   //
   // Consider move method
   //
   public void considerMove() {
      // initially we found no move
      this.move = null;
      // run the AI algorithm with an at least 250 ms runtime
      TimeAction.run(
            new TimeAction(250L) {
               // Runs an alpha-beta search to searchDepth, with this player generating and
               // evaluating the moves.
               public void doAction() {
                  move = AiAlgorithms.getMaxMoveAB(searchDepth,
                        FWComputerEasy.this);
               }

               // Polls every 50 ms until the state is no longer busy or this player stops playing.
               // An interruption just re-tests the loop condition. The move is performed only if
               // the player is still playing.
               public void afterAction() {
                  final FWState state = (FWState)FWComputerEasy.this.getGameState();
                  // if we find some move we have to wait, until the other player
                  // has finished its move as well
                  while (state.isBusy() && isPlaying()) {
                     try {
                        Thread.sleep(50L);
                     } catch (InterruptedException ignored) {
                        // if we are interrupted during sleep, it could mean
                        // something important, so we better test again
                     }
                  }
                  // after doing the move, we can inform the game engine about
                  // the next move
                  if (isPlaying())
                     state.performAnimatedMove(FWComputerEasy.this,
                           (FWMove)move, getGameEngine());
               }
            });
   }

   //
   // Interface AI methods
   //
   public AiMoveInformation[] generateMoves(final GamePlayer player,
         final GameState gameState, final GameRules gameRules) {
      // get the number of columns of the play field
      final int cols = ((FWState)gameState).getOccupied().length;
      // create an array with size of the number of possible moves
      final FWMove[] moves = new FWMove[cols];
      // generate all possible moves
      for (int i = 0; i < moves.length; i++)
         moves[i] = new FWMove(i);
      // Every column gets a move, full ones included, because this method does not filter them.
      return moves;
   }

   /**
    * The result is the player's score minus twice the opponent's, divided by step. Example: scores
    * of 3000 and 500 give 2000, which becomes 1000 at step 2. This uses integer division, so step
    * must not be 0.
    */
   public long evaluateState(final int step, final GamePlayer player,
         final AiMoveInformation move, final GameState gameState,
         final GameRules gameRules) {
      final FWState fwState = (FWState)gameState;
      // get the state of the occupied field of the play field
      final int[][] Field = fwState.getOccupied();
      // find the indices of the two players
      int playerIndex =
         getGameEngine().getIndexOfPlayer(player);
      // The opponent is the player after `player`, whatever the move.
      int oppIndex =
         getGameEngine().getIndexOfPlayer(getNextPlayer(player, move,
               gameState, gameRules));
      // get the player's value
      long valuePlayer = calculatePlayerValue(Field, playerIndex, oppIndex);
      // get the opponent's value
      long valueOpp = calculatePlayerValue(Field, oppIndex, playerIndex);
      // the real value is the difference of the two values
      long value = valuePlayer - (long)(valueOpp * VALUE_OPP_FACTOR);
      // if we get a value for a move that is in the future, we want the value
      // to be less than for a move that is closer to the root of the tree
      return value / step;
   }
   
   /**
    * Scores every window of four fields that starts on a field without an opponent stone, in each
    * of the four directions. A window is dropped when it meets an opponent stone or leaves the
    * field.
    */
   private long calculatePlayerValue(int[][] Field, int playerIndex, int oppIndex) {
      long value = 0;
      // initialize array of all possible directions
      final FieldPos[] Directions = FieldHelp.getDirectionsArray();
      // the free fields of lines with two or three stones
      final HashMap mapFreeFields = new HashMap();
      // the map with the last free fields for row of three stones
      final HashMap mapLastFields = new HashMap();
      // the total number of breaks of the line
      int numBreaks = 0;
      // the maps with the free fields of lines with three and two stones
      if (Field != null) {
         final HashMap mapFreeThree = new HashMap();
         final HashMap mapFreeTwo = new HashMap();
         // check each possible starting point of a line
         for (int x = 0; x < Field.length; x++)
            for (int y = 0; y < Field[x].length; y++)
               // only check if the opponent does not have a stone set
               // otherwise the line would be a break of the line
               if (Field[x][y] != oppIndex)
                  // check each of the possible directions
                  for (int dir = 0; dir < Directions.length; dir++) {
                     FieldPos pos = new FieldPos(x, y);
                     boolean isOppStone = false;
                     // the number of player's stones found in the line
                     int playerStones = 0;
                     // the longest run of adjacent stones found in the line
                     int numSideBySide = 0;
                     int helpSidyBySide = 0;
                     boolean stillSideBySide = false;
                     // the number of fields another stone can be set
                     int numFieldSetNextTime = 1;
                     final ArrayList listFreeFields = new ArrayList();
                     // possible free fields of the line
                     FieldPos freeField = null;
                     // freeField is the window's first free field, and freeField2 the last of any
                     // later ones.
                     FieldPos freeField2 = null;
                     // do the search in this direction
                     int stoneRow = 0;
                     for (int i = 0; (i < FieldHelp.WinningLineLength) && !isOppStone; i++) {
                        // if the position is valid
                        if (FieldHelp.position_is_valid(Field, pos)) {
                           // get the player id of that position
                           int color = Field[pos.getX()][pos.getY()];
                           // if the player set a stone then the line is still valid
                           if (color == playerIndex) {
                              playerStones++;
                              // This sums the y values; dividing by playerStones below gives the
                              // average height.
                              stoneRow += pos.getY();
                              // count the stones lying side by side
                              if (helpSidyBySide == 0)
                                 stillSideBySide = true;
                              if (stillSideBySide) {
                                 helpSidyBySide++;
                              }
                           }
                           // if the opponent set another stone the line is not
                           // valid anymore
                           else {
                              if (helpSidyBySide > numSideBySide) {
                                 numSideBySide = helpSidyBySide;
                              }
                              helpSidyBySide = 0;
                              stillSideBySide = false;
                              if (color == oppIndex)
                                 isOppStone = true;
                              // this is a free position. Thus we increase the
                              // numers of fields we can set another stone to
                              else {
                                 // mark the first two fields
                                 if (freeField == null)
                                    freeField = pos;
                                 else
                                    freeField2 = pos;
                                 // add the current position into the list of
                                 // free fields and increment the gained value
                                 listFreeFields.add(pos);
                                 FieldPos below = new FieldPos(
                                       pos.getX(), pos.getY() + 1);
                                 // numFieldSetNextTime starts at 1 and grows by one for each free
                                 // field whose y + 1 neighbour is off the field or not free.
                                 if (!FieldHelp.position_is_valid(Field, below) ||
                                       (Field[below.getX()][below.getY()] != FieldHelp.FieldFree))
                                    numFieldSetNextTime++;
                              }
                           }
                        }
                        else
                           isOppStone = true;
                        // get the next position
                        pos = new FieldPos(pos.getX() + Directions[dir].getX(),
                              pos.getY() + Directions[dir].getY());
                     }
                     // a run of stones at the end of the line counts as well
                     if (helpSidyBySide > numSideBySide)
                        numSideBySide = helpSidyBySide;
                     // if the line was valid and contains a player's stone
                     // then evaluate the line
                     if (!isOppStone && (playerStones > 0)) {
                        // Every valid window with a stone lowers numBreaks, and every other
                        // window, empty ones included, raises it. The total is subtracted at the
                        // end, so a negative count adds to the value.
                        numBreaks--;
                        if ((playerStones >= 2) && (playerStones <= 3))
                           for (int i = 0; i < listFreeFields.size(); i++) {
                              FieldPos freePos = (FieldPos)listFreeFields.get(i);
                              // Used as a set: only the keys matter, and their count feeds
                              // valueFreeFields.
                              mapFreeFields.put(freePos, null);
                           }
                        // A three-stone window has exactly one free field. If another three-stone
                        // window already ended on that field, this one is not scored again.
                        if ((playerStones != 3) || !mapLastFields.containsKey(freeField)) {
                           int helpValue = 0;
                           // try to find out the height level of the stones
                           int rowValue = (FWConstants.FIELDS_Y - stoneRow / playerStones) / 3 + 1;
                           switch (playerStones) {
                              case 1:
                                 value += VALUE_L1 * numFieldSetNextTime;
                                 break;
                              case 2:
                                 helpValue = 
                                    VALUE_L2 * numSideBySide * numFieldSetNextTime * rowValue;
                                 // Each free field doubles the value when a field at y - 1 or y +
                                 // 1 was already recorded for another two-stone window. Each field
                                 // is recorded only once.
                                 if (isTrapPossible(Field, freeField, mapFreeTwo))
                                    helpValue *= 2;
                                 if (isTrapPossible(Field, freeField2, mapFreeTwo))
                                    helpValue *= 2;
                                 value += helpValue;
                                 break;
                              case 3:
                                 // remember the last free field of this line
                                 mapLastFields.put(freeField, null);
                                 helpValue = 
                                    VALUE_L3 * numSideBySide * numFieldSetNextTime * rowValue;
                                 if (isTrapPossible(Field, freeField, mapFreeThree))
                                    helpValue *=2;
                                 value += helpValue;
                                 break;
                              case 4:
                                 // Added once for every window holding four of the player's
                                 // stones.
                                 value += VALUE_WIN;
                                 break;
                           }
                        }
                     }
                     // we found a break in the line
                     else
                        numBreaks++;
                  }
      }
      // the middle value  -- number of stones in the middle
      int valueMiddle = (int)(
            getStonesInColumn(Field, 3, playerIndex) * 
            VALUE_MIDDLE_FACTOR);
      // gain information by the number of free spots around the player's stones
      int valueFreeFields = (int)((mapFreeFields.size() + 1) * 
            VALUE_FREE_FACTOR);
      int valueBreaks = (int)(numBreaks * VALUE_BREAK_FACTOR);
      // Example: 2 stones in column 3 give 5000, and 4 recorded free fields give (4 + 1) * 25 =
      // 125.
      return value + valueMiddle + valueFreeFields - valueBreaks;
   }
   
   /**
    * Counts the playerIndex stones in one column, which must exist in Field.
    */
   private int getStonesInColumn(int[][] Field, int column, int playerIndex) {
      int number = 0;
      for (int i = 0; i < Field[column].length; i++)
         if (Field[column][i] == playerIndex)
            number++;
      return number;
   }
   
   /**
    * Returns true when freeField has a neighbour at y - 1 or y + 1 already in mapFree. A null or
    * already recorded field gives false; any other field is recorded.
    */
   private boolean isTrapPossible(int[][] Field, FieldPos freeField, 
         HashMap  mapFree) {
      boolean possibleTrap = false;
      // we can evaluate each free field only once
      if ((freeField != null) && !mapFree.containsKey(freeField)) {
         // we need to know if we could make a trap from the two possible
         // free fields. Thus we first have to get the neighbors
         FieldPos below = new FieldPos(
               freeField.getX(), freeField.getY() + 1);
         FieldPos above = new FieldPos(
               freeField.getX(), freeField.getY() - 1);
         // if any of the two neighbors is already marked then we have a trap
         if ((FieldHelp.position_is_valid(Field, below) && 
               mapFree.containsKey(below)) ||
               (FieldHelp.position_is_valid(Field, above) && 
                     mapFree.containsKey(above)))
            possibleTrap = true;
         // mark the field as evaluated
         mapFree.put(freeField, null);
      }
      return possibleTrap;
   }
   
   /**
    * Ignores move, state and rules and always returns the engine's next player after `player`.
    */
   public GamePlayer getNextPlayer(GamePlayer player, AiMoveInformation move,
         GameState gameState, GameRules gameRules) {
      return getGameEngine().getNextPlayer(player, false);
   }
}
