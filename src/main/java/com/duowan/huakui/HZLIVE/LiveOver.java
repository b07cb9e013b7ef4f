/*
 * Record pairing a string under tag 0 with an int under tag 1, written by writeTo and read back by
 * readFrom in that tag order.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveOver extends JceStruct implements Cloneable {
   public String sM3u8Url;
   public int iETime;

   public String className() {
      return "HZLIVE.LiveOver";
   }

   public String fullClassName() {
      return "com.duowan.huakui.HZLIVE.LiveOver";
   }

   public LiveOver() {
      // The string defaults to empty rather than null, so a default instance writes both tags.
      this.sM3u8Url = "";
      this.iETime = 0;
   }

   /**
    * Arguments overwrite the defaults; a null string is kept and makes writeTo skip tag 0.
    */
   public LiveOver(String sM3u8Url, int iETime) {
      this.sM3u8Url = "";
      this.iETime = 0;
      this.sM3u8Url = sM3u8Url;
      this.iETime = iETime;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         LiveOver over = (LiveOver)o;
         // Equal only for the same runtime class with matching sM3u8Url and then iETime.
         return !JceUtil.equals(this.sM3u8Url, over.sM3u8Url)?false:JceUtil.equals(this.iETime, over.iETime);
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
      // Tag 0 is skipped only when the string is null; iETime under tag 1 is always written.
      if(null != this.sM3u8Url) {
         stream.write(this.sM3u8Url, 0);
      }

      stream.write(this.iETime, 1);
   }

   /**
    * Both tags are optional; for the int, the current value is the fallback when tag 1 is absent.
    */
   public void readFrom(JceInputStream stream) {
      this.sM3u8Url = stream.readString(0, false);
      this.iETime = stream.read(this.iETime, 1, false);
   }

   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display(this.sM3u8Url, "sM3u8Url");
      displayer.display(this.iETime, "iETime");
   }
}
