/*
 * Checks the settings screen reached from the mine tab: the version label, the cache size and its
 * clearing, the licence screens, the cancellation tip, and the update check against a backend that
 * offers v1.2.4 while 1.2.3 is installed. openSettings logs in, starts MainActivity, answers the
 * start's update dialog through update when asked to, and follows the settings row. installed
 * consumes and checks the install intent, and answer drives the clear-cache dialog. After each
 * dialog button, Screen.waitFor runs until the dialog has closed before anything is asserted.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import stubs.host.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestCase {

    /** App start, mine tab, settings row; with a newer version on the backend the start's update dialog comes first, and 升级 installs. */
    private SettingActivity openSettings(boolean newer) {
        agreed();
        loginAs("13912340010");
        MainActivity main = start(MainActivity.class);
        if (newer) {
            update(main, DialogInterface.BUTTON_POSITIVE);
            // installed consumes the install intent with getNextStartedActivity, so later peeks in
            // the tests see only what the settings screen starts.
            assertEquals("tqmh_v1.2.4.apk", installed(main).getName());
        }
        ((ViewGroup) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        click(main, R.id.settingView);
        return follow(main, SettingActivity.class);
    }

    /** Waits for the update dialog, checks that it offers v1.2.4 with its description and has started nothing yet, and answers it. */
    private static void update(Activity from, int button) {
        android.app.AlertDialog ask = updateDialog(from);
        String text = Screen.text(ask.getWindow().getDecorView());
        assertTrue(text, text.contains("v1.2.4") && text.contains("1. 优化开盒动画 2. 修复已知问题"));
        // Nothing may have started before a button is pressed; the download begins only on an
        // answer.
        assertNull(shadowOf(from).peekNextStartedActivity());
        ask.getButton(button).performClick();
        Screen.waitFor(() -> !ask.isShowing());
    }

    /** Waits for the update's install intent and returns the apk file it names. */
    private static File installed(Activity from) {
        await("install intent", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        // Action and MIME type are compared as one string so a failure shows both.
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", i.getAction() + " " + i.getType());
        // The intent's data path is the downloaded apk file.
        return new File(i.getData().getPath());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the clear-cache row and answers its dialog (the dialog delivers the answer through the main looper). */
    private static void answer(SettingActivity settings, int button) {
        click(settings, R.id.clearCacheView);
        // Unlike the update prompt, which is a platform AlertDialog, the clear-cache prompt is the
        // androidx AlertDialog.
        AlertDialog ask = (AlertDialog) dialog();
        ask.getButton(button).performClick();
        Screen.waitFor(() -> !ask.isShowing());
    }

    @Test
    public void showsAndClearsTheCache() throws Exception {
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        // A 3 KiB file in the cache directory guarantees a cache size of at least 3.0 KB.
        Files.write(junk.toPath(), new byte[3 * 1024]);
        SettingActivity settings = openSettings(true);
        assertEquals("Version 1.2.3", text(settings, R.id.versionTxt));
        String size = text(settings, R.id.cacheSizeTxt);
        // The label is written with one decimal and a KB unit, for example "3.0KB", and it must
        // count the file written above.
        assertTrue(size, size.matches("\\d+\\.\\dKB") && Double.parseDouble(size.replace("KB", "")) >= 3.0);

        answer(settings, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(junk.exists());
        // Cancelling keeps both the file and the label unchanged.
        assertEquals(size, text(settings, R.id.cacheSizeTxt));

        answer(settings, DialogInterface.BUTTON_POSITIVE);
        assertFalse(junk.exists());
        // Confirming deletes the cache, and the label drops to "0.0B".
        assertEquals("0.0B", text(settings, R.id.cacheSizeTxt));
    }

    @Test
    public void licencesAndCancellationTip() {
        SettingActivity settings = openSettings(true);
        click(settings, R.id.zhizhaoView);
        // Both rows open ZiZhiActivity, each with its own title and mipmap.
        assertShows(follow(settings, ZiZhiActivity.class), "平台资质", R.mipmap.zhizhao);
        click(settings, R.id.ruanzhuView);
        assertShows(follow(settings, ZiZhiActivity.class), "软件资质", R.mipmap.ppp);

        click(settings, R.id.zhuxiaoView);
        // The cancellation row shows a dialog that gives the customer-service contact.
        assertTrue(dialog().isShowing() && Screen.text(dialog().getWindow().getDecorView()).contains("客服qq：12345678"));
    }

    /** Title and image (Glide scales the mipmap, so its first pixel is compared). */
    private static void assertShows(ZiZhiActivity screen, String title, int mipmap) {
        awaitText(screen, title);
        ImageView img = screen.findViewById(R.id.img);
        // The expected pixel is decoded from the same resource the screen is given.
        int want = BitmapFactory.decodeResource(screen.getResources(), mipmap).getPixel(0, 0);
        // Glide loads the image asynchronously, so the wait lasts until the drawable is a bitmap
        // whose first pixel matches.
        await("licence image", () -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getPixel(0, 0) == want);
    }

    @Test
    public void newerVersionIsOfferedAtStartAndFromSettingsAndDownloadedOnlyOnUpgrade() throws Exception {
        SettingActivity settings = openSettings(true);
        click(settings, R.id.checkUpdatesView);
        update(settings, DialogInterface.BUTTON_NEGATIVE);   // 取消: no download
        // Waiting 1.5 s gives a late download the time to show up as an intent; none may appear
        // after 取消.
        long end = System.currentTimeMillis() + 1500;
        Screen.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(settings).peekNextStartedActivity());
        click(settings, R.id.checkUpdatesView);
        update(settings, DialogInterface.BUTTON_POSITIVE);
        File apk = installed(settings);
        assertEquals("tqmh_v1.2.4.apk", apk.getName());
        try (ZipFile zip = new ZipFile(apk)) {
            // The downloaded apk is a zip whose README names feiqu-1.2.4.apk, so the file came
            // from the backend's offer.
            assertTrue(new String(zip.getInputStream(zip.getEntry("README.txt")).readAllBytes(), StandardCharsets.UTF_8).contains("feiqu-1.2.4.apk"));
        }
    }

    /** "1.3" is above the installed 1.2.3 although it has fewer digits. */
    @Test
    public void newerVersionWithFewerPartsIsOffered() {
        // GetVersion is answered with its usual reply, but with 1.3 in place of 1.2.4. Versions
        // compare part by part: 1.3 against 1.2.3 is decided at the second part, where 3 > 2.
        reply("GetVersion", post("{\"type\":\"GetVersion\"}").toString().replace("1.2.4", "1.3"));
        agreed();
        MainActivity main = start(MainActivity.class);
        String text = Screen.text(updateDialog(main).getWindow().getDecorView());
        assertTrue(text, text.contains("v1.3"));
    }

    @Test
    public void noNewerVersionGivesTheMessageAndNoDownload() {
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Raising the installed version to match the backend's leaves nothing newer, so
        // openSettings(false) meets no update dialog.
        app.versionName = "1.2.4";
        app.versionCode = 124;
        SettingActivity settings = openSettings(false);
        assertEquals("Version 1.2.4", text(settings, R.id.versionTxt));
        click(settings, R.id.checkUpdatesView);
        awaitToast("已是最新版本");
        long end = System.currentTimeMillis() + 1500;
        Screen.waitFor(() -> System.currentTimeMillis() > end);
        // After the wait, "已是最新版本" must have been the whole answer, with no install intent.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
