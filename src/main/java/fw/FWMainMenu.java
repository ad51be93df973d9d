package fw;

import java.awt.event.ActionEvent;

import fenlalin.MainFrame;
import fenlalin.MainMenu;

/**
 * The menu of the Four Wins game.
 */
public class FWMainMenu extends MainMenu {

   //
   // Constructors
   //
   /**
    * Constructor that stores the main frame for enabling/disabling buttons and
    * initializes/finalizes the menu.
    * 
    * @param mainFrame the main frame of the game
    */
   public FWMainMenu(MainFrame mainFrame) {
      super(mainFrame);
   }

   //
   // Additional interface methods
   //
   public boolean askForSaving() {
      // ask with the button type 1
      return this.askForSaving(1);
   }

   //
   // Action handler method
   //
   public void onAction(String action, ActionEvent event) {
      // The superclass handles every action first. Only after "settings.parts" is the status bar
      // text refreshed, so it shows the changed settings.
      super.onAction(action, event);
      if (action.equals("settings.parts")) {
         this.getMainFrame().getStatusBar().actualizeText();
      }
   }
}
