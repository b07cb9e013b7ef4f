/*
 * Immutable event holder with the ERelationOpType, the uid and the targetUid, each set once in the
 * constructor.
 */
package com.duowan.huakui.event;

import com.duowan.huakui.HZLIVE.ERelationOpType;

/**
 * 关注取消关注事件
 */
public class RelationOpEvent {

    public final ERelationOpType opType;

    public final long uid;
    public final long targetUid;

    public RelationOpEvent(ERelationOpType opType, long uid, long targetUid){
        this.opType = opType;
        this.uid = uid;
        this.targetUid = targetUid;
    }

}
