/*
 * Hosts the second-factor screen and hands creation, back presses, the finish notice and the
 * session-expired notice each to the MFAuthDelegate built for this activity.
 */
package cl.calbemex.beneficiarios.mfa.activities;

import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cl.calbemex.beneficiarios.mfa.R;
import cl.calbemex.beneficiarios.mfa.delegates.MFAuthDelegate;
import cl.calbemex.beneficiarios.mfa.interfaces.MFAuthNavigationCallback;

/**
 * Hosts the second-factor screen in viewHolder. Back logs the user out.
 */
public class MFAuthActivity extends AppCompatActivity implements MFAuthNavigationCallback {

    public FrameLayout viewHolder;
    private MFAuthDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mfauth);
        viewHolder = findViewById(R.id.mfa_viewHolder);
        // Built after viewHolder is found and before any forwarded callback can arrive, since each
        // override below calls through delegate.
        delegate = new MFAuthDelegate(this);
        delegate.showMfaFragment();
    }

    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    public void notifyFinishOperation(boolean result) {
        delegate.notifyFinishOperation(result);
    }

    @Override
    public void onMFAuthSessionExpired(String message) {
        delegate.showUserLogoutDialog(message);
    }
}
