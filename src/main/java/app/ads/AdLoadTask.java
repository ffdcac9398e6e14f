/*
 * Captures one load's inputs so the load can run later on another thread. run builds a cp from
 * them and passes the callback to its b method, the same as the inline path in AdLoader.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.cp;

import adsapi.AdRequest;
import adsapi.AdRequest2;

/** Runnable that performs an ad load; {@link AdLoader} runs it on a background executor. */
public final class AdLoadTask implements Runnable {
  public AdLoadTask(
      Context context,
      AdRequest adRequest,
      AdRequest2 adRequest2,
      String adUnitId,
      AdLoadCallback adLoadCallback) {
    this.context = context;
    this.adRequest = adRequest;
    this.adRequest2 = adRequest2;
    this.adUnitId = adUnitId;
    this.adLoadCallback = adLoadCallback;
  }

  public final Context context;

  public final AdRequest adRequest;

  public final AdRequest2 adRequest2;

  public final String adUnitId;

  public final AdLoadCallback adLoadCallback;

  @Override
  public final void run() {
    // adRequest2 may be null: it is converted with toInternalRequest only when present, and
    // otherwise null is passed on.
    new cp(
            context,
            adRequest,
            adRequest2 == null ? null : adRequest2.toInternalRequest(),
            adUnitId)
        .b(adLoadCallback);
  }
}
