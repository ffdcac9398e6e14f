package app.ads.reward;

import adsapi.AdCallbackBase;

/** Callback for the rewarded ad load process. */
public abstract class RewardedAdLoadCallback extends AdCallbackBase {
}
