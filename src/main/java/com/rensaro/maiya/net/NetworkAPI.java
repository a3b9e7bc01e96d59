/*
 * Builds one request object per server call and sends it by POST through a single shared
 * NetworkConnection, so screens never touch the connection directly. Each method copies its
 * arguments into a request, sometimes attaches a request mark, and calls sendRequestByPost with
 * four things: the request, an optional progress dialog, the class the reply should be parsed into
 * (or null), and the caller's listener. All methods return void, so results arrive only through
 * the listener. The instance and its connection are created lazily and must be discarded together
 * through recyleNetworkAPI, after which the next getNetworkAPI call rebuilds both.
 */
package com.rensaro.maiya.net;

import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.request.ActiviteCancelCollectRequest;
import com.rensaro.maiya.net.request.ActiviteCollectRequest;
import com.rensaro.maiya.net.request.ActiviteCommentListRequest;
import com.rensaro.maiya.net.request.ActiviteDelCollectRequest;
import com.rensaro.maiya.net.request.AppActivityDetailCommentRequest;
import com.rensaro.maiya.net.request.AppActivityDetailRequest;
import com.rensaro.maiya.net.request.BindMemberRequest;
import com.rensaro.maiya.net.request.BlackListRequest;
import com.rensaro.maiya.net.request.BlackListsRequest;
import com.rensaro.maiya.net.request.BookCourseItemRequest;
import com.rensaro.maiya.net.request.BookCourseRequest;
import com.rensaro.maiya.net.request.BoutiqueHuisuoRequest;
import com.rensaro.maiya.net.request.CabinetBookRequest;
import com.rensaro.maiya.net.request.CabinetCustomBookRequest;
import com.rensaro.maiya.net.request.CancelBookCourseRequest;
import com.rensaro.maiya.net.request.CancelBookRequest;
import com.rensaro.maiya.net.request.CancleBlackListRequest;
import com.rensaro.maiya.net.request.CircleCancelCollectRequest;
import com.rensaro.maiya.net.request.CircleCancelZanRequest;
import com.rensaro.maiya.net.request.CircleCollectRequest;
import com.rensaro.maiya.net.request.CircleCommentCheckRequest;
import com.rensaro.maiya.net.request.CircleCommentRequest;
import com.rensaro.maiya.net.request.CircleDelCommentRequest;
import com.rensaro.maiya.net.request.CircleDelRequest;
import com.rensaro.maiya.net.request.CircleForwardRequest;
import com.rensaro.maiya.net.request.CircleGetListByUserRequest;
import com.rensaro.maiya.net.request.CirclePublishRequest;
import com.rensaro.maiya.net.request.CircleZanRequest;
import com.rensaro.maiya.net.request.CityListRequest;
import com.rensaro.maiya.net.request.ClubActivityDetailCommentRequest;
import com.rensaro.maiya.net.request.ClubActivityDetailRequest;
import com.rensaro.maiya.net.request.ClubRequest;
import com.rensaro.maiya.net.request.CoachCourseItemDateRequest;
import com.rensaro.maiya.net.request.CoachDutyBookRequest;
import com.rensaro.maiya.net.request.CoachDutyCancleRequest;
import com.rensaro.maiya.net.request.CoachOnDutyListRequest;
import com.rensaro.maiya.net.request.CoachOrderListRequest;
import com.rensaro.maiya.net.request.CoahsInfoRequest;
import com.rensaro.maiya.net.request.CourseItemRequest;
import com.rensaro.maiya.net.request.CourseLogRequest;
import com.rensaro.maiya.net.request.CoursesOrderRequest;
import com.rensaro.maiya.net.request.CreateReferCodeRequest;
import com.rensaro.maiya.net.request.CreditExchangeRequest;
import com.rensaro.maiya.net.request.DBOptLogSaveRequest;
import com.rensaro.maiya.net.request.DelCircleRequest;
import com.rensaro.maiya.net.request.FollowAndFunRequest;
import com.rensaro.maiya.net.request.ForlowUserRequest;
import com.rensaro.maiya.net.request.GetAllHuisuoRequest;
import com.rensaro.maiya.net.request.GetCircleDetailRequest;
import com.rensaro.maiya.net.request.GetCircleListRequest;
import com.rensaro.maiya.net.request.GetHuisuoInfoRequest;
import com.rensaro.maiya.net.request.GetReferCodeRequest;
import com.rensaro.maiya.net.request.GetTicketCardRequest;
import com.rensaro.maiya.net.request.GetTicketRequest;
import com.rensaro.maiya.net.request.HotContentRequest;
import com.rensaro.maiya.net.request.HotUserRequest;
import com.rensaro.maiya.net.request.IndexRequest;
import com.rensaro.maiya.net.request.InformationAllListRequest;
import com.rensaro.maiya.net.request.InformationListRequest;
import com.rensaro.maiya.net.request.KnowLedgeDetailRequest;
import com.rensaro.maiya.net.request.KnowLedgeListRequest;
import com.rensaro.maiya.net.request.LoginRequest;
import com.rensaro.maiya.net.request.MemberSignLogRequest;
import com.rensaro.maiya.net.request.ModifyMemberRequest;
import com.rensaro.maiya.net.request.MyCardNumberRequest;
import com.rensaro.maiya.net.request.MyFavoritesRequest;
import com.rensaro.maiya.net.request.MyHealRequest;
import com.rensaro.maiya.net.request.MyPhotoListByUserIDRequest;
import com.rensaro.maiya.net.request.MyTicketRequest;
import com.rensaro.maiya.net.request.PaysignRequest;
import com.rensaro.maiya.net.request.PlatClubTicketRequest;
import com.rensaro.maiya.net.request.QueryBookCabinetRequest;
import com.rensaro.maiya.net.request.QueryCabinetRequest;
import com.rensaro.maiya.net.request.ReadInformationRequest;
import com.rensaro.maiya.net.request.RegRequest;
import com.rensaro.maiya.net.request.ResetPasswordRequest;
import com.rensaro.maiya.net.request.SendVerCodeRequest;
import com.rensaro.maiya.net.request.SingleCustomBookCourseRequest;
import com.rensaro.maiya.net.request.SingleCustomBookRequest;
import com.rensaro.maiya.net.request.TicketTypeRequest;
import com.rensaro.maiya.net.request.TrainingDetailRequest;
import com.rensaro.maiya.net.request.TrainingRequest;
import com.rensaro.maiya.net.request.TrainingViewRequest;
import com.rensaro.maiya.net.request.UploadMemberPicRequest;
import com.rensaro.maiya.net.request.UserInfoRequest;
import com.rensaro.maiya.net.request.UserInforModifiedRequest;
import com.rensaro.maiya.net.request.WXLoginRequest;
import com.rensaro.maiya.net.request.WXZhuceRequest;
import com.rensaro.maiya.net.response.ActiviteCommentResponse;
import com.rensaro.maiya.net.response.BlackListResponse;
import com.rensaro.maiya.net.response.BookCourseResponse;
import com.rensaro.maiya.net.response.CabinetBookResponse;
import com.rensaro.maiya.net.response.CabinetsResponse;
import com.rensaro.maiya.net.response.CircleListResponse;
import com.rensaro.maiya.net.response.CircleOperateResponse;
import com.rensaro.maiya.net.response.CityListResponse;
import com.rensaro.maiya.net.response.ClubListResponse;
import com.rensaro.maiya.net.response.CoachDetialResponse;
import com.rensaro.maiya.net.response.CoachOnDutyListResponse;
import com.rensaro.maiya.net.response.CoachOrderListResponse;
import com.rensaro.maiya.net.response.CourseItemResponse;
import com.rensaro.maiya.net.response.CoursesLogResponse;
import com.rensaro.maiya.net.response.CoursesOrderResponse;
import com.rensaro.maiya.net.response.FollowAndFunResponse;
import com.rensaro.maiya.net.response.ForlowUserResponse;
import com.rensaro.maiya.net.response.HotUserResponse;
import com.rensaro.maiya.net.response.HuisuoMoreResponse;
import com.rensaro.maiya.net.response.HuisuoResponse;
import com.rensaro.maiya.net.response.InformationListResponse;
import com.rensaro.maiya.net.response.KnowLedgeResponse;
import com.rensaro.maiya.net.response.LoginResponse;
import com.rensaro.maiya.net.response.MemberSignLogResponse;
import com.rensaro.maiya.net.response.MyCardNumberResponse;
import com.rensaro.maiya.net.response.MyFavoritesResponse;
import com.rensaro.maiya.net.response.MyHealResponse;
import com.rensaro.maiya.net.response.MyPhotoListResponse;
import com.rensaro.maiya.net.response.MyTicketResponse;
import com.rensaro.maiya.net.response.ReadInformationResponse;
import com.rensaro.maiya.net.response.TicketTypeResponse;
import com.rensaro.maiya.net.response.TrainingResponse;
import com.rensaro.maiya.net.response.model.ActivesBean;
import com.rensaro.maiya.net.response.model.ActiviteBean;
import com.rensaro.maiya.net.response.model.ActiviteCommentBean;
import com.rensaro.maiya.net.response.model.BlackListBean;
import com.rensaro.maiya.net.response.model.BookCourseBean;
import com.rensaro.maiya.net.response.model.CoachDutyOrderBean;
import com.rensaro.maiya.net.response.model.CourseItemBean;
import com.rensaro.maiya.net.response.model.CourseItemDateListBean;
import com.rensaro.maiya.net.response.model.CourseOrderBean;
import com.rensaro.maiya.net.response.model.DataPicBean;
import com.rensaro.maiya.net.response.model.GuanzhuBean;
import com.rensaro.maiya.net.response.model.KnowLedgeBean;
import com.rensaro.maiya.net.response.model.MyCardNumberBean;
import com.rensaro.maiya.net.response.model.PayBean;
import com.rensaro.maiya.net.response.model.PlatClubTicketBean;
import com.rensaro.maiya.net.response.model.PlatExchangeBean;
import com.rensaro.maiya.net.response.model.PlatUserReferCodeBean;
import com.rensaro.maiya.net.response.model.TrainingBean;
import com.rensaro.maiya.net.response.model.UserInfoBean;

