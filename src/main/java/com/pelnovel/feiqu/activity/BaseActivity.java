/*
 * Base for the app's screens: onCreate locks portrait mode, records the activity in a static list
 * shared by every subclass and as the application's top activity, and makes the status bar
 * transparent. It then wraps the subclass layout from getContentView inside a common base layout
 * that carries a title bar. Subclasses supply initView and initData, which run last in onCreate,
 * after the title bar and the "value" intent extra are ready. The title bar setters work only
 * after initTitle has bound their views, which happens when showTitle returns true. Each resource
 * lookup resets a non-default font scale, so text size ignores the system setting.
 */
package com.pelnovel.feiqu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.application.FeiQuAppliaction;
import com.pelnovel.feiqu.utils.ViewUtils;

import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有activity继承的基类
 */

public abstract class BaseActivity extends AppCompatActivity {
	private static final String TAG = "BaseActivity";
	

	public Context mContext; //上下文
	/**
	 * Inflated base layout that holds the title bar and, below it, the subclass layout.
	 */
	private ViewGroup mContenView;//根布局
	private ViewGroup title_layout;//titlebar
	private LinearLayout back_layout;//返回按钮
	private TextView titleTitle,title_right_text;//title中间内容
	private ImageView rightIcon;//右边的图片
	/**
	 * Subclass layout inflated from getContentView; it stays null when that returns 0.
	 */
	private View flingView; //用户的根view
	private View rightView;//右边的点击区域
	//	activity管理容器
	private static List<Activity> mActivityList;
	/**
	 * Text passed in the "value" extra, or an empty string when that extra is absent;
	 * StartActivity(String, Class) sets the same key.
	 */
	public String value;

