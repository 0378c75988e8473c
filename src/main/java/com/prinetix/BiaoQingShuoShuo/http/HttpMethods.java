/*
 * Sends every remote call of the app through a Retrofit ApiService and hands the results to RxJava
 * 1 Subscribers. Three lazily created singletons each build their own OkHttp client. getInstance
 * uses the default cache interceptors, getInstanceForceCache uses ForceCacheInterceptor, and
 * getInstance4Login adds SaveXTokenInterceptor and has no disk cache; the first two share the
 * Cache returned by provideCache. Each request method calls one ApiService method and usually maps
 * the result through HttpResultFunc, so only the data reaches onNext and a non-success code
 * reaches onError as an ApiException; a few methods pass the raw response on unchecked.
 * toSubscribe then runs the request on the IO scheduler and delivers the results on the Android
 * main thread.
 */
package com.prinetix.BiaoQingShuoShuo.http;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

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
import com.prinetix.BiaoQingShuoShuo.http.cache.CacheInterceptor;
import com.prinetix.BiaoQingShuoShuo.http.cache.CacheOffLineInterceptor;
import com.prinetix.BiaoQingShuoShuo.http.cache.ForceCacheInterceptor;
import com.prinetix.BiaoQingShuoShuo.utils.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用于获取网络数据
 *
 */
public class HttpMethods {
    //服务器地址
    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.sticker-app.example/");

    //超时时间(秒)
    private static final int DEFAULT_TIMEOUT = 15;
    /**
     * Each of the three singletons owns its own client, Retrofit and ApiService. Nothing here is
     * shared between them except the constants and the disk cache.
     */
    private static Cache sharedCache;
    private Retrofit retrofit;
    /**
     * Set once by whichever constructor built this instance and never reassigned afterwards. Every
     * request method reads it, so all calls made on one singleton share that singleton's client,
     * interceptors and cache setting.
     */
    private ApiService apiService;

    /**
     * Runs once, inside SingletonHolder's class initialization. Only the connect timeout is set
     * here, so read and write timeouts keep OkHttp's defaults.
     */
    private HttpMethods() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Application interceptors run in the order they are added, and each runs once per call,
        // even when the cache answers. PublicHeaderInterceptor is therefore the outermost and sees
        // each request before CacheOffLineInterceptor does.
        builder.addInterceptor(new PublicHeaderInterceptor());
        //添加缓存拦截器
        builder.addNetworkInterceptor(new CacheInterceptor());
        //添加离线缓存拦截器
        builder.addInterceptor(new CacheOffLineInterceptor());
        // CacheInterceptor was added as a network interceptor, so it runs only when OkHttp
        // actually goes to the network after consulting the cache, and never for a response served
        // from the cache. provideCache can return null, and in that case this client is built with
        // no disk cache at all.
        OkHttpClient client = builder
                .cache(provideCache())//添加缓存路径
                .build();
        // Retrofit's baseUrl throws IllegalArgumentException unless the URL path ends with '/'.
        // Any value given through the api.base.url system property must keep the trailing slash.
        // The property is read only once, when the class initializes.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                //添加RxJava
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        // RxJavaCallAdapterFactory.create() builds calls that execute synchronously on the
        // subscribing thread, so the subscribeOn step in toSubscribe is what keeps requests off
        // the main thread. Gson parsing errors reach the subscriber through onError.
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * The int argument only selects this overload; its value is never read.
     */
    private HttpMethods(int forceCache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.addInterceptor(new PublicHeaderInterceptor());
        // ForceCacheInterceptor is added twice, as two separate objects. This network copy runs
        // only for requests that reach the network. The application copy on the next line runs on
        // every call, after PublicHeaderInterceptor, whether or not the cache answers.
        builder.addNetworkInterceptor(new ForceCacheInterceptor());
        builder.addInterceptor(new ForceCacheInterceptor());
        // Shares the same Cache object as the default instance through provideCache, so both
        // clients read and write one cache directory.
        OkHttpClient client = builder
                .cache(provideCache())//添加缓存路径
                .build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                //添加RxJava
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * The boolean argument only selects this overload; its value is never read.
     */
    private HttpMethods(boolean login) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.addInterceptor(new PublicHeaderInterceptor());
        // Added after PublicHeaderInterceptor, so it is the inner of the two. Outgoing requests
        // pass PublicHeaderInterceptor first, and incoming responses pass through this one first.
        builder.addInterceptor(new SaveXTokenInterceptor());
        // No cache is configured and no cache interceptors are added, so responses from this
        // client are neither stored on disk nor read from disk.
        OkHttpClient client = builder.build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                //添加RxJava
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        apiService = retrofit.create(ApiService.class);

    }
   /**
    * Called by the default and force-cache constructors, and returns the same Cache to both once
    * one has been created.
    */
   private Cache provideCache() {
        // Locks on the class because the two holder classes initialize independently, so both
        // constructors can call this at the same time from different threads.
        synchronized (HttpMethods.class) {
            // Only a non-null cache ends the search early. A null left by an earlier failure makes
            // the next caller try to build it again.
            if (sharedCache != null) {
                return sharedCache;
            }
            Cache cache = null;
            // Any exception from FileUtils.getCacheDir or from the Cache constructor is caught
            // with no further action, which leaves cache as null.
            try {
                // The size is 1024 * 1024 * 300 = 314,572,800 bytes, which is 300 MiB and still fits
                // in an int. The default instance and the force-cache instance use this one Cache.
                cache = new Cache(new File(FileUtils.getCacheDir(), "cache"),
                        1024 * 1024 * 300);
            } catch (Exception e) {
            }
            // Null is stored here as well, but the check above skips only a non-null value, so a
            // failed attempt does not stop a later retry.
            sharedCache = cache;
            // OkHttpClient.Builder.cache accepts null, and the caller's client then does no disk
            // caching.
            return cache;
        }
    }

