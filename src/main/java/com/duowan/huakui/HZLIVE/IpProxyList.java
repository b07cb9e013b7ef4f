/*
 * Tagged record holding one list type code and a list of IP strings, read and written through the
 * Jce stream classes. writeTo emits tag 0 for iType, and tag 1 for the list only when the list is
 * non-null. readFrom reads the same tags back and creates a shared static one-element prototype
 * list on first use, which tells the stream to decode the elements as String.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class IpProxyList extends JceStruct implements Cloneable
{

    public IpProxyList()
    {
        iType = 0;
        vIpList = null;
    }

    public IpProxyList(int iType, ArrayList<String> vIpList)
    {
        this.iType = 0;
        this.vIpList = null;
        this.iType = iType;
        this.vIpList = vIpList;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
        {
            return true;
        }
        if(null == obj || getClass() != obj.getClass())
        {
            return false;
        }
        IpProxyList other = (IpProxyList)obj;
        return JceUtil.equals(iType, other.iType) && JceUtil.equals(vIpList, other.vIpList);
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(iType, 0);
        // A null list is left out of the stream entirely rather than written as empty, so a reader
        // finds tag 1 missing.
        if(null != vIpList)
        {
            _os.write(vIpList, 1);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // The current iType is passed in as the value used when tag 0 is absent, so a freshly
        // built object keeps 0.
        iType = _is.read(iType, 0, false);
        if(null == cache_vIpList)
        {
            // The single empty-string element only marks the element type; the decoded list's size
            // and contents come from the stream.
            cache_vIpList = new ArrayList<String>();
            String ip = "";
            cache_vIpList.add(ip);
        }
        vIpList = (ArrayList<String>)_is.read(cache_vIpList, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(vIpList, "vIpList");
    }

    public String className()
    {
        return "HZLIVE.IpProxyList";
    }

    public String fullClassName()
    {
        return "com.duowan.huakui.HZLIVE.IpProxyList";
    }

    public int iType;
    public ArrayList<String> vIpList;
    static ArrayList<String> cache_vIpList;
}
