/*
 * Checks, under Robolectric, how StringUtil splits jump links into a map and which strings it
 * takes for integers.
 */
package com.calrenor.palm.kitchen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The web pages' jump links are read by {@link StringUtil#converLinkParamsToMap}. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void linkParamsSplitIntoUrlAndPairs() {
        // Spaces round the link do not reach url, and the empty piece between the two ampersands
        // adds no entry, hence size 3.
        Map<String, String> map = StringUtil.converLinkParamsToMap(" kitchen://dishes?id=12&&type=3 ");
        assertEquals("kitchen://dishes", map.get("url"));
        assertEquals("12", map.get("id"));
        assertEquals("3", map.get("type"));
        assertEquals(3, map.size());
        // Without a question mark the result is null, not a map holding only url.
        assertNull(StringUtil.converLinkParamsToMap("kitchen://dishes"));
        // Each pair splits at its first equals sign: id gets an empty value, next gets a=b.
        assertEquals("", StringUtil.converLinkParamsToMap("kitchen://dishes?id=&next=a=b").get("id"));
        assertEquals("a=b", StringUtil.converLinkParamsToMap("kitchen://dishes?id=&next=a=b").get("next"));
    }

    @Test
    public void anEmptyEpisodeOrALoneMinusIsNoInteger() {
        assertTrue(StringUtil.isInteger("-12"));
        assertFalse(StringUtil.isInteger(""));
        assertFalse(StringUtil.isInteger("-"));
    }
}
