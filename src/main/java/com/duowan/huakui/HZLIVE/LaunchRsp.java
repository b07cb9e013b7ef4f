/*
 * Launch response record holding a byte-array vGuid, a boolean bIsAuditVersion and a list of
 * IpProxyList entries, mapped to tags 0, 1 and 2. writeTo skips the array and the list when they
 * are null but always writes the boolean. readFrom reads them back using two static prototypes,
 * which are built lazily on the first call and shared by all instances. Each nested IpProxyList
 * element is encoded and decoded by its own writeTo and readFrom.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LaunchRsp extends JceStruct implements Cloneable
{

    public LaunchRsp()
    {
        vGuid = null;
        bIsAuditVersion = false;
        vIpProxyList = null;
    }

    public LaunchRsp(byte vGuid[], boolean bIsAuditVersion, ArrayList<IpProxyList> vIpProxyList)
    {
        this.vGuid = null;
        this.bIsAuditVersion = false;
        this.vIpProxyList = null;
        this.vGuid = vGuid;
        this.bIsAuditVersion = bIsAuditVersion;
        this.vIpProxyList = vIpProxyList;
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
        LaunchRsp other = (LaunchRsp)obj;
        return JceUtil.equals(vGuid, other.vGuid) && JceUtil.equals(bIsAuditVersion, other.bIsAuditVersion) && JceUtil.equals(vIpProxyList, other.vIpProxyList);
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
        if(null != vGuid)
        {
            _os.write(vGuid, 0);
        }
        // The boolean is written even when false, so tag 1 always appears.
        _os.write(bIsAuditVersion, 1);
        if(null != vIpProxyList)
        {
            _os.write(vIpProxyList, 2);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_vGuid)
        {
            // The single zero byte marks tag 0 as a byte array; the decoded vGuid takes its length
            // and contents from the stream.
            cache_vGuid = new byte[1];
            byte guidByte = 0;
            cache_vGuid[0] = guidByte;
        }
        vGuid = (byte[])_is.read(cache_vGuid, 0, false);
        bIsAuditVersion = _is.read(bIsAuditVersion, 1, false);
        if(null == cache_vIpProxyList)
        {
            // The single default IpProxyList in the prototype tells the stream to decode each tag
            // 2 element as that struct, which then reads its own type code and IP strings.
            cache_vIpProxyList = new ArrayList<IpProxyList>();
            IpProxyList proxyList = new IpProxyList();
            cache_vIpProxyList.add(proxyList);
        }
        vIpProxyList = (ArrayList<IpProxyList>)_is.read(cache_vIpProxyList, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vGuid, "vGuid");
        _ds.display(bIsAuditVersion, "bIsAuditVersion");
        _ds.display(vIpProxyList, "vIpProxyList");
    }

    public String className()
    {
        return "HZLIVE.LaunchRsp";
    }

    public String fullClassName()
    {
        return "com.duowan.huakui.HZLIVE.LaunchRsp";
    }

    public byte vGuid[];
    public boolean bIsAuditVersion;
    public ArrayList<IpProxyList> vIpProxyList;
    static byte cache_vGuid[];
    static ArrayList<IpProxyList> cache_vIpProxyList;
}
