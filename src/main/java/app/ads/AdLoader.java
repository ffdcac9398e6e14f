/*
 * Loads an ad either on the calling thread or on the shared background executor, chosen on each
 * call by two flags. Both paths build the same cp request and hand it the caller's callback. An
 * instance only wraps an AdResponse so its response id can be read.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.Bh;
import com.google.android.gms.internal.ads.Gg;
import com.google.android.gms.internal.ads.cp;

import adsutil.ThreadPools;

import adsapi.AdRequest;
import adsapi.AdRequest2;

import adsclient.AdResponse;
import adsclient.SettingsManager;

/** An ad loader that can be used to load ads. */
public class AdLoader {
  private final AdResponse response;

  public AdLoader(AdResponse adResponse) {
    this.response = adResponse;
  }

  public static void load(
      final Context context,
      final AdRequest adRequest,
      final AdRequest2 adManagerAdRequest,
      final AdLoadCallback adLoadCallback) {
    // The public entry supplies no ad unit id, so adUnitId is always null on this path.
    loadInternal(
        context,
        adRequest,
        adManagerAdRequest,
        /* adUnitId= */ null,
        adLoadCallback);
  }

  private static void loadInternal(
      final Context context,
      final AdRequest adRequest,
      final AdRequest2 adRequest2,
      final String adUnitId,
      AdLoadCallback adLoadCallback) {
    // Called with the context before either flag is read, on both paths.
    Gg.a(context);
    // Both reads are cast and unboxed, so each must yield a non-null Boolean. The load moves off
    // the calling thread only when both are true.
    if ((Boolean) Bh.k.e() && ((Boolean) SettingsManager.getReader().read(Gg.hb))) {
      ThreadPools.backgroundExecutor.execute(
          new AdLoadTask(
              context,
              adRequest,
              adRequest2,
              adUnitId,
              adLoadCallback));
      // Returning here keeps the load from also running inline below.
      return;
    }

    new cp(context, adRequest,
            adRequest2 == null ? null : adRequest2.toInternalRequest(),
            adUnitId)
        .b(adLoadCallback);
  }

  /** Returns the response id of the loaded {@link AdResponse}. */
  public String getResponseId() {
    return response.getResponseId();
  }
}
