package fenlalin.lib;

import fenlalin.game.MoveInformation;

/**
 * A move that the AI algorithms can generate and evaluate.
 */
public abstract class AiMoveInformation extends MoveInformation {
}
