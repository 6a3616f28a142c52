/*
 * Calls Utiles' date helpers directly in plain JUnit: getDate turns epoch seconds into a
 * day-month-year string, and getDateChanged accepts today's date but not an old or French one.
 */
package com.telsavik.celebrityquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telsavik.celebrityquiz.utils.Utiles;

import org.junit.Test;

import java.util.Locale;

/** Utiles' dates: plain Java, so plain JUnit. */
public class UtilesTest {

    @Test
    public void datesAreFormattedInGmtMinus4AndChangedOnlyWhenRecent() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US); // English month names
        try {
            // Epoch second 0 is midnight UTC, which is still 31 December 1969 at four hours
            // behind; 86400 seconds is one day later.
            assertEquals("31-Dec-69", Utiles.getDate(0));
            assertEquals("01-Jan-70", Utiles.getDate(86400));
            assertTrue(Utiles.getDateChanged(Utiles.getDate(System.currentTimeMillis() / 1000)));
            assertFalse(Utiles.getDateChanged("01-Jan-70"));
            assertFalse(Utiles.getDateChanged("01-janv.-70")); // a French date
        } finally {
            Locale.setDefault(locale);
        }
    }
}
