// Stand-in for Firebase Remote Config: FirebaseRemoteConfigValue, one value of getAll().
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
