/*
 * Runs the fullscreen main menu. It sizes buttons from the screen dimensions, plays intro music
 * through a ModPlayer, and routes clicks to the game, level, settings and more-apps screens. The
 * music state lives in GameConfig and is reached through the static getMusicOn and setMusicOn; the
 * local musicOn field and the player instance follow it. Two sets of music toggle buttons, with
 * and without the 1 suffix, are kept in step by musicVisible. Leaving for a game or level screen
 * destroys the player, and onResume builds a new one if it is gone. Back shows a rate/cancel/quit
 * dialog.
 */
package shoot.bubble.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.analytics.tracking.android.EasyTracker;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cybetix.shoot.utils.Constant;
import org.cybetix.shoot.utils.Prefs;

import shoot.bubble.game.arcade.ScoreManager;
import shoot.bubble.game.free.R;

public class MainMenuActivity extends Activity implements View.OnClickListener {
	private ImageButton btnPuzzle, btnArcale, btnContinue, btnMoreGame,
			btnLevel;
	private ImageButton btnSetting1, btnMusicOn1, btnMusicOff1;
	public boolean isDownloadZipFile = false;
	private SharedPreferences sp;
	/**
	 * Highest level recorded as unlocked. onCreate raises it to the saved current level when that
	 * level is higher.
	 */
	private int unLockLevel;
	/**
	 * Null after cleanUpModPlayer has run. onResume and the music-on buttons build a new one.
	 */
	private ModPlayer myModPlayer = null;
	private ImageButton btnMore, btnSetting, btnMusicOn, btnMusicOff;
	/**
	 * Local copy of GameConfig's music flag, reread before the player is resumed or built.
	 */
	private Boolean musicOn = true;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Initialize Screen Determination Constant
		Constant.setScreen(getApplicationContext());
		// Disable Screen-Standby & Keep Display ON
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Fullscreen (hide status bar)
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Set Screen Layout
		setContentView(R.layout.splash);
		// Get unlocked level records
		sp = getSharedPreferences("puzzle_bubble", MODE_PRIVATE);

		// Merges the saved current level into the unlock record. With Unlock_level 4 and level 7,
		// Unlock_level becomes 7 and is committed; a lower level leaves it unchanged.
		unLockLevel = sp.getInt("Unlock_level", 0);
		int level = sp.getInt("level", 0);
		if (level > unLockLevel) {
			unLockLevel = level;
			sp.edit().putInt("Unlock_level", unLockLevel).commit();
		}
		// Load Game Configs
		GameConfig.getInstance().init(this);
		ScoreManager.getInstance().init(this);

		// GameConfig is initialised just above, before its music flag is read here.
		musicOn = GameConfig.getInstance().isMusicOn();

