/*
 * Request record carrying a UserId under tag 0 and a string id under tag 1, encoded by writeTo and
 * decoded by readFrom in the same tag order. The UserId is decoded through a class-wide template
 * instance created on the first readFrom.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveInfoReq extends JceStruct implements Cloneable {
   /**
    * Type template for decoding tag 0, built lazily and shared by all LiveInfoReq objects.
    */
   static UserId cache_tId;
   public UserId tId;
   public String sLiveId;

   public String className() {
      return "HZLIVE.LiveInfoReq";
   }

   public String fullClassName() {
      return "com.duowan.huakui.HZLIVE.LiveInfoReq";
   }

   public LiveInfoReq() {
      this.tId = null;
      // sLiveId starts as an empty string rather than null, so a default request still writes tag
      // 1.
      this.sLiveId = "";
   }

   public LiveInfoReq(UserId tId, String sLiveId) {
      this.tId = null;
      this.sLiveId = "";
      this.tId = tId;
      this.sLiveId = sLiveId;
   }

   /**
    * Equal only for the same runtime class with matching tId and then sLiveId, both compared
    * through JceUtil.equals.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         LiveInfoReq req = (LiveInfoReq)o;
         return !JceUtil.equals(this.tId, req.tId)?false:JceUtil.equals(this.sLiveId, req.sLiveId);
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

   public void writeTo(JceOutputStream stream) {
      if(null != this.tId) {
         stream.write((JceStruct)this.tId, 0);
      }

      // The string is written only when non-null; passing null to the constructor leaves tag 1 out
      // of the stream.
      if(null != this.sLiveId) {
         stream.write(this.sLiveId, 1);
      }

   }

   /**
    * Both tags are optional on read, so input lacking one of them does not throw.
    */
   public void readFrom(JceInputStream stream) {
      if(cache_tId == null) {
         cache_tId = new UserId();
      }

      this.tId = (UserId)stream.read((JceStruct)cache_tId, 0, false);
      this.sLiveId = stream.readString(1, false);
   }

   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display((JceStruct)this.tId, "tId");
      displayer.display(this.sLiveId, "sLiveId");
   }
}
