/*
 * Wraps a Dimensions value and publishes six fixed sizes as shared constants. Width, height,
 * equality, hash code and text form all delegate to that Dimensions value. Two instances therefore
 * compare equal exactly when their Dimensions do, whether they come from a constant or from the
 * public constructor.
 */
package ads;

import androidx.annotation.RecentlyNonNull;

import adsize.Dimensions;

@Deprecated
public final class AdSizeLegacy {
    @RecentlyNonNull
    public static final AdSizeLegacy FLUID;
    @RecentlyNonNull
    public static final AdSizeLegacy BANNER;
    @RecentlyNonNull
    public static final AdSizeLegacy MEDIUM_RECTANGLE;
    @RecentlyNonNull
    public static final AdSizeLegacy FULL_BANNER;
    @RecentlyNonNull
    public static final AdSizeLegacy LEADERBOARD;
    @RecentlyNonNull
    public static final AdSizeLegacy WIDE_SKYSCRAPER;
    /**
     * Set once in the constructor and read by every other member.
     */
    private final Dimensions size;

    static {
        FLUID = new AdSizeLegacy(-1, -2, "mb");
        BANNER = new AdSizeLegacy(320, 50, "mb");
        MEDIUM_RECTANGLE = new AdSizeLegacy(300, 250, "as");
        FULL_BANNER = new AdSizeLegacy(468, 60, "as");
        LEADERBOARD = new AdSizeLegacy(728, 90, "as");
        WIDE_SKYSCRAPER = new AdSizeLegacy(160, 600, "as");
    }

    /**
     * Builds the Dimensions from width and height, then chains to the public constructor.
     */
    private AdSizeLegacy(final int width, final int height, final String s) {
        this(new Dimensions(width, height));
    }

    public AdSizeLegacy(@RecentlyNonNull final Dimensions size) {
        this.size = size;
    }

    public int getWidth() {
        return this.size.getWidth();
    }

    public int getHeight() {
        return this.size.getHeight();
    }

    @Override
    public boolean equals(@RecentlyNonNull final Object o) {
        // A null argument fails the instanceof check, so equals returns false instead of throwing.
        if (!(o instanceof AdSizeLegacy)) {
            return false;
        }
        return this.size.equals(((AdSizeLegacy)o).size);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal sizes hash alike in sets and maps.
        return this.size.hashCode();
    }

    @RecentlyNonNull
    @Override
    public String toString() {
        return this.size.toString();
    }
}
