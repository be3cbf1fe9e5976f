/*
 * Shows the game settings and writes back only the ones the user changed, and only when OK is
 * pressed. onCreate reads vibration, double-tap, board size, difficulty and mode from the
 * GameConfig singleton into mOrg snapshot fields, fills the checkboxes and labels, and wires the
 * buttons. The three picker dialogs change only the working copies and their labels, while the
 * checkboxes hold the two boolean choices. saveSettings compares the checkboxes and working copies
 * with the snapshots and calls a GameConfig setter for each difference. The OK button, the Cancel
 * button and a system cancel all call Core.hideDlg.
 */
package com.norletra.jewelsmaster.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.jewelsmaster.R;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.misc.Resources;

public class DlgSettings extends Dialog {

    private static final String TAG = "DlgSettings";

    /**
     * Snapshots taken in onCreate. saveSettings compares against them, so a value the user left
     * alone is never written back.
     */
    private boolean mOrgVibrationEnabled;
    private boolean mOrgDoubleTapEnabled;
    private boolean mOrgAlwaysSubmitEnabled;
    private int mOrgGameBoardSize;
    private int mOrgGameDifficulty;
    private int mOrgGameMode;

    /**
     * Working copies of the three game settings. They start equal to the snapshots, are replaced
     * by the pickers, and also set the row that is checked when a picker opens.
     */
    private int mGameBoardSize;
    private int mGameDifficulty;
    private int mGameMode;

    public DlgSettings(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_settings);
        setTitle("Settings");

        // The two booleans get no working field: the checkbox state is the pending value, and
        // saveSettings reads it with isChecked.
        mOrgVibrationEnabled = GameConfig.getInstance().isVibrationEnabled();
        CheckBox chbx = (CheckBox)findViewById(R.id.settingsChboxVibration);
        chbx.setChecked(mOrgVibrationEnabled);

        mOrgDoubleTapEnabled = GameConfig.getInstance().isDoubleTapEnabled();
        chbx = (CheckBox)findViewById(R.id.settingsChboxDoubleTap);
        chbx.setChecked(mOrgDoubleTapEnabled);

        Button btn = (Button)findViewById(R.id.settingsBtnOk);
        btn.setOnClickListener(new DlgSettingsOkListener());

        btn = (Button)findViewById(R.id.settingsBtnCancel);
        btn.setOnClickListener(new DlgSettingsCancelListener());

        // Game settings
        mOrgGameBoardSize = GameConfig.getInstance().getBoardSize();
        // Copying the snapshot makes saveSettings see no change until a picker sets a new value.
        mGameBoardSize = mOrgGameBoardSize;

        mOrgGameDifficulty = GameConfig.getInstance().getDifficulty();
        mGameDifficulty = mOrgGameDifficulty;

        mOrgGameMode = GameConfig.getInstance().getMode();
        mGameMode = mOrgGameMode;

        TextView txt = (TextView)findViewById(R.id.settingsTxtGameBoardSize);
        txt.setText(GameConfig.getInstance().getBoardSizeName(mOrgGameBoardSize));
        btn = (Button)findViewById(R.id.settingsBtnChangeGameBoardSize);
        btn.setOnClickListener(new DlgSettingsChangeGameBoardListener());

        txt = (TextView)findViewById(R.id.settingsTxtGameDifficulty);
        txt.setText(GameConfig.getInstance().getDifficultyName(mOrgGameDifficulty));
        btn = (Button)findViewById(R.id.settingsBtnChangeGameDifficulty);
        btn.setOnClickListener(new DlgSettingsChangeGameDifficultyListener());

        txt = (TextView)findViewById(R.id.settingsTxtGameMode);
        txt.setText(GameConfig.getInstance().getModeName(mOrgGameMode));
        btn = (Button)findViewById(R.id.settingsBtnChangeGameMode);
        btn.setOnClickListener(new DlgSettingsChangeGameModeListener());

