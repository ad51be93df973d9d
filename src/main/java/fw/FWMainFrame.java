package fw;

import fw.gui.FWGamePanel;
import fw.gui.FWMainStatus;

import hgb.lib.HGBaseLog;

import fenlalin.MainFrame;
import fenlalin.MainPanel;
import fenlalin.lib.GameConfigurationException;

/**
 * The class that starts the Four Wins game.
 */
public class FWMainFrame extends MainFrame {
   //
   // Constants
   //
   private static final long serialVersionUID = -15565049310611989L;

   //
   // Constructors
   //
   /**
    * Constructor for creation and setup of all necessary game components.
    * 
    * @throws GameConfigurationException if the configuration to start the game
    *            is insufficient
    */
   public FWMainFrame() throws GameConfigurationException {
      // let the super class construct the basic MainFrame
      super("/xml/settings.xml");
      
      // set the four wins specific status bar
      this.setStatusBar(new FWMainStatus(this));
      // set the four wins specific menu
      this.setMenu(new FWMainMenu(this));
      // set the necessary panels of the frame
      this.setPanels(new MainPanel(), new FWGamePanel());
   }

   //
   // Static Methods
   //
   /**
    * Main method for running the game Four Wins.
    * 
    * @param args command line arguments
    */
   public static void main(String[] args) {
      // The frame is not kept in a variable, because its constructor already sets up all game
      // components.
      try {
         // create the four wins game
         new FWMainFrame();
      } catch (GameConfigurationException ex) {
         // A configuration failure is only logged. main then returns without any frame being
         // created.
         HGBaseLog.logError("Could not start the game: " + ex.getMessage());
      }
   }
}
