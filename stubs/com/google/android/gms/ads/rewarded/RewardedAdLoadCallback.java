/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads), which can't be had here: written
 * from this game's calls only. No network, no real ads.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd>
{
}
