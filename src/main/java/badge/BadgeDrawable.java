package badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A plain badge: a filled circle in one colour, centred on the top-right corner of its anchor.
 */
public class BadgeDrawable extends Drawable
{
    /** Radius of the badge in dp. */
    private static final float RADIUS_DP = 4f;

    private final BadgeSavedState savedState;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final Rect badgeRect = new Rect();
    private FrameLayout customBadgeParent;

    private BadgeDrawable(final Context context, final BadgeSavedState savedState) {
        this.savedState = savedState;
        this.radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        this.updatePaintColor();
    }

    /** The colour's own alpha scaled by the drawable's alpha. */
    private void updatePaintColor() {
        final int color = this.savedState.backgroundColor;
        this.paint.setColor(color);
        this.paint.setAlpha(Color.alpha(color) * this.savedState.alpha / 255);
    }

    /**
     * Builds a badge drawn again from a saved state. The state is kept, so getSavedState returns
     * the same object.
     */
    public static BadgeDrawable create(final Context context, final BadgeSavedState savedState) {
        return new BadgeDrawable(context, savedState);
    }

    public BadgeSavedState getSavedState() {
        return this.savedState;
    }

    /**
     * Centres the badge on the top-right corner of the anchor's drawing rect and sets the bounds to
     * the badge rect. With a custom parent that contains the anchor, the corner is taken in the
     * parent's coordinates, since the parent draws the badge as its foreground.
     */
    public void updateBadgeCoordinates(final View anchor, final FrameLayout customParent) {
        this.customBadgeParent = customParent;
        final Rect anchorRect = new Rect();
        anchor.getDrawingRect(anchorRect);
        if (customParent != null && isAncestor(customParent, anchor)) {
            customParent.offsetDescendantRectToMyCoords(anchor, anchorRect);
        }
        BadgeUtils.setRectFromCenter(this.badgeRect, anchorRect.right, anchorRect.top, this.radius, this.radius);
        this.setBounds(this.badgeRect);
        this.invalidateSelf();
    }

    public FrameLayout getCustomBadgeParent() {
        return this.customBadgeParent;
    }

    private static boolean isAncestor(final FrameLayout parent, final View view) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == parent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws at the badge rect, not at the current bounds: a parent hosting the badge as its
     * foreground resizes the bounds to its own size.
     */
    @Override
    public void draw(final Canvas canvas) {
        if (this.badgeRect.isEmpty()) {
            return;
        }
        canvas.drawCircle(this.badgeRect.exactCenterX(), this.badgeRect.exactCenterY(), this.radius, this.paint);
    }

    @Override
    public void setAlpha(final int alpha) {
        this.savedState.alpha = alpha;
        this.updatePaintColor();
        this.invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return this.savedState.alpha;
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * What a badge needs to be drawn again: its colour and its alpha.
     */
    public static class BadgeSavedState implements Parcelable
    {
        public static final Creator<BadgeSavedState> CREATOR = new Creator<BadgeSavedState>() {
            @Override
            public BadgeSavedState createFromParcel(final Parcel in) {
                final BadgeSavedState state = new BadgeSavedState(in.readInt());
                state.alpha = in.readInt();
                return state;
            }

            @Override
            public BadgeSavedState[] newArray(final int size) {
                return new BadgeSavedState[size];
            }
        };

        private final int backgroundColor;
        private int alpha = 255;

        public BadgeSavedState(final int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(this.backgroundColor);
            dest.writeInt(this.alpha);
        }
    }
}
