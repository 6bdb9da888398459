package com.garsavo.histreet.geometry;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;

/**
 * Immutable class for describing width and height dimensions in some arbitrary unit. Instances of
 * this class are essentially the aspect ratio of the {@code x} and {@code y} components.
 */
public class AspectRatio implements Parcelable, Comparable<AspectRatio> {
    /**
     * Two-level cache keyed by reduced x, then reduced y, so each reduced pair maps to one shared
     * instance.
     */
    private static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache = new SparseArrayCompat<>(16);

    /**
     * Create a new instance with the provided {@code x} and {@code y} values, reduced by their
     * greatest common divisor. Instances are cached and reused.
     *
     * @param x The horizontal aspect ratio.
     * @param y The vertical aspect ratio.
     * @return The AspectRatio instance
     */
    public static AspectRatio of(int x, int y) {
        // Reducing before the lookup makes equal ratios share one entry. For example, of(1920,
        // 1080) has gcd 120, so it stores and returns 16:9.
        int gcd = gcd(x, y);
        x /= gcd;
        y /= gcd;
        SparseArrayCompat<AspectRatio> arrayX = cache.get(x);
        if (arrayX == null) {
            AspectRatio ratio = new AspectRatio(x, y);
            arrayX = new SparseArrayCompat<>();
            arrayX.put(y, ratio);
            cache.put(x, arrayX);
            return ratio;
        } else {
            AspectRatio ratio = arrayX.get(y);
            if (ratio == null) {
                ratio = new AspectRatio(x, y);
                arrayX.put(y, ratio);
            }
            return ratio;
        }
    }

    /**
     * Create a new instance parsed of two integer values separated by a colon.
     *
     */
    public static AspectRatio parse(String s) {
        // The string is split at the first colon, so "4:3" gives 4 and 3. A missing colon and a
        // non-numeric part both surface as IllegalArgumentException.
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }

        try {
            int x = Integer.parseInt(s.substring(0, position));
            int y = Integer.parseInt(s.substring(position + 1));
            return AspectRatio.of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    private final int numerator;

    private final int denominator;

    /**
     * Private constructor.
     *
     * @param x The horizontal aspect ratio.
     * @param y The vertical aspect ratio.
     */
    private AspectRatio(int x, int y) {
        numerator = x;
        denominator = y;
    }

    /**
     * @return The horizontal aspect ratio.
     */
    public int getX() {
        return numerator;
    }

    /**
     * @return The vertical aspect ratio.
     */
    public int getY() {
        return denominator;
    }

    /**
     * Whether this {@code AspectRatio} has the same numerator and denominator as the passed
     * {@link com.garsavo.histreet.geometry.Size}, after reducing the size by its greatest common divisor.
     */
    public boolean matches(Size size) {
        // The size is reduced the same way as in of(), so 1280x720 (gcd 80, giving 16:9) matches
        // 16:9.
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return numerator == x && denominator == y;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return numerator == ratio.numerator && denominator == ratio.denominator;
        }
        return false;
    }

    @Override
    public String toString() {
        return numerator + ":" + denominator;
    }

    public float toFloat() {
        return (float) numerator / (float) denominator;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return denominator ^ ((numerator << (Integer.SIZE / 2)) | (numerator >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(AspectRatio another) {
        // Equal ratios compare as 0. Otherwise the ratios are ordered by float value, so 4:3
        // (about 1.33) sorts before 16:9 (about 1.78).
        return equals(another) ? 0 : toFloat() - another.toFloat() > 0 ? 1 : -1;
    }

    /**
     * Return the inverse of this aspect ratio.
     *
     * @return The inverse of this aspect ratio.
     */
    public AspectRatio inverse() {
        // Goes through of(), so the inverse is the cached instance. For example, 16:9 gives 9:16.
        return of(denominator, numerator);
    }

    /**
     * 获取x,y的最大公约数
     */
    private static int gcd(int x, int y) {
        // Euclid's algorithm. For gcd(1920, 1080) the remainders are 840, 240, 120, then 0, so the
        // result is 120.
        int r = 0;
        while (y != 0) {
            r = x % y;
            x = y;
            y = r;
        }
        return x;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(numerator);
        dest.writeInt(denominator);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            int x = source.readInt();
            int y = source.readInt();
            // The stored values are already reduced. Rebuilding through of() returns the shared
            // cached instance rather than a new copy.
            return AspectRatio.of(x, y);
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}
