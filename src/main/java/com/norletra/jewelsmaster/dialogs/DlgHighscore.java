/*
 * Lets the player pick which leaderboard to view by game mode, board size and difficulty. Each of
 * the three buttons opens a single-choice picker that lists every value from 0 up to the matching
 * GameConfig end constant, and a choice updates both the field and the button label. The show
 * button passes the three values to Core as a message, while OK and cancel both close the dialog
 * and call Core.hideDlg.
 */
package com.norletra.jewelsmaster.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.jewelsmaster.MainActivity;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.misc.Resources;

/**
 * Leaderboard selector. Mode, difficulty and board size start from GameConfig; changes made here
 * are sent with the show-leaderboard message and never written back.
 */
public class DlgHighscore extends Dialog
{
	private static final String TAG = DlgHighscore.class.getSimpleName();
	
	/**
	 * Selections shown on the three buttons, each an index into GameConfig's lists.
	 */
	private int mCurrentGameMode = 0;
	private int mCurrentGameDifficulty = 0;
	private int mCurrentGameBoardSize = 0;
	
	MainActivity mActivity;
	
	public DlgHighscore(Context context) 
	{
		super(context);		
		
		// The dialog must be built with a MainActivity context; the cast throws ClassCastException
		// otherwise.
		mActivity = (MainActivity) (context);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_highscore);
		
		final Button scoresBtnOk = (Button)findViewById(R.id.scoresBtnOk);
		scoresBtnOk.setOnClickListener(new DlgScoresOkListener());

		// Read before the buttons are labelled, since the labels come from these fields.
		mCurrentGameBoardSize = GameConfig.getInstance().getBoardSize();
		mCurrentGameDifficulty = GameConfig.getInstance().getDifficulty();
		mCurrentGameMode = GameConfig.getInstance().getMode();
		
		final Button scoresBtnGameMode = (Button)findViewById(R.id.scoresBtnGameMode);
		scoresBtnGameMode.setOnClickListener(new DlgScoresChangeGameModeListener());
		scoresBtnGameMode.setText(GameConfig.getInstance().getModeName(mCurrentGameMode));
		
		final Button scoresBtnGameBoard = (Button)findViewById(R.id.scoresBtnGameBoardSize);
		scoresBtnGameBoard.setOnClickListener(new DlgScoresChangeGameBoardListener());
		scoresBtnGameBoard.setText(GameConfig.getInstance().getBoardSizeName(mCurrentGameBoardSize));
		
		final Button scoresBtnGameDifficulty = (Button)findViewById(R.id.scoresBtnGameDifficulty);
		scoresBtnGameDifficulty.setOnClickListener(new DlgScoresChangeGameDifficultyListener());
		scoresBtnGameDifficulty.setText(GameConfig.getInstance().getDifficultyName(mCurrentGameDifficulty));
		
		final Button btnShowLeaderboard = (Button)findViewById(R.id.showLeaderboard);
		btnShowLeaderboard.setOnClickListener(new ShowLeaderboardListener());
		
		// A cancel by the back key or an outside touch bypasses the OK button, so it needs its own
		// hideDlg call.
		setOnCancelListener(new DlgScoresCancelListener());
		
