/*
 * Stand-in for the AdColony SDK's app options.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {
}
