/*
 * Wraps one entry of a mixed feed for a multi-type list adapter: getItemType reports which of the
 * three kinds the entry is, and the matching setter holds its record. The type is fixed at
 * construction and nothing ties it to which record was set, so getWork on a FORWARD entry returns
 * null unless setWork was also called.
 */
package com.prinetix.BiaoQingShuoShuo.entity.dynamic;

import com.prinetix.BiaoQingShuoShuo.entity.ForwardsEntity;
import com.prinetix.BiaoQingShuoShuo.entity.MyWorksEntity;
import com.prinetix.BiaoQingShuoShuo.entity.userEntity.MySubjectEntity;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DynamicEntity implements MultiItemEntity {
    /**
     * WORK, FORWARD and LIKE, valued 1 to 3, are the codes passed to the constructor and returned
     * by getItemType.
     */
    public static final int WORK = 1;
    public static final int FORWARD = 2;
    public static final int LIKE = 3;

    private int itemType;//记录类型
    private MyWorksEntity.RecordsBean Work;//具体作品记录
    private ForwardsEntity.RecordsBean Forward;//具体转发记录
    private MySubjectEntity.RecordsBean Like;//具体点赞记录

    public DynamicEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public MyWorksEntity.RecordsBean getWork() {
        return Work;
    }

    public void setWork(MyWorksEntity.RecordsBean work) {
        Work = work;
    }

    public ForwardsEntity.RecordsBean getForward() {
        return Forward;
    }

    public void setForward(ForwardsEntity.RecordsBean forward) {
        Forward = forward;
    }

    public MySubjectEntity.RecordsBean getLike() {
        return Like;
    }

    public void setLike(MySubjectEntity.RecordsBean like) {
        Like = like;
    }


}
