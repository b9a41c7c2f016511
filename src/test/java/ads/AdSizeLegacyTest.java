/*
 * Checks the width and height of six predefined AdSizeLegacy constants, and that equality and hash
 * code follow the dimensions. A new 320 by 50 instance equals BANNER, the swapped 50 by 320 does
 * not, and a bare Dimensions of the same size is not equal to it.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import adsize.Dimensions;

public class AdSizeLegacyTest {

    @Test
    public void sizesAndEqualityByDimensions() {
        AdSizeLegacy[] sizes = {AdSizeLegacy.FLUID, AdSizeLegacy.BANNER, AdSizeLegacy.MEDIUM_RECTANGLE,
            AdSizeLegacy.FULL_BANNER, AdSizeLegacy.LEADERBOARD, AdSizeLegacy.WIDE_SKYSCRAPER};
        int[][] expected = {{-1, -2}, {320, 50}, {300, 250}, {468, 60}, {728, 90}, {160, 600}};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(expected[i][0], sizes[i].getWidth());
            assertEquals(expected[i][1], sizes[i].getHeight());
        }
        AdSizeLegacy banner = new AdSizeLegacy(new Dimensions(320, 50));
        assertEquals(AdSizeLegacy.BANNER, banner);
        assertEquals(AdSizeLegacy.BANNER.hashCode(), banner.hashCode());
        assertNotEquals(AdSizeLegacy.BANNER, new AdSizeLegacy(new Dimensions(50, 320)));
        assertNotEquals(AdSizeLegacy.BANNER, new Dimensions(320, 50));
    }
}
