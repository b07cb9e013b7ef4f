/*
 * Tests the app's WUP request classes end to end: each request goes through TestUtil.send to the
 * in-process BackendServer, and the test then checks the decoded response, the result code, the
 * saved preferences or the posted events. Accounts are set up either directly with
 * BackendServer.createAccount and setProfile or through TestUtil.login and loginNewUser. Each send
 * runs as whoever logged in last, so the order of login calls inside a test decides who follows,
 * who starts a live and who joins it. The final tests cover switching to the next server address
 * after a connection failure and answering from cache with no network.
 */
package com.duowan.huakui.proto;

import static com.duowan.huakui.TestUtil.login;
import static com.duowan.huakui.TestUtil.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import backend.BackendServer;

import com.duowan.huakui.HZLIVE.ELiveLoginMethod;
import com.duowan.huakui.HZLIVE.ERelationOpType;
import com.duowan.huakui.HZLIVE.JoinLiveRsp;
import com.duowan.huakui.HZLIVE.LiveInfo;
import com.duowan.huakui.HZLIVE.LiveListRsp;
import com.duowan.huakui.HZLIVE.ModRelationRsp;
import com.duowan.huakui.HZLIVE.RelationItem;
import com.duowan.huakui.HZLIVE.RelationListRsp;
import com.duowan.huakui.HZLIVE.StartLiveRsp;
import com.duowan.huakui.HZLIVE.UserBase;
import com.duowan.huakui.HZLIVE.UserProfile;
import com.duowan.huakui.TestUtil;
import com.duowan.huakui.event.LoginEvent;
import com.duowan.huakui.event.RelationOpEvent;
import com.duowan.huakui.login.LoginClient;
import com.duowan.huakui.utils.Address.AddressManager;
import com.duowan.huakui.utils.Address.AddressType;
import com.duowan.huakui.utils.AppPreferences;
import com.funbox.lang.utils.NetUtils;
import com.funbox.lang.wup.CachePolicy;
import com.funbox.lang.wup.ResponseCode;
import com.funbox.lang.wup.WupResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app's WUP request classes through WupBatch against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class WupRequestsTest {
    /**
     * Lets each test read the events posted while it ran, grouped by class, through events.of.
     */
    @Rule
    public final TestUtil.Events events = new TestUtil.Events();

    /**
     * Builds the profile that SetUserInfoExRequest uploads; only uid, nickname and the gender
     * field 2 are filled in.
     */
    private static UserProfile profile(long uid, String nick) {
        UserBase base = new UserBase();
        base.uid = uid;
        base.sNickName = nick;
        base.iGender = 2;
        return new UserProfile(base);
    }

    @Test
    public void loginAnswersMinus104UntilTheProfileIsSetThenSavesIt() {
        String phone = TestUtil.newPhone();
        long uid = BackendServer.createAccount(phone, "secret1").uid;
        // A new account with no profile yet answers login with -104; the client stays logged out,
        // its uid stays -1, and no LoginEvent is posted.
        assertEquals(-104, login(phone, "secret1"));
        assertEquals(-1, LoginClient.getInstance().getUid());
        assertTrue(events.of(LoginEvent.class).isEmpty());

        // Setting the profile first is what lets the next LoginRequest succeed for the same uid.
        WupResponse set = send(new SetUserInfoExRequest(LoginClient.getInstance().buildUserId(uid), profile(uid, "小花")));
        assertEquals(0, set.getResultCode(SetUserInfoExRequest.class));
        WupResponse rsp = send(new LoginRequest(LoginClient.getInstance().buildUserId(uid), ELiveLoginMethod.ELOGIN_PHONE, true));

        assertEquals(0, rsp.getResultCode(LoginRequest.class));
        // A successful login saves the uid as current and caches the server's profile, so the
        // nickname sent above comes back from AppPreferences.
        assertEquals(uid, AppPreferences.getCurrentUid());
        assertEquals("小花", AppPreferences.getUserProfile(uid).tUserBase.sNickName);
        assertEquals(uid, events.of(LoginEvent.class).get(0).uid);
    }

    @Test
    public void followThenUnfollowChangesBothCountsAndLists() {
        String fanPhone = TestUtil.newPhone();
        String starPhone = TestUtil.newPhone();
        long fan = BackendServer.createAccount(fanPhone, "pw1234").uid;
        long star = BackendServer.createAccount(starPhone, "pw1234").uid;
        BackendServer.setProfile(fan, "粉丝", 1);
        BackendServer.setProfile(star, "主播", 2);
        login(fanPhone, "pw1234");

        // Sent while the fan is logged in, so the fan follows the star; the returned lRelation
        // must be odd for RelationRequest.isOdd to count it as following.
        ModRelationRsp followed = (ModRelationRsp) send(new ModRelationRequest(ERelationOpType.EOP_FOLLOW, star))
                .getResponse(ModRelationRequest.class);
        assertTrue(RelationRequest.isOdd(followed.lRelation));
        // One follow raises the star's fan count and the fan's follow count by one each.
        assertEquals(1, ((UserProfile) send(new GetUserInfoRequest(star)).getResponse(GetUserInfoRequest.class)).tUserBase.iFansNum);
        assertEquals(1, ((UserProfile) send(new GetUserInfoRequest(fan)).getResponse(GetUserInfoRequest.class)).tUserBase.iFollowNum);
        assertEquals(Arrays.asList(star), uids(1));
        // The relation list is read for the logged-in user, so the star must log in to see its
        // fans list (type 2).
        login(starPhone, "pw1234");
        assertEquals(Arrays.asList(fan), uids(2));

        login(fanPhone, "pw1234");
        // Logs back in as the fan before unfollowing, because the cancel must come from the
        // follower.
        send(new ModRelationRequest(ERelationOpType.EOP_CANCEL_FOLLOW, star));
        assertEquals(0, ((UserProfile) send(new GetUserInfoRequest(star)).getResponse(GetUserInfoRequest.class)).tUserBase.iFansNum);
        assertTrue(uids(1).isEmpty());
        // Counts two RelationOpEvents, one for the follow and one for the unfollow.
        assertEquals(2, events.of(RelationOpEvent.class).size());
    }

    /**
     * Returns the uids in the logged-in user's relation list of the given type, in server order;
     * the tests pass 1 for the people followed and 2 for the fans.
     */
    private static List<Long> uids(int type) {
        RelationListRsp rsp = (RelationListRsp) send(new RelationListRequest(type, -1)).getResponse(RelationListRequest.class);
        List<Long> uids = new ArrayList<>();
        for (RelationItem item : rsp.vItem) {
            uids.add(item.tUserProfile.tUserBase.uid);
        }
        return uids;
    }

    @Test
    public void aLiveIsStartedListedJoinedAndFinished() {
        // loginNewUser leaves the new anchor logged in, so StartLiveRequest opens the live for
        // that account.
        long anchor = TestUtil.loginNewUser("主播甲", 2);
        String anchorPhone = AppPreferences.getPhoneNumber(anchor);
        StartLiveRsp started = (StartLiveRsp) send(new StartLiveRequest("", "一起聊天"))
                .getResponse(StartLiveRequest.class);
        int channel = started.tLiveInfo.tLiveBase.iChannelId;
        assertTrue(channel > 0);
        assertNotNull(started.vMediaToken);
        // A live that has started must show up in the live list under its channel.
        assertTrue(channels().contains(channel));

        // Switches to a second user so that the join counts as one viewer, which gives the online
        // count of 1.
        TestUtil.loginNewUser("观众", 1);
        JoinLiveRsp joined = (JoinLiveRsp) send(new JoinLiveRequest(channel)).getResponse(JoinLiveRequest.class);
        assertEquals(1, joined.tLiveInfo.tLiveOnline.iOnlineCount);
        assertEquals("一起聊天", joined.tLiveInfo.tLiveBase.sDesc);

        // Only the anchor may finish the live, so the anchor logs back in with the password the
        // tests use for accounts made by loginNewUser.
        login(anchorPhone, "pass123");
        assertTrue(send(new FinishLiveRequest(started.tLiveInfo.tLiveBase.sLiveId)).getResultCode(FinishLiveRequest.class) >= 0);
        assertFalse(channels().contains(channel));
        // Joining a finished channel still returns its live info; the test expects status 2 and
        // expects the channel to be gone from the list.
        JoinLiveRsp ended = (JoinLiveRsp) send(new JoinLiveRequest(channel)).getResponse(JoinLiveRequest.class);
        assertEquals(2, ended.tLiveInfo.tLiveOnline.iStatus);
    }

    /**
     * Collects the channel id of every live in the first page of the live list.
     */
    private static List<Integer> channels() {
        LiveListRsp rsp = (LiveListRsp) send(new LiveListRequest("", 0)).getResponse(LiveListRequest.class);
        List<Integer> channels = new ArrayList<>();
        for (LiveInfo live : rsp.vLive) {
            channels.add(live.tLiveBase.iChannelId);
        }
        return channels;
    }

    @Test
    public void aFailingServerIsDroppedForTheNextAddress() throws Exception {
        // the app's own start-up doLaunch also sets the address list: let it land first
        TestUtil.waitFor(() -> AppPreferences.getGuid() != null);
        // Makes sure WUP has a working address, which is then kept as the second entry of the
        // list.
        send(new LaunchRequest());
        String live = AddressManager.getAddress(AddressType.WUP).toString();
        // Binding port 0 gets a free local port, and closing the socket at once leaves nothing
        // listening there, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        String dead = "127.0.0.1:" + socket.getLocalPort();
        socket.close();
        // Puts the dead address first; the next assertion confirms that the manager now hands it
        // out as the current WUP address.
        AddressManager.setAddresses(AddressType.WUP, NetUtils.getNetType(), Arrays.asList(dead, live));
        assertEquals(dead, AddressManager.getAddress(AddressType.WUP).toString());

        // This request first hits the refused address, yet it must still succeed through the live
        // one.
        WupResponse rsp = send(new LiveListRequest("", 0));

        assertEquals(ResponseCode.SUCCESS, rsp.getResponseCode());
        assertNotNull(rsp.getResponse(LiveListRequest.class));
        // After the failure the manager's current address has moved on to the live server.
        assertEquals(live, AddressManager.getAddress(AddressType.WUP).toString());
    }

    @Test
    public void cachedProfileIsServedWithoutTheNetwork() {
        long uid = TestUtil.loginNewUser("缓存", 1);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the shadow's active network makes the device look offline to the request code.
        shadowOf(cm).setActiveNetworkInfo(null);
        // With ONLY_CACHE and no network, the profile can come only from what loginNewUser's login
        // left in the cache.
        UserProfile cached = (UserProfile) send(CachePolicy.ONLY_CACHE, new GetUserInfoRequest(uid))
                .getResponse(GetUserInfoRequest.class);
        assertEquals("缓存", cached.tUserBase.sNickName);
    }
}
