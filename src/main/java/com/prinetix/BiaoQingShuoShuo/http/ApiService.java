/*
 * Declares the app's server endpoints as a Retrofit interface. Each method binds an HTTP verb and
 * a path, and its arguments become query strings, form fields, a raw body, a path segment or a
 * full URL. Every method returns an RxJava 1 Observable, so nothing is sent until something
 * subscribes. The converter registered on the Retrofit instance turns each reply into the declared
 * type. Most replies are wrapped in HttpResult, while regin, login, checkAccount, checkSmsCode,
 * sendSmsCode, checkNickname, getRecommendUser, getSearchUserList, userContactsList and download
 * are typed directly. Several paths are declared more than once with different arguments or result
 * types.
 */
package com.prinetix.BiaoQingShuoShuo.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.prinetix.BiaoQingShuoShuo.entity.BannerEntity;
import com.prinetix.BiaoQingShuoShuo.entity.BannerListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.BaseBeanEntity;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelSearchBean;
import com.prinetix.BiaoQingShuoShuo.entity.CommentsListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.ContactUnFollowEntity;
import com.prinetix.BiaoQingShuoShuo.entity.DynamicEntity;
import com.prinetix.BiaoQingShuoShuo.entity.FollowDynamicNewEntity;
import com.prinetix.BiaoQingShuoShuo.entity.FontListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.ForwardsEntity;
import com.prinetix.BiaoQingShuoShuo.entity.IndexTagEntity;
import com.prinetix.BiaoQingShuoShuo.entity.InterestEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialCategoryListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MaterialListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.entity.NotifyEntity;
import com.prinetix.BiaoQingShuoShuo.entity.RemindEntityBean;
import com.prinetix.BiaoQingShuoShuo.entity.SearchSubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SearchUserEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectDetailEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.SyntheticEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicDetailEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicHotListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicSubjectListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.TopicTopBannerEntity;
import com.prinetix.BiaoQingShuoShuo.entity.UserTypeEntity;
import com.prinetix.BiaoQingShuoShuo.entity.VersionEntity;
import com.prinetix.BiaoQingShuoShuo.entity.WeiboFriendUnRegistEntity;
import com.prinetix.BiaoQingShuoShuo.entity.WordEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.PublishBackEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.TokenEntity;
import com.prinetix.BiaoQingShuoShuo.entity.publish.UpyunPasswordEntity;
import com.prinetix.BiaoQingShuoShuo.entity.textstyle.FontUrlEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.AlbumsEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.BindListEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.BindPhoneEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.FansEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.FollowUserEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MyInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RecommendUserEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.RegistEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserConfigEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserDetailEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.UserInfoLoginEntity;

