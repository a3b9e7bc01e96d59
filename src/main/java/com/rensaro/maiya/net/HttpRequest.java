/*
 * Holds, as constants, the shared settings of the app's HTTP layer: a character set, string keys,
 * numeric error codes with message texts, request-kind flags, timeouts and the endpoint addresses.
 * Every address is built by string concatenation from the root BASIC_PATH, either directly or
 * through a group prefix such as PATH_LOGIN or PATH_CIRCLE. All values are constant expressions,
 * so classes using them take the values fixed when they are built and must be rebuilt after a
 * change; there is no state and no call order.
 */
package com.rensaro.maiya.net;

/**
 * Declares no methods; every field is implicitly public, static and final, read as
 * HttpRequest.NAME or inherited by implementing the interface.
 */
public interface HttpRequest {
    /**
     * CHARSET and CHARSET_UTF8 hold the same value, so either name gives UTF-8.
     */
    String CHARSET = "UTF-8";
    String CHARSET_UTF8 = "UTF-8";
    String KEY_ERROR_MSG = "error";
    /**
     * Values differ from the names: KEY_RESULT holds "success" and KEY_DATA holds "body", so code
     * must use the constants rather than strings guessed from their names.
     */
    String KEY_RESULT = "success";
    String KEY_DATA = "body";
    String KEY_ACTION = "Action";
    String KEY_ERROR_ID = "errorId";

    /**
     * ERROR_NONE is zero and ERROR_OTHER is negative, while the connection and parsing codes start
     * at 101, so the groups cannot overlap.
     */
    int ERROR_NONE = 0;
    int ERROR_OTHER = -1;
    int ERROR_CONNECT = 101;
    int ERROR_CONNECT_TIMEOUT = 102;
    int ERROR_DATA_TRANSFORM = 103;
    int ERROR_LOGOUT = 105;

    /**
     * Nothing here maps a code to its text, so any pairing with the codes above lives in the code
     * that reports the error.
     */
    String ERRORMSG_CONNECT = "网络连接错误";
    String ERRORMSG_CONNECT_TIMEOUT = "网络连接超时";
    String ERRORMSG_DATA_TRANSFORM = "数据解析错误";
    String ERRORMSG_OTHER = "其他错误";
    String ERRORMSG_LOGOUT = "您当前尚未登录";

    /**
     * REQUEST_REFRESH (0x001) equals POST (1), so a bare value of one cannot tell which group it
     * came from.
     */
    int GET = 0;
    int POST = 1;
    int REQUEST_REFRESH = 0x001;
    int REQUEST_MORE = 0x002;

    /**
     * Both evaluate to 60000; the unit is set by whichever timeout setting receives them.
     */
    int TIMEOUT = 60 * 1000;
    int SOCKET_TIMEOUT = 60 * 1000;

    //所有接口地址的根路径
    String BASIC_PATH = "https://www.app-server.example:8080/maiya/";

    /**
     * Each group prefix ends in a slash and its endpoints append a bare segment, e.g. LOGIN_LOGIN
     * becomes BASIC_PATH + "mobile/login/login"; a leading slash in a suffix would double it.
     */
    String PATH_LOGIN = BASIC_PATH + "mobile/login/";
    String LOGIN_LOGIN = PATH_LOGIN + "login";
    String REG = PATH_LOGIN + "signup";//注册接口地址
    String SEND_VERCODE = PATH_LOGIN + "sendVerCode";
    String RESETPW = PATH_LOGIN + "resetPassword";


