/*
 * Runs the game's Android activity. It hooks the layout's view into the core engine, then turns
 * engine messages received in onMessage into dialogs, engine state changes, ad calls and Google
 * Play Games actions. Startup is a chain of messages: onReady sends DEF_MSG_INIT_SURFACE, and the
 * cookie check that follows switches the engine to either the consent splash or the loading
 * splash. Sign-in state lives in the leaderboards and achievements clients, which onConnected sets
 * and onDisconnected clears. Banner ads use one lazily created AdView; full-screen ads go through
 * one AdsManager, whose listener reloads an interstitial after each one ends.
 */
package com.norletra.jewelsmaster;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ironsource.mediationsdk.IronSource;
import com.norletra.core.CookieHelper;
import com.norletra.core.Core;
import com.norletra.core.CoreActivity;
import com.norletra.core.CoreView;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.jewelsmaster.ads.AdsManager;
import com.norletra.jewelsmaster.dialogs.DlgBackConfirmation;
import com.norletra.jewelsmaster.dialogs.DlgHelp;
import com.norletra.jewelsmaster.dialogs.DlgHighscore;
import com.norletra.jewelsmaster.dialogs.DlgSettings;
import com.norletra.jewelsmaster.game.GameConfig;
import com.norletra.jewelsmaster.game.GameManager;
import com.norletra.jewelsmaster.misc.Background;
import com.norletra.jewelsmaster.misc.Resources;
import com.norletra.jewelsmaster.states.StateMainMenu;
import com.norletra.jewelsmaster.states.StateSplash;
import com.norletra.jewelsmaster.states.StateSplashLoading;
import com.unity3d.ads.metadata.MetaData;

/**
 * Extends CoreActivity, which calls back into onMainCreate, onReady, onMessage and onTerm; the
 * Android lifecycle overrides here also forward to it.
 */
public class MainActivity extends CoreActivity
{
	private static final String TAG = "MainActivity";
	private static final String DEF_AD_MEDIATION_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private static final String DEF_AD_MEDIATION_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
	/**
	 * Passed unchanged as the fourth AdsManager constructor argument in initAdsManager.
	 */
	private static int DEF_MAX_ADS_UPDATE = 5;
	/**
	 * Interstitial timer interval in milliseconds passed to AdsManager: 120 * 1000 - 5000 = 115000
	 * ms, that is 115 seconds.
	 */
	private static final int DEF_INTERSTITIAL_ADS_TIMER_INTERVAL = (120 * 1000) - 5000;

	/**
	 * Set when the exit-game confirmation is requested, and cleared in onReady and when an
	 * interstitial is forced before that confirmation.
	 */
	private boolean mExitingGame = false;
	protected boolean mGameDebugLog = true;
	
	/**
	 * Request code for the interactive sign-in intent; onActivityResult acts only on results that
	 * carry this code.
	 */
	private static final int RC_SIGN_IN = 9001;
	/**
	 * Request code for the achievements and leaderboards screens; onActivityResult has no branch
	 * for it, so their results are ignored.
	 */
	private static final int RC_UNUSED = 5001;
	/**
	 * Cleared the first time the main menu reports it has loaded while Play Games is available.
	 */
	private boolean mFirstTimeMenu = true;

	// menu id's
	protected int idRestartBoard = -1;
	/**
	 * Each id is the item's position in the in-game context menu, or -1 when the item is left out;
	 * showMenuContext recomputes all of them before each display, and its click handler compares
	 * the tapped position with them.
	 */
	protected int idNewBoard = -1;
	protected int idUndo = -1;
	protected int idFinish = -1;
	protected int idMainMenu = -1;
	
	// google play
	private LeaderboardsClient mLeaderboardsClient;
    /**
     * Set together with mLeaderboardsClient in onConnected and cleared with it in onDisconnected,
     * so the isSignedIn check on the leaderboards client also covers this one.
     */
    private AchievementsClient mAchievementsClient;
	/**
	 * Created in onMainCreate only when Play Games is available; its callers check the same flag
	 * first.
	 */
	private GoogleSignInClient mGoogleSignInClient;
	
	// ads
	private AdView mAdView;
	/**
	 * Created once by initAdsManager, and null before DEF_MSG_INIT_ADS arrives and after onTerm;
	 * most uses check for null first.
	 */
	private AdsManager mAdsManager;
	
