/*
 * Tests of the SQLite DAOs on the Robolectric application context. Each DAO keeps a single current
 * row: saving again replaces it, reading returns the last save, and deleting makes the getters
 * return null. ClubDao saves a whole list of clubs, and a later save replaces the earlier list for
 * the city.
 */
package com.rensaro.maiya.dbhelp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.rensaro.maiya.MaiyaTestRunner;
import com.rensaro.maiya.dbhelp.dao.ClubDao;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserCityDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.net.response.model.ClubBean;
import com.rensaro.maiya.net.response.model.LoginUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(MaiyaTestRunner.class)
public class DaoTest {

    /**
     * The Robolectric application, whose databases are fresh in each test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signInStateIsKeptAndTheLastSaveWins() {
        LoginUserDao loginDao = new LoginUserDao(context);
        UserClubDao clubDao = new UserClubDao(context);
        UserCityDao cityDao = new UserCityDao(context);

        // Both DAOs save user 1 and then user 2. The size check below shows the second save
        // replaced the first row instead of adding one.
        loginDao.saveLoginUser(user("1", "甲", "c1", 5));
        clubDao.saveLoginUser(user("1", "甲", "c1", 5));
        LoginUserBean second = user("2", "乙", "c2", 30);
        loginDao.saveLoginUser(second);
        clubDao.saveLoginUser(second);
        // The city is saved twice, and getUserCity later returns only the second city.
        cityDao.saveUserCity("0571", "杭州");
        cityDao.saveUserCity("010", "北京");

        LoginUserBean back = loginDao.getLoginUser();
        assertEquals(1, loginDao.listLoginUser().size());
        assertEquals("2", back.getId());
        assertEquals("tok2", back.getToken());
        assertEquals("乙", back.getNickname());
        assertEquals("010", back.getCityCode());
        assertEquals("北京", back.getCityName());
        // The signature was never set, and the saved user comes back with "" for it rather than
        // null.
        assertEquals("", back.getSignature());

        // ClubDao keeps the club fields of the last save: c2, card-c2 and credit 30.
        LoginUserBean club = clubDao.getLoginUser();
        assertEquals("2", club.getId());
        assertEquals("c2", club.getClubID());
        assertEquals("card-c2", club.getClubCardNum());
        assertEquals(30, club.getCredit());

        // getUserCity returns {code, name}.
        assertArrayEquals(new String[]{"010", "北京"}, cityDao.getUserCity());

        loginDao.deleteLoginUser();
        clubDao.deleteLoginUser();
        cityDao.deleteUserCity();
        // After the deletes, each getter returns null because no row is left.
        assertEquals(null, loginDao.getLoginUser());
        assertEquals(null, clubDao.getLoginUser());
        assertEquals(null, cityDao.getUserCity());
    }

    @Test
    public void savingClubsReplacesTheCachedList() {
        ClubDao dao = new ClubDao(context);
        dao.saveClubs(Arrays.asList(club("a", "A馆", "0571"), club("b", "B馆", "0571")));
        // Saving one club after two leaves only that one: the list for "0571" has size 1 and holds
        // "c".
        dao.saveClubs(Collections.singletonList(club("c", "C馆", "0571")));

        List<ClubBean> clubs = dao.getListClub("0571");
        assertEquals(1, clubs.size());
        assertEquals("c", clubs.get(0).getId());
        assertEquals("C馆", clubs.get(0).getClubName());
    }

    /**
     * Token and card number are made from the id and club id. For example, user("2", "乙", "c2",
     * 30) gives "tok2" and "card-c2". Every user gets city 010/北京.
     */
    private static LoginUserBean user(String id, String nickname, String clubId, int credit) {
        LoginUserBean bean = new LoginUserBean();
        bean.setId(id);
        bean.setToken("tok" + id);
        bean.setNickname(nickname);
        bean.setCityCode("010");
        bean.setCityName("北京");
        bean.setClubID(clubId);
        bean.setClubCardNum("card-" + clubId);
        bean.setCredit(credit);
        return bean;
    }

    private static ClubBean club(String id, String name, String city) {
        ClubBean bean = new ClubBean();
        bean.setId(id);
        bean.setClubName(name);
        bean.setCity(city);
        return bean;
    }
}
