/*
 * Shows a ranked list of users, each with a picture, a name and an amount, and keeps three prize
 * entries for a dialog. onNewCreate binds the views before it starts the request, so the reply
 * callback can write into the fields and the adapter that initView set up. The callback parses one
 * reply object, fills the shared lists mData and jpList, and sets a total amount in valueTxt. It
 * then moves the first three ranks into the podium views by removing them from mData and refreshes
 * the adapter on what is left.
 */
package com.pelnovel.feiqu.fragment.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.ConsumptionBean;
import com.pelnovel.feiqu.bean.JiangPinBean;
import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.fragment.BaseFragment;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConsumeRankingFragment extends BaseFragment {

    /**
     * Tapping it opens the prize dialog with jpList as it stands at that moment, which is empty
     * until a reply has been parsed.
     */
    private View jpView;
    private ImageView img1,img2,img3,headImg;
    private TextView name1Txt,value1Txt,name2Txt,value2Txt;
    private TextView name3Txt,value3Txt,valueTxt;
    private RecyclerView recyclerView;
    private MyQuickAdapter myQuickAdapter;
    /**
     * The adapter's backing list, held by reference. After a parsed reply it holds ranks 4 to 10,
     * because ranks 1 to 3 are taken out into the podium views.
     */
    private List<ConsumptionBean> mData=new ArrayList<>();
    /**
     * Filled from code11 to code13 of the reply and read only by the dialog opened from jpView.
     */
    private List<JiangPinBean> jpList=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not resolved
        // against a container.
        return LayoutInflater.from(mActivity).inflate(R.layout.fragment_consume,null);
    }

    @Override
    protected void onNewCreate() {
        // initView must run first, because the request started by initData writes into views and
        // an adapter that initView assigns.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        jpView=findViewById(R.id.jpView);
        valueTxt=findViewById(R.id.valueTxt);
        value1Txt=findViewById(R.id.value1Txt);
        value2Txt=findViewById(R.id.value2Txt);
        value3Txt=findViewById(R.id.value3Txt);
        name1Txt=findViewById(R.id.name1Txt);
        name2Txt=findViewById(R.id.name2Txt);
        name3Txt=findViewById(R.id.name3Txt);
        headImg=findViewById(R.id.headImg);
        // Every account except the one equal to this literal gets its stored picture loaded as a
        // circle. For that account, headImg keeps whatever the layout gives it.
        if (!MMKUtils.getString(MMKUtils.account).equals("TQYK_666666888888")){
            ImgLoad.LoadImgCirclePic(MMKUtils.getUserdata().getUserPicture(),headImg);
        }
        img1=findViewById(R.id.img1);
        img2=findViewById(R.id.img2);
        img3=findViewById(R.id.img3);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter gets mData itself, so the adds and removals in getData appear after
        // notifyDataSetChanged.
        myQuickAdapter = new MyQuickAdapter(R.layout.item_bangdan3, mData);
        AppUtils.setEmptyView(myQuickAdapter,mActivity);
        recyclerView.setAdapter(myQuickAdapter);

        jpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogUtils().showDialogOpenJp(mActivity,jpList);
            }
        });
    }

    @Override
    protected void initData() {
        getAllData();
    }

    private void getAllData() {
        getData();
    }


    /**
     * Binds one row for each remaining entry. Rows begin at rank 4 because the top three are shown
     * outside the list.
     */
    public class MyQuickAdapter extends BaseQuickAdapter<ConsumptionBean, BaseViewHolder> {

        public MyQuickAdapter(int layoutResId, List<ConsumptionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ConsumptionBean con) {
            ImageView img=baseViewHolder.getView(R.id.img);
            TextView money=baseViewHolder.getView(R.id.timeTxt);
            TextView name=baseViewHolder.getView(R.id.titleTxt);
            TextView poTxt=baseViewHolder.getView(R.id.positionTxt);
            // getItemPosition is zero-based and mData starts at rank 4, so item 0 shows "4" and
            // the seventh item, index 6, shows "10".
            poTxt.setText(""+(getItemPosition(con)+4));
            money.setText(con.getConCount());
            name.setText(con.getConName());
            ImgLoad.LoadImgCirclePic(con.getUserPicture(),img);

        }
    }


    /**
     * Sends the request and, when code is "0", reads data as a JSON object whose fields are
     * themselves JSON strings. code14 carries the total, code1 to code10 carry ranked entries and
     * code11 to code13 carry prize entries.
     */
    private void getData() {
        new InterfaceMode(mActivity).DailyConsumption(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                // With any other code, the server's msg is shown as a toast and both lists stay as
                // they were.
                if (code.equals("0")){
                    JSONObject object= null;
                    try {
                        object = new JSONObject(data);
                        // code14 is fetched as a string and parsed again, so its value must be the
                        // text of a JSON object with a ConsumptionAmount field.
                        JSONObject amountObject=new JSONObject(object.getString("code14"));
                        valueTxt.setText(amountObject.getString("ConsumptionAmount"));
                        // Keys code1 to code10 are added in order, so mData index 0 is rank 1. A
                        // missing or malformed key throws at that key, and the catch below drops
                        // the entries already added.
                        mData.add(GsonUtil.getModel(object.getString("code1"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code2"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code3"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code4"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code5"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code6"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code7"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code8"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code9"), ConsumptionBean.class));
                        mData.add(GsonUtil.getModel(object.getString("code10"), ConsumptionBean.class));

                        jpList.add(GsonUtil.getModel(object.getString("code11"), JiangPinBean.class));
                        jpList.add(GsonUtil.getModel(object.getString("code12"), JiangPinBean.class));
                        jpList.add(GsonUtil.getModel(object.getString("code13"), JiangPinBean.class));

                        // Each of the three blocks reads index 0 and then removes it, so the next
                        // block finds the following rank at index 0. After three removals, mData
                        // keeps the seven entries for ranks 4 to 10.
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img1);
                        name1Txt.setText(mData.get(0).getConName());
                        value1Txt.setText(mData.get(0).getConCount());
                        mData.remove(0);

                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img2);
                        name2Txt.setText(mData.get(0).getConName());
                        value2Txt.setText(mData.get(0).getConCount());
                        mData.remove(0);

                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(), img3);
                        name3Txt.setText(mData.get(0).getConName());
                        value3Txt.setText(mData.get(0).getConCount());
                        mData.remove(0);
                        // One refresh after all changes, so the list is drawn from the final seven
                        // entries.
                        myQuickAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // A reply short of ten ranks or with a malformed field shows an empty list.
                        mData.clear();
                        myQuickAdapter.notifyDataSetChanged();
                    }
                }else{
                    ToastUtils.s(msg);
                }
            }

            // A request failure shows the given text as a toast and leaves the views unchanged.
            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }
}
