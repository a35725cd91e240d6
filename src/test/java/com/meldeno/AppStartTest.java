/*
 * Checks that a launch through MainActivity reaches Home with its bottom bar, shows athletesAll in
 * the frame, and leaves exactly one back-stack entry.
 */
package com.meldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.meldeno.fragment.athletes.athletesAll;

import org.junit.Test;

public class AppStartTest extends AppHarness {

    @Test
    public void appStartsFromMainActivityAndShowsTheAthletesScreen() {
        startApp();
        assertNotNull(home.findViewById(R.id.bottomBar));
        assertTrue(shown() instanceof athletesAll);
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
    }
}
