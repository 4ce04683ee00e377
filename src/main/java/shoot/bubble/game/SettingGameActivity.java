/*
 * Settings screen for the bubble game. The player picks one of five bubble styles and one of five
 * backgrounds, each kept as an int from 1 to 5 in its own private SharedPreferences file, and a
 * check mark marks the current pick. onCreate wires the Facebook UiLifecycleHelper, initialises
 * GameConfig and ScoreManager, sets up GameHelper, then runs setLayout to size views from the
 * screen width and restore the check marks. The bottom buttons open the store page, share a
 * bundled image through the Facebook photo dialog, open the leaderboard or achievements after
 * sign-in, reset progress after a confirm dialog, or close the screen. A sign-in started from a
 * button records modeLogin and a flag, and onSignInSucceeded consumes them to open the right
 * screen.
 */
package shoot.bubble.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.util.Arrays;

import org.cybetix.shoot.utils.Constant;
import org.cybetix.shoot.utils.Prefs;

import shoot.bubble.game.arcade.ScoreManager;
import shoot.bubble.game.free.R;

/**
 * Implementing OnClickListener lets the single onClick method dispatch every button by view id;
 * implementing GameHelperListener routes the sign-in outcome back to onSignInSucceeded and
 * onSignInFailed.
 */
public class SettingGameActivity extends Activity implements
		View.OnClickListener, GameHelper.GameHelperListener {

	/**
	 * Every method here that takes a Context has a parameter named context that shadows this
	 * static field, so none of them read it.
	 */
	public static Context context;
	/**
	 * Bubble style and background live in two separate preference files, each holding one int
	 * under its own key.
	 */
	public static final String PREFS_NAME = "AOP_PREFS_BUBBLE";
	public static final String PREFS_NAME_BG = "AOP_PREFS_BG";
	public static final String PREFS_KEY = "AOP_PREFS_String_Bubble";
	public static final String PREFS_KEY_BG = "AOP_PREFS_String_Bg";

	/**
	 * Bubble button n pairs with check mark n and with the stored value n, for n from 1 to 5;
	 * background buttons and bg_check views follow the same numbering.
	 */
	private ImageButton btn_bubble_01, btn_bubble_02, btn_bubble_03,
			btn_bubble_04, btn_bubble_05;
	private ImageButton btn_bg_01, btn_bg_02, btn_bg_03, btn_bg_04, btn_bg_05;
	private ImageView btn_check_01, btn_check_02, btn_check_03, btn_check_04,
			btn_check_05;

	private ImageView bg_check_01, bg_check_02, bg_check_03, bg_check_04,
			bg_check_05;

	/**
	 * btnAchievement and btnLeaderboard get listeners in setLayout but are hidden there.
	 */
	private ImageButton btnRate, btnFacebook, btnAchievement,
			btnLeaderboard, btnReset;

	private ImageButton btnBack;

	/* Leaderboard */
	public GameHelper mHelper;

	/**
	 * RC_UNUSED is the request code for the leaderboard and achievement screens; onActivityResult
	 * does not branch on it and only forwards the result to the helpers.
	 */
	final int RC_RESOLVE = 5000, RC_UNUSED = 5001;

	private SharedPreferences sp;

	/**
	 * modeLogin takes one of these two values while a sign-in started from a button is in
	 * progress, so onSignInSucceeded knows which screen to open.
	 */
	private static final int LOGIN_ARCHIEVEMENT = 1012, LOGIN_LEADERBOAD = 1013;
	private int modeLogin;
	/**
	 * Only requestLogin and requestLoginArchievement set this to true, so a successful sign-in
	 * opens a screen only when it followed one of those button taps.
	 */
	private boolean pushGoogleServicesAfterSignIn = false;

	/* Facebook */

	private UiLifecycleHelper uiHelper;
	/**
	 * Computed once in onCreate; postPhoto checks it before building a share dialog.
	 */
	private boolean canPresentShareDialogWithPhotos;

	private boolean isAd = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// setContentView must run before setLayout, because every findViewById there needs the
		// inflated layout.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		/* Facebook */
		uiHelper = new UiLifecycleHelper(this, callback);
		// The saved bundle is handed to the Facebook helper so it can restore its own state; each
		// later lifecycle callback is forwarded to it in the same way.
		uiHelper.onCreate(savedInstanceState);
		canPresentShareDialogWithPhotos = FacebookDialog.canPresentShareDialog(
				this, FacebookDialog.ShareDialogFeature.PHOTOS);
		/* Finish */

		GameConfig.getInstance().init(this);
		ScoreManager.getInstance().init(this);

		/* Login Gamehelper */
		mHelper = new GameHelper(this);
		// The activity itself is passed in, and it implements GameHelperListener.
		mHelper.setup(this);

		setLayout();
	}

	public void save_bubble(Context context, int flag_bubble) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_KEY, flag_bubble);
		editor.commit();
	}

	public void save_bg(Context context, int flag_bg) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_BG,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_KEY_BG, flag_bg);
		editor.commit();
	}

	// Get value
	public int getValue_bubble(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Activity.MODE_PRIVATE);
		return settings.getInt(PREFS_KEY, 1);
	}

	public int getValue_bg(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME_BG,
				Activity.MODE_PRIVATE);
		return settings.getInt(PREFS_KEY_BG, 1);
	}

	private void setLayout() {
		Constant.setScreen(getApplicationContext());
		// All sizes scale with screen width: at SCREEN_W 720, imgHeight = (int) 93.6 = 93,
		// imgWidth = 279 and margin_ball = (int) 158.4 = 158.
		int imgHeight = (int) (Constant.SCREEN_W * 0.13), imgWidth = imgHeight * 3;
		int margin_ball = (int) (Constant.SCREEN_W * 0.22);

		// Buble button
		RelativeLayout layout_buble_01 = (RelativeLayout) findViewById(R.id.layout_buble_01);
		// Bubble cells are squares of half imgHeight, 46 px at width 720. All five share a top
		// margin of margin_ball * 1.65 = 260 and step left by 0.5 * margin_ball, from 0.35 (55 px)
		// to 2.35 (371 px).
		layout_buble_01.getLayoutParams().height = (int) (imgHeight * 0.5);
		layout_buble_01.getLayoutParams().width = (int) (imgHeight * 0.5);
		((ViewGroup.MarginLayoutParams) layout_buble_01.getLayoutParams()).topMargin = (int) (margin_ball * 1.65);
		((ViewGroup.MarginLayoutParams) layout_buble_01.getLayoutParams()).leftMargin = (int) (margin_ball * 0.35);

		btn_check_01 = (ImageView) findViewById(R.id.btn_check_01);
		btn_bubble_01 = (ImageButton) findViewById(R.id.btn_bubble_01);
		btn_bubble_01.setOnClickListener(this);

		RelativeLayout layout_buble_02 = (RelativeLayout) findViewById(R.id.layout_buble_02);
		layout_buble_02.getLayoutParams().height = (int) (imgHeight * 0.5);
		layout_buble_02.getLayoutParams().width = (int) (imgHeight * 0.5);
		((ViewGroup.MarginLayoutParams) layout_buble_02.getLayoutParams()).topMargin = (int) (margin_ball * 1.65);
		((ViewGroup.MarginLayoutParams) layout_buble_02.getLayoutParams()).leftMargin = (int) (margin_ball * 0.85);

		btn_check_02 = (ImageView) findViewById(R.id.btn_check_02);
		btn_bubble_02 = (ImageButton) findViewById(R.id.btn_bubble_02);
		btn_bubble_02.setOnClickListener(this);

		RelativeLayout layout_buble_03 = (RelativeLayout) findViewById(R.id.layout_buble_03);
		layout_buble_03.getLayoutParams().height = (int) (imgHeight * 0.5);
		layout_buble_03.getLayoutParams().width = (int) (imgHeight * 0.5);
		((ViewGroup.MarginLayoutParams) layout_buble_03.getLayoutParams()).topMargin = (int) (margin_ball * 1.65);
		((ViewGroup.MarginLayoutParams) layout_buble_03.getLayoutParams()).leftMargin = (int) (margin_ball * 1.35);

		btn_check_03 = (ImageView) findViewById(R.id.btn_check_03);
		btn_bubble_03 = (ImageButton) findViewById(R.id.btn_bubble_03);
		btn_bubble_03.setOnClickListener(this);

		RelativeLayout layout_buble_04 = (RelativeLayout) findViewById(R.id.layout_buble_04);
		layout_buble_04.getLayoutParams().height = (int) (imgHeight * 0.5);
		layout_buble_04.getLayoutParams().width = (int) (imgHeight * 0.5);
		((ViewGroup.MarginLayoutParams) layout_buble_04.getLayoutParams()).topMargin = (int) (margin_ball * 1.65);
		((ViewGroup.MarginLayoutParams) layout_buble_04.getLayoutParams()).leftMargin = (int) (margin_ball * 1.85);

		btn_check_04 = (ImageView) findViewById(R.id.btn_check_04);
		btn_bubble_04 = (ImageButton) findViewById(R.id.btn_bubble_04);
		btn_bubble_04.setOnClickListener(this);

		RelativeLayout layout_buble_05 = (RelativeLayout) findViewById(R.id.layout_buble_05);
		layout_buble_05.getLayoutParams().height = (int) (imgHeight * 0.5);
		layout_buble_05.getLayoutParams().width = (int) (imgHeight * 0.5);
		((ViewGroup.MarginLayoutParams) layout_buble_05.getLayoutParams()).topMargin = (int) (margin_ball * 1.65);
		((ViewGroup.MarginLayoutParams) layout_buble_05.getLayoutParams()).leftMargin = (int) (margin_ball * 2.35);

		btn_check_05 = (ImageView) findViewById(R.id.btn_check_05);
		btn_bubble_05 = (ImageButton) findViewById(R.id.btn_bubble_05);
		btn_bubble_05.setOnClickListener(this);

		// Background
		RelativeLayout layout_bg_01 = (RelativeLayout) findViewById(R.id.layout_backg_01);
		// Background cells are imgHeight tall and 1.05 times as wide, 93 by 97 px at width 720.
		// The first three share a top margin of margin_ball * 2.5 = 395 and step left by 0.6 *
		// margin_ball.
		layout_bg_01.getLayoutParams().height = imgHeight;
		layout_bg_01.getLayoutParams().width = (int) (imgHeight * 1.05);
		((ViewGroup.MarginLayoutParams) layout_bg_01.getLayoutParams()).topMargin = (int) (margin_ball * 2.5);
		((ViewGroup.MarginLayoutParams) layout_bg_01.getLayoutParams()).leftMargin = (int) (margin_ball * 0.35);

		bg_check_01 = (ImageView) findViewById(R.id.bg_check_01);
		btn_bg_01 = (ImageButton) findViewById(R.id.btn_bg_01);
		btn_bg_01.setOnClickListener(this);

		RelativeLayout layout_bg_02 = (RelativeLayout) findViewById(R.id.layout_backg_02);
		layout_bg_02.getLayoutParams().height = imgHeight;
		layout_bg_02.getLayoutParams().width = (int) (imgHeight * 1.05);
		((ViewGroup.MarginLayoutParams) layout_bg_02.getLayoutParams()).topMargin = (int) (margin_ball * 2.5);
		((ViewGroup.MarginLayoutParams) layout_bg_02.getLayoutParams()).leftMargin = (int) (margin_ball * 0.95);

		bg_check_02 = (ImageView) findViewById(R.id.bg_check_02);
		btn_bg_02 = (ImageButton) findViewById(R.id.btn_bg_02);
		btn_bg_02.setOnClickListener(this);

		RelativeLayout layout_bg_03 = (RelativeLayout) findViewById(R.id.layout_backg_03);
		layout_bg_03.getLayoutParams().height = imgHeight;
		layout_bg_03.getLayoutParams().width = (int) (imgHeight * 1.05);
		((ViewGroup.MarginLayoutParams) layout_bg_03.getLayoutParams()).topMargin = (int) (margin_ball * 2.5);
		((ViewGroup.MarginLayoutParams) layout_bg_03.getLayoutParams()).leftMargin = (int) (margin_ball * 1.55);

		bg_check_03 = (ImageView) findViewById(R.id.bg_check_03);
		btn_bg_03 = (ImageButton) findViewById(R.id.btn_bg_03);
		btn_bg_03.setOnClickListener(this);

		RelativeLayout layout_bg_04 = (RelativeLayout) findViewById(R.id.layout_backg_04);
		layout_bg_04.getLayoutParams().height = imgHeight;
		layout_bg_04.getLayoutParams().width = (int) (imgHeight * 1.05);
		((ViewGroup.MarginLayoutParams) layout_bg_04.getLayoutParams()).bottomMargin = (int) (margin_ball * 0.7);
		((ViewGroup.MarginLayoutParams) layout_bg_04.getLayoutParams()).leftMargin = (int) (margin_ball * 0.35);

		bg_check_04 = (ImageView) findViewById(R.id.bg_check_04);
		btn_bg_04 = (ImageButton) findViewById(R.id.btn_bg_04);
		btn_bg_04.setOnClickListener(this);

		RelativeLayout layout_bg_05 = (RelativeLayout) findViewById(R.id.layout_backg_05);
		layout_bg_05.getLayoutParams().height = imgHeight;
		layout_bg_05.getLayoutParams().width = (int) (imgHeight * 1.05);
		((ViewGroup.MarginLayoutParams) layout_bg_05.getLayoutParams()).bottomMargin = (int) (margin_ball * 0.7);

		bg_check_05 = (ImageView) findViewById(R.id.bg_check_05);
		btn_bg_05 = (ImageButton) findViewById(R.id.btn_bg_05);
		btn_bg_05.setOnClickListener(this);

		// Bubble Check
		int kt_bubble = getValue_bubble(getApplicationContext());
		switch (kt_bubble) {
		case 1:
			btn_check_01.setVisibility(View.VISIBLE);
			btn_check_02.setVisibility(View.GONE);
			btn_check_03.setVisibility(View.GONE);
			btn_check_04.setVisibility(View.GONE);
			btn_check_05.setVisibility(View.GONE);
			break;
		case 2:
			btn_check_01.setVisibility(View.GONE);
			btn_check_02.setVisibility(View.VISIBLE);
			btn_check_03.setVisibility(View.GONE);
			btn_check_04.setVisibility(View.GONE);
			btn_check_05.setVisibility(View.GONE);
			break;
		case 3:
			btn_check_01.setVisibility(View.GONE);
			btn_check_02.setVisibility(View.GONE);
			btn_check_03.setVisibility(View.VISIBLE);
			btn_check_04.setVisibility(View.GONE);
			btn_check_05.setVisibility(View.GONE);
			break;
		case 4:
			btn_check_01.setVisibility(View.GONE);
			btn_check_02.setVisibility(View.GONE);
			btn_check_03.setVisibility(View.GONE);
			btn_check_04.setVisibility(View.VISIBLE);
			btn_check_05.setVisibility(View.GONE);
			break;
		case 5:
			btn_check_01.setVisibility(View.GONE);
			btn_check_02.setVisibility(View.GONE);
			btn_check_03.setVisibility(View.GONE);
			btn_check_04.setVisibility(View.GONE);
			btn_check_05.setVisibility(View.VISIBLE);
			break;
		}

		// Background Check
		int kt_bg = getValue_bg(getApplicationContext());
		switch (kt_bg) {
		case 1:
			bg_check_01.setVisibility(View.VISIBLE);
			bg_check_02.setVisibility(View.GONE);
			bg_check_03.setVisibility(View.GONE);
			bg_check_04.setVisibility(View.GONE);
			bg_check_05.setVisibility(View.GONE);
			break;
		case 2:
			bg_check_01.setVisibility(View.GONE);
			bg_check_02.setVisibility(View.VISIBLE);
			bg_check_03.setVisibility(View.GONE);
			bg_check_04.setVisibility(View.GONE);
			bg_check_05.setVisibility(View.GONE);
			break;
		case 3:
			bg_check_01.setVisibility(View.GONE);
			bg_check_02.setVisibility(View.GONE);
			bg_check_03.setVisibility(View.VISIBLE);
			bg_check_04.setVisibility(View.GONE);
			bg_check_05.setVisibility(View.GONE);
			break;
		case 4:
			bg_check_01.setVisibility(View.GONE);
			bg_check_02.setVisibility(View.GONE);
			bg_check_03.setVisibility(View.GONE);
			bg_check_04.setVisibility(View.VISIBLE);
			bg_check_05.setVisibility(View.GONE);
			break;
		case 5:
			bg_check_01.setVisibility(View.GONE);
			bg_check_02.setVisibility(View.GONE);
			bg_check_03.setVisibility(View.GONE);
			bg_check_04.setVisibility(View.GONE);
			bg_check_05.setVisibility(View.VISIBLE);
			break;
		}

		// Button
		View layoutBottom = findViewById(R.id.layoutBottom);
		((ViewGroup.MarginLayoutParams) layoutBottom.getLayoutParams()).topMargin = margin_ball;

		btnRate = (ImageButton) findViewById(R.id.btnRate);
		btnRate.setOnClickListener(this);
		btnRate.getLayoutParams().height = imgHeight;
		btnRate.getLayoutParams().width = imgWidth;

		btnFacebook = (ImageButton) findViewById(R.id.btnFacebook);
		btnFacebook.setOnClickListener(this);
		btnFacebook.getLayoutParams().height = imgHeight;
		btnFacebook.getLayoutParams().width = imgWidth;

		btnAchievement = (ImageButton) findViewById(R.id.btnAchievement);
		btnAchievement.setOnClickListener(this);
		btnAchievement.getLayoutParams().height = imgHeight;
		btnAchievement.getLayoutParams().width = imgWidth;
		// Hidden here, so the achievement and leaderboard click cases can run only if this
		// visibility is changed later.
		btnAchievement.setVisibility(View.GONE);

		btnLeaderboard = (ImageButton) findViewById(R.id.btnLeaderboard);
		btnLeaderboard.setOnClickListener(this);
		btnLeaderboard.getLayoutParams().height = imgHeight;
		btnLeaderboard.getLayoutParams().width = imgWidth;
		btnLeaderboard.setVisibility(View.GONE);

		btnReset = (ImageButton) findViewById(R.id.btnReset);
		btnReset.setOnClickListener(this);
		btnReset.getLayoutParams().height = imgHeight;
		btnReset.getLayoutParams().width = imgWidth;

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		// Only the back button's height is scaled; its width stays as the XML sets it.
		btnBack.getLayoutParams().height = (int) (imgHeight * 0.8);

	}

	@Override
	public void onClick(View v) {

		// Each style or background tap shows its own check mark, hides the other four, then saves
		// its number, so the screen and the stored value agree right away.
		switch (v.getId()) {
		case R.id.btn_bubble_01:
			btn_check_01.setVisibility(View.VISIBLE);
			btn_check_02.setVisibility(View.GONE);
			btn_check_03.setVisibility(View.GONE);
			btn_check_04.setVisibility(View.GONE);
			btn_check_05.setVisibility(View.GONE);
			// save_bubble and save_bg use commit, which writes to disk before returning, so the
			// choice is stored even if the screen is closed right after.
			save_bubble(getApplicationContext(), 1);
			break;
		case R.id.btn_bubble_02:
			btn_check_01.setVisibility(View.GONE);
			btn_check_02.setVisibility(View.VISIBLE);
			btn_check_03.setVisibility(View.GONE);
			btn_check_04.setVisibility(View.GONE);
			btn_check_05.setVisibility(View.GONE);
			save_bubble(getApplicationContext(), 2);
			break;
		case R.id.btn_bubble_03:
			btn_check_01.setVisibility(View.GONE);
			btn_check_02.setVisibility(View.GONE);
			btn_check_03.setVisibility(View.VISIBLE);
			btn_check_04.setVisibility(View.GONE);
			btn_check_05.setVisibility(View.GONE);
			save_bubble(getApplicationContext(), 3);
			break;
		case R.id.btn_bubble_04:
			btn_check_01.setVisibility(View.GONE);
			btn_check_02.setVisibility(View.GONE);
			btn_check_03.setVisibility(View.GONE);
			btn_check_04.setVisibility(View.VISIBLE);
			btn_check_05.setVisibility(View.GONE);
			save_bubble(getApplicationContext(), 4);
			break;
		case R.id.btn_bubble_05:
			btn_check_01.setVisibility(View.GONE);
			btn_check_02.setVisibility(View.GONE);
			btn_check_03.setVisibility(View.GONE);
			btn_check_04.setVisibility(View.GONE);
			btn_check_05.setVisibility(View.VISIBLE);
			save_bubble(getApplicationContext(), 5);
			break;
		/* Bg */
		case R.id.btn_bg_01:
			bg_check_01.setVisibility(View.VISIBLE);
			bg_check_02.setVisibility(View.GONE);
			bg_check_03.setVisibility(View.GONE);
			bg_check_04.setVisibility(View.GONE);
			bg_check_05.setVisibility(View.GONE);
			save_bg(getApplicationContext(), 1);
			break;
		case R.id.btn_bg_02:
			bg_check_01.setVisibility(View.GONE);
			bg_check_02.setVisibility(View.VISIBLE);
			bg_check_03.setVisibility(View.GONE);
			bg_check_04.setVisibility(View.GONE);
			bg_check_05.setVisibility(View.GONE);
			save_bg(getApplicationContext(), 2);
			break;
		case R.id.btn_bg_03:
			bg_check_01.setVisibility(View.GONE);
			bg_check_02.setVisibility(View.GONE);
			bg_check_03.setVisibility(View.VISIBLE);
			bg_check_04.setVisibility(View.GONE);
			bg_check_05.setVisibility(View.GONE);
			save_bg(getApplicationContext(), 3);
			break;
		case R.id.btn_bg_04:
			bg_check_01.setVisibility(View.GONE);
			bg_check_02.setVisibility(View.GONE);
			bg_check_03.setVisibility(View.GONE);
			bg_check_04.setVisibility(View.VISIBLE);
			bg_check_05.setVisibility(View.GONE);
			save_bg(getApplicationContext(), 4);
			break;
		case R.id.btn_bg_05:
			bg_check_01.setVisibility(View.GONE);
			bg_check_02.setVisibility(View.GONE);
			bg_check_03.setVisibility(View.GONE);
			bg_check_04.setVisibility(View.GONE);
			bg_check_05.setVisibility(View.VISIBLE);
			save_bg(getApplicationContext(), 5);
			break;

		/* Button */
		case R.id.btnRate:
			// The market URI is built from this app's own package name, so it opens the store
			// listing of the installed app.
			final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + getPackageName()));
			startActivity(rateIntent);
			break;
		case R.id.btnFacebook:
			postPhoto();
			break;
		case R.id.btnAchievement:
			requestLoginArchievement();
			break;
		case R.id.btnLeaderboard:
			requestLogin();
			break;
		case R.id.btnReset:
			// showDialog gets the application context; the reset handler uses it for the
			// preference files and the Toast, while the dialog itself is built on the activity.
			String mes = "Are you sure want to reset?";
			String btnOk = "Ok";
			String btnCancle = "Cancle";
			showDialog(mes, btnOk, btnCancle, getApplicationContext());
			break;
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}

	}

	/** Facebook **/

	private enum PendingAction {
		/**
		 * pendingAction starts as NONE and is written to the saved-state bundle by name in
		 * onSaveInstanceState.
		 */
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private final String PENDING_ACTION_BUNDLE_KEY = "com.facebook.samples.hellofacebook:PendingAction";
	private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * uiHelper calls this on every Facebook session state change; it only forwards to
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		// If an action is pending and the session change carries a cancel or authorization
		// exception, the user sees a permission-not-granted dialog and the pending action is
		// cleared. Otherwise a token update, such as newly granted permissions, retries it through
		// handlePendingAction.
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			new AlertDialog.Builder(this).setTitle(R.string.cancelled)
					.setMessage(R.string.permission_not_granted)
					.setPositiveButton(R.string.ok, null).show();
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
	}

	private void handlePendingAction() {
		// Posts the photo whatever value pendingAction holds.
		postPhoto();
	}

	// Sharing content start
	private void postPhoto() {
		// When the installed Facebook app cannot show a photo share dialog, nothing is shared and
		// only a verbose log line is written.
		if (canPresentShareDialogWithPhotos) {
			Bitmap image = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.icon_max);

			FacebookDialog shareDialog = createShareDialogBuilderForPhoto(
					image).build();

			// present() returns a PendingCall. Tracking it lets the result that comes back through
			// onActivityResult be matched and passed to dialogCallback.
			uiHelper.trackPendingDialogCall(shareDialog.present());

		} else {
			Log.v("TAG", "AAAAAAAAA2");
		}
	}

	private FacebookDialog.PhotoShareDialogBuilder createShareDialogBuilderForPhoto(
			Bitmap... photos) {
		// The varargs array is wrapped as a List, so one call can attach any number of bitmaps;
		// postPhoto passes one.
		return new FacebookDialog.PhotoShareDialogBuilder(this).addPhotos(Arrays
				.asList(photos));
	}

	// Sharing content finish
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall, Exception error,
				Bundle data) {
			Log.d("HelloFacebook",
					String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result goes to both helpers, Facebook first with dialogCallback for share
		// results, then GameHelper when it exists.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
		if (mHelper != null)
			mHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The null checks guard against mHelper not having been created yet.
		if (mHelper != null)
			mHelper.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mHelper != null)
			mHelper.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHelper.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);

		// Stored as the enum constant's name, so PendingAction.valueOf can turn it back into the
		// value.
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	/* Leaderboard */
	private void requestLogin() {
		// The flag is set before the sign-in check, so the flow that finishes in onSignInSucceeded
		// sees it set.
		pushGoogleServicesAfterSignIn = true;

		if (mHelper.isSignedIn()) {
			showLeaderBoard();
		} else {
			Log.d("Login", "Login");
			modeLogin = LOGIN_LEADERBOAD;
			// Sign-in runs asynchronously; the leaderboard opens later from onSignInSucceeded
			// because modeLogin is LOGIN_LEADERBOAD.
			mHelper.beginUserInitiatedSignIn();

		}

	}

	private void showLeaderBoard() {
		// The current Prefs.getScore() value is submitted before the leaderboard opens, so it can
		// include this player's score.
		submitScore();
		startActivityForResult(mHelper.getGamesClient().getLeaderboardIntent(getString(R.string.world_wide_leaderboard)),
				RC_UNUSED);
	}

	private void unlockedArchievement() {
		// Reads the unlocked-level count from the "puzzle_bubble" file, the same file and key that
		// the reset dialog sets to 0.
		sp = getSharedPreferences("puzzle_bubble", MODE_PRIVATE);
		int level = sp.getInt("Unlock_level", 0);
		// Below 10 no achievement applies, so nothing is sent even when signed in.
		if (level < 10)
			return;
		if (mHelper.isSignedIn()) {
			String ids = archievementID(level);
			// archievementID ends every name with ";", and String.split drops trailing empty
			// strings. For level 45, "a;b;c;" splits into exactly three IDs.
			String[] arr = ids.split(";");
			for (String s : arr) {
				mHelper.getGamesClient().unlockAchievement(s);
			}
		}
	}

	/**
	 * Maps the unlocked level count to the highest index into arrID, then returns that entry and
	 * every lower one, each followed by ";". Below 20 the index stays 0, so only the first
	 * achievement is returned; 45 gives index 2, so three names are returned. 600 to 639 gives 12,
	 * and 640 or more gives the final index 13.
	 */
	private String archievementID(int mode) {
		int id = 0;
		if (20 <= mode && mode < 40)
			id = 1;
		else if (40 <= mode && mode < 70)
			id = 2;
		else if (70 <= mode && mode < 100)
			id = 3;
		else if (100 <= mode && mode < 140)
			id = 4;
		else if (140 <= mode && mode < 190)
			id = 5;
		else if (190 <= mode && mode < 250)
			id = 6;
		else if (250 <= mode && mode < 320)
			id = 7;
		else if (320 <= mode && mode < 400)
			id = 8;
		else if (400 <= mode && mode < 490)
			id = 9;
		else if (490 <= mode && mode < 550)
			id = 10;
		else if (550 <= mode && mode < 600)
			id = 11;
		else if (600 <= mode && mode < 640)
			id = 12;
		else if (600 <= mode)
			id = 13;

		// Index i must match the ith threshold branch above, so a new level band needs an entry
		// added both here and in the if chain.
		String[] arrID = new String[] { "achievement_pass_the_10th_level",
				"achievement_pass_the_20th_level",
				"achievement_pass_the_40th_level",
				"achievement_pass_the_70th_level",
				"achievement_pass_the_100th_level",
				"achievement_pass_the_140th_level",
				"achievement_pass_the_190th_level",
				"achievement_pass_the_250th_level",
				"achievement_pass_the_320th_level",
				"achievement_pass_the_400th_level",
				"achievement_pass_the_490th_level",
				"achievement_pass_the_550th_level",
				"achievement_pass_the_600th_level",
				"achievement_pass_the_640th_level" };

		String result = "";
		// Each array entry names a string resource, looked up by name with getIdentifier; the text
		// of that resource is what gets sent as the achievement ID.
		for (int i = 0; i <= id; i++) {
			int stringId = getResources().getIdentifier(arrID[i], "string",
					getPackageName());
			result += getString(stringId) + ";";
		}
		return result;
	}

	private void showArchievement() {
		// Achievements for the current level are sent first, so the list screen opened next can
		// already show them as unlocked.
		unlockedArchievement();
		if (mHelper.isSignedIn())
			startActivityForResult(
					mHelper.getGamesClient().getAchievementsIntent(),
					RC_UNUSED);
	}

	private void requestLoginArchievement() {
		// Mirrors requestLogin. Here modeLogin becomes LOGIN_ARCHIEVEMENT, so onSignInSucceeded
		// opens the achievements screen.
		pushGoogleServicesAfterSignIn = true;
		if (mHelper.isSignedIn()) {
			showArchievement();
		} else {
			Log.d("Login", "Login");
			modeLogin = LOGIN_ARCHIEVEMENT;
			mHelper.beginUserInitiatedSignIn();
		}
	}

	private void submitScore() {
		// The score is sent only while signed in; otherwise the call does nothing.
		if (mHelper.isSignedIn()) {
			mHelper.getGamesClient().submitScore(getString(R.string.world_wide_leaderboard),
					Prefs.getScore());
		}
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		if (pushGoogleServicesAfterSignIn) {
			// Any modeLogin other than LOGIN_LEADERBOAD, including 0, leads to the achievements
			// screen.
			if (modeLogin == LOGIN_LEADERBOAD) {
				showLeaderBoard();
			} else {
				showArchievement();
			}
			// Both values are cleared after use, so a later sign-in that was not started from a
			// button opens nothing.
			modeLogin = 0;
			pushGoogleServicesAfterSignIn = false;
		}
	}

	/**
	 * The confirm button clears progress. It sets "level" and "Unlock_level" to 0 in
	 * "puzzle_bubble" and "level" to 0 in "puzzle_bubble_arcade", then resets ScoreManager and
	 * Prefs. The bubble and background choices are not touched.
	 */
	private void showDialog(String message, String btnOk, String btnCancel,
			Context context) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, btnOk,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						sp = context.getSharedPreferences(
								"puzzle_bubble", MODE_PRIVATE);
						// Each putInt opens its own editor and commits it separately, so each key
						// is written to disk before the next one.
						sp.edit().putInt("level", 0).commit();
						sp.edit().putInt("Unlock_level", 0)
								.commit();

						sp = context.getSharedPreferences(
								"puzzle_bubble_arcade", MODE_PRIVATE);
						sp.edit().putInt("level", 0).commit();

						ScoreManager.getInstance().reset();
						Prefs.reset();
						Toast.makeText(context, "Reset", Toast.LENGTH_SHORT)
								.show();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnCancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel only closes the dialog, and no stored value changes.
						alertDialog.dismiss();
					}
				});
		alertDialog.show();
	}

}
