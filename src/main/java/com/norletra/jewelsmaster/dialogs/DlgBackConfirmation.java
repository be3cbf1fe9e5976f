/*
 * Asks the player to confirm leaving either the app or the running game. The state given to the
 * constructor selects both the question shown in onCreate and the message that Yes sends through
 * Core. No only plays the click sound and closes the dialog.
 */
package com.norletra.jewelsmaster.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.misc.Resources;

public class DlgBackConfirmation extends Dialog
{
	/**
	 * Any value other than STATE_EXIT_APP is handled as leaving the game.
	 */
	protected int mState;
	public static int STATE_EXIT_APP = 0;
	public static int STATE_EXIT_GAME = 1;
	
	public DlgBackConfirmation(Context context, int state)
	{
		super(context);
		mState = state;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_back_confirmation);
		
		final Button confirmBtnYes = (Button)findViewById(R.id.confirmBtnYes);
		confirmBtnYes.setOnClickListener(new DlgBackConfirmationYesListener());
		final Button confirmBtnNo = (Button)findViewById(R.id.confirmBtnNo);
		confirmBtnNo.setOnClickListener(new DlgBackConfirmationNoListener());
		
		final TextView confirmationQuestion = (TextView)findViewById(R.id.confirmationQuestion);
		confirmationQuestion.setText(mState == STATE_EXIT_APP ? "Are you sure you want to quit?" : "Are you sure you want to stop the game and back to main menu?");
	}
	
	private class DlgBackConfirmationYesListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// The same state test as the question picks the message, and it is sent before the
			// dialog closes.
			Core.sendMessage(mState == STATE_EXIT_APP ? GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP : GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME, null);
			Resources.playSound(3, 0);
			DlgBackConfirmation.this.dismiss();
		}
	}
	
	private class DlgBackConfirmationNoListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			Resources.playSound(3, 0);
			DlgBackConfirmation.this.dismiss();
		}
	}
}
