/*
 * Exposes the sign-in reply and its nested User through getters only. Neither class assigns a
 * field, so both are filled from outside; unset strings read as null and the int fields as 0.
 */
package com.rensaro.maiya.net.response;

/**
 * The sign-in reply: token, the user and the user's city (a JSON object, decoded as a map). A
 * WeChat sign-in also gives exsitflag (1 when the WeChat account is already bound), unionid,
 * nickname and headimgurl.
 */
public class LoginResponse {

    private String token;
    private User user;
    /**
     * city is typed Object, so callers must cast it before reading entries; a reply without a city
     * leaves it null.
     */
    private Object city;
    /**
     * exsitflag is an int, so a reply that omits it reads as 0, which is not the bound value 1.
     */
    private int exsitflag;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public Object getCity() {
        return city;
    }

    public int getExsitflag() {
        return exsitflag;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * User is a static nested class, so it holds no link to the enclosing reply and can be kept
     * after that reply is dropped.
     */
    public static class User {

        private String id;
        private String account;
        private String nickname;
        /**
         * rankTypeID and credit are ints, so a missing value cannot be told apart from 0.
         */
        private int rankTypeID;
        private String avatar;
        /**
         * likeNum and fansNum are strings, not numbers, so any arithmetic on them needs parsing
         * first and fails on non-numeric text.
         */
        private String likeNum;
        private String fansNum;
        private String clubID;
        private String clubCardNum;
        private int credit;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRankTypeID() {
            return rankTypeID;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public String getFansNum() {
            return fansNum;
        }

        public String getClubID() {
            return clubID;
        }

        public String getClubCardNum() {
            return clubCardNum;
        }

        public int getCredit() {
            return credit;
        }
    }
}
