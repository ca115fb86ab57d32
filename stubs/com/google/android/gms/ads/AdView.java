/*
 * Stand-in for Google Mobile Ads' banner: a plain view that layouts hold; no ad network fills it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // No ad network: the banner stays empty.
    }
}