	/**
	 * Returns the subclass root view, which is null when getContentView returned 0.
	 */
	protected View getView(){
		return flingView;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置成竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//        全局共享context
		mContext = this;
		FeiQuAppliaction.topActivity = this;
		// 添加Activity到堆栈
		if (mActivityList == null) {
			// The Stack is created by the first activity and then shared by every later instance
			// of any subclass; onDestroy removes each entry again.
			mActivityList = new Stack<>();
		}
		mActivityList.add(this);
		// This must run before setContentView below, because window features cannot be requested
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The status bar is drawn transparent with dark icons, and the layout extends behind it;
		// on older versions the default window decoration stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			ViewUtils.setStatusBar(this,false);
		}
		mContenView = (ViewGroup) getLayoutInflater().inflate(R.layout.base_activity, null);
		// A return of 0 means the subclass adds no layout, and only the base layout is shown.
		if (getContentView() != 0) {
			flingView = LayoutInflater.from(this).inflate(getContentView(), null);
			mContenView.addView(flingView,new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setContentView(mContenView);
		// showTitle defaults to true; a subclass that returns false leaves the title fields null,
		// so it must not call the title setters.
		if (showTitle()){
			initTitle();
		}
		if (getIntent().hasExtra("value")){
			value=getIntent().getStringExtra("value");
		}else {
			value="";
		}
		// initView runs before initData, so views are bound before data loading starts.
		initView();
		initData();
	}

	/**
	 * 获取activity管理容器（堆栈）
	 */
	public List<Activity> getmActivityList() {
		// Returns the shared static list itself rather than a copy, so every activity sees the
		// same changes.
		return mActivityList;
	}

	/**
	 * 注册事件总线
	 */
	public void RegisterEventBus(){
		// The guard makes repeated calls harmless; onDestroy unregisters with the same check.
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}
	protected boolean showTitle(){
		return true;
	}
	protected abstract void initView(); 
	protected abstract void initData();
	
	public abstract int getContentView();

	/**
	 * Binds the title views from the base layout and makes the back button finish this activity;
	 * setBackClick can replace that listener later.
	 */
	protected void initTitle(){
		title_layout=findViewById(R.id.title_layout);
		titleTitle = findViewById(R.id.title_text);
		back_layout = findViewById(R.id.back_layout);
		title_layout.setVisibility(View.VISIBLE);
		title_right_text=findViewById(R.id.title_right_text);
		rightIcon = findViewById(R.id.rightIcon);
		rightView=findViewById(R.id.rightView);
		setTitleVisible(View.VISIBLE);
		setBackClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void setTitleVisible(int status){
		this.title_layout.setVisibility(status);
	}
	public void setTitleBackgroundColor(int color){
		// color is a color resource id that is resolved here, not a color value.
		this.title_layout.setBackgroundColor(this.getResources().getColor(color));
	}
    public void setBackVisiable(int visiable){
		this.back_layout.setVisibility(visiable);
	}
	public void setSettingVisiable(int visiable,final View.OnClickListener onClickListener) {
	}
	/**
	 * text is a string resource id; the click listener goes on rightView rather than on the text
	 * itself.
	 */
	public void setRightTitleListener(int text,View.OnClickListener onClickListener){
			this.title_right_text.setText(this.getResources().getText(text));
			this.title_right_text.setVisibility(View.VISIBLE);
			this.rightView.setOnClickListener(onClickListener);
	}

	public void setRightTxt(String text) {
			this.title_right_text.setText(text);
			this.title_right_text.setVisibility(View.VISIBLE);
	}
	/**
	 * Shows both the icon and the text and makes rightView clickable; setRightTxt and setRightIcon
	 * change only what is displayed, leaving clicks to setRightListener.
	 */
	public void setRightView(int icon, String text,View.OnClickListener onClickListener){
			this.rightIcon.setImageResource(icon);
			this.rightIcon.setVisibility(View.VISIBLE);
			this.title_right_text.setText(text);
			this.title_right_text.setVisibility(View.VISIBLE);
			this.rightView.setOnClickListener(onClickListener);
	}
	public void setRightListener(View.OnClickListener onClickListener){
		this.rightView.setOnClickListener(onClickListener);
	}
	public void setRightIcon(int icon){
			this.rightIcon.setImageResource(icon);
			this.rightIcon.setVisibility(View.VISIBLE);
	}
	/**
	 * 短Toast
	 */
	public void toastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置中间标题文字
	 */
	protected void setTitleStr(String text){
		// Concatenating with "" turns a null argument into the text "null" instead of failing.
		titleTitle.setText("" + text);
	}

	/**
	 * 设置标题背景
	 */
	protected void setTitleBg(int resId){
		titleTitle.setBackgroundResource(resId);
	}
	/**
	 * 设置中间标题点击监听
	 */
	protected void setTitleClick(View.OnClickListener onClickListener){
		titleTitle.setOnClickListener(onClickListener);
	}
	/**
	 * 设置返回按钮点击监听
	 */
	protected void setBackClick(View.OnClickListener onClickListener){
		back_layout.setOnClickListener(onClickListener);
	}


	/**
	 * 获取资源id 的view
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getView(int id) {
		// The cast is unchecked, so a wrong T fails with ClassCastException where the result is
		// assigned.
		return (T) findViewById(id);
	}
	public void StartActivity(Class<?> cs){
		Intent intent=new Intent(mContext,cs);
		startActivity(intent);
	}
	/**
	 * Pairs with onCreate, which reads the "value" extra into the value field of the started
	 * screen.
	 */
	public void StartActivity(String  value,Class<?> cs){
		Intent intent=new Intent(mContext,cs);
		intent.putExtra("value",value);
		startActivity(intent);
	}



	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 从堆栈移除已销毁的Activity
		mActivityList.remove(this);
		// Unregisters whatever RegisterEventBus registered, so subclasses need not do it
		// themselves.
		if (EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		FeiQuAppliaction.topActivity = this;// 退到前台才赋值，用于获取最顶层activity
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Uses the given activity's decor view window token, so it works whichever view holds focus.
	 */
	public void hideKeyboard(Activity activity) {
		// 关闭键盘
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
	/**
	 *禁止字体大小跟随系统字体大小改变
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// A non-default fontScale triggers getResources, whose override resets the configuration
		// before the superclass handles the change.
		if(newConfig.fontScale != 1)
		{
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public Resources getResources()
	{
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		// For example, a system font scale of 1.3 is replaced by a default configuration, so text
		// keeps scale 1; setToDefaults also resets the other configuration fields, not only
		// fontScale.
		if (config.fontScale!=1)
		{
			//非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();// 设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

}
