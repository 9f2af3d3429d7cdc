/*
 * Kinds of board update: do a move, undo one, initialize, or change.
 */
package dorvebex.games.turnBasedGames;

public enum MoveCommand {
    DoMove,
    UndoMove,
    Init,
    Change
}
