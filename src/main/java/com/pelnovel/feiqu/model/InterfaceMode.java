/*
 * Builds and sends the app's server requests. Each public method fills a new HashMap of string
 * keys and values, turns it into one JSON string with GsonUtil.getJson, and posts that string to
 * the single endpoint Urls.baseApi through OkHttpUtils.postStringRequest, together with the
 * caller's Callback. The "type" entry tells the server which operation is meant, so methods differ
 * only in that value and in the other keys they add. Most methods add a "UserKey" read from
 * MMKUtils under MMKUtils.account at the moment of the call; UserLogin, UserData, mobileCode and
 * GetSearch do not read it. The only state held is the constructor's Context, which goes along
 * with every request except in GetBlind.
 */
package com.pelnovel.feiqu.model;

import android.content.Context;

import com.pelnovel.feiqu.okhttp.OkHttpUtils;
import com.pelnovel.feiqu.okhttp.callback.Callback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.CommonUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.MMKUtils;

import java.util.HashMap;

/**
 * No method reads anything left behind by an earlier call, so requests can be made in any order
 * and repeated. Any value one request needs from another reply, such as a PaymentID or one of the
 * *Odd identifiers, must be carried over by the caller. Every method returns void, so callers get
 * results only through the Callback they pass in.
 */
public class InterfaceMode {
    /**
     * Assigned only in the constructor and never changed afterwards. Every method except GetBlind
     * passes this Context to postStringRequest, so one instance ties all of its requests to the
     * same Context.
     */
    private Context mContext;

    /**
     * Stores the context exactly as given, with no null check. A null context would reach every
     * postStringRequest call that uses mContext.
     */
    public InterfaceMode(Context context) {
        mContext = context;
    }

