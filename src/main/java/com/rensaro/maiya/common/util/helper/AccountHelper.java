/*
 * Keeps the signed-in user as a process-wide singleton, held in memory and mirrored to storage
 * through SharedPreferencesHelper. init must run before login, logout or updateUserCache, because
 * those methods use the singleton directly; only getUser copes with it being absent. Login status
 * comes from whether the cached user has a non-empty id. login sends a broadcast and then saves
 * the user, while logout clears the user and runs its callback once storage shows no user id.
 */
package com.rensaro.maiya.common.util.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.utils.StringUtils;

public final class AccountHelper {

	private static final String TAG = AccountHelper.class.getSimpleName();

	@SuppressLint("StaticFieldLeak")
	private static AccountHelper instances;

	private Application application;
	private LoginUserBean user;

	private AccountHelper(final Application application) {
		this.application = application;
	}

	/**
	 * A repeated call keeps the Application from the first call and only reloads the user from
	 * storage.
	 */
	public static void init(final Application application) {
		if (instances == null) {
			instances = new AccountHelper(application);
		} else {
			instances.user = SharedPreferencesHelper.loadFormSource(instances.application, LoginUserBean.class);
		}
	}

	public static boolean isLogin() {
		return !StringUtils.isEmpty(getUserId());
	}

	public static String getCookie() {
		String cookie = "";
		if (cookie == null) {
			cookie = "";
		}
		return cookie;
	}

	public static String getUserId() {
		return getUser().getId();
	}

	/**
	 * Loads the user from storage on first access and falls back to an empty LoginUserBean, so
	 * getUserId and isLogin never see null; before init a new empty bean is returned on each call
	 * and nothing is cached.
	 */
	public static synchronized LoginUserBean getUser() {
		LoginUserBean table;
		if (instances != null) {
			if (instances.user == null) {
				instances.user = SharedPreferencesHelper.loadFormSource(instances.application, LoginUserBean.class);
			}

			if (instances.user != null) {
			}
			if (instances.user == null) {
				instances.user = new LoginUserBean();
			}
			table = instances.user;
		} else {
			table = new LoginUserBean();
		}
		return table;
	}

	/**
	 * The in-memory user is replaced before the save, so it stays cached for this process even
	 * when the save returns false.
	 */
	public static boolean updateUserCache(LoginUserBean model) {
		boolean rtn = false;
		if (model != null) {
			instances.user = model;
			return SharedPreferencesHelper.save(instances.application, model);
		}
		return rtn;
	}

	private static void clearUserCache() {
		instances.user = null;
		SharedPreferencesHelper.remove(instances.application, LoginUserBean.class);
	}

	/**
	 * The broadcast goes out before the save is tried. Trace with timeout 10: a failing attempt k
	 * checks the value 11-k, so the loop stops after the 11th failure, giving 11 attempts and 10
	 * sleeps of 100 ms, which blocks the calling thread for about one second.
	 */
	public static boolean login(LoginUserBean model) {
		int timeout = 10;
		loginPostBroadcast(instances.application);
		boolean isSuccess = false;
		// retry saving until it succeeds or the retries run out
		do {
			isSuccess = AccountHelper.updateUserCache(model);
			if (isSuccess || timeout-- <= 0) {
				break;
			}
			SystemClock.sleep(100);
		} while (true);

		return isSuccess;
	}

	/**
	 * Clears the cache, then checks storage every 200 ms on the view's thread; the callback runs
	 * only once the stored user is gone or has an empty id, and until then the runnable keeps
	 * reposting itself.
	 */
	public static void logout(final View view, final Runnable callback) {
		clearUserCache();

		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Drops any other pending post of this same runnable before deciding whether to
				// post it again.
				view.removeCallbacks(this);
				final LoginUserBean user = SharedPreferencesHelper.load(instances.application, LoginUserBean.class);
				if (user == null || StringUtils.isEmpty(user.getId())) {
					clearAndPostBroadcast(instances.application);
					callback.run();
				} else {
					view.postDelayed(this, 200);
				}
			}
		}, 200);
	}

	private static void clearAndPostBroadcast(Application application) {

	}

	public static void login() {
		loginPostBroadcast(instances.application);
	}

	private static void loginPostBroadcast(Application application) {
		Intent intent = new Intent();
		intent.setAction("com.rensaro.com.LOGIN");
		application.sendBroadcast(intent);
	}

}
