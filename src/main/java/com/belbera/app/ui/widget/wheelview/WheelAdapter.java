/*
 * Supplies a wheel's item count, item text by index, maximum text length.
 */
package com.belbera.app.ui.widget.wheelview;

public interface WheelAdapter {

	int getItemsCount(); //获取选项的数目
	
	String getItem(int index); //根据索引得到选项的文本

	int getMaximumLength(); //返回所有文本显示中最长的文本的长度
}
