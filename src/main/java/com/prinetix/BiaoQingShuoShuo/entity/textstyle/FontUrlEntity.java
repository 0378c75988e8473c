package com.prinetix.BiaoQingShuoShuo.entity.textstyle;

/**
 * Where a font of a text style is downloaded from.
 */
public class FontUrlEntity {

    private String name;
    private String fullFont;

    public String getName() {
        return name;
    }

    public String getFullFont() {
        return fullFont;
    }
}
