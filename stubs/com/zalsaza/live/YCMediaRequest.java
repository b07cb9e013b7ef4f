// Stand-in for the media SDK's request beans, handed to YCMedia.requestMethod.
package com.zalsaza.live;

import com.zalsaza.live.video.YCSpVideoView;

import java.util.Map;

public class YCMediaRequest {

    public static class YCStartCamera extends YCMediaRequest {
        public final int facing;

        public YCStartCamera(int facing) {
            this.facing = facing;
        }
    }

    public static class YCStopCamera extends YCMediaRequest {
    }

    public static class YCSwitchCamera extends YCMediaRequest {
        public final int facing;

        public YCSwitchCamera(int facing) {
            this.facing = facing;
        }
    }

    public static class YCChangeTorchMode extends YCMediaRequest {
        public final boolean on;

        public YCChangeTorchMode(boolean on) {
            this.on = on;
        }
    }

    public static class YCOpenMic extends YCMediaRequest {
    }

    public static class YCCloseMic extends YCMediaRequest {
    }

    public static class YCMuteAudio extends YCMediaRequest {
        public final boolean mute;

        public YCMuteAudio(boolean mute) {
            this.mute = mute;
        }
    }

    public static class YCLogin extends YCMediaRequest {
        public final int appId, channelId, uid, clientIp, clientIsp, areaType;
        public final byte[] token;

        public YCLogin(int appId, int channelId, int uid, int clientIp, int clientIsp, int areaType, byte[] token) {
            this.appId = appId;
            this.channelId = channelId;
            this.uid = uid;
            this.clientIp = clientIp;
            this.clientIsp = clientIsp;
            this.areaType = areaType;
            this.token = token;
        }
    }

    public static class YCLogout extends YCMediaRequest {
    }

    public static class YCSetConfigs extends YCMediaRequest {
        public final int appId;
        public final Map<Integer, Integer> configs;

        public YCSetConfigs(int appId, Map<Integer, Integer> configs) {
            this.appId = appId;
            this.configs = configs;
        }
    }

    public static class YCStartPublishVideo extends YCMediaRequest {
    }

    public static class YCStopPublishVideo extends YCMediaRequest {
    }

    public static class YCStartServerRecord extends YCMediaRequest {
        public final YCMessage.ServerRecordMode mode;
        public final String liveId;
        public final Object extra;

        public YCStartServerRecord(YCMessage.ServerRecordMode mode, String liveId, Object extra) {
            this.mode = mode;
            this.liveId = liveId;
            this.extra = extra;
        }
    }

    public static class YCStopServerRecord extends YCMediaRequest {
    }

    public static class YCAddSpVideoView extends YCMediaRequest {
        public final YCSpVideoView view;

        public YCAddSpVideoView(YCSpVideoView view) {
            this.view = view;
        }
    }

    public static class YCRemoveSpVideoView extends YCMediaRequest {
        public final YCSpVideoView view;

        public YCRemoveSpVideoView(YCSpVideoView view) {
            this.view = view;
        }
    }

    public static class YCStartSubscribeVideo extends YCMediaRequest {
        public final long userGroupId, streamId;

        public YCStartSubscribeVideo(long userGroupId, long streamId) {
            this.userGroupId = userGroupId;
            this.streamId = streamId;
        }
    }
}
