package com.draviria.ui.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.draviria.tracker.common.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the bundled sticker set where the tracker and the sticker panel read it: the asset
 * stickers/StickerConfig.json becomes the file at Config.getStickerConfigPath(), and each
 * sticker's thumbnail is copied beside it as "name.png".
 */
public class KwResourceHelper {
    private static final String TAG = "KwResourceHelper";
    private static final String STICKER_CONFIG_ASSET = "stickers/StickerConfig.json";

    /**
     * Copies only what is missing, so a sticker set already on the card (and what was saved into
     * it) is kept. Failures are logged; the sticker panel then shows only "no sticker".
     */
    public static void copyResource2SD(Context context) {
        AssetManager assets = context.getAssets();
        File configFile = new File(Config.getStickerConfigPath());
        File folder = configFile.getParentFile();
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "can not create " + folder);
            return;
        }
        try {
            String json = new String(readAll(assets.open(STICKER_CONFIG_ASSET)), "UTF-8");
            if (!configFile.exists()) {
                writeFile(configFile, json.getBytes("UTF-8"));
            }
            JSONArray stickers = new JSONObject(json).optJSONArray("stickers");
            for (int i = 0; stickers != null && i < stickers.length(); i++) {
                JSONObject sticker = stickers.getJSONObject(i);
                String thumb = sticker.optString("thumb");
                File target = new File(folder, sticker.optString("name") + ".png");
                if (thumb.length() == 0 || target.exists()) {
                    continue;
                }
                try {
                    writeFile(target, readAll(assets.open(thumb)));
                } catch (IOException e) {
                    Log.e(TAG, "sticker thumbnail " + thumb + " not copied: " + e);
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "sticker set not copied: " + e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void writeFile(File file, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
