/*
 * The app's stand-in server (the real one can't be reached): materials, fonts, banners, the
 * version check, and the file side (UpYun-style uploads and the files served back).
 */
package standin.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Raw;
import standin.server.StandInServer.Req;

import static standin.server.StandInServer.map;
import static standin.server.StandInServer.page;

/** Material shop, fonts, banners, /version, uploads and downloads. */
final class AssetApi {

    /** Where the fonts the app names (DejaVuSans-Bold, DejaVuSerif, DejaVuSansMono) are copied from. */
    static final String FONT_DIR = "/usr/share/fonts/truetype/dejavu/";

    private final StandInServer server;
    private final Store store;
    private final Views views;

    AssetApi(StandInServer server) {
        this.server = server;
        this.store = server.store;
        this.views = new Views(server);
    }

    private static int versionCode() {
        return Integer.getInteger("standin.version.code", 3);
    }

    void register() {
        server.wrapped("GET /version", r -> {
            int code = versionCode();
            String apk = "download/app-" + code + ".apk";
            store.files.putIfAbsent(apk, ("stand-in package of version code " + code + "\n").getBytes(StandardCharsets.UTF_8));
            return map("versionCode", code, "versionName", "0.9." + (code - 1), "minVersionCode", Integer.getInteger("standin.min.version.code", 1),
                    "apk", server.baseUrl() + apk);
        });
        server.wrapped("GET /category", r -> {
            List<Store.Category> list = new ArrayList<>(store.categories.values());
            if ("hot".equals(r.param("keyword"))) {
                list.sort((a, b) -> b.uses - a.uses);
            } else {
                list.sort((a, b) -> Long.compare(b.createTime, a.createTime));
            }
            return page(r, list, 15, views::category);
        });
        server.wrapped("GET /my/material/category/list", r -> {
            String userId = r.param("userId") == null || r.param("userId").isEmpty() ? r.me().id : r.param("userId");
            List<Store.Category> list = new ArrayList<>();
            for (Store.Category c : store.categories.values()) {
                if (c.userId.equals(userId)) {
                    list.add(c);
                }
            }
            return page(r, list, 15, views::category);
        });
        server.wrapped("GET /material", r -> {
            Store.Category c = store.categories.get(r.need("categoryId"));
            if (c == null) {
                throw new Fail("405", "分类不存在");
            }
            c.uses++;
            List<Integer> indexes = new ArrayList<>();
            for (int i = 0; i < c.materials.size(); i++) {
                indexes.add(i);
            }
            return page(r, indexes, 30, i -> map("id", c.id + "-" + i, "fullImage", server.full(c.materials.get(i))));
        });
        server.wrapped("GET /banner/list", r -> {
            List<Object> records = new ArrayList<>();
            for (String[] b : store.banners) {
                if (b[0].equals(r.param("type"))) {
                    records.add(map("type", b[0], "fullImage", server.full(b[1])));
                }
            }
            return map("records", records, "total", records.size());
        });
        server.wrapped("GET /fonts/list", r -> {
            List<Store.Font> list = new ArrayList<>();
            for (Store.Font f : store.fonts) {
                if (r.param("lang") == null || f.lang.equals(r.param("lang"))) {
                    list.add(f);
                }
            }
            return page(r, list, 10, f -> map("name", f.name, "sample", server.full(f.sample), "fullFont", fontUrl(f.file)));
        });
        server.prefix("GET /front/font/", "wrapped", r -> {
            String code = StandInServer.decode(r.path.substring("/front/font/".length()));
            for (Store.Font f : store.fonts) {
                if (f.name.equals(code)) {
                    return map("name", f.name, "fullFont", fontUrl(f.file));
                }
            }
            throw new Fail("405", "字体不存在");
        });
        server.prefix("GET /font-files/", "raw", r -> {
            String name = StandInServer.decode(r.path.substring("/font-files/".length()));
            File file = new File(FONT_DIR + name);
            if (!name.matches("[A-Za-z0-9-]+\\.ttf") || !file.isFile()) {
                throw new Fail("404", "no such font: " + name);
            }
            return new Raw(200, "font/ttf", Files.readAllBytes(file.toPath()));
        });
        server.prefix("GET /download/", "raw", this::file);
        server.prefix("GET /upyun/", "raw", this::file);
        server.prefix("POST /upyun/", "raw", this::upload);
    }

    private String fontUrl(String file) {
        return server.baseUrl() + "font-files/" + file + ".ttf";
    }

    private Raw file(Req r) {
        String key = StandInServer.decode(r.path.substring(1));
        // UpYun serves a thumbnail version of a file as FILE!VERSION ("!webp240"): here the file itself
        key = key.contains("!") ? key.substring(0, key.indexOf('!')) : key;
        byte[] bytes = store.files.get(key);
        if (bytes == null) {
            throw new Fail("404", "no such file: " + key);
        }
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        String type = "png".equals(ext) ? "image/png" : "gif".equals(ext) ? "image/gif"
                : "jpg".equals(ext) || "jpeg".equals(ext) ? "image/jpeg" : "webp".equals(ext) ? "image/webp"
                : "mp4".equals(ext) ? "video/mp4" : "apk".equals(ext) ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        return new Raw(200, type, bytes);
    }

    /**
     * A form upload as the UpYun stand-in sends it: POST /upyun/<bucket>, multipart fields
     * (bucket, save-key, content-md5) and part "file", signed in the Authorization header with the
     * MD5 of the password /thirdparty/token/upyun gave. The file is kept under the bucket folder,
     * so GET of the upload domain plus save-key returns it.
     */
    private Raw upload(Req r) throws Exception {
        String bucket = r.path.substring("/upyun/".length());
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.contentType);
        if (bucket.isEmpty() || bucket.contains("/") || !bm.find()) {
            throw new Fail("400", "expected multipart/form-data to /upyun/<bucket>");
        }
        Map<String, byte[]> parts = multipart(r.body, bm.group(1));
        String saveKey = text(parts.get("save-key"));
        byte[] file = parts.get("file");
        if (saveKey == null || saveKey.isEmpty() || file == null) {
            throw new Fail("400", "save-key and file are required");
        }
        String md5 = text(parts.get("content-md5"));
        String auth = r.header("Authorization");
        String date = r.header("Date");
        String toSign = "POST&/" + bucket + "&" + date + "&" + (md5 == null ? "" : md5);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(Store.md5(AccountApi.UPYUN_PASSWORD).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)));
        if (auth == null || date == null || !auth.startsWith("UPYUN ") || !auth.endsWith(":" + sign)) {
            throw new Fail("401", "signature does not match");
        }
        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Hex(file))) {
            throw new Fail("400", "content-md5 does not match the file");
        }
        String key = saveKey.startsWith("/") ? saveKey.substring(1) : saveKey;
        store.files.put("upyun/" + bucket + "/" + key, file);
        String json = new com.google.gson.Gson().toJson(map("code", 200, "message", "ok", "url", "/" + key,
                "time", System.currentTimeMillis() / 1000, "file-size", file.length));
        return new Raw(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = all.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (all.startsWith("--", start)) {
                break;
            }
            int headerEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delimiter, headerEnd + 4);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(all.substring(start, headerEnd));
            if (name.find()) {
                parts.put(name.group(1), all.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            pos = next + 2;
        }
        return parts;
    }
}
