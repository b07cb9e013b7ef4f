/*
 * Request record carrying one UserId under tag 0; writeTo omits it when null, and readFrom decodes
 * it through a UserId template shared by the class and created on the first read.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveRecomReq extends JceStruct implements Cloneable {
   /**
    * Type template for decoding tag 0, shared by every LiveRecomReq and created only when first
    * needed.
    */
   static UserId cache_tId;
   public UserId tId;

   public String className() {
      return "HZLIVE.LiveRecomReq";
   }

   public String fullClassName() {
      return "com.duowan.huakui.HZLIVE.LiveRecomReq";
   }

   public LiveRecomReq() {
      this.tId = null;
   }

   public LiveRecomReq(UserId tId) {
      this.tId = null;
      this.tId = tId;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         LiveRecomReq req = (LiveRecomReq)o;
         // The ternary reduces to the JceUtil.equals result for tId, the only field.
         return !JceUtil.equals(this.tId, req.tId)?false:true;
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
    * A default instance writes nothing, since tId starts null and is the only field.
    */
   public void writeTo(JceOutputStream stream) {
      if(null != this.tId) {
         stream.write((JceStruct)this.tId, 0);
      }

   }

   /**
    * Filled once, then passed as the template on every later read; tag 0 is optional, so its
    * absence does not throw.
    */
   public void readFrom(JceInputStream stream) {
      if(cache_tId == null) {
         cache_tId = new UserId();
      }

      this.tId = (UserId)stream.read((JceStruct)cache_tId, 0, false);
   }

   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display((JceStruct)this.tId, "tId");
   }
}
