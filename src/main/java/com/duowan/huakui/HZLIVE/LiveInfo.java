/*
 * Groups four nested JCE records, an int type code and a fifth nested record into one record, each
 * bound to a fixed tag from 0 to 5. writeTo emits the non-null record fields and the int in tag
 * order, and readFrom reads the same tags back in the same order, so the tag numbers form the
 * contract between writer and reader. Nested records are decoded through class-wide template
 * instances that readFrom creates on first use and that every LiveInfo then shares. display
 * renders the six fields in the same order.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveInfo extends JceStruct implements Cloneable {
   /**
    * Type templates passed to stream.read so it knows which struct class to decode for each tag;
    * each one is created lazily by readFrom and shared by all LiveInfo objects.
    */
   static LiveBase cache_tLiveBase;
   static LiveOnlineInfo cache_tLiveOnline;
   static LiveOver cache_tLiveOver;
   static UserProfile cache_tUserProfile;
   static PromotionItem cache_tPromotionItem;
   public LiveBase tLiveBase;
   public LiveOnlineInfo tLiveOnline;
   public LiveOver tLiveOver;
   public UserProfile tUserProfile;
   public int iLiveType;
   public PromotionItem tPromotionItem;

   /**
    * Short name without the package prefix, paired with the fully qualified name returned by
    * fullClassName.
    */
   public String className() {
      return "HZLIVE.LiveInfo";
   }

   public String fullClassName() {
      return "com.duowan.huakui.HZLIVE.LiveInfo";
   }

   public LiveInfo() {
      this.tLiveBase = null;
      this.tLiveOnline = null;
      this.tLiveOver = null;
      this.tUserProfile = null;
      this.iLiveType = 0;
      this.tPromotionItem = null;
   }

   /**
    * Fields are reset to defaults and then overwritten, so the net effect is plain assignment of
    * the arguments; null record arguments stay null and are later omitted by writeTo.
    */
   public LiveInfo(LiveBase tLiveBase, LiveOnlineInfo tLiveOnline, LiveOver tLiveOver, UserProfile tUserProfile, int iLiveType, PromotionItem tPromotionItem) {
      this.tLiveBase = null;
      this.tLiveOnline = null;
      this.tLiveOver = null;
      this.tUserProfile = null;
      this.iLiveType = 0;
      this.tPromotionItem = null;
      this.tLiveBase = tLiveBase;
      this.tLiveOnline = tLiveOnline;
      this.tLiveOver = tLiveOver;
      this.tUserProfile = tUserProfile;
      this.iLiveType = iLiveType;
      this.tPromotionItem = tPromotionItem;
   }

   /**
    * Equal only when the other object has exactly this runtime class and all six fields match
    * through JceUtil.equals, checked from tLiveBase to tPromotionItem and stopping at the first
    * mismatch.
    */
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         LiveInfo info = (LiveInfo)o;
         return !JceUtil.equals(this.tLiveBase, info.tLiveBase)?false:(!JceUtil.equals(this.tLiveOnline, info.tLiveOnline)?false:(!JceUtil.equals(this.tLiveOver, info.tLiveOver)?false:(!JceUtil.equals(this.tUserProfile, info.tUserProfile)?false:(!JceUtil.equals(this.iLiveType, info.iLiveType)?false:JceUtil.equals(this.tPromotionItem, info.tPromotionItem)))));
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
    * Null record fields are left out of the stream, while iLiveType is always written; an object
    * holding only iLiveType = 3 therefore produces just tag 4.
    */
   public void writeTo(JceOutputStream stream) {
      if(null != this.tLiveBase) {
         stream.write((JceStruct)this.tLiveBase, 0);
      }

      if(null != this.tLiveOnline) {
         stream.write((JceStruct)this.tLiveOnline, 1);
      }

      if(null != this.tLiveOver) {
         stream.write((JceStruct)this.tLiveOver, 2);
      }

      if(null != this.tUserProfile) {
         stream.write((JceStruct)this.tUserProfile, 3);
      }

      stream.write(this.iLiveType, 4);
      if(null != this.tPromotionItem) {
         stream.write((JceStruct)this.tPromotionItem, 5);
      }

   }

   /**
    * Every tag is read with required set to false, so a tag missing from the input does not throw;
    * for the int, the current value is passed in as the fallback for an absent tag 4.
    */
   public void readFrom(JceInputStream stream) {
      // Filled once, then reused on every later read as the type template for tag 0; the same
      // pattern repeats for tags 1, 2, 3 and 5.
      if(cache_tLiveBase == null) {
         cache_tLiveBase = new LiveBase();
      }

      this.tLiveBase = (LiveBase)stream.read((JceStruct)cache_tLiveBase, 0, false);
      if(cache_tLiveOnline == null) {
         cache_tLiveOnline = new LiveOnlineInfo();
      }

      this.tLiveOnline = (LiveOnlineInfo)stream.read((JceStruct)cache_tLiveOnline, 1, false);
      if(cache_tLiveOver == null) {
         cache_tLiveOver = new LiveOver();
      }

      this.tLiveOver = (LiveOver)stream.read((JceStruct)cache_tLiveOver, 2, false);
      if(cache_tUserProfile == null) {
         cache_tUserProfile = new UserProfile();
      }

      this.tUserProfile = (UserProfile)stream.read((JceStruct)cache_tUserProfile, 3, false);
      this.iLiveType = stream.read(this.iLiveType, 4, false);
      if(cache_tPromotionItem == null) {
         cache_tPromotionItem = new PromotionItem();
      }

      this.tPromotionItem = (PromotionItem)stream.read((JceStruct)cache_tPromotionItem, 5, false);
   }

   /**
    * Writes each field with its name into the builder at the given indent, in tag order, null
    * records included.
    */
   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display((JceStruct)this.tLiveBase, "tLiveBase");
      displayer.display((JceStruct)this.tLiveOnline, "tLiveOnline");
      displayer.display((JceStruct)this.tLiveOver, "tLiveOver");
      displayer.display((JceStruct)this.tUserProfile, "tUserProfile");
      displayer.display(this.iLiveType, "iLiveType");
      displayer.display((JceStruct)this.tPromotionItem, "tPromotionItem");
   }
}
