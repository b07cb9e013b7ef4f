/*
 * Query record with a UserId at tag 0, then three int fields, one long, and a string at tags 1 to
 * 5. writeTo and readFrom walk the tags in the same order; only the reference fields tId and
 * sLastLiveId can be skipped on write, while the numeric fields are always written. The UserId is
 * decoded through a class-wide template created on the first read.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveListReq extends JceStruct implements Cloneable {
   /**
    * Type template for decoding tag 0, shared by every LiveListReq.
    */
   static UserId cache_tId;
   public UserId tId;
   public int iCount;
   public int iCond;
   /**
    * The only 64-bit field, written and read as a long under tag 3.
    */
   public long lUid;
   public String sLastLiveId;
   public int iCurPage;

   public String className() {
      return "HZLIVE.LiveListReq";
   }

   public String fullClassName() {
      return "com.duowan.huakui.HZLIVE.LiveListReq";
   }

   public LiveListReq() {
      this.tId = null;
      this.iCount = 0;
      this.iCond = 0;
      this.lUid = 0L;
      this.sLastLiveId = "";
      this.iCurPage = 0;
   }

   /**
    * Arguments overwrite the defaults set just above; a null sLastLiveId is kept and causes tag 4
    * to be skipped on write.
    */
   public LiveListReq(UserId tId, int iCount, int iCond, long lUid, String sLastLiveId, int iCurPage) {
      this.tId = null;
      this.iCount = 0;
      this.iCond = 0;
      this.lUid = 0L;
      this.sLastLiveId = "";
      this.iCurPage = 0;
      this.tId = tId;
      this.iCount = iCount;
      this.iCond = iCond;
      this.lUid = lUid;
      this.sLastLiveId = sLastLiveId;
      this.iCurPage = iCurPage;
   }

   /**
    * Equal only for the same runtime class with all six fields matching through JceUtil.equals, in
    * tag order, stopping at the first difference.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         LiveListReq req = (LiveListReq)o;
         return !JceUtil.equals(this.tId, req.tId)?false:(!JceUtil.equals(this.iCount, req.iCount)?false:(!JceUtil.equals(this.iCond, req.iCond)?false:(!JceUtil.equals(this.lUid, req.lUid)?false:(!JceUtil.equals(this.sLastLiveId, req.sLastLiveId)?false:JceUtil.equals(this.iCurPage, req.iCurPage)))));
      } else {
         return false;
      }
   }

   public int hashCode() {
      try {
         throw new Exception("Need define key first!");
      } catch (Exception e) {
         e.printStackTrace();
         return 0;
      }
   }

   public Object clone() {
      Object o = null;

      try {
         o = super.clone();
         return o;
      } catch (CloneNotSupportedException e) {
         assert false;

         return o;
      }
   }

   /**
    * A default request writes tags 1 through 5 but not tag 0, since tId starts null while
    * sLastLiveId starts as an empty string.
    */
   public void writeTo(JceOutputStream stream) {
      if(null != this.tId) {
         stream.write((JceStruct)this.tId, 0);
      }

      stream.write(this.iCount, 1);
      stream.write(this.iCond, 2);
      stream.write(this.lUid, 3);
      if(null != this.sLastLiveId) {
         stream.write(this.sLastLiveId, 4);
      }

      stream.write(this.iCurPage, 5);
   }

   /**
    * Each numeric read passes the field's current value, so on a default-built object an absent
    * tag leaves 0 in place, and a tag present in the input replaces it.
    */
   public void readFrom(JceInputStream stream) {
      if(cache_tId == null) {
         cache_tId = new UserId();
      }

      this.tId = (UserId)stream.read((JceStruct)cache_tId, 0, false);
      this.iCount = stream.read(this.iCount, 1, false);
      this.iCond = stream.read(this.iCond, 2, false);
      this.lUid = stream.read(this.lUid, 3, false);
      this.sLastLiveId = stream.readString(4, false);
      this.iCurPage = stream.read(this.iCurPage, 5, false);
   }

   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display((JceStruct)this.tId, "tId");
      displayer.display(this.iCount, "iCount");
      displayer.display(this.iCond, "iCond");
      displayer.display(this.lUid, "lUid");
      displayer.display(this.sLastLiveId, "sLastLiveId");
      displayer.display(this.iCurPage, "iCurPage");
   }
}
