/*
 * The app's stand-in server (the real one can't be reached): its in-memory state, seeded from
 * seed.json beside this file.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Users, posts ("subjects") and everything hung on them; every access holds the store's lock. */
final class Store {

    /** Uploaded and generated files live under this bucket folder, which is the upload domain. */
    static final String BUCKET = "biaoqingimg";
    static final String FILES = "upyun/" + BUCKET + "/";

    static final class Config {
        int id;
        boolean isMessage = true, isWork = true, isComment = true, isNotifyAt = true;
        boolean isMessageFollow, isWorkFollow, isCommentFollow;
        long createTime;
    }

    static final class User {
        String id, account, pwdMd5, name, avatar = "", summary = "", birthday = "", address = "";
        String userType = "1";
        int sex;
        boolean superType;
        long createTime, fansSeen;
        final Config config = new Config();
        /** provider (QQ, SINA, WX) to {openId, name, id}. */
        final Map<String, String[]> binds = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();
        /** Uploaded address book: phone to name. */
        final Map<String, String> contacts = new LinkedHashMap<>();
    }

    static final class Album {
        String id, subjectId, userId, image, type = "png", layerInfo = "";
        int width = 200, height = 200;
        long size;
        boolean isLayer;
    }

    static final class Subject {
        String id, userId, content = "", cover, coverType = "png", coverHash = "", layerKeyword = "";
        int coverWidth = 200, coverHeight = 200, isHot, viewNum;
        long coverSize, createTime;
        boolean enable = true;
        final List<Album> albums = new ArrayList<>();
    }

    static final class Topic {
        String id, name, summary = "", cover = "", banner = "", ownerId;
        boolean hot;
        int viewNum;
        long createTime;
    }

    static final class Comment {
        String id, subjectId, userId, content = "", albumId;
        long createTime;
        boolean enable = true;
        final Set<String> praises = new HashSet<>();
    }

    static final class Forward {
        String id, userId, subjectId, content = "";
        long createTime;
        boolean enable = true;
    }

    /** A notification: type 1 comment, 2 @me, 3 forward, 4 like. */
    static final class Notice {
        String id, toUserId, sendUserId, subjectId, content;
        int type;
        long createTime;
        boolean read;
    }

    static final class Category {
        String id, name, summary = "", tags = "", cover, coverType = "gif_tag", userId;
        int type, uses;
        long createTime;
        final List<String> materials = new ArrayList<>();
    }

    static final class Font {
        String name, lang, file, sample;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** follower id to followee id to time. */
    final Map<String, Map<String, Long>> follows = new HashMap<>();
    final Map<String, Subject> subjects = new LinkedHashMap<>();
    final Map<String, Album> albums = new HashMap<>();
    /** user id to subject id to time. */
    final Map<String, Map<String, Long>> likes = new HashMap<>();
    /** user id to liked album ids, in the user's order. */
    final Map<String, List<String>> albumLikes = new HashMap<>();
    final Map<String, Topic> topics = new LinkedHashMap<>();
    final List<JsonObject> tags = new ArrayList<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Forward> forwards = new LinkedHashMap<>();
    final Map<String, Notice> notices = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final List<String[]> banners = new ArrayList<>();
    final List<Font> fonts = new ArrayList<>();
    final Map<String, Integer> searchWords = new LinkedHashMap<>();
    final List<JsonElement> reports = new ArrayList<>();
    final List<JsonElement> feedbacks = new ArrayList<>();
    /** Served files by path (without the leading "/"). */
    final Map<String, byte[]> files = new HashMap<>();
    private int seq = 100;
    private int colours;

    String nextId() {
        return String.valueOf(++seq);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- queries ----

    User userByAccount(String account) {
        for (User u : users.values()) {
            if (account != null && account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    User userByName(String name) {
        for (User u : users.values()) {
            if (name != null && name.equals(u.name)) {
                return u;
            }
        }
        return null;
    }

    boolean follows(String from, String to) {
        Map<String, Long> m = follows.get(from);
        return from != null && m != null && m.containsKey(to);
    }

    List<String> followeeIds(String userId) {
        Map<String, Long> m = follows.get(userId);
        return m == null ? new ArrayList<String>() : new ArrayList<>(m.keySet());
    }

    /** Ids of a user's fans, newest first, with the time each followed. */
    LinkedHashMap<String, Long> fans(String userId) {
        List<Map.Entry<String, Long>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Long>> e : follows.entrySet()) {
            Long t = e.getValue().get(userId);
            if (t != null) {
                list.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), t));
            }
        }
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        LinkedHashMap<String, Long> out = new LinkedHashMap<>();
        for (Map.Entry<String, Long> e : list) {
            out.put(e.getKey(), e.getValue());
        }
        return out;
    }

