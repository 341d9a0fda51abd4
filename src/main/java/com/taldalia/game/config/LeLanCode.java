/*
 * Which backend the SDK talks to; 2002 is the test server.
 */
package com.taldalia.game.config;

public final class LeLanCode {

    public static int SERVER_TYPE;
}
