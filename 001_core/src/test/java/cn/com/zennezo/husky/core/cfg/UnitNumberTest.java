/*
 * Checks that UnitNumber reads size text into bytes in steps of 1024, turns byte counts back into
 * a unit, and rejects unknown units.
 */
package cn.com.zennezo.husky.core.cfg;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UnitNumberTest {

    @Test
    public void readsSizeText() {
        assertEquals(10485760L, new UnitNumber("10M").getValue());
        assertEquals(1536L, new UnitNumber("1.5KB").getValue());
        // A unit with no number counts as one of that unit, so K gives 1024.
        assertEquals(1024L, new UnitNumber("K").getValue());
        // Text that is no number yields 0 rather than throwing.
        assertEquals(0L, new UnitNumber("ten").getValue());
        assertEquals(0L, new UnitNumber("").getValue());
    }

    @Test
    public void convertsToUnit() {
        assertEquals(1.5, new UnitNumber(1536L).getValue('k'), 0.0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesUnknownUnit() {
        new UnitNumber(1L).getValue('x');
    }
}
