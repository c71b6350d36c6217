// Stand-in for the AppLovin MAX ad type, used as a type only.
package com.applovin.mediation;

public interface MaxAd {
}
