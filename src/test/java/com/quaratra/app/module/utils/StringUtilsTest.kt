/*
 * Checks the string helpers on blank, null and mixed-case input.
 */
package com.quaratra.app.module.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StringUtilsTest {
    @Test
    fun stringToIntsGivesOneDigitEachAndDropsSpaces() {
        // Spaces are dropped and each remaining digit becomes one int; empty or null input gives
        // null.
        assertArrayEquals(intArrayOf(2, 3, 4), StringUtils.stringToInts(" 2 34 "))
        assertNull(StringUtils.stringToInts(""))
        assertNull(StringUtils.stringToInts(null))
    }

    @Test
    fun checksAndComparisons() {
        assertEquals(listOf(false, false, true), listOf(null, "", "a").map { StringUtils.isNotNull(it) })
        // Case is ignored, yet two empty strings are not equal.
        assertEquals(true, StringUtils.isStrEqual("Ab", "aB"))
        assertEquals(false, StringUtils.isStrEqual("", ""))
        assertEquals(false, StringUtils.isStrEqual(null, "a"))
        assertEquals(true, StringUtils.isArrayContainInteger(intArrayOf(2, 5), 5))
        assertEquals(false, StringUtils.isArrayContainInteger(intArrayOf(2, 5), 3))
    }
}
