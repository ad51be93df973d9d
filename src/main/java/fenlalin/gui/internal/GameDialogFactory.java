package fenlalin.gui.internal;

import hgb.gui.HGBaseFrame;

import fenlalin.game.internal.ClassFactory;
import fenlalin.gui.GameDialogs;
import fenlalin.gui.NewGameDialog;

/**
 * Game dialog factory.
 *
 */
public class GameDialogFactory
{
    /**
     * Factory instance.
     */
    private static GameDialogFactory factory = new GameDialogFactory();
    /**
     * New game dialog class.
     */
    private String dialogClassNewGame;
    /**
     * Ask to save on changes of new game dialog.
     */
    private String askToSaveNewGame;
    /**
     * Game dialogs.
     */
    private String dialogClassGameDialogs;


    /**
     * Constructor.
     * It must not be instantiated from outside.
     */
    private GameDialogFactory()
    {
        // nothing
    }

    /**
     * Get a factory instance.
     * @return Game dialog factory instance
     */
    public static GameDialogFactory getInstance()
    {
        // One eagerly created instance is shared, so the dialog classes set here apply everywhere.
        return factory;
    }

    /**
     * Sets a new NewGame dialog class.
     *
     * @param classPath Path to NewGame dialog class
     * @param askToSave Ask to save on changes
     * @return true if new class could be loaded, otherwize false
     */
    public boolean setNewGameDialogClass(String classPath, String askToSave)
    {
    	// The class is checked by building a throwaway instance with a null frame, so the class
    	// must accept a null frame. If creation fails, the previous setting stays in place.
    	NewGameDialog dlg = createNewDialog(null, classPath, askToSave);
    	if (dlg != null)
    	{
    	    dialogClassNewGame = classPath;
    	    askToSaveNewGame = askToSave;
    	    return true;
    	}
    	return false;
    }
    
    /**
     * Creates a new NewGame dialog instance with the given parameters.
     *
     * @param frame MainFrame
     * @param classPath Path to class
     * @param askToSave Ask to save on changes
     * @return New game dialog instance or null
     */
    private NewGameDialog createNewDialog(HGBaseFrame frame, String classPath, String askToSave)
    {
		// The constructor looked up takes (HGBaseFrame, String). This order must match params
		// below.
		Class[] classes = new Class[]
	  	{
			HGBaseFrame.class,
			String.class,
		};
		Object[] params = new Object[] { frame, askToSave };
  	  	
    	// The callers treat a null result as a failed creation.
    	return (NewGameDialog)ClassFactory.createClass
    	(
    		classPath,
  			NewGameDialog.class,
    		"new game dialog",
    		classes,
    		params
    	);
    }
    
    /**
     * Creates a new NewGame dialog instance depending on set class.
     *
     * @param frame MainFrame
     * @return New game dialog instance or null if class creation failed
     */
    public NewGameDialog createNewDialog(HGBaseFrame frame)
    {
    	// The default is stored on first use and kept for later calls.
    	if (dialogClassNewGame == null)
    	{
    		// Default value
    		dialogClassNewGame = "fenlalin.gui.NewGameDialog";
    	}

    	// askToSaveNewGame stays null unless setNewGameDialogClass succeeded.
    	return createNewDialog(frame, dialogClassNewGame, askToSaveNewGame);
    }
    
    /**
     * Sets a new game dialogs class.
     *
     * @param classPath Path to game dialogs class
     * @return true if new class could be loaded, otherwize false
     */
    public boolean setGameDialogsClass(String classPath)
    {
    	// The class is validated by creating an instance, and it is stored only on success.
    	GameDialogs dlg = createGameDialogs(classPath);
    	if (dlg != null)
    	{
    	    dialogClassGameDialogs = classPath;
    	    return true;
    	}
    	return false;
    }
    
    /**
     * Creates a new game dialogs instance with the given parameters.
     *
     * @param classPath Path to class
     * @return New game dialogs instance or null
     */
    private GameDialogs createGameDialogs(String classPath)
    {
    	// No constructor types are passed, unlike the new game dialog.
    	return (GameDialogs)ClassFactory.createClass
    	(
        	classPath,
    		GameDialogs.class,
    		"game dialogs"
    	);
    }
    
    /**
     * Creates a new game dialogs instance depending on set class.
     *
     * @return New game dialogs instance or null if class creation failed
     */
    public GameDialogs createGameDialogs()
    {
    	if (dialogClassGameDialogs == null)
    	{
    		// Default value
    		dialogClassGameDialogs = "fenlalin.gui.GameDialogs";
    	}

    	return createGameDialogs(dialogClassGameDialogs);
    }
    
}
