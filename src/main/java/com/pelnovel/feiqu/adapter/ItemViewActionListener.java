/*
 * Callbacks for tap and long press, given position and item.
 */
package com.pelnovel.feiqu.adapter;

/**
 * 用于列表个体操作回调的接口
 *
 */
public interface ItemViewActionListener {

    void onItemClick(int position, Object o);

    void onItemLongClick(int position, Object o);
}
