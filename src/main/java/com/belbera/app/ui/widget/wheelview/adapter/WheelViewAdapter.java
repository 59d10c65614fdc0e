package com.belbera.app.ui.widget.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 *         时间选择适配器的业务接口
 */
public interface WheelViewAdapter {

	/**
	 * 获取项目数
	 * 
	 * @return
	 */
	int getItemsCount();

	/**
	 * 获取项目
	 * 
	 * @param index
	 *            项目的位置
	 * @param reuseableView
	 *            可重复使用的视图
	 * @param root
	 *            视图
	 * @return 指定位置的项目视图
	 */
	View getItem(int index, View reuseableView, ViewGroup root);

	/**
	 * 获取空项目
	 * 
	 * @param reuseableView
	 * @param root
	 * @return
	 */
	View getEmptyItem(View reuseableView, ViewGroup root);

	/**
	 * 注册观察对象
	 * 
	 * @param observer
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 注销观察对象
	 * 
	 * @param observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

}
