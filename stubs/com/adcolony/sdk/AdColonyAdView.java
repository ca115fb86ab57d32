/*
 * Stand-in for the AdColony SDK's banner: a plain view.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.view.View;

public class AdColonyAdView extends View {

    AdColonyAdView(Context context) {
        super(context);
    }
}
