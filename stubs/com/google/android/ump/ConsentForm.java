// Stand-in for Google User Messaging Platform (UMP): ConsentForm, here only the holder of the
// dismissed-listener interface used by UserMessagingPlatform.showPrivacyOptionsForm.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        /** formError is null when the form was shown and dismissed without error. */
        void onConsentFormDismissed(FormError formError);
    }
}
