// Stand-in for Firebase Performance's @AddTrace (firebase-perf, not resolvable). The real SDK's
// Gradle plugin wraps annotated methods in a trace; a Maven build has no such plugin, so the
// annotation only marks the method (kept at run time for tools that read it).
package com.google.firebase.perf.metrics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface AddTrace {
    String name();
}
