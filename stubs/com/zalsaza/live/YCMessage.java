// Stand-in for the media SDK's message beans (msg.obj of the messages YCMedia posts).
package com.zalsaza.live;

public class YCMessage {
    public enum ServerRecordMode {
        SRM_OLD
    }

    public static class MediaInnerCommandInfo {
        public int command;
    }

    public static class VideoPublishStatus {
        public int status;

        public VideoPublishStatus(int status) {
            this.status = status;
        }
    }

    public static class VideoUplinkLossRateInfo {
        public int lossRate;
        public int rtt;
    }

    public static class VideoLinkInfo {
        public int state;

        public VideoLinkInfo(int state) {
            this.state = state;
        }
    }

    public static class VideoStreamInfo {
        public int state;
        public long userGroupId;
        public long streamId;

        public VideoStreamInfo(int state, long userGroupId, long streamId) {
            this.state = state;
            this.userGroupId = userGroupId;
            this.streamId = streamId;
        }
    }

    public static class VideoDownlinkPlrInfo {
        public float plr;
    }
}
