/*
 * Round-trips each supported value type through the preference helpers, then checks the fallback
 * values when a key is absent, was stored as null, or was stored with another type. Each test
 * writes its own keys, so the two tests do not read each other's values.
 */
package com.talnenix.commonsdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storesAndReadsEachValueType() {
        SpUtils.setParam(context, "s", "text");
        SpUtils.setParam(context, "i", 7);
        SpUtils.setParam(context, "b", true);
        SpUtils.setParam(context, "f", 1.5f);
        // This value lies beyond int range, so it only reads back intact if it is kept as a long.
        SpUtils.setParam(context, "l", 123456789012L);

        assertEquals("text", SpUtils.getStrValueFromSP(context, "s"));
        assertEquals(7, SpUtils.getIntValueFromSP(context, "i"));
        assertTrue(SpUtils.getBooleanValueFromSP(context, "b", false));
        assertEquals(1.5f, SpUtils.getFloatValueFromSP(context, "f"), 0f);
        assertEquals(123456789012L, SpUtils.getLongValueFromSP(context, "l"));

        SpUtils.removeValueFromSP(context, "s");
        // A removed string reads back as the empty string.
        assertEquals("", SpUtils.getStrValueFromSP(context, "s"));
    }

    @Test
    public void missingOrMistypedKeysGiveDefaults() {
        // A key stored with null reads back as an empty string.
        SpUtils.setParam(context, "n", null);
        // Read back as a float, a stored double gives 0.
        SpUtils.setParam(context, "d", 2.0d);
        SpUtils.setParam(context, "str", "x");

        // A missing long gives 0, and a missing boolean gives the default passed in.
        assertEquals(0L, SpUtils.getLongValueFromSP(context, "missing"));
        assertTrue(SpUtils.getBooleanValueFromSP(context, "missing", true));
        assertEquals("", SpUtils.getStrValueFromSP(context, "n"));
        assertEquals(0f, SpUtils.getFloatValueFromSP(context, "d"), 0f);
        // A string key read as an int gives 0 and read as a boolean gives false, even though the
        // default passed is true.
        assertEquals(0, SpUtils.getIntValueFromSP(context, "str"));
        assertFalse(SpUtils.getBooleanValueFromSP(context, "str", true));
    }
}
