/*
 * One row of a city list: code, shown name and index key.
 */
package com.rensaro.maiya.widget.cityselect;

/**
 * 城市列表的一行：编码、显示名、索引字母。
 */
public interface CityItemInterface {

    String getCode();

    String getDisplayInfo();

    String getItemForIndex();
}
