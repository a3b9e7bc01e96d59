/*
 * A club row: an id, a display name, and a nickname whose first character, upper-cased, is the
 * index key.
 */
package com.rensaro.maiya.widget.clubselect;

/**
 * 会所：id、名称和名称的拼音（搜索用的昵称，首字母作索引）。
 */
public class ClubItem implements ClubItemInterface {

    private String code;
    private String fullName;
    private String nickName;

    public ClubItem(String code, String fullName, String nickName) {
        this.code = code;
        this.fullName = fullName;
        this.nickName = nickName;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDisplayInfo() {
        return fullName;
    }

    @Override
    public String getItemForIndex() {
        // A null or empty nickname puts the club under "#". Otherwise, for example, "wangjing"
        // gives "W".
        if (nickName == null || nickName.length() == 0) {
            return "#";
        }
        return nickName.substring(0, 1).toUpperCase();
    }

    public String getFullName() {
        return fullName;
    }

    public String getNickName() {
        return nickName;
    }
}
