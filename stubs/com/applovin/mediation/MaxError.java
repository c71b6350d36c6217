// Stand-in for the AppLovin MAX error type, used as a type only.
package com.applovin.mediation;

public interface MaxError {
}
