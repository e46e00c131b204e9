/*
 * Hosts the login screens in one frame container and forwards every navigation call to a
 * LoginDelegate. The delegate swaps fragments inside that container and finishes the activity with
 * a result broadcast.
 */
package cl.calbemex.beneficiarios.login.activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cl.calbemex.beneficiarios.login.delegates.LoginDelegate;
import cl.calbemex.beneficiarios.login.interfaces.LoginNavigationCallback;

import resources.LoginIds;
import resources.LoginLayouts;

public class LoginActivity extends AppCompatActivity implements LoginNavigationCallback {

    public FrameLayout viewHolder;
    private LoginDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LoginLayouts.activity_login);
        // viewHolder is public because the delegate places fragments into it, so it must be
        // assigned before the delegate is built.
        viewHolder = findViewById(LoginIds.login_viewHolder);
        // This is created last because the delegate's constructor shows the login fragment in
        // viewHolder straight away.
        delegate = new LoginDelegate(this);
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to the system: the delegate either returns to the login form or
        // finishes the activity.
        delegate.onBackPressed();
    }

    @Override
    public void goToWebView(String uri) {
        delegate.goToWebView(uri);
    }

    @Override
    public void performLoginTPN() {
        delegate.performLoginTPN();
    }

    @Override
    public void performLogin() {
        delegate.performLogin();
    }



    @Override
    public void notifyFinishOperation(Boolean isOK) {
        delegate.notifyFinishOperation(isOK);
    }

    @Override
    public void performLoginSuccessTPN() {
        delegate.performLoginTPNSuccess();
    }
}
