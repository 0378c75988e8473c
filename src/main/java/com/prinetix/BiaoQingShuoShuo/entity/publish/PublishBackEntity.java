package com.prinetix.BiaoQingShuoShuo.entity.publish;

/**
 * The reply to publishing a post: the id of the new post.
 */
public class PublishBackEntity {

    private int id;

    public int getId() {
        return id;
    }
}
