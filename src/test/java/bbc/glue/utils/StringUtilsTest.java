/*
 * Joining zero elements must give an empty string, with no separator.
 */
package bbc.glue.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Joining strings. */
public class StringUtilsTest {

    @Test
    public void anEmptyArrayJoinsToAnEmptyString() {
        assertEquals("", StringUtils.join(new Object[0], ", "));
    }
}
