package com.taldalia.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * Runs the example game under Robolectric with the backend stand-in, driven from stdin. Each
 * argument is a setting of the stand-in's State (see ExampleSession.set), made before the game starts.
 */
public class Launcher {
    public static void main(String[] args) {
        System.setProperty(ExampleSession.SETTINGS, String.join("\n", args));
        Result result = JUnitCore.runClasses(ExampleSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
