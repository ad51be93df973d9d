package fw.field;

import fw.FWConstants;

import hgb.lib.HGBaseTools;

import java.util.ArrayList;

/**
 * Static methods used to find out game field states independent of the game
 * event handling.
 */
public class FieldHelp {
   //
   // Constants
   //
   /** the number of stones in a row needed to win */
   public static final int WinningLineLength = FWConstants.WINNING;

   //
   // Constants
   //
   /** the player id that means that the field is free */
   public static final int FieldFree = -1;
   
   
   //
   // Helper Methods
   //
   /**
    * Method that returns the first free row in a column.
    * 
    * @param Occupied the occupied field of the game
    * @param Column the column in which we test for a free row
    * @return the first row number that is still free or -1 if the column is
    *         completely occupied
    */
   public static int getFreeRowOfColumn(int[][] Occupied, int Column) {
      // return -1 if the field is null or the column is out of bounds
      if ((Occupied == null) || (Column < 0) || (Column >= Occupied.length))
         return -1;
      // return the first free row of the column
      for (int i = 0; i < Occupied[Column].length; i++)
         if (Occupied[Column][i] < 0)
            return i;
      // in all cases we did not find a free position, so return invalid == -1
      return -1;
   }

   /**
    * Method that tests if there is a free row in a column.
    * 
    * @param Occupied the occupied field of the game
    * @param Column the column in which we test for a free row
    * @return true if the column is completely occupied, false if not
    */
   public static boolean isColumnOccupied(int[][] Occupied, int Column) {
      // the column is occupied if there is no free row left
      if (getFreeRowOfColumn(Occupied, Column) == -1)
         return true;
      // This is also true for a null field or a column out of range, because getFreeRowOfColumn
      // returns -1 in those cases too.
      return false;
   }

   /**
    * Method that tests if the complete field is occupied.
    * 
    * @param Occupied the occupied field of the game
    * @return true if all columns are occupied, false if not
    */
   public static boolean isEverythingOccupied(int[][] Occupied) {
      // we only need to check if the last row of each column is set
      // since if the last row is set the other rows are set as well
      for (int x = 0; (Occupied != null) && (x < Occupied.length); x++) {
         // Rows fill from index 0 upward, so the last index is set last. Each column needs at
         // least one row.
         final int y = Occupied[x].length - 1;
         if (Occupied[x][y] == FieldFree)
            return false;
      }
      // A null or empty field counts as fully occupied.
      return true;
   }

   /**
    * Get the map character of the stone at the given position.
    * 
    * @param Occupied the occupied field of the game
    * @param Pos the position to check
    * @return the map character of that position
    */
   public static int get_map_char(int[][] Occupied, FieldPos Pos) {
      // return -1 if there is no field
      if (Occupied == null)
         return -1;
      // Pos is not range-checked here, so it must lie on the field.
      return Occupied[Pos.getX()][Pos.getY()];
   }
   
   /**
    * Returns the first WinningLineLength stones of a line of playerIndex found from
    * SearchStartPos, or null. Each direction also covers its opposite, so four directions suffice.
    */
   public static FieldPos[] check_winning_situation(int[][] Occupied, 
         int playerIndex, FieldPos SearchStartPos) {
      // initialize array of all possible directions
      FieldPos[] Direction = getDirectionsArray();
      // RevDirection[i] is the opposite of Direction[i], so both arrays must keep the same index
      // order.
      FieldPos[] RevDirection = getReverseDirectionsArray(Direction);

      // check each of the possible directions for a winning line
      return check_winning_situation_help(Occupied, playerIndex, 
            SearchStartPos, Direction, RevDirection);
   }
   
