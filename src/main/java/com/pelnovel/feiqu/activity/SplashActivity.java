/*
 * Launch screen that either moves on to MainActivity after one second or first asks the user to
 * accept the agreement. When the stored AGREEWITH value is "YES", a Timer schedules the jump,
 * tapping the image jumps right away, and onPause cancels the pending jump. Otherwise a dialog
 * decides: choice 1 loads the third-party SDKs, stores the flag and continues, and anything else
 * closes the screen.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ThreadUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    private ImageView startupImg;

    @Override
    protected void initView() {
        setTitleVisible(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏，去除状态栏
        startupImg=(ImageView)findViewById(R.id.startupImg);
        startupImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                goInfo();
            }
        });

    }

    @Override
    public int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // Only the exact string "YES" skips the agreement dialog.
        if (MMKUtils.getString(MMKUtils.AGREEWITH).equals("YES")) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the Timer's own thread, so the jump is posted to the
                    // main thread.
                    ThreadUtil.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            goInfo();
                        }
                    });
                }
            };

            // The timer is created only on this branch, so it stays null when the agreement dialog
            // is shown.
            timer = new Timer();
            timer.schedule(task, 1000);//1秒自动跳转
        } else {
            new DialogUtils().showDialogAgreeWith(SplashActivity.this, new DialogUtils.OnlickObjectLinter() {
                @Override
                public void ObjectLinter(Object o) {//1同意，否则退出
                    // The dialog reports the choice as an Object, which is unboxed to int here.
                    int choice = (int) o;
                    if (choice == 1) {
                        // The SDKs are loaded only after consent is given, and before the flag is
                        // saved for later launches.
                        AppUtils.LoadThirdSdk(getApplicationContext());
                        MMKUtils.putString(MMKUtils.AGREEWITH, "YES");
                        goInfo();
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    private Timer timer = null;

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops a pending jump if the screen is left early; the timer is not scheduled
        // again on resume.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Finishing the splash keeps it out of the back stack once MainActivity opens.
     */
    private void goInfo() {
        StartActivity(MainActivity.class);
        finish();
    }
}
