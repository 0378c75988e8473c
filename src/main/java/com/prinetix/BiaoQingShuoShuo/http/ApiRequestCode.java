package com.prinetix.BiaoQingShuoShuo.http;

/**
 * Codes are matched by exact string equality in a switch, so each value must stay unique.
 * Duplicate case labels would not compile.
 */
public interface ApiRequestCode {
    /*
    服务器返回的code～
    * */
    String SUCCESS = "200";
    String NODATA = "405";
    String LOGIN_FAILURE = "303";
    String Control = "207";
    String NO_LOGIN="401";//没有登录
    String TEL_UNREGIST="2001";//该手机号码尚未注册
    String NICK_UNUSE="2002";//昵称尚未注册
    String TEL_USED="2003";//该手机号已被注册
    String NICK_USED="2004";//该昵称已被使用
    String PASS_ERROR="2005";//旧密码不正确
    String NOTUSER="2006";//用户不存在
    String USER_BIND="2007";//用户已绑定,请先解除绑定
    String IN_BLACK_LIST="2008";//用户已在黑名单
    String OUT_BLACK_LIST="2009";//用户不在黑名单
    String PARAMS_ERROR="400";
    String DELETE="403";
    String LIKED="2010";//"已喜欢,不允许重复喜欢
    String UNLIKE="2011";//还未喜欢,无法取消
    String UNFOLLOW_HIMSELF="2012";//用户不允许关注自己
    String FOLLOWED="2013";//已关注,不允许重复关注
    String UNFOLLOW="2014";//还未关注,无法取消
    String PIC_IS_EXIST="2101";//该图片已被上传
    /**
     * Codes not mapped in getErrorMessage, such as this and PARAMS_ERROR, fall back to "请求错误:"
     * plus the code.
     */
    String MY_TOKEN_LOGIN_FAILURE="-100";
    String SYSTEM_ERROR="500";//系统错误
    String TIME_OUT="408";//请求超时

}
