/*
 * Holds the two strings of a feedback request, contacts and subContent. They are stored as given
 * with no checks, and both are null until set.
 */
package com.prinetix.BiaoQingShuoShuo.entity.request;

public class FeedBackEntity {

    private String contacts;
    private String subContent;

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }
}