   /**
    * Walks back along Direction[i] to the line's start, then counts forward along the reverse. It
    * stops at the first direction with a long enough line, so only one line is reported.
    */
   private static FieldPos[] check_winning_situation_help(int[][] Occupied, 
         int playerIndex, FieldPos SearchStartPos,
         FieldPos[] Direction, FieldPos[] RevDirection) {
      // all possible directions from start position
      for (int i = 0; i < Direction.length; i++) {
         // get the start of the line
         FieldPos LineStartPos = 
            find_start_of_line(Occupied, playerIndex, SearchStartPos, Direction[i]);
         // get the length and open ends
         LineLengthOpenEnds ret = 
            get_line_length(Occupied, playerIndex, LineStartPos, RevDirection[i]);
         // if the line is long enough then return its winning stones
         if (ret.getLineLength() >= WinningLineLength)
            return get_winning_stones(Occupied, playerIndex, 
                  LineStartPos, RevDirection[i]);
      }
      return null;
   }
   
   /**
    * Steps recursively along Direction while the next field holds playerIndex and returns the last
    * such field as a new object. SearchStartPos itself is not checked. Example: stones at x = 2,
    * 3, 4 in one row, start (4, y) and direction (-1, 0) give (2, y).
    */
   public static FieldPos find_start_of_line(int[][] Occupied, int playerIndex, 
         FieldPos SearchStartPos, FieldPos Direction) {
      FieldPos PrevPos = new FieldPos(
            SearchStartPos.getX() + Direction.getX(), 
            SearchStartPos.getY() + Direction.getY());
      FieldPos StartPos = new FieldPos(-1, -1);
      if (position_is_valid(Occupied, PrevPos)) {
         if (get_map_char(Occupied, PrevPos) == playerIndex)
            StartPos = find_start_of_line(Occupied, playerIndex, 
                  PrevPos, Direction);
         else
            StartPos = (FieldPos)SearchStartPos.clone();
      } else
         StartPos = (FieldPos)SearchStartPos.clone();
      return StartPos;
   }
   
   public static LineLengthOpenEnds get_line_length(int[][] Occupied, int playerIndex, 
         FieldPos StartPos, FieldPos Direction) {
      int OpenEnds = 0;
      int LineLength = 0;
      boolean Exit = false;
      // This is the field one step against Direction, just before StartPos.
      FieldPos ActPos = new FieldPos(
            StartPos.getX() + Direction.getX() * (-1), 
            StartPos.getY() + Direction.getY() * (-1));
      // first check the position before the start position
      if (position_is_valid(Occupied, ActPos)) {
         // A player's stone here means StartPos lies inside a longer line. The result is then
         // length 0 with 0 open ends, so each line is counted only from its real start.
         int c = get_map_char(Occupied, ActPos);
         // if that position is free then we have an open end ...
         if (c == FieldFree)
            OpenEnds++;
         // if that position is set then this is not a real start position ...
         else if (c == playerIndex)
            Exit = true;
      }
      // if the start position is the real start position ...
      if (!Exit) {
         // ... then test the length
         ActPos = new FieldPos(StartPos.getX(), StartPos.getY());
         // search for line length of valid stones and for open end stones
         while (!Exit) {
            // Leaving the field or meeting another player's stone ends the line without an open
            // end, so open ends range from 0 to 2.
            if (position_is_valid(Occupied, ActPos)) {
               final int c = get_map_char(Occupied, ActPos);
               // if we found a valid stone then test next field in line
               if (c == playerIndex) {
                  LineLength++;
                  ActPos = new FieldPos(
                        ActPos.getX() + Direction.getX(), 
                        ActPos.getY() + Direction.getY());
               }
               // if we found a free position then we have an open end
               // and we cannot test any further
               else if (c == FieldFree) {
                  OpenEnds++;
                  Exit = true;
               }
               // we found a wrong character so no further testing is necessary
               else
                  Exit = true;
            }
            // if the position is not valid then no further test is necessary
            else
               Exit = true;
         }
      }
      // return both values at once
      return new LineLengthOpenEnds(LineLength, OpenEnds);
   }

   /**
    * All columns are assumed to be as long as column 0. A null field makes every position invalid.
    */
   public static boolean position_is_valid(int[][] Occupied, FieldPos Pos) {
      if ((Occupied != null) &&
            (Pos.getX() >= 0) && (Pos.getX() < Occupied.length) &&
            (Pos.getY() >= 0) && (Pos.getY() < Occupied[0].length))
         return true;
      return false;
   }
   
