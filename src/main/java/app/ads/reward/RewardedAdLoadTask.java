/*
 * Loads a rewarded ad when run by building an Mq from the context and ad unit id, then passing it
 * the converted request and the callback.
 */
package app.ads.reward;

import android.content.Context;

import com.google.android.gms.internal.ads.Mq;
import com.google.android.gms.internal.ads.jp;

import adsapi.AdRequest2;

/**
 * Runnable that loads a rewarded ad and reports an {@link IllegalStateException} thrown by the load.
 */
public final class RewardedAdLoadTask implements Runnable {
	public final Context context;
	public final String adUnitId;
	public final AdRequest2 adConfig;
	public final RewardedAdLoadCallback callback;

	public RewardedAdLoadTask(
			Context context,
			String adUnitId,
			AdRequest2 adConfig,
			RewardedAdLoadCallback callback) {
		this.context = context;
		this.adUnitId = adUnitId;
		this.adConfig = adConfig;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// adConfig is converted without a null check, so it must be non-null. Only an
			// IllegalStateException thrown inside the try is caught and reported through jp as
			// "RewardedAd.load"; any other exception leaves run.
			new Mq(context, adUnitId).d(adConfig.toInternalRequest(),
					callback);
		} catch (IllegalStateException e) {
			jp.c(context).b(e, "RewardedAd.load");
		}
	}
}
