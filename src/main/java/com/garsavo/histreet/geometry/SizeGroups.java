package com.garsavo.histreet.geometry;

import android.support.v4.util.ArrayMap;

import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Maps between AspectRatios and matching Sizes. Not thread safe.
 */
public class SizeGroups {
    /**
     * Mapping from known aspect ratios to their known matching sizes.
     */
    private final ArrayMap<AspectRatio, SortedSet<Size>> sizesByRatio = new ArrayMap<>();

    /**
     * Attempt to add the specified size.
     *
     * @return {@code true} if the size was successfully added; {@code false} if the size was already
     * present.
     */
    public boolean add(Size size) {
        // Keys are stored reduced, so a size can match at most one ratio. Its size set is the only
        // place the size can go.
        for (AspectRatio ratio : sizesByRatio.keySet()) {
            if (ratio.matches(size)) {
                final SortedSet<Size> sizes = sizesByRatio.get(ratio);
                // Within one ratio, equal area implies equal width and height. This makes the
                // area-based TreeSet lookup exact.
                if (sizes.contains(size)) {
                    return false;
                } else {
                    sizes.add(size);
                    return true;
                }
            }
        }

        // No ratio match found, so formalise the new aspect ratio;
        SortedSet<Size> sizes = new TreeSet<Size>();
        sizes.add(size);
        // The key is built through AspectRatio.of and is therefore reduced. Later sizes with the
        // same ratio will match it in the loop above.
        sizesByRatio.put(AspectRatio.of(size.getWidth(), size.getHeight()), sizes);
        return true;
    }

    /**
     * Remove the specified aspect ratio and all sizes associated with that ratio.
     */
    public void remove(AspectRatio ratio) {
        sizesByRatio.remove(ratio);
    }

    /**
     * @return {@code Set} of all known aspect ratios.
     */
    public Set<AspectRatio> ratios() {
        return sizesByRatio.keySet();
    }

    /**
     * Return all known sizes for a given aspect ratio. The sizes returned by this method will be
     * automatically sorted in ascending (smallest first) order.
     */
    public SortedSet<Size> sizes(AspectRatio aspectRatio) {
        // Returns null for a ratio that has no sizes.
        return sizesByRatio.get(aspectRatio);
    }

    /**
     * Clear out all mappings.
     */
    public void clear() {
        sizesByRatio.clear();
    }
}
