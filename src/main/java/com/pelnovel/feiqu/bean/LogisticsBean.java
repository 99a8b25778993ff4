package com.pelnovel.feiqu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tracking of one shipment (GetGoodsUn with a GoodsOdd): number, status and trace rows, newest
 * first.
 */
public class LogisticsBean implements Serializable {
    private String mailNo;              //快递单号
    private String logisticsStatusDesc; //快递状态
    // Empty, not null, when a reply has no rows: LogisticsActivity adds it to its list unchecked.
    private List<FullTraceDetailBean> fullTraceDetail = new ArrayList<>();

    public String getMailNo() {
        return mailNo;
    }

    public String getLogisticsStatusDesc() {
        return logisticsStatusDesc;
    }

    public List<FullTraceDetailBean> getFullTraceDetail() {
        return fullTraceDetail;
    }

    public static class FullTraceDetailBean implements Serializable {
        private String time;
        private String desc;

        public String getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }
    }
}