    String PATH_MYINFO = BASIC_PATH + "mobile/myinfo/";
    String MYINFO_MODIFIEDMYINFOAVATAR = PATH_MYINFO + "modifiedMyInfoAvatar";
    String MYINFO_MODIFIEDMYINFO = PATH_MYINFO + "modifiedMyInfo";
    String MYINFO_MYCARDNUMBER = PATH_MYINFO + "myCardNumber";
    String MYINFO_BINDMYCARDNUMBER = PATH_MYINFO + "bindCardNum";
    /**
     * A separate path from MYINFO_BINDMYCARDNUMBER: the suffix is bindCardNumNew, not bindCardNum.
     */
    String MYINFO_BINDMYCARDNUMBERNew = PATH_MYINFO + "bindCardNumNew";
    //绑定提交照片与否的判断接口
    String MYINFO_CONFIRMMEMBERPIC = PATH_MYINFO + "confirmMemberpic";
    //绑定提交照片接口
    String MYINFO_UPLOADMEMBERPIC = PATH_MYINFO + "uploadMemberpic";
    String MYINFO_MYPHOTO = PATH_MYINFO + "myPhotoAlbum";
    String MYINFO_MYHEALTHRECORD = PATH_MYINFO + "myHealthRecord";
    String MYINFO_MEMBERSIGNLOG = PATH_MYINFO + "membersignlog";
    String MYINFO_COURSELOG = PATH_MYINFO + "courselog";
    String MYINFO_MYFUN = PATH_MYINFO + "myFun";
    String MYINFO_MYFOLLOW = PATH_MYINFO + "myFollow";
    String MYINFO_MYFAVORITES = PATH_MYINFO + "myFavorites";
    String MYINFO_MODIFYMEMBERINFO = PATH_MYINFO + "modifymemberinfo";
    String MYINFO_GETCLUBBYCITY = PATH_MYINFO + "getClubByCity";
    String MYINFO_BINDMEMBER = PATH_MYINFO + "bindmember";


    /**
     * These club addresses spell out "club/" on BASIC_PATH instead of using HUISUO, so changing
     * HUISUO leaves them as they are.
     */
    String MYTJ_HUISUO = BASIC_PATH + "club/getInfo";
    //我的页面新的会所接口
    String MYTJ_HUISUONEW = BASIC_PATH + "club/getInfonew";
    String ALL_HUISUO = BASIC_PATH + "club/getList";
    String BOUTQ_HUISUO = BASIC_PATH + "club/getHotList";
    /**
     * Writes the "platcredit/" prefix out by hand rather than using PLAT_CREDIT, so the two must
     * be edited together.
     */
    String PLAT_CREATETUIJIANCODE = BASIC_PATH + "platcredit/createtuijiancode";


    String PATH_COACHORDER = BASIC_PATH + "coachorder/";
    /**
     * Repeats the "coachorder/" literal rather than building on PATH_COACHORDER; editing one does
     * not change the other.
     */
    String COACHORDER_CANCLE = BASIC_PATH + "coachorder/cancle";
    String COACHORDER_BOOK = BASIC_PATH + "coachorder/book";
    String COACHORDER_GETLISTBYUSERID = BASIC_PATH + "coachorder/getListByUserid";

    String PATH_COACHAPP = BASIC_PATH + "coachapp/";


    String PATH_BLACKLIST = BASIC_PATH + "blackList/";
    /**
     * Likewise built from BASIC_PATH with a literal "blackList/", independent of PATH_BLACKLIST.
     */
    String BLACKLIST_ADDBLACKLIST = BASIC_PATH + "blackList/addBlackList";
    String BLACKLIST_CANCLEBLACKLIST = BASIC_PATH + "blackList/cancleBlackList";
    String BLACKLIST_GETBLACKLIST = BASIC_PATH + "blackList/getBlackList";

    String INDEX = BASIC_PATH + "index";

    String PATH_CITY = BASIC_PATH + "city/";
    String CITY_LIST = PATH_CITY + "getList";

