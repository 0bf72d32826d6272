/*
 * Stand-in for the banner view of Google's mobile ads SDK, an ad service that is not rebuilt here:
 * a plain empty FrameLayout that layouts can hold, and that loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
