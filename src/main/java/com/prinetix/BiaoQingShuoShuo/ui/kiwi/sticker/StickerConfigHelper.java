/*
 * Keeps the sticker set as JSON in one file: reading parses the whole file with Gson, and saving
 * reads the set, merges one sticker by name and writes the whole file back.
 */
package com.prinetix.BiaoQingShuoShuo.ui.kiwi.sticker;

import com.blankj.utilcode.utils.FileUtils;
import com.google.gson.Gson;
import com.draviria.tracker.bean.conf.StickerConfig;
import com.draviria.tracker.common.Config;
import com.draviria.ui.bean.StickerSetConfig;

import java.io.File;

public class StickerConfigHelper {

    /**
     * Parses the file on every call and keeps no cache, so callers see the latest saved state.
     */
    public synchronized static StickerSetConfig readStickerSetConfig() {
        String json = FileUtils.readFile2String(new File(Config.getStickerConfigPath()), "UTF-8");
        return new Gson().fromJson(json, StickerSetConfig.class);
    }

    /**
     * Both methods lock the class, so this read, merge and write does not interleave with another
     * call in the same process; the nested read is allowed because Java monitors are reentrant.
     */
    public synchronized static void saveSticker(StickerConfig sticker) {
        StickerSetConfig config = readStickerSetConfig();
        StickerConfig uiSticker = config.findSticker(sticker.getName());
        if (null == uiSticker) {
            config.addItem(sticker);
        } else {
            uiSticker.update(sticker);
        }
        String json = new Gson().toJson(config);
        FileUtils.writeFileFromString(new File(Config.getStickerConfigPath()), json, false);
    }
}
