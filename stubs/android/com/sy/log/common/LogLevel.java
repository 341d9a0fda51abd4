/*
 * Stand-in for com.sy.log.common.LogLevel, from the maker's separate log library (no file of it
 * here): the kind of an HTTP log record. The misspelt name is the one the callers use.
 */
package com.sy.log.common;

public enum LogLevel {
    HTTP_RESPONESE_NORMAL,
    HTTP_RESPONSE_ERROR,
    EXCEPTION
}
