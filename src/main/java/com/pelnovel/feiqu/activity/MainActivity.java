/*
 * Hosts the app's four main tabs and handles the "friend assistance" request that can arrive by
 * deep link or by clipboard text. Four fragments sit in a non-swiping pager bound to a JPTabBar,
 * and EventBus events switch tabs or set the badge on tab 3. A pending assistance request lives in
 * invitationParam and goodsidParam: onCreate fills them from the intent URI, the clipboard check
 * posted from onResume fills them from copied text, and AuthZhuli sends them. Settings fetched at
 * create time drive two popups, a Timer reports statistics every five minutes, and a double back
 * press exits.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.adapter.Adapter;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.event.ClickHomeEvent;
import com.pelnovel.feiqu.event.TabEvent;
import com.pelnovel.feiqu.event.UnReadMsgEvent;
import com.pelnovel.feiqu.fragment.HomeFragment;
import com.pelnovel.feiqu.fragment.MallTypeFragment;
import com.pelnovel.feiqu.fragment.MineFragment;
import com.pelnovel.feiqu.fragment.OrderFragment;
import com.pelnovel.feiqu.model.AppModel;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUpDataUtil;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.widget.NoScrollViewPager;
import com.jpeng.jptabbar.BadgeDismissListener;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

//首页
public class MainActivity extends BaseActivity implements BadgeDismissListener, OnTabSelectListener {

    /**
     * JPTabBar reads these three annotated arrays by index, so entry i of titles, selected icons
     * and normal icons together make tab i; all three must keep the same length and order.
     */
    @Titles
    private static final int[] mTitles = {R.string.tab1, R.string.tab2, R.string.tab3,R.string.tab4};

    @SeleIcons
    private static final int[] mSeleIcons = {R.mipmap.tab1_selete, R.mipmap.tab3_selete,R.mipmap.tab2_selete, R.mipmap.tab4_selete};

    @NorIcons
    private static final int[] mNormalIcons = {R.mipmap.tab1_nor, R.mipmap.tab3_nor,R.mipmap.tab2_nor, R.mipmap.tab4_nor};


    private JPTabBar mTabbar;
    private NoScrollViewPager mPager;
    private List<Fragment> list = new ArrayList<>();
    private Fragment homeFragment;
    private Fragment mallFragment;
    private Fragment orderFragment;
    private Fragment mineFragment;
    private long mExitTime;
    private Timer timer;
    private TimerTask task;
    /**
     * Set true only when the settings request in UpSettingsBox returns code "0".
     */
    private boolean UpSettingsBox=false;
    /**
     * Static, filled from the "code1" and "code2" keys of the settings reply; jsonbox1 also feeds
     * the assistance success dialog.
     */
    public static String jsonbox1;
    public static String jsonbox2;
    /**
     * Pending assistance request, acted on only when both are non-empty; cleared by onNewIntent
     * and by AuthZhuli as it sends.
     */
    private String invitationParam="";
    private String goodsidParam="";
    private  boolean tip_Duihuan=false;
    /**
     * show_box1 turns true once popup 1 has been shown, show_box2 once popup 2 has; onResume reads
     * both so popup 2 appears at most once per instance.
     */
    private  Boolean show_box1=false;
    private Boolean show_box2=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is a fresh instance field, so a new instance requests the settings in each
        // onCreate.
        if(!UpSettingsBox){
            UpSettingsBox();
        }
        // 获取传入的 Intent
        Intent intent = getIntent();
        // 获取 Intent 中的 URI
        Uri data = intent.getData();
        if (data != null) {
            invitationParam = data.getQueryParameter("userInvitation");
            goodsidParam = data.getQueryParameter("goodsid");
            // If either query parameter is missing, the link is ignored and nothing further is
            // checked here.
            if(CommonUtils.isEmpty(invitationParam)||CommonUtils.isEmpty(goodsidParam)){
                //无效的链接
                return;
            }
            Log.e("param2",goodsidParam);
            Log.e("param1",invitationParam);
            // For the account value that the code's comments treat as not logged in, the params
            // stay set, but onResume gates AuthZhuli on the same check, so no request goes out.
            if(MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888")){ //登录注册
                ToastUtils.s("微信认证用户登录后才可为好友助力");
               return;
            }
            UserDataBean model= MMKUtils.getUserdata();
            // A missing or "false" WeChat flag opens the profile screen; the params are kept, and
            // onResume's own authentication check decides whether they are sent.
            if(CommonUtils.isEmpty(model.getWeChatAuthentication())||model.getWeChatAuthentication().equals("false")){
                //先微信认证
                ToastUtils.s("微信认证后才可为好友助力");
                startActivity(new Intent(mContext,PersonalCenterActivity.class));
            }
            // 好友助力: sent once, by onResume, which always follows onCreate.
        }
    }
    /**
     * The new intent's URI is not parsed here, so any pending assistance request is simply
     * dropped.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //清空助力参数
        invitationParam="";
        goodsidParam="";
    }

    /**
     * Does nothing unless both params are set. They are cleared as the request is sent, so a
     * resume before its reply does not send it again, and put back on onError, so the next
     * onResume sends the request again.
     */
    private void AuthZhuli() {
        if (CommonUtils.isEmpty(invitationParam) || CommonUtils.isEmpty(goodsidParam)) {
            return;
        }
        //好友助力
        final String userInvitation=invitationParam,goodsid=goodsidParam;
        invitationParam="";
        goodsidParam="";
        InterfaceMode mode=new InterfaceMode(null);
        mode.FriendAssistance(userInvitation, goodsid, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // Clearing again here also drops any params set while the request was in flight.
                invitationParam="";
                goodsidParam="";
                // Code "0" means success, and the success dialog shows the jsonbox1 content.
                if(code.equals("0")){ //数据正常
                    //助力成功弹窗
                    DialogUtils   dialogUtils=new DialogUtils();
                    dialogUtils.showDialogZhuliOk(MainActivity.this,jsonbox1);
                }else {
                    ToastUtils.s(msg);
                }
            }
            @Override
            protected void onError(String data) {
                invitationParam=userInvitation;
                goodsidParam=goodsid;
                ToastUtils.s(data);
            }
        });
    }
    @Override
    protected void initView() {
        setTitleVisible(View.GONE);
        // 关闭其他界面
        List<Activity> list = getmActivityList();
        for (Activity activity : list) {
            if (activity instanceof MainActivity) {

            } else {
                //关闭其他所有的Activity
                activity.finish();
            }
        }
        mTabbar = findViewById(R.id.tabbar);
        mPager = findViewById(R.id.view_pager);
    }

    @Override
    protected void initData() {
        RegisterEventBus();
        // Keeps one page on each side of the current one alive in memory.
        mPager.setOffscreenPageLimit(1);
        homeFragment = new HomeFragment();
        mallFragment = new MallTypeFragment();
        orderFragment = new OrderFragment();
        mineFragment = new MineFragment();
        //如果需要滑动切换效果，需要把tabbar和viewpager绑定
        mTabbar.setGradientEnable(true);   //tab图标渐变
        mTabbar.setPageAnimateEnable(true);
        mTabbar.setTabListener(this);    //tab点击监听
        // The order here fixes the tab indexes: 0 home, 1 mall, 2 order, 3 mine. TabEvent(2) and
        // the badge on index 3 rely on it.
        list.add(homeFragment);
        list.add(mallFragment);
        list.add(orderFragment);
        list.add(mineFragment);
        mPager.setAdapter(new Adapter(list, getSupportFragmentManager()));
        // Binds the bar to the pager so that tab taps and page changes stay in step.
        mTabbar.setContainer(mPager);

        //更新
        AppUpDataUtil util =new AppUpDataUtil();
        util.getUpdata(this,null);
        // Starts the statistics timer, which is cancelled in onDestroy.
        startTimerTask();

    }

    /**
     * Asks for timed-out exchanges. With code "0" and a msg other than "false", msg is shown as a
     * notice, and choosing option 1 posts TabEvent(2), which TabSwitch turns into a jump to the
     * order tab.
     */
    private void GetTimeoutExchange(){
        InterfaceMode interfaceMode= new InterfaceMode(null);
        interfaceMode.GetTimeoutExchange(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if(code.equals("0") ){
                    tip_Duihuan=true;
                    if(!msg.equals("false")){ //有数据
                        //弹窗提示兑换异常信息
                        DialogUtils dialogUtils=new DialogUtils();
                        dialogUtils.showDialogNotice(MainActivity.this, msg, new DialogUtils.OnlickObjectLinter() {
                            @Override
                            public void ObjectLinter(Object o) {
                               int index=(int)o;
                               if(index==1){ //去查看
                                   EventBus.getDefault().post(new TabEvent(2));
                               }
                            }
                        });

                    }
                }
            }
            @Override
            protected void onError(String data) {
            }
        });
    }
    //当Tab在选择的时候回调此方法
    @Override
    public void onTabSelect(int index) {
        Log.e("akuy_index",index+"");
        // Broadcasts the chosen index as ClickHomeEvent so that subscribers can react to each tab
        // tap.
        EventBus.getDefault().post(new ClickHomeEvent(index));
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void TabSwitch(TabEvent typeEvent) {
        // Both bar and pager are set, because the event can be posted from anywhere and not
        // through a tap.
        mTabbar.setSelectTab(typeEvent.getTab());
        mPager.setCurrentItem(typeEvent.getTab());
    }
    //小红点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UnReadData(UnReadMsgEvent typeEvent) {
        // An empty message hides the badge on the mine tab; any other text is shown as the badge
        // content.
        if(CommonUtils.isEmpty(typeEvent.getMsg())){
            mTabbar.hideBadge(3);
        }else {
            mTabbar.showBadge(3,typeEvent.getMsg());
        }
    }
    //当Tab在选择的时候曾拦截选中此方法
    @Override
    public boolean onInterruptSelect(int index) {
        if(MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888")){ //登录注册
            // Returning true cancels the selection, so a user who is not logged in is sent to
            // login instead of opening the order or mine tab.
            if( index==3||index==2){ //跳转到登录页面
                StartActivity(LoginActivity.class);
               return true;
            }
        }
        return false;
    }
    //当Tab在选择的时候，若badge没有去除则消除的时候回调此方法
    @Override
    public void onDismiss(int index) {

    }
    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }
    //点击虚拟返回键时调用

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {      //此处为得到设备的返回键
            // Example: a press at 10000 ms shows the toast and stores 10000; a second press at
            // 11500 is 1500 ms later, at most 2000, so the activity finishes; a press at 12500
            // instead shows the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {  //System.currentTimeMillis()无论何时调用，肯定大于2000

                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis(); //更新mExitTime

            } else {
                finish();
            }
            return true;  //return true拦截事件传递,从而屏蔽back键。关键
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {      //此处为得到设备的menu键

            return true;   //return true拦截事件传递,从而屏蔽menu键。关键
        }
        return super.onKeyDown(keyCode, event);    //重载onKeyDown（）方法，当keycode等于Back,Menu时，自己的处理事件，否则调用框架处理事件。
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Posting to the decor view runs the clipboard check after this onResume body, so the
        // AuthZhuli call further down has already run by then.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    //获取剪贴板里面的数据
                   String txt= AppUtils.getClipContent();
                    Log.e("akuy_txt",txt);
                    if(CommonUtils.isEmpty(txt)){
                        return;
                    }
                    Map<String, String> params = AppUtils.extractParams(txt);
                    invitationParam=params.get("userInvitation");
                    String str = params.get("goodsid");
                    // Keeps the goodsid text before the first "。"; for example, "88。copy this"
                    // gives "88". If there is no "。", substring throws, and the catch below only
                    // logs it.
                    goodsidParam=str.substring(0, str.indexOf("。"));
                    // The clipboard is cleared only when both values were found, so the same text
                    // is not processed again on the next resume.
                    if(!CommonUtils.isEmpty(invitationParam)&&!CommonUtils.isEmpty(goodsidParam)){
                        //防止重复调接口再清空剪贴板
                        AppUtils.clearClipboard();
                    }else {
                        return;
                    }
                    // An early return here leaves the params set, so the AuthZhuli call in a later
                    // onResume can still send them.
                    if(MMKUtils.getUserdata()==null){
                        //登录注册
                        return;
                    }
                    if(CommonUtils.isEmpty(MMKUtils.getUserdata().getWeChatAuthentication())||MMKUtils.getUserdata().getWeChatAuthentication().equals("false")){
                        //先微信认证
                        return;
                    }
                    if(CommonUtils.isEmpty(MMKUtils.getUserdata().getWeChatAuthentication())){
                        //先微信认证
                        return;
                    }
                    //好友助力
                    AuthZhuli();
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e("akut_txte",e.getMessage());
                }
            }
        });
        // Skipped for the not-logged-in account. The AuthZhuli call below sends params left by a
        // deep link or a failed request; the posted clipboard check runs later.
        if(!MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888")){ //登录注册
            // The AppModel flag makes user data load once, not on every resume.
            if(!AppModel.getuserdata){
                AppModel.LoaduserData();
            }
            //获取系统消息
            AppModel.GetUnreadMessages();
            // Sends only for a user whose WeChat flag is present and not "false"; AuthZhuli itself
            // returns when no params are pending.
            if(MMKUtils.getUserdata()!=null&&!CommonUtils.isEmpty(MMKUtils.getUserdata().getWeChatAuthentication())){
                if(!MMKUtils.getUserdata().getWeChatAuthentication().equals("false")&&!CommonUtils.isEmpty(MMKUtils.getUserdata().getWeChatAuthentication())){
                    //好友助力
                    AuthZhuli();
                }
            }
        }
       // If popup 1 was shown but its callback never opened popup 2, popup 2 is shown on the next
       // resume, provided jsonbox2 is non-empty; show_box2 is set first so this happens once.
       if(show_box1){
           if(!show_box2){
               if(!CommonUtils.isEmpty(jsonbox2)){
                   show_box2=true;
                   DialogUtils dialogUtils=new DialogUtils();
                   dialogUtils.showDialogBox(this,jsonbox2,null);
               }
           }
       }
    }
    public void UpSettingsBox(){
        InterfaceMode interfaceMode= new InterfaceMode(null);
        // On code "0", popup 1 is shown from "code1", and its callback opens popup 2 from "code2".
        interfaceMode.UpSettings(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if(code.equals("0")){ //弹窗
                    UpSettingsBox=true;
                    try {
                        JSONObject object=new JSONObject(data);
                       jsonbox1=object.getString("code1");
                       jsonbox2=object.getString("code2");
                        //弹窗1
                       show_box1=true;
                        DialogUtils   dialogUtils=new DialogUtils();
                        dialogUtils.showDialogBox(MainActivity.this,jsonbox1, new DialogUtils.OnlickObjectLinter() {
                            @Override
                            public void ObjectLinter(Object o) {
                                show_box2=true;
                                //弹窗2
                                DialogUtils   dialogUtils=new DialogUtils();
                                dialogUtils.showDialogBox(MainActivity.this,jsonbox2,null);
                            }
                        });
                    }catch (Exception e){
                        // Invalid JSON, or a reply without code1 or code2, is rethrown as an
                        // unchecked exception.
                        throw new RuntimeException(e);
                    }
                }
            }
            @Override
            protected void onError(String data) {
                    ToastUtils.s(data);
            }
        });
    }
    private void startTimerTask() {
        // The task runs on the Timer's own thread, not the main thread, and reports statistics
        // only while the stored account is non-empty.
        task = new TimerTask() {
            @Override

            public void run() {
                // 判断账号是不是为空 (已登录)
                if(!CommonUtils.isEmpty(MMKUtils.getString(MMKUtils.account))){
                    Log.e("akuy_xd","112");
                    AppModel.statistics(mContext);
                }
            }
        };

        timer = new Timer();
        // First run happens at once, then every 300000 ms (5 × 60 × 1000).
        timer.scheduleAtFixedRate(task, 0, 5*60*1000); // 延迟0毫秒后执行，并每隔5分钟执行一次
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further statistics calls once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

}
