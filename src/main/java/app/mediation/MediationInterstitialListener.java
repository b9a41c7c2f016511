/*
 * Callback contract through which an interstitial adapter reports load, failure, open and close
 * events, each call naming the adapter it comes from.
 */
package app.mediation;

import androidx.annotation.RecentlyNonNull;

import badge.BadgeDrawable;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

/**
 * An interface for listening to state changes of a {@link MediationInterstitialAdapter}.
 */
@Deprecated
public interface MediationInterstitialListener {

  void onAdLoaded(@RecentlyNonNull MediationInterstitialAdapter adapter);

  /**
   * Older int-code form of the failure callback; implementing classes must provide both overloads,
   * as neither has a body.
   */
  @Deprecated
  void onAdFailedToLoad(@RecentlyNonNull MediationInterstitialAdapter adapter, int errorCode);

  void onAdFailedToLoad(@RecentlyNonNull MediationInterstitialAdapter adapter,
      @RecentlyNonNull BadgeDrawable error);

  void onAdOpened(@RecentlyNonNull MediationInterstitialAdapter adapter);

  void onAdClosed(@RecentlyNonNull MediationInterstitialAdapter adapter);
}
