package com.gartalio.listwizard;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;

import java.util.Arrays;
import java.util.List;

public class PremiumUserMgr extends AppCompatActivity {

    private Context m_context;
    private Activity m_activity;

    // Choose an arbitrary request code value
    private static final int RC_SIGN_IN = 123;
    /**
     * The singleton keeps the first Context it receives. The Activity is the latest caller's, so
     * sign-in results reach the screen now showing, also after a restart recreated it.
     */
    private static PremiumUserMgr m_singleton = null;

    private PremiumUserMgr(Context context, Activity activity) {

        m_context = context;
        m_activity = activity;
    }

    public static PremiumUserMgr getInstance(Context context, Activity activity) {
        if (m_singleton == null) {
            m_singleton = new PremiumUserMgr(context,activity);
        }
        m_singleton.m_activity = activity;

        return m_singleton;
    }

    /**
     * Offers email and Google sign-in from the activity given to getInstance. The result comes
     * back there under requestCode, a SignInIntent code; RC_SIGN_IN, 123, is SignInIntent.ROBOT's.
     */
    public void InitializeSignIn(int requestCode)
    {
// Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build());

// Create and launch sign-in intent
        m_activity.startActivityForResult(
                AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .setTheme(R.style.AppTheme) // Set theme
                        .setLogo(R.mipmap.ic_makealist2) // Set logo drawable
                        .build(),
                requestCode);
    }
}
