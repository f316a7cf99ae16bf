// Stand-in for FirebaseUI Auth: AuthUI builds the sign-in Intent, which opens the stand-in sign-in
// screen StubSignInActivity (declare it in the manifest) instead of the real provider screens.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.List;

public final class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** A sign-in provider (kept only by name; the stand-in screen always asks for an e-mail). */
    public static final class IdpConfig {
        private final String providerId;

        private IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        @Override
        public String toString() {
            return "IdpConfig{" + providerId + "}";
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }
    }

    public final class SignInIntentBuilder {
        private int theme;
        private int logo;

        private SignInIntentBuilder() {
        }

        /** Accepted and ignored: the stand-in screen always asks for an e-mail. */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        /** Needs an initialised FirebaseApp (as the real AuthUI does) for the app's context. */
        public Intent build() {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            Intent intent = new Intent(context, StubSignInActivity.class);
            intent.putExtra(StubSignInActivity.EXTRA_THEME, theme);
            intent.putExtra(StubSignInActivity.EXTRA_LOGO, logo);
            return intent;
        }
    }
}
