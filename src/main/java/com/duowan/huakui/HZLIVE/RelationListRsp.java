/*
 * Response carrying a list of RelationItem entries under tag 0 and a long lLastId under tag 1,
 * with JCE encode, decode and text display. Decoding the list needs a template list holding one
 * RelationItem. That template is kept in a static field shared by all instances and built on the
 * first readFrom. Each decoded RelationItem in turn decodes its own UserProfile.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RelationListRsp extends JceStruct implements Cloneable {
    /**
     * One-element template list; the element fixes the type the stream creates for each entry of
     * tag 0.
     */
    static ArrayList<RelationItem> cache_vItem;
    public ArrayList<RelationItem> vItem = null;
    public long lLastId = 0;

    public String className() {
        return "HZLIVE.RelationListRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.RelationListRsp";
    }

    public RelationListRsp() {
    }

    public RelationListRsp(ArrayList<RelationItem> vItem, long lLastId) {
        this.vItem = vItem;
        this.lLastId = lLastId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }
        RelationListRsp relationlistrsp = (RelationListRsp) obj;
        if (JceUtil.equals(this.vItem, relationlistrsp.vItem) && JceUtil.equals(this.lLastId, relationlistrsp.lLastId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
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
            obj = (RelationListRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // A null vItem omits tag 0, while an empty list is still passed to write.
        if (this.vItem != null) {
            jceoutputstream.write(this.vItem, 0);
        }
        jceoutputstream.write(this.lLastId, 1);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        if (cache_vItem == null) {
            cache_vItem = new ArrayList<RelationItem>();
            RelationItem item = new RelationItem();
            cache_vItem.add(item);
        }
        // The cast is unchecked; the stream builds the list from the template's element type.
        this.vItem = (ArrayList<RelationItem>) jceinputstream.read(cache_vItem, 0, false);
        // When tag 1 is missing, lLastId keeps its current value.
        this.lLastId = jceinputstream.read(this.lLastId, 1, false);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.vItem, "vItem");
        jcedisplayer.display(this.lLastId, "lLastId");
    }

}