/**
 * Process-wide facade reached only through getNetworkAPI, since the constructor is private. It
 * keeps no per-call state: the only instance field is the connection, so calls can be issued back
 * to back and are told apart only by the listener and request mark each one carries.
 */
public class NetworkAPI implements HttpRequest {

    //使用连接这个类
    private final NetworkConnection mConnection;

    //自身的实例
    private static NetworkAPI customerNetApi = null;

    //私有的构造方法
    private NetworkAPI() {
        // The connection is fetched once and kept in a final field, so this instance keeps using
        // it for its whole life. This is why recyleNetworkAPI has to drop the instance as well as
        // the connection; otherwise the old instance would keep the old connection.
        mConnection = NetworkConnection.getNetworkConnection();
    }

    //获取本类的实例
    public static NetworkAPI getNetworkAPI() {
        // Creation is lazy and has no lock. Two threads making the first call at the same moment
        // could each build an instance, so the first call should come from a single thread.
        if (customerNetApi == null) {
            customerNetApi = new NetworkAPI();
        }
        // Every later call returns the same object until recyleNetworkAPI clears the static field.
        return customerNetApi;
    }

    //销毁本类的实例
    public static void recyleNetworkAPI() {
        // The static reference is cleared before the connection is recycled, so the next
        // getNetworkAPI call constructs a fresh NetworkAPI, and its constructor asks
        // NetworkConnection for a connection again. Callers that still hold the old NetworkAPI
        // keep the old mConnection reference.
        customerNetApi = null;
        NetworkConnection.recyleConnection();
    }

    /**
     * The request mark is fixed at 0 and no reply class is given. A listener that shares its
     * callbacks with other calls must treat mark 0 as this home-page load; getClubByCity also uses
     * mark 0.
     */
    public void index(String cityCode, RequestProgressDialog diag, NetworkConnectListener listener) {
        IndexRequest indexRequest = new IndexRequest(cityCode);
        indexRequest.setRequestMark(0);
        mConnection.sendRequestByPost(indexRequest, diag, null, listener);
    }

