package app.mediation;

import com.google.android.gms.internal.ads.hw;

/**
 * Provides a video controller instance.
 */
public interface VideoControllerProvider {
  /**
   * @return the video controller.
   */
  hw getVideoController();
}
