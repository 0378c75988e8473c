/*
 * The app's stand-in server (the real one can't be reached): accounts, profiles and the social
 * graph.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Req;

import static standin.server.StandInServer.map;
import static standin.server.StandInServer.page;

/** Register, log in, SMS codes, tokens, profiles, follows, blacklist, bindings, settings. */
final class AccountApi {

    /** The upload password handed out by /thirdparty/token/upyun; uploads are signed with its MD5. */
    static final String UPYUN_PASSWORD = "standin-upyun";

    private final StandInServer server;
    private final Store store;
    private final Views views;
    /** Users registered by phone who have not logged in yet: their first login is a new user's. */
    private final java.util.Set<String> registered = new java.util.HashSet<>();

    AccountApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.views = new Views(server);
    }

    private static Map<String, Object> ok(String msg) {
        return map("code", 200, "msg", msg);
    }

    private boolean captchaOk(String account, String captcha) {
        String code = account == null ? null : store.smsCodes.get(account);
        try {
            return code != null && captcha != null && Long.parseLong(code) == Long.parseLong(captcha.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private Store.User user(String id) {
        Store.User u = id == null ? null : store.users.get(id);
        if (u == null) {
            throw new Fail("2006", "用户不存在");
        }
        return u;
    }

    /** Logs a user in: a new token, sent back in the x-token header that SaveXTokenInterceptor keeps. */
    private Map<String, Object> session(Req r, Store.User u, boolean isNew) {
        String token = store.login(u);
        r.replyHeaders.put("x-token", token);
        return views.loginInfo(u, token, isNew);
    }

    void register() {
        server.plain("POST /front/user/sms/send", r -> {
            String account = r.need("account");
            String code = System.getProperty("standin.sms.code", String.valueOf(100000 + (int) (Math.random() * 900000)));
            store.smsCodes.put(account, code);
            System.out.println("[stand-in server] SMS code for " + account + ": " + code);
            return ok("验证码已发送");
        });
        server.plain("GET /front/user/check/smscaptcha", r ->
                captchaOk(r.param("account"), r.param("captcha")) ? ok("验证码正确") : map("code", 400, "msg", "验证码错误"));
        server.plain("GET /front/user/check/account", r -> store.userByAccount(r.need("account")) == null
                ? ok("该手机号可以注册") : map("code", 2003, "msg", "该手机号已被注册"));
        server.plain("GET /front/user/check/nickname", r -> store.userByName(r.need("name")) == null
                ? ok("该昵称可以使用") : map("code", 2004, "msg", "该昵称已被使用"));
        server.plain("POST /front/user/regin", r -> {
            String account = r.need("account");
            if (!captchaOk(account, r.param("captcha"))) {
                return map("code", 400, "msg", "验证码错误");
            }
            if (store.userByAccount(account) != null) {
                return map("code", 2003, "msg", "该手机号已被注册");
            }
            String name = r.need("name");
            if (store.userByName(name) != null) {
                return map("code", 2004, "msg", "该昵称已被使用");
            }
            Store.User u = store.newUser(null, account, r.need("password").toLowerCase(), name);
            u.sex = r.intParam("sex", 0);
            u.avatar = r.param("avatar") == null ? "" : r.param("avatar");
            store.smsCodes.remove(account);
            registered.add(u.id);
            return ok("注册成功");
        });
        server.plain("POST /front/user/login", r -> {
            Store.User u = store.userByAccount(r.need("account"));
            if (u == null) {
                return map("code", 2001, "msg", "该手机号码尚未注册");
            }
            if (u.pwdMd5 == null || !u.pwdMd5.equalsIgnoreCase(r.need("password"))) {
                return map("code", 303, "msg", "账号或密码错误");
            }
            return map("code", 200, "msg", "登录成功", "data", session(r, u, registered.remove(u.id)));
        });
        server.wrapped("GET /front/user/logout", r -> {
            store.tokens.remove(r.token);
            return "退出成功";
        });
        server.wrapped("POST /front/user/forget", r -> {
            String account = r.need("account");
            Store.User u = store.userByAccount(account);
            if (u == null) {
                throw new Fail("2001", "该手机号码尚未注册");
            }
            if (!captchaOk(account, r.param("captcha"))) {
                throw new Fail("400", "验证码错误");
            }
            u.pwdMd5 = r.need("password").toLowerCase();
            store.smsCodes.remove(account);
            return session(r, u, false);
        });
        for (String provider : new String[]{"qq", "sina", "wx"}) {
            server.wrapped("POST /front/sns/" + provider, r -> thirdPartyLogin(r, provider.toUpperCase()));
        }
        server.wrapped("GET /thirdparty/token/rongcloud", r ->
                r.me().id + ":" + Store.md5(r.token + System.nanoTime()).substring(0, 16));
        server.wrapped("GET /thirdparty/token/upyun", r -> map("domain", server.filesUrl(), "password", UPYUN_PASSWORD));
        server.wrapped("GET /qiniuUpToken", r -> map("uptoken", Store.md5(r.token + System.nanoTime()),
                "domain", server.filesUrl(), "deadline", String.valueOf(System.currentTimeMillis() / 1000 + 3600)));
        server.wrapped("GET /message/welcome", r -> "欢迎来到表情说说，" + r.me().name);

        server.wrapped("GET /user/get", r -> {
            String id = r.param("id");
            if (id == null || id.isEmpty() || id.equals(r.viewerId())) {
                return views.self(r.me());
            }
            return views.user(user(id), r.viewerId());
        });
        server.wrapped("GET /user/at", r -> {
            Store.User u = store.userByName(r.need("name"));
            if (u == null) {
                throw new Fail("405", "用户不存在");
            }
            return views.user(u, r.viewerId());
        });
        server.wrapped("POST /user/update", r -> {
            Store.User me = r.me();
            String name = r.param("name");
            if (name != null && !name.isEmpty() && !name.equals(me.name)) {
                if (store.userByName(name) != null) {
                    throw new Fail("2004", "该昵称已被使用");
                }
                me.name = name;
            }
            updateProfile(r, me);
            return "修改成功";
        });
        server.wrapped("POST /user/modify", r -> {
            Store.User me = r.me();
            String password = r.param("password");
            if (password != null && !password.isEmpty()) {
                if (me.pwdMd5 != null && !me.pwdMd5.equalsIgnoreCase(String.valueOf(r.param("oldPassword")))) {
                    throw new Fail("2005", "旧密码不正确");
                }
                me.pwdMd5 = password.toLowerCase();
            }
            updateProfile(r, me);
            return "修改成功";
        });
        server.wrapped("POST /user/follow", r -> {
            Store.User me = r.me();
            Store.User target = user(r.need("userId"));
            if (target == me) {
                throw new Fail("2012", "用户不允许关注自己");
            }
            Map<String, Long> mine = store.follows.computeIfAbsent(me.id, k -> new java.util.LinkedHashMap<>());
            if ("C".equals(r.param("follow"))) {
                if (mine.remove(target.id) == null) {
                    throw new Fail("2014", "还未关注,无法取消");
                }
                return "取消关注成功";
            }
            if (mine.containsKey(target.id)) {
                throw new Fail("2013", "已关注,不允许重复关注");
            }
            mine.put(target.id, System.currentTimeMillis());
            return "关注成功";
        });
        server.wrapped("POST /user/follows", r -> {
            Store.User me = r.me();
            Map<String, Long> mine = store.follows.computeIfAbsent(me.id, k -> new java.util.LinkedHashMap<>());
            for (String id : r.need("userIds").split(",")) {
                id = id.trim();
                if (store.users.containsKey(id) && !id.equals(me.id) && !mine.containsKey(id)) {
                    mine.put(id, System.currentTimeMillis());
                }
            }
            return "关注成功";
        });
        server.plain("GET /user/recommend", r -> {
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (!u.id.equals(r.viewerId()) && !store.follows(r.viewerId(), u.id)
                        && (r.viewer == null || !r.viewer.blacklist.contains(u.id))) {
                    list.add(u);
                }
            }
            list.sort((a, b) -> store.fans(b.id).size() - store.fans(a.id).size());
            return map("code", 200, "msg", "success", "data", page(r, list, 10, u -> views.user(u, r.viewerId())));
        });
        server.wrapped("GET /search/users", r -> {
            String kw = r.need("keyword");
            ContentApi.countSearch(store, kw);
            List<Store.User> list = new ArrayList<>();
            for (Store.User u : store.users.values()) {
                if (u.name.toLowerCase().contains(kw.toLowerCase()) || kw.equals(u.account)) {
                    list.add(u);
                }
            }
            return page(r, list, 10, u -> views.user(u, r.viewerId()));
        });
        server.wrapped("GET /user/type", r -> {
            List<Object> out = new ArrayList<>();
            for (String id : r.need("userIds").split(",")) {
                Store.User u = store.users.get(id.trim());
                if (u != null) {
                    out.add(map("id", u.id, "name", u.name, "fullAvatar", server.full(u.avatar), "userType", u.userType));
                }
            }
            return out;
        });
        server.wrapped("GET /user/allow/message", r -> {
            Store.User u = user(r.need("userId"));
            return u.config.isMessage && !u.blacklist.contains(r.viewerId())
                    && (!u.config.isMessageFollow || store.follows(u.id, r.viewerId()));
        });
        server.wrapped("GET /user/config", r -> views.config(r.me().config));
        server.wrapped("POST /user/config", r -> {
            Store.Config c = r.me().config;
            JsonObject o = StandInServer.jsonObject(r);
            c.isMessage = flag(o, "isMessage", c.isMessage);
            c.isWork = flag(o, "isWork", c.isWork);
            c.isComment = flag(o, "isComment", c.isComment);
            c.isMessageFollow = flag(o, "isMessageFollow", c.isMessageFollow);
            c.isWorkFollow = flag(o, "isWorkFollow", c.isWorkFollow);
            c.isCommentFollow = flag(o, "isCommentFollow", c.isCommentFollow);
            c.isNotifyAt = flag(o, "isNotifyAt", c.isNotifyAt);
            return "修改成功";
        });
        server.wrapped("GET /user/bind", r -> {
            Store.User me = r.me();
            Map<String, Object> out = map("PHONE", map("phone", me.account == null ? "" : me.account,
                    "isBind", me.account != null && !me.account.isEmpty()));
            for (String p : new String[]{"QQ", "SINA", "WX"}) {
                String[] b = me.binds.get(p);
                out.put(p, b == null ? map("isBind", false) : map("name", b[1], "id", b[2], "isBind", true));
            }
            return out;
        });
        server.wrapped("POST /user/bind", r -> {
            Store.User me = r.me();
            String thirdId = r.param("thirdId");
            if (thirdId != null) {
                for (Map.Entry<String, String[]> e : me.binds.entrySet()) {
                    if (e.getValue()[2].equals(thirdId)) {
                        if ((me.account == null || me.account.isEmpty()) && me.binds.size() == 1) {
                            throw new Fail("2107", "请先绑定其他帐号才能解绑");
                        }
                        me.binds.remove(e.getKey());
                        return "解绑成功";
                    }
                }
                throw new Fail("400", "没有这个绑定");
            }
            String provider = r.need("provider").toUpperCase();
            String openId = r.need("openId");
            if (me.binds.containsKey(provider) || boundUser(provider, openId) != null) {
                throw new Fail("2007", "用户已绑定,请先解除绑定");
            }
            me.binds.put(provider, new String[]{openId, provider + "用户", store.nextId()});
            return "绑定成功";
        });
        server.wrapped("POST /user/change/phone", r -> {
            Store.User me = r.me();
            String phone = r.need("phone");
            if (!captchaOk(phone, r.param("smsCode"))) {
                throw new Fail("400", "验证码错误");
            }
            Store.User other = store.userByAccount(phone);
            if (other != null && other != me) {
                throw new Fail("2003", "该手机号已被注册");
            }
            me.account = phone;
            if (r.param("password") != null && !r.param("password").isEmpty()) {
                me.pwdMd5 = r.param("password").toLowerCase();
            }
            store.smsCodes.remove(phone);
            return map();
        });
        server.wrapped("POST /user/contact/upload", r -> {
            Store.User me = r.me();
            JsonElement e = r.json();
            if (e == null || !e.isJsonArray()) {
                throw new Fail("400", "请求格式错误");
            }
            for (JsonElement c : e.getAsJsonArray()) {
                String phone = Store.str(c.getAsJsonObject(), "phone");
                if (phone != null && !phone.isEmpty()) {
                    String name = Store.str(c.getAsJsonObject(), "name");
                    me.contacts.put(phone.replaceAll("[\\s-]", ""), name == null ? phone : name);
                }
            }
            return "上传成功";
        });
        server.plain("GET /user/contact", r -> {
            Store.User me = r.me();
            String t = r.param("t") == null ? "" : r.param("t");
            List<Map.Entry<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> c : me.contacts.entrySet()) {
                if (c.getKey().contains(t) || c.getValue().contains(t)) {
                    list.add(c);
                }
            }
            return map("code", 200, "msg", "success", "data", page(r, list, 20, c -> {
                Store.User u = store.userByAccount(c.getKey());
                return map("id", c.getKey(), "name", c.getValue(), "phone", c.getKey(),
                        "user", u == null ? null : views.user(u, me.id));
            }));
        });
        // No Weibo friend list can be had here: the list is empty, and an invite is only noted.
        server.wrapped("GET /user/weibo", r -> {
            r.me();
            return page(r, new ArrayList<Object>(), 10, o -> o);
        });
        server.wrapped("GET /user/weibo/invite", r -> {
            r.me();
            return "邀请已发送";
        });
        server.wrapped("GET /blacklist/valid", r -> r.me().blacklist.contains(r.need("userId")));
        server.wrapped("POST /blacklist/add", r -> {
            Store.User me = r.me();
            String id = user(r.need("userId")).id;
            if (!me.blacklist.add(id)) {
                throw new Fail("2008", "用户已在黑名单");
            }
            return "已加入黑名单";
        });
        server.wrapped("POST /blacklist/delete", r -> {
            if (!r.me().blacklist.remove(r.need("userId"))) {
                throw new Fail("2009", "用户不在黑名单");
            }
            return "已移出黑名单";
        });
        server.wrapped("GET /my/follow", r -> {
            Store.User me = r.me();
            List<String> ids = store.followeeIds(me.id);
            java.util.Collections.reverse(ids);
            return page(r, ids, 20, id -> views.user(store.users.get(id), me.id));
        });
        server.wrapped("GET /my/fans", r -> {
            Store.User me = r.me();
            List<String> ids = new ArrayList<>(store.fans(me.id).keySet());
            if (r.intParam("pageNum", 1) == 1) {
                me.fansSeen = System.currentTimeMillis();
            }
            return page(r, ids, 20, id -> views.user(store.users.get(id), me.id));
        });
        server.wrapped("GET /others/follow", r -> {
            List<String> ids = store.followeeIds(user(r.need("userId")).id);
            java.util.Collections.reverse(ids);
            return page(r, ids, 20, id -> views.user(store.users.get(id), r.viewerId()));
        });
        server.wrapped("GET /others/fans", r -> {
            List<String> ids = new ArrayList<>(store.fans(user(r.need("userId")).id).keySet());
            return page(r, ids, 20, id -> views.user(store.users.get(id), r.viewerId()));
        });
        server.wrapped("POST /report/add", r -> {
            r.me();
            store.reports.add(StandInServer.jsonObject(r));
            return "举报成功";
        });
        server.wrapped("POST /feedback/add", r -> {
            JsonObject o = StandInServer.jsonObject(r);
            String content = Store.str(o, "subContent");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail("400", "内容不能为空");
            }
            o.addProperty("userId", r.viewerId());
            store.feedbacks.add(o);
            return "感谢您的反馈";
        });
    }

    private Store.User boundUser(String provider, String openId) {
        for (Store.User u : store.users.values()) {
            String[] b = u.binds.get(provider);
            if (b != null && b[0].equals(openId)) {
                return u;
            }
        }
        return null;
    }

    /** Logs in the user bound to this QQ / Sina / WeChat account, or makes one with its name. */
    private Object thirdPartyLogin(Req r, String provider) {
        String openId = r.need("openId");
        Store.User u = boundUser(provider, openId);
        if (u != null) {
            return session(r, u, false);
        }
        // An account not yet known here needs a free nickname first (2004: the app asks for one).
        String name = r.param("name");
        if (name == null || name.isEmpty() || store.userByName(name) != null) {
            throw new Fail("2004", name == null || name.isEmpty() ? "请设置昵称" : "该昵称已被使用");
        }
        u = store.newUser(null, null, null, name);
        u.binds.put(provider, new String[]{openId, name, store.nextId()});
        return session(r, u, true);
    }

    private static boolean flag(JsonObject o, String key, boolean def) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    private static void updateProfile(Req r, Store.User u) {
        if (r.param("avatar") != null && !r.param("avatar").isEmpty()) {
            u.avatar = r.param("avatar");
        }
        if (r.has("sex")) {
            u.sex = r.intParam("sex", u.sex);
        }
        if (r.param("birthday") != null) {
            u.birthday = r.param("birthday");
        }
        if (r.param("address") != null) {
            u.address = r.param("address");
        }
        if (r.param("summary") != null) {
            u.summary = r.param("summary");
        }
    }
}