    /**
     * The mark is set with a setter after construction, not passed to the constructor. The reply
     * is parsed as TrainingBean.
     */
    public void viewTraing(String id, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        TrainingViewRequest trainingViewRequest = new TrainingViewRequest(id);
        trainingViewRequest.setRequestMark(requestMark);
        mConnection.sendRequestByPost(trainingViewRequest, diag, TrainingBean.class, listener);
    }

    /**
     * Sends a single user id, and the reply is parsed as UserInfoBean. modifiedUserInfo and
     * modifiedUserAvatarInfo also return UserInfoBean, so one listener can handle all three.
     */
    public void getUserInfo(String id, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        UserInfoRequest userInfoRequest = new UserInfoRequest(id);
        userInfoRequest.setRequestMark(requestMark);
        mConnection.sendRequestByPost(userInfoRequest, diag, UserInfoBean.class, listener);
    }

    /**
     * Club and app activity details both come back as ActivesBean. Only the request mark tells a
     * shared listener which detail call answered.
     */
    public void getClubActivy(String id, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        ClubActivityDetailRequest clubActivityDetailRequest = new ClubActivityDetailRequest(id);
        clubActivityDetailRequest.setRequestMark(requestMark);
        mConnection.sendRequestByPost(clubActivityDetailRequest, diag, ActivesBean.class, listener);
    }

    /**
     * Same flow as getClubActivy, with AppActivityDetailRequest in place of the club request. The
     * reply type is also ActivesBean, so the caller-chosen mark is the only way to separate the
     * two replies.
     */
    public void getAppActivy(String id, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        AppActivityDetailRequest appActivityDetailRequest = new AppActivityDetailRequest(id);
        appActivityDetailRequest.setRequestMark(requestMark);
        mConnection.sendRequestByPost(appActivityDetailRequest, diag, ActivesBean.class, listener);
    }

    /**
     * Sends both the activity id and the user id. The reply is parsed as ActiviteBean, which is a
     * different class from the ActivesBean used by the detail calls.
     */
    public void getClubActivyComment(String id, String userid, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        ClubActivityDetailCommentRequest clubActivityDetailRequest = new ClubActivityDetailCommentRequest(id, userid);
        clubActivityDetailRequest.setRequestMark(requestMark);
        mConnection.sendRequestByPost(clubActivityDetailRequest, diag, ActiviteBean.class, listener);
    }

    /**
     * Mirrors getClubActivyComment for app activities: same two ids, same ActiviteBean reply type,
     * and the mark is applied with a setter.
     */
    public void getAppActivyComment(String id, String userid, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        AppActivityDetailCommentRequest appActivityDetailRequest = new AppActivityDetailCommentRequest(id, userid);
        appActivityDetailRequest.setRequestMark(requestMark);
        mConnection.sendRequestByPost(appActivityDetailRequest, diag, ActiviteBean.class, listener);
    }

    /**
     * The page, the page size and the mark all go into the TrainingRequest constructor, so no
     * setRequestMark call follows. For example, page 2 with pageSize 10 is sent exactly as given;
     * nothing is computed here.
     */
    public void getTraining(int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        TrainingRequest trainingRequest = new TrainingRequest(page, pageSize, requestMark);
        mConnection.sendRequestByPost(trainingRequest, diag, TrainingResponse.class, listener);
    }

    /**
     * Passes null as the reply class, unlike viewTraing, which parses into TrainingBean.
     */
    public void getTrainingClass(String id, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        TrainingDetailRequest trainingDetailRequest = new TrainingDetailRequest(id);
        trainingDetailRequest.setRequestMark(requestMark);
        mConnection.sendRequestByPost(trainingDetailRequest, diag, null, listener);
    }

    /**
     * The refresh flag travels inside the request next to the paging values. The request keeps it,
     * so this class does not need to remember whether the call was a pull-to-refresh or a
     * next-page load.
     */
    public void getCircleList(boolean refresh, String category, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        GetCircleListRequest request = new GetCircleListRequest(refresh, category, page, pageSize, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleListResponse.class, listener);
    }

    /**
     * Builds the same request as getCircleList and then sets vip to "1" before sending. The reply
     * is still parsed as CircleListResponse.
     */
    public void getVipCircleList(boolean refresh, String category, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        GetCircleListRequest request = new GetCircleListRequest(refresh, category, page, pageSize, requestMark);
        request.setVip("1");
        mConnection.sendRequestByPost(request, diag, CircleListResponse.class, listener);
    }

    /**
     * Sends only the id, with no reply class.
     */
    public void delCircle(String id, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        DelCircleRequest request = new DelCircleRequest(id);
        mConnection.sendRequestByPost(request, diag, null, listener);
    }

    public void saveCircleComment(String id, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        DelCircleRequest request = new DelCircleRequest(id);
        mConnection.sendRequestByPost(request, diag, null, listener);
    }

    /**
     * The circle id and the mark go into the constructor. The single-circle reply is parsed as
     * GuanzhuBean, not as the list response class.
     */
    public void getCircleById(String circleId, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        GetCircleDetailRequest request = new GetCircleDetailRequest(circleId, requestMark);
        mConnection.sendRequestByPost(request, diag, GuanzhuBean.class, listener);
    }

    /**
     * All paging and refresh state goes into the request constructor. The reply is parsed as
     * HuisuoMoreResponse, the same class that getBoutiqueHuisuoList uses.
     */
    public void getHuisuoList(boolean refresh, String cityId, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        GetAllHuisuoRequest request = new GetAllHuisuoRequest(refresh, cityId, page, pageSize, requestMark);
        mConnection.sendRequestByPost(request, diag, HuisuoMoreResponse.class, listener);
    }

    /**
     * Takes the same parameters and reply class as getHuisuoList. Only the request type differs,
     * so a shared listener must use the mark to tell the two lists apart.
     */
    public void getBoutiqueHuisuoList(boolean refresh, String cityId, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        BoutiqueHuisuoRequest request = new BoutiqueHuisuoRequest(refresh, cityId, page, pageSize, requestMark);
        mConnection.sendRequestByPost(request, diag, HuisuoMoreResponse.class, listener);
    }