        // A system cancel such as the back key only calls Core.hideDlg. saveSettings is not
        // called, so pending picks and checkbox changes are not stored.
        setOnCancelListener(new DlgSettingsOnCancelListener());
    }

    private class DlgSettingsCancelListener implements View.OnClickListener {
        public void onClick(View v) {
            // Dismisses without calling saveSettings. On Android, dismiss() does not fire the
            // cancel listener, so this path calls Core.hideDlg only once.
            Core.hideDlg();
            Resources.playSound(3, 0);
            dismiss();
        }
    }

    private class DlgSettingsOkListener implements View.OnClickListener {
        public void onClick(View v) {
            Core.hideDlg();
            // Settings are saved before the sound plays and the dialog closes.
            saveSettings();
            Resources.playSound(3, 0);
            dismiss();
        }
    }

    private class DlgSettingsOnCancelListener implements OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            Core.hideDlg();
        }
    }

    private class DlgSettingsChangeGameBoardListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Resources.playSound(3, 0);
            showGameBoardSizeDialog();
        }

    }

    private class DlgSettingsChangeGameDifficultyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Resources.playSound(3, 0);
            showGameDifficultyDialog();
        }

    }

    private class DlgSettingsChangeGameModeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Resources.playSound(3, 0);
            showGameModeDialog();
        }

    }

    private void showGameBoardSizeDialog() {
        // The list has one row per index from 0 to DEF_GAME_BOARD_SIZE_END minus 1, and the tapped
        // row's index becomes the stored value. For example, if the constant were 3, tapping the
        // third row would set mGameBoardSize to 2.
        CharSequence[] cs = new CharSequence[GameConfig.DEF_GAME_BOARD_SIZE_END];

        for(int i = 0; i < GameConfig.DEF_GAME_BOARD_SIZE_END; ++i) {
            cs[i] = GameConfig.getInstance().getBoardSizeName(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose a board size");
        // Tapping a row takes effect at once and closes the picker. The settings label is updated
        // so the pending choice is visible before OK is pressed.
        builder.setSingleChoiceItems(cs, mGameBoardSize, new OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Resources.playSound(3, 0);
                TextView txt = (TextView)findViewById(R.id.settingsTxtGameBoardSize);
                txt.setText(GameConfig.getInstance().getBoardSizeName(item));
                mGameBoardSize = item;
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGameDifficultyDialog() {
        // Built the same way as the board-size list: row index i is difficulty value i.
        CharSequence[] cs = new CharSequence[GameConfig.DEF_GAME_DIFF_END];

        for(int i = 0; i < GameConfig.DEF_GAME_DIFF_END; ++i) {
            cs[i] = GameConfig.getInstance().getDifficultyName(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose a game difficulty");
        // The tapped difficulty is held only in mGameDifficulty until saveSettings stores it.
        builder.setSingleChoiceItems(cs, mGameDifficulty, new OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Resources.playSound(3, 0);
                TextView txt = (TextView)findViewById(R.id.settingsTxtGameDifficulty);
                txt.setText(GameConfig.getInstance().getDifficultyName(item));
                mGameDifficulty = item;
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGameModeDialog() {
        // Row index i is mode value i, as in the other two pickers.
        CharSequence[] cs = new CharSequence[GameConfig.DEF_GAME_MODE_END];

        for(int i = 0; i < GameConfig.DEF_GAME_MODE_END; ++i) {
            cs[i] = GameConfig.getInstance().getModeName(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Choose a game mode");
        // The tapped mode is held only in mGameMode until saveSettings stores it.
        builder.setSingleChoiceItems(cs, mGameMode, new OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                Resources.playSound(3, 0);
                TextView txt = (TextView)findViewById(R.id.settingsTxtGameMode);
                txt.setText(GameConfig.getInstance().getModeName(item));
                mGameMode = item;
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each setting is compared with its snapshot and written only when it differs. A value changed
     * and then changed back counts as unchanged.
     */
    private void saveSettings() {
        CheckBox chbx = (CheckBox)findViewById(R.id.settingsChboxVibration);
        boolean vibration = chbx.isChecked();

        if (vibration != mOrgVibrationEnabled) {
            // Vibration is set on Core as well as in GameConfig, so Core gets the new value along
            // with the saved setting.
            Core.setVibrationEnabled(vibration);
            GameConfig.getInstance().setVibrationEnabled(vibration);
        }

        chbx = (CheckBox)findViewById(R.id.settingsChboxDoubleTap);
        boolean double_tap = chbx.isChecked();

        if (double_tap != mOrgDoubleTapEnabled) {
            GameConfig.getInstance().setDoubleTapEnabled(double_tap);
        }

        // For example, if the board size was 1, and the user picks 2 and then 1, the working copy
        // equals the snapshot again and nothing is written.
        if (mGameBoardSize != mOrgGameBoardSize) {
            Debug.inf(TAG, "Game board size changed, saving!");
            GameConfig.getInstance().setBoardSize(mGameBoardSize);
        }

        if (mGameDifficulty != mOrgGameDifficulty) {
            Debug.inf(TAG, "Game difficulty changed, saving!");
            GameConfig.getInstance().setDifficulty(mGameDifficulty);
        }

        if (mGameMode != mOrgGameMode) {
            Debug.inf(TAG, "Game mode changed, saving!");
            GameConfig.getInstance().setMode(mGameMode);
        }
    }
}
