/*
 * One row of a club list: id, shown name and index key.
 */
package com.rensaro.maiya.widget.clubselect;

/**
 * 会所列表的一行：id、显示名、索引字母。
 */
public interface ClubItemInterface {

    String getCode();

    String getDisplayInfo();

    String getItemForIndex();
}
