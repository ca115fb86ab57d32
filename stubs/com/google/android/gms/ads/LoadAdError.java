/*
 * Stand-in for Google Mobile Ads' load error. No ad network here raises one.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
