package com.draviria.ui.bean;

import com.draviria.tracker.bean.conf.StickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker set kept in the file at Config.getStickerConfigPath() ({"stickers":[{"name", ...}]}),
 * read and written with Gson by StickerConfigHelper.
 */
public class StickerSetConfig {

    private List<StickerConfig> stickers = new ArrayList<>();

    public List<StickerConfig> getStickers() {
        if (stickers == null) {
            stickers = new ArrayList<>();
        }
        return stickers;
    }

    /** The sticker of that name, or null. */
    public StickerConfig findSticker(String name) {
        for (StickerConfig sticker : getStickers()) {
            if (sticker.getName() != null && sticker.getName().equals(name)) {
                return sticker;
            }
        }
        return null;
    }

    public void addItem(StickerConfig sticker) {
        getStickers().add(sticker);
    }
}
