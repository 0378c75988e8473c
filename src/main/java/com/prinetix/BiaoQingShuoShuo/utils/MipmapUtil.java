package com.prinetix.BiaoQingShuoShuo.utils;

import com.prinetix.BiaoQingShuoShuo.R;

/**
 * Looks up an R.mipmap id by its name; the text styles name their thumbnails and backgrounds
 * this way in their JSON asset.
 */
public class MipmapUtil {

    private MipmapUtil() {
    }

    /**
     * The id of R.mipmap.NAME, or 0 when the name is empty or unknown.
     */
    public static int getResource(String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        try {
            return R.mipmap.class.getField(name).getInt(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return 0;
        }
    }
}
