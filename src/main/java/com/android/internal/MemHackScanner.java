/*
 * Type of AntiMemHack.scanner, which PollingRunnable looks up on each pass; the scanning itself is
 * done by the native library.
 */
package com.android.internal;

public final class MemHackScanner {
}
