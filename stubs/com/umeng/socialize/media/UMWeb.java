// Stand-in for the UMeng share SDK's web link media (com.umeng.socialize).
package com.umeng.socialize.media;

/**
 * Stand-in link to share, with title, thumbnail and description.
 */
public class UMWeb {
    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
