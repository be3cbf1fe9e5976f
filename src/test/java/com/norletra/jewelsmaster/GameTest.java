package com.norletra.jewelsmaster;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.norletra.core.Core;
import com.norletra.core.GameState;
import com.norletra.jewelsmaster.board.BoardSprite;
import com.norletra.jewelsmaster.board.FieldSprite;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.game.GameManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The device's part, shared by the tests and the start harness: it starts MainActivity on a
 * 480x800 mdpi screen, runs frames, taps the game view, presses keys and clicks dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class GameTest
{
	protected ActivityController<MainActivity> mController;
	protected MainActivity mActivity;

	/**
	 * The game's singletons outlive a test in Robolectric's class loader: each test starts afresh.
	 */
	@Before
	public void resetSingletons()
	{
		ReflectionHelpers.setStaticField(GameManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(GameConfig.class, "mInstance", null);
	}

	protected void start()
	{
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		idle(0);
	}

	/**
	 * Starts the game and waits until the main menu has shown itself.
	 */
	protected void startToMainMenu()
	{
		start();
		idle(6000);
	}

	/**
	 * Advances the clock frame by frame, drawing the game view after each frame as the device
	 * would (on a Canvas without pixels: only the start harness's shots need them).
	 */
	protected void idle(long ms)
	{
		long end = SystemClock.uptimeMillis() + ms;
		do
		{
			long step = Math.min(33, end - SystemClock.uptimeMillis());
			ShadowLooper.idleMainLooper(Math.max(0, step), TimeUnit.MILLISECONDS);
			if (mActivity != null && !mActivity.isFinishing())
			{
				gameView().draw(new Canvas());
			}
		}
		while (SystemClock.uptimeMillis() < end);
	}

	protected View gameView()
	{
		return mActivity.findViewById(R.id.id_norletra_view);
	}

	protected void tap(float x, float y)
	{
		View view = gameView();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(0);
		view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(0);
	}

	/**
	 * Presses and releases a key: on the dialog on top if there is one, else on the activity.
	 */
	protected void key(int code)
	{
		Dialog dialog = topDialog();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
		if (dialog != null)
		{
			dialog.dispatchKeyEvent(down);
			dialog.dispatchKeyEvent(up);
		}
		else
		{
			mActivity.dispatchKeyEvent(down);
			mActivity.dispatchKeyEvent(up);
		}
		idle(0);
	}

	/**
	 * Clicks the button, list item or checkbox of the dialog on top whose text is given; returns
	 * false when there is none.
	 */
	protected boolean click(String text)
	{
		Dialog dialog = topDialog();
		View found = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
		if (found instanceof ListView)
		{
			ListView list = (ListView) found;
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++)
			{
				if (String.valueOf(adapter.getItem(i)).equalsIgnoreCase(text))
				{
					list.performItemClick(list.getChildAt(i), i, adapter.getItemId(i));
				}
			}
		}
		else if (found != null)
		{
			found.performClick();
		}
		idle(0);
		return found != null;
	}

	private View find(View view, String text)
	{
		if (!view.isShown())
		{
			return null;
		}
		if (view instanceof ListView)
		{
			ListAdapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			{
				if (String.valueOf(adapter.getItem(i)).equalsIgnoreCase(text))
				{
					return view;
				}
			}
			return null;
		}
		if (view instanceof Button && ((Button) view).getText().toString().equalsIgnoreCase(text))
		{
			return view;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				View v = find(group.getChildAt(i), text);
				if (v != null)
				{
					return v;
				}
			}
		}
		return null;
	}

	protected Dialog topDialog()
	{
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--)
		{
			if (dialogs.get(i).isShowing())
			{
				return dialogs.get(i);
			}
		}
		return null;
	}

	/**
	 * The engine's state stack, bottom first.
	 */
	protected List<GameState> states()
	{
		return ReflectionHelpers.getStaticField(Core.class, "mStates");
	}

	protected GameState topState()
	{
		List<GameState> states = states();
		return states.isEmpty() ? null : states.get(states.size() - 1);
	}

	/**
	 * From the main menu: New game, then Play with the given mode, board size and difficulty saved
	 * as the setup menu's choice; waits until the board has appeared and takes touches.
	 */
	protected void startGame(int mode, int boardSize, int difficulty)
	{
		GameConfig.getInstance().setMode(mode);
		GameConfig.getInstance().setBoardSize(boardSize);
		GameConfig.getInstance().setDifficulty(difficulty);
		tap(240, 296);
		idle(500);
		tap(240, 277);
		idle(1500);
	}

	protected BoardSprite board()
	{
		return ReflectionHelpers.getField(GameManager.getInstance(), "mBoard");
	}

	protected FieldSprite[][] fields()
	{
		return ReflectionHelpers.getField(board(), "mFields");
	}

	/**
	 * Lays out the board's jewel types row by row (0 is an empty cell); missing rows are empty.
	 */
	protected void setBoard(String... rows)
	{
		FieldSprite[][] fields = fields();
		for (int r = 0; r < fields.length; r++)
		{
			for (int c = 0; c < fields[r].length; c++)
			{
				int row = rows.length - fields.length + r;
				fields[r][c].setFieldType(row >= 0 && c < rows[row].length() ? rows[row].charAt(c) - '0' : 0);
			}
		}
	}

	/**
	 * The jewel types of the board's rows, as setBoard takes them.
	 */
	protected String[] boardRows()
	{
		FieldSprite[][] fields = fields();
		String[] rows = new String[fields.length];
		for (int r = 0; r < fields.length; r++)
		{
			StringBuilder sb = new StringBuilder();
			for (FieldSprite field : fields[r])
			{
				sb.append(field.getFieldType());
			}
			rows[r] = sb.toString();
		}
		return rows;
	}

	/**
	 * Taps the middle of the board's field at row r, column c.
	 */
	protected void tapField(int r, int c)
	{
		FieldSprite field = fields()[r][c];
		tap(field.getCoordsX() + field.getWidth() / 2, field.getCoordsY() + field.getHeight() / 2);
	}

	protected SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("JEWELSMASTER_PREFS", Context.MODE_PRIVATE);
	}
}
