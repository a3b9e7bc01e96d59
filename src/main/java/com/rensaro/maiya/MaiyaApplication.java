/*
 * Sets up the app process as soon as it starts. It configures the image loader first, then starts
 * the map, push, account, login, upload and crash-report services, and copies saved session state
 * from local storage into the static DataTransfer holder. That state is the chosen city, the
 * logged-in user, the device UUID, club membership and the app version name. The city is loaded
 * before the user so that the push tags can be built from the DataTransfer city fields. The
 * instance also keeps three views that other code can reach through the application, and a static
 * upload manager created during startup.
 */
package com.rensaro.maiya;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.rensaro.maiya.cache.CacheManager;
import com.rensaro.maiya.common.enumeration.CacheName;
import com.rensaro.maiya.common.util.helper.AccountHelper;
import com.rensaro.maiya.dbhelp.dao.LoginUserDao;
import com.rensaro.maiya.dbhelp.dao.UserCityDao;
import com.rensaro.maiya.dbhelp.dao.UserClubDao;
import com.rensaro.maiya.dbhelp.dao.UuidDao;
import com.rensaro.maiya.net.DataTransfer;
import com.rensaro.maiya.net.response.model.LoginUserBean;
import com.rensaro.maiya.net.response.model.UuidBean;
import com.rensaro.maiya.utils.LoginHelper;
import com.rensaro.maiya.utils.UIHelper;
import com.rensaro.maiya.view.HuisuoView;
import com.rensaro.maiya.view.MyInfoView;
import com.rensaro.maiya.view.QuanziView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiniu.android.storage.UploadManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class MaiyaApplication extends AppContext {


    /**
     * Stays null until its setter runs, so callers of the getter must expect null.
     */
    private HuisuoView huisuoView;   //会所的view

    private MyInfoView myinfoView;  //我的的view

    private QuanziView quanziView;//圈子的view

    public HuisuoView getHuisuoView() {
        return huisuoView;
    }

    public void setHuisuoView(HuisuoView huisuoView) {
        this.huisuoView = huisuoView;
    }

    public MyInfoView getMyinfoView() {
        return myinfoView;
    }

    public void setMyinfoView(MyInfoView myinfoView) {
        this.myinfoView = myinfoView;
    }

    public QuanziView getQuanziView() {
        return quanziView;
    }

    public void setQuanziView(QuanziView quanziView) {
        this.quanziView = quanziView;
    }

    @Override
    public void onCreate() {
        // The base class runs its own setup before the image loader and services below are
        // started.
        super.onCreate();
        initImageLoader(this);
        init();
    }

    private void init() {

        // 百度定位地图sdk，在调用定位 获取LocationClient对象前调用
        SDKInitializer.initialize(this);

        // 程序启动时，设置是否开启 Log日志(调试用，正式时候需要删除)
        JPushInterface.setDebugMode(true);
        // 初始化极光推送
        JPushInterface.init(this);

        //读取账号相关配置
        AccountHelper.init(this);
        LoginHelper.init(this);
        // 初始化七牛上传
        uploadManager = new UploadManager();
        // 本地数据库数据初始化
        if (loginDao == null)
            loginDao = new LoginUserDao(this);
        // Each DAO is created only if its field is still null, so an instance that already exists
        // is kept rather than replaced.
        if (userCityDao == null) {
            userCityDao = new UserCityDao(this);
        }
        if (uuidDao == null) {
            uuidDao = new UuidDao(this);
        }
        if (userClubDao == null) {
            userClubDao = new UserClubDao(this);
        }
        // 城市名称存入缓存
        String[] us = userCityDao.getUserCity();
        // Null means no saved city. When a city exists, index 0 holds the code and index 1 the
        // name, so the array must have at least two entries.
        if (us != null) {
            DataTransfer.setCityCode(us[0]);
            DataTransfer.setCityName(us[1]);
            // 自定义城市
            DataTransfer.setCustomCity(true);
        }

        // The cache is tried first; the login DAO is queried only when the cache gives nothing
        // back.
        LoginUserBean mLoginUser = (LoginUserBean) CacheManager.readObject(this, CacheName.LOGINUSER.value(), false);
        // 如果缓存中获取不到登录用户，从数据库中再查询一遍，如果能查着，重新放到缓存中
        if (mLoginUser == null) {
            mLoginUser = loginDao.getLoginUser();
        }

        // With no user found in either place, the user id, token, push alias and cache are all
        // left untouched.
        if (mLoginUser != null) {
            // 登录用户放到缓存中
            DataTransfer.setUserId(mLoginUser.getId());
            DataTransfer.setToken(mLoginUser.getToken());

            // 定制消息接收
            Set<String> pushSet = new HashSet<String>();
            // Null or empty city fields are skipped, so no blank tag is registered. For example, a
            // saved name and code give two tags, and no saved city gives an empty set.
            if (DataTransfer.getCityName() != null && !DataTransfer.getCityName().equals("")) {
                pushSet.add(DataTransfer.getCityName());
            }
            if (DataTransfer.getCityCode() != null && !DataTransfer.getCityCode().equals("")) {
                pushSet.add(DataTransfer.getCityCode());
            }
            // The push alias is the user id just stored, so it must be set after setUserId above.
            JPushInterface.setAliasAndTags(MaiyaApplication.this, DataTransfer.getUserId(), pushSet);

            //自动登录，将登录用户写入缓存
            CacheManager.saveObject(this, mLoginUser, CacheName.LOGINUSER.value());
        }

        // UUID 存入缓存中
        UuidBean uuidBean = uuidDao.getUuidBean();
        // A missing UUID record leaves the DataTransfer UUID unset.
        if (uuidBean != null) {
            DataTransfer.setUuid(uuidBean.getUuid());
        }
        // 会所用户登录信息
        LoginUserBean userclub = userClubDao.getLoginUser();
        // Club id and card number are copied only when a club login record exists.
        if (userclub != null) {
            DataTransfer.setClubID(userclub.getClubID());
            DataTransfer.setClubCardNum(userclub.getClubCardNum());
        }

        // 创建日志文件夹
        File folder1 = new File(UIHelper.getDiskCacheDir(applicationContext) + "maiyalog");
        // The folder path is the cache directory string joined directly to the folder name, and
        // the result of mkdirs is not checked.
        if (!folder1.exists()) {
            folder1.mkdirs();
        }
        //Bugly初始化
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false);

        //获取版本号
        PackageManager pm = getPackageManager();
        // If the package lookup fails, only the stack trace is printed and the version name stays
        // unset.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(),0);
            String versionName = packageInfo.versionName;
            DataTransfer.setVersionName(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * These DAOs are created in init and read there to restore saved state.
     */
    private LoginUserDao loginDao;
    private UserCityDao userCityDao;
    private UuidDao uuidDao;
    private UserClubDao userClubDao;

    //七牛上传设置
    private static UploadManager uploadManager;

    /**
     * Returns null until init has created the manager.
     */
    public static UploadManager getUploadManager() {
        return uploadManager;
    }

    /**
     * 初始化ImageLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        // 可用内存的1/8作为缓存
        int memoryCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        // Logs the computed memory cache size in bytes. For example, a 256 MB heap limit gives
        // 33554432. The Math.min cap applied before the int cast keeps a very large heap from
        // overflowing.
        Log.i("application", "" + memoryCacheSize);
        // 在磁盘存储目录初始化,磁盘容量50m,缓存文件数量无限制
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "maiyaimageloader/Cache");
        // Three loader threads at reduced priority, in LIFO order, so the most recently requested
        // images start first. Downloads use a 5 second connect timeout and a 30 second read
        // timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(300, 300)
                // 设置加载图片的线程数
                .threadPoolSize(3)
                // 设置线程的优先级
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 当同一个Uri调用时,禁止后面的任务添加到线程池
                .denyCacheImageMultipleSizesInMemory()
                // 通过对URI进行MD5操作生成缓存文件名
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                // 设置缓存的内存大小，使用LruMemoryCache时设置这个
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                // 设置内存缓存的大小
                .memoryCacheSize(memoryCacheSize)
                // 缓存文件的总大小
                .diskCacheSize(50 * 1024 * 1024)
                // 设置任务顺序
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 在磁盘存储目录初始化
                .diskCache(new UnlimitedDiscCache(cacheDir))
                // 请求超时时间，读取数据超时时间
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
                // 输出调试的日志
                .writeDebugLogs()
                .build();
        // 通过了全局ImageLoaderConfiguration配置
        ImageLoader.getInstance().init(config);
    }


}