    boolean liked(String userId, String subjectId) {
        Map<String, Long> m = likes.get(userId);
        return userId != null && m != null && m.containsKey(subjectId);
    }

    int likeCount(String subjectId) {
        int n = 0;
        for (Map<String, Long> m : likes.values()) {
            if (m.containsKey(subjectId)) {
                n++;
            }
        }
        return n;
    }

    int albumLikeCount(String albumId) {
        int n = 0;
        for (List<String> l : albumLikes.values()) {
            if (l.contains(albumId)) {
                n++;
            }
        }
        return n;
    }

    List<Comment> commentsOf(String subjectId) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.enable && c.subjectId.equals(subjectId)) {
                out.add(c);
            }
        }
        return out;
    }

    int forwardCount(String subjectId) {
        int n = 0;
        for (Forward f : forwards.values()) {
            if (f.enable && f.subjectId.equals(subjectId)) {
                n++;
            }
        }
        return n;
    }

    List<Subject> worksOf(String userId) {
        List<Subject> out = new ArrayList<>();
        for (Subject s : subjects.values()) {
            if (s.enable && s.userId.equals(userId)) {
                out.add(0, s);
            }
        }
        return out;
    }

    List<Forward> forwardsOf(String userId) {
        List<Forward> out = new ArrayList<>();
        for (Forward f : forwards.values()) {
            if (f.enable && f.userId.equals(userId)) {
                out.add(0, f);
            }
        }
        return out;
    }

    /** Subjects a user liked, most recent like first. */
    List<Subject> likedBy(String userId) {
        Map<String, Long> m = likes.get(userId);
        List<Map.Entry<String, Long>> list = new ArrayList<>(m == null ? new HashMap<String, Long>().entrySet() : m.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<Subject> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : list) {
            out.add(subjects.get(e.getKey()));
        }
        return out;
    }

    int workLikeNum(String userId) {
        int n = 0;
        for (Subject s : worksOf(userId)) {
            n += likeCount(s.id);
        }
        return n;
    }

    /** Topic names a text names as #name#. */
    static List<String> topicNames(String text) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("#([^#\\s][^#]*)#").matcher(text == null ? "" : text);
        while (m.find()) {
            out.add(m.group(1).trim());
        }
        return out;
    }

    /** User names a text mentions as @name (ended by a space, @ or #, as the app reads them). */
    static List<String> mentions(String text) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("@([^\\s@#]+)").matcher(text == null ? "" : text);
        while (m.find()) {
            out.add(m.group(1));
        }
        return out;
    }

    // ---- changes ----

    String login(User u) {
        String token = md5(u.id + ":" + System.nanoTime() + ":" + Math.random());
        tokens.put(token, u.id);
        return token;
    }

    /** A new user; id null gives the next free id. */
    User newUser(String id, String account, String pwdMd5, String name) {
        User u = new User();
        u.id = id == null ? nextId() : id;
        u.account = account;
        u.pwdMd5 = pwdMd5;
        u.name = name;
        u.createTime = System.currentTimeMillis();
        u.config.id = Integer.parseInt(u.id);
        u.config.createTime = u.createTime;
        users.put(u.id, u);
        return u;
    }

    void notice(int type, String to, String from, String subjectId, String content) {
        if (to == null || to.equals(from)) {
            return;
        }
        if (type == 2 && !users.get(to).config.isNotifyAt) {
            return;
        }
        Notice n = new Notice();
        n.id = nextId();
        n.type = type;
        n.toUserId = to;
        n.sendUserId = from;
        n.subjectId = subjectId;
        n.content = content;
        n.createTime = System.currentTimeMillis();
        notices.put(n.id, n);
    }

    /** Sends an @me notice to each user a text mentions. */
    void noticeMentions(String text, String from, String subjectId) {
        for (String name : new HashSet<>(mentions(text))) {
            User u = userByName(name);
            if (u != null) {
                notice(2, u.id, from, subjectId, text);
            }
        }
    }

    /** Registers a generated placeholder for a seed image key (PNG, or GIF for .gif keys). */
    String placeholder(String key, int width, int height) {
        if (key != null && !key.isEmpty() && !files.containsKey(FILES + key)) {
            int rgb = Images.colour(colours++);
            files.put(FILES + key, key.endsWith(".gif") ? Images.gif(width, height, rgb) : Images.png(width, height, rgb));
        }
        return key;
    }

    // ---- seed ----

    void seed() throws Exception {
        JsonObject root;
        File file = new File("stubs/standin/server/seed.json");
        try (Reader reader = file.isFile()
                ? new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)
                : new InputStreamReader(resource(), StandardCharsets.UTF_8)) {
            root = new JsonParser().parse(reader).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        long minute = 60000L;
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "id"), str(o, "account"), md5(str(o, "password")), str(o, "name"));
            u.sex = o.has("sex") ? o.get("sex").getAsInt() : 0;
            u.summary = opt(o, "summary");
            u.userType = o.has("userType") ? str(o, "userType") : "1";
            u.superType = o.has("superType") && o.get("superType").getAsBoolean();
            u.avatar = placeholder(opt(o, "avatar"), 120, 120);
            u.createTime = now - 30L * 24 * 60 * minute;
            u.fansSeen = now;
        }
        for (JsonElement e : root.getAsJsonArray("follows")) {
            JsonArray a = e.getAsJsonArray();
            follows.computeIfAbsent(a.get(0).getAsString(), k -> new LinkedHashMap<>()).put(a.get(1).getAsString(), now - 1000 * minute);
        }
        for (JsonElement e : root.getAsJsonArray("tags")) {
            tags.add(e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("topics")) {
            JsonObject o = e.getAsJsonObject();
            Topic t = new Topic();
            t.id = nextId();
            t.name = str(o, "name");
            t.summary = opt(o, "summary");
            t.cover = placeholder(opt(o, "cover"), 200, 200);
            t.banner = placeholder(opt(o, "banner"), 360, 160);
            t.hot = o.has("hot") && o.get("hot").getAsBoolean();
            t.ownerId = str(o, "owner");
            t.createTime = now - 20L * 24 * 60 * minute;
            topics.put(t.id, t);
        }
        int age = root.getAsJsonArray("posts").size();
        for (JsonElement e : root.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Subject s = new Subject();
            s.id = nextId();
            s.userId = str(o, "user");
            s.content = str(o, "content");
            s.isHot = o.has("isHot") ? o.get("isHot").getAsInt() : 0;
            s.viewNum = o.has("views") ? o.get("views").getAsInt() : 0;
            s.createTime = now - (age--) * 90 * minute;
            for (JsonElement img : o.getAsJsonArray("images")) {
                Album a = new Album();
                a.id = nextId();
                a.subjectId = s.id;
                a.userId = s.userId;
                a.image = placeholder(img.getAsString(), a.width, a.height);
                a.type = a.image.substring(a.image.lastIndexOf('.') + 1);
                a.size = files.get(FILES + a.image).length;
                s.albums.add(a);
                albums.put(a.id, a);
            }
            Album first = s.albums.get(0);
            s.cover = first.image;
            s.coverType = first.type;
            s.coverSize = first.size;
            subjects.put(s.id, s);
            if (o.has("likes")) {
                for (JsonElement l : o.getAsJsonArray("likes")) {
                    likes.computeIfAbsent(l.getAsString(), k -> new HashMap<>()).put(s.id, s.createTime + minute);
                }
            }
            if (o.has("comments")) {
                for (JsonElement c : o.getAsJsonArray("comments")) {
                    JsonObject co = c.getAsJsonObject();
                    Comment cm = new Comment();
                    cm.id = nextId();
                    cm.subjectId = s.id;
                    cm.userId = str(co, "user");
                    cm.content = str(co, "content");
                    cm.createTime = s.createTime + 2 * minute;
                    comments.put(cm.id, cm);
                }
            }
        }
        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = nextId();
            c.name = str(o, "name");
            c.summary = opt(o, "summary");
            c.tags = opt(o, "tags");
            c.userId = str(o, "user");
            c.type = o.get("type").getAsInt();
            c.uses = o.has("uses") ? o.get("uses").getAsInt() : 0;
            c.coverType = o.has("coverType") ? str(o, "coverType") : c.coverType;
            c.createTime = now - (10 - categories.size()) * 60 * minute;
            for (JsonElement m : o.getAsJsonArray("materials")) {
                c.materials.add(placeholder(m.getAsString(), 160, 160));
            }
            c.cover = c.materials.get(0);
            categories.put(c.id, c);
        }
        for (JsonElement e : root.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject();
            banners.add(new String[]{str(o, "type"), placeholder(str(o, "image"), 360, 160)});
        }
        for (JsonElement e : root.getAsJsonArray("fonts")) {
            JsonObject o = e.getAsJsonObject();
            Font f = new Font();
            f.name = str(o, "name");
            f.lang = str(o, "lang");
            f.file = str(o, "file");
            f.sample = placeholder(opt(o, "sample"), 300, 80);
            fonts.add(f);
        }
        for (JsonElement e : root.getAsJsonArray("hotWords")) {
            searchWords.put(e.getAsString(), 10 - searchWords.size());
        }
    }

    private InputStream resource() {
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found in stubs/standin/server/ or on the class path");
        }
        return in;
    }

    /** A seed value, "" when it is missing. */
    private static String opt(JsonObject o, String key) {
        String v = str(o, key);
        return v == null ? "" : v;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
