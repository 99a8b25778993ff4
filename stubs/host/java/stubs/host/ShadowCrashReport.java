// Stand-in for the Bugly crash service (its init reaches the vendor's servers): a Robolectric shadow whose init does nothing.
package stubs.host;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = CrashReport.class, isInAndroidSdk = false)
public class ShadowCrashReport {

    @Implementation
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
