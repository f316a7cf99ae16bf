// Stand-in for Google User Messaging Platform (UMP): privacy options are always required, and the
// privacy options form is a plain "Privacy options" dialog with an OK button.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class UserMessagingPlatform {
    private static final ConsentInformation CONSENT_INFORMATION =
            () -> ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /** Shows the dialog; the listener hears null (no error) when it is dismissed. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Privacy options")
                .setPositiveButton("OK", null)
                .create();
        dialog.setOnDismissListener(d -> listener.onConsentFormDismissed(null));
        dialog.show();
    }
}
