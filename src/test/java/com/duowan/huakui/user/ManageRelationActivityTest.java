/*
 * Tests the relation screen as one user who follows a star and has one fan. It waits for the
 * follow tab and the fans tab to load, then checks their counts, the row names and the selected
 * state of each row's follow button. It then follows the fan back and unfollows the star from the
 * rows, checking the screen's count and the counts kept by BackendServer.
 */
package com.duowan.huakui.user;

import static com.duowan.huakui.TestUtil.text;
import static com.duowan.huakui.TestUtil.login;
import static com.duowan.huakui.TestUtil.loginNewUser;
import static com.duowan.huakui.TestUtil.send;
import static com.duowan.huakui.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import backend.BackendServer;

import com.duowan.huakui.HZLIVE.ERelationOpType;
import com.duowan.huakui.HZLIVE.RelationItem;
import com.duowan.huakui.R;
import com.duowan.huakui.proto.ModRelationRequest;
import com.duowan.huakui.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Follow and fans lists with their counts, follow back and unfollow from the rows. */
@RunWith(RobolectricTestRunner.class)
public class ManageRelationActivityTest {

    /**
     * Finds the row for a uid among the rows laid out right now: child i shows adapter position
     * firstVisible + i. It returns null when the row has not loaded or is off screen, so callers
     * poll it inside waitFor.
     */
    private static View row(ListView list, long uid) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            if (item instanceof RelationItem && ((RelationItem) item).tUserProfile.tUserBase.uid == uid) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void followBackAFanAndUnfollowAStarUpdateListsAndCount() {
        long star = loginNewUser("明星", 2);
        long fan = loginNewUser("花粉", 1);
        String fanPhone = AppPreferences.getPhoneNumber(fan);
        long me = loginNewUser("我", 1);
        send(new ModRelationRequest(ERelationOpType.EOP_FOLLOW, star));
        // Each follow is sent as whoever is logged in, so the fan must log in before following me.
        login(fanPhone, "pass123");
        send(new ModRelationRequest(ERelationOpType.EOP_FOLLOW, me));
        login(AppPreferences.getPhoneNumber(me), "pass123");

        ManageRelationActivity activity = Robolectric.buildActivity(ManageRelationActivity.class).setup().get();
        // Tab fragments are added asynchronously; the test expects follows at index 0 and fans at
        // index 1.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() == 2);
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        View follows = tabs.get(0).getView();
        View fans = tabs.get(1).getView();
        ListView followList = follows.findViewById(R.id.follow_content_rlv);
        ListView fanList = fans.findViewById(R.id.fans_content_rlv);
        waitFor(() -> row(followList, star) != null && row(fanList, fan) != null);
        assertEquals("共关注1位", text(follows, R.id.follow_num_tv));
        assertEquals("共收获1位花粉", text(fans, R.id.fans_num_tv));
        assertEquals("明星", text(row(followList, star), R.id.nickname_tv));
        // A selected op button marks someone already followed, so the star's button is selected
        // and the fan's is not.
        assertTrue(row(followList, star).findViewById(R.id.op_tv).isSelected());
        View followBack = row(fanList, fan).findViewById(R.id.op_tv);
        assertFalse(followBack.isSelected());

        // Clicking a fan's unselected button follows them back; once it turns selected, the follow
        // count rises to 2 on the screen and on the server.
        followBack.performClick();
        waitFor(followBack::isSelected);
        assertEquals("共关注2位", text(follows, R.id.follow_num_tv));
        assertEquals(2, BackendServer.profile(me).tUserBase.iFollowNum);

        // Looks the star's row up again, because the list may have been redrawn since the earlier
        // lookup.
        View unfollow = row(followList, star).findViewById(R.id.op_tv);
        unfollow.performClick();
        waitFor(() -> !unfollow.isSelected());
        assertEquals("共关注1位", text(follows, R.id.follow_num_tv));
        // Unfollowing through the row also takes away the star's only fan on the server.
        assertEquals(0, BackendServer.profile(star).tUserBase.iFansNum);
    }
}
