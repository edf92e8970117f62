// Stand-in for Unity Mediation / Unity Ads, which Maven Central does not serve and whose ad service
// cannot be reached here: a plain stand-in with only the members the app calls; no network, no real
// ads.
package com.unity3d.mediation.errors;

public enum LoadError {
    UNKNOWN
}
