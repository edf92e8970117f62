// Stand-in for the AppLovin MAX SDK: the served SDK cannot reach its ad service here and cannot be
// pointed at a replacement, so this is a plain stand-in with only the members the app calls; no
// network, no real ads.
package com.applovin.mediation;

public interface MaxError {
}
