/*
 * Callback contract through which a native ad adapter reports load, failure, open, impression,
 * click, close and leaving-the-app events, each naming the adapter.
 */
package app.mediation;

import androidx.annotation.RecentlyNonNull;

import ads.NativeAdMapper;
import badge.BadgeDrawable;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;

/**
 * An interface for listening to state changes of a {@link MediationNativeAdapter}.
 */
@Deprecated
public interface MediationNativeListener {

  void onAdLoaded(@RecentlyNonNull MediationNativeAdapter adapter, @RecentlyNonNull NativeAdMapper mapper);

  void onAdOpened(@RecentlyNonNull MediationNativeAdapter adapter);

  /**
   * A second load path that passes a string beside the mapper; it is a separate method, so both
   * load callbacks need handling.
   */
  void onAdLoadedWithTag(@RecentlyNonNull MediationNativeAdapter adapter, @RecentlyNonNull NativeAdMapper mapper,
      @RecentlyNonNull String assetsString);

  void onAdImpression(@RecentlyNonNull MediationNativeAdapter adapter,
                      @RecentlyNonNull NativeAdContent nativeAdDelegateContent);

  void onAdClicked(@RecentlyNonNull MediationNativeAdapter adapter);

  void onAdClosed(@RecentlyNonNull MediationNativeAdapter adapter);

  void onAdLeftApplication(@RecentlyNonNull MediationNativeAdapter adapter);

  /**
   * Failure arrives as a BadgeDrawable error object, not an int code.
   */
  void onAdFailedToLoad(@RecentlyNonNull MediationNativeAdapter adapter,
                        @RecentlyNonNull BadgeDrawable error);
}
