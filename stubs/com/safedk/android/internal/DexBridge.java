// Stand-in for the bridge that SafeDK's build-time hooks call: it does nothing.
package com.safedk.android.internal;

import android.app.Application;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
    }
}
