/*
 * Game outcomes: None, settled win, draw, lose, and foreseen variants.
 */
package dorvebex.games.turnBasedGames;

public enum GameResult {
    None,
    Win,
    Draw,
    Lose,
    ForeseeWin,
    ForeseeDraw,
    ForeseeLose
}