		// Calls the private String overload below, not the window title of Dialog.
		setTitle("Leaderboards");
		
	}
	
	private class DlgScoresCancelListener implements DialogInterface.OnCancelListener	
	{
		@Override
		public void onCancel(DialogInterface dialog) 
		{
			Core.hideDlg();
		}
		
	}
	
	private class DlgScoresOkListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Core.hideDlg();		
			Resources.playSound(3, 0);
			DlgHighscore.this.dismiss();
		}
	}
	
	/**
	 * The list position is the board size value itself, so sizes must run without gaps from 0 to
	 * DEF_GAME_BOARD_SIZE_END minus 1; the current size is preselected.
	 */
	private void showGameBoardSizeDialog()
	{	
		CharSequence[] items = new CharSequence[GameConfig.DEF_GAME_BOARD_SIZE_END];
		for (int i = 0; i < GameConfig.DEF_GAME_BOARD_SIZE_END; i++)
		{
			items[i] = GameConfig.getInstance().getBoardSizeName(i);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Choose a board size");
		builder.setSingleChoiceItems(items, mCurrentGameBoardSize, new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int item) 
		    {    	
		    	// Unlike the difficulty and mode pickers, this one plays the sound even when the
		    	// same size is picked again.
		    	Resources.playSound(3, 0);
		    	// Picking the value already shown only closes the picker.
		    	if (mCurrentGameBoardSize != item)
		    	{
		    		Button scoresBtnGameBoard = (Button)DlgHighscore.this.findViewById(R.id.scoresBtnGameBoardSize);
		    		scoresBtnGameBoard.setText(GameConfig.getInstance().getBoardSizeName(item));
		    		mCurrentGameBoardSize = item;
		    	}    	
		        dialog.dismiss();
		    }
		});
		final AlertDialog alert = builder.create();
		alert.show();


	}
	
	/**
	 * Built like the board size picker; only a changed difficulty plays the sound and updates the
	 * label and the field.
	 */
	private void showGameDifficultyDialog()
	{	
		CharSequence[] items = new CharSequence[GameConfig.DEF_GAME_DIFF_END];
		for (int i = 0; i < GameConfig.DEF_GAME_DIFF_END; i++)
		{
			items[i] = GameConfig.getInstance().getDifficultyName(i);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Choose a game difficulty");
		builder.setSingleChoiceItems(items, mCurrentGameDifficulty, new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int item) 
		    {    	
		    	if (mCurrentGameDifficulty != item)
		    	{
		    		Resources.playSound(3, 0);
		    		Button scoresBtnGameDifficulty = (Button)DlgHighscore.this.findViewById(R.id.scoresBtnGameDifficulty);
		    		scoresBtnGameDifficulty.setText(GameConfig.getInstance().getDifficultyName(item));
		    		mCurrentGameDifficulty = item;
		    	}
		        dialog.dismiss();
		    }
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Same scheme for modes, indexed 0 to DEF_GAME_MODE_END minus 1.
	 */
	private void showGameModeDialog()
	{	
		CharSequence[] items = new CharSequence[GameConfig.DEF_GAME_MODE_END];
		for (int i = 0; i < GameConfig.DEF_GAME_MODE_END; i++)
		{
			items[i] = GameConfig.getInstance().getModeName(i);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("Choose a game mode");
		builder.setSingleChoiceItems(items, mCurrentGameMode, new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int item) 
		    {    	
		    	if (mCurrentGameMode != item)
		    	{
		    		Resources.playSound(3, 0);
		    		Button scoresBtnGameMode = (Button)DlgHighscore.this.findViewById(R.id.scoresBtnGameMode);
		    		scoresBtnGameMode.setText(GameConfig.getInstance().getModeName(item));
		    		mCurrentGameMode = item;
		    	}
		        dialog.dismiss();
		    }
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}
	
	private class DlgScoresChangeGameDifficultyListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Resources.playSound(3, 0);
			DlgHighscore.this.showGameDifficultyDialog();
		}
	}
	
	private class DlgScoresChangeGameModeListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Resources.playSound(3, 0);
			DlgHighscore.this.showGameModeDialog();
		}
	}
	
	private class DlgScoresChangeGameBoardListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Resources.playSound(3, 0);
			DlgHighscore.this.showGameBoardSizeDialog();
		}
	}
	
	
	/**
	 * A String argument makes Java choose this more specific overload over
	 * Dialog.setTitle(CharSequence), so the text lands in the layout's own title view;
	 * setContentView must have run first.
	 */
	private void setTitle(String text)
	{
		((TextView)findViewById(R.id.scoresDlgTitle)).setText(text);
	}
	
	/**
	 * The int array is ordered mode, board size, difficulty, which differs from the field order,
	 * so the message handler has to read it in this order.
	 */
	private class ShowLeaderboardListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Resources.playSound(3, 0);
			// The dialog stays open; the selections made here go with the message.
			Core.sendMessage(GameConfig.DEF_MSG_GPS_SHOW_LEADERBOARDS, new int[] { mCurrentGameMode, mCurrentGameBoardSize, mCurrentGameDifficulty });
		}
	}
}
