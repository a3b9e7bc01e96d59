/*
 * Contract for screens that build their views, then load their data.
 */
package com.tallalix.zxing.activity;

public interface BaseViewInterface {

	/**初始化view*/
	void initView();

	/**初始化数据*/
	void initData();

}
