/*
 * Hosts the home screen and acts as the HomeTRTCallback that fragments use to navigate. onCreate
 * sets the layout, builds the HomeDelegate that most other methods go through, initializes the
 * singleton modules, and then starts either multi-factor authentication or onboarding depending on
 * the stored login state. setComponent then registers the push receiver, wires the action bar,
 * starts the service module, requests the Firebase token and remote config, and compares version
 * numbers to show a blocking or warning dialog. Navigation adds fragments into
 * delegate.viewHolder, and onBackPressed maps the fragment currently in home_viewholder back to an
 * earlier screen.
 */
package cl.com.ixdebex.ticketrestaurant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import callbacks.BalanceCallback;
import callbacks.ChangeMobilePasswordCallback;
import callbacks.ChangePinCallback;
import callbacks.MyDataCallback;
import callbacks.RemoveChangePassCallback;
import callbacks.WebViewCallback;

import cl.com.ixdebex.ticketrestaurant.delegates.AuthLogoutCallbacks;
import cl.com.ixdebex.ticketrestaurant.delegates.HomeDelegate;
import cl.com.ixdebex.ticketrestaurant.delegates.SessionRefreshCallback;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferAmountFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferConfirmFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferFromFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferPreviewFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferToFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.BalanceTransferVoucherFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.CardListFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.ChangePassFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.MenuFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.PCCAddAmountFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.PayCodeFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.PersonalizedBalanceFragment;
import cl.com.ixdebex.ticketrestaurant.fragments.TNPBalanceFragment;
import cl.com.ixdebex.ticketrestaurant.widgets.IxdebexActionBar;
import cl.calbemex.android.preferences.Preferences;
import cl.calbemex.android.utils.AndroidUtils;
import cl.calbemex.android.utils.LogUtils;
import cl.calbemex.beneficiarios.common.R;
import cl.calbemex.beneficiarios.common.fragments.IxdebexWebViewFragment;
import cl.calbemex.beneficiarios.common.fragments.HomeWebViewFragment;
import cl.calbemex.beneficiarios.common.fragments.PCCScannerFragment;
import cl.calbemex.beneficiarios.common.fragments.PCCSelectCommerceFragment;
import cl.calbemex.beneficiarios.common.fragments.PCCVoucherFragment;
import cl.calbemex.beneficiarios.common.interfaces.HomeTRTCallback;
import cl.calbemex.beneficiarios.common.utils.IxdebexUtils;
import cl.calbemex.beneficiarios.common.utils.RemoteConfig;
import cl.calbemex.beneficiarios.login.LoginModule;
import cl.calbemex.beneficiarios.mfa.module.MFAuthModule;
import cl.calbemex.beneficiarios.services.ModuleIxdebexServices;

import com.google.firebase.messaging.FirebaseMessaging;




import listeners.FirebaseTokenListener;

import onboard.OnBoardingModule;

import androidx.appcompat.app.AppCompatActivity;
import support.PreviewPresenter;
import support.ShowPushReceiver;


public class HomeActivity extends AppCompatActivity implements HomeTRTCallback
{

	public static final String TAG = HomeActivity.class.getSimpleName();

	public IxdebexActionBar ixdebexActionBar;

	private ShowPushReceiver showPushReceiver;

	// Delegate
	public HomeDelegate delegate;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before setComponent, because findViewById there looks up the
		// action bar in this content view.
		setContentView(LayoutIds.activity_home);

		// The delegate is created before any state check or callback, since almost every later
		// step reads delegate.activity or delegate.viewHolder.
		delegate = new HomeDelegate(this);

		Preferences.getInstance("ixdebexPreferences");
		// OnBoardingModule is created only when none exists yet, so an existing instance survives
		// recreation of this activity.
		if (OnBoardingModule.instance == null) {
			OnBoardingModule.instance = new OnBoardingModule();
		}
		LoginModule.getInstance();
		MFAuthModule.getInstance();

