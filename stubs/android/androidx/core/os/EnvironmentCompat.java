/*
 * Stand-in for androidx.core.os.EnvironmentCompat (androidx is not served here): the storage
 * state of the volume that holds a given file.
 */
package androidx.core.os;

import android.os.Environment;

import java.io.File;

public final class EnvironmentCompat {
    private EnvironmentCompat() {
    }

    /** One of the Environment.MEDIA_* states for the storage device that holds path. */
    public static String getStorageState(File path) {
        return Environment.getExternalStorageState(path);
    }
}
