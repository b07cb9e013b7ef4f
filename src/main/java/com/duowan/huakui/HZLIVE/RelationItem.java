/*
 * Pairs a UserProfile with a long relation value and serialises the pair in JCE form, with the
 * profile under tag 0 and the relation under tag 1. readFrom decodes the profile through a static
 * UserProfile template that is created lazily and shared by all instances. display prints both
 * fields by name.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RelationItem extends JceStruct implements Cloneable {
    /**
     * Created on the first readFrom and then shared by every RelationItem as the decoding template
     * for tag 0.
     */
    static UserProfile cache_tUserProfile;
    public UserProfile tUserProfile = null;
    public long lRelation = 0;

    public String className() {
        return "HZLIVE.RelationItem";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.RelationItem";
    }

    public RelationItem() {
    }

    public RelationItem(UserProfile tUserProfile, long lRelation) {
        this.tUserProfile = tUserProfile;
        this.lRelation = lRelation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        RelationItem relationitem = (RelationItem) obj;
        if (JceUtil.equals(this.tUserProfile, relationitem.tUserProfile) && JceUtil.equals(this.lRelation, relationitem.lRelation)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Prints a stack trace and returns 0 on every call, so all instances share one hash value.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object clone() {
        Object obj = null;
        try {
            obj = (RelationItem) super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // A null profile means tag 0 is omitted; lRelation is always written, 0 included.
        if (this.tUserProfile != null) {
            jceoutputstream.write(this.tUserProfile, 0);
        }
        jceoutputstream.write(this.lRelation, 1);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        if (cache_tUserProfile == null) {
            cache_tUserProfile = new UserProfile();
        }
        this.tUserProfile = (UserProfile) jceinputstream.read(cache_tUserProfile, 0, false);
        // The current lRelation is passed as the fallback, so it is kept when tag 1 is absent.
        this.lRelation = jceinputstream.read(this.lRelation, 1, false);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.tUserProfile, "tUserProfile");
        jcedisplayer.display(this.lRelation, "lRelation");
    }

}
