/*
 * Lazily created shared instance holding a text string, which starts empty, and an ApiHandler
 * reference, which stays null until assigned. getInstance checks twice around a class lock.
 */
package com.android.internal;

public final class ApiHelper {
    public static volatile ApiHelper instance;

    public String text = "";
    public ApiHandler handler;

    public static ApiHelper getInstance() {
        if (instance == null) {
            synchronized (ApiHelper.class) {
                if (instance == null) {
                    instance = new ApiHelper();
                }
            }
        }
        return instance;
    }
}