import rx.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {


    //版本最新更新
    @GET("/version")
    Observable<HttpResult<VersionEntity>> checkVersion();

    /**
     * Shares /banner/list with bannerList. This one parses the data as a BannerListEntity, the
     * other as a bare list of BannerEntity, so the caller must pick the one matching the payload
     * shape.
     */
    @GET("/banner/list")
    Observable<HttpResult<BannerListEntity>> getBannerList(@Query("type") String type);

    /**
     * The caller's RequestBody is sent as is, so its content type and encoding are fixed where the
     * body is built. The reply is parsed straight into RegistEntity, not through HttpResult.
     */
    @POST("/front/user/regin")
    Observable<RegistEntity> regin(@Body RequestBody body);

    /**
     * checkSmsCode and checkNickname follow the same pattern as this account check: a GET whose
     * reply is a bare BaseBeanEntity.
     */
    @GET("/front/user/check/account")
    Observable<BaseBeanEntity> checkAccount(@Query("account") String account);

    /**
     * Both account and captcha travel in the query string of a GET, so they appear in the request
     * URL.
     */
    @GET("/front/user/check/smscaptcha")
    Observable<BaseBeanEntity> checkSmsCode(@Query("account") String account, @Query("captcha") String captcha);

    /**
     * The phone argument is posted under the form field name account, the same key that
     * checkAccount and checkSmsCode use.
     */
    @FormUrlEncoded
    @POST("/front/user/sms/send")
    Observable<BaseBeanEntity> sendSmsCode(@Field("account") String phone);

    //退出接口

    @GET("/front/user/logout")
    Observable<HttpResult<String>> loginOut();


    /**
     * The reply is parsed directly into UserInfoLoginEntity. If SaveXTokenInterceptor is installed
     * on the client, any x-token header on this reply is stored by that interceptor.
     */
    @POST("/front/user/login")
    Observable<UserInfoLoginEntity> login(@Body RequestBody body);

    /**
     * Unlike login and regin, this reply is wrapped in HttpResult with a UserInfoEntity payload.
     */
    @POST("/front/user/forget")
    Observable<HttpResult<UserInfoEntity>> forgetPwd(@Body RequestBody body);


    //获取七牛token
    @GET("/qiniuUpToken")
    Observable<HttpResult<TokenEntity>> getQiNiuToken();

    /**
     * 这个接口，可判断用户是否有未读消息
     */
    @GET("/notify/remind")
    Observable<HttpResult<RemindEntityBean>> remind();

    /**
     * 这个接口，可查看用户的消息
     */
    @GET("/notify")
    Observable<HttpResult<NotifyEntity>> getNotifyList(@Query("msgType") String msgType, @Query("pageNum") int pageNum);

    /**
     * 这个接口，可标记消息为已读
     */
    @FormUrlEncoded
    @POST("/notify/read")
    Observable<HttpResult<String>> notifyRead(@Field("id") String id);

    /**
     * 这个接口，可删除用户消息
     */
    @FormUrlEncoded
    @POST("/notify/delete")
    Observable<HttpResult<String>> notifyDelete(@Field("id") String id);


    /**
     * Hot topics are paged by both pageNum and pageSize, as is getDiscoverTopicTopBanner. The
     * plain /topic list below sends pageNum and keyword but no page size.
     */
    @GET("/topic/hot")
    Observable<HttpResult<TopicHotListEntity>> getDiscoverTopicHotList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Same path as getTopicSearchList, which parses the reply into ChannelSearchBean instead.
     */
    @GET("/topic")
    Observable<HttpResult<TopicListEntity>> getDiscoverTopicList(@Query("pageNum") int pageNum, @Query("keyword") String keyword);

    @GET("/topic/banner")
    Observable<HttpResult<TopicTopBannerEntity>> getDiscoverTopicTopBanner(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Retrofit substitutes code into the path segment and URL-encodes it, so a code of abc
     * requests /front/font/abc.
     */
    @GET("/front/font/{code}")
    Observable<HttpResult<FontUrlEntity>> getFontUrl(@Path("code") String code);

    @GET("/fonts/list")
    Observable<HttpResult<FontListEntity>> getFontList(@Query("pageNum") int pageNum, @Query("lang") String lang);

    //我自己的分类的列表
    @GET("/my/material/category/list")
    Observable<HttpResult<MaterialCategoryListEntity>> getUserMaterialCategoryList(@Query("pageNum") int pageNum, @Query("userId") String userId);

    /**
     * The argument order is pageSize, pageNum, keyword, type, unlike most list calls here where
     * pageNum comes first. Swapping the two ints still compiles, so check the order at call sites.
     */
    @GET("/category")
    Observable<HttpResult<MaterialCategoryListEntity>> getMaterialCategoryList(@Query("pageSize") int pageSize, @Query("pageNum") int pageNum, @Query("keyword") String keyword, @Query("type") int type);

    /**
     * Materials are fetched per categoryId and paged by pageNum only.
     */
    @GET("/material")
    Observable<HttpResult<MaterialListEntity>> getMaterialList(@Query("pageNum") int pageNum, @Query("categoryId") String categoryId);

    /**
     * 这个接口，可查询qq,新浪，微信用户是否在系统中注册
     */
    @POST("/front/sns/qq")
    Observable<HttpResult<UserInfoEntity>> snsQQ(@Body RequestBody body);

    /**
     * 这个接口，可查询qq,新浪，微信用户是否在系统中注册
     */
    @POST("/front/sns/sina")
    Observable<HttpResult<UserInfoEntity>> snsSina(@Body RequestBody body);

    /**
     * 这个接口，可查询qq,新浪，微信用户是否在系统中注册
     */
    @POST("/front/sns/wx")
    Observable<HttpResult<UserInfoEntity>> snsWX(@Body RequestBody body);

    /**
     * 这个接口，可以查看用户可选的标签列表
     */
    @GET("/tag")
    Observable<HttpResult<List<IndexTagEntity>>> getTagList();


    /**
     * Changed settings are posted as a raw body. getUserConfig reads settings from the same path
     * with GET.
     */
    @POST("/user/config")
    Observable<HttpResult<String>> userConfigModify(@Body RequestBody body);

    /**
     * 这个接口，可以设置用户详情
     */
    @POST("/user/update")
    Observable<HttpResult<String>> userModify(@Body RequestBody body);

    /**
     * A single userId is posted together with the follow string.
     */
    @FormUrlEncoded
    @POST("/user/follow")
    Observable<HttpResult<String>> userFollowing(@Field("userId") String userId, @Field("follow") String follow);

    /**
     * All ids travel in one userIds string field, so the caller must join them before calling.
     */
    @FormUrlEncoded
    @POST("/user/follows")
    Observable<HttpResult<String>> userAllFollow(@Field("userIds") String userIds);

    /**
     * 这个接口，可获取融云Token
     */
    @GET("/thirdparty/token/rongcloud")
    Observable<HttpResult<String>> getRongUserToken(@Query("userId") String userId,
                                              @Query("name") String name,
                                              @Query("avatar") String avatar);


    /**
     * 这个接口，可获取预置又拍云用户名密码
     */
    @GET("/thirdparty/token/upyun")
    Observable<HttpResult<UpyunPasswordEntity>> getUpyunPassword();

    /**
     * 这个接口，可以获取用户信息
     */
    @GET("/user/get")
    Observable<HttpResult<MyInfoEntity>> getMyInfoList(@Query("id") String id);

    /**
     * /user/get is declared three times. With an id it is parsed as MyInfoEntity by getMyInfoList
     * or as UserDetailEntity by getUserDetail. Without an id it sends no query parameter at all.
     */
    @GET("/user/get")
    Observable<HttpResult<UserDetailEntity>> getUserDetail(@Query("id") String id);

    /**
     * This no-argument overload returns UserDetailEntity, while the id overload of the same name
     * returns MyInfoEntity, so the result type changes with the argument list.
     */
    @GET("/user/get")
    Observable<HttpResult<UserDetailEntity>> getMyInfoList();


    @GET("/message/welcome")
    Observable<HttpResult<String>> welcomeMsg();


    /**
     * 这个接口，可修改用户信息
     */
    @FormUrlEncoded
    @POST("/user/modify")
    Observable<HttpResult<String>> upDataInfo_NoName(@Field("avatar") String avatar,
                                               @Field("oldPassword") String oldPassword,
                                               @Field("password") String password,
                                               @Field("sex") Integer sex,
                                               @Field("address") String address,
                                               @Field("summary") String summary,
                                               @Field("birthday") String birthday);


    /**
     * 这个接口，可获取动态列表
     */
    @GET("/dynamic/list")
    Observable<HttpResult<DynamicEntity>> dynamicList(@Query("pageNum") int pageNum);

    /**
     * Uses a separate path from dynamicList and its own FollowDynamicNewEntity model; both page by
     * pageNum only.
     */
    @GET("/dynamic/news")
    Observable<HttpResult<FollowDynamicNewEntity>> dynamicNewList(@Query("pageNum") int pageNum);


    @GET("/my/topics/list")
    Observable<HttpResult<TopicListEntity>> getMyTopicsList(@Query("pageNum") int pageNum);

    /**
     * /search/hots is declared twice. This form sends t and pageNum, and searchList adds keyword
     * and pageSize. Here t is an int, but in getTopicSubjectList it is a String.
     */
    @GET("/search/hots")
    Observable<HttpResult<WordEntity>> searchHot(@Query("t") int t, @Query("pageNum") int pageNum);


    @GET("/search/hots")
    Observable<HttpResult<WordEntity>> searchList(@Query("t") int t, @Query("keyword") String keyword, @Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * userPageSize and topicPageSize are sent as two separate page sizes alongside a single shared
     * pageNum.
     */
    @GET("/search")
    Observable<HttpResult<SyntheticEntity>> searchSynthetic(@Query("keyword") String keyword, @Query("userPageSize") int userPageSize, @Query("topicPageSize") int topicPageSize, @Query("pageNum") int pageNum);

    /**
     * Same path as getSearchUserList, which returns RecommendUserEntity without the HttpResult
     * wrapper.
     */
    @GET("/search/users")
    Observable<HttpResult<SearchUserEntity>> searchUser(@Query("keyword") String keyword, @Query("pageNum") int pageNum);

    @GET("/search/topics")
    Observable<HttpResult<TopicListEntity>> searchTopic(@Query("keyword") String keyword, @Query("pageNum") int pageNum);

    @GET("/search/subjects")
    Observable<HttpResult<SearchSubjectEntity>> searchSubjects(@Query("keyword") String keyword, @Query("pageNum") int pageNum);


    /**
     * The new album order is posted as a raw body whose shape is set where the body is built.
     */
    @POST("/album/sort")
    Observable<HttpResult<String>> updateAlbumSortNo(@Body RequestBody body);


    @GET("/topic")
    Observable<HttpResult<ChannelSearchBean>> getTopicSearchList(@Query("keyword") String keyword, @Query("pageNum") int pageNum);

    /**
     * /subject/hots returns AlbumsEntity, the same model as the two /my/ album lists below.
     */
    @GET("/subject/hots")
    Observable<HttpResult<AlbumsEntity>> getHotsAlbumsList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/my/album/likeds")
    Observable<HttpResult<AlbumsEntity>> getMyLikeAlbumsList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/my/work/albums")
    Observable<HttpResult<AlbumsEntity>> getMyWorkAlbumsList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 这个接口，点赞专辑
     */
    @FormUrlEncoded
    @POST("/album/liked")
    Observable<HttpResult<String>> albumLiked(@Field("albumId") String albumId, @Field("liked") String liked);

    /**
     * 这个接口，删除专辑
     */
    @FormUrlEncoded
    @POST("/album/delete")
    Observable<HttpResult<String>> albumDeleted(@Field("albumId") String albumId);

    @GET("/my/fans")
    Observable<HttpResult<FansEntity>> getFansList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/my/follow")
    Observable<HttpResult<FollowUserEntity>> getFollowUserList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * userId is an int here and in getOtherFollowUserList, whereas most other calls take ids as
     * strings. Note the order pageNum, userId, pageSize.
     */
    @GET("/others/fans")
    Observable<HttpResult<FansEntity>> getOtherFansList(@Query("pageNum") int pageNum, @Query("userId") int userId, @Query("pageSize") int pageSize);

    @GET("/others/follow")
    Observable<HttpResult<FollowUserEntity>> getOtherFollowUserList(@Query("pageNum") int pageNum, @Query("userId") int userId, @Query("pageSize") int pageSize);

    /**
     * Several ids are carried in the single userIds string. The reply is a list of UserTypeEntity
     * inside HttpResult.
     */
    @GET("/user/type")
    Observable<HttpResult<List<UserTypeEntity>>> getUserType(@Query("userIds") String userIds);


    /**
     * 这个接口，可判断是否在黑名单中
     */
    @GET("/blacklist/valid")
    Observable<HttpResult<Boolean>> isBlackList(@Query("userId") String userId);

    /**
     * 这个接口，可添加到黑名单
     */
    @FormUrlEncoded
    @POST("/blacklist/add")
    Observable<HttpResult<String>> blackListAdd(@Field("userId") String userId);

    /**
     * 这个接口，可将用户从黑名单中移除
     */
    @FormUrlEncoded
    @POST("/blacklist/delete")
    Observable<HttpResult<String>> blackListRemove(@Field("userId") String userId);


    /**
     * 这个接口，可判断该用户是否接受私信
     */
    @GET("/user/allow/message")
    Observable<HttpResult<Boolean>> isAllowMessage(@Query("userId") String userId);

    /**
     * 这个接口，可绑定手机
     */
    @POST("/user/change/phone")
    Observable<HttpResult<BindPhoneEntity>> changePhone(@Body RequestBody body);

    /**
     * GET and POST on /user/bind are separate methods: this one reads the bindings, and userBind
     * posts a raw body.
     */
    @GET("/user/bind")
    Observable<HttpResult<BindListEntity>> getBindList();

    @GET("/front/user/check/nickname")
    Observable<BaseBeanEntity> checkNickname(@Query("name") String name);

    @GET("/banner/list")
    Observable<HttpResult<List<BannerEntity>>> bannerList(@Query("type") String type);

    /**
     * The report contents are posted as a raw body built by the caller.
     */
    @POST("/report/add")
    Observable<HttpResult<String>> reportSub(@Body RequestBody body);


    @POST("/user/bind")
    Observable<HttpResult<String>> userBind(@Body RequestBody body);

    /**
     * Parsed straight into RecommendUserEntity without HttpResult. getSearchUserList below reuses
     * that model for /search/users.
     */
    @GET("/user/recommend")
    Observable<RecommendUserEntity> getRecommendUser(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/search/users")
    Observable<RecommendUserEntity> getSearchUserList(@Query("keyword") String keyword, @Query("pageNum") int pageNum);

    @GET("/subject")
    Observable<HttpResult<SubjectEntity>> getSubjectList(@Query("pageNum") int pageNum, @Query("keyword") String keyword);

    /**
     * Sends id, keyword and an int type, with no paging arguments.
     */
    @GET("/subject/recommend")
    Observable<HttpResult<InterestEntity>> getSubjectRecommentList(@Query("id") String id, @Query("keyword") String keyword, @Query("type") int type);

    @GET("/subject/get")
    Observable<HttpResult<SubjectDetailEntity>> getSubjectDetail(@Query("id") String id);

    /**
     * Topics are looked up by keyword rather than by id, here and in getTopicSubjectList.
     */
    @GET("/topic/get")
    Observable<HttpResult<TopicDetailEntity>> getTopicDetail(@Query("keyword") String keyword);

    @GET("/topic/subjects")
    Observable<HttpResult<TopicSubjectListEntity>> getTopicSubjectList(@Query("keyword") String keyword, @Query("t") String t, @Query("pageNum") int pageNum);

    /**
     * status and pageNum go in the query. inviteWeiBoFriendUnRegist sends its payload in the data
     * query parameter of a GET, so that payload travels in the URL.
     */
    @GET("/user/weibo")
    Observable<HttpResult<WeiboFriendUnRegistEntity>> getWeiBoFriendUnRegist(@Query("status") String status, @Query("pageNum") int pageNum);

    @GET("/user/weibo/invite")
    Observable<HttpResult<String>> inviteWeiBoFriendUnRegist(@Query("data") String data);

    /**
     * getMyWorksList has three overloads. pageNum with pageSize hits /my/works. pageNum, userId
     * and pageSize hits /others/works. pageNum with userId alone hits /my/works again, with userId
     * as a query. Overload resolution picks the path, so changing the argument list changes the
     * endpoint.
     */
    @GET("/my/works")
    Observable<HttpResult<MyWorksEntity>> getMyWorksList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/others/works")
    Observable<HttpResult<MyWorksEntity>> getMyWorksList(@Query("pageNum") int pageNum, @Query("userId") String userId, @Query("pageSize") int pageSize);

    /**
     * Although it takes a userId, this overload stays on /my/works; the three-argument form is the
     * one that reaches /others/works.
     */
    @GET("/my/works")
    Observable<HttpResult<MyWorksEntity>> getMyWorksList(@Query("pageNum") int pageNum, @Query("userId") String userId);

    /**
     * As with getMyWorksList, the pageNum and pageSize overload reads /my/subject/likeds, and the
     * overload that adds userId reads /others/subject/likeds.
     */
    @GET("/my/subject/likeds")
    Observable<HttpResult<MySubjectEntity>> getMyLikeSubjectList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("/others/subject/likeds")
    Observable<HttpResult<MySubjectEntity>> getMyLikeSubjectList(@Query("pageNum") int pageNum, @Query("userId") String userId, @Query("pageSize") int pageSize);


    /**
     * Forwards are paged by pageNum and filtered by the userId query.
     */
    @GET("/my/forwards")
    Observable<HttpResult<ForwardsEntity>> getMyForwards(@Query("pageNum") int pageNum, @Query("userId") String userId);

    /**
     * Comments are paged per subjectId. commentsAdd posts a raw body, while commentsPraise and
     * commentsDelete each post a single form id.
     */
    @GET("/comments")
    Observable<HttpResult<CommentsListEntity>> getCommentsList(@Query("pageNum") int pageNum, @Query("subjectId") String subjectId);

    @POST("/comments/add")
    Observable<HttpResult<String>> commentsAdd(@Body RequestBody body);

    @FormUrlEncoded
    @POST("/comments/praise")
    Observable<HttpResult<String>> commentsPraise(@Field("id") String id);

    @FormUrlEncoded
    @POST("/comments/delete")
    Observable<HttpResult<String>> commentsDelete(@Field("id") String id);

    @GET("/user/at")
    Observable<HttpResult<UserDetailEntity>> getAtUserDetail(@Query("name") String name);

    /**
     * Sends only coverHash as a form field. This is separate from subjectPublish, which takes the
     * full raw body and returns PublishBackEntity.
     */
    @FormUrlEncoded
    @POST("/subject/checkHash")
    Observable<HttpResult<String>> subjectCheckHash(@Field("coverHash") String coverHash);

    @POST("/subject/publish")
    Observable<HttpResult<PublishBackEntity>> subjectPublish(@Body RequestBody body);

    @POST("/operate/subject/heat")
    Observable<HttpResult<String>> subjectHeat(@Body RequestBody body);

    /**
     * liked is posted as a string; albumLiked uses the same pattern keyed by albumId.
     */
    @FormUrlEncoded
    @POST("/subject/liked")
    Observable<HttpResult<String>> subjectLiked(@Field("id") String id, @Field("liked") String liked);

    /**
     * name, cover and summary go as form fields, and Retrofit leaves out any that are null.
     */
    @FormUrlEncoded
    @POST("/topic/created")
    Observable<HttpResult<String>> topicCreated(@Field("name") String name, @Field("cover") String cover, @Field("summary") String summary);

    @GET("/user/config")
    Observable<HttpResult<UserConfigEntity>> getUserConfig();

    @FormUrlEncoded
    @POST("/subject/delete/liked")
    Observable<HttpResult<String>> delLiked(@Field("id") String id);

    /**
     * 这个接口， 用户上传交互建议
     */
    @POST("/feedback/add")
    Observable<HttpResult<String>> feedback(@Body RequestBody body);

    /**
     * Retrofit URL-encodes content as a form field, so free text needs no escaping by the caller.
     */
    @FormUrlEncoded
    @POST("/forward/add")
    Observable<HttpResult<String>> forwardAdd(@Field("subjectId") String subjectId, @Field("content") String content);

    @FormUrlEncoded
    @POST("/forward/delete")
    Observable<HttpResult<String>> forwardDelete(@Field("id") String id);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);


    /**
     * The phone argument is sent under the query name t. The reply is parsed into
     * ContactUnFollowEntity without HttpResult.
     */
    @GET("/user/contact")
    Observable<ContactUnFollowEntity> userContactsList(@Query("deviceId") String deviceId,
                                                 @Query("t") String phone,
                                                 @Query("pageNum") int pageNum);

    /**
     * Contacts are uploaded as a raw body built by the caller.
     */
    @POST("/user/contact/upload")
    Observable<HttpResult<String>> userContactsUpload(@Body RequestBody body);

    /**
     * Posts to /subject/delete. Compare delLiked, which posts the same id field to
     * /subject/delete/liked.
     */
    @FormUrlEncoded
    @POST("/subject/delete")
    Observable<HttpResult<String>> myWorkDelete(@Field("id") String id);
}
