package fw.game;

import javax.swing.ImageIcon;

/**
 * The Computer player for the Four Wins game.
 */
public class FWComputerHard extends FWComputerEasy {
   //
   // Constants
   //
   /** the maximum number of moves of a game */
   private final int MAX_MOVES = 42;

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
   public FWComputerHard(String playerType, String playerName,
         ImageIcon playerImage, String pieceColor) {
      // call the super constructor
      super(playerType, playerName, playerImage, pieceColor);

      // This is only the starting depth; considerMove sets it again before every search.
      this.searchDepth = 4;
   }

   //
   // Consider move method
   //
   public void considerMove() {
      // set the number of searches depending on the current turn
      final int turn = this.getGameEngine().getCurrentTurn();
      // With MAX_MOVES 42: a turn above 28 gives depth 16, above 21 gives 12, above 14 gives 8,
      // and above 10 gives 6 (42 / 4 = 10 by integer division). Otherwise the depth is 4.
      if (turn > MAX_MOVES / 2 + 7)
         this.searchDepth = 16;
      else if (turn > MAX_MOVES / 2)
         this.searchDepth = 12;
      else if (turn > MAX_MOVES / 3)
         this.searchDepth = 8;
      else if (turn > MAX_MOVES / 4)
         this.searchDepth = 6;
      else
         this.searchDepth = 4;
      // do the other default steps
      super.considerMove();
   }
}
