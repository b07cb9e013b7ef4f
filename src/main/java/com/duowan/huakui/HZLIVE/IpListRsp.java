/*
 * Response struct wrapping one list of IpProxyList entries at tag 0. writeTo skips a null list,
 * and readFrom decodes the list with the help of a lazily built static one-element prototype.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IpListRsp extends JceStruct implements Cloneable {

    public String className() {
        return "HZLIVE.IpListRsp";
    }

    public String fullClassName() {
        return "com.duowan.huakui.HZLIVE.IpListRsp";
    }

    /**
     * A fresh response has a null list, so writing it produces no tag 0 at all.
     */
    public IpListRsp() {
        vIpProxyList = null;
    }

    public IpListRsp(ArrayList<IpProxyList> vipProxyList) {
        vIpProxyList = null;
        vIpProxyList = vipProxyList;
    }

    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IpListRsp other = (IpListRsp) obj;
        return JceUtil.equals(vIpProxyList, other.vIpProxyList);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Shallow copy: the clone and the original point at the same ArrayList, so adding to one list
     * shows in both.
     */
    public Object clone() {
        Object o = null;
        try {
            o = (IpListRsp) super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (vIpProxyList != null) {
            _os.write(vIpProxyList, 0);
        }
    }

    /**
     * Holds one IpProxyList placed there on the first read. Since list type arguments are erased,
     * the sample entry tells the stream what type each element is.
     */
    static ArrayList<IpProxyList> cache_vIpProxyList;


    public void readFrom(JceInputStream _is) {
        if (cache_vIpProxyList == null) {
            cache_vIpProxyList = new ArrayList<IpProxyList>();
            IpProxyList proxyList = new IpProxyList();
            cache_vIpProxyList.add(proxyList);
        }
        vIpProxyList = (ArrayList<IpProxyList>) _is.read(cache_vIpProxyList, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vIpProxyList, "vIpProxyList");
    }

    public ArrayList<IpProxyList> vIpProxyList;

}
