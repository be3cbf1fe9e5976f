/*
 * Runs MainActivity as an interactive harness: each non-blank line read from standard input is
 * echoed, carried out by run, and followed by report, which prints what the app now shows. A
 * command that throws only prints the error, so the session goes on. report and the "result"
 * command share mLastForResult: report records the last activity started for a result, and
 * "result" answers it once. Until "start" sets mActivity, report prints nothing.
 */
package com.norletra.jewelsmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norletra.core.GameState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVibrator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start harness: the device's part only. It runs MainActivity on a 480x800 mdpi screen under
 * Robolectric and reads commands, one per line, from standard input (see the README).
 */
public class Play extends GameTest
{
	/**
	 * Intent of the last activity started for a result with a non-negative request code; null when
	 * none is waiting for an answer.
	 */
	private Intent mLastForResult;

	@Test
	public void play() throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		System.out.println("ready: gps | country CC | start | wait MS | tap X Y | key back|menu | click TEXT | result ok|cancel | shot FILE | prefs | files | pause | resume | quit");
		// The session ends at end of input as well as on "quit".
		while ((line = in.readLine()) != null)
		{
			line = line.trim();
			// Blank lines and lines starting with # are skipped with no echo and no report.
			if (line.isEmpty() || line.startsWith("#"))
			{
				continue;
			}
			System.out.println("> " + line);
			if (line.equals("quit"))
			{
				break;
			}
			// Bad arguments, such as a missing number, raise exceptions that are printed here; the
			// loop and the report still go on.
			try
			{
				run(line);
			}
			catch (Exception e)
			{
				System.out.println("error: " + e);
			}
			report();
		}
	}

	private void run(String line) throws Exception
	{
		// The limit of 2 keeps everything after the first word as one argument, so "click New
		// game" gives "click" and "New game", and "tap 240 296" gives "tap" and "240 296".
		String[] w = line.split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		Context app = RuntimeEnvironment.getApplication();
		switch (w[0])
		{
		case "gps":
			PackageInfo info = new PackageInfo();
			info.packageName = "com.google.android.gms";
			shadowOf(app.getPackageManager()).installPackage(info);
			break;
		case "country":
			// The code is lowercased, so "country DE" sets "de".
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(arg.toLowerCase());
			break;
		case "start":
			start();
			break;
		case "wait":
			idle(Long.parseLong(arg));
			break;
		case "tap":
			String[] xy = arg.split("\\s+");
			// Both coordinates are needed; "tap 240" makes xy[1] throw, and that is reported as an
			// error.
			tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			break;
		case "key":
			// Any word other than "menu" sends Back.
			key(arg.equals("menu") ? KeyEvent.KEYCODE_MENU : KeyEvent.KEYCODE_BACK);
			break;
		case "click":
			if (!click(arg))
			{
				System.out.println("nothing to click: " + arg);
			}
			break;
		case "result":
			if (mLastForResult == null)
			{
				System.out.println("no activity result was asked for");
				break;
			}
			boolean ok = arg.equals("ok");
			// "ok" returns RESULT_OK with an "account" extra of "player"; any other word cancels
			// with no data. Clearing the intent afterwards stops the same request from being
			// answered twice, and idle(0) runs the work the result posts.
			shadowOf(mActivity).receiveResult(mLastForResult, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? new Intent().putExtra("account", "player") : null);
			mLastForResult = null;
			idle(0);
			break;
		case "shot":
			shot(arg);
			break;
		case "prefs":
			// A TreeMap sorts the keys, so the listing has the same order every time.
			Map<String, ?> prefs = new TreeMap<String, Object>(prefs().getAll());
			for (Map.Entry<String, ?> e : prefs.entrySet())
			{
				System.out.println("  " + e.getKey() + " = " + e.getValue());
			}
			break;
		case "files":
			for (String name : app.fileList())
			{
				File f = app.getFileStreamPath(name);
				byte[] data = new byte[(int) f.length()];
				try (FileInputStream fin = new FileInputStream(f))
				{
					fin.read(data);
				}
				System.out.println("  " + name + ": " + new String(data, StandardCharsets.UTF_8));
			}
			break;
		case "pause":
			// idle(0) runs whatever the lifecycle change posted, so the report that follows shows
			// its effect.
			mController.pause();
			idle(0);
			break;
		case "resume":
			mController.resume();
			idle(0);
			break;
		default:
			System.out.println("unknown command");
		}
	}

	private void shot(String file) throws Exception
	{
		View view = gameView();
		// A view with zero width or height makes createBitmap throw, and the command loop prints
		// that.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		try
		{
			view.draw(new Canvas(bitmap));
		}
		catch (RuntimeException e)
		{
			// Robolectric's legacy graphics (no native graphics on this machine) draw no pixels
			System.out.println("  no pixels on this machine: " + e);
		}
		// The PNG is written even when drawing failed, so the file is then blank.
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  wrote " + file);
	}

	private void report()
	{
		if (mActivity == null)
		{
			return;
		}
		StringBuilder states = new StringBuilder();
		for (GameState state : states())
		{
			states.append(' ').append(state.getClass().getSimpleName());
		}
		System.out.println("  states:" + states);
		Dialog dialog = topDialog();
		if (dialog != null)
		{
			StringBuilder sb = new StringBuilder();
			describe(dialog.getWindow().getDecorView(), sb);
			System.out.println("  dialog:" + sb);
		}
		ShadowActivity shadow = shadowOf(mActivity);
		Intent started;
		// Taking each intent off the queue means each started activity is printed only once.
		while ((started = shadow.getNextStartedActivity()) != null)
		{
			System.out.println("  started: " + describe(started));
		}
		ShadowActivity.IntentForResult forResult;
		while ((forResult = shadow.getNextStartedActivityForResult()) != null)
		{
			// Negative request codes are skipped and never replace mLastForResult; when several
			// remain, the last one is kept.
			if (forResult.requestCode < 0)
			{
				continue;
			}
			mLastForResult = forResult.intent;
			System.out.println("  result asked for (request " + forResult.requestCode + "): " + describe(forResult.intent));
		}
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE));
		if (vibrator.getMilliseconds() > 0)
		{
			System.out.println("  vibrated " + vibrator.getMilliseconds() + " ms");
			// The reset clears the recorded duration, so the next report shows only new
			// vibrations.
			ShadowVibrator.reset();
		}
		if (mActivity.isFinishing())
		{
			System.out.println("  activity is finishing");
		}
	}

	private void describe(View view, StringBuilder sb)
	{
		if (!view.isShown())
		{
			return;
		}
		// CheckBox is tested before Button, and Button before TextView, because each is a subclass
		// of the next. Hidden views return early, and their children are skipped along with them.
		if (view instanceof CheckBox)
		{
			sb.append(((CheckBox) view).isChecked() ? " [x] " : " [ ] ").append(((CheckBox) view).getText());
		}
		else if (view instanceof Button)
		{
			sb.append(" [").append(((Button) view).getText()).append(']');
		}
		else if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			String text = ((TextView) view).getText().toString().replace('\n', ' ');
			// Text longer than 80 characters is cut to 80 and followed by "...".
			sb.append(" \"").append(text.length() > 80 ? text.substring(0, 80) + "..." : text).append('"');
		}
		else if (view instanceof ListView)
		{
			ListAdapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			{
				sb.append(" - ").append(adapter.getItem(i));
			}
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				describe(group.getChildAt(i), sb);
			}
		}
	}

	private String describe(Intent intent)
	{
		// String.valueOf prints a null action as "null".
		StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null)
		{
			sb.append(' ').append(intent.getData());
		}
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			// Keys are sorted. An extra that is itself an Intent is described recursively inside
			// braces.
			for (String key : new TreeMap<String, Object>(toMap(extras)).keySet())
			{
				Object value = extras.get(key);
				sb.append(' ').append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value) + "}" : value);
			}
		}
		return sb.toString();
	}

	private Map<String, Object> toMap(Bundle extras)
	{
		Map<String, Object> map = new TreeMap<String, Object>();
		for (String key : extras.keySet())
		{
			map.put(key, extras.get(key));
		}
		return map;
	}
}
