/*
 * The policy handed to ApiCore; evaluate keeps its rules in ApiCore itself and reads nothing here.
 */
package com.android.internal;

public final class AnalyzerUtil {
}
