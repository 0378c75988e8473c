package com.prinetix.library.util.common;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers: the app keeps its histories and channel lists as one separator-joined
 * preference string, and downloads need the base URL of a file URL.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Splits text on the literal separator into a new, modifiable list. Empty pieces are skipped,
     * so null, "" and "a,,b," give [], [] and [a, b].
     */
    public static List<String> converStringToList(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(separator, start);
            if (end < 0) {
                end = text.length();
            }
            String piece = text.substring(start, end);
            if (piece.length() > 0) {
                list.add(piece);
            }
            start = end + separator.length();
        }
        return list;
    }

    /**
     * Joins the list with the separator, the inverse of converStringToList. Null gives "".
     */
    public static String converListToString(List<String> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * The scheme, host and port of a URL with a closing slash, usable as a Retrofit base URL.
     * Example: "https://cdn.example.com:8080/fonts/a.ttf" gives "https://cdn.example.com:8080/".
     */
    public static String getHostName(String url) {
        Uri uri = Uri.parse(url);
        String base = uri.getScheme() + "://" + uri.getHost();
        if (uri.getPort() != -1) {
            base += ":" + uri.getPort();
        }
        return base + "/";
    }
}
