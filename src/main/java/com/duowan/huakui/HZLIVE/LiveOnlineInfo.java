/*
 * Flat record of eight ints, each bound to a JCE tag from 0 (iStatus) to 7 (iUTime). With no
 * reference fields there are no template caches or null checks: writeTo always emits all eight
 * tags and readFrom reads them back in the same order. equals and display walk the fields in that
 * same order.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveOnlineInfo extends JceStruct implements Cloneable {
   public int iStatus;
   public int iOnlineCount;
   public int iOnlineTotal;
   public int iFavor;
   public int iComment;
   public int iHB;
   public int iHBTotal;
   public int iUTime;

   public String className() {
      return "HZLIVE.LiveOnlineInfo";
   }

   public String fullClassName() {
      return "com.duowan.huakui.HZLIVE.LiveOnlineInfo";
   }

   /**
    * All eight ints default to 0, which readFrom then keeps for any tag missing from the input.
    */
   public LiveOnlineInfo() {
      this.iStatus = 0;
      this.iOnlineCount = 0;
      this.iOnlineTotal = 0;
      this.iFavor = 0;
      this.iComment = 0;
      this.iHB = 0;
      this.iHBTotal = 0;
      this.iUTime = 0;
   }

   /**
    * Arguments overwrite the zero defaults one by one, in tag order.
    */
   public LiveOnlineInfo(int iStatus, int iOnlineCount, int iOnlineTotal, int iFavor, int iComment, int iHB, int iHBTotal, int iUTime) {
      this.iStatus = 0;
      this.iOnlineCount = 0;
      this.iOnlineTotal = 0;
      this.iFavor = 0;
      this.iComment = 0;
      this.iHB = 0;
      this.iHBTotal = 0;
      this.iUTime = 0;
      this.iStatus = iStatus;
      this.iOnlineCount = iOnlineCount;
      this.iOnlineTotal = iOnlineTotal;
      this.iFavor = iFavor;
      this.iComment = iComment;
      this.iHB = iHB;
      this.iHBTotal = iHBTotal;
      this.iUTime = iUTime;
   }

   /**
    * Compares the eight ints from iStatus to iUTime through JceUtil.equals and returns false at
    * the first difference, so two objects differing only in iUTime pass all seven earlier checks
    * before failing.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         LiveOnlineInfo info = (LiveOnlineInfo)o;
         return !JceUtil.equals(this.iStatus, info.iStatus)?false:(!JceUtil.equals(this.iOnlineCount, info.iOnlineCount)?false:(!JceUtil.equals(this.iOnlineTotal, info.iOnlineTotal)?false:(!JceUtil.equals(this.iFavor, info.iFavor)?false:(!JceUtil.equals(this.iComment, info.iComment)?false:(!JceUtil.equals(this.iHB, info.iHB)?false:(!JceUtil.equals(this.iHBTotal, info.iHBTotal)?false:JceUtil.equals(this.iUTime, info.iUTime)))))));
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
    * Every field is written even when it is 0, so a default instance still yields eight tags, 0
    * through 7.
    */
   public void writeTo(JceOutputStream stream) {
      stream.write(this.iStatus, 0);
      stream.write(this.iOnlineCount, 1);
      stream.write(this.iOnlineTotal, 2);
      stream.write(this.iFavor, 3);
      stream.write(this.iComment, 4);
      stream.write(this.iHB, 5);
      stream.write(this.iHBTotal, 6);
      stream.write(this.iUTime, 7);
   }

   /**
    * Each read supplies the current value as the fallback for an absent tag; an instance holding
    * iFavor = 5, read from input lacking tag 3, keeps iFavor at 5.
    */
   public void readFrom(JceInputStream stream) {
      this.iStatus = stream.read(this.iStatus, 0, false);
      this.iOnlineCount = stream.read(this.iOnlineCount, 1, false);
      this.iOnlineTotal = stream.read(this.iOnlineTotal, 2, false);
      this.iFavor = stream.read(this.iFavor, 3, false);
      this.iComment = stream.read(this.iComment, 4, false);
      this.iHB = stream.read(this.iHB, 5, false);
      this.iHBTotal = stream.read(this.iHBTotal, 6, false);
      this.iUTime = stream.read(this.iUTime, 7, false);
   }

   /**
    * Renders each counter with its field name, in tag order.
    */
   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display(this.iStatus, "iStatus");
      displayer.display(this.iOnlineCount, "iOnlineCount");
      displayer.display(this.iOnlineTotal, "iOnlineTotal");
      displayer.display(this.iFavor, "iFavor");
      displayer.display(this.iComment, "iComment");
      displayer.display(this.iHB, "iHB");
      displayer.display(this.iHBTotal, "iHBTotal");
      displayer.display(this.iUTime, "iUTime");
   }
}
