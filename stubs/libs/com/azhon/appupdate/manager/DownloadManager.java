// Replacement for the appupdate library (not served by any registry): only the members this app calls.
package com.azhon.appupdate.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks with a dialog showing apkVersionName and apkDescription; 升级 downloads the apk at apkUrl on a
 * background thread into the external cache (or cache) dir under apkName, then starts its install,
 * and 取消 (not offered when forcedUpgrade) closes it. Nothing happens unless apkVersionCode is above
 * the installed version code.
 */
public class DownloadManager {
    private final Builder b;

    private DownloadManager(Builder builder) {
        b = builder;
    }

    public void download() {
        final Activity activity = b.activity;
        try {
            int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (b.apkVersionCode <= installed) return;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        // A plain AlertDialog stands in for the library's own update dialog.
        AlertDialog.Builder ask = new AlertDialog.Builder(activity).setTitle(b.apkVersionName).setMessage(b.apkDescription)
                .setCancelable(!b.forcedUpgrade).setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetch(activity);
                    }
                });
        if (!b.forcedUpgrade) ask.setNegativeButton("取消", null);
        ask.show();
    }

    private void fetch(final Activity activity) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        final File apk = new File(dir, b.apkName);
        final Handler main = new Handler(Looper.getMainLooper());
        // The file is fetched on a bare thread with no notification or progress, unlike the
        // library, which downloads in a service and reports progress in a notification.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(b.apkUrl).openConnection();
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    } finally {
                        conn.disconnect();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, "apk-download").start();
    }

    public static class Builder {
        private final Activity activity;
        private String apkUrl;
        private String apkName;
        private int apkVersionCode;
        private boolean forcedUpgrade;
        private String apkVersionName;
        private String apkDescription;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder apkName(String apkName) {
            this.apkName = apkName;
            return this;
        }

        /**
         * The icon is ignored here; in the library it is the small icon of the download
         * notification.
         */
        public Builder smallIcon(int smallIcon) {
            return this;
        }

        public Builder apkVersionCode(int apkVersionCode) {
            this.apkVersionCode = apkVersionCode;
            return this;
        }

        public Builder forcedUpgrade(boolean forcedUpgrade) {
            this.forcedUpgrade = forcedUpgrade;
            return this;
        }

        public Builder apkVersionName(String apkVersionName) {
            this.apkVersionName = apkVersionName;
            return this;
        }

        public Builder apkDescription(String apkDescription) {
            this.apkDescription = apkDescription;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
