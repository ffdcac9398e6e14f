package app.ads;

/**
 * Callback used to notify the app of the state of ad loading. Implement this callback, passing it
 * to the ad loader {@code load} method.
 */
public abstract class AdLoadCallback {
  /**
   * Called when an ad loads successfully.
   *
   * @param ad The loaded ad.
   */
  public abstract void onSuccess(AdLoader ad);

  /**
   * Called when an ad fails to load.
   *
   * @param loadAdError The message that describes why the ad failed to load.
   */
  public abstract void onError(String loadAdError);
}
