package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Checks one runtime permission. 0 (PackageManager.PERMISSION_GRANTED) means granted.
 */
public class PermissionChecker {

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
