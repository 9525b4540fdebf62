// Stand-in for the support library's context helper under its shortened name: the permission
// check, on the platform's own call.
package android.support.v4.a;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
