/*
 * init must run first, since initlogininfo uses the stored application context for every DAO, the
 * cache, push and account call. initlogininfo copies a login response into a LoginUserBean and
 * writes that bean to three database tables and the object cache. It then pushes the bean's id,
 * token, city and club values into DataTransfer, registers the push alias and tags, and finally
 * calls AccountHelper.login. Storing the application context rather than the given one keeps an
 * Activity out of the static field.
 */
package com.rensaro.maiya.utils;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.common.util.helper.AccountHelper;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserCityDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.LoginResponse;
import com.rensaro.maiya.net.response.model.LoginUserBean;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录信息：把服务器返回的登录结果记成当前登录用户（数据库、缓存、DataTransfer、推送标签、账号配置），
 * 和账号密码登录成功时做的一样。用于微信等第三方登录。
 */
public class LoginHelper {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 保存登录结果，使其成为当前登录用户
     */
    @SuppressWarnings("unchecked")
    public static void initlogininfo(LoginResponse loginnRes) {
        LoginResponse.User user = loginnRes.getUser();
        LoginUserBean lgb = new LoginUserBean();
        lgb.setId(user.getId());
        lgb.setToken(loginnRes.getToken());
        lgb.setAccount(user.getAccount());
        lgb.setNickname(user.getNickname());
        // Appending "" turns the rank type value into its string form.
        lgb.setRankTypeID(user.getRankTypeID() + "");
        lgb.setUserTypeID(user.getRankTypeID() + "");
        lgb.setAvatar(user.getAvatar());
        lgb.setLikeNum(user.getLikeNum());
        lgb.setFansNum(user.getFansNum());
        lgb.setClubID(user.getClubID());
        lgb.setClubCardNum(user.getClubCardNum());
        lgb.setCredit(user.getCredit());
        // Unchecked cast: the city payload is taken as a string-keyed map and read for its code
        // and city entries; a null city skips both setters.
        LinkedTreeMap<String, String> city = (LinkedTreeMap<String, String>) loginnRes.getCity();
        if (city != null) {
            lgb.setCityCode(city.get("code"));
            lgb.setCityName(city.get("city"));
        }
        new LoginUserDao(mContext).saveLoginUser(lgb);
        new UserClubDao(mContext).saveLoginUser(lgb);
        // Runs even when no city came back, passing whatever the bean then holds.
        new UserCityDao(mContext).saveUserCity(lgb.getCityCode(), lgb.getCityName());
        CacheManager.saveObject(mContext, lgb, CacheName.LOGINUSER.value());
        DataTransfer.setUserId(lgb.getId());
        DataTransfer.setCityCode(lgb.getCityCode());
        DataTransfer.setToken(lgb.getToken());
        DataTransfer.setCityName(lgb.getCityName());
        DataTransfer.setClubID(lgb.getClubID());
        DataTransfer.setClubCardNum(lgb.getClubCardNum());
        Set<String> tags = new HashSet<String>();
        // Only a non-blank city name and code become tags, so the tag set may be empty; the alias
        // is the user id.
        if (!StringUtils.isEmpty(lgb.getCityName())) {
            tags.add(lgb.getCityName());
        }
        if (!StringUtils.isEmpty(lgb.getCityCode())) {
            tags.add(lgb.getCityCode());
        }
        JPushInterface.setAliasAndTags(mContext, lgb.getId(), tags);
        AccountHelper.login(lgb);
    }
}
