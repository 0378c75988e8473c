/*
 * Carries an isHot flag and a subject id, both as ints. Both default to 0 and are not
 * range-checked.
 */
package com.prinetix.BiaoQingShuoShuo.entity.request;

public class OperateHeatEntity {

    private int isHot;
    private int subjectId;

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }
}
