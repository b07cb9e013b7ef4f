/*
 * A ListView adapter that renders each barrage message as one styled text row. The row holds an
 * optional rank icon, the sender name in a clickable coloured span, and the message body. getView
 * builds a SpannableString from a StringBuffer and tracks character offsets so that the icon,
 * colour and click spans land on the right ranges. A click on the name first notifies
 * onTextClickListener, if one is set, and then posts a BarrageMessageEvent with flag true on the
 * default EventBus. getTypeColor maps each BarrageType to a text colour.
 */
package com.duowan.huakui.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.huakui.R;
import com.duowan.huakui.entity.LiveBarrageMessage;
import com.duowan.huakui.event.BarrageMessageEvent;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BarrageAdapter extends BaseAdapter {

    private Context context;
    private List<LiveBarrageMessage> messages;
    private Activity activity;
    /**
     * Read only when a row is inflated, so it must be set before rows are created; recycled rows
     * keep the layout they were built with.
     */
    private boolean publishMode = false;
    /**
     * One icon each for ranks 1, 2 and 3, loaded once and shared by the spans of every row.
     */
    private Drawable[] rankIcons = new Drawable[3];

    public BarrageAdapter(Context context, List<LiveBarrageMessage> messages) {
        this.context = context;
        this.messages = messages;
        if(this.context instanceof Activity) {
            activity = (Activity) this.context;
        }
        rankIcons[0] = activity.getResources().getDrawable(R.mipmap.hua_msg_nor_rank1_ic);
        rankIcons[1] = activity.getResources().getDrawable(R.mipmap.hua_msg_nor_rank2_ic);
        rankIcons[2] = activity.getResources().getDrawable(R.mipmap.hua_msg_nor_rank3_ic);

        // The two extra pixels of height change where CenteredImageSpan places the icon, because
        // its draw centres the icon using bounds.bottom and its getSize returns bounds.right as
        // the span width.
        rankIcons[0].setBounds(0,0, rankIcons[0].getIntrinsicWidth(), rankIcons[0].getIntrinsicHeight() + 2);
        rankIcons[1].setBounds(0,0, rankIcons[1].getIntrinsicWidth(), rankIcons[1].getIntrinsicHeight() + 2);
        rankIcons[2].setBounds(0,0, rankIcons[2].getIntrinsicWidth(), rankIcons[2].getIntrinsicHeight() + 2);
    }

    public void setPublishMode(boolean publishMode) {
        this.publishMode = publishMode;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages != null ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveBarrageMessage barrageMsg = messages.get(position);
        final ViewHolder vh;
        // Standard holder pattern: inflate and cache the views in the tag once, then reuse them
        // from convertView on later binds.
        if (convertView == null) {
            vh = new ViewHolder();
            if (publishMode) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hua_live_barrage_msg_publish_item, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.hua_live_barrage_msg_item, null);

            }
            vh.contentView = (TextView) convertView.findViewById(R.id.live_comment_content_tv);
            vh.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.live_comment_user_av);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The paint and shadow settings are reapplied on every bind, so each row looks the same
        // whether it was freshly inflated or recycled.
        TextPaint paint = vh.contentView.getPaint();
        paint.setFakeBoldText(true);
        paint.setAntiAlias(true);
        vh.contentView.setShadowLayer(2, 1, 1, Color.BLACK);

        vh.avatarView.setTag(barrageMsg);
        if (publishMode) {
            vh.contentView.setTextColor(getTypeColor(barrageMsg.type));
        } else {
            vh.contentView.setTextColor(getTypeColor(barrageMsg.type));
        }
        // The click handlers read the message back from the clicked TextView's tag, so the tag
        // must be rebound here on every bind; otherwise a recycled row would report the message it
        // showed before.
        vh.contentView.setTag(barrageMsg);
        final StringBuffer sb = new StringBuffer();
        int nickLength = 0;
        ImageSpan gradeSpan = null;

        // Ranked senders get three leading spaces, and the first of them is replaced by the rank
        // icon. A nonzero rank outside 1–3 still gets the padding but no icon.
        if(barrageMsg.rank != 0) {
            nickLength = "   ".length();
            if (barrageMsg.rank == 1) {
                gradeSpan = new CenteredImageSpan(rankIcons[0], ImageSpan.ALIGN_BASELINE);
            } else if (barrageMsg.rank == 2) {
                gradeSpan = new CenteredImageSpan(rankIcons[1], ImageSpan.ALIGN_BASELINE);
            } else if (barrageMsg.rank == 3) {
                gradeSpan = new CenteredImageSpan(rankIcons[2], ImageSpan.ALIGN_BASELINE);
            }
            sb.append("   ");
        }

        // Offset where the name prefix ends. Example: rank 2, sender "Tom" and body "hi" build "
        // Tom : hi", so typeColorEndPos is 9 and the name colour covers offsets 3 to 9.
        int typeColorEndPos = 0;
        if(barrageMsg.type == LiveBarrageMessage.BarrageType.NORMAL) {
            //普通弹幕
            if (!TextUtils.isEmpty(barrageMsg.senderName)) {
                sb.append(barrageMsg.senderName).append(" : ");
                typeColorEndPos = sb.toString().length();
            }
            SpannableString ss = new SpannableString(sb.append(barrageMsg.baseMsg));
            if (gradeSpan != null) {
                ss.setSpan(gradeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // This is false only when a ranked message has no sender name (0 < 3). With rank 0 and
            // no name it holds, and the colour span is empty, covering 0 to 0.
            if (typeColorEndPos >= nickLength) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fdbdff")), nickLength, typeColorEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Keeps the name pink when it is drawn and removes the default link underline.
            ClickableSpan cs = new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#fdbdff"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    System.out.println("-----------onTextClick........" + view);
                    // The optional listener runs before the event is posted; a message-less tag
                    // posts nothing.
                    if(onTextClickListener != null) {
                        onTextClickListener.onClick(view);
                    }
                    LiveBarrageMessage barrageMessage = (LiveBarrageMessage)view.getTag();
                    if(barrageMessage != null)
                        EventBus.getDefault().post(new BarrageMessageEvent(barrageMessage, true));
                }
            };
            // The click range starts at 0, so it also covers the rank padding; without a sender
            // name the range is empty and nothing is clickable.
            ss.setSpan(cs, 0, typeColorEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vh.contentView.setText(ss);
            vh.contentView.setHighlightColor(Color.TRANSPARENT);
            // LinkMovementMethod is what routes touches to ClickableSpan.onClick; the transparent
            // highlight hides the press background.
            vh.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Non-normal messages separate the name from the body with three spaces instead of " :
            // ".
            if (!TextUtils.isEmpty(barrageMsg.senderName)) {
                sb.append(barrageMsg.senderName).append("   ");
                typeColorEndPos = sb.toString().length();
            }
            SpannableString ss = new SpannableString(sb.append(barrageMsg.baseMsg));
            if (gradeSpan != null) {
                ss.setSpan(gradeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            ColorClickableSpan cs = new ColorClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    System.out.println("-----------onTextClick........" + view);
                    if(onTextClickListener != null) {
                        onTextClickListener.onClick(view);
                    }
                    LiveBarrageMessage barrageMessage = (LiveBarrageMessage)view.getTag();
                    if(barrageMessage != null)
                        EventBus.getDefault().post(new BarrageMessageEvent(barrageMessage, true));
                }
            };
            // The colour is assigned after the span is created, and updateDrawState reads it each
            // time the span is drawn.
            cs.color = getTypeColor(barrageMsg.type);
            // The span is applied only when a sender name exists, so it never covers just the rank
            // padding.
            if(typeColorEndPos > 0 && typeColorEndPos >= nickLength) {
                //进场、礼物、通知等类型的发送者名称按类型颜色呈现
                ss.setSpan(cs, nickLength, typeColorEndPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            vh.contentView.setText(ss);
            vh.contentView.setHighlightColor(Color.TRANSPARENT);
            vh.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return convertView;
    }
    private View.OnClickListener onTextClickListener;

    /**
     * Unmatched types, including null, fall back to Color.WHITE; GIFT and GENERAL_NOTIFY use the
     * same resource.
     */
    private int getTypeColor(LiveBarrageMessage.BarrageType barrageType){
        int typeColor = Color.WHITE;
        if(barrageType == LiveBarrageMessage.BarrageType.NORMAL){//普通
            typeColor = activity.getResources().getColor(R.color.hua_text_color_fff);
        }else if(barrageType == LiveBarrageMessage.BarrageType.ENTRY) {//--进出场
            typeColor = activity.getResources().getColor(R.color.hua_text_color_0febff);
        }else if(barrageType == LiveBarrageMessage.BarrageType.SYSTEM_NOTIFY){//--系统通知
            typeColor = activity.getResources().getColor(R.color.hua_text_color_ff4b4b);
        }else if(barrageType == LiveBarrageMessage.BarrageType.GIFT) {//--礼物
            typeColor = activity.getResources().getColor(R.color.hua_text_color_f6c500);
        }else if(barrageType == LiveBarrageMessage.BarrageType.GENERAL_NOTIFY){//--一般通知
            typeColor = activity.getResources().getColor(R.color.hua_text_color_f6c500);
        }
        return typeColor;
    }

    class ViewHolder{
        public TextView contentView;
        public SimpleDraweeView avatarView;
    }

}
