package fw;

/**
 * This is a class that collects all the constants needed by different classes
 * of the Four Wins program.
 */
public class FWConstants {
   /** number of fields in x direction */
   public static final int FIELDS_X = 7;
   /** number of fields in y direction */
   public static final int FIELDS_Y = 6;
   /** start position of the player's stones in x direction */
   public static final int START_X = 100;
   /** start position of the player's stones in y direction */
   public static final int START_Y = 70;
   /** size of a stone */
   public static final int SIZE    = 60;
   /** number of stones in a row to win */
   public static final int WINNING = 4;
}
