package fw.field;

import hgb.lib.IntCollection;

/**
 * Short class for passing back the line length (i.e. number of stones) and the
 * number of open ends (i.e. free fields to set) of a line.
 */
public class LineLengthOpenEnds extends IntCollection {
   //
   // Constructors
   //
   public LineLengthOpenEnds(int lineLength, int openEnds) {
      // Index 0 holds the number of stones and index 1 the open ends, which get_line_length keeps
      // between 0 and 2.
      super(new int[] {lineLength, openEnds});
   }

   public int getLineLength() {
      return get(0);
   }

   public int getOpenEnds() {
      return get(1);
   }
}