    /**
     * Sends the login fields without any UserKey and never reads MMKUtils, so the body does not
     * depend on anything stored under MMKUtils.account. Parameter names and wire keys differ in
     * case: sms goes out as "SMS" and Phone as "Phone".
     */
    public void UserLogin(String sms, String Phone, String ChannelStat, Callback callback) {
        // A fresh map per call keeps each request's keys separate from every other request.
        // HashMap does not keep insertion order, so the order of the put calls here and in every
        // method below has no effect on the map's iteration order.
        HashMap<String, String> map = new HashMap<>();
        // The server routes on this value alone, because every method posts to the same
        // Urls.baseApi. A typo here would reach a different server operation, or none, without any
        // compile-time error.
        map.put("type", "UserLogin");
        map.put("Phone", Phone);
        map.put("SMS", sms);
        map.put("ChannelStat", ChannelStat);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取用户信息
     *
     * @param UserKey
     * @param callback
     */
    public void UserData(String UserKey, Callback callback) {
        // Unlike most methods, the UserKey here comes from the argument and not from MMKUtils.
        // This lets the caller query any key, whether or not it is the one currently stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "UserData");
        map.put("UserKey", UserKey);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 手机号获取验证码
     *
     * @param Phone
     * @param callback
     */
    public void mobileCode(String Phone, Callback callback) {
        // The type value is "GetSMS", not the method name. As with UserLogin, no UserKey is read
        // or sent, so it can run before anything is stored under MMKUtils.account.
        HashMap<String, String> map = new HashMap<>();
        map.put("Phone", Phone);
        map.put("type", "GetSMS");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }
    /**
     * 获取盲盒信息
     *
     * @param callback
     */
    public void GetBlind(Context context, Callback callback) {
        // Both the channel lookup and the request use the context argument instead of mContext. It
        // is the only method here that does not hand mContext to postStringRequest.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetBlind");
        // The channel string is looked up through AppUtils on every call rather than cached in a
        // field. Two calls with different contexts may therefore send different ChannelId values.
        map.put("ChannelId", AppUtils.getChannelStr(context));
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), context, callback);
    }
    /**
     * 查询盲盒商品内容
     *
     * @param id
     * @param level
     * @param callback
     */
    public void getBoxGoods(String id, String level, Callback callback) {
        // The id argument goes out under the key "SecondaryID". openBlind, openBlindTest,
        // CreatePayment, GetAvaiCoupons and SchoolGet use the same key.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetCommodity");
        map.put("SecondaryID", id);
        // The level is optional. When CommonUtils.isEmpty(level) is true, the "CommodityLeve" key
        // is left out entirely rather than sent blank, so the body has three keys instead of four.
        // The key is spelled exactly as written, and the server must match that spelling.
        if (!CommonUtils.isEmpty(level)) {
            map.put("CommodityLeve", level);
        }
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    //开启盲盒
    public void openBlind(String SecondaryID, String openedBoxOdd, String PaymentID, Callback callback) {
        // The type is "NewopenBlind", not "openBlind". It sends the same SecondaryID and
        // openedBoxOdd keys as the three-argument CreatePayment, plus a PaymentID that the caller
        // supplies.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "NewopenBlind");
        map.put("SecondaryID", SecondaryID);
        map.put("openedBoxOdd", openedBoxOdd);
        map.put("PaymentID", PaymentID);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 开盲盒测试
     *
     * @param SecondaryID
     * @param openedBoxOdd
     * @param callback
     */
    public void openBlindTest(String SecondaryID, String openedBoxOdd, Callback callback) {
        // Sends the same keys as openBlind except PaymentID, under type "TestUnboxing", so no
        // payment identifier is involved.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "TestUnboxing");
        map.put("SecondaryID", SecondaryID);
        map.put("openedBoxOdd", openedBoxOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 查询开红包
     *
     * @param LotteryOdd
     * @param callback
     */
    public void QueryLottery(String LotteryOdd, Callback callback) {
        // Only the LotteryOdd argument is added to the UserKey and type. A null argument is still
        // put into the map, because HashMap accepts null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "QueryLottery");
        map.put("LotteryOdd", LotteryOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 兑换红包
     *
     * @param CommodityText
     * @param CommodityBox
     * @param openedBoxOdd
     * @param callback
     */
    public void GetReplace(String CommodityText, String CommodityBox, String openedBoxOdd, Callback callback) {
        // Parameter order matches the key order: CommodityText, CommodityBox, then openedBoxOdd.
        // Each of the three is put unconditionally.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetReplace");
        map.put("CommodityText", CommodityText);
        map.put("CommodityBox", CommodityBox);
        map.put("openedBoxOdd", openedBoxOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    //回收箱子
    public void ReplaceLottery(String GoodsOdd, String CommodityText, Callback callback) {
        // The type is "NewReplaceLottery", not the method name. GoodsOdd is the same key that
        // SetPrize, SetGoodsPrice and GetGoodsUn(String) send.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "NewReplaceLottery");
        map.put("GoodsOdd", GoodsOdd);
        map.put("CommodityText", CommodityText);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取待发货商品
     *
     * @param callback
     */
    public void GetDaiGoods(Callback callback) {
        // This request carries only UserKey and type. GetFaGoods, GetShouGoods and GetCompleted
        // build the same two-key body and differ only in the type value.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetDaiGoods");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 设置收货商品
     *
     * @param NoteMessage
     * @param GoodsOdd
     * @param AddressOdd
     * @param callback
     */
    public void SetPrize(String NoteMessage, String GoodsOdd, String AddressOdd, Callback callback) {
        // Sends three caller values plus the stored UserKey. The AddressOdd key also appears in
        // ModifyAddress, DeleteAddress, AddressDefault, SetShopping, PurchaseItems and
        // GetTransport.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("NoteMessage", NoteMessage);
        map.put("type", "SetPrize");
        map.put("GoodsOdd", GoodsOdd);
        map.put("AddressOdd", AddressOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 查看商品折现金额
     *
     * @param GoodsOdd
     * @param callback
     */
    public void SetGoodsPrice(String GoodsOdd, Callback callback) {
        // Despite the Set prefix, this sends only a GoodsOdd beside UserKey and type. It writes no
        // other field.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetGoodsPrice");
        map.put("GoodsOdd", GoodsOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }


    /**
     * 获取已发货商品
     *
     * @param callback
     */
    public void GetFaGoods(Callback callback) {
        // A two-key body, UserKey and type "GetFaGoods", like GetDaiGoods.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetFaGoods");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取已收货商品
     *
     * @param callback
     */
    public void GetShouGoods(Callback callback) {
        // A two-key body, UserKey and type "GetShouGoods", like GetDaiGoods.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetShouGoods");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取待使用商品
     *
     * @param callback
     */
    public void GetGoodsUn(Callback callback) {
        // This overload takes no GoodsOdd and sends type "GetCoupons", not "GetGoodsUn". The
        // overload further down, with a GoodsOdd parameter, is the one that sends "GetGoodsUn", so
        // the argument count decides which operation runs.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetCoupons");
        // OnState is always the string "1" here. Callers cannot ask for another value through this
        // method.
        map.put("OnState", "1");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 添加地址
     *
     * @param Address
     * @param AddressName
     * @param AddressPhone
     * @param callback
     */
    public void SetAddress(String Address, String AddressName, String AddressPhone, Callback callback) {
        // Sends the same three address fields as ModifyAddress, but without an AddressOdd. That
        // missing key is the only difference between the two bodies apart from the type.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetAddress");
        map.put("Address", Address);
        map.put("AddressName", AddressName);
        map.put("AddressPhone", AddressPhone);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 修改地址
     *
     * @param AddressOdd
     * @param Address
     * @param AddressName
     * @param AddressPhone
     * @param callback
     */
    public void ModifyAddress(String AddressOdd, String Address, String AddressName, String AddressPhone, Callback callback) {
        // AddressOdd identifies which address the other three fields apply to. All four values are
        // put unconditionally, so the caller must supply each one.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "ModifyAddress");
        map.put("AddressOdd", AddressOdd);
        map.put("Address", Address);
        map.put("AddressName", AddressName);
        map.put("AddressPhone", AddressPhone);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 查询地址
     *
     * @param callback
     */
    public void GetAddress(Callback callback) {
        // A two-key body, UserKey and type "GetAddress".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetAddress");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 删除地址
     *
     * @param AddressOdd
     * @param callback
     */
    public void DeleteAddress(String AddressOdd, Callback callback) {
        // Sends only the AddressOdd to remove, plus UserKey and type.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "DeleteAddress");
        map.put("AddressOdd", AddressOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 设置默认地址
     *
     * @param AddressOdd
     * @param callback
     */
    public void AddressDefault(String AddressOdd, Callback callback) {
        // Sends only an AddressOdd, the same body shape as DeleteAddress with a different type
        // value.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "AddressDefault");
        map.put("AddressOdd", AddressOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 客服聊天内容
     *
     * @param ChatContent
     * @param callback
     */
    public void SetMessage(String ChatContent, Callback callback) {
        // Sends the chat text under "ChatContent". GetMessages reads the chat list with a two-key
        // body.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetMessage");
        map.put("ChatContent", ChatContent);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 客服聊天内容查询
     *
     * @param callback
     */
    public void GetMessages(Callback callback) {
        // Not the same request as GetMessage, which sends type "NewGetMessage". This one sends
        // "GetMessages".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetMessages");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 盲盒中奖记录
     *
     * @param callback
     */
    public void GetLucky(Callback callback) {
        // Type "GetLucky". GetUserLucky further down sends "GetUserLucky" with the same two-key
        // body.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetLucky");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 设置用户名称
     *
     * @param userName
     * @param userSex
     * @param userPicture
     * @param callback
     */
    public void SetUserData(String userName, String userSex, String userPicture, Callback callback) {
        // Only UserKey and type are always present. Each profile field is added only when it is
        // not reported empty by CommonUtils.isEmpty.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetUserData");
        // A field judged empty is left out entirely, not cleared. For example, a call with only
        // userName set sends three keys: UserKey, type and userName.
        if (!CommonUtils.isEmpty(userName)) {
            map.put("userName", userName);
        }
        if (!CommonUtils.isEmpty(userSex)) {
            map.put("userSex", userSex);
        }
        if (!CommonUtils.isEmpty(userPicture)) {
            map.put("userPicture", userPicture);
        }
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取商品列表
     *
     * @param Category
     * @param CategoryID
     * @param callback
     */
    public void GetShopping(Context context, String Category, String CategoryID, Callback callback) {
        // The channel is read from the context argument, but the request is posted with mContext,
        // unlike GetBlind, which uses the argument for both.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetShopping");
        // The Category argument does not touch the "type" routing key, which stays "GetShopping".
        map.put("Category", Category);
        // ChannelId comes from AppUtils on each call, as in GetBlind and shoppingCategory.
        map.put("ChannelId", AppUtils.getChannelStr(context));
        map.put("CategoryID", CategoryID);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取商品分类
     *
     * @param context
     * @param callback
     */
    public void shoppingCategory(Context context, Callback callback) {
        // Like GetShopping, it reads the channel from the context argument and posts with
        // mContext.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "shoppingCategory");
        map.put("ChannelId", AppUtils.getChannelStr(context));
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 购买商品
     *
     * @param NoteMessage
     * @param shoppingOdd
     * @param AddressOdd
     * @param callback
     */
    public void SetShopping(String NoteMessage, String shoppingOdd, String AddressOdd, Callback callback) {
        // Sends the same NoteMessage, shoppingOdd and AddressOdd as PurchaseItems, but without a
        // PaymentID and under type "SetShopping".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetShopping");
        map.put("NoteMessage", NoteMessage);
        map.put("shoppingOdd", shoppingOdd);
        map.put("AddressOdd", AddressOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取已完成商品
     *
     * @param callback
     */

    public void GetCompleted(Callback callback) {
        // A two-key body, UserKey and type "GetCompleted", like GetDaiGoods.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetCompleted");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 使用邀请码
     *
     * @param UserCode
     * @param callback
     */
    public void SetInviteData(String UserCode, Callback callback) {
        // Sends the code under "UserCode". GetInviteData takes no code and sends only UserKey and
        // type.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetInviteData");
        map.put("UserCode", UserCode);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 实时获取队列
     *
     * @param callback
     */
    public void GetExercise(Callback callback) {
        // A two-key body, UserKey and type "GetExercise". Each call is a single request; this
        // class does not repeat it on a schedule.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetExercise");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 用户未读
     *
     * @param callback
     */
    public void GetMessage(Callback callback) {
        // The type is "NewGetMessage", not the method name, and differs from GetMessages and
        // GetUnreadMessages.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "NewGetMessage");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取是否有最新安装包
     *
     * @param callback
     */
    public void GetVersion(Callback callback) {
        // A two-key body. Nothing about the installed app is sent, only UserKey and type.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetVersion");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取首页轮播图片
     *
     * @param callback
     */
    public void GetRecommend(Callback callback) {
        // A two-key body, UserKey and type "GetRecommend".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetRecommend");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取通知滚动
     *
     * @param callback
     */
    public void SystemMessages(Callback callback) {
        // A two-key body, UserKey and type "SystemMessages".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SystemMessages");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 邀请码查询
     *
     * @param callback
     */
    public void GetInviteData(Callback callback) {
        // A two-key body, the read side of SetInviteData.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetInviteData");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 查询福利
     *
     * @param callback
     */
    public void GetWelfare(Callback callback) {
        // A two-key body. QueryWelfare below differs only in the type value.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetWelfare");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 福利活动次数查询
     *
     * @param callback
     */
    public void QueryWelfare(Callback callback) {
        // A two-key body, UserKey and type "QueryWelfare".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "QueryWelfare");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 转盘次数查询
     *
     * @param callback
     */
    public void LuckyQuery(Callback callback) {
        // A two-key body, UserKey and type "LuckyQuery".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "LuckyQuery");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 活跃度查询
     *
     * @param SecondID
     * @param callback
     */
    public void GetOpensBox(String SecondID, Callback callback) {
        // The key is "SecondID", not the "SecondaryID" that getBoxGoods, openBlind and the others
        // use. Passing the same value here relies on this different spelling.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetOpensBox");
        map.put("SecondID", SecondID);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 查询优惠券
     *
     * @param callback
     */
    public void GetLuckyCoin(Callback callback) {
        // A two-key body, UserKey and type "GetLuckyCoin".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetLuckyCoin");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 查询余额
     *
     * @param callback
     */
    public void GetConsumption(Callback callback) {
        // A two-key body. DailyConsumption below sends the same shape with type
        // "DailyConsumption".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetConsumption");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    //签到
    public void DailyConsumption(Callback callback) {
        // A two-key body, with no date or other field added by the client.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "DailyConsumption");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }


    /**
     * This overload sends type "GetGoodsUn" with a GoodsOdd. The no-argument GetGoodsUn sends type
     * "GetCoupons" instead.
     */
    public void GetGoodsUn(String GoodsOdd, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetGoodsUn");
        map.put("GoodsOdd", GoodsOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 生成订单
     *
     * @param openedBoxOdd
     * @param SecondaryID
     * @param couponText
     * @param callback
     */
    public void CreatePayment(String openedBoxOdd, String SecondaryID, String couponText, Callback callback) {
        // The first of three requests that all send type "CreatePayment"; this one is told apart
        // by openedBoxOdd, SecondaryID and couponText. GetAvaiCoupons takes the same three values
        // in a different parameter order, so arguments must not be copied across positionally.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "CreatePayment");
        map.put("openedBoxOdd", openedBoxOdd);
        map.put("SecondaryID", SecondaryID);
        map.put("couponText", couponText);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    //获取可用优惠券
    public void GetAvaiCoupons(String couponText, String openedBoxOdd, String SecondaryID, Callback callback) {
        // Parameter order is couponText, openedBoxOdd, SecondaryID. This differs from
        // CreatePayment's openedBoxOdd, SecondaryID, couponText, though both fill the same three
        // keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetAvaiCoupons");
        map.put("couponText", couponText);
        map.put("openedBoxOdd", openedBoxOdd);
        map.put("SecondaryID", SecondaryID);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * Sends the single value under "ShGoodsOdd", a key used by no other method here.
     */
    public void SetAddrs(String ShGoodsOdd, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetAddrs");
        map.put("ShGoodsOdd", ShGoodsOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 个人转盘中盲盒记录
     *
     * @param callback
     */
    public void GetUserLucky(Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetUserLucky");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取统计表
     *
     * @param ChannelId
     * @param ModelData
     * @param callback
     */
    public void statisticalTable(String ChannelId, String ModelData, Callback callback) {
        // The type value is lowercase "statisticaltable", unlike the method name. ChannelId comes
        // from the caller rather than from AppUtils as in GetBlind.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "statisticaltable");
        map.put("ChannelId", ChannelId);
        map.put("ModelData", ModelData);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 通知未读消息
     *
     * @param callback
     */
    public void GetUnreadMessages(Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetUnreadMessages");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 查询物流
     *
     * @param DaiGoodsText
     * @param AddressOdd
     * @param callback
     */
    public void GetTransport(String DaiGoodsText, String AddressOdd, Callback callback) {
        // Both values are put unconditionally. DaiGoodsText goes under the key of the same name,
        // and AddressOdd under "AddressOdd".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetTransport");
        map.put("AddressOdd", AddressOdd);
        map.put("DaiGoodsText", DaiGoodsText);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 搜索二级分类
     *
     * @param SearchContent
     * @param callback
     */
    public void GetSearch(String SearchContent, Callback callback) {
        // Sends no UserKey and never reads MMKUtils, so the search body depends only on
        // SearchContent.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "GetSearch");
        map.put("SearchContent", SearchContent);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * The openid argument goes out under the key "WeChatAuthentication", not "openid".
     */
    public void WeChatAuthen(String openid, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "WeChatAuthen");
        map.put("WeChatAuthentication", openid);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取微信公众号
     *
     * @param callback
     */
    public void UpSettings(Callback callback) {
        // A two-key body, UserKey and type "UpSettings".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "UpSettings");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }


    /**
     * Sends the goodsid under lowercase "goodsid", the same key as FriendAssistance.
     */
    public void InviteFriends(String goodsid, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "InviteFriends");
        map.put("goodsid", goodsid);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * Adds the invitation value and goodsid to the stored UserKey. Both are put unconditionally.
     */
    public void FriendAssistance(String userInvitation, String goodsid, Callback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "FriendAssistance");
        map.put("userInvitation", userInvitation);
        map.put("goodsid", goodsid);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 生成订单
     *
     * @param goodsid
     * @param callback
     */
    public void CreatePayment(String goodsid, Callback callback) {
        // The second "CreatePayment" request. Freight is always the string "true", and goodsid is
        // sent under "GoodsOdd", not "goodsid".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "CreatePayment");
        // Fixed here, whereas GoodsCreatePayment takes Freight from its caller.
        map.put("Freight", "true");
        map.put("GoodsOdd", goodsid);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 生成订单
     *
     * @param Freight
     * @param shoppingOdd
     * @param callback
     */
    public void GoodsCreatePayment(String Freight, String shoppingOdd, Callback callback) {
        // The third "CreatePayment" request, told apart by shoppingOdd and a caller-chosen Freight
        // string. Neither value is checked before sending.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "CreatePayment");
        map.put("Freight", Freight);
        map.put("shoppingOdd", shoppingOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 购买商品
     *
     * @param shoppingOdd
     * @param AddressOdd
     * @param NoteMessage
     * @param PaymentID
     * @param callback
     */
    public void PurchaseItems(String shoppingOdd, String AddressOdd, String NoteMessage, String PaymentID, Callback callback) {
        // Matches SetShopping's fields plus PaymentID, under type "PurchaseItems". The PaymentID
        // must come from the caller.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "PurchaseItems");
        map.put("shoppingOdd", shoppingOdd);
        map.put("AddressOdd", AddressOdd);
        map.put("NoteMessage", NoteMessage);
        map.put("PaymentID", PaymentID);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取奇妙石
     *
     * @param SecondaryID
     * @param openedBoxOdd
     * @param callback
     */
    public void SchoolGet(String SecondaryID, String openedBoxOdd, Callback callback) {
        // Sends the same SecondaryID and openedBoxOdd pair as openBlindTest, under type
        // "SchoolGet".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SchoolGet");
        map.put("SecondaryID", SecondaryID);
        map.put("openedBoxOdd", openedBoxOdd);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取奇妙石数量
     *
     * @param callback
     */
    public void SchoolQuery(Callback callback) {
        // A two-key body, UserKey and type "SchoolQuery".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SchoolQuery");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取宝石
     *
     * @param callback
     */
    public void SchoolGoods(Callback callback) {
        // A two-key body, UserKey and type "SchoolGoods".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SchoolGoods");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 兑换宝石
     *
     * @param huodongColer
     * @param callback
     */
    public void SchoolExchange(String huodongColer, Callback callback) {
        // Sends the huodongColer argument under a key of the same spelling. No other field is
        // added.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SchoolExchange");
        map.put("huodongColer", huodongColer);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 奇妙石活动
     *
     * @param callback
     */
    public void JiZiActivity(Callback callback) {
        // A two-key body, UserKey and type "JiZiActivity".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "JiZiActivity");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 商务合作申请
     *
     * @param Name
     * @param userPhone
     * @param userWx
     * @param CooperationType
     * @param CooperationMessage
     * @param callback
     */
    public void SetBusiness(String Name, String userPhone, String userWx, String CooperationType, String CooperationMessage, Callback callback) {
        // All five form values are put unconditionally, unlike the emptiness checks in
        // SetUserData, so blank fields are still sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetBusiness");
        map.put("Name", Name);
        map.put("userPhone", userPhone);
        map.put("userWx", userWx);
        map.put("CooperationType", CooperationType);
        map.put("CooperationMessage", CooperationMessage);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 售后须知
     *
     * @param callback
     */
    public void GetAfterSales(Callback callback) {
        // A two-key body. SetAfterSales below is the write side and adds two fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetAfterSales");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 售后申请
     *
     * @param AfterSalesType
     * @param AfterSalesInstructions
     * @param callback
     */
    public void SetAfterSales(String AfterSalesType, String AfterSalesInstructions, Callback callback) {
        // Adds the type and instruction text as given, with no emptiness check.
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "SetAfterSales");
        map.put("AfterSalesType", AfterSalesType);
        map.put("AfterSalesInstructions", AfterSalesInstructions);
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }

    /**
     * 获取奇妙石过期时间
     *
     * @param callback
     */
    public void GetTimeoutExchange(Callback callback) {
        // A two-key body, UserKey and type "GetTimeoutExchange".
        HashMap<String, String> map = new HashMap<>();
        map.put("UserKey", MMKUtils.getString(MMKUtils.account));
        map.put("type", "GetTimeoutExchange");
        OkHttpUtils.postStringRequest(Urls.baseApi, GsonUtil.getJson(map), mContext, callback);
    }
}