    /**
     * The request is built with no arguments and then filled through setters, city first and then
     * type. No mark is set.
     */
    public void getHuisuoinfo(String type, String cityId, RequestProgressDialog diag, NetworkConnectListener listener) {
        GetHuisuoInfoRequest request = new GetHuisuoInfoRequest();
        request.setCity(cityId);
        request.setType(type);
        mConnection.sendRequestByPost(request, diag, HuisuoResponse.class, listener);
    }


    /**
     * Has the same body as the two-argument getHuisuoinfo: same request class, same setters and
     * same HuisuoResponse reply.
     */
    public void getHuisuoinfoNew(String type, String cityId, RequestProgressDialog diag, NetworkConnectListener listener) {
        GetHuisuoInfoRequest request = new GetHuisuoInfoRequest();
        request.setCity(cityId);
        request.setType(type);
        mConnection.sendRequestByPost(request, diag, HuisuoResponse.class, listener);
    }

    /**
     * This overload is chosen when three Strings are passed before the dialog. It also sets clubId
     * on top of the city and type fields set by the two-String version.
     */
    public void getHuisuoinfo(String type, String cityId, String clubId, RequestProgressDialog diag, NetworkConnectListener listener) {
        GetHuisuoInfoRequest request = new GetHuisuoInfoRequest();
        request.setCity(cityId);
        request.setType(type);
        request.setClubId(clubId);
        mConnection.sendRequestByPost(request, diag, HuisuoResponse.class, listener);
    }

