/*
 * Supplies the coroutine library's Android exception pre-handler and main dispatcher factory, each
 * as a single-element iterator. Any failure while constructing them is rethrown as
 * ServiceConfigurationError, the error type ServiceLoader raises for a broken provider.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

// Fixed service providers used in place of ServiceLoader lookups.
public abstract class Services {
    public static Iterator loadExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{ new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable throwable) {
            // The caught Throwable is kept as the cause so its stack trace is not lost.
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }

    public static Iterator loadDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{ new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable throwable) {
            throw new ServiceConfigurationError(throwable.getMessage(), throwable);
        }
    }
}
