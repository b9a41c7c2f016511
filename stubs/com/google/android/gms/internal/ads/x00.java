// Stand-in for the ad SDK's (obfuscated) native ad image: an image URI and its scale, as carried
// in a parcel (the URI as a string, then the scale as a double).
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class x00 implements Parcelable
{
    public static final Creator<x00> CREATOR = new Creator<x00>() {
        @Override
        public x00 createFromParcel(final Parcel in) {
            return new x00(in.readString(), in.readDouble());
        }

        @Override
        public x00[] newArray(final int size) {
            return new x00[size];
        }
    };

    private final String uri;
    private final double scale;

    public x00(final String uri, final double scale) {
        this.uri = uri;
        this.scale = scale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.uri);
        dest.writeDouble(this.scale);
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof x00)) {
            return false;
        }
        final x00 other = (x00) o;
        return Objects.equals(this.uri, other.uri) && Double.compare(this.scale, other.scale) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.uri, this.scale);
    }

    @Override
    public String toString() {
        return this.uri + " @" + this.scale;
    }
}