    /**
     * Like and unlike both send the circle id, the user id and the mark to their constructors.
     * Both replies are parsed as CircleOperateResponse, and so are the other circle write actions,
     * so the mark is what separates them.
     */
    public void circleZan(String friendCircleId, String userId, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleZanRequest request = new CircleZanRequest(friendCircleId, userId, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * Uses the same arguments and reply class as circleZan. It differs only in the request type.
     */
    public void circleCancelZan(String friendCircleId, String userId, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleCancelZanRequest request = new CircleCancelZanRequest(friendCircleId, userId, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * The first constructor argument is fixed here as an empty string, so callers supply only the
     * remaining fields. rcId, ruId and ruName are forwarded unchanged, in the same order.
     */
    public void circleComment(String friendCircleId, String userId, String content, String rcId, String ruId, String ruName, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleCommentRequest request = new CircleCommentRequest("", friendCircleId, userId, content, rcId, ruId, ruName, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * Deleting a comment needs three values: the comment id, its circle id and the user id, all
     * passed along with the mark.
     */
    public void circleDelComment(String id, String friendCircleId, String userId, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleDelCommentRequest request = new CircleDelCommentRequest(id, friendCircleId, userId, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * The picture path is sent together with its width and height and the device brand and model.
     * This class does no image handling; the path string is passed as given.
     */
    public void circlePublish(String picPath, int width, int height, String content, String brand, String model, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CirclePublishRequest request = new CirclePublishRequest(picPath, width, height, content, brand, model, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * Collect and cancel-collect need only the circle id and the mark.
     */
    public void circleCollect(String friendCircleId, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleCollectRequest request = new CircleCollectRequest(friendCircleId, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    public void circleCancelCollect(String friendCircleId, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleCancelCollectRequest request = new CircleCancelCollectRequest(friendCircleId, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * Uses CircleDelRequest and parses the reply as CircleOperateResponse. delCircle, by contrast,
     * uses DelCircleRequest and has no reply class.
     */
    public void circleDel(String id, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleDelRequest request = new CircleDelRequest(id, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * None of the account calls sets a request mark. login, wxlogin, wxzhuce, reg and resetPw all
     * parse into LoginResponse, so a listener shared between them cannot tell them apart by reply
     * type.
     */
    public void login(String account, String password, RequestProgressDialog diag, NetworkConnectListener listener) {
        LoginRequest request = new LoginRequest(account, password);
        mConnection.sendRequestByPost(request, diag, LoginResponse.class, listener);
    }

    /**
     * Sends a single code string and expects the same LoginResponse as password login.
     */
    public void wxlogin(String code, RequestProgressDialog diag, NetworkConnectListener listener) {
        WXLoginRequest request = new WXLoginRequest(code);
        mConnection.sendRequestByPost(request, diag, LoginResponse.class, listener);
    }

    /**
     * Forwards the third-party id, the user name and the third value in their given order, and
     * expects a LoginResponse.
     */
    public void wxzhuce(String thirdid, String username, String useratater, RequestProgressDialog diag, NetworkConnectListener listener) {
        WXZhuceRequest request = new WXZhuceRequest(thirdid, username, useratater);
        mConnection.sendRequestByPost(request, diag, LoginResponse.class, listener);
    }

    /**
     * This is the first of three sendVerCode overloads, and Java chooses between them by parameter
     * types. (String) selects this one, (int, String, String) the card version, and (String, int)
     * the later one. All three pass null as the reply class.
     */
    public void sendVerCode(String account, RequestProgressDialog diag, NetworkConnectListener listener) {
        SendVerCodeRequest request = new SendVerCodeRequest(account);
        mConnection.sendRequestByPost(request, diag, null, listener);
    }

    /**
     * Sends the flag, the card number and the club id instead of an account.
     */
    public void sendVerCode(int validFlag, String cardNumber, String clubID, RequestProgressDialog diag, NetworkConnectListener listener) {
        SendVerCodeRequest request = new SendVerCodeRequest(validFlag, cardNumber, clubID);
        mConnection.sendRequestByPost(request, diag, null, listener);
    }

    /**
     * Registration sends the account, password, code and city, and its reply is parsed like a
     * login.
     */
    public void reg(String account, String password, String vercode, String city, RequestProgressDialog diag, NetworkConnectListener listener) {
        RegRequest regRequest = new RegRequest(account, password, vercode, city);
        mConnection.sendRequestByPost(regRequest, diag, LoginResponse.class, listener);
    }

    /**
     * Sends the same values as reg except the city.
     */
    public void resetPw(String account, String password, String vercode, RequestProgressDialog diag, NetworkConnectListener listener) {
        ResetPasswordRequest request = new ResetPasswordRequest(account, password, vercode);
        mConnection.sendRequestByPost(request, diag, LoginResponse.class, listener);
    }

    /**
     * The constructor takes page, pageSize and userId in that order, unlike this method's order of
     * userId first. The mark is applied afterwards with a setter.
     */
    public void circleGetListByUser(String userId, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleGetListByUserRequest request = new CircleGetListByUserRequest(page, pageSize, userId);
        request.setRequestMark(requestMark);
        mConnection.sendRequestByPost(request, diag, CircleListResponse.class, listener);
    }

    /**
     * The only constructor argument is a fixed 0, and there is no paging or caller-chosen mark.
     */
    public void getCityList(RequestProgressDialog diag, NetworkConnectListener listener) {
        CityListRequest request = new CityListRequest(0);
        mConnection.sendRequestByPost(request, diag, CityListResponse.class, listener);
    }

    /**
     * The three course-order methods build the same request type and differ only in the second
     * argument: 1 here, 2 in setCoursesOrderBook and 3 in setCoursesOrderCancelBook. This call
     * parses into CoursesOrderResponse, while the other two parse into CourseOrderBean.
     */
    public void getCoursesOrderDetial(String courseId, RequestProgressDialog diag, NetworkConnectListener listener) {
        CoursesOrderRequest request = new CoursesOrderRequest(courseId, 1);
        mConnection.sendRequestByPost(request, diag, CoursesOrderResponse.class, listener);
    }

    /**
     * Sends the course id with value 2 and parses the reply as CourseOrderBean.
     */
    public void setCoursesOrderBook(String courseId, RequestProgressDialog diag, NetworkConnectListener listener) {
        CoursesOrderRequest request = new CoursesOrderRequest(courseId, 2);
        mConnection.sendRequestByPost(request, diag, CourseOrderBean.class, listener);

    }

    /**
     * Sends the course id with value 3 and, like the booking call, parses the reply as
     * CourseOrderBean.
     */
    public void setCoursesOrderCancelBook(String courseId, RequestProgressDialog diag, NetworkConnectListener listener) {
        CoursesOrderRequest request = new CoursesOrderRequest(courseId, 3);
        mConnection.sendRequestByPost(request, diag, CourseOrderBean.class, listener);

    }

    /**
     * The seven profile values reach UserInforModifiedRequest in the same order as this method's
     * parameters, and the reply is parsed as UserInfoBean.
     */
    public void modifiedUserInfo(String id, String nickName, String sex, String birthday, String sign, String height, String weight, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        UserInforModifiedRequest request = new UserInforModifiedRequest(id, nickName, sex, birthday, sign, height, weight);
        mConnection.sendRequestByPost(request, diag, UserInfoBean.class, listener);
    }

    /**
     * Uses a different UserInforModifiedRequest constructor, one that takes opType, userID and
     * avatar, and leaves the other profile fields to that constructor.
     */
    public void modifiedUserAvatarInfo(int opType, String userID, String avatar, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        UserInforModifiedRequest request = new UserInforModifiedRequest(opType, userID, avatar);
        mConnection.sendRequestByPost(request, diag, UserInfoBean.class, listener);
    }

    /**
     * Has no dialog parameter and passes null for it.
     */
    public void getCoahInfo(String id, NetworkConnectListener listener) {
        CoahsInfoRequest request = new CoahsInfoRequest(id);
        mConnection.sendRequestByPost(request, null, CoachDetialResponse.class, listener);
    }

    /**
     * The constructor takes page, pageSize and then refresh, which is the reverse of this method's
     * leading refresh flag. The mark is set afterwards.
     */
    public void getHotUserList(boolean refresh, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        HotUserRequest request = new HotUserRequest(page, pageSize, refresh);
        request.setRequestMark(requestMark);
        mConnection.sendRequestByPost(request, diag, HotUserResponse.class, listener);
    }

    /**
     * Sends the target user id and the isfollow string, and passes null for the dialog. There is
     * no mark, so the listener gets only ForlowUserResponse to identify the reply.
     */
    public void forlowUser(String forlowUserID, String isfollow, NetworkConnectListener listener) {
        ForlowUserRequest request = new ForlowUserRequest(forlowUserID, isfollow);
        mConnection.sendRequestByPost(request, null, ForlowUserResponse.class, listener);
    }

    /**
     * The type value is passed straight through next to the paging values.
     */
    public void getFollowAndFun(boolean refresh, String userid, int type, int currentPage, int pagesize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        FollowAndFunRequest request = new FollowAndFunRequest(refresh, userid, type, currentPage, pagesize, requestMark);
        mConnection.sendRequestByPost(request, diag, FollowAndFunResponse.class, listener);

    }

    /**
     * Paging, refresh and mark go into the constructor, and the list is parsed as
     * MyFavoritesResponse.
     */
    public void getMyFavorites(boolean refresh, String userid, int currentPage, int pagesize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        MyFavoritesRequest request = new MyFavoritesRequest(refresh, userid, currentPage, pagesize, requestMark);
        mConnection.sendRequestByPost(request, diag, MyFavoritesResponse.class, listener);
    }

    /**
     * The constructor takes makeDate before userid, while this method takes userid first. makeDate
     * is a boxed Long, so callers may pass null, and whatever happens then is up to MyHealRequest.
     */
    public void getMyHeal(boolean refresh, String userid, Long makeDate, int currentPage, int pagesize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        MyHealRequest request = new MyHealRequest(refresh, makeDate, userid, currentPage, pagesize, requestMark);
        mConnection.sendRequestByPost(request, diag, MyHealResponse.class, listener);
    }

    /**
     * MyCardNumberRequest has two constructors: this one, which takes the user id and mark to list
     * cards, and the longer one in bindCardNumber. Listing parses into MyCardNumberResponse.
     */
    public void getMyCardNumberList(String userID, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        MyCardNumberRequest request = new MyCardNumberRequest(userID, requestMark);
        mConnection.sendRequestByPost(request, diag, MyCardNumberResponse.class, listener);
    }

    /**
     * Hot content is parsed as CircleListResponse, the same class as the circle lists, so it can
     * be shown with the same list handling.
     */
    public void getHotContentList(boolean refresh, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        HotContentRequest request = new HotContentRequest(refresh, page, pageSize, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleListResponse.class, listener);
    }

    /**
     * The longer MyCardNumberRequest constructor carries the operation type, the ids, the card
     * number, the verification code and the refer code. The reply is a single MyCardNumberBean,
     * not the list response.
     */
    public void bindCardNumber(int opType, String userid, String clubID, String cardNumber,
                               String verCode, String refercode, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        MyCardNumberRequest request = new MyCardNumberRequest(opType, userid, clubID, cardNumber, verCode, refercode, requestMark);
        mConnection.sendRequestByPost(request, diag, MyCardNumberBean.class, listener);
    }

    /**
     * As in circleGetListByUser, the constructor order is page, pageSize, userId, and the mark is
     * set afterwards.
     */
    public void getmyPhotoByUserID(String userId, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        MyPhotoListByUserIDRequest request = new MyPhotoListByUserIDRequest(page, pageSize, userId);
        request.setRequestMark(requestMark);
        mConnection.sendRequestByPost(request, diag, MyPhotoListResponse.class, listener);
    }

    /**
     * Forwarding sends the circle id with the device brand and model, and the reply is parsed like
     * the other circle actions.
     */
    public void circleForward(String id, String brand, String model, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleForwardRequest request = new CircleForwardRequest(id, brand, model, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * Sends the mark fixed at 0 and no dialog, so the load happens without a progress indicator.
     */
    public void getClubByCity(String cityCode, NetworkConnectListener listener) {
        ClubRequest clubRequest = new ClubRequest(cityCode);
        clubRequest.setRequestMark(0);
        mConnection.sendRequestByPost(clubRequest, null, ClubListResponse.class, listener);
    }

    /**
     * The cabinet booking variants (by area, by an array of cabinets, by a single number within an
     * area) and cancelBook all parse into CabinetBookResponse.
     */
    public void cabinetBook(String areaId, RequestProgressDialog diag, NetworkConnectListener listener) {
        CabinetBookRequest request = new CabinetBookRequest(areaId);
        mConnection.sendRequestByPost(request, diag, CabinetBookResponse.class, listener);
    }

    /**
     * Passes the caller's array reference to the request constructor as is. Changing the array
     * before the send completes depends on whether CabinetCustomBookRequest copies it.
     */
    public void cabinetCustomBook(String[] cabinets, RequestProgressDialog diag, NetworkConnectListener listener) {
        CabinetCustomBookRequest request = new CabinetCustomBookRequest(cabinets);
        mConnection.sendRequestByPost(request, diag, CabinetBookResponse.class, listener);
    }

    /**
     * Sends one cabinet number with its area id.
     */
    public void cabinetSingleCustomBook(String number, String areaId, RequestProgressDialog diag, NetworkConnectListener listener) {
        SingleCustomBookRequest request = new SingleCustomBookRequest(number, areaId);
        mConnection.sendRequestByPost(request, diag, CabinetBookResponse.class, listener);
    }

    /**
     * Cancels by booking id and uses the same reply class as the booking calls.
     */
    public void cancelBook(String id, RequestProgressDialog diag, NetworkConnectListener listener) {
        CancelBookRequest request = new CancelBookRequest(id);
        mConnection.sendRequestByPost(request, diag, CabinetBookResponse.class, listener);
    }

    /**
     * Both cabinet queries parse into CabinetsResponse. This one looks up by club id, and
     * getCabinetByAreaId looks up by area id.
     */
    public void getBookCabinetByUserId(String clubID, RequestProgressDialog diag, NetworkConnectListener listener) {
        QueryBookCabinetRequest request = new QueryBookCabinetRequest(clubID);
        mConnection.sendRequestByPost(request, diag, CabinetsResponse.class, listener);
    }

    public void getCabinetByAreaId(String areaId, RequestProgressDialog diag, NetworkConnectListener listener) {
        QueryCabinetRequest request = new QueryCabinetRequest(areaId);
        mConnection.sendRequestByPost(request, diag, CabinetsResponse.class, listener);
    }

    /**
     * checktime is a long passed unchanged, and the reply uses the shared circle operation class.
     */
    public void circleCommentCheck(long checktime, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CircleCommentCheckRequest request = new CircleCommentCheckRequest(checktime, requestMark);
        mConnection.sendRequestByPost(request, diag, CircleOperateResponse.class, listener);
    }

    /**
     * Sends the club id and the begin date string as given; no date formatting happens here.
     */
    public void getCourseItem(String clubID, String beginDate, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        CourseItemRequest request = new CourseItemRequest(clubID, beginDate);
        mConnection.sendRequestByPost(request, requestProgressDialog, CourseItemResponse.class, listener);
    }

    /**
     * Both getBookCourse and getBookCourseByUserid parse into BookCourseResponse, so a shared
     * listener must tell them apart some other way, because neither sets a mark.
     */
    public void getBookCourse(String id, RequestProgressDialog dialog, NetworkConnectListener listener) {
        BookCourseRequest courseRequest = new BookCourseRequest(id);
        mConnection.sendRequestByPost(courseRequest, dialog, BookCourseResponse.class, listener);
    }

    /**
     * The seat number comes before the id, both here and in the constructor. The reply is a single
     * CourseItemBean.
     */
    public void courseSingleCustomBook(String seatNumber, String id, RequestProgressDialog diag, NetworkConnectListener listener) {
        SingleCustomBookCourseRequest request = new SingleCustomBookCourseRequest(seatNumber, id);
        mConnection.sendRequestByPost(request, diag, CourseItemBean.class, listener);
    }

    public void getBookCourseByUserid(String userID, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        BookCourseItemRequest request = new BookCourseItemRequest(userID);
        mConnection.sendRequestByPost(request, requestProgressDialog, BookCourseResponse.class, listener);
    }

    /**
     * Cancels a course booking by id and parses the reply as BookCourseBean.
     */
    public void cancelBookcourse(String id, RequestProgressDialog diag, NetworkConnectListener listener) {
        CancelBookCourseRequest request = new CancelBookCourseRequest(id);
        mConnection.sendRequestByPost(request, diag, BookCourseBean.class, listener);
    }

    /**
     * Sends the acting user id and the user to block, in that order.
     */
    public void addBlackList(String userid, String blackuserid, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        BlackListRequest request = new BlackListRequest(userid, blackuserid);
        mConnection.sendRequestByPost(request, requestProgressDialog, BookCourseBean.class, listener);

    }

    /**
     * Fetches the block list for one user, parsed as BlackListResponse.
     */
    public void getBlackList(String userID, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        BlackListsRequest request = new BlackListsRequest(userID);
        mConnection.sendRequestByPost(request, requestProgressDialog, BlackListResponse.class, listener);
    }

    /**
     * Cancels by entry id, and the reply is a single BlackListBean.
     */
    public void cancelBlackList(String id, RequestProgressDialog diag, NetworkConnectListener listener) {
        CancleBlackListRequest request = new CancleBlackListRequest(id);
        mConnection.sendRequestByPost(request, diag, BlackListBean.class, listener);
    }

    /**
     * Messages are looked up by registration id and platform. getInformationByReadFlag adds an int
     * read filter, and both parse into InformationListResponse.
     */
    public void getAllInformation(String registrationid, String platForm, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        InformationAllListRequest request = new InformationAllListRequest(registrationid, platForm);
        mConnection.sendRequestByPost(request, requestProgressDialog, InformationListResponse.class, listener);
    }

    public void getInformationByReadFlag(String registrationid, String platForm, int readFlag, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        InformationListRequest request = new InformationListRequest(registrationid, platForm, readFlag);
        mConnection.sendRequestByPost(request, requestProgressDialog, InformationListResponse.class, listener);
    }

    /**
     * Marking a message as read needs the registration id, the user id and the message id, sent in
     * that order.
     */
    public void readInformation(String registrationid, String userid, String informationid, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        ReadInformationRequest request = new ReadInformationRequest(registrationid, userid, informationid);
        mConnection.sendRequestByPost(request, requestProgressDialog, ReadInformationResponse.class, listener);
    }

    /**
     * The seven values are forwarded to ActiviteCollectRequest in parameter order. The reply is
     * parsed as ActiviteCommentBean, like the two calls below it.
     */
    public void activitycommentsave(String contentid, String userid, String type, String content, String replycommentid,
                                    String replyuserid, String contenttype, RequestProgressDialog diag, NetworkConnectListener listener) {
        ActiviteCollectRequest request = new ActiviteCollectRequest(contentid, userid, type, content, replycommentid, replyuserid, contenttype);
        mConnection.sendRequestByPost(request, diag, ActiviteCommentBean.class, listener);
    }

    /**
     * Forwards content id, user id, type and content type, and parses the reply as
     * ActiviteCommentBean.
     */
    public void activitycommentcancle(String contentid, String userid, String type, String contenttype, RequestProgressDialog diag,
                                      NetworkConnectListener listener) {
        ActiviteCancelCollectRequest request = new ActiviteCancelCollectRequest(contentid, userid, type, contenttype);
        mConnection.sendRequestByPost(request, diag, ActiviteCommentBean.class, listener);
    }

    /**
     * Only the comment id is sent.
     */
    public void activitycommentdel(String commentId, RequestProgressDialog diag, NetworkConnectListener listener) {
        ActiviteDelCollectRequest request = new ActiviteDelCollectRequest(commentId);
        mConnection.sendRequestByPost(request, diag, ActiviteCommentBean.class, listener);
    }

    /**
     * The knowledge list keeps refresh, paging and mark in the request, like the other paged
     * lists.
     */
    public void getKnowLegeList(boolean refresh, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        KnowLedgeListRequest request = new KnowLedgeListRequest(refresh, page, pageSize, requestMark);
        mConnection.sendRequestByPost(request, diag, KnowLedgeResponse.class, listener);
    }

    /**
     * The detail call sends just the id and gets back a single KnowLedgeBean.
     */
    public void getKnowLegeDetail(String id, RequestProgressDialog diag, NetworkConnectListener listener) {
        KnowLedgeDetailRequest request = new KnowLedgeDetailRequest(id);
        mConnection.sendRequestByPost(request, diag, KnowLedgeBean.class, listener);
    }

    /**
     * Knowledge comments use the activity comment list request. contentid, type and contenttype
     * pick the thread, and the refresh, paging and mark values work as in the other lists.
     */
    public void getKnowLegeCommentList(boolean refresh, String contentid, String type, String contenttype, int page, int pageSize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        ActiviteCommentListRequest request = new ActiviteCommentListRequest(refresh, contentid, type, contenttype, page, pageSize, requestMark);
        mConnection.sendRequestByPost(request, diag, ActiviteCommentResponse.class, listener);
    }

    /**
     * Sends the teacher id and the club id, and parses the reply as CourseItemDateListBean.
     */
    public void getCoachCourseItemDate(String teacherid, String clubid, RequestProgressDialog diag, NetworkConnectListener listener) {
        CoachCourseItemDateRequest request = new CoachCourseItemDateRequest(teacherid, clubid);
        mConnection.sendRequestByPost(request, diag, CourseItemDateListBean.class, listener);
    }

    /**
     * Sends the seven values in order with no reply class.
     */
    public void saveDBOptLog(String pageid, String optid, String platForm, String phoneModel, String appversion, String userid, String userName, RequestProgressDialog diag, NetworkConnectListener listener) {
        DBOptLogSaveRequest request = new DBOptLogSaveRequest(pageid, optid, platForm, phoneModel, appversion, userid, userName);
        mConnection.sendRequestByPost(request, diag, null, listener);

    }

    /**
     * The coach id and the begin date string select the week; the reply is
     * CoachOnDutyListResponse.
     */
    public void getWeekList(String coachid, String beginDate, RequestProgressDialog diag, NetworkConnectListener listener) {
        CoachOnDutyListRequest request = new CoachOnDutyListRequest(coachid, beginDate);
        mConnection.sendRequestByPost(request, diag, CoachOnDutyListResponse.class, listener);
    }

    /**
     * The method takes dutyid before userId, but the constructor receives userId first. Keep this
     * swap when changing either signature.
     */
    public void bookCoach(String dutyid, String userId, int type, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        CoachDutyBookRequest request = new CoachDutyBookRequest(userId, dutyid, type);
        mConnection.sendRequestByPost(request, requestProgressDialog, CoachDutyOrderBean.class, listener);
    }

    /**
     * Cancelling by coach order id gives the same CoachDutyOrderBean as booking.
     */
    public void cancleCoach(String coachorderid, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        CoachDutyCancleRequest request = new CoachDutyCancleRequest(coachorderid);
        mConnection.sendRequestByPost(request, requestProgressDialog, CoachDutyOrderBean.class, listener);
    }

    /**
     * Lists one user's coach bookings, parsed as CoachOrderListResponse.
     */
    public void getBookCoachByUserid(String userId, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        CoachOrderListRequest request = new CoachOrderListRequest(userId);
        mConnection.sendRequestByPost(request, requestProgressDialog, CoachOrderListResponse.class, listener);
    }

    /**
     * The user id, the type string and the mark go into the constructor.
     */
    public void getticketbyuser(String userid, String type, int requestMark, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        MyTicketRequest request = new MyTicketRequest(userid, type, requestMark);
        mConnection.sendRequestByPost(request, requestProgressDialog, MyTicketResponse.class, listener);
    }

    /**
     * The club id and the refer code are sent together.
     */
    public void gettickettype(String clubid, String refercode, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        TicketTypeRequest request = new TicketTypeRequest(clubid, refercode);
        mConnection.sendRequestByPost(request, requestProgressDialog, TicketTypeResponse.class, listener);
    }

    /**
     * Sends the six values in order and parses the reply as PlatClubTicketBean. lockticketcard and
     * getClubTicketByID return the same class.
     */
    public void getticket(String userid, String refercode, String tickettypeid, String username, String usermobile, String vercode, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        GetTicketRequest request = new GetTicketRequest(userid, refercode, tickettypeid, username, usermobile, vercode);
        mConnection.sendRequestByPost(request, requestProgressDialog, PlatClubTicketBean.class, listener);
    }

    /**
     * Java selects this overload when a String is followed by an int. Like the other sendVerCode
     * methods, it has no reply class.
     */
    public void sendVerCode(String account, int validFlag, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        SendVerCodeRequest request = new SendVerCodeRequest(account, validFlag);
        mConnection.sendRequestByPost(request, requestProgressDialog, null, listener);
    }

    /**
     * Fetching and creating a refer code both parse into PlatUserReferCodeBean, so the listener
     * gets the same type from either call.
     */
    public void getrefercode(String userId, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        GetReferCodeRequest request = new GetReferCodeRequest(userId);
        mConnection.sendRequestByPost(request, requestProgressDialog, PlatUserReferCodeBean.class, listener);
    }

    public void createtuijiancode(String userId, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        CreateReferCodeRequest request = new CreateReferCodeRequest(userId);
        mConnection.sendRequestByPost(request, requestProgressDialog, PlatUserReferCodeBean.class, listener);
    }

    /**
     * All twelve payment values are forwarded in parameter order, with paymode as the only int.
     * The reply is parsed as PayBean.
     */
    public void paysign(String typeid, String userid, String unionid, String usermobile, String useraddress, String username, String vercode, String theme, String money, String spbillip, String refercode, int paymode, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        PaysignRequest request = new PaysignRequest(typeid, userid, unionid, usermobile, useraddress, username, vercode, theme, money, spbillip, refercode, paymode);
        mConnection.sendRequestByPost(request, requestProgressDialog, PayBean.class, listener);
    }

    /**
     * Looks up one exchange record by id.
     */
    public void getExchangeByID(String id, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        CreditExchangeRequest request = new CreditExchangeRequest(id);
        mConnection.sendRequestByPost(request, requestProgressDialog, PlatExchangeBean.class, listener);
    }

    /**
     * Sends an id and a picture path, and the reply is parsed as DataPicBean.
     */
    public void uploadMemberpic(String id, String picpath, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        UploadMemberPicRequest request = new UploadMemberPicRequest(id, picpath);
        mConnection.sendRequestByPost(request, requestProgressDialog, DataPicBean.class, listener);
    }

    /**
     * Course log paging takes the user id and the member id, plus the page, the page size and the
     * mark.
     */
    public void courselog(String userID, String memberid, int currentPage, int pagesize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        CourseLogRequest request = new CourseLogRequest(userID, memberid, currentPage, pagesize, requestMark);
        mConnection.sendRequestByPost(request, diag, CoursesLogResponse.class, listener);
    }

    /**
     * The sign-in log is paged by member id only.
     */
    public void membersignlog(String memberid, int currentPage, int pagesize, int requestMark, RequestProgressDialog diag, NetworkConnectListener listener) {
        MemberSignLogRequest request = new MemberSignLogRequest(memberid, currentPage, pagesize, requestMark);
        mConnection.sendRequestByPost(request, diag, MemberSignLogResponse.class, listener);
    }

    /**
     * Sends a club id where getticket sends a refer code. Both go through different request
     * classes but parse into PlatClubTicketBean.
     */
    public void lockticketcard(String userid, String clubid, String tickettypeid, String username, String usermobile, String vercode, RequestProgressDialog diag, NetworkConnectListener listener) {
        GetTicketCardRequest request = new GetTicketCardRequest(userid, clubid, tickettypeid, username, usermobile, vercode);
        mConnection.sendRequestByPost(request, diag, PlatClubTicketBean.class, listener);
    }

    /**
     * Looks up one club ticket by id.
     */
    public void getClubTicketByID(String id, RequestProgressDialog diag, NetworkConnectListener listener) {
        PlatClubTicketRequest request = new PlatClubTicketRequest(id);
        mConnection.sendRequestByPost(request, diag, PlatClubTicketBean.class, listener);
    }

    /**
     * The method takes birthday before sex, but the constructor receives sex before birthday. Keep
     * this order if either signature changes.
     */
    public void modifymemberinfo(String id, String name, String birthday, String sex, String remark, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        ModifyMemberRequest request = new ModifyMemberRequest(id, name, sex, birthday, remark);
        mConnection.sendRequestByPost(request, requestProgressDialog, MyCardNumberBean.class, listener);
    }

    /**
     * Sends the user id and the ticket id, and parses the reply as MyCardNumberBean.
     */
    public void bindmember(String userid, String ticketid, RequestProgressDialog requestProgressDialog, NetworkConnectListener listener) {
        BindMemberRequest request = new BindMemberRequest(userid, ticketid);
        mConnection.sendRequestByPost(request, requestProgressDialog, MyCardNumberBean.class, listener);
    }
}
