// Stand-in for the support library's activity helper under its shortened name: the runtime
// permission calls, on the platform's own calls (there are none before Android 6).
package android.support.v4.app;

import android.app.Activity;
import android.os.Build;

public class a {
    public static boolean a(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        // Below 23 nothing answers, unlike ActivityCompat, which reports current grants.
        if (Build.VERSION.SDK_INT >= 23)
            activity.requestPermissions(permissions, requestCode);
    }
}
