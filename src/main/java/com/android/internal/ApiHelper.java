/*
 * Lazily created shared instance holding the role key, which starts empty, and the role info
 * ApiHandler, which stays null until assigned. getInstance checks twice around a class lock.
 */
package com.android.internal;

public final class ApiHelper {
    public static volatile ApiHelper instance;

    public String roleKey = "";
    public ApiHandler roleInfo;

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
