/*
 * The app's stand-in server (the real one can't be reached): posts, topics, comments, likes,
 * forwards, feeds, search and notifications.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Req;

import static standin.server.StandInServer.map;
import static standin.server.StandInServer.page;

/** What the home, discover, detail, profile and message screens list and change. */
final class ContentApi {

    private final StandInServer server;
    private final Store store;
    private final Views views;

    ContentApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.views = new Views(server);
    }

    static void countSearch(Store store, String keyword) {
        if (keyword != null && !keyword.trim().isEmpty()) {
            store.searchWords.merge(keyword.trim(), 1, Integer::sum);
        }
    }

    /** Live posts, newest first, without those of users the viewer blacklisted. */
    private List<Store.Subject> visible(Req r) {
        List<Store.Subject> out = new ArrayList<>();
        for (Store.Subject s : store.subjects.values()) {
            if (s.enable && (r.viewer == null || !r.viewer.blacklist.contains(s.userId))) {
                out.add(0, s);
            }
        }
        return out;
    }

    private int score(Store.Subject s) {
        return (s.isHot == 1 ? 1000 : 0) + store.likeCount(s.id) * 3 + store.commentsOf(s.id).size() * 2
                + store.forwardCount(s.id) * 2 + s.viewNum / 10;
    }

    private List<Store.Subject> hot(List<Store.Subject> list) {
        List<Store.Subject> out = new ArrayList<>();
        for (Store.Subject s : list) {
            if (s.isHot != -1) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingInt(this::score).reversed());
        return out;
    }

    /** Posts of a topic or tag: those naming it as #name#, or containing the word. */
    private List<Store.Subject> matching(Req r, String keyword) {
        List<Store.Subject> out = new ArrayList<>();
        for (Store.Subject s : visible(r)) {
            if (Store.topicNames(s.content).contains(keyword) || s.content.toLowerCase().contains(keyword.toLowerCase())) {
                out.add(s);
            }
        }
        return out;
    }

    private Store.Subject live(String id) {
        Store.Subject s = id == null ? null : store.subjects.get(id);
        if (s == null || !s.enable) {
            throw new Fail("405", "内容已删除");
        }
        return s;
    }

    private Store.Topic topicNamed(String name) {
        for (Store.Topic t : store.topics.values()) {
            if (t.name.equals(name)) {
                return t;
            }
        }
        return null;
    }

    private Store.User target(Req r) {
        String id = r.param("userId");
        if (id == null || id.isEmpty()) {
            return r.me();
        }
        Store.User u = store.users.get(id);
        if (u == null) {
            throw new Fail("2006", "用户不存在");
        }
        return u;
    }

    private Object subjectView(Store.Subject s, String viewerId) {
        Map<String, Object> m = views.subject(s, viewerId);
        m.put("dynType", 1);
        return m;
    }

    void register() {
        server.wrapped("GET /tag", r -> new ArrayList<>(store.tags));
        server.wrapped("GET /subject", r -> {
            String kw = r.need("keyword");
            List<Store.Subject> list;
            if ("0".equals(kw)) {
                list = visible(r);
            } else if ("1".equals(kw)) {
                list = hot(visible(r));
            } else if ("2".equals(kw)) {
                if (r.viewer == null) {
                    throw new Fail("403", "请先登录");
                }
                list = new ArrayList<>();
                for (Store.Subject s : visible(r)) {
                    if (store.follows(r.viewer.id, s.userId)) {
                        list.add(s);
                    }
                }
            } else {
                list = matching(r, kw);
            }
            List<Object> topics = new ArrayList<>();
            if ("1".equals(kw) && r.intParam("pageNum", 1) == 1) {
                for (Store.Topic t : store.topics.values()) {
                    if (t.hot) {
                        topics.add(views.topic(t, r.viewerId()));
                    }
                }
            }
            return map("topic", topics, "subject", page(r, list, 10, s -> views.subject(s, r.viewerId())));
        });
        server.wrapped("GET /subject/get", r -> {
            Store.Subject s = live(r.need("id"));
            s.viewNum++;
            return views.subject(s, r.viewerId());
        });
        server.wrapped("GET /subject/recommend", r -> {
            Store.Subject s = live(r.need("id"));
            int type = r.intParam("type", 0);
            String kw = r.param("keyword");
            if (type != 1 && type != 2) {
                List<String> names = Store.topicNames(s.content);
                type = names.isEmpty() ? 1 : 2;
                kw = names.isEmpty() ? s.userId : names.get(0);
            }
            List<Object> out = new ArrayList<>();
            for (Store.Subject o : type == 1 ? store.worksOf(kw) : matching(r, kw)) {
                if (!o.id.equals(s.id) && out.size() < 6) {
                    out.add(views.subject(o, r.viewerId()));
                }
            }
            return map("keyword", kw, "type", type, "subjects", out);
        });
        server.wrapped("GET /subject/hots", r -> page(r, albumsOf(hot(visible(r))), 20, a -> views.album(a, r.viewerId())));
        server.wrapped("GET /my/work/albums", r -> page(r, albumsOf(store.worksOf(r.me().id)), 20, a -> views.album(a, r.viewerId())));
        server.wrapped("GET /my/album/likeds", r -> {
            List<String> ids = store.albumLikes.getOrDefault(r.me().id, new ArrayList<>());
            return page(r, new ArrayList<>(ids), 20, id -> views.album(store.albums.get(id), r.viewerId()));
        });
        server.wrapped("POST /album/liked", r -> {
            String id = r.need("albumId");
            if (!store.albums.containsKey(id)) {
                throw new Fail("405", "图片不存在");
            }
            List<String> mine = store.albumLikes.computeIfAbsent(r.me().id, k -> new ArrayList<>());
            if ("C".equals(r.param("liked"))) {
                if (!mine.remove(id)) {
                    throw new Fail("2011", "还未喜欢,无法取消");
                }
                return "取消喜欢";
            }
            if (mine.contains(id)) {
                throw new Fail("2010", "已喜欢,不允许重复喜欢");
            }
            mine.add(0, id);
            return "喜欢成功";
        });
        server.wrapped("POST /album/delete", r -> {
            if (!store.albumLikes.getOrDefault(r.me().id, new ArrayList<>()).remove(r.need("albumId"))) {
                throw new Fail("2011", "还未喜欢,无法取消");
            }
            return "删除成功";
        });
        server.wrapped("POST /album/sort", r -> {
            List<String> mine = store.albumLikes.computeIfAbsent(r.me().id, k -> new ArrayList<>());
            JsonElement e = r.json();
            if (e == null || !e.isJsonArray()) {
                throw new Fail("400", "请求格式错误");
            }
            Set<String> order = new LinkedHashSet<>();
            for (JsonElement id : e.getAsJsonArray()) {
                if (mine.contains(id.getAsString())) {
                    order.add(id.getAsString());
                }
            }
            order.addAll(mine);
            mine.clear();
            mine.addAll(order);
            return "排序成功";
        });
        server.wrapped("POST /subject/publish", r -> {
            Store.User me = r.me();
            JsonObject o = StandInServer.jsonObject(r);
            String cover = Store.str(o, "cover");
            if (cover == null || cover.isEmpty()) {
                throw new Fail("400", "缺少封面");
            }
            Store.Subject s = new Store.Subject();
            s.id = store.nextId();
            s.userId = me.id;
            s.content = Store.str(o, "content") == null ? "" : Store.str(o, "content");
            s.cover = cover;
            s.coverType = Store.str(o, "coverType") == null ? "png" : Store.str(o, "coverType");
            s.coverWidth = r.intParam("coverWidth", 200);
            s.coverHeight = r.intParam("coverHeight", 200);
            s.coverSize = num(o, "coverSize");
            s.coverHash = Store.str(o, "coverHash") == null ? "" : Store.str(o, "coverHash");
            s.layerKeyword = Store.str(o, "layerKeyword") == null ? "" : Store.str(o, "layerKeyword");
            s.createTime = System.currentTimeMillis();
            JsonElement images = o.get("images");
            if (images != null && images.isJsonArray()) {
                for (JsonElement e : images.getAsJsonArray()) {
                    JsonObject image = e.getAsJsonObject();
                    s.albums.add(newAlbum(s, Store.str(image, "imageUrl"), Store.str(image, "imageType"), num(image, "imageWidth"),
                            num(image, "imageHeight"), num(image, "imageSize"), image.has("isLayer") && image.get("isLayer").getAsBoolean(),
                            Store.str(image, "layerInfo")));
                }
            }
            if (s.albums.isEmpty()) {
                s.albums.add(newAlbum(s, cover, s.coverType, s.coverWidth, s.coverHeight, (int) s.coverSize, false, null));
            }
            store.subjects.put(s.id, s);
            store.noticeMentions(s.content, me.id, s.id);
            return map("id", Integer.parseInt(s.id));
        });
        server.wrapped("POST /subject/checkHash", r -> {
            String hash = r.need("coverHash");
            for (Store.Subject s : store.subjects.values()) {
                if (s.enable && hash.equalsIgnoreCase(s.coverHash)) {
                    throw new Fail("2101", "该图片已被上传");
                }
            }
            return "图片不存在";
        });
        server.wrapped("POST /subject/liked", r -> {
            Store.User me = r.me();
            Store.Subject s = live(r.need("id"));
            Map<String, Long> mine = store.likes.computeIfAbsent(me.id, k -> new java.util.HashMap<>());
            if ("C".equals(r.param("liked"))) {
                if (mine.remove(s.id) == null) {
                    throw new Fail("2011", "还未喜欢,无法取消");
                }
                return "取消喜欢";
            }
            if (mine.containsKey(s.id)) {
                throw new Fail("2010", "已喜欢,不允许重复喜欢");
            }
            mine.put(s.id, System.currentTimeMillis());
            store.notice(4, s.userId, me.id, s.id, "喜欢了你的作品");
            return "喜欢成功";
        });
        server.wrapped("POST /subject/delete/liked", r -> {
            Map<String, Long> mine = store.likes.get(r.me().id);
            if (mine == null || mine.remove(r.need("id")) == null) {
                throw new Fail("2011", "还未喜欢,无法取消");
            }
            return "删除成功";
        });
        server.wrapped("POST /subject/delete", r -> {
            Store.User me = r.me();
            Store.Subject s = live(r.need("id"));
            if (!s.userId.equals(me.id) && !me.superType) {
                throw new Fail("403", "无权限");
            }
            s.enable = false;
            return "删除成功";
        });
        server.wrapped("POST /operate/subject/heat", r -> {
            if (!r.me().superType) {
                throw new Fail("403", "无权限");
            }
            live(r.need("subjectId")).isHot = r.intParam("isHot", 0);
            return "操作成功";
        });

        server.wrapped("GET /comments", r -> {
            List<Store.Comment> list = store.commentsOf(live(r.need("subjectId")).id);
            java.util.Collections.reverse(list);
            return page(r, list, 10, c -> views.comment(c, r.viewerId()));
        });
        server.wrapped("POST /comments/add", r -> {
            Store.User me = r.me();
            Store.Subject s = live(r.need("subjectId"));
            Store.User author = store.users.get(s.userId);
            if (!author.id.equals(me.id) && (!author.config.isComment
                    || (author.config.isCommentFollow && !store.follows(author.id, me.id)) || author.blacklist.contains(me.id))) {
                throw new Fail("403", "作者不允许评论");
            }
            Store.Comment c = new Store.Comment();
            c.id = store.nextId();
            c.subjectId = s.id;
            c.userId = me.id;
            c.content = r.param("content") == null ? "" : r.param("content");
            c.albumId = r.param("albumId");
            if (c.content.isEmpty() && (c.albumId == null || !store.albums.containsKey(c.albumId))) {
                throw new Fail("400", "评论内容不能为空");
            }
            c.createTime = System.currentTimeMillis();
            store.comments.put(c.id, c);
            store.notice(1, s.userId, me.id, s.id, c.content.isEmpty() ? "[表情]" : c.content);
            store.noticeMentions(c.content, me.id, s.id);
            return "评论成功";
        });
        server.wrapped("POST /comments/praise", r -> {
            Store.Comment c = store.comments.get(r.need("id"));
            if (c == null || !c.enable) {
                throw new Fail("405", "评论已删除");
            }
            if (!c.praises.add(r.me().id)) {
                throw new Fail("2010", "已赞过");
            }
            return "点赞成功";
        });
        server.wrapped("POST /comments/delete", r -> {
            Store.User me = r.me();
            Store.Comment c = store.comments.get(r.need("id"));
            if (c == null || !c.enable) {
                throw new Fail("405", "评论已删除");
            }
            if (!c.userId.equals(me.id) && !store.subjects.get(c.subjectId).userId.equals(me.id) && !me.superType) {
                throw new Fail("403", "无权限");
            }
            c.enable = false;
            return "删除成功";
        });
        server.wrapped("POST /forward/add", r -> {
            Store.User me = r.me();
            Store.Subject s = live(r.need("subjectId"));
            Store.Forward f = new Store.Forward();
            f.id = store.nextId();
            f.userId = me.id;
            f.subjectId = s.id;
            f.content = r.param("content") == null ? "" : r.param("content");
            f.createTime = System.currentTimeMillis();
            store.forwards.put(f.id, f);
            store.notice(3, s.userId, me.id, s.id, f.content.isEmpty() ? "转发了你的作品" : f.content);
            store.noticeMentions(f.content, me.id, s.id);
            return "转发成功";
        });
        server.wrapped("POST /forward/delete", r -> {
            Store.Forward f = store.forwards.get(r.need("id"));
            if (f == null || !f.enable || !f.userId.equals(r.me().id)) {
                throw new Fail("403", "无权限");
            }
            f.enable = false;
            return "删除成功";
        });
        server.wrapped("GET /my/forwards", r -> page(r, store.forwardsOf(target(r).id), 10, f -> views.forward(f, r.viewerId())));
        server.wrapped("GET /dynamic/list", r -> {
            Store.User me = r.me();
            List<Object[]> items = new ArrayList<>();
            for (String id : store.followeeIds(me.id)) {
                if (me.blacklist.contains(id)) {
                    continue;
                }
                for (Store.Subject s : store.worksOf(id)) {
                    items.add(new Object[]{s.createTime, s});
                }
                for (Store.Forward f : store.forwardsOf(id)) {
                    items.add(new Object[]{f.createTime, f});
                }
            }
            items.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
            return page(r, items, 10, it -> it[1] instanceof Store.Forward
                    ? views.forward((Store.Forward) it[1], me.id) : subjectView((Store.Subject) it[1], me.id));
        });
        server.wrapped("GET /dynamic/news", r -> page(r, visible(r), 10, s -> subjectView(s, r.viewerId())));
        server.wrapped("GET /my/works", r -> page(r, store.worksOf(target(r).id), 10, s -> views.subject(s, r.viewerId())));
        server.wrapped("GET /others/works", r -> page(r, store.worksOf(target(r).id), 10, s -> views.subject(s, r.viewerId())));
        server.wrapped("GET /my/subject/likeds", r -> page(r, store.likedBy(r.me().id), 10, s -> views.subject(s, r.viewerId())));
        server.wrapped("GET /others/subject/likeds", r -> page(r, store.likedBy(target(r).id), 10, s -> views.subject(s, r.viewerId())));

        server.wrapped("GET /topic", r -> {
            String kw = r.param("keyword") == null ? "" : r.param("keyword");
            List<Store.Topic> list = new ArrayList<>();
            for (Store.Topic t : store.topics.values()) {
                if ("HOT".equals(kw) ? t.hot : t.name.toLowerCase().contains(kw.toLowerCase())) {
                    list.add(t);
                }
            }
            if ("HOT".equals(kw)) {
                list.sort((a, b) -> b.viewNum - a.viewNum);
            }
            return page(r, list, 10, t -> views.topic(t, r.viewerId()));
        });
        server.wrapped("GET /topic/hot", r -> {
            List<Store.Topic> list = new ArrayList<>();
            for (Store.Topic t : store.topics.values()) {
                if (t.hot) {
                    list.add(t);
                }
            }
            return page(r, list, 10, t -> {
                Map<String, Object> m = views.topic(t, r.viewerId());
                List<Object> covers = new ArrayList<>();
                for (Store.Subject s : matching(r, t.name)) {
                    if (covers.size() < 4) {
                        covers.add(map("id", s.id, "fullCover", server.full(s.cover)));
                    }
                }
                m.put("subjects", covers);
                return m;
            });
        });
        server.wrapped("GET /topic/banner", r -> {
            List<Store.Topic> list = new ArrayList<>();
            for (Store.Topic t : store.topics.values()) {
                if (!t.banner.isEmpty()) {
                    list.add(t);
                }
            }
            return page(r, list, 10, t -> views.topic(t, r.viewerId()));
        });
        server.wrapped("GET /topic/get", r -> {
            Store.Topic t = topicNamed(r.need("keyword"));
            if (t == null) {
                throw new Fail("405", "话题不存在");
            }
            t.viewNum++;
            return views.topic(t, r.viewerId());
        });
        server.wrapped("GET /topic/subjects", r -> {
            List<Store.Subject> list = matching(r, r.need("keyword"));
            return page(r, "1".equals(r.param("t")) ? hot(list) : list, 10, s -> views.subject(s, r.viewerId()));
        });
        server.wrapped("GET /my/topics/list", r -> {
            String me = r.me().id;
            List<Store.Topic> list = new ArrayList<>();
            for (Store.Topic t : store.topics.values()) {
                if (me.equals(t.ownerId)) {
                    list.add(0, t);
                }
            }
            return page(r, list, 10, t -> views.topic(t, me));
        });
        server.wrapped("POST /topic/created", r -> {
            Store.User me = r.me();
            String name = r.need("name").trim();
            if (topicNamed(name) != null) {
                throw new Fail("400", "话题已存在");
            }
            Store.Topic t = new Store.Topic();
            t.id = store.nextId();
            t.name = name;
            t.summary = r.param("summary") == null ? "" : r.param("summary");
            t.cover = r.param("cover") == null ? "" : r.param("cover");
            t.ownerId = me.id;
            t.createTime = System.currentTimeMillis();
            store.topics.put(t.id, t);
            return "创建成功";
        });

        server.wrapped("GET /search/hots", r -> {
            String kw = r.param("keyword");
            List<String> words = new ArrayList<>();
            if (kw == null || kw.isEmpty()) {
                List<Map.Entry<String, Integer>> list = new ArrayList<>(store.searchWords.entrySet());
                list.sort((a, b) -> b.getValue() - a.getValue());
                for (Map.Entry<String, Integer> e : list) {
                    words.add(e.getKey());
                }
            } else {
                Set<String> found = new LinkedHashSet<>();
                for (String w : store.searchWords.keySet()) {
                    found.add(w);
                }
                for (Store.Topic t : store.topics.values()) {
                    found.add(t.name);
                }
                for (Store.User u : store.users.values()) {
                    found.add(u.name);
                }
                for (String w : found) {
                    if (w.toLowerCase().contains(kw.toLowerCase())) {
                        words.add(w);
                    }
                }
            }
            return page(r, words, 10, w -> map("keyword", w));
        });
        server.wrapped("GET /search", r -> {
            String kw = r.need("keyword");
            countSearch(store, kw);
            List<Object> users = new ArrayList<>();
            List<Object> topics = new ArrayList<>();
            if (r.intParam("pageNum", 1) == 1) {
                for (Store.User u : store.users.values()) {
                    if (u.name.toLowerCase().contains(kw.toLowerCase()) && users.size() < r.intParam("userPageSize", 3)) {
                        users.add(views.user(u, r.viewerId()));
                    }
                }
                for (Store.Topic t : store.topics.values()) {
                    if (t.name.toLowerCase().contains(kw.toLowerCase()) && topics.size() < r.intParam("topicPageSize", 3)) {
                        topics.add(views.topic(t, r.viewerId()));
                    }
                }
            }
            Object subjects;
            try {
                subjects = page(r, matching(r, kw), 10, s -> views.subject(s, r.viewerId()));
            } catch (Fail f) {
                if (users.isEmpty() && topics.isEmpty()) {
                    throw f;
                }
                subjects = map("total", 0, "records", new ArrayList<>());
            }
            return map("user", users, "topics", topics, "subjects", subjects);
        });
        server.wrapped("GET /search/topics", r -> {
            String kw = r.need("keyword");
            countSearch(store, kw);
            List<Store.Topic> list = new ArrayList<>();
            for (Store.Topic t : store.topics.values()) {
                if (t.name.toLowerCase().contains(kw.toLowerCase()) || t.summary.contains(kw)) {
                    list.add(t);
                }
            }
            return page(r, list, 10, t -> views.topic(t, r.viewerId()));
        });
        server.wrapped("GET /search/subjects", r -> {
            String kw = r.need("keyword");
            countSearch(store, kw);
            return page(r, matching(r, kw), 10, s -> views.subject(s, r.viewerId()));
        });

        server.wrapped("GET /notify", r -> {
            Store.User me = r.me();
            int type = r.intParam("msgType", 1);
            List<Store.Notice> list = new ArrayList<>();
            for (Store.Notice n : store.notices.values()) {
                if (n.toUserId.equals(me.id) && n.type == type) {
                    list.add(0, n);
                }
            }
            Map<String, Object> out = page(r, list, 10, n -> views.notice(n, me.id));
            for (Store.Notice n : list) {
                n.read = true;
            }
            return out;
        });
        server.wrapped("GET /notify/remind", r -> {
            Store.User me = r.me();
            int[] unread = new int[5];
            for (Store.Notice n : store.notices.values()) {
                if (n.toUserId.equals(me.id) && !n.read) {
                    unread[n.type]++;
                }
            }
            return map("commentNum", unread[1], "atNum", unread[2], "forward", unread[3], "likedNum", unread[4]);
        });
        server.wrapped("POST /notify/read", r -> {
            Store.User me = r.me();
            String id = r.need("id");
            for (Store.Notice n : store.notices.values()) {
                if (n.toUserId.equals(me.id) && (n.id.equals(id) || String.valueOf(n.type).equals(id))) {
                    n.read = true;
                }
            }
            return "已读";
        });
        server.wrapped("POST /notify/delete", r -> {
            Store.Notice n = store.notices.get(r.need("id"));
            if (n == null || !n.toUserId.equals(r.me().id)) {
                throw new Fail("405", "消息不存在");
            }
            store.notices.remove(n.id);
            return "删除成功";
        });
    }

    private List<Store.Album> albumsOf(List<Store.Subject> list) {
        List<Store.Album> out = new ArrayList<>();
        for (Store.Subject s : list) {
            out.addAll(s.albums);
        }
        return out;
    }

    private Store.Album newAlbum(Store.Subject s, String key, String type, int w, int h, int size, boolean layer, String layerInfo) {
        Store.Album a = new Store.Album();
        a.id = store.nextId();
        a.subjectId = s.id;
        a.userId = s.userId;
        a.image = key == null ? "" : key;
        a.type = type == null ? "png" : type;
        a.width = w > 0 ? w : 200;
        a.height = h > 0 ? h : 200;
        a.size = size;
        a.isLayer = layer;
        a.layerInfo = layerInfo == null ? "" : layerInfo;
        store.albums.put(a.id, a);
        return a;
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : (int) Math.min(Integer.MAX_VALUE, e.getAsLong());
    }
}
