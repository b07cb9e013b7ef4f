/*
 * Response wrapper holding a single LiveInfo under tag 0; writeTo emits it only when non-null, and
 * readFrom decodes it through a class-wide LiveInfo template created on the first read. Decoding
 * this response therefore runs LiveInfo's own readFrom, which in turn decodes LiveInfo's nested
 * records.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveInfoRsp extends JceStruct implements Cloneable {
   /**
    * Type template for tag 0, shared by all LiveInfoRsp objects and created by the first readFrom.
    */
   static LiveInfo cache_tLiveInfo;
   public LiveInfo tLiveInfo;

   public String className() {
      return "HZLIVE.LiveInfoRsp";
   }

   public String fullClassName() {
      return "com.duowan.huakui.HZLIVE.LiveInfoRsp";
   }

   public LiveInfoRsp() {
      this.tLiveInfo = null;
   }

   public LiveInfoRsp(LiveInfo tLiveInfo) {
      this.tLiveInfo = null;
      this.tLiveInfo = tLiveInfo;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         LiveInfoRsp rsp = (LiveInfoRsp)o;
         // The ternary reduces to the JceUtil.equals result for tLiveInfo alone.
         return !JceUtil.equals(this.tLiveInfo, rsp.tLiveInfo)?false:true;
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
    * A default response writes nothing, because tLiveInfo starts null and is the only field.
    */
   public void writeTo(JceOutputStream stream) {
      if(null != this.tLiveInfo) {
         stream.write((JceStruct)this.tLiveInfo, 0);
      }

   }

   public void readFrom(JceInputStream stream) {
      // Created once, then reused as the template on every later read.
      if(cache_tLiveInfo == null) {
         cache_tLiveInfo = new LiveInfo();
      }

      this.tLiveInfo = (LiveInfo)stream.read((JceStruct)cache_tLiveInfo, 0, false);
   }

   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display((JceStruct)this.tLiveInfo, "tLiveInfo");
   }
}