	// progress bar
	private ProgressBar mLoadingBar;
	
	// cookies
	private boolean mIsEuCookies = true;
	
	/**
	 * Holds the single spinner dialog; showProgress replaces an existing one rather than stacking
	 * a second.
	 */
	private ProgressDialog mProgressDialog = null;

	/**
	 * Handles only the sign-in result. Success passes the account to onConnected; an ApiException
	 * drops the game clients and shows its message, or a fixed fallback text when the message is
	 * null or empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    if (GameConfig.getInstance().isGpsAvailable() == false)
		{
			return;
		}

 	   	if (requestCode == RC_SIGN_IN)
 	   	{
            // getResult(ApiException.class) rethrows the sign-in API error directly, so the catch
            // below gets the service's own message.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                if (message == null || message.isEmpty()) {
                    message = "Connection error";
                }

                onDisconnected();

                new AlertDialog.Builder(this)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
	   	}
	}
	
	/**
	 * setContentView must run first, because the view lookups that follow search the inflated
	 * layout.
	 */
	@Override
	protected void onMainCreate()
	{
		// set resource for activity
		setContentView(R.layout.norletra_layout);  
		
		// set view
		setCoreView((CoreView)findViewById(R.id.id_norletra_view));
		keepScreenOn(true);
		
		// enable ads
		Core.enableAds();
		
		// set max fps
		Core.setMaxFps(30);
		
		// sign in
		if (GameConfig.getInstance().isGpsAvailable())
		{
			mGoogleSignInClient = GoogleSignIn.getClient(this,
					new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
		}
		
		// progress bar
		mLoadingBar = (ProgressBar)findViewById(R.id.loadingBar);
		// Stays hidden until DEF_MSG_LOADING_START makes it visible.
		mLoadingBar.setVisibility(View.GONE);
	}
	
    private boolean isSignedIn() 
    {
        // Signed in means a last signed-in account and the game clients that onConnected made
        // for it; an account whose silent sign-in failed has to sign in again.
        return GoogleSignIn.getLastSignedInAccount(this) != null && mLeaderboardsClient != null;
    }

    /**
     * Called from onResume each time the activity returns to the foreground. The listener is bound
     * to this activity, so it is dropped if the activity stops before the task completes.
     */
    private void signInSilently() 
    {
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() 
        		{
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) 
                    {
                        if (task.isSuccessful()) {
                            onConnected(task.getResult());
                        } else {
                            onDisconnected();
                        }
                    }
                });
    }
    
    /**
     * Starts the interactive account picker; its result comes back through onActivityResult under
     * RC_SIGN_IN.
     */
    protected void signIn()
	{
		if (GameConfig.getInstance().isGpsAvailable() == false)
		{
			return;
		}
		
	    Intent signInIntent = mGoogleSignInClient.getSignInIntent();
	    startActivityForResult(signInIntent, RC_SIGN_IN);
	}
	
	/**
	 * Does nothing unless signed in; once the sign-out task completes, onDisconnected clears the
	 * clients.
	 */
	protected void signOut()
	{
		if (GameConfig.getInstance().isGpsAvailable() == false)
		{
			return;
		}
		
		if (isSignedIn() == false)
		{
			return;
		}

	    mGoogleSignInClient.signOut().addOnCompleteListener(this,
		    new OnCompleteListener<Void>() 
			{
		       @Override
			   public void onComplete(Task<Void> task) 
		       {
		       	// Runs on any completion, including a failed sign-out, so the local state always
		       	// ends signed out.
		       	onDisconnected();
		       }
		    });
	}

	protected void showGpsSettings()
	{
		if (GameConfig.getInstance().isGpsAvailable() == false)
		{
			return;
		}
	}
	
	/**
	 * When signed in, fetches the achievements screen intent asynchronously and starts it;
	 * otherwise shows a dialog whose sign-in button starts the interactive sign-in.
	 */
	protected void showAchievements()
	{
		if (GameConfig.getInstance().isGpsAvailable() == false)
		{
			return;
		}

		if (isSignedIn()) 
		{
			mAchievementsClient.getAchievementsIntent()
				.addOnSuccessListener
					(
					    new OnSuccessListener<Intent>() 
						{
							@Override
				            public void onSuccess(Intent intent) 
					        {
							    startActivityForResult(intent, RC_UNUSED);
							}
						}
					)
				.addOnFailureListener
					(
						new OnFailureListener()
						{
							@Override
							public void onFailure(Exception e) 
							{
								Debug.err(TAG, "Couldn't show achievements: " + e.getMessage());
							}
						}
					);
		}
		else 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Core.getString(R.string.IDS_TITLE_SIGNING));
			builder.setMessage(Core.getString(R.string.IDS_MSG_GPS_ACHIEVEMENTS));
			builder.setCancelable(true)
				.setPositiveButton
				(
					Core.getString(R.string.IDS_BTN_SIGNIN), 
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							signIn();
						}
					}
				)
				.setNegativeButton
				(
					Core.getString(R.string.IDS_BTN_CANCEL),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();
						}
					}
				);

			AlertDialog alert = builder.create();
			alert.show();
		}
    }

	/**
	 * selection holds mode, board and difficulty at indexes 0, 1 and 2 and needs at least three
	 * elements; for {2, 0, 1} the index is looked up with mode 2, board 0, difficulty 1.
	 */
	protected void showLeaderboards(int[] selection)
	{
		if (GameConfig.getInstance().isGpsAvailable() == false)
		{
			return;
		}

		if (isSignedIn()) 
		{
			int board = selection[1];
			int difficulty = selection[2];
			int mode = selection[0];
			// getLeaderboardIndex takes mode first, so element 0 is read last but passed first.
			int game = GameConfig.getInstance().getLeaderboardIndex(mode, board, difficulty);

			// launch the leaderboards.
			String leadboardId = GameConfig.getInstance().getLeadboardStringId(game);
			mLeaderboardsClient.getLeaderboardIntent(leadboardId)
				.addOnSuccessListener
				(
					new OnSuccessListener<Intent>() 
					{
			            	@Override
			            	public void onSuccess(Intent intent) 
			            	{
							startActivityForResult(intent, RC_UNUSED);
						}
					}
				)
			.addOnFailureListener
			(
				new OnFailureListener()
				{
					@Override
						public void onFailure(Exception e) 
						{
							Debug.err(TAG, "Couldn't show leaderboard: " + e.getMessage());
						}
					}
				);
		}
		else
		{
			showLeaderboardsSignIn();
		}
    }
	
	/**
	 * The prompt appears only when not signed in; Cancel just closes it, and Sign in starts the
	 * interactive flow.
	 */
	protected void showLeaderboardsSignIn()
	{
		if (GameConfig.getInstance().isGpsAvailable() == false)
		{
			return;
		}

		if (isSignedIn() == false) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(Core.getString(R.string.IDS_TITLE_SIGNING));
			builder.setMessage(Core.getString(R.string.IDS_MSG_GPS_LEADERBOARD));
			builder.setCancelable(true)
				.setPositiveButton
				(
					Core.getString(R.string.IDS_BTN_SIGNIN),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							signIn();
						}
					}
				)
				.setNegativeButton
				(
					Core.getString(R.string.IDS_BTN_CANCEL),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					}
				);

			AlertDialog alert = builder.create();
			alert.show();
		}
    }

	protected boolean isFirstTimeMenu() 
	{
		return mFirstTimeMenu;
	}

	protected void setFirstTimeMenu(boolean value) 
	{
		mFirstTimeMenu = value;
	}

	/**
	 * Builds the banner at most once: it returns when the ads manager is missing or not
	 * initialized, or when a banner already exists. The banner is pinned bottom-centre in the
	 * relative layout, its ad request is sent, and then it is shown or hidden according to
	 * visible.
	 */
	protected void loadBannerAd(boolean visible)
	{
		if (mAdsManager == null)
		{
			return;
		}
		
		if (mAdsManager.isInitialized() == false)
		{
			return;
		}
		
		if (mAdView != null)
		{
			return;
		}
		
		mAdView = new AdView(this);
		if (mAdView == null)
		{
			return;
		}

		// Adaptive anchored size computed from the screen width in dp by getAdSize.
		AdSize adSize = getAdSize();
		mAdView.setAdSize(adSize);
		mAdView.setAdUnitId(DEF_AD_MEDIATION_BANNER_UNIT_ID);
		mAdView.setBackgroundColor(Color.TRANSPARENT);		
		
		// ads layout
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams
		(
			RelativeLayout.LayoutParams.WRAP_CONTENT, 
			RelativeLayout.LayoutParams.WRAP_CONTENT
		);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// add ads to layout
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.id_norletra_relative_layout);
		layout.addView(mAdView, adParams);
		
		// prepare ad
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		if (visible == false)
		{
			mAdView.setVisibility(View.GONE);
		}
		else
		{
			mAdView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Runs only while no manager exists. The consent flags for IronSource and the Unity metadata
	 * are set before the manager is built; the listener's onInitialized then sends
	 * DEF_MSG_LOAD_ADS_FULL, which leads to loadAds.
	 */
	public void initAdsManager()
	{
		if (mAdsManager == null)
		{
			IronSource.setConsent(true);
			
			MetaData metaData = new MetaData(this);
			metaData.set("gdpr.consent", true);
			metaData.commit();
			
			mAdsManager = new AdsManager(getApplication(), this, "", DEF_AD_MEDIATION_INTERSTITIAL_UNIT_ID, DEF_MAX_ADS_UPDATE, DEF_INTERSTITIAL_ADS_TIMER_INTERVAL);
			mAdsManager.setAdsEnabled(true);
			mAdsManager.addListener(new MainActivity.CustomAdsManagerListener());
			mAdsManager.init();
		}
	}

	/**
	 * Does nothing before initAdsManager has run or after onTerm.
	 */
	protected void loadAds()
	{
		if (mAdsManager == null)
		{
			return;
		}

		// start ads timers and load ads when ready
		mAdsManager.start();
		mAdsManager.loadRewardedAd();
	}
	
	/**
	 * Ads are paused before the base class pauses the activity; onResume mirrors this by resuming
	 * them after super.onResume.
	 */
	@Override
	public void onPause()
	{
		if (mAdView != null) 
		{
			mAdView.pause();
		}
		
		if (mAdsManager != null)
		{
			mAdsManager.pause();
		}
		
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (mAdView != null) 
		{
			mAdView.resume();
		}
		
		if (mAdsManager != null)
		{
			mAdsManager.resume();
		}

		// A silent sign-in is tried on every resume, so sign-in state is refreshed after the app
		// returns from the background.
		if (GameConfig.getInstance().isGpsAvailable())
		{
			signInSilently();
		}
	}
	
	/**
	 * Ad objects are destroyed and set to null, so any later message that reaches the null checks
	 * skips the ad work.
	 */
	@Override
	public void onTerm()
	{
		Background.term();
		
		if (mAdView != null) 
		{
			mAdView.destroy();
			mAdView = null;
		}
		
		if (mAdsManager != null)
		{
			mAdsManager.term();
			mAdsManager = null;
		}

		super.onTerm();
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	/**
	 * Resets the exit flag, sets up the background, loads the vibration and double-tap settings
	 * and the sounds, and finally sends DEF_MSG_INIT_SURFACE, which starts the cookie check and
	 * the splash sequence.
	 */
	@Override
	protected void onReady()
	{
		super.onReady();
		Core.checkPackage("4@>]<2DFC@:5];6H6=D>2DE6C");

		mExitingGame = false;
		Background.init(GameConfig.DEF_BKG_DELAY, 5);
		
		GameConfig.getInstance().loadVibration();
		Core.setVibrationEnabled(GameConfig.getInstance().isVibrationEnabled());
		GameConfig.getInstance().loadDoubleTap();

		Renderer.setAntiAlias(true);
		
		// load audio resources
		Resources.loadSounds();	

		Core.sendMessage(GameConfig.DEF_MSG_INIT_SURFACE, null);
	}

    /**
     * The back key is consumed here and in onKeyUp by returning true, so the base class never acts
     * on it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
    }    
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		
		return super.onKeyUp(keyCode, event);
    }    
	
	/**
	 * Routes every engine message code; codes with no case are ignored. Work that builds a dialog
	 * or a view from a posted message is wrapped in runOnUiThread or posted to the main looper.
	 */
	@Override
	protected void onMessage(int code, Object data)
	{
		switch(code)
		{
		case GameConfig.DEF_MSG_DLG_HELP:
			showHelpDialog();
			break;
		case GameConfig.DEF_MSG_DLG_SETTINGS:
			showSettingsDialog();
			break;
		case GameConfig.DEF_MSG_DLG_HIGHSCORE:
			showHighscoreDialog();
			break;
		case GameConfig.DEF_MSG_DLG_MENU_CONTEXT:
			showMenuContext();
			break;
		// The first main-menu load while Play Games is available only clears the flag; nothing
		// else is triggered.
		case GameConfig.DEF_MSG_MAIN_MENU_LOADED:
			if (GameConfig.getInstance().isGpsAvailable() && isFirstTimeMenu())
			{
				setFirstTimeMenu(false);
			}
			break;
		case GameConfig.DEF_MSG_SHOW_STATE_MAIN_MENU:
			showStateMainMenu();
			break;
		case GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_APP:
			quit();
			break;
		case GameConfig.DEF_MSG_DLG_CONFIRMATION_EXIT_GAME:
			// Core's lock is held around the state change, as it is in showStateMainMenu and in
			// the context menu handler.
			synchronized (Core.getLock()) 
			{
				Core.changeState(new StateMainMenu());
			}
			break;
		case GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_APP:
			showConfirmationDialog(DlgBackConfirmation.STATE_EXIT_APP);
			break;
		// Both branches open the exit-game confirmation. They differ only in forcing a ready
		// interstitial first, and in leaving mExitingGame true only when no ad was forced.
		case GameConfig.DEF_MSG_DLG_SHOW_CONFIRMATION_EXIT_GAME:
			mExitingGame = true;
			if (mAdsManager != null && mAdsManager.areAdsEnabled() && mAdsManager.isInterstitialAdReady())
			{
				mAdsManager.requestShowForce();
				mExitingGame = false;
				
				showConfirmationDialog(DlgBackConfirmation.STATE_EXIT_GAME);
			}
			else
			{
				// With no interstitial to show the confirmation is shown directly.
				showConfirmationDialog(DlgBackConfirmation.STATE_EXIT_GAME);
			}
			break;
		// Each started level is reported to the ads manager.
		case GameConfig.DEF_MSG_GAME_LEVEL_STARTED:
			if (mAdsManager != null)
			{
				mAdsManager.update();
			}
			break;
		// Restarting a level and returning to the main menu both ask the ads manager to show an
		// interstitial; the context menu sends these codes after its restart, new-board and
		// main-menu actions.
		case GameConfig.DEF_MSG_GAME_LEVEL_RESTART:
		case GameConfig.DEF_MSG_GAME_MAIN_MENU:
			if (mAdsManager != null)
			{
				mAdsManager.requestShow();
			}
			break;
		case GameConfig.DEF_MSG_DLG_SHOW_PROGRESS:
			showProgress();
			break;
		case GameConfig.DEF_MSG_DLG_HIDE_PROGRESS:
			hideProgress();
			break;
		case GameConfig.DEF_MSG_RUN_SPLASH_CONSENT:
			Core.changeState(new StateSplash());
			break;
		case GameConfig.DEF_MSG_RUN_SPLASH_LOADING:
			Core.changeState(new StateSplashLoading());
			break;
		case GameConfig.DEF_MSG_DLG_SHOW_CONSENT:
			
			// Posted with runOnUiThread so the dialog is built on the main thread.
			runOnUiThread
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						showCookiesDialog();
					}
				}
			);
			break;
			
		case GameConfig.DEF_MSG_LOADING_START:
			if (mLoadingBar != null)
				mLoadingBar.setVisibility(View.VISIBLE);
			break;
		// The switch to the main menu happens only when the loading bar exists; if it is null, the
		// state is left unchanged.
		case GameConfig.DEF_MSG_LOADING_END:
			if (mLoadingBar != null)
			{
				mLoadingBar.setVisibility(View.GONE);			
				Core.changeState(new StateMainMenu());
			}
			break;
			
		case GameConfig.DEF_MSG_INIT_SURFACE:

			// First step after onReady: decides between the consent splash and the loading splash.
			checkForEUCookies();
			break;

		case GameConfig.DEF_MSG_INIT_ADS:
			
			initAdsManager();
			break;
		case GameConfig.DEF_MSG_LOAD_ADS_FULL:
			
			loadAds();
			break;
		case GameConfig.DEF_MSG_LOAD_ADS_BANNER:
			
			// The banner is created hidden here and is made visible later by
			// DEF_MSG_SHOW_BANNER_AD.
			runOnUiThread
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						loadBannerAd(false);
					}
				}
			);
			break;
		case GameConfig.DEF_MSG_SHOW_BANNER_AD:
			
			showBanner();
			break;
		case GameConfig.DEF_MSG_HIDE_BANNER_AD:
			
			hideBanner();
			break;
			
		case GameConfig.DEF_MSG_GPS_SIGNIN_MANUAL:
			signIn();
			break;
		case GameConfig.DEF_MSG_GPS_SIGNOUT_MANUAL:
			signOut();
			break;
		case GameConfig.DEF_MSG_GPS_SHOW_ACHIEVEMENTS:
			showAchievements();
			break;
		case GameConfig.DEF_MSG_GPS_SHOW_SETTINGS:
			showGpsSettings();
			break;
		case GameConfig.DEF_MSG_GPS_SHOW_LEADERBOARDS:
			// data must be an int[] laid out as showLeaderboards expects.
			showLeaderboards((int[]) data);
			break;
		case GameConfig.DEF_MSG_GPS_SUBMIT_SCORES:
			submitScores();
			break;
		}
	}
	
	protected void showHelpDialog()
	{
		DlgHelp dlg = new DlgHelp(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
	}

	protected void showSettingsDialog()
	{
		DlgSettings dlg = new DlgSettings(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
	}

	protected void showHighscoreDialog()
	{
		DlgHighscore dlg = new DlgHighscore(this);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
	}
	
	protected void showConfirmationDialog(int state)
	{
		DlgBackConfirmation dlg = new DlgBackConfirmation(this, state);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.show();
	}

	/**
	 * Item positions are handed out in a fixed order. For a one-time game with undo: restart 0,
	 * new 1, undo 2, main menu 3, giving four items. For an infinite game without undo: restart 0,
	 * finish 1, main menu 2, giving three items.
	 */
	protected void showMenuContext()
	{
		idRestartBoard = -1;
		idNewBoard = -1;
		idUndo = -1;
		idFinish = -1;
		idMainMenu = -1;
		
		int game_mode = GameManager.getInstance().getMode();
		int id = 0;
		idRestartBoard = id++;
		if (game_mode == GameConfig.DEF_GAME_MODE_ONE_TIME)
		{
			idNewBoard = id++;
		}
		if (GameManager.getInstance().isUndoOptionsMenu())
		{
			idUndo = id++;
		}
		if (game_mode == GameConfig.DEF_GAME_MODE_INFINITE)
		{
			idFinish = id++;
		}
		idMainMenu = id++;
		
		String strRepeatGame = "Repeat game";
		String strNewGame = "New game";
		String strUndoMove = "Undo move";
		String strFinish = "Finish";
		String strMainMenu = "Main menu";
		
		// set menu context text
		CharSequence[] context_menu = new CharSequence[id];
		if (idRestartBoard != -1)
		{
			context_menu[idRestartBoard] = strRepeatGame;
		}
		if (idNewBoard != -1)
		{
			context_menu[idNewBoard] = strNewGame;
		}
		if (idUndo != -1)
		{
			context_menu[idUndo] = strUndoMove;
		}
		if (idFinish != -1)
		{
			context_menu[idFinish] = strFinish;
		}
		if (idMainMenu != -1)
		{
			context_menu[idMainMenu] = strMainMenu;
		}
		
		final AlertDialog.Builder menu = new AlertDialog.Builder(this);
		// Cancelling calls Core.hideDlg, the same call a chosen item makes, so the engine's dialog
		// state is cleared either way.
		menu.setOnCancelListener
			(
				new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						Core.hideDlg();
					}
				}
			);
		menu.setItems
			(
				context_menu, 
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The engine's dialog state is cleared and a click sound plays before the
						// game action is applied under Core's lock.
						Core.hideDlg();
						Resources.playSound(3, 0);
						
						synchronized (Core.getLock()) 
						{
							if (which == idRestartBoard)
							{
								GameManager.getInstance().resetBoard();
								Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_RESTART, null);
							}
							else if (which == idNewBoard)
							{
								GameManager.getInstance().newBoard();
								Core.sendMessage(GameConfig.DEF_MSG_GAME_LEVEL_RESTART, null);
							}
							else if (which == idUndo)
							{
								GameManager.getInstance().undoMove();
							}
							else if (which == idFinish)
							{
								GameManager.getInstance().finishGame();
							}
							else if (which == idMainMenu)
							{
								// Switches the state and then sends DEF_MSG_GAME_MAIN_MENU, so the
								// ads manager also gets a show request.
								Core.sendMessage(GameConfig.DEF_MSG_SHOW_STATE_MAIN_MENU, null);
								Core.sendMessage(GameConfig.DEF_MSG_GAME_MAIN_MENU, null);
							}
						}
						
						dialog.dismiss();
					}
				}
			); 

		final AlertDialog alert = menu.create();
		alert.show();
	}

	private void submitScores()
	{
		if (GameConfig.getInstance().isGpsAvailable() == false)
		{
			return;
		}

		// not signed in - ask the user to sign in first
		if (isSignedIn()) 
		{
			// Uses the game actually played, while showLeaderboards uses the board, difficulty and
			// mode selected in the leaderboards dialog.
			int game = GameConfig.getInstance().getLeaderboardIndex(GameManager.getInstance().getCurrentGameMode(), GameManager.getInstance().getCurrentBoard(), GameManager.getInstance().getCurrentDifficulty());
			// Submits the player's current score to the leaderboard for the game just played.
			int scores = GameManager.getInstance().getPlayer().getScores();
			submitScoreToGPS(game, scores);
		}
		else 
		{
			showLeaderboardsSignIn();
		}
   	}

	/**
	 * Returns silently when there is no client or no sign-in; an unknown leaderboard id is logged
	 * and skipped.
	 */
	private void submitScoreToGPS(int game, int scores)
	{
		if (mLeaderboardsClient == null)
		{
			return;
		}
		
		if (isSignedIn() == false) 
		{
			return;
		}
		
		String stringId = GameConfig.getInstance().getLeadboardStringId(game);
		if (stringId == null)
		{
			Debug.err(TAG, "Couldn't find leaderboard id.");
			return;
		}
		
		mLeaderboardsClient.submitScore(stringId, scores);
   	}
  	
  	/**
  	 * The state change is posted to the main looper and made under Core's lock, whichever thread
  	 * delivered the message.
  	 */
  	private void showStateMainMenu()
    {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post
        (
        		new Runnable() 
        		{
        			public void run()
        			{
        				synchronized (Core.getLock()) 
        				{
    						Core.changeState(new StateMainMenu());
    					}
        			}
        		}
        );
    }
    
	/**
	 * Covers 3 * 5 * 4 = 60 indexes, 0 to 59, with mode varying fastest, so index = difficulty *
	 * 20 + board * 4 + mode; difficulty 1, board 2, mode 3 gives 20 + 8 + 3 = 31.
	 */
	private void submitLocalScores()
	{
		int index = 0;
		
		// leaderboard index runs over difficulties, boards and modes in this order
		for(int difficulty=0; difficulty<3; difficulty++)
		{
			for(int game_board=0; game_board<5; game_board++)
			{
				for (int game_mode=0; game_mode<4; game_mode++)
				{
					int scores = GameConfig.getInstance().getBestScore(game_mode, game_board, difficulty);
					if (scores != GameConfig.DEF_SCORES_INVALID)
					{
						// The index is passed as the game number, the same kind of value
						// submitScores gets from getLeaderboardIndex, so both must resolve to the same
						// leaderboard.
						submitScoreToGPS(index, scores);
					}
					// The index advances even when a score is skipped, so later combinations keep
					// their positions.
					index++;
				}
			}			
		}
	}
	
	/**
	 * The consent splash runs only when the cookies notice is still enabled and the user is
	 * detected as being in the EU; in every other case startup goes straight to the loading
	 * splash.
	 */
	protected void checkForEUCookies()
	{
		if (GameConfig.getInstance().isCookiesInfo() != true || CookieHelper.isUserFromEU(this) != true)
		{
			// don't show cookies dlg, skip cookies info...
			Core.sendMessage(GameConfig.DEF_MSG_RUN_SPLASH_LOADING, null);
		}
		else 
		{
			Core.sendMessage(GameConfig.DEF_MSG_RUN_SPLASH_CONSENT, null);
		}
	}
	
	/**
	 * The dialog cannot be cancelled; OK turns the cookies notice off in GameConfig and continues
	 * to the loading splash.
	 */
	protected void showCookiesDialog()
	{
		AlertDialog.Builder cookiesDialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("Cookies")
				.setPositiveButton
				(
					"Ok", 
					new DialogInterface.OnClickListener()
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							GameConfig.getInstance().hideCookiesInfo();
							Core.sendMessage(GameConfig.DEF_MSG_RUN_SPLASH_LOADING, null);
							dialog.dismiss();
						}
					}
				)
				.setNeutralButton
				(
					R.string.IDS_BTN_DETAILS, 
					null // we set it later
				);
		LayoutInflater inflater = getLayoutInflater();
		@SuppressLint("InflateParams") View view = inflater.inflate(R.layout.cookies_view, null);
		cookiesDialog.setView(view);
		
		final AlertDialog createdDialog = cookiesDialog.create();
		createdDialog.show();

		// The neutral button's listener is replaced after show(), because the button exists only
		// then, and a listener set directly on it does not close the dialog, so the notice stays
		// open after the policy page is opened.
		Button b = createdDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
		b.setOnClickListener
		(
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Core.startBrowser("http://developer.example/privacypolicy/index.html");
				}
			}
		);
	}

    /**
     * Drops the Google Play Games clients after sign-out or a failed sign-in.
     */
    private void onDisconnected() 
    {
        mLeaderboardsClient = null;
        mAchievementsClient = null;
        hideProgress();
        
		// re-enable submit local scores in case user changes gps account...
        GameConfig.getInstance().enableSubmitLocalScores();
    }

    /**
     * Builds both game clients from the account. The stored best scores are submitted once, and
     * submission stays off until onDisconnected turns it back on.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) 
    {
	    hideProgress();
	    
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
        mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);

        if (GameConfig.getInstance().isSubmitLocalScores())
		{
			submitLocalScores();				
			GameConfig.getInstance().disableSubmitLocalScores();
		}
    }

	/**
	 * Indeterminate spinner that the user cannot dismiss; it is removed by hideProgress, which
	 * onConnected and onDisconnected also call.
	 */
	private void showProgress()
	{
		// create progress dialog
		if (mProgressDialog != null)
		{
			hideProgress();
		}
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(Core.getString(R.string.title_dlg_progress));
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
	}

	private void hideProgress()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Converts the screen width from pixels to dp for the adaptive banner; a width of 1080 px at
	 * density 2.75 gives (int)392.7 = 392 dp.
	 */
	private AdSize getAdSize()
	{
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		
		int adWidth = (int)(widthPixels / density);
		
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Creates the banner already visible when none exists yet; if the ads manager is not ready,
	 * loadBannerAd returns and nothing is shown.
	 */
	private void showBanner()
	{
		if (mAdView != null)
		{
			mAdView.setVisibility(View.VISIBLE);
		}
		else
		{
			loadBannerAd(true);
		}
	}

	private void hideBanner()
	{
		if (mAdView != null)
		{
			mAdView.setVisibility(View.GONE);
		}
	}

	/**
	 * Forwards initialization as DEF_MSG_LOAD_ADS_FULL and preloads the next interstitial after
	 * one is dismissed or fails to show; the other callbacks do nothing.
	 */
	private class CustomAdsManagerListener implements AdsManager.AdsManagerListener
	{
		@Override
		public void onInitialized()
		{
			Core.sendMessage(GameConfig.DEF_MSG_LOAD_ADS_FULL, null);
		}

		@Override
		public void onRewardedAdLoading()
		{

		}

		@Override
		public void onRewardedAdFailedToLoad()
		{

		}

		@Override
		public void onRewardedAdLoaded()
		{

		}

		@Override
		public void onRewardedAdFailedToShow()
		{

		}

		@Override
		public void onRewardedAdShown()
		{

		}

		@Override
		public void onRewardedAdDismissed()
		{

		}

		@Override
		public void onRewardGranted()
		{

		}

		@Override
		public void onInterstitialAdShown()
		{

		}

		@Override
		public void onInterstitialAdFailedToShow()
		{
			// preload ad
			mAdsManager.loadInterstitialAd();
		}

		@Override
		public void onInterstitialAdDismissed()
		{
			// preload ad
			mAdsManager.loadInterstitialAd();
		}

		@Override
		public void onAdPaidInterstitial(int precision)
		{
		}

		@Override
		public void onAdPaidRewarded(int precision)
		{
		}
	}
}
