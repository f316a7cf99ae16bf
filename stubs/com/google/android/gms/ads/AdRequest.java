// Stand-in for Google Mobile Ads: AdRequest, an (empty) ad request.
package com.google.android.gms.ads;

import android.content.Context;

public class AdRequest {
    private AdRequest() {
    }

    /** The stand-in shows no real ads, so no device is a test device. */
    public boolean isTestDevice(Context context) {
        return false;
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