		boolean isOnboard = IxdebexUtils.isOnBoard(this.delegate.activity);
		boolean isLogged = IxdebexUtils.isLogged(this.delegate.activity);
		boolean isAuthenticated = IxdebexUtils.isAuthenticated(this.delegate.activity);

		// There are three outcomes. A logged-in user who is not authenticated goes to multi-factor
		// authentication. A logged-in, authenticated user without onboarding starts onboarding. A
		// user who is not logged in gets neither. setComponent runs in all three cases.
		if (isLogged) {
			if (!isAuthenticated) {
				MFAuthModule.performMFAuth(delegate.activity.getApplicationContext(),
						new AuthLogoutCallbacks(delegate, 6));
			}
			else {
				if (!isOnboard) {
					delegate.startOnBoarding();
				}
			}
		}
		setComponent();

		// The same handler used for real permission results is called once at startup with a fixed
		// request code.
		delegate.onPermissionResult(124);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LogUtils.d(TAG, "onDestroy");
		// This unregisters the receiver that setComponent registered during onCreate.
		unregisterReceiver(showPushReceiver);
		// Both onStop and onDestroy record the current time as the last-used timestamp.
		IxdebexUtils.saveLastUsedTimestamp(this, System.currentTimeMillis());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		LogUtils.d("Home", "onResume: init refresh token ");
		SessionRefreshCallback refreshCallback = new SessionRefreshCallback(delegate);
		// The token refresh check runs on every resume, not only at creation, with
		// SessionRefreshCallback receiving the outcome.
		IxdebexUtils.checkRefreshToken(delegate.activity, refreshCallback);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		delegate.onPermissionResult(requestCode);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		LogUtils.d(TAG, "onStop");
		IxdebexUtils.saveLastUsedTimestamp(this, System.currentTimeMillis());
	}

	@Override
	public void onBackPressed()
	{
		Fragment lastFragment = getSupportFragmentManager().findFragmentById(
				ViewIds.home_viewholder);
		// If the QR code button is currently inside the delegate's view holder, back closes the
		// activity before any fragment mapping is considered.
		if(delegate.viewHolder.findViewById(ViewIds.btnQRCode) != null)
		{
			finish();
			return;
		}
		// Top-level screens return to the home state by resetting the action bar and rebuilding
		// the pay buttons instead of popping a back stack.
		if(lastFragment instanceof MenuFragment
				|| lastFragment instanceof HomeWebViewFragment
				|| lastFragment instanceof BalanceTransferVoucherFragment
				|| lastFragment instanceof PayCodeFragment
				|| lastFragment instanceof PersonalizedBalanceFragment
				|| lastFragment instanceof TNPBalanceFragment
				|| lastFragment instanceof PCCSelectCommerceFragment
				|| lastFragment instanceof PCCVoucherFragment) {
			ixdebexActionBar.resetToHome();
			delegate.setupHomePayButtons();
		} else if(lastFragment instanceof BalanceTransferFromFragment
				|| lastFragment instanceof CardListFragment
				|| lastFragment instanceof ChangePassFragment
				|| lastFragment instanceof IxdebexWebViewFragment) {
			delegate.showMenu();
		} else if(lastFragment instanceof BalanceTransferToFragment) {
			performBalanceTransferFrom();
		} else if(lastFragment instanceof BalanceTransferPreviewFragment) {
			performBalanceTransferTo();
		} else if(lastFragment instanceof BalanceTransferAmountFragment) {
			performBalanceTransferPreviewData();
		} else if(lastFragment instanceof BalanceTransferConfirmFragment) {
			performBalanceTransferAmount();
		} else if(lastFragment instanceof PCCAddAmountFragment
				|| lastFragment instanceof PCCScannerFragment){
			performPCCSelectCommerce();
		} else {
			finish();
		}
	}

	private static void dismissWarnVersionDialog(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}

	public void toggleIxdebexActionBar(boolean show)
	{
		// GONE, unlike INVISIBLE, also frees the action bar's space in the layout.
		if (show)
		{
			ixdebexActionBar.setVisibility(View.VISIBLE);
		}
		else
		{
			ixdebexActionBar.setVisibility(View.GONE);
		}
	}

	///////////////////////////////////////////////
	// INIT COMPONENTS
	///////////////////////////////////////////////

	private void setComponent()
	{
		// The receiver is stored in a field so that onDestroy can unregister the same instance.
		showPushReceiver = new ShowPushReceiver(this, 1);
		AndroidUtils.registerReceiver(this, showPushReceiver,
				"receiverFilterShowPush");

		ixdebexActionBar = findViewById(ViewIds.home_ixdebexActionBar);
		ixdebexActionBar.setOnIxdebexActionBarListener(new PreviewPresenter(this,27));

		LogUtils.d("Home", "Se inicia llamadas a servicios y chequeos iniciales");
		// The service module is initialized before the Firebase token request and before
		// performConfigV2, which is called on the same instance.
		ModuleIxdebexServices.getInstance().initialize(IxdebexUtils.getIxdebexConfig("2.11.10"));

		// Request the Firebase token and hand it to the delegate on the main thread
		LogUtils.d("Home", "Se inicia la obtencion del token firebase");
		FirebaseMessaging messaging = FirebaseMessaging.getInstance();
		FirebaseTokenListener tokenListener = new FirebaseTokenListener(delegate, 0);
		// getToken returns a Task, and the listener runs once that task completes, so the token
		// reaches the delegate asynchronously after setComponent has returned.
		messaging.getToken().addOnCompleteListener(tokenListener);

		ModuleIxdebexServices.getInstance().performConfigV2(new AuthLogoutCallbacks(delegate, 2));

		LogUtils.d("Home", "Current Version [2011010]");
		LogUtils.d("Home", "Minimal Version [" + RemoteConfig.getInstance().getMinimalVersion() + "]");
		LogUtils.d("Home", "Warning Version [" + RemoteConfig.getInstance().getWarningVersion() + "]");
		double currentVersion = 2011010;
		double minimalVersion = RemoteConfig.getInstance().getMinimalVersion();
		HomeActivity activity = delegate.activity;
		// The minimum-version check comes first, so at most one dialog appears. For example, if
		// the remote minimum is above the hard-coded current value, only the blocking dialog is
		// shown, even if the warning value is above it too.
		if (currentVersion < minimalVersion) {
			activity.showMinVersionDialog();
		} else if (currentVersion < RemoteConfig.getInstance().getWarningVersion()) {
			activity.showWarnVersionDialog();
		}
	}

	///////////////////////////////////////////////
	// DIALOGS ACTION
	///////////////////////////////////////////////

	public final void showAlert(String title, String message)
	{
		// Any exception while building or showing the dialog is caught and only logged, so callers
		// of showAlert never see it.
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message).setTitle(title)
					.setPositiveButton("OK", (dialog, id) -> dismissAlertDialog(dialog, id));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
		catch (Exception ex)
		{
			LogUtils.d(TAG, "Error al mostrar Dialog");
		}
	}

	private static void dismissAlertDialog(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}

	public void showMinVersionDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, and its only button opens the app's store page and
		// finishes the activity, so a version below the minimum cannot stay on this screen.
		builder.setCancelable(false);
		builder.setMessage(R.string.dialog_min_version_message).setTitle(R.string.dialog_title_attention)
				.setNegativeButton(R.string.btn_accept, (dialog, id) -> {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=cl.com.ixdebex.ticketrestaurant")));
					dialog.dismiss();
					finish();
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void showWarnVersionDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// This dialog is also not cancellable, but its button only dismisses it, so the user can
		// carry on.
		builder.setCancelable(false);
		builder.setMessage(R.string.dialog_warn_version_message).setTitle(R.string.dialog_title_attention)
				.setNegativeButton(R.string.btn_continue, (dialog, id) -> dismissWarnVersionDialog(dialog, id));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	////////////////////////////////////////////////////
	// IMPLEMENTS

	@Override
	public void performLogOut()
	{
		delegate.logoutPinApp();
	}

	@Override
	public void performGetPaymentMethods()
	{
		CardListFragment fragment = new CardListFragment();
		// Each perform method that opens a screen builds a new fragment and hands it with the
		// delegate's activity and view holder to IxdebexUtils.addFragment.
		IxdebexUtils.addFragment(delegate.activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performMyData()
	{
		// Account actions are not opened directly; checkRefreshToken receives a callback object
		// that carries the follow-up work.
		IxdebexUtils.checkRefreshToken(this, new MyDataCallback(this));
	}

	@Override
	public void performChangeMobilePaymentPassword()
	{
		IxdebexUtils.checkRefreshToken(this, new ChangeMobilePasswordCallback(this));
	}

	@Override
	public void performChangePINPass()
	{
		IxdebexUtils.checkRefreshToken(this, new ChangePinCallback(this));
	}

	@Override
	public void performBalanceTransferFrom()
	{
		BalanceTransferFromFragment fragment = new BalanceTransferFromFragment();
		IxdebexUtils.addFragment(delegate.activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performBalanceTransferTo()
	{
		BalanceTransferToFragment fragment = new BalanceTransferToFragment();
		IxdebexUtils.addFragment(delegate.activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performBalanceTransferPreviewData()
	{
		BalanceTransferPreviewFragment fragment = new BalanceTransferPreviewFragment();
		IxdebexUtils.addFragment(delegate.activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performBalanceTransferVoucher()
	{
		BalanceTransferVoucherFragment fragment = new BalanceTransferVoucherFragment();
		IxdebexUtils.addFragment(delegate.activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performBalanceTransferAmount()
	{
		BalanceTransferAmountFragment fragment = new BalanceTransferAmountFragment();
		IxdebexUtils.addFragment(delegate.activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performBalanceTransferConfirm()
	{
		BalanceTransferConfirmFragment fragment = new BalanceTransferConfirmFragment();
		IxdebexUtils.addFragment(delegate.activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performPCCSelectCommerce()
	{
		HomeActivity activity = delegate.activity;
		// Every PCC screen calls prepareActivity before its fragment is added.
		delegate.prepareActivity(activity);
		PCCSelectCommerceFragment fragment = new PCCSelectCommerceFragment();
		IxdebexUtils.addFragment(activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performPCCAddAmount()
	{
		HomeActivity activity = delegate.activity;
		delegate.prepareActivity(activity);
		PCCAddAmountFragment fragment = new PCCAddAmountFragment();
		IxdebexUtils.addFragment(activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performPCCShowVoucher()
	{
		HomeActivity activity = delegate.activity;
		delegate.prepareActivity(activity);
		PCCVoucherFragment fragment = new PCCVoucherFragment();
		IxdebexUtils.addFragment(activity, delegate.viewHolder, fragment);
	}

	@Override
	public void performPCCQRScan()
	{
		HomeActivity activity = delegate.activity;
		delegate.prepareActivity(activity);
		PCCScannerFragment fragment = new PCCScannerFragment();
		IxdebexUtils.addFragment(activity, delegate.viewHolder, fragment);
	}

	public IxdebexActionBar getIxdebexActionBar()
	{
		return ixdebexActionBar;
	}

	@Override
	public void performWebView(String url, String title, String token) {
		IxdebexUtils.checkRefreshToken(this, new WebViewCallback(this, url, title, token));
	}

	@Override
	public void redirectToMenu() {
		delegate.showMenu();
	}

	@Override
	public void performRemoveChangePassFragment(Fragment fragment) {
		// The fragment to remove travels inside the callback, so removal waits on the
		// refresh-token check.
		IxdebexUtils.checkRefreshToken(this, new RemoveChangePassCallback(this, fragment));
	}

	@Override
	public void showBalance() {
		// The balance uses the separate checkRefreshTokenBalance variant rather than
		// checkRefreshToken.
		IxdebexUtils.checkRefreshTokenBalance(this, new BalanceCallback(this));
	}
}
