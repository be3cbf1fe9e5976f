/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads.initialization;

/**
 * The state of the ad adapters after initialization; the game reads nothing from it.
 */
public class InitializationStatus
{
}
