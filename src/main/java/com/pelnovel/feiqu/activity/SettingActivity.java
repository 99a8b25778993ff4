/*
 * Settings screen that shows the app version and current cache size, and wires taps to logout, two
 * qualification image pages, a support-info tip dialog, an update check and a confirmed cache
 * clear. initView looks up every view and then calls onClink to attach the handlers. initData
 * reads cacheSizeTxt, so it depends on initView having assigned it first. The cache label changes
 * twice: it is filled from DataCleanManager on load and reset to a zero string after a confirmed
 * clear.
 */
package com.pelnovel.feiqu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.model.AppModel;
import com.pelnovel.feiqu.utils.AppUpDataUtil;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.DataCleanManager;
import com.pelnovel.feiqu.utils.ToastUtils;

public class SettingActivity extends BaseActivity {
    /**
     * All of these view fields are assigned in initView and stay null before it runs.
     */
    private TextView versionTxt,cacheSizeTxt,logoutTxt;
    private View checkUpdatesView, zhizhaoView, ruanzhuView, clearCacheView,zhuxiaoView;

    @Override
    protected void initView() {
        setTitleStr("设置");
        cacheSizeTxt=(TextView) findViewById(R.id.cacheSizeTxt);
        zhizhaoView = findViewById(R.id.zhizhaoView);
        zhuxiaoView = findViewById(R.id.zhuxiaoView);
        ruanzhuView = findViewById(R.id.ruanzhuView);
        versionTxt=(TextView) findViewById(R.id.versionTxt);
        logoutTxt=(TextView) findViewById(R.id.logoutTxt);
        checkUpdatesView=findViewById(R.id.checkUpdatesView);
        clearCacheView=findViewById(R.id.clearCacheView);

        versionTxt.setText("Version "+ AppUtils.getAppVersionName(mContext));
        // Called after every findViewById above, so each listener is attached to a view that has
        // already been looked up.
        onClink();

    }

    /**
     * Attaches one click handler to each tappable view; it is called once, from initView.
     */
    private void onClink() {
        logoutTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppModel.logOut(SettingActivity.this);
            }
        });
        zhizhaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mContext, ZiZhiActivity.class);
                // Type 1 makes ZiZhiActivity show the platform qualification image and title.
                i.putExtra("type",1);
                startActivity(i);
            }
        });
        ruanzhuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(mContext, ZiZhiActivity.class);
                // Any type other than 1 makes ZiZhiActivity show the software qualification image
                // instead.
                i.putExtra("type",2);
                startActivity(i);
            }
        });
        zhuxiaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDialogTip(SettingActivity.this,"客服qq：12345678，\n工作时间：周一至周五8:00-18:00\n（处理时效最长不超过15个工作日）");
            }
        });
        checkUpdatesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AppUpDataUtil is created on each tap; whatever message it reports back is
                // shown as a toast.
                new AppUpDataUtil().getUpdata(SettingActivity.this, new AppUpDataUtil.CallbackMsg() {
                    @Override
                    public void onCallBack(String msg) {
                        ToastUtils.s(msg);
                    }
                });
            }
        });
        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("清除缓存？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cleanCache();
                        // The label is set to a fixed zero string instead of calling getCacheSize
                        // again after the clear.
                        cacheSizeTxt.setText("0.0B");
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        // The cache size is measured once when the screen loads; later changes appear only through
        // the clear-cache confirm button.
        cacheSizeTxt.setText(getCacheSize());
    }

    /**
     * 获取缓存大小
     */
    private String getCacheSize() {
        // Starts empty so that if getTotalCacheSize throws, the label is blank rather than the
        // screen crashing.
        String cacheSize = "";
        try {
            cacheSize = DataCleanManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

    /**
     * 清除缓存
     */
    private void cleanCache() {
        DataCleanManager.clearAllCache(mContext);
    }
}
