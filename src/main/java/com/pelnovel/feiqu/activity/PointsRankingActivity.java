/*
 * Shows a lucky-coin leaderboard. Users' points are fetched with GetLuckyCoin and sorted from
 * highest to lowest. The top three go into fixed header slots and the rest into a list whose rows
 * are numbered from 4. mData both receives the sorted result and backs the adapter, so removing
 * the leaders shifts the remaining entries to the front before the list is refreshed.
 */
package com.pelnovel.feiqu.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.bean.PointsBean;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.ImgLoad;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointsRankingActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView name1Txt,name2Txt,name3Txt;
    private ImageView img1,img2,img3;
    private List<PointsBean> mData = new ArrayList<>(); //item显示的数据
    private MyQuickAdapter myQuickAdapter ;


    @Override
    public int getContentView() {
        return R.layout.activity_bangdan;
    }

    @Override
    protected void initView() {
        setTitleStr("幸运币榜单");
        name1Txt=findViewById(R.id.name1Txt);
        name2Txt=findViewById(R.id.name2Txt);
        name3Txt=findViewById(R.id.name3Txt);
        img1=findViewById(R.id.img1);
        img2=findViewById(R.id.img2);
        img3=findViewById(R.id.img3);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        myQuickAdapter = new MyQuickAdapter(R.layout.item_bangdan,mData);
        // Set up before any data arrives, so the adapter shows its empty view while mData is
        // empty.
        AppUtils.setEmptyView(myQuickAdapter,mContext);
        recyclerView.setAdapter(myQuickAdapter);

    }


    @Override
    protected void initData() {
        getAllData();
    }

    private void getAllData() {
        getData();
    }

    private void getData(){
        new InterfaceMode(null).GetLuckyCoin(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    // The reply is a JSON object keyed by strings, and only its values are used as
                    // the ranking entries.
                    Map<String, PointsBean> hashMap = GsonUtil.getModel(data, new TypeToken<HashMap<String,PointsBean>>(){}.getType());//获取到map类型的数据
                    List<PointsBean> myList = new ArrayList<>(hashMap.values());//直接将map中的values存入list中
                    //转换成list便于排序
                    Collections.reverse(myList);
                    mData.clear();

                    Collections.sort(myList, new Comparator<PointsBean>() {
                        @Override
                        public int compare(PointsBean o1, PointsBean o2) {
                            // Points arrive as strings and are parsed as floats; a value that is
                            // not a number makes parseFloat throw a NumberFormatException.
                            Float points1 = Float.parseFloat(o1.getUserPoints());
                            Float points2 = Float.parseFloat(o2.getUserPoints());
                            // Comparing o2 against o1 sorts from highest to lowest, so points 30,
                            // 50 and 10 become 50, 30, 10.
                            return   points2.compareTo(points1);
                        }
                    });

                    mData.addAll(myList);
                    // Each block takes the current head for its slot, then removes it. With fewer
                    // than three users, the later slots keep their previous content.
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(),img1);
                        name1Txt.setText(mData.get(0).getUserName()+"\n"+mData.get(0).getUserPoints()+"幸运币");
                        mData.remove(0);
                    }
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(),img2);
                        name2Txt.setText(mData.get(0).getUserName()+"\n"+mData.get(0).getUserPoints()+"幸运币");
                        mData.remove(0);
                    }
                    if (mData.size() > 0) {
                        ImgLoad.LoadImgCirclePic(mData.get(0).getUserPicture(),img3);
                        name3Txt.setText(mData.get(0).getUserName()+"\n"+mData.get(0).getUserPoints()+"幸运币");
                        mData.remove(0);
                    }

                    // Called after the removals, so the list shows only the fourth-placed user
                    // onward.
                    myQuickAdapter.notifyDataSetChanged();

                }else{
                    ToastUtils.s(msg);
                }
            }
            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });
    }


    public class MyQuickAdapter extends BaseQuickAdapter<PointsBean, BaseViewHolder> {
        public MyQuickAdapter(int resId, List<PointsBean> dataS) {
            super(resId, dataS);
        }
        @Override
        protected void convert(@NonNull BaseViewHolder helper, PointsBean data) {
            ImageView imgView=helper.getView(R.id.img);
            TextView timeTxt=helper.getView(R.id.timeTxt);
            TextView titleTxt=helper.getView(R.id.titleTxt);
            TextView positionTxt=helper.getView(R.id.positionTxt);
            // Rows start after the three header slots. The ints are added before the string is
            // appended, so index 0 shows "4" and index 1 shows "5".
            positionTxt.setText(getItemPosition(data)+4+"");
            timeTxt.setText("幸运币："+data.getUserPoints());
            titleTxt.setText("用户："+data.getUserName());
            ImgLoad.LoadImgCirclePic(data.getUserPicture(),imgView);
        }
    }

}
