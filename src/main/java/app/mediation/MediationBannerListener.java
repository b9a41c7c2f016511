package app.mediation;

import androidx.annotation.RecentlyNonNull;

import badge.BadgeDrawable;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;

/**
 * An interface for listening to state changes of a {@link MediationBannerAdapter}.
 */
@Deprecated
public interface MediationBannerListener {

  /**
   * The adapter that raised the event is passed with each callback, so the listener can tell which
   * adapter it came from.
   */
  void onAdLoaded(@RecentlyNonNull MediationBannerAdapter customEventBanner);

  /**
   * Failure comes as a BadgeDrawable error object, not an int.
   */
  void onAdFailedToLoad(@RecentlyNonNull MediationBannerAdapter customEventBanner,
      @RecentlyNonNull BadgeDrawable error);

  void onAdOpened(@RecentlyNonNull MediationBannerAdapter customEventBanner);

  void onAdClosed(@RecentlyNonNull MediationBannerAdapter customEventBanner);

  /**
   * Both strings are annotated non-null, but the annotation is not checked at runtime.
   */
  void onAppEvent(@RecentlyNonNull MediationBannerAdapter customEventBanner,
      @RecentlyNonNull String name, @RecentlyNonNull String info);

  void onAdClicked(@RecentlyNonNull MediationBannerAdapter customEventBanner);
}
