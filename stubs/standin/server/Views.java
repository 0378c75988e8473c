/*
 * The app's stand-in server (the real one can't be reached): the JSON shapes of its entities.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.map;

/**
 * Builds the objects the app's entity classes read. The keys are the entities' field names; one
 * shape per kind carries the union of the fields the different entities read (extra keys are
 * ignored by Gson), with isFollow / isLiked seen from the viewer.
 */
final class Views {

    private final StandInServer server;
    private final Store store;

    Views(StandInServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** A user as the lists, posts and profiles read it, with counts from the store. */
    Map<String, Object> user(Store.User u, String viewerId) {
        if (u == null) {
            return null;
        }
        int works = store.worksOf(u.id).size();
        return map("id", u.id, "name", u.name,
                "fullAvatar", server.full(u.avatar), "avatar", server.full(u.avatar),
                "userType", u.userType, "type", u.userType, "summary", u.summary, "sex", u.sex,
                "birthday", u.birthday, "address", u.address, "createTime", u.createTime,
                "isFollow", store.follows(viewerId, u.id), "isMessage", u.config.isMessage,
                "isPhone", u.account != null && !u.account.isEmpty(),
                "fansNum", store.fans(u.id).size(), "followNum", store.followeeIds(u.id).size(),
                "workNum", works, "forwardNum", store.forwardsOf(u.id).size(),
                "workLikeNum", store.workLikeNum(u.id), "myLikeWorkNum", store.likedBy(u.id).size(),
                "lastDynamicTime", lastDynamic(u.id), "verifiedReason", "", "superType", u.superType);
    }

    private long lastDynamic(String userId) {
        long t = 0;
        for (Store.Subject s : store.worksOf(userId)) {
            t = Math.max(t, s.createTime);
        }
        for (Store.Forward f : store.forwardsOf(userId)) {
            t = Math.max(t, f.createTime);
        }
        return t;
    }

    Map<String, Object> config(Store.Config c) {
        return map("id", c.id, "isMessage", c.isMessage, "isWork", c.isWork, "isComment", c.isComment,
                "isMessageFollow", c.isMessageFollow, "isWorkFollow", c.isWorkFollow,
                "isCommentFollow", c.isCommentFollow, "isNotifyAt", c.isNotifyAt,
                "createTime", c.createTime, "enable", true);
    }

    /** The user's own profile: the public shape plus account, phone, settings and bindings. */
    Map<String, Object> self(Store.User u) {
        Map<String, Object> m = user(u, u.id);
        m.put("account", u.account == null ? "" : u.account);
        m.put("phone", u.account == null ? "" : u.account);
        m.put("config", config(u.config));
        List<Object> third = new ArrayList<>();
        for (Map.Entry<String, String[]> b : u.binds.entrySet()) {
            third.add(map("provider", b.getKey(), "name", b.getValue()[1], "verified", false,
                    "verifiedReason", "", "fullAvatar", server.full(u.avatar)));
        }
        m.put("thirdParty", third);
        int fresh = 0;
        for (long t : store.fans(u.id).values()) {
            if (t > u.fansSeen) {
                fresh++;
            }
        }
        m.put("fansAddNum", fresh);
        return m;
    }

    /** The reply of login, register and third-party login (UserInfoEntity). */
    Map<String, Object> loginInfo(Store.User u, String token, boolean isNew) {
        return map("userId", u.id, "nickname", u.name, "avatar", server.full(u.avatar),
                "phone", u.account == null ? "" : u.account, "token", token, "isNewUser", isNew,
                "superType", u.superType);
    }

    Map<String, Object> album(Store.Album a, String viewerId) {
        List<String> mine = store.albumLikes.get(viewerId);
        Store.Subject s = store.subjects.get(a.subjectId);
        return map("id", a.id, "subjectId", a.subjectId, "userId", a.userId,
                "fullImage", server.full(a.image),
                "imageWidth", a.width, "imageHeight", a.height, "imageSize", a.size, "imageType", a.type,
                "isLayer", a.isLayer, "layerInfo", a.layerInfo, "likedNum", store.albumLikeCount(a.id),
                "isLiked", mine != null && mine.contains(a.id), "enable", s != null && s.enable,
                "exif", map("width", a.width, "height", a.height));
    }

    /** A post with its author, pictures and counts (every subject-like entity reads a part). */
    Map<String, Object> subject(Store.Subject s, String viewerId) {
        if (!s.enable) {
            return map("id", s.id, "enable", false, "content", s.content, "fullCover", server.full(s.cover),
                    "createTime", s.createTime, "albums", new ArrayList<>());
        }
        List<Object> albums = new ArrayList<>();
        for (Store.Album a : s.albums) {
            albums.add(album(a, viewerId));
        }
        Store.User author = store.users.get(s.userId);
        return map("id", s.id, "content", s.content, "fullCover", server.full(s.cover),
                "coverType", s.coverType, "coverWidth", s.coverWidth, "coverHeight", s.coverHeight,
                "coverSize", s.coverSize, "createTime", s.createTime, "albumNum", s.albums.size(),
                "viewNum", s.viewNum, "commentNum", store.commentsOf(s.id).size(),
                "likedNum", store.likeCount(s.id), "forwardNum", store.forwardCount(s.id),
                "isLiked", store.liked(viewerId, s.id), "isWork", author.config.isWork,
                "isComment", author.config.isComment, "isHot", s.isHot, "enable", true,
                "user", user(author, viewerId), "albums", albums);
    }

    /** A forward: the forwarder's words over the post (whose user is missing once it is deleted). */
    Map<String, Object> forward(Store.Forward f, String viewerId) {
        return map("id", f.id, "dynType", 2, "content", f.content, "createTime", f.createTime,
                "user", user(store.users.get(f.userId), viewerId),
                "forward", subject(store.subjects.get(f.subjectId), viewerId));
    }

    Map<String, Object> topic(Store.Topic t, String viewerId) {
        int count = 0;
        for (Store.Subject s : store.subjects.values()) {
            if (s.enable && Store.topicNames(s.content).contains(t.name)) {
                count++;
            }
        }
        return map("id", t.id, "name", t.name, "summary", t.summary, "fullCover", server.full(t.cover),
                "fullBanner", server.full(t.banner), "coverType", "png", "coverWidth", 200, "coverHeight", 200,
                "viewNum", t.viewNum, "createTime", t.createTime, "audit", "1", "subjectNum", count,
                "owner", user(store.users.get(t.ownerId), viewerId),
                "ownerStatus", t.ownerId != null && t.ownerId.equals(viewerId) ? 1 : 0);
    }

    Map<String, Object> comment(Store.Comment c, String viewerId) {
        List<Object> images = new ArrayList<>();
        Store.Album a = c.albumId == null ? null : store.albums.get(c.albumId);
        if (a != null) {
            images.add(map("fullImage", server.full(a.image), "imageWidth", a.width, "imageHeight", a.height));
        }
        return map("id", c.id, "subjectId", c.subjectId, "content", c.content, "createTime", c.createTime,
                "images", images, "replyUser", user(store.users.get(c.userId), viewerId),
                "praiseNum", c.praises.size(), "isPraise", viewerId != null && c.praises.contains(viewerId));
    }

    Map<String, Object> notice(Store.Notice n, String viewerId) {
        Store.Subject s = n.subjectId == null ? null : store.subjects.get(n.subjectId);
        return map("id", n.id, "msgType", n.type, "content", n.content, "createTime", n.createTime,
                "subjectId", n.subjectId, "fullCover", s == null ? "" : server.full(s.cover),
                "sendUserId", n.sendUserId, "sendUser", user(store.users.get(n.sendUserId), viewerId),
                "enable", s != null && s.enable, "isRead", n.read);
    }

    Map<String, Object> category(Store.Category c) {
        Store.User u = store.users.get(c.userId);
        return map("id", c.id, "name", c.name, "summary", c.summary, "tags", c.tags,
                "fullCover", server.full(c.cover), "cover", server.full(c.cover), "coverType", c.coverType,
                "type", c.type, "user", map("id", u.id, "name", u.name, "fullAvatar", server.full(u.avatar)));
    }
}
