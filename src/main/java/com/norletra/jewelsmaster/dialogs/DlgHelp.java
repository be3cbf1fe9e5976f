/*
 * Shows the game's rules and a footer in a dialog built from a fixed layout. onCreate fills the
 * main text from initHelpText and then sets the footer, and both wrap over several lines. Closing
 * by either route, the OK button or a cancel, calls Core.hideDlg so the core learns the dialog is
 * gone.
 */
package com.norletra.jewelsmaster.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.misc.Resources;

public class DlgHelp extends Dialog
{
	private String mHelpText;
	private String mHelpFooter;
	
	public DlgHelp(Context context) 
	{
		super(context);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dlg_help);
				
		final Button helpBtnOk = (Button)findViewById(R.id.helpBtnOk);
		helpBtnOk.setOnClickListener(new DlgHelpOkListener());

		// initHelpText must run before the text is set, since mHelpText is null until then.
		initHelpText();
		TextView t = (TextView)this.findViewById(R.id.helpTxtMain);
		// Turning off single-line mode and horizontal scrolling lets the long text wrap instead of
		// running off to the side.
		t.setHorizontallyScrolling(false);
		t.setSingleLine(false);
		t.setText(mHelpText);
		
		mHelpFooter = "Copyrights (C) 2023 by\nAcme Softworks";
		t = (TextView)this.findViewById(R.id.helpTxtFooter);
		t.setHorizontallyScrolling(false);
		t.setSingleLine(false);
		t.setText(mHelpFooter);
		
		// The back key or an outside touch cancels the dialog, and the listener then tells the
		// core.
		setOnCancelListener(new DlgHelpCancelListener());
		setCancelable(true);
	}
	
	private class DlgHelpCancelListener implements DialogInterface.OnCancelListener	
	{
		@Override
		public void onCancel(DialogInterface dialog) 
		{
			Core.hideDlg();
		}
		
	}
	
	/**
	 * Rebuilds the text from scratch on each call, because the first line assigns rather than
	 * appends; sections are separated by blank lines.
	 */
	private void initHelpText()
	{
		mHelpText = "[Rules]\n\n";
		mHelpText += "Your mission is to remove as many jewels as possible. Tap at least two same adjacent gems. They will be removed and other gems will fall down. If \"double tap\" option is active then tapped gems will be highlighted. Tap them again to remove them from the board.";
		mHelpText += "\n\n";
		mHelpText += "[Scoring]\n\n";
		mHelpText += "More jewels you remove with one move more points you get (and more extra time in time mode). ";
		mHelpText += "\n\n";
		mHelpText += "[Game modes]\n\n";
		mHelpText += "- Single - you play single board without any time limit;\n";
		mHelpText += "- Timed - game is time limited; destroy many gems at once to get time bonuses;\n";
		mHelpText += "- Infinite - game without any limits; you play for as long as you wish; choose \"Finish\" from game menu to finish the game.";
		mHelpText += "\n\nBy default game mode is set to Timed.";
		mHelpText += "\n\n";
		mHelpText += "[Difficulty]\n\n";
		mHelpText += "You can choose between four game difficulties: Easy, Medium, Hard, Extreme. ";
		mHelpText += "\n\nBy default game difficulty is set to Medium.";
		mHelpText += "\n\n";
		mHelpText += "[Board configuration]\n\n";
		mHelpText += "You can choose between various board sizes: Tiny, Small, Medium, Large and X-Large.";
		mHelpText += "\n\n";
		mHelpText += "[Leaderboards]\n\n";
		mHelpText += "Jewels Master is using Google Play Services for online scoring and global leaderboards";
		mHelpText += "\n\n";
		mHelpText += "See Settings from main menu for more options.";
		mHelpText += "\n\n";
		mHelpText += "Thank you for playing! I hope you enjoy the game! :)";
		mHelpText += "\n";
		mHelpText += "\n";
		mHelpText += "Music: pond5.com";
		mHelpText += "\n";
	}
	
	private class DlgHelpOkListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// dismiss() does not fire the cancel listener, so the OK path has to call hideDlg
			// itself.
			Core.hideDlg();
			Resources.playSound(3, 0);
			DlgHelp.this.dismiss();
		}
	}
	
}
