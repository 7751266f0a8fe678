package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the Android desugaring runtime, which no registry serves: it prints a throwable's
 * stack trace as Throwable itself does on this JVM.
 */
public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
