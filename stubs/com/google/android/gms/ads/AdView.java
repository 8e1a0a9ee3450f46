// Stand-in for the ads library's banner: a plain, empty frame, since no ad service exists here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A banner "loads" by showing its empty frame. */
    public void loadAd(AdRequest request) {
        setVisibility(VISIBLE);
    }
}
