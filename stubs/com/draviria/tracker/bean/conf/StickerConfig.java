// Stand-in for the face-tracking SDK's sticker description (com.draviria.tracker). Stickers are
// read and written with Gson in the sticker set file at Config.getStickerConfigPath(); the
// stand-in tracker keeps the chosen one but, finding no face, draws none.
package com.draviria.tracker.bean.conf;

/**
 * Stand-in for one face sticker, known by its name.
 */
public class StickerConfig {
    /** The "no sticker" choice. */
    public static final StickerConfig NO_STICKER = new StickerConfig("");

    private String name;

    private StickerConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Takes the stored values of the same sticker from another copy. */
    public void update(StickerConfig other) {
        this.name = other.name;
    }
}
