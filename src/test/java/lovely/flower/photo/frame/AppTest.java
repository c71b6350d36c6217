/*
 * Checks, on the real application object, how App decides ad eligibility from a stored launch
 * count and from extra launches or days added to it.
 */
package lovely.flower.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void adEligibilityCountsLaunchesFromTheSecond() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // The first call returns false and the second true, and launch_count reaches 2, so each
        // call counts one launch.
        assertFalse(App.isAdEligible());
        assertTrue(App.isAdEligible());
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("flower_pref", Context.MODE_PRIVATE).getLong("launch_count", 0));
    }

    @Test
    public void extraLaunchesAddUpAndHoldEligibilityBack() {
        // Two single extra launches add up, so eligibility then takes four calls instead of two.
        App.addExtraLaunches(1);
        App.addExtraLaunches(1);
        assertFalse(App.isAdEligible());
        assertFalse(App.isAdEligible());
        assertFalse(App.isAdEligible());
        assertTrue(App.isAdEligible());
    }

    @Test
    public void extraDaysHoldEligibilityBack() {
        // One extra day keeps eligibility false for at least three calls in a row.
        App.addExtraDays(1);
        assertFalse(App.isAdEligible());
        assertFalse(App.isAdEligible());
        assertFalse(App.isAdEligible());
    }
}