   /**
    * Collects at most WinningLineLength stones from StartPos along Direction, so a line of five
    * yields only its first four. Returns an empty array if StartPos does not hold playerIndex.
    */
   public static FieldPos[] get_winning_stones(int[][] Occupied, int playerIndex, 
         FieldPos StartPos, FieldPos Direction) {
      final ArrayList list = new ArrayList();
      FieldPos ActPos = (FieldPos)StartPos.clone();
      int LineLength = 0;
      while (position_is_valid(Occupied, ActPos) && 
            (Occupied[ActPos.getX()][ActPos.getY()] == playerIndex) && 
            (LineLength < WinningLineLength)) {
         LineLength++;
         list.add(ActPos.clone());
         ActPos = new FieldPos(
               ActPos.getX() + Direction.getX(), 
               ActPos.getY() + Direction.getY());
      }
      return (FieldPos[])list.toArray(new FieldPos[0]);
   }

   /**
    * Returns the indices of columns that still have a free row. A null field gives an empty array.
    */
   public int[] get_possible_positions(int[][] Occupied) {
      final ArrayList list = new ArrayList();
      // test each column, if it is completely occupied it is not allowed to be
      // set anymore
      for (int x = 0; (Occupied != null) && (x < Occupied.length); x++)
         // if the column is not occupied then it can be set
         if (!isColumnOccupied(Occupied, x))
            list.add(new Integer(x));
      // return an int array of the resulting list
      return HGBaseTools.toIntArray(list);
   }
   
   /**
    * Count the number of lines of a player with the given length and open ends.
    *
    * @param Occupied the occupied field of the game
    * @param playerIndex the index of the player
    * @param length the length of the line
    * @param openEnds the number of open ends of the line (-1 = all)
    * @return number of such lines
    */
   public static int count_lines(int[][] Occupied, int playerIndex, 
         int length, int openEnds) {
      int NumLines = 0;
      // initialize array of all possible directions
      FieldPos[] Directions = getDirectionsArray();
      // Every stone is tried in every direction, but get_line_length returns length 0 unless the
      // stone starts its line. Each line is therefore counted once per direction. A lone stone is
      // a line of length 1 in all four directions and counts 4 times.
      for (int x = 0; (Occupied != null) && (x < Occupied.length); x++)
         for (int y = 0; y < Occupied[x].length; y++)
            if (Occupied[x][y] == playerIndex)
               for (int dir = 0; dir < Directions.length; dir++) {
                  FieldPos StartPos = new FieldPos(x, y);
                  // get the length and open ends
                  LineLengthOpenEnds ret = 
                     get_line_length(Occupied, playerIndex, StartPos, Directions[dir]);
                  // if the line has the requested length and open ends ...
                  if ((ret.getLineLength() == length) && 
                        ((openEnds == -1) || (ret.getOpenEnds() == openEnds)))
                     NumLines++;
               }
      return NumLines;
   }
   
   /**
    * Keeps the order of the input, so index i of both arrays describes the same axis.
    */
   public static FieldPos[] getReverseDirectionsArray(FieldPos[] Directions) {
      final FieldPos[] reverse = new FieldPos[Directions.length];
      for (int i = 0; i < reverse.length; i++)
         reverse[i] = new FieldPos(
               Directions[i].getX() * (-1), Directions[i].getY() * (-1));
      return reverse;
   }

   /**
    * Returns a new array on each call, so callers may keep or change it.
    */
   public static FieldPos[] getDirectionsArray() {
      return new FieldPos[] {
            // horizontal --  direction straight left
            new FieldPos(-1, 0), 
            // vertical |  direction straight down
            new FieldPos(0, 1),
            // diagonal /  direction to the down left side
            new FieldPos(-1, 1),
            // diagonal \  direction to the down right side
            new FieldPos(1, 1)
      };
   }
}