    /*静态内部类*/
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder on the first call to getInstance, which gives exactly
         * one instance with thread-safe publication and no explicit lock. If the constructor
         * throws, for example on a bad base URL, that first call fails with
         * ExceptionInInitializerError and later calls fail with NoClassDefFoundError.
         */
        private static final HttpMethods INSTANCE = new HttpMethods();
    }

    //获取单例
    public static HttpMethods getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolderForceCache {
        /**
         * The literal 1 is passed only to reach the force-cache constructor overload. Like the
         * other holders, this one is not initialized until getInstanceForceCache is first called.
         */
        private static final HttpMethods INSTANCE = new HttpMethods(1);
    }

    //获取单例(强制缓存)
    public static HttpMethods getInstanceForceCache() {
        return SingletonHolderForceCache.INSTANCE;
    }

    private static class SingletonHolder4Login {
        /**
         * true is passed only to pick the login constructor overload. This client is created
         * lazily and separately from the other two.
         */
        private static final HttpMethods INSTANCE = new HttpMethods(true);
    }

    //获取单例(保持token)
    public static HttpMethods getInstance4Login() {
        return SingletonHolder4Login.INSTANCE;
    }


    //指定调度器后订阅
    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> s) {
        // subscribeOn(io) runs the synchronous Retrofit call on the IO pool. observeOn(mainThread)
        // delivers onNext, onCompleted and onError on the Android main thread, so subscribers can
        // update views. unsubscribeOn(io) moves the unsubscribe work, which cancels the in-flight
        // OkHttp call, off the caller's thread. The Subscription returned by subscribe is dropped,
        // so the caller cancels by unsubscribing the Subscriber it passed in.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }


    /**
     * No HttpResultFunc step, so the subscriber receives the parsed BaseBeanEntity whatever code
     * it carries, and it must check the code itself.
     */
    public void getSmsCode(Subscriber<BaseBeanEntity> subscriber, String PhoneNumber) {
        // observable is a raw Observable, so the compiler does not check that the subscriber's
        // type matches what ApiService emits. A mismatch shows up only at runtime, as a
        // ClassCastException inside the subscriber.
        Observable observable = apiService.sendSmsCode(PhoneNumber);
        toSubscribe(observable, subscriber);
    }

    public void getFontUrl(Subscriber<FontUrlEntity> subscriber, String id) {
        // HttpResultFunc unwraps the response envelope. onNext receives only the FontUrlEntity
        // data, while a non-success code becomes an ApiException in onError.
        Observable observable = apiService.getFontUrl(id).map(new HttpResultFunc<FontUrlEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Both arguments are Strings, sent phone number first and code second. Swapping them still
     * compiles. The result is not unwrapped.
     */
    public void checkSmsCode(Subscriber<BaseBeanEntity> subscriber, String PhoneNumber, String VerifyCode) {
        Observable observable = apiService.checkSmsCode(PhoneNumber, VerifyCode);
        toSubscribe(observable, subscriber);
    }

    /**
     * Calls apiService.regin and does not unwrap the result, so a server-side failure arrives in
     * onNext as a RegistEntity rather than in onError.
     */
    public void regist(Subscriber<RegistEntity> subscriber, RequestBody requestBody) {
        Observable observable = apiService.regin(requestBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * Also not unwrapped. The request goes through whichever singleton the caller used, and only
     * the getInstance4Login client carries SaveXTokenInterceptor.
     */
    public void login(Subscriber<UserInfoLoginEntity> subscriber, RequestBody requestBody) {
        Observable observable = apiService.login(requestBody);
        toSubscribe(observable, subscriber);
    }

    /**
     * Unwrapped, so onNext sees only the UserInfoEntity data and a non-success code goes to
     * onError.
     */
    public void forgetPwd(Subscriber<UserInfoEntity> subscriber, RequestBody requestBody) {
        Observable observable = apiService.forgetPwd(requestBody).
                map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * The QQ, Sina and WX methods share one shape: a caller-built RequestBody goes to a
     * platform-specific endpoint, and each unwraps to a UserInfoEntity.
     */
    public void snsQQ(Subscriber<UserInfoEntity> subscriber, RequestBody requestBody) {
        Observable observable = apiService.snsQQ(requestBody).
                map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    public void snsSina(Subscriber<UserInfoEntity> subscriber, RequestBody requestBody) {
        Observable observable = apiService.snsSina(requestBody).
                map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    public void snsWX(Subscriber<UserInfoEntity> subscriber, RequestBody requestBody) {
        Observable observable = apiService.snsWX(requestBody).
                map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Returns the raw BaseBeanEntity, so the caller reads its code to decide whether the nickname
     * was accepted.
     */
    public void checkNickname(Subscriber<BaseBeanEntity> subscriber, String wx_nickname) {
        Observable observable = apiService.checkNickname(wx_nickname);
        toSubscribe(observable, subscriber);
    }

    public void checkAccount(Subscriber<BaseBeanEntity> subscriber, String account) {
        Observable observable = apiService.checkAccount(account);
        toSubscribe(observable, subscriber);
    }


    /**
     * The data is a String. A null data field is passed to onNext as it is, because RxJava 1
     * allows null items.
     */
    public void feedback(Subscriber<String> subscriber, RequestBody requestBody) {
        Observable observable = apiService.feedback(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /**
     * userId, name and avatar are forwarded in that order. All are Strings, so their position is
     * the only guard against mix-ups.
     */
    public void getRongUserToken(Subscriber<String> subscriber,String platform,String userId,String name,String avatar) {
        Observable observable = apiService.getRongUserToken(userId,name,avatar).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }


    /**
     * Takes no parameters. The token arrives on the main thread after the request runs on the IO
     * scheduler.
     */
    public void getQiNiuToken(Subscriber<TokenEntity> subscriber) {
        Observable observable = apiService.getQiNiuToken().
                map(new HttpResultFunc<TokenEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getUpYunPassword(Subscriber<UpyunPasswordEntity> subscriber) {
        Observable observable = apiService.getUpyunPassword().
                map(new HttpResultFunc<UpyunPasswordEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Only sends the request. No field of this class is reset, so the same singleton stays usable
     * afterward.
     */
    public void loginOut(Subscriber<String> subscriber) {
        Observable observable = apiService.loginOut().map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /**
     * getUserDetail and getAtUserDetail both yield a UserDetailEntity but call different
     * ApiService methods with the same uid argument.
     */
    public void getUserDetail(Subscriber<UserDetailEntity> subscriber, String uid) {
        Observable observable = apiService.getUserDetail(uid).map(new HttpResultFunc<UserDetailEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Overloaded by arity with getMyInfoList(subscriber, uid) below. This form takes no uid and
     * yields a UserDetailEntity, while the other yields a MyInfoEntity.
     */
    public void getMyInfoList(Subscriber<UserDetailEntity> subscriber) {
        Observable observable = apiService.getMyInfoList().map(new HttpResultFunc<UserDetailEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getAtUserDetail(Subscriber<UserDetailEntity> subscriber, String uid) {
        Observable observable = apiService.getAtUserDetail(uid).map(new HttpResultFunc<UserDetailEntity>());
        toSubscribe(observable, subscriber);
    }



    /**
     * The element type of the list is erased at runtime. Gson parsing follows the return type
     * declared on the ApiService method, not this Subscriber's type.
     */
    public void getTagList(Subscriber<List<IndexTagEntity>> subscriber) {
        Observable observable = apiService.getTagList().
                map(new HttpResultFunc<List<IndexTagEntity>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * pageNum is an int and keyword a String. They are passed to ApiService in the same order they
     * arrive.
     */
    public void getSubjectList(Subscriber<SubjectEntity> subscriber, int pageNum, String keyword) {
        // A failure code from the server reaches the subscriber's onError as an ApiException, so
        // onNext sees only a successful page.
        Observable observable = apiService.getSubjectList(pageNum, keyword).
                map(new HttpResultFunc<SubjectEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getSubjectDetail(Subscriber<SubjectDetailEntity> subscriber, String subject_id) {
        Observable observable = apiService.getSubjectDetail(subject_id).
                map(new HttpResultFunc<SubjectDetailEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * type is a plain int, so it cannot be left out. Every caller must supply a value.
     */
    public void getSubjectRecommentList(Subscriber<InterestEntity> subscriber,
                                        String id, String keyword, int type) {
        // id and keyword are both Strings, forwarded in that order ahead of type.
        Observable observable = apiService.getSubjectRecommentList(id, keyword, type).
                map(new HttpResultFunc<InterestEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getCommentsList(Subscriber<CommentsListEntity> subscriber,
                                int page, String subject_id) {
        // page comes before subject_id here. In getTopicSubjectList the ids come first and the
        // page last.
        Observable observable = apiService.getCommentsList(page, subject_id).
                map(new HttpResultFunc<CommentsListEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * The body is built by the caller and forwarded untouched. The String data in the reply goes
     * to onNext.
     */
    public void commentsAdd(Subscriber<String> subscriber, RequestBody requestBody) {
        Observable observable = apiService.commentsAdd(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void commentsPraise(Subscriber<String> subscriber, String id) {
        Observable observable = apiService.commentsPraise(id).map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void commentsDelete(Subscriber<String> subscriber, String id) {
        Observable observable = apiService.commentsDelete(id).map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void myWorkDelete(Subscriber<String> subscriber, String id) {
        Observable observable = apiService.myWorkDelete(id).map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /**
     * liked is passed through as a String with no conversion or validation here. albumLiked below
     * follows the same shape.
     */
    public void subjectLiked(Subscriber<String> subscriber, String id, String liked) {
        Observable observable = apiService.subjectLiked(id, liked).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void albumLiked(Subscriber<String> subscriber, String albumId, String liked) {
        Observable observable = apiService.albumLiked(albumId, liked).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void albumDelete(Subscriber<String> subscriber, String id) {
        Observable observable = apiService.albumDeleted(id).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /**
     * The new sort order travels entirely in the caller's RequestBody. Nothing is reordered
     * locally.
     */
    public void updateAlbumSortNo(Subscriber<String> subscriber, RequestBody requestBody) {
        Observable observable = apiService.updateAlbumSortNo(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void forwardAdd(Subscriber<String> subscriber, String subjectId, String content) {
        // subjectId is sent before content. Both are Strings, so swapping them compiles.
        Observable observable = apiService.forwardAdd(subjectId, content).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }


    public void forwardDelete(Subscriber<String> subscriber, String id) {
        Observable observable = apiService.forwardDelete(id).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void getDynamicList(Subscriber<DynamicEntity> subscriber, int page) {
        // dynamicList and dynamicNewList take the same page int but yield different entity types,
        // DynamicEntity and FollowDynamicNewEntity.
        Observable observable = apiService.dynamicList(page).
                map(new HttpResultFunc<DynamicEntity>());
        toSubscribe(observable, subscriber);
    }
    /*
   * 最新动态
   * */
    public void getNewDynamicList(Subscriber<FollowDynamicNewEntity> subscriber, int page) {
        Observable observable = apiService.dynamicNewList(page).
                map(new HttpResultFunc<FollowDynamicNewEntity>());
        toSubscribe(observable, subscriber);
    }


    public void getDiscoverTopicList(Subscriber<TopicListEntity> subscriber, int page, String keyword) {
        // Here page comes before keyword, while getTopicSearchList and the search methods put the
        // search word before the page.
        Observable observable = apiService.getDiscoverTopicList(page, keyword).
                map(new HttpResultFunc<TopicListEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getTopicDetail(Subscriber<TopicDetailEntity> subscriber, String keyword) {
        Observable observable = apiService.getTopicDetail(keyword).
                map(new HttpResultFunc<TopicDetailEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getTopicSubjectList(Subscriber<TopicSubjectListEntity> subscriber,
                                    String id, String relation_id, int pageNum) {
        // Two String ids, then pageNum. Only the types of the last argument separate them from a
        // misordered call.
        Observable observable = apiService.getTopicSubjectList(id, relation_id, pageNum).
                map(new HttpResultFunc<TopicSubjectListEntity>());
        toSubscribe(observable, subscriber);
    }


    public void getDiscoverTopicHotList(Subscriber<TopicHotListEntity> subscriber,
                                        int pageNum, int pageSize) {
        // Both arguments are ints, pageNum then pageSize. Swapping them compiles and silently
        // changes which page is asked for.
        Observable observable = apiService.getDiscoverTopicHotList(pageNum, pageSize).
                map(new HttpResultFunc<TopicHotListEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getDiscoverTopicTopBanner(Subscriber<TopicTopBannerEntity> subscriber,
                                          int pageNum, int pageSize) {
        Observable observable = apiService.getDiscoverTopicTopBanner(pageNum, pageSize).
                map(new HttpResultFunc<TopicTopBannerEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getTopicSearchList(Subscriber<ChannelSearchBean> subscriber,
                                   String v_word, int page) {
        // v_word first, then page, which is the reverse of getDiscoverTopicList's order.
        Observable observable = apiService.getTopicSearchList(v_word, page).
                map(new HttpResultFunc<ChannelSearchBean>());
        toSubscribe(observable, subscriber);
    }

    public void getMyTopicsList(Subscriber<TopicListEntity> subscriber, int page) {
        Observable observable = apiService.getMyTopicsList(page).
                map(new HttpResultFunc<TopicListEntity>());
        toSubscribe(observable, subscriber);
    }

    public void topicCreated(Subscriber<String> subscriber, String name,
                             String cover, String summary) {
        // Three Strings forwarded as name, cover, summary. Their order is not checked by the
        // compiler.
        Observable observable = apiService.topicCreated(name, cover, summary).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void subjectPublish(Subscriber<PublishBackEntity> subscriber, RequestBody requestBody) {
        // The unwrapped PublishBackEntity from the publish reply is what the subscriber receives.
        Observable observable = apiService.subjectPublish(requestBody).
                map(new HttpResultFunc<PublishBackEntity>());
        toSubscribe(observable, subscriber);
    }

    public void subjectCheckHash(Subscriber<String> subscriber, String content_hash) {
        Observable observable = apiService.subjectCheckHash(content_hash).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void searchHot(Subscriber<WordEntity> subscriber, int size, int type) {
        // size and type are both ints. Keep them in this order, since a swap still compiles.
        Observable observable = apiService.searchHot(size, type).
                map(new HttpResultFunc<WordEntity>());
        toSubscribe(observable, subscriber);
    }

    public void searchList(Subscriber<WordEntity> subscriber, int t, String v_word, int pageSize, int pageNum) {
        // The order is t, v_word, pageSize, pageNum. Unlike most methods here, pageSize precedes
        // pageNum.
        Observable observable = apiService.searchList(t, v_word, pageSize, pageNum).
                map(new HttpResultFunc<WordEntity>());
        toSubscribe(observable, subscriber);
    }

    public void searchUser(Subscriber<SearchUserEntity> subscriber, String v_word, int page) {
        // searchUser, searchTopic and searchSubjects all take (v_word, page) and differ only in
        // the ApiService method and the entity they yield.
        Observable observable = apiService.searchUser(v_word, page).
                map(new HttpResultFunc<SearchUserEntity>());
        toSubscribe(observable, subscriber);
    }


    public void searchTopic(Subscriber<TopicListEntity> subscriber, String v_word, int page) {
        Observable observable = apiService.searchTopic(v_word, page).
                map(new HttpResultFunc<TopicListEntity>());
        toSubscribe(observable, subscriber);
    }

    public void searchSubjects(Subscriber<SearchSubjectEntity> subscriber, String v_word, int page) {
        Observable observable = apiService.searchSubjects(v_word, page).
                map(new HttpResultFunc<SearchSubjectEntity>());
        toSubscribe(observable, subscriber);
    }

    public void searchSynthetic(Subscriber<SyntheticEntity> subscriber, String v_word, int page) {
        // Only v_word and page come from the caller. The two middle arguments are fixed at 3 for
        // every call.
        Observable observable = apiService.searchSynthetic(v_word, 3, 3, page).
                map(new HttpResultFunc<SyntheticEntity>());
        toSubscribe(observable, subscriber);
    }


    public void getMaterialCategoryList(Subscriber<MaterialCategoryListEntity> subscriber,
                                        Integer pageSize, Integer pageNum, String keyword, int type) {
        // pageSize and pageNum are boxed Integer, so callers may pass null for them. type is a
        // primitive int and must always be given.
        Observable observable = apiService.getMaterialCategoryList(pageSize, pageNum, keyword, type).
                map(new HttpResultFunc<MaterialCategoryListEntity>());
        // pageSize comes before pageNum here, the reverse of the usual page-then-size order.
        toSubscribe(observable, subscriber);
    }

    /**
     * pageNum is a boxed Integer and may be null. The value is forwarded unchanged.
     */
    public void getMaterialList(Subscriber<MaterialListEntity> subscriber, Integer pageNum, String categoryId) {
        // categoryId follows the page number, and both are forwarded without checks.
        Observable observable = apiService.getMaterialList(pageNum, categoryId).
                map(new HttpResultFunc<MaterialListEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getUserMaterialCategoryList(Subscriber<MaterialCategoryListEntity> subscriber,
                                            Integer pageNum, String userId) {
        // pageNum is a boxed Integer and may be null. The value is forwarded unchanged.
        Observable observable = apiService.getUserMaterialCategoryList(pageNum, userId).
                map(new HttpResultFunc<MaterialCategoryListEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getBannerList(Subscriber<BannerListEntity> subscriber, String type) {
        Observable observable = apiService.getBannerList(type).
                map(new HttpResultFunc<BannerListEntity>());
        toSubscribe(observable, subscriber);
    }

    public void bannerList(Subscriber<List<BannerEntity>> subscriber, String type) {
        // The payload is a list, while getBannerList above yields a single BannerListEntity for
        // the same type argument.
        Observable observable = apiService.bannerList(type).
                map(new HttpResultFunc<List<BannerEntity>>());
        toSubscribe(observable, subscriber);
    }


    /*
     * user 关注
     * */
    public void userFollowing(Subscriber<String> subscriber, String userId, String follow) {
        // follow is forwarded as a String exactly as given. This wrapper does not interpret it.
        Observable observable = apiService.userFollowing(userId, follow).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /*
     * 我关注的用户
     * */
    public void getMyFollowList(Subscriber<FollowUserEntity> subscriber, int page, int pageSize) {
        // Calls apiService.getFollowUserList, with page before pageSize.
        Observable observable = apiService.getFollowUserList(page, pageSize).
                map(new HttpResultFunc<FollowUserEntity>());
        toSubscribe(observable, subscriber);
    }

    /*
     *  ta 的关注用户
     * */
    public void getOtherFollowUserList(Subscriber<FollowUserEntity> subscriber, int page, int userId, int pageSize) {
        // Three ints in the order page, userId, pageSize. Any misordering compiles, so callers
        // must keep this order.
        Observable observable = apiService.getOtherFollowUserList(page, userId, pageSize).
                map(new HttpResultFunc<FollowUserEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * One of three getMyWorksList overloads. Java picks among them by argument types, and each
     * calls a matching ApiService overload.
     */
    public void getMyWorksList(Subscriber<MyWorksEntity> subscriber, int page, String userId) {
        Observable observable = apiService.getMyWorksList(page, userId).
                map(new HttpResultFunc<MyWorksEntity>());
        toSubscribe(observable, subscriber);
    }


    /**
     * If the third argument is a literal null, it resolves to the String userId overload above. An
     * int pageSize selects this overload, and each one calls a different ApiService method.
     */
    public void getMyWorksList(Subscriber<MyWorksEntity> subscriber, int page, int pageSize) {
        Observable observable = apiService.getMyWorksList(page, pageSize).
                map(new HttpResultFunc<MyWorksEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * The userId string comes before the pageSize here. Swapping argument types picks a different
     * overload or fails to compile.
     */
    public void getMyWorksList(Subscriber<MyWorksEntity> subscriber, int page, String userId, int pageSize) {
        Observable observable = apiService.getMyWorksList(page, userId, pageSize).
                map(new HttpResultFunc<MyWorksEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getMyForwards(Subscriber<ForwardsEntity> subscriber, int page, String userId) {
        // Same (page, userId) shape as the String getMyWorksList overload, but it yields a
        // ForwardsEntity.
        Observable observable = apiService.getMyForwards(page, userId).
                map(new HttpResultFunc<ForwardsEntity>());
        toSubscribe(observable, subscriber);
    }

    public void getFontList(Subscriber<FontListEntity> subscriber, int page, String lang) {
        // lang is forwarded as given. The font list is not filtered locally.
        Observable observable = apiService.getFontList(page, lang).
                map(new HttpResultFunc<FontListEntity>());
        toSubscribe(observable, subscriber);
    }

    // 粉丝列表
    public void getFansList(Subscriber<FansEntity> subscriber, int page, int pageSize) {
        Observable observable = apiService.getFansList(page, pageSize).
                map(new HttpResultFunc<FansEntity>());
        toSubscribe(observable, subscriber);
    }

    // TA的粉丝列表
    public void getOtherFansList(Subscriber<FansEntity> subscriber, int page, int userId, int pageSize) {
        // Same int ordering as getOtherFollowUserList: page, userId, pageSize.
        Observable observable = apiService.getOtherFansList(page, userId, pageSize).
                map(new HttpResultFunc<FansEntity>());
        toSubscribe(observable, subscriber);
    }

    // 我喜欢的专辑
    public void getMyLikeAlbumsList(Subscriber<AlbumsEntity> subscriber, int page, int pageSize) {
        Observable observable = apiService.getMyLikeAlbumsList(page, pageSize).
                map(new HttpResultFunc<AlbumsEntity>());
        toSubscribe(observable, subscriber);
    }

    // 我的专辑-合成作品
    public void getMyWorkAlbumsList(Subscriber<AlbumsEntity> subscriber, int page, int pageSize) {
        // Same (page, pageSize) shape as the other album lists. Each calls its own ApiService
        // method.
        Observable observable = apiService.getMyWorkAlbumsList(page, pageSize).
                map(new HttpResultFunc<AlbumsEntity>());
        toSubscribe(observable, subscriber);
    }





/*
*   热门推荐
* */
    public void getHotsAlbumsList(Subscriber<AlbumsEntity> subscriber, int page, int pageSize) {
        Observable observable = apiService.getHotsAlbumsList(page, pageSize).
                map(new HttpResultFunc<AlbumsEntity>());
        toSubscribe(observable, subscriber);
    }

    // 我喜欢的主题
    public void getMyLikeSubjectList(Subscriber<MySubjectEntity> subscriber, int page, int pageSize) {
        Observable observable = apiService.getMyLikeSubjectList(page, pageSize).
                map(new HttpResultFunc<MySubjectEntity>());
        toSubscribe(observable, subscriber);
    }

    // 我喜欢的主题
    public void getMyLikeSubjectList(Subscriber<MySubjectEntity> subscriber, int page, String userId, int pageSize) {
        // Overload of the two-int form above. The added String userId sits between page and
        // pageSize.
        Observable observable = apiService.getMyLikeSubjectList(page, userId, pageSize).
                map(new HttpResultFunc<MySubjectEntity>());
        toSubscribe(observable, subscriber);
    }

    // 删除喜欢
    public void delLiked(Subscriber<String> subscriber, String id) {
        // The id is the only argument. The String reply is unwrapped before onNext.
        Observable observable = apiService.delLiked(id).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    // 个人主页
    public void getMyInfoList(Subscriber<MyInfoEntity> subscriber, String uid) {
        // Yields a MyInfoEntity, while the no-argument getMyInfoList yields a UserDetailEntity.
        Observable observable = apiService.getMyInfoList(uid).
                map(new HttpResultFunc<MyInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    // 获取用户配置

    public void getUserConfig(Subscriber<UserConfigEntity> subscriber) {
        Observable observable = apiService.getUserConfig().
                map(new HttpResultFunc<UserConfigEntity>());
        toSubscribe(observable, subscriber);
    }

    public void userConfigModify(Subscriber<String> subscriber, RequestBody requestBody) {
        // userConfigModify and userModify each send a caller-built RequestBody and differ only in
        // the ApiService endpoint.
        Observable observable = apiService.userConfigModify(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void userModify(Subscriber<String> subscriber, RequestBody requestBody) {
        Observable observable = apiService.userModify(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    // 修改个人信息
    public void upDataInfo_NoName(Subscriber<String> subscriber, String avatar, String oldPassword,
                                  String password, Integer sex, String address, String summary, String birthday) {
        // The seven values are forwarded in this exact order. sex is a boxed Integer and may be
        // null, and the adjacent Strings can be swapped without a compile error.
        Observable observable = apiService.upDataInfo_NoName(avatar, oldPassword, password, sex,
                address, summary, birthday).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    // 绑定列表
    public void getBindList(Subscriber<BindListEntity> subscriber) {
        Observable observable = apiService.getBindList().
                map(new HttpResultFunc<BindListEntity>());
        toSubscribe(observable, subscriber);
    }

    // 绑定操作
    public void userBind(Subscriber<String> subscriber, RequestBody requestBody) {
        // The binding details are entirely inside the caller's RequestBody.
        Observable observable = apiService.userBind(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    // 更换手机
    public void changePhone(Subscriber<BindPhoneEntity> subscriber, RequestBody requestBody) {
        // Unlike most body-posting methods here, the unwrapped data is a BindPhoneEntity rather
        // than a String.
        Observable observable = apiService.changePhone(requestBody).
                map(new HttpResultFunc<BindPhoneEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 推荐好友
     *
     */
    public void getRecommendUser(Subscriber<RecommendUserEntity> subscriber, int page, int pageSize) {
        // No HttpResultFunc step, so the RecommendUserEntity arrives in onNext whatever code the
        // server returned.
        Observable observable = apiService.getRecommendUser(page, pageSize);
        toSubscribe(observable, subscriber);
    }

    /**
     * 搜索 - 用户列表
     */
    public void getSearchUserList(Subscriber<RecommendUserEntity> subscriber, String v_word, int page) {
        // Also not unwrapped. Compare searchUser, which takes the same arguments but unwraps to a
        // SearchUserEntity.
        Observable observable = apiService.getSearchUserList(v_word, page);
        toSubscribe(observable, subscriber);
    }

    /*通讯录上传*/
    public void userContactsUpload(Subscriber<String> subscriber, RequestBody requestBody) {
        // The contact data goes in the caller's RequestBody. Only the String reply is unwrapped.
        Observable observable = apiService.userContactsUpload(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void userContactsList(Subscriber<ContactUnFollowEntity> subscriber, String deviceId, String phone, int page) {
        // Not unwrapped. deviceId and phone are both Strings and are sent in this order before
        // page.
        Observable observable = apiService.userContactsList(deviceId, phone,page);
        toSubscribe(observable, subscriber);
    }

    public void getWeiBoFriendUnRegist(Subscriber<WeiboFriendUnRegistEntity> subscriber,String status ,int page) {
        // status, a String, comes before page. The reply is unwrapped to a
        // WeiboFriendUnRegistEntity.
        Observable observable = apiService.getWeiBoFriendUnRegist(status,page).
                map(new HttpResultFunc<WeiboFriendUnRegistEntity>());
        toSubscribe(observable, subscriber);
    }

    public void inviteWeiBoFriendUnRegist(Subscriber<String> subscriber,String uid) {
        Observable observable = apiService.inviteWeiBoFriendUnRegist(uid).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    // 举报
    public void reportSub(Subscriber<String> subscriber, RequestBody requestBody) {
        // The report content is built by the caller. A failure code reaches onError as an
        // ApiException.
        Observable observable = apiService.reportSub(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    // 消息列表
    public void getNotifyList(Subscriber<NotifyEntity> subscriber, String msgType, int page) {
        // msgType is a String sent before the page number.
        Observable observable = apiService.getNotifyList(msgType, page).
                map(new HttpResultFunc<NotifyEntity>());
        toSubscribe(observable, subscriber);
    }

    // 删除消息
    public void notifyDelete(Subscriber<String> subscriber, String id) {
        Observable observable = apiService.notifyDelete(id).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    // 已读
    public void notifyRead(Subscriber<String> subscriber, String id) {
        // notifyRead and notifyDelete share one shape: a single id, with the String data
        // unwrapped.
        Observable observable = apiService.notifyRead(id).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    /* 黑名单 */
    public void isBlackList(Subscriber<Boolean> subscriber, String user_id) {
        // The data is a boxed Boolean. If it is null, it still reaches onNext, and unboxing it in
        // the subscriber throws a NullPointerException.
        Observable observable = apiService.isBlackList(user_id).
                map(new HttpResultFunc<Boolean>());
        toSubscribe(observable, subscriber);
    }

    public void blackListAdd(Subscriber<String> subscriber, String user_id) {
        // blackListAdd and blackListRemove differ only in the ApiService method they call.
        Observable observable = apiService.blackListAdd(user_id).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void blackListRemove(Subscriber<String> subscriber, String user_id) {
        Observable observable = apiService.blackListRemove(user_id).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void remind(Subscriber<RemindEntityBean> subscriber) {
        // Takes no arguments. The RemindEntityBean data is unwrapped.
        Observable observable = apiService.remind().
                map(new HttpResultFunc<RemindEntityBean>());
        toSubscribe(observable, subscriber);
    }

    public void welcomeMsg(Subscriber<String> subscriber) {
        Observable observable = apiService.welcomeMsg().
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void subjectHeat(Subscriber<String> subscriber, RequestBody requestBody) {
        // The body passes straight through. Only the String reply reaches the subscriber.
        Observable observable = apiService.subjectHeat(requestBody).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }

    public void isAllowMessage(Subscriber<Boolean> subscriber, String id) {
        // As with isBlackList, a null Boolean data field is delivered as null.
        Observable observable = apiService.isAllowMessage(id).
                map(new HttpResultFunc<Boolean>());
        toSubscribe(observable, subscriber);
    }

    public void getUserType(Subscriber<List<UserTypeEntity>> subscriber, String id) {
        // The list type comes from the ApiService declaration, because generics are erased at
        // runtime.
        Observable observable = apiService.getUserType(id).
                map(new HttpResultFunc<List<UserTypeEntity>>());
        toSubscribe(observable, subscriber);
    }

    public void checkVersion(Subscriber<VersionEntity> subscriber) {
        // Takes no arguments. The reply is unwrapped to a VersionEntity.
        Observable observable = apiService.checkVersion().
                map(new HttpResultFunc<VersionEntity>());
        toSubscribe(observable, subscriber);
    }

    public void userAllFollow(Subscriber<String> subscriber,String userIds) {
        // All ids travel in one String. It is neither split nor checked here.
        Observable observable = apiService.userAllFollow(userIds).
                map(new HttpResultFunc<String>());
        toSubscribe(observable, subscriber);
    }


    /**
     * @param <T> 用来统一处理Http的resultCode
     */
     private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {

        /**
         * Used as the map step in most request methods. It is an inner class, so each instance is
         * tied to its enclosing HttpMethods.
         */
        @Override
        public T call(HttpResult<T> httpResult) {
            // A null code makes this equals call throw a NullPointerException, and RxJava's map
            // sends that to onError, as it does with the ApiException.
            if (!httpResult.getCode().equals(ApiRequestCode.SUCCESS)) {
                // Thrown inside map, this becomes an onError delivered on the main thread, and
                // onNext is not called for this response.
                throw new ApiException(httpResult.getCode(), httpResult.getMsg());
            }
            // Reached only on a success code. Null data is returned as is and passed to onNext.
            return httpResult.getData();
        }
    }

}
