// Stand-in for the AppLovin ad SDK's configuration, handed to SdkInitializationListener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
