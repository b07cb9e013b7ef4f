/*
 * Response record holding a list of LiveInfo under tag 0 and a string under tag 1. readFrom
 * decodes the list using a class-wide template list whose single LiveInfo element tells the
 * decoder which element type to build, and writeTo emits both fields in the same tag order when
 * they are non-null.
 */
package com.duowan.huakui.HZLIVE;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class LiveListRsp extends JceStruct implements Cloneable {
   /**
    * Template list built once with exactly one LiveInfo element; that element is a type sample for
    * decoding, not data, and it is shared by all LiveListRsp objects.
    */
   static ArrayList<LiveInfo> cache_vLive;
   public ArrayList<LiveInfo> vLive;
   public String sLastLiveId;

   public String className() {
      return "HZLIVE.LiveListRsp";
   }

   public String fullClassName() {
      return "com.duowan.huakui.HZLIVE.LiveListRsp";
   }

   public LiveListRsp() {
      this.vLive = null;
      this.sLastLiveId = "";
   }

   public LiveListRsp(ArrayList<LiveInfo> vLive, String sLastLiveId) {
      this.vLive = null;
      this.sLastLiveId = "";
      this.vLive = vLive;
      this.sLastLiveId = sLastLiveId;
   }

   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         LiveListRsp rsp = (LiveListRsp)o;
         return !JceUtil.equals(this.vLive, rsp.vLive)?false:JceUtil.equals(this.sLastLiveId, rsp.sLastLiveId);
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
    * A null list omits tag 0, while an empty but non-null list is still passed to the stream.
    */
   public void writeTo(JceOutputStream stream) {
      if(null != this.vLive) {
         stream.write(this.vLive, 0);
      }

      if(null != this.sLastLiveId) {
         stream.write(this.sLastLiveId, 1);
      }

   }

   public void readFrom(JceInputStream stream) {
      // The template is built only on the first read; later reads reuse the same one-element list.
      if(cache_vLive == null) {
         cache_vLive = new ArrayList<>();
         LiveInfo info = new LiveInfo();
         cache_vLive.add(info);
      }

      // The raw ArrayList cast drops the generic element type, which the template's LiveInfo
      // element supplied to the decoder.
      this.vLive = (ArrayList)stream.read(cache_vLive, 0, false);
      this.sLastLiveId = stream.readString(1, false);
   }

   public void display(StringBuilder builder, int indent) {
      JceDisplayer displayer = new JceDisplayer(builder, indent);
      displayer.display(this.vLive, "vLive");
      displayer.display(this.sLastLiveId, "sLastLiveId");
   }
}
