/*
 * Connect 4 controller for single-player games: it hands the GUI, engine and Connect4Board to
 * SinglePlayerGame, parses text moves into BoardCell objects, and supplies the layout and view ids
 * for the draw-proposal and end-of-game dialogs. The resign dialog ids are 0, and passing a turn
 * does nothing.
 */
package dorvebex.games.turnBasedGames.connect4;

import android.content.Context;
import android.os.Bundle;

import dorvebex.games.turnBasedGames.GameEngine;
import dorvebex.games.turnBasedGames.GameMove;
import dorvebex.games.turnBasedGames.base.GameGUI;
import dorvebex.games.turnBasedGames.base.SinglePlayerGame;

public class Connect4Game extends SinglePlayerGame {

    public Connect4Game(Context context,GameEngine oEngine, int nTimePerMove,GameGUI oBoardView,Connect4Board oBoard,Bundle icicle){
        super(context,oEngine, nTimePerMove,oBoardView,oBoard);
        // Runs only after the base constructor has finished, handing on the saved-state bundle.
        callMeAtEndOfConstructor(icicle);
    }
    /**
     * Casts the shared GUI; it is valid only when the GUI given to the constructor is a
     * Connect4BoardView.
     */
    Connect4BoardView Common(){
        return (Connect4BoardView) m_oGUICommon;
    }
    @Override
    protected int      getResignDialogResId(){return 0;}
    @Override
    protected int        getResignDialogContinuePlayBtnResId(){return 0;}
    @Override
    protected int        getResignDialogConfirmResignBtnResId(){return 0;}
    @Override
    protected GameMove getViewMove(String moveText){
        // Text moves are parsed by BoardCell.setFromString.
        BoardCell move = new BoardCell();
        move.setFromString(moveText);
        return move;
    }
    @Override
    protected int getProposeDrawDialogResId(){return R.layout.drawproposed_dialog;}
    @Override
    protected int getProposeDrawDialogAcceptBtnResId(){return R.id.btnAcceptDraw;}
    @Override
    protected int getProposeDrawDialogRefuteBtnResId(){return R.id.btnRefuteDraw;}


    @Override
    protected void passMove(){}
    @Override
    public void        winnerDialog(int nWinner,int nEndFlags){
        String txtInfo = "";
        // draw by repetition
        if( (nEndFlags >> 8 & 2) != 0 ){
            try{
                txtInfo = getContext().getString(R.string.repetitionDraw);
            }catch (Exception ex){}
        }
        super.winnerDialogGeneral(  nWinner,
                                    R.layout.enddialog,
                                    R.id.btnRetry,
                                    R.id.btnBackToGame,
                                    R.id.btnExit,
                                    R.id.tvGameResult,
                                    R.id.tvInfo,
                                    txtInfo);
    }


}
