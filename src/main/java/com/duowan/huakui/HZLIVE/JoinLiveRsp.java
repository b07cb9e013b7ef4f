/*
 * Response record holding a LiveInfo, a guest uid, two byte-array tokens, a message string, an
 * auto-rotate flag and a list of ServerMsgData entries. writeTo emits tags 0 through 6 in field
 * order; it leaves out each reference field that is null but always writes the long and the
 * boolean. readFrom reads the same tags and relies on four static prototypes. These are created
 * lazily, shared across instances, and tell the stream the types of the struct, the byte arrays
 * and the list elements.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class JoinLiveRsp extends JceStruct implements Cloneable
{

    public JoinLiveRsp()
    {
        tLiveInfo = null;
        lGuestUid = 0L;
        vMediaToken = null;
        vSignalToken = null;
        sMsg = "";
        // bAutoRotate defaults to true. Because readFrom passes the current value into the tag 5
        // read, that is the value an absent tag leaves in place.
        bAutoRotate = true;
        vMsgLiveHistory = null;
    }

    public JoinLiveRsp(LiveInfo tLiveInfo, long lGuestUid, byte vMediaToken[], byte vSignalToken[], String sMsg, boolean bAutoRotate, ArrayList<ServerMsgData> vMsgLiveHistory)
    {
        this.tLiveInfo = null;
        this.lGuestUid = 0L;
        this.vMediaToken = null;
        this.vSignalToken = null;
        this.sMsg = "";
        this.bAutoRotate = true;
        this.vMsgLiveHistory = null;
        this.tLiveInfo = tLiveInfo;
        this.lGuestUid = lGuestUid;
        this.vMediaToken = vMediaToken;
        this.vSignalToken = vSignalToken;
        this.sMsg = sMsg;
        this.bAutoRotate = bAutoRotate;
        this.vMsgLiveHistory = vMsgLiveHistory;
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
        JoinLiveRsp other = (JoinLiveRsp)obj;
        // Equality compares all seven fields through JceUtil.equals, in tag order.
        return JceUtil.equals(tLiveInfo, other.tLiveInfo) && JceUtil.equals(lGuestUid, other.lGuestUid) && JceUtil.equals(vMediaToken, other.vMediaToken) && JceUtil.equals(vSignalToken, other.vSignalToken) && JceUtil.equals(sMsg, other.sMsg) && JceUtil.equals(bAutoRotate, other.bAutoRotate) && JceUtil.equals(vMsgLiveHistory, other.vMsgLiveHistory);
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
        if(null != tLiveInfo)
        {
            _os.write(tLiveInfo, 0);
        }
        _os.write(lGuestUid, 1);
        if(null != vMediaToken)
        {
            _os.write(vMediaToken, 2);
        }
        if(null != vSignalToken)
        {
            _os.write(vSignalToken, 3);
        }
        if(null != sMsg)
        {
            _os.write(sMsg, 4);
        }
        // The boolean is written unconditionally, so tag 5 is present in every encoded message
        // even when it still holds its default.
        _os.write(bAutoRotate, 5);
        if(null != vMsgLiveHistory)
        {
            _os.write(vMsgLiveHistory, 6);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tLiveInfo)
        {
            cache_tLiveInfo = new LiveInfo();
        }
        tLiveInfo = (LiveInfo)_is.read(cache_tLiveInfo, 0, false);
        lGuestUid = _is.read(lGuestUid, 1, false);
        if(null == cache_vMediaToken)
        {
            // The one-byte array is only a type marker for the tag 2 read; the decoded token's
            // length comes from the stream, not from this prototype.
            cache_vMediaToken = new byte[1];
            byte mediaByte = 0;
            cache_vMediaToken[0] = mediaByte;
        }
        vMediaToken = (byte[])_is.read(cache_vMediaToken, 2, false);
        if(null == cache_vSignalToken)
        {
            cache_vSignalToken = new byte[1];
            byte signalByte = 0;
            cache_vSignalToken[0] = signalByte;
        }
        vSignalToken = (byte[])_is.read(cache_vSignalToken, 3, false);
        // Strings need no prototype, because readString decodes tag 4 directly.
        sMsg = _is.readString(4, false);
        bAutoRotate = _is.read(bAutoRotate, 5, false);
        if(null == cache_vMsgLiveHistory)
        {
            // The list prototype holds one default ServerMsgData so the stream can build elements
            // of that struct type for tag 6.
            cache_vMsgLiveHistory = new ArrayList<ServerMsgData>();
            ServerMsgData msgData = new ServerMsgData();
            cache_vMsgLiveHistory.add(msgData);
        }
        vMsgLiveHistory = (ArrayList<ServerMsgData>)_is.read(cache_vMsgLiveHistory, 6, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tLiveInfo, "tLiveInfo");
        _ds.display(lGuestUid, "lGuestUid");
        _ds.display(vMediaToken, "vMediaToken");
        _ds.display(vSignalToken, "vSignalToken");
        _ds.display(sMsg, "sMsg");
        _ds.display(bAutoRotate, "bAutoRotate");
        _ds.display(vMsgLiveHistory, "vMsgLiveHistory");
    }

    public String className()
    {
        return "HZLIVE.JoinLiveRsp";
    }

    public String fullClassName()
    {
        return "com.duowan.huakui.HZLIVE.JoinLiveRsp";
    }

    public LiveInfo tLiveInfo;
    public long lGuestUid;
    public byte vMediaToken[];
    public byte vSignalToken[];
    public String sMsg;
    public boolean bAutoRotate;
    public ArrayList<ServerMsgData> vMsgLiveHistory;
    /**
     * These static caches are shared by all JoinLiveRsp instances and are filled on the first
     * readFrom. They are only assigned inside their null checks, so they are never replaced
     * afterwards.
     */
    static LiveInfo cache_tLiveInfo;
    static byte cache_vMediaToken[];
    static byte cache_vSignalToken[];
    static ArrayList<ServerMsgData> cache_vMsgLiveHistory;
}