    String PATH_CIRCLE = BASIC_PATH + "circle/";
    String CIRCLE_LIST = PATH_CIRCLE + "getList";
    String HOTCONTENT_LIST = PATH_CIRCLE + "getHotList";
    String CIRCLE_PUBLISH = PATH_CIRCLE + "publishnew";
    String CIRCLE_ZAN = PATH_CIRCLE + "zan";
    String CIRCLE_CANCELZAN = PATH_CIRCLE + "canclezan";
    String CIRCLE_FORWARD = PATH_CIRCLE + "forward";
    String CIRCLE_COMMENT = PATH_CIRCLE + "comment";
    String CIRCLE_DELCOMMENT = PATH_CIRCLE + "delcomment";
    String CIRCLE_DEL = PATH_CIRCLE + "del";
    String CIRCLE_DETAIL = PATH_CIRCLE + "detail";
    String CIRCLE_GETLISTBYUSERID = PATH_CIRCLE + "getListByUserId";
    String CIRCLE_COLLECT = PATH_CIRCLE + "collect";
    String CIRCLE_CANCELCOLLECT = PATH_CIRCLE + "canclecollect";
    String CIRCLE_COMMENT_CHECK = PATH_CIRCLE + "hasnewcomment";


    /**
     * PATH_APP is the root itself, so PATH_APP + x and BASIC_PATH + x give the same address.
     */
    String PATH_APP = BASIC_PATH;
    String HUISUO = BASIC_PATH + "club/";
    String COURSE = BASIC_PATH + "course/";
    /**
     * Segments are sent exactly as spelled, so "cancelbook" here and "canclebookcourse" in
     * CLUB_CANCLEBOOKCOURSE are distinct endpoints.
     */
    String COURSE_BOOK_CANCEL = COURSE + "cancelbook";//预约取消
    String PATH_COURSEITEM = BASIC_PATH + "courseitem/";
    String COURSEITEM_GETCOACHCOURSES = PATH_COURSEITEM + "getCoachCourses";
    /**
     * Written with the "course/" literal, giving the same address COURSE + "detail" would.
     */
    String COURSE_DETAIL = BASIC_PATH + "course/detail";
    String COURSE_BOOK = BASIC_PATH + "course/book";
    String CABINET = BASIC_PATH + "cabinet/";
    String CABINETBOOK = CABINET + "book";
    String CABINETCUSTOMBOOK = CABINET + "custombook";
    String SINGLECABINETCUSTOMBOOK = CABINET + "singlecustombook";
    String CANCELCABINETBOOK = CABINET + "cancelbook";
    //    我的柜子
    String GETBOOKCABINETBYUSERID = CABINET + "queryBookCabinetsByUserId";
    //    获得自定义柜子
    String GETCABINETBYAREAID = CABINET + "queryCabinetsByAreaId";

    String COACH = BASIC_PATH + "coach/";
    String COACH_DETAIL = BASIC_PATH + "coach/getDetail";


    String PATH_KNOWLEDGE = BASIC_PATH + "knowledge/";
    String KNOWLEDGE_GETLIST = PATH_KNOWLEDGE + "getList";
    String KNOWLEDGE_GETDETAILCOMMENT = PATH_KNOWLEDGE + "getDetailComment";


    //站内信
    String PATH_INFORMATION = BASIC_PATH + "information/";
    String INFORMATION_GETINFORMATIONBYREADFLAG = PATH_INFORMATION + "getInformationByReadFlag";
    String INFORMATION_GETALL = PATH_INFORMATION + "getAll";
    //会所课程相关
    String CLUB_COURSEITEM = COURSE + "courseitem";
    String CLUB_BOOKCOURSE = COURSE + "bookcourse";
    String CLUB_CANCLEBOOKCOURSE = COURSE + "canclebookcourse";
    String CLUB_QUERYBOOKSEATNUMBER = COURSE + "queryBookSeatNumber";
    String CLUB_QUERYBOOKSEATNUMBERBYUSERID = COURSE + "queryBookSeatNumberByUserid";
    String CLUB_SIGNCOURSE = COURSE + "signcourse";
    //值班信息
    String PATH_ONDUTY=BASIC_PATH+"onduty/";
    String ONDUTY_GETLIST=PATH_ONDUTY+"getlist";
    String ONDUTY_GETDETAIL=PATH_ONDUTY+"getdetail";
    String ONDUTY_GETWEEKLIST=PATH_ONDUTY+"getweeklist";
    String PATH_READINFORMATION = BASIC_PATH + "readinformation/";
    String READINFORMATION_READ=PATH_READINFORMATION + "read";

