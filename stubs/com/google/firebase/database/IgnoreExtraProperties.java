// Stand-in for Firebase Realtime Database: the @IgnoreExtraProperties annotation. The stand-in
// never maps snapshots onto classes, so it has no effect.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
