/*
 * Checks under Robolectric, which supplies Android classes on the JVM, that the first exception
 * handler and dispatcher factory Services loads are the kotlinx Android ones, and that the factory
 * builds a non-null dispatcher.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void servicesGiveTheAndroidHandlerAndMainDispatcher() {
        assertTrue(Services.loadExceptionHandlers().next() instanceof AndroidExceptionPreHandler);
        // Only the first element of each iterator is checked; if none is loaded, next() throws
        // NoSuchElementException rather than failing an assertion.
        Object factory = Services.loadDispatcherFactories().next();
        assertTrue(factory instanceof AndroidDispatcherFactory);
        assertNotNull(((AndroidDispatcherFactory) factory).createDispatcher(Collections.emptyList()));
    }
}
