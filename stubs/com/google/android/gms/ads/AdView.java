// Stand-in for the ad SDK's banner view. There is no ad network here, so every load is answered,
// on the main thread, with a network error.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable answerTask = this::answerLoad;
    private AdListener adListener;
    private boolean loadPending;
    private boolean paused;
    private boolean destroyed;

    public AdView(final Context context) {
        super(context);
    }

    public AdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad is ever shown, so wrap_content measures as empty rather than taking all the room a
     * plain View would.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        this.setMeasuredDimension(resolveSize(this.getSuggestedMinimumWidth(), widthMeasureSpec),
            resolveSize(this.getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setAdListener(final AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Posts the answer. Loads made before it arrives share one answer. A paused view answers once
     * resumed, and a destroyed view never does.
     */
    public void loadAd(final AdRequest adRequest) {
        if (this.destroyed) {
            return;
        }
        this.loadPending = true;
        if (!this.paused) {
            this.handler.removeCallbacks(this.answerTask);
            this.handler.post(this.answerTask);
        }
    }

    public void pause() {
        this.paused = true;
        this.handler.removeCallbacks(this.answerTask);
    }

    public void resume() {
        this.paused = false;
        if (this.loadPending && !this.destroyed) {
            this.handler.removeCallbacks(this.answerTask);
            this.handler.post(this.answerTask);
        }
    }

    /**
     * Drops a pending answer and ignores later loads.
     */
    public void destroy() {
        this.destroyed = true;
        this.loadPending = false;
        this.handler.removeCallbacks(this.answerTask);
    }

    private void answerLoad() {
        this.loadPending = false;
        if (this.adListener != null) {
            this.adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, "Network error."));
        }
    }
}
