/*
 * SDK initialization callback passed in from App.onCreate. It keeps the App reference but does
 * nothing when initialization finishes.
 */
package lovely.flower.photo.frame;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

class AppInitListener implements AppLovinSdk.SdkInitializationListener {
    final App app;

    AppInitListener(App application) {
        this.app = application;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
    }
}
