/*
 * Customer-service chat screen: it shows a notice, lists the message history and lets the user
 * send new messages. getData fetches messages through InterfaceMode.GetMessages, parses the reply
 * as a map of ChatBean, sorts them by customer date and pushes them into the ChatView. The list is
 * reloaded in four cases: on open, on swipe-to-refresh, after a successful send, and from a Timer
 * that fires every 10 seconds after a 1-second delay. Every load clears mList and refills it, so
 * the screen always mirrors the latest server reply rather than adding to it. onDestroy cancels
 * the timer.
 */
package com.pelnovel.feiqu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.ChatBean;
import com.pelnovel.feiqu.model.AppModel;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.TimeUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.widget.ChatView;
import com.google.gson.reflect.TypeToken;
import com.hyb.library.PreventKeyboardBlockUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ContactActivity extends BaseActivity implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    private TextView noticeTxt;
    private SwipeRefreshLayout mMainRefresh;
    private View srView;
    private ChatView listview;
    private TextView sendTxt;
    private EditText contentEdit;
    /**
     * The one list handed to ChatView.updateView. It is cleared and refilled on each load, never
     * appended to.
     */
    private List<ChatBean> mList = new ArrayList<>();
    /**
     * Created with the activity and shared by every scheduled refresh. Only startRefreshTimer
     * schedules on it.
     */
    private Timer timer = new Timer();

    @Override
    public int getContentView() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView() {
        setTitleVisible(View.VISIBLE);
        setTitleStr("联系客服");
        noticeTxt = (TextView) findViewById(R.id.noticeTxt);
        noticeTxt.requestFocus();//获取焦点
        noticeTxt.setText(AppModel.kefumessage);

        mMainRefresh = (SwipeRefreshLayout) findViewById(R.id.main_refresh);
        mMainRefresh.setOnRefreshListener(this);
        srView = findViewById(R.id.srView);
        listview = (ChatView) findViewById(R.id.listview);
        sendTxt = (TextView) findViewById(R.id.sendTxt);
        contentEdit = (EditText) findViewById(R.id.contentEdit);

        sendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces gets the prompt and no
                // request is sent.
                if (!content.equals("")) {
                    setData(content);
                } else {
                    ToastUtils.s("请输入内容！");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the refresh spinner until the first load answers; both callbacks in getData turn
        // it off.
        mMainRefresh.setRefreshing(true);
        getData();
        startRefreshTimer();
    }

    /**
     * Sends one message. On code "0" it clears the input and reloads the list, so the new message
     * shows in its sorted place. The server message is shown as a toast whatever the code.
     */
    private void setData(String content) {
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.SetMessage(content, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                mMainRefresh.setRefreshing(false);
                if (code.equals("0")) {
                    contentEdit.setText("");
                    getData();
                }
                ToastUtils.s(msg);
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
                mMainRefresh.setRefreshing(false);
            }
        });
    }

    private void getData() {
        InterfaceMode interfaceMode = new InterfaceMode(null);
        interfaceMode.GetMessages(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                mMainRefresh.setRefreshing(false);
                if (code.equals("0")) {
                    // The server sends messages as a JSON object keyed by some id. Only the values
                    // are kept, and their order comes solely from the sort below.
                    Map<String, ChatBean> map = GsonUtil.getModel(data, new TypeToken<HashMap<String, ChatBean>>() {
                    }.getType());
                    ArrayList<ChatBean> list = new ArrayList<>(map.values());
                    mList.clear();
                    mList.addAll(list);
                    //按时间大小进行排序
                    Collections.sort(mList, new Comparator<ChatBean>() {
                        @Override
                        public int compare(ChatBean o1, ChatBean o2) {
                            // Each customerDate is parsed with the pattern "yyyy-MM-dd HH:mm:ss"
                            // to epoch milliseconds, and the longs are compared. The earliest
                            // message comes first and the newest sits at the end of the list.
                            return Long.valueOf(TimeUtils.string2Millis(o1.getCustomerDate(), "yyyy-MM-dd HH:mm:ss")).compareTo(Long.valueOf(TimeUtils.string2Millis(o2.getCustomerDate(), "yyyy-MM-dd HH:mm:ss")));
                        }
                    });
                    listview.updateView(mList);
                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
                mMainRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers srView with the keyboard helper each time the screen resumes, so the input
        // area is kept from being covered by the soft keyboard.
        PreventKeyboardBlockUtil preventKeyboardBlockUtil = PreventKeyboardBlockUtil.getInstance(this);
        preventKeyboardBlockUtil.setBtnView(srView).register();
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the whole list the same way as the timer and the send path do.
        getData();
    }

    /**
     * 每隔一段时间刷新消息
     */
    private void startRefreshTimer() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                getData();
            }
        };
        // The first run comes 1 second after scheduling, then it repeats every 10 seconds until
        // timer.cancel() in onDestroy.
        timer.schedule(task, 1000, 10000); // 延迟1秒后每10秒执行一次
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling. A cancelled Timer cannot take new tasks, so startRefreshTimer must not
        // run after this.
        timer.cancel();
    }
}
