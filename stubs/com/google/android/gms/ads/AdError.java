/*
 * Stand-in for Google Mobile Ads' error. No ad network here raises one.
 */
package com.google.android.gms.ads;

public class AdError {
}
