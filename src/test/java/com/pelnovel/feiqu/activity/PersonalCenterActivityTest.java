/*
 * Tests the profile screen PersonalCenterActivity, reached from the mine tab's user row. It checks
 * the fields shown against the backend's UserData and copies the invitation code. It also edits
 * the nickname and gender in their own screens and picks an avatar through the picture selector.
 * The profile is paused while an editing screen is on top and resumed after it finishes, and each
 * change is checked on screen and at the backend. The avatar path feeds a small PNG back as the
 * selector's cropped result, and the stored picture URL must then serve a JPEG.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.utils.MMKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest extends AppTestCase {
    private static final String PHONE = "13800003333";

    private static JsonObject user(String key) {
        // UserData answers with the user's stored fields under "data", read here to compare with
        // the screen.
        return post("{\"type\":\"UserData\",\"UserKey\":\"" + key + "\"}").getAsJsonObject("data");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the app's start to the profile, opened from MineFragment's user row. */
    private static ActivityController<PersonalCenterActivity> profile() {
        agreed();
        loginAs(PHONE);
        MainActivity main = LoginActivityTest.home();
        LoginActivityTest.mine(main).findViewById(R.id.userView).performClick();
        // Returns the controller rather than the activity, so tests can pause and resume the
        // profile around the editing screens.
        return LoginActivityTest.open(main, PersonalCenterActivity.class);
    }

    @Test
    public void profileShowsUserAndSavesNicknameAndGender() {
        ActivityController<PersonalCenterActivity> ctl = profile();
        PersonalCenterActivity p = ctl.get();
        String key = MMKUtils.getString(MMKUtils.account);
        JsonObject u = user(key);
        assertEquals(u.get("userName").getAsString(), text(p, R.id.nicknameTxt));
        assertEquals(PHONE, text(p, R.id.phoneTxt));
        assertEquals(u.get("userInvitation").getAsString(), text(p, R.id.inviteTxt));
        // A new user has no verification and shows "未认证".
        assertEquals("未认证", text(p, R.id.authTxt));

        click(p, R.id.nicknameView);
        // Pausing mirrors the profile leaving the foreground while the nickname screen is on top.
        ctl.pause();
        FillInNickNameActivity nick = follow(p, FillInNickNameActivity.class);
        // An empty nickname is refused with a toast, and the screen stays open.
        type(nick, R.id.nicknameEdit, "");
        click(nick, R.id.nextTxt);
        assertEquals("请输入昵称", toast());
        type(nick, R.id.nicknameEdit, "小明");
        click(nick, R.id.nextTxt);
        // The screen finishes only after the save is answered, so its finishing is awaited before
        // the profile resumes.
        await("nickname saved", nick::isFinishing);
        ctl.resume();
        assertEquals("小明", text(p, R.id.nicknameTxt));
        assertEquals("小明", user(key).get("userName").getAsString());

        click(p, R.id.genderView);
        ctl.pause();
        ChooseGenderActivity gender = follow(p, ChooseGenderActivity.class);
        click(gender, R.id.nvRb);
        click(gender, R.id.nextTxt);
        await("gender saved", gender::isFinishing);
        ctl.resume();
        assertEquals("女", text(p, R.id.genderTxt));
        assertEquals("女", user(key).get("userSex").getAsString());

        click(p, R.id.inviteView);
        ClipboardManager clip = (ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE);
        // The invite row puts the invitation code on the clipboard as the first clip item and
        // toasts.
        assertEquals(u.get("userInvitation").getAsString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
    }

    @Test
    public void avatarFromAlbumOrCameraIsUploadedAndShown() throws Exception {
        PersonalCenterActivity p = profile().get();
        String key = MMKUtils.getString(MMKUtils.account);

        click(p, R.id.headView);
        // The first head tap shows a notice whose quedingTxt leads on to the album or camera
        // chooser.
        click(dialog(), R.id.quedingTxt);
        click(dialog(), R.id.albumTxt);
        ShadowActivity.IntentForResult album = shadowOf(p).getNextStartedActivityForResult();
        // The album choice starts PictureSelectorActivity for a result with request code 188.
        assertEquals("188 com.luck.picture.lib.PictureSelectorActivity", album.requestCode + " " + album.intent.getComponent().getClassName());

        // the selector's cropped picture, a small image file
        File cut = new File(p.getCacheDir(), "crop.png");
        // A 40 by 40 bitmap filled with one colour is written as a PNG at quality 100 to the file
        // returned as the crop.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 30, 60));
        try (FileOutputStream out = new FileOutputStream(cut)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setCutPath(cut.getAbsolutePath());
        // The result intent carries a one-item list whose cut path points at that file. Delivering
        // it to the profile starts the upload, confirmed by the toast.
        shadowOf(p).receiveResult(album.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        awaitToast("修改成功");

        // userPicture is a path under the backend's address, and the locally kept user data must
        // hold the full URL.
        String picture = backend.url() + "/" + user(key).get("userPicture").getAsString();
        assertEquals(picture, MMKUtils.getUserdata().getUserPicture());
        HttpURLConnection c = (HttpURLConnection) new URL(picture).openConnection();
        // The served picture must be JPEG even though the cropped file was a PNG.
        assertEquals("image/jpeg", c.getContentType());
        assertTrue(c.getInputStream().readAllBytes().length > 0);

        Thread.sleep(800); // the selector ignores a second start within 800 ms
        click(p, R.id.headView); // the storage notice was agreed to once
        click(dialog(), R.id.shotTxt);
        // The camera choice starts PictureSelectorCameraEmptyActivity with the same request code.
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("188 com.luck.picture.lib.PictureSelectorCameraEmptyActivity",
                camera.requestCode + " " + camera.intent.getComponent().getClassName());
    }
}
