/*
 * Base for the app's fragments. It keeps the host Activity from onAttach and the root view from
 * onViewCreated, then hands control to the subclass's onNewCreate. An EventBus registration made
 * through registerEventBus is undone in onDestroy.
 */
package com.pelnovel.feiqu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有fragment继承的基类. Subclasses inflate their layout in onCreateView (mActivity is set by then)
 * and do their work in onNewCreate, which runs once the view exists and calls initView and initData.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private View rootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast means the host must be an Activity; any other Context would throw
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before onNewCreate runs, so the findViewById helper below already works inside
        // it.
        rootView = view;
        onNewCreate();
    }

    protected abstract void onNewCreate();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 获取资源id 的view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The cast to T is unchecked: a wrong type fails with ClassCastException at the caller,
        // and an unknown id returns null. Before onViewCreated, rootView is still null.
        return (T) rootView.findViewById(id);
    }

    /**
     * 注册事件总线
     */
    protected void registerEventBus() {
        // The isRegistered check makes repeated calls harmless, since EventBus throws on a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void StartActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so fragments that never registered pass through. A registration lasts until the
        // fragment itself is destroyed, not just its view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
