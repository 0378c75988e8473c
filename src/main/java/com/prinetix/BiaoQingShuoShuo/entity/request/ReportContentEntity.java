/*
 * Holds a report request: the text in subContent, a type string and an int valId. Values are
 * stored as given, so an unset valId reads 0 and the unset strings read null.
 */
package com.prinetix.BiaoQingShuoShuo.entity.request;

public class ReportContentEntity {

    private String subContent;
    private String type;
    private int valId;

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValId() {
        return valId;
    }

    public void setValId(int valId) {
        this.valId = valId;
    }
}