		myModPlayer = new ModPlayer(this, R.raw.introzik, musicOn, false);
		// LoadPrefs must come before setNoAds, which commits through the editor LoadPrefs creates.
		// Every launch then stores the no-ads flag as false.
		Prefs.LoadPrefs(getApplicationContext());
		Prefs.setNoAds(false);
		// Runs after setContentView because it looks up views by id, and after GameConfig init
		// because it reads the music flag.
		setLayout();
	}

	/**
	 * Sizes buttons as fractions of the screen. With SCREEN_W 720, imgHeight is 129 and the play
	 * button is 387 wide. The round buttons are 103 square and the small top buttons are 51
	 * square.
	 */
	private void setLayout() {
		// Main Menu Buttons Setting
		int imgHeight = (int) (Constant.SCREEN_W * 0.18);
		int imgWidth = imgHeight * 3;
		// Vertical offset for the upper buttons; for SCREEN_W 720 it is 252.
		int marginTop = (int) (Constant.SCREEN_W * 0.35);
		@SuppressWarnings("unused")
		int imgMargin = (int) (Constant.SCREEN_W * 0.1);
		int marginTopPlay = (int) (Constant.SCREEN_H * 0.79);
		// Horizontal margins scale with screen height, not width.
		int marginleft = (int) (Constant.SCREEN_H * 0.12);

		btnPuzzle = (ImageButton) findViewById(R.id.btnPuzzle);
		btnPuzzle.setOnClickListener(this);
		btnPuzzle.getLayoutParams().height = imgHeight;
		btnPuzzle.getLayoutParams().width = imgWidth;
		((ViewGroup.MarginLayoutParams) btnPuzzle.getLayoutParams()).topMargin = marginTopPlay;

		btnArcale = (ImageButton) findViewById(R.id.btnArcade);
		btnArcale.setOnClickListener(this);
		btnArcale.getLayoutParams().height = (int) (imgHeight * 0.8);
		btnArcale.getLayoutParams().width = (int) (imgHeight * 0.8);
		((ViewGroup.MarginLayoutParams) btnArcale.getLayoutParams()).leftMargin = marginleft;
		((ViewGroup.MarginLayoutParams) btnArcale.getLayoutParams()).topMargin = marginTop;

		btnContinue = (ImageButton) findViewById(R.id.btnContinue);
		btnContinue.setOnClickListener(this);
		btnContinue.getLayoutParams().height = (int) (imgHeight * 0.8);
		btnContinue.getLayoutParams().width = (int) (imgHeight * 0.8);
		((ViewGroup.MarginLayoutParams) btnContinue.getLayoutParams()).rightMargin = marginleft;
		((ViewGroup.MarginLayoutParams) btnContinue.getLayoutParams()).topMargin = (int) (marginTop * 0.97);

		btnMoreGame = (ImageButton) findViewById(R.id.btnMoreGame);
		btnMoreGame.setOnClickListener(this);
		btnMoreGame.getLayoutParams().height = (int) (imgHeight * 0.8);
		btnMoreGame.getLayoutParams().width = (int) (imgHeight * 0.8);
		((ViewGroup.MarginLayoutParams) btnMoreGame.getLayoutParams()).leftMargin = marginleft;
		((ViewGroup.MarginLayoutParams) btnMoreGame.getLayoutParams()).bottomMargin = (int) (marginTop * 0.45);

		btnLevel = (ImageButton) findViewById(R.id.btnLevel);
		btnLevel.setOnClickListener(this);
		btnLevel.getLayoutParams().height = (int) (imgHeight * 0.8);
		btnLevel.getLayoutParams().width = (int) (imgHeight * 0.8);
		((ViewGroup.MarginLayoutParams) btnLevel.getLayoutParams()).rightMargin = marginleft;
		((ViewGroup.MarginLayoutParams) btnLevel.getLayoutParams()).bottomMargin = (int) (marginTop * 0.5);

		btnSetting1 = (ImageButton) findViewById(R.id.btnSetting1);
		btnSetting1.setOnClickListener(this);
		btnSetting1.getLayoutParams().height = (int) (imgHeight * 0.4);
		btnSetting1.getLayoutParams().width = (int) (imgHeight * 0.4);
		((ViewGroup.MarginLayoutParams) btnSetting1.getLayoutParams()).rightMargin = (int) (marginleft * 0.32);
		((ViewGroup.MarginLayoutParams) btnSetting1.getLayoutParams()).topMargin = (int) (marginTop * 0.04);

		btnMusicOn1 = (ImageButton) findViewById(R.id.btnMusicOn1);
		btnMusicOn1.setOnClickListener(this);
		btnMusicOn1.getLayoutParams().height = (int) (imgHeight * 0.4);
		btnMusicOn1.getLayoutParams().width = (int) (imgHeight * 0.4);
		((ViewGroup.MarginLayoutParams) btnMusicOn1.getLayoutParams()).leftMargin = (int) (marginleft * 0.3);
		((ViewGroup.MarginLayoutParams) btnMusicOn1.getLayoutParams()).topMargin = (int) (marginTop * 0.04);

		btnMusicOff1 = (ImageButton) findViewById(R.id.btnMusicOff1);
		btnMusicOff1.setOnClickListener(this);
		btnMusicOff1.getLayoutParams().height = (int) (imgHeight * 0.4);
		btnMusicOff1.getLayoutParams().width = (int) (imgHeight * 0.4);
		((ViewGroup.MarginLayoutParams) btnMusicOff1.getLayoutParams()).leftMargin = (int) (marginleft * 0.3);
		((ViewGroup.MarginLayoutParams) btnMusicOff1.getLayoutParams()).topMargin = (int) (marginTop * 0.04);

		// This second button set only gets a height; its width and margins come from the layout
		// file.
		btnMore = (ImageButton) findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		btnMore.getLayoutParams().height = imgHeight;

		btnSetting = (ImageButton) findViewById(R.id.btnSetting);
		btnSetting.setOnClickListener(this);
		btnSetting.getLayoutParams().height = imgHeight;

		btnMusicOn = (ImageButton) findViewById(R.id.btnMusicOn);
		btnMusicOn.setOnClickListener(this);
		btnMusicOn.getLayoutParams().height = imgHeight;

		btnMusicOff = (ImageButton) findViewById(R.id.btnMusicOff);
		btnMusicOff.setOnClickListener(this);
		btnMusicOff.getLayoutParams().height = imgHeight;

		// Shows whichever toggle of each pair matches the stored flag.
		musicVisible(MainMenuActivity.getMusicOn());
	}

	/**
	 * Pauses rather than destroys the player, so onResume can continue it.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (myModPlayer != null) {
			myModPlayer.pausePlay();
		}
	}

	/**
	 * Rereads the flag, since it may have changed while the activity was in the background. It
	 * resumes an existing player only if music is on, or builds a new one when a game launch has
	 * destroyed the old one.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (myModPlayer != null) {
			musicOn = GameConfig.getInstance().isMusicOn();
			if (musicOn) {
				myModPlayer.unPausePlay();
			}
		} else {
			musicOn = GameConfig.getInstance().isMusicOn();

			myModPlayer = new ModPlayer(this, R.raw.introzik, musicOn, false);
		}
		musicVisible(MainMenuActivity.getMusicOn());
	}

	/**
	 * Destroys the player and nulls the field. A repeated call does nothing, and later code sees
	 * null and rebuilds the player.
	 */
	private void cleanUpModPlayer() {
		if (myModPlayer != null) {
			myModPlayer.destroyMusicPlayer();
			myModPlayer = null;
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case R.id.btnPuzzle:
			// The music is torn down before each game or level screen opens.
			cleanUpModPlayer();
			i = new Intent(this, PuzzleBubbleSingleGameActivity.class);
			// New puzzle play writes level 0 to the preferences; Continue leaves the saved level
			// as it is.
			sp.edit().putInt("level", 0).commit();
			break;
		case R.id.btnArcade:
			cleanUpModPlayer();
			i = new Intent(this, PuzzleBubbleArcadeGameActivity.class);
			break;

		case R.id.btnContinue:
			cleanUpModPlayer();
			i = new Intent(this, PuzzleBubbleSingleGameActivity.class);
			break;

		case R.id.btnMoreGame:
			// Opens the more-apps address from the resources in whatever app handles ACTION_VIEW.
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(
					R.string.more_apps)));
			break;
		case R.id.btnLevel:
			cleanUpModPlayer();
			i = new Intent(this, LevelSelectorActivity.class);
			break;
		case R.id.btnSetting1:
			i = new Intent(this, SettingGameActivity.class);
			break;
		case R.id.btnMusicOff1:
			// The visibility set here is then reapplied by musicVisible from the updated flag.
			btnMusicOn1.setVisibility(View.VISIBLE);
			btnMusicOff1.setVisibility(View.GONE);
			MainMenuActivity.setMusicOn(true);
			musicVisible(MainMenuActivity.getMusicOn());
			// Resumes the existing player or builds one if it was destroyed. Either branch leaves
			// myModPlayer non-null for the setMusicOn call below.
			if (myModPlayer != null) {
				musicOn = GameConfig.getInstance().isMusicOn();
				if (musicOn) {
					myModPlayer.unPausePlay();
				}
			} else {
				musicOn = GameConfig.getInstance().isMusicOn();
				myModPlayer = new ModPlayer(this, R.raw.introzik, musicOn,
						false);
			}
			myModPlayer.setMusicOn(true);
			break;
		case R.id.btnMusicOn1:
			btnMusicOn1.setVisibility(View.GONE);
			btnMusicOff1.setVisibility(View.VISIBLE);
			MainMenuActivity.setMusicOn(false);
			musicVisible(MainMenuActivity.getMusicOn());
			if (myModPlayer != null) {
				// Turning music off only pauses, so the player stays available for a later resume.
				myModPlayer.pausePlay();
			}
			break;
		case R.id.btnMore:
			i = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(
					R.string.more_apps)));
			break;
		case R.id.btnSetting:
			i = new Intent(this, SettingGameActivity.class);
			break;
		// Same as btnMusicOff1, except without direct visibility calls; musicVisible covers those.
		case R.id.btnMusicOff:
			MainMenuActivity.setMusicOn(true);
			musicVisible(MainMenuActivity.getMusicOn());
			if (myModPlayer != null) {
				musicOn = GameConfig.getInstance().isMusicOn();
				if (musicOn) {
					myModPlayer.unPausePlay();
				}
			} else {
				musicOn = GameConfig.getInstance().isMusicOn();
				myModPlayer = new ModPlayer(this, R.raw.introzik, musicOn,
						false);
			}
			myModPlayer.setMusicOn(true);
			break;
		case R.id.btnMusicOn:
			MainMenuActivity.setMusicOn(false);
			musicVisible(MainMenuActivity.getMusicOn());
			if (myModPlayer != null) {
				myModPlayer.pausePlay();
			}

			break;

		}
		// Only the navigation buttons reach this point with an Intent.
		if (i != null)
			startActivity(i);
	}

	public void finish() {
		super.finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		cleanUpModPlayer();
	}

	public void onStop() {
		super.onStop();

		// Paired with activityStart in onStart, so analytics records each visible period of the
		// screen.
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	/**
	 * Logs a Base64 SHA-1 digest of each signing certificate of this package. Lookup or algorithm
	 * errors only print a stack trace.
	 */
	public void hash() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.v("====Hash Key===", "====Hash Key===:"
						+ Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps both toggle pairs consistent. For true, the on buttons show and the off buttons are
	 * GONE, which frees their layout space; false does the opposite.
	 */
	private void musicVisible(boolean isMusicOn) {
		if (isMusicOn) {
			btnMusicOn.setVisibility(View.VISIBLE);
			btnMusicOff.setVisibility(View.GONE);
			btnMusicOn1.setVisibility(View.VISIBLE);
			btnMusicOff1.setVisibility(View.GONE);
		} else {
			btnMusicOn.setVisibility(View.GONE);
			btnMusicOff.setVisibility(View.VISIBLE);
			btnMusicOn1.setVisibility(View.GONE);
			btnMusicOff1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static and synchronized on the class, so callers can read GameConfig's flag without an
	 * activity instance.
	 */
	public static synchronized boolean getMusicOn() {
		return GameConfig.getInstance().isMusicOn();
	}

	public static synchronized void setMusicOn(boolean mo) {
		GameConfig.getInstance().setMusicOn(mo);
	}

	/**
	 * The negative button only dismisses. The neutral button finishes the activity.
	 */
	private void showDialog(int title, String message, String positive, String negative, String neutral) {
		// Created up front so the listeners can dismiss it through this final reference.
		final AlertDialog alertDialog = new AlertDialog.Builder(MainMenuActivity.this).create();
		
		// Set Dialog Title & Message
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		
		// Set Dialog Button
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Opens the store listing for this package through a market: URI.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				alertDialog.dismiss();
			}
		});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				alertDialog.dismiss();
			}
		});

		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutral, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				alertDialog.dismiss();
				finish();
			}
		});
		alertDialog.show();
	}
	
	// Handle onBackPressed (Exit Game)
	@Override
	public void onBackPressed() {
		 // Back never exits directly; only the dialog's Quit button finishes the activity.
		 showDialog(R.string.text_quitgame, "If you enjoy this game, please rate it. Thanks :)", "Rate", "Cancel", "Quit");
	}
}
