package app.core.helper;

import android.Manifest;
import android.os.Build;

/**
 * The run-time permissions that ImageSlider asks for before it saves or sets a picture.
 */
public class PermissionHelper {
    /** The storage permission that ImageSlider checks and requests. */
    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Dangerous permissions are granted at run time from API 23 (Marshmallow) on. */
    public static boolean shouldRequestPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