    //系统用户信息相关接口
    String PATH_USER = BASIC_PATH + "user/";
    String USER_INFO = PATH_USER + "getInfo";
    //会所手机端活动相关
    String PATH_CLUB_ACTIVITY = BASIC_PATH + "clubactive/";
    /**
     * Shares the getDetail suffix with ACTIVE_DETAIL but sits under "clubactive/", not "active/",
     * so the two reach separate paths.
     */
    String CLUB_ACTIVE_DETAIL = PATH_CLUB_ACTIVITY + "getDetail";
    String CLUB_ACTIVE_DETAILCOMMENT = PATH_CLUB_ACTIVITY + "getDetailComment";
    //推荐会所和活动详情
    String PATH_ACTIVITY = BASIC_PATH + "active/";
    String ACTIVE_DETAIL = PATH_ACTIVITY + "getDetail";
    String ACTIVE_DETAILCOMMENT = PATH_ACTIVITY + "getDetailComment";

    String PATH_SECURED = BASIC_PATH + "secured/";
    //积分相关
    String PLAT_CREDIT = BASIC_PATH + "platcredit/";
    String PLAT_GETTICKET = PLAT_CREDIT + "getticket";
    String PLAT_GETTICKETCARD = PLAT_CREDIT + "getticketcard";
    String PLAT_GETTICKETBYUSER = PLAT_CREDIT + "getticketbyuser";
    String PLAT_GETTICKETTYPE = PLAT_CREDIT + "gettickettype";
    String PLAT_GETREFERCODE = PLAT_CREDIT + "getrefercode";
    String PLAT_GETEXCHANGEBYID = PLAT_CREDIT + "getExchangeByID";
    String PLAT_GETCLUBTICKETBYID = PLAT_CREDIT + "getClubTicketByID";
    //交易记录
    String PAY_BASE = BASIC_PATH + "pay/";
    String PAY_SIGN = PAY_BASE + "sign";
    //用户操作记录接口
    String PATH_DBOPTLOG = BASIC_PATH + "dboptlog/";
    String DBOPTLOG_SAVE = PATH_DBOPTLOG + "save";
    //第三方登录接口
    String THIRD_LOGIN = BASIC_PATH + "thirdlogin/";
    //微信登录验证code地址
    String WX_LOGIN = THIRD_LOGIN + "getuser";
    /**
     * Appended to THIRD_LOGIN like WX_LOGIN, giving BASIC_PATH + "thirdlogin/wxzhuce".
     */
    String WX_ZHUCE = THIRD_LOGIN + "wxzhuce";
    //用户收藏接口
    String PATH_COMMENTCOLLECT = BASIC_PATH + "collectcomment/";
    String COMMENTCOLLECT_SAVE = PATH_COMMENTCOLLECT + "save";
    String COMMENTCOLLECT_GETLISTBYCONTENTID = PATH_COMMENTCOLLECT + "getListByContentId";
    String COMMENTCOLLECT_CANCLE = PATH_COMMENTCOLLECT + "cancle";
    String COMMENTCOLLECT_DEL = PATH_COMMENTCOLLECT + "del";

    //热门用户
    String HOTUSER_LIST =PATH_USER + "getHotUserList";
    /**
     * Follow and unfollow sit under PATH_USER beside USER_INFO, not under a prefix of their own.
     */
    String HOTUSER_FORLOW = PATH_USER + "guanzhu";
    String HOTUSER_CANCELFORLOW = PATH_USER + "cancelguanzhu";

    //智能联动相关
    String PATH_TRAIN= BASIC_PATH+"train/";
    //培训列表
    String TRAINING= PATH_TRAIN +"getList";
    //培训分类
    String TRAINING_CLASS= PATH_TRAIN +"getActionList";
    /**
     * Like TRAINING and TRAINING_CLASS, appended to PATH_TRAIN, giving BASIC_PATH + "train/view".
     */
    String TRAINING_VIEW= PATH_TRAIN +"view";

}
