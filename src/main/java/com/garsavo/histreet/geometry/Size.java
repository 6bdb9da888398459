package com.garsavo.histreet.geometry;

/**
 * Immutable class for describing width and height dimensions in some arbitrary unit.
 */
public class Size implements Comparable<Size> {
    /**
     * The width of the size (in some arbitrary unit).
     */
    private final int width;

    /**
     * The height of the size (in some arbitrary unit).
     */
    private final int height;

    /**
     * Create a new immutable Size instance.
     *
     * @param width  The width of the size.
     * @param height The height of the size.
     */
    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @return The width of this size.
     */
    public int getWidth() {
        return width;
    }

    /**
     * @return The height of this size.
     */
    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof Size) {
            Size size = (Size) o;
            return width == size.width && height == size.height;
        }
        return false;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public int compareTo(Size another) {
        // Orders by area, so 1920x1080 against 1280x720 gives 2073600 - 921600 = 1152000, which is
        // positive. Two sizes with equal area but different shape compare as 0 even though
        // equals() is false.
        return width * height - another.width * another.height;
    }
}
