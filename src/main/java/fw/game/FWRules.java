package fw.game;

import fw.field.FieldHelp;
import fw.field.FieldPos;

import fenlalin.game.GamePlayer;
import fenlalin.game.GameRules;
import fenlalin.game.GameState;
import fenlalin.game.MoveInformation;
import fenlalin.lib.ScoreUtil;

/**
 * The <code>FWRules</code> class that tests the rules of the Four Wins Game.
 */
public class FWRules extends GameRules {
   
   //
   // Overriding the getXXXPlayer methods
   //
   public GamePlayer getStartPlayer(GameState gameState) {
      // the state of the four wins game
      final FWState state = (FWState)gameState;
      // let the next player start the next game
      state.setFirstPlayer(
            (state.getFirstPlayer() + 1) % 
            this.getGameConfig().getMinPlayers());
      // Advances the stored first player on every call, so successive games alternate: with 2
      // minimum players the index goes 0, 1, 0. Calling it twice for one game advances it twice.
      return this.getGameEngine().getPlayerWithIndex(state.getFirstPlayer());
   }

   public GamePlayer getNextPlayer(GameState gameState) {
      // get the next player that is playing the game to set its mark
      return this.getGameEngine().getNextPlayer(
            this.getGameEngine().getCurrentPlayer(), false);
   }
   
   //
   // Overriding the is?Finished methods
   //
   public boolean isTurnFinished(GameState gameState) {
      // a turn is finished after each player made a move
      if (this.getGameEngine().getCurrentMove() == 
         this.getGameEngine().getNumberPlayers())
         return true;
      // A turn ends once the current move count equals the number of players.
      return false;
   }

   /**
    * A round ends on a win or a full field, and a null field also counts as full.
    */
   public boolean isRoundFinished(GameState gameState) {
      // the state of the four wins game
      final FWState state = (FWState)gameState;
      // if there are winning pieces we have a winner
      if ((state.getWinningPieces() != null) ||
            // if all fields were set we are finished as well
            FieldHelp.isEverythingOccupied(state.getOccupied()))
         return true;
      return false;
   }
   
   public boolean isGameFinished(GameState gameState) {
      // One round makes a whole game.
      return this.isRoundFinished(gameState);
   }
   
   //
   // Overriding the doScoring method
   //
   public void doScoring(GamePlayer[] playerToScore, GameState gameState) {
      // The winner is read from the field at the first winning stone and used as an index into
      // playerToScore, so that array must be ordered by player index. An index outside the array
      // scores nothing.
      if (this.isRoundFinished(gameState)) {
         // the state of the four wins game
         final FWState state = (FWState)gameState;
         final FieldPos[] winning = state.getWinningPieces();
         if ((winning != null) && (winning.length > 0)) {
            // get the winning player index
            final int winIndex = FieldHelp.get_map_char(state.getOccupied(), winning[0]);
            // get the player with that index
            if ((winIndex >= 0) && (winIndex < playerToScore.length))
               playerToScore[winIndex].addScore(1, GamePlayer.SCORE_ROUND | GamePlayer.SCORE_GAME);
         }
      }
   }
   
   //
   // Overriding game ranking
   //
   public int[] getGameRanking(GamePlayer[] playerToRank) {
      // using the rank of the super class should be appropriate in most cases
      final int[] ranks = super.getGameRanking(playerToRank);
      // we have only winners if there is only one player
      // having the winning score
      if (ScoreUtil.numberOfRanks(ranks, 1) > 1) {
         // no one is winning, so everything is lost
         for (int i = 0; i < ranks.length; i++)
            ranks[i] = 0;
         // More than one player ranked 1 means nobody won, so every rank is set to 0 in the array
         // returned by the superclass.
         return ranks;
      }
      // otherwise we use the normal ranks
      return ranks;
   }
   
   //
   // Additional rules
   //
   public boolean isValidMove(MoveInformation move, GameState gameState) {
      // no move is valid, if the game is already over
      if (this.isRoundFinished(gameState) ||
            // otherwise the column has to be free
            FieldHelp.isColumnOccupied(
                  ((FWState)gameState).getOccupied(), ((FWMove)move).getColumn()))
         return false;
      // A column index out of range is rejected too, because isColumnOccupied returns true for it.
      return true;
   }
}
