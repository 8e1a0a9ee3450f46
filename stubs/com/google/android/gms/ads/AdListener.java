// Stand-in for the ads library's AdListener: the only event the app handles is a closed interstitial.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
