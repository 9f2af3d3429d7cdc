/*
 * Callbacks a game view calls on its host: getters for labels and end-of-game messages in
 * one-player and two-player modes, and actions to restart, quit, chat, resign, offer a draw, undo
 * a move, mark the game ended and open settings.
 */
package dorvebex.games.turnBasedGames;

import android.os.Bundle;
import android.view.View;

public interface GameViewCallbacks {

	public String getRestartString();
	public String getExitString();
	public String getGoBackToGameString();
	public String getPlayerHuman1String();
	public String getPlayerHuman2String();
	public String getStringDraw();
	public String getPlayerWinWithComputerString();
	public String getPlayerLoseWithComputerString();
	public String getPlayerWinIn2PlayerModeString();
	
	public void quitGame(View l_oView, boolean checkIfNeedToWait);
	public void startNewGame(Bundle extras);
	public void chat();
	public void userResign();
	public void userOfferDraw();
	public void undoMove();
	public void setEndedGame();
	public void showSettingsDialog(View l_oView);
	
}
