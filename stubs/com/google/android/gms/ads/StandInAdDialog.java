// Stand-in for Google Mobile Ads: how the stand-in shows a full-screen ad. Not part of the real
// SDK; shared by RewardedAd and AppOpenAd.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;

public final class StandInAdDialog {
    private StandInAdDialog() {
    }

    /**
     * Shows a plain dialog "Ad" with a "Close" button over the activity and calls
     * onAdShowedFullScreenContent, then afterShown (may be null); closing the dialog calls
     * onAdDismissedFullScreenContent. The callback may be null.
     */
    public static void show(Activity activity, FullScreenContentCallback callback, Runnable afterShown) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (afterShown != null) {
            afterShown.run();
        }
    }
}
