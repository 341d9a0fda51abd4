package com.taldalia.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/** Runs the example game under Robolectric with the backend stand-in, driven from stdin. */
public class Launcher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleSession.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
