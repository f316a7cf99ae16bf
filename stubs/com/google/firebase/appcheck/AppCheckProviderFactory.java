// Stand-in for Firebase App Check: AppCheckProviderFactory (the stand-in never asks it for a
// provider, so it declares no methods).
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
