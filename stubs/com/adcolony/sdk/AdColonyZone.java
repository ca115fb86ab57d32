/*
 * Stand-in for the AdColony SDK's zone.
 */
package com.adcolony.sdk;

public class AdColonyZone {
}
