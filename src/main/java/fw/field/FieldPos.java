package fw.field;

import hgb.lib.IntCollection;

/**
 * The two dimensional position of a field in the game field.
 */
public class FieldPos extends IntCollection implements Cloneable {

   //
   // Constructors
   //
   /**
    * Default constructor for explicit initialization of the position.
    *
    * @param x the x coordinate of the position
    * @param y the y coordinate of the position
    */
   public FieldPos(final int x, final int y) {
      // use an integer collection for storing the two x and y values
      super(new int[] {x, y});
   }

   //
   // Public Methods
   //
   /**
    * Get the x position.
    *
    * @return the x position
    */
   public int getX() {
      return this.get(0);
   }

   /**
    * Get the y position.
    *
    * @return the y position
    */
   public int getY() {
      return this.get(1);
   }

   /**
    * Builds a new FieldPos from the coordinates rather than calling super.clone.
    */
   public Object clone() {
      return new FieldPos(this.getX(), this.getY());
   }

   public boolean equals(Object o2) {
      if (o2 instanceof FieldPos) {
         final FieldPos pos2 = (FieldPos)o2;
         // the coordinates have to be equal
         if ((pos2.getX() == this.getX()) && (pos2.getY() == this.getY()))
            return true;
         return false;
      }
      return false;
   }

   /**
    * Computed as x * 10 + y, so (3, 2) gives 32. The value is distinct for non-negative x while 0
    * <= y < 10, which is consistent with equals for use as HashMap keys.
    */
   public int hashCode() {
      return this.getX() * 10 + this.getY();
   }
}
