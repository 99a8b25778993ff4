/*
 * Shows an event page: a banner with title, date, text and background, and for each of nine items
 * a count plus a marker whose look changes when the count is above zero. getData fires two
 * independent requests, SchoolQuery for the counts and JiZiActivity for the banner, and each reply
 * writes only its own views, so they may arrive in either order. The exchange button asks
 * SchoolGoods for the options, hands them to DialogUtils.JiZiDuiHuan, and when the dialog's
 * listener fires, getData runs again so counts and banner reload. getData writes to views that
 * initView looks up, so it must only run after initView.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.DuiHuanBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HuoDongActivity extends BaseActivity {
    private TextView duihuanTxt;
    /**
     * Nine pairs of views: the "1" view of each pair is the marker whose background shows whether
     * the count is above zero, the "2" view shows the count as "X" plus the number.
     */
    private TextView tan1Txt, tan2Txt, qu1Txt, qu2Txt, mang1Txt, mang2Txt, he1Txt, he2Txt, hao1Txt, hao2Txt, li1Txt, li2Txt, da1Txt, da2Txt, pai1Txt, pai2Txt, fa1Txt, fa2Txt;
    private TextView timeTxt, titleTxt, ContentTxt;
    private ImageView bgImg;

    @Override
    protected void initView() {
        setTitleStr("热门活动");
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        ContentTxt = (TextView) findViewById(R.id.ContentTxt);
        duihuanTxt = (TextView) findViewById(R.id.duihuanTxt);
        // Options are fetched first and the dialog opens only after they arrive; if the request
        // fails or the code is not "0", only a message is shown and no dialog opens.
        duihuanTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InterfaceMode(mContext).SchoolGoods(new StringAllCallback() {
                    @Override
                    protected void onSuccess(String code, String msg, String data) {
                        if (code.equals("0")) {
                            Map<String, DuiHuanBean> map =
                                    GsonUtil.getModel(data, new TypeToken<HashMap<String, DuiHuanBean>>() {
                                    }.getType());
                            // The options arrive as a JSON object keyed by strings; only its
                            // values are passed to the dialog, in HashMap iteration order.
                            List<DuiHuanBean> options = new ArrayList<>(map.values());
                            DialogUtils dialogUtils = new DialogUtils();
                            dialogUtils.JiZiDuiHuan(HuoDongActivity.this, options, new DialogUtils.OnlickObjectLinter() {
                                @Override
                                public void ObjectLinter(Object object) {
                                    getData();
                                }
                            });
                        } else {
                            ToastUtils.s(msg);
                        }
                    }

                    @Override
                    protected void onError(String data) {
                        ToastUtils.s(data);
                    }
                });

            }
        });

        bgImg = (ImageView) findViewById(R.id.bgImg);
        tan1Txt = (TextView) findViewById(R.id.tan1Txt);
        tan2Txt = (TextView) findViewById(R.id.tan2Txt);
        qu1Txt = (TextView) findViewById(R.id.qu1Txt);
        qu2Txt = (TextView) findViewById(R.id.qu2Txt);
        mang1Txt = (TextView) findViewById(R.id.mang1Txt);
        mang2Txt = (TextView) findViewById(R.id.mang2Txt);
        he1Txt = (TextView) findViewById(R.id.he1Txt);
        he2Txt = (TextView) findViewById(R.id.he2Txt);
        hao1Txt = (TextView) findViewById(R.id.hao1Txt);
        hao2Txt = (TextView) findViewById(R.id.hao2Txt);
        li1Txt = (TextView) findViewById(R.id.li1Txt);
        li2Txt = (TextView) findViewById(R.id.li2Txt);
        da1Txt = (TextView) findViewById(R.id.da1Txt);
        da2Txt = (TextView) findViewById(R.id.da2Txt);
        pai1Txt = (TextView) findViewById(R.id.pai1Txt);
        pai2Txt = (TextView) findViewById(R.id.pai2Txt);
        fa1Txt = (TextView) findViewById(R.id.fa1Txt);
        fa2Txt = (TextView) findViewById(R.id.fa2Txt);
    }

    @Override
    protected void initData() {
        getData();

    }

    /**
     * Reloads both the item counts and the banner; runs once from initData and again each time the
     * exchange dialog's listener fires.
     */
    private void getData() {
        new InterfaceMode(mContext).SchoolQuery(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    try {
                        // The value under "code1" is taken as a string and parsed again into the
                        // object that holds the nine counts.
                        JSONObject obj = new JSONObject(new JSONObject(data).getString("code1"));
                        String tan = obj.getString("Tan");
                        String qu = obj.getString("Qu");
                        String mang = obj.getString("Mang");
                        String he = obj.getString("He");
                        String hao = obj.getString("Hao");
                        String li = obj.getString("Li");
                        String da = obj.getString("Da");
                        String pai = obj.getString("Pai");
                        // All nine keys are read before any view changes, so a missing key throws
                        // into the empty catch and leaves every count view as it was.
                        String fa = obj.getString("Fa");

                        // Each item follows the same pattern: the count text is "X" plus the
                        // value, and the marker gets bg_hd4 when the value parses above zero,
                        // bg_hd3 otherwise; e.g. "Tan":"3" gives "X3" with bg_hd4, while "0" gives
                        // "X0" with bg_hd3.
                        tan2Txt.setText("X" + tan);
                        // If a value is not an integer, its count text has already been set when
                        // parseInt throws here, so its marker and every item after it keep their
                        // old state.
                        if (Integer.parseInt(tan) > 0) {
                            tan1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            tan1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                        qu2Txt.setText("X" + qu);
                        if (Integer.parseInt(qu) > 0) {
                            qu1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            qu1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                        mang2Txt.setText("X" + mang);
                        if (Integer.parseInt(mang) > 0) {
                            mang1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            mang1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                        he2Txt.setText("X" + he);
                        if (Integer.parseInt(he) > 0) {
                            he1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            he1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                        hao2Txt.setText("X" + hao);
                        if (Integer.parseInt(hao) > 0) {
                            hao1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            hao1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                        li2Txt.setText("X" + li);
                        if (Integer.parseInt(li) > 0) {
                            li1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            li1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                        da2Txt.setText("X" + da);
                        if (Integer.parseInt(da) > 0) {
                            da1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            da1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                        pai2Txt.setText("X" + pai);
                        if (Integer.parseInt(pai) > 0) {
                            pai1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            pai1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                        fa2Txt.setText("X" + fa);
                        if (Integer.parseInt(fa) > 0) {
                            fa1Txt.setBackgroundResource(R.drawable.bg_hd4);
                        } else {
                            fa1Txt.setBackgroundResource(R.drawable.bg_hd3);
                        }
                    } catch (Exception ev) {
                    }
                } else {
                    // A code other than "0" shows the server's msg and leaves the counts
                    // untouched.
                    ToastUtils.s(msg);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });

        // The banner request runs independently of the counts; the keys "code1" to "code4" each
        // hold a JSON string with one field: Text, Date, Content and Background.
        new InterfaceMode(mContext).JiZiActivity(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // Unlike the counts request, a code other than "0" here is dropped without any
                // message.
                if (code.equals("0")) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        JSONObject obj1 = new JSONObject(obj.getString("code1"));
                        String Text = obj1.getString("Text");

                        JSONObject obj2 = new JSONObject(obj.getString("code2"));
                        String Date = obj2.getString("Date");

                        JSONObject obj3 = new JSONObject(obj.getString("code3"));
                        String Content = obj3.getString("Content");

                        JSONObject obj4 = new JSONObject(obj.getString("code4"));
                        String Background = obj4.getString("Background");

                        // Nothing is shown until all four fields are read, so one missing key
                        // leaves the whole banner unchanged; Background is appended to
                        // Urls.baseApiPng to build the image address.
                        ImgLoad.LoadLongImg(HuoDongActivity.this, Urls.baseApiPng + Background, bgImg);

                        timeTxt.setText(Date);
                        titleTxt.setText(Text);
                        ContentTxt.setText(Content);

                    } catch (Exception ev) {
                    }
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });

    }

    @Override
    public int getContentView() {
        return R.layout.activity_huodong;
    }
}
