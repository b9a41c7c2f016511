// Stand-in for the ad SDK's ad size value: a width and a height, compared by value.
package adsize;

public final class Dimensions
{
    private final int width;
    private final int height;

    /**
     * Taken as given: negative sizes such as FLUID's -1 and -2 are kept.
     */
    public Dimensions(final int width, final int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Dimensions)) {
            return false;
        }
        final Dimensions other = (Dimensions) o;
        return this.width == other.width && this.height == other.height;
    }

    @Override
    public int hashCode() {
        return 31 * this.width + this.height;
    }

    /**
     * Width x height, e.g. "320x50".
     */
    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
