/*
 * Checks that sizes sharing a reduced ratio fall into one group, that repeats are refused, and
 * that a ratio string without a colon is rejected.
 */
package com.garsavo.histreet.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The camera screen groups the preview sizes by their reduced aspect ratio. */
public class SizeGroupsTest {

    @Test
    public void sizesOfOneRatioShareOneReducedKey() {
        SizeGroups groups = new SizeGroups();
        assertTrue(groups.add(new Size(1920, 1080)));
        assertTrue(groups.add(new Size(1280, 720)));
        // Adding an equal size again returns false, and the counts below show it was not kept.
        assertFalse(groups.add(new Size(1280, 720)));
        assertTrue(groups.add(new Size(640, 480)));

        assertEquals(2, groups.ratios().size());
        // 1920:1080 divided by their greatest common divisor, 120, gives 16:9, and assertSame
        // requires the very instance that of(16, 9) returns, not only an equal one.
        assertSame(AspectRatio.of(16, 9), AspectRatio.parse("1920:1080"));
        assertEquals(2, groups.sizes(AspectRatio.of(16, 9)).size());
        assertTrue(AspectRatio.of(4, 3).matches(new Size(640, 480)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void ratioWithoutColonIsRefused() {
        AspectRatio.parse("16x9");
    }
}
