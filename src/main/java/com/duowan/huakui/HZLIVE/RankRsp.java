/*
 * Holds a ranking result and converts it to and from the JCE tagged binary format: a list of
 * RankItem entries, a RankItemSelf entry and a long lLastId. writeTo emits these under tags 0, 1
 * and 2, readFrom reads the same tags back, and display renders them as text under their field
 * names. The static cache fields are shared by all instances and filled lazily on the first
 * readFrom. They serve only as type templates for the decoder.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RankRsp extends JceStruct implements Cloneable {
    /**
     * Template list holding one empty RankItem, which tells the stream what element type to build
     * when decoding tag 0; shared by every RankRsp instance.
     */
    static ArrayList<RankItem> cache_vRankItem;
    static RankItemSelf cache_tRankItemSelf;
    public ArrayList<RankItem> vRankItem = null;
    public RankItemSelf tRankItemSelf = null;
    public long lLastId = 0;

    public String className() {
        return "HZLIVE.RankRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.RankRsp";
    }

    public RankRsp() {
    }

    public RankRsp(ArrayList<RankItem> vRankItem, RankItemSelf tRankItemSelf, long lLastId) {
        this.vRankItem = vRankItem;
        this.tRankItemSelf = tRankItemSelf;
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
        RankRsp rankrsp = (RankRsp) obj;
        // All three fields must match through JceUtil.equals; a difference in lLastId alone makes
        // the objects unequal.
        if (JceUtil.equals(this.vRankItem, rankrsp.vRankItem) && JceUtil.equals(this.tRankItemSelf, rankrsp.tRankItemSelf) && JceUtil.equals(this.lLastId, rankrsp.lLastId)) {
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
            obj = (RankRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return obj;
    }

    @Override
    public void writeTo(JceOutputStream jceoutputstream) {
        // A null list or self entry is left out of the output entirely, so the receiver sees that
        // tag as absent; lLastId is always written, 0 included.
        if (this.vRankItem != null) {
            jceoutputstream.write(this.vRankItem, 0);
        }
        if (this.tRankItemSelf != null) {
            jceoutputstream.write(this.tRankItemSelf, 1);
        }
        jceoutputstream.write(this.lLastId, 2);
    }

    @Override
    public void readFrom(JceInputStream jceinputstream) {
        // The template is built only on the first decode and reused afterward; its single
        // placeholder element is what gives the decoder the element type, so it must stay in the
        // list.
        if (cache_vRankItem == null) {
            cache_vRankItem = new ArrayList<RankItem>();
            RankItem item = new RankItem();
            cache_vRankItem.add(item);
        }
        this.vRankItem = (ArrayList<RankItem>) jceinputstream.read(cache_vRankItem, 0, false);
        if (cache_tRankItemSelf == null) {
            cache_tRankItemSelf = new RankItemSelf();
        }
        this.tRankItemSelf = (RankItemSelf) jceinputstream.read(cache_tRankItemSelf, 1, false);
        // Passing the current lLastId as the fallback means a missing tag 2 leaves the field as it
        // was, 0 on a fresh object.
        this.lLastId = jceinputstream.read(this.lLastId, 2, false);
    }

    @Override
    public void display(StringBuilder stringbuilder, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(this.vRankItem, "vRankItem");
        jcedisplayer.display(this.tRankItemSelf, "tRankItemSelf");
        jcedisplayer.display(this.lLastId, "lLastId");
    }

}
