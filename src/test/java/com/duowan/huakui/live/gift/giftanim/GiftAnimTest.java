package com.duowan.huakui.live.gift.giftanim;

import static com.duowan.huakui.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.duowan.huakui.HZLIVE.GiftDesc;
import com.duowan.huakui.HZLIVE.GiftListRsp;
import com.duowan.huakui.HZLIVE.MsgGiftType;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.proto.GiftListRequest;
import com.duowan.huakui.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The full-screen gift animation: each flash gift's zip is downloaded and played, one at a time. */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimTest {

    @Test
    public void flashGiftsAreDownloadedAndPlayedOneAfterAnother() {
        GiftListRsp gifts = (GiftListRsp) TestUtil.send(new GiftListRequest(1, 0)).getResponse(GiftListRequest.class);
        List<MsgGiftType> flash = new ArrayList<>();
        for (GiftDesc desc : gifts.vGiftDesc) {
            if (!desc.sFlashUrl.isEmpty()) {
                MsgGiftType gift = new MsgGiftType();
                gift.sFlashUrl = desc.sFlashUrl;
                flash.add(gift);
            }
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZenClockSurface surface = new ZenClockSurface(activity);
        activity.setContentView(surface);
        GiftAnimController controller = GiftAnimController.getInstance();
        controller.setActivity(activity);
        controller.setSurface(surface);
        try {
            controller.showGiftAnim(flash.get(0));
            controller.showGiftAnim(flash.get(1));
            GiftAnimTaskQueue queue = GiftAnimTaskQueue.getInstance();
            assertEquals(2, queue.copyRunning().size());
            waitFor(() -> queue.copyRunning().size() == 1);
            waitFor(() -> queue.copyRunning().isEmpty());
            File[] zips = CommonUtils.getCacheSubDir(CommonUtils.CacheFileType.GIFT).listFiles();
            assertEquals(2, zips.length);
            assertNotNull(GiftAnimDownloader.parseZip(zips[0].getPath()));
        } finally {
            controller.release();
        }
    }
}
