/*
 * Stand-in for Google Mobile Ads' reward; the app grants its own points for it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
