package cc.fendavan.major.generalZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import backend.BackendStandIn;
import cc.fendavan.major.generalZ.helperZ.ApiConstants.Action;
import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.model.RepMsg;
import cc.fendavan.major.model.ServiceData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteServiceTest {
    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void registerLoginRefreshAndFetchLines() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserManager user = UserManager.getInstance();
        user.setServerHost(context, backend.url());
        RemoteService service = new RemoteService();

        Map<String, Object> register = new HashMap<>();
        register.put("openId", "ann@mail.example");
        register.put("password", "secret12");
        register.put("smsCode", "");
        register.put("loginType", "4");
        assertEquals(1, service.request(context, Action.Register, register).getStatus());

        Message login = call(h -> service.loginReq(context, "ann@mail.example", "secret12", 4, h));
        assertEquals(1, login.what);
        assertEquals(backend.account("ann@mail.example").userId, user.getUserId(context).longValue());
        assertTrue(user.getToken(context).length() > 5);

        Message refused = call(h -> service.loginReq(context, "bob@mail.example", "secret12", 4, h));
        assertEquals(-1, refused.what);
        assertEquals("Account does not exist", refused.obj);
        Message wrong = call(h -> service.loginReq(context, "ann@mail.example", "wrong-pass", 4, h));
        assertEquals(0, wrong.what);
        assertEquals("Incorrect email or password", wrong.obj);
        assertEquals("ann@mail.example", Utils.getString(context, "login_user_name", ""));

        long vipEnd = System.currentTimeMillis() + 10L * 24 * 3600 * 1000;
        backend.account("ann@mail.example").vipEndTime = vipEnd;
        assertEquals(1, call(h -> service.refresh(context, h)).what);
        assertTrue(user.isVip(context));
        assertEquals(vipEnd, Utils.getLong(context, "user_vip_end_time", 0L));

        RepMsg raw = service.requestRaw(context, Action.VpnLines, new HashMap<>());
        assertEquals(200, raw.getState());
        ServiceData lines = JsonUtils.fromJson(raw.getStrA(), ServiceData.class);
        assertEquals(3, lines.getFields().getLines().size());
        assertEquals("127.0.0.1", lines.getFields().getLines().get(0).getHost());
        assertTrue(lines.getFields().getGroups().get(0).isClientParentZ());

        user.setToken(context, "expired-token");
        assertEquals(-5, call(h -> service.refresh(context, h)).what);
    }

    @Test
    public void payOrderAnswerWithNullValueParses() {
        ServiceData data = JsonUtils.fromJsonWithPayData(
                "{\"status\":1,\"fields\":{\"salePrice\":\"4.99\",\"payData\":{\"appId\":null,\"sign\":\"s\"}}}", ServiceData.class);
        assertNotNull(data);
        assertEquals("4.99", data.getFields().getSalePrice());
    }

    @Test
    public void couponsWithOneIdCountOnceInASet() {
        ServiceData coupons = JsonUtils.fromJsonWithPayData(
                "{\"status\":1,\"fields\":{\"coupons\":[{\"id\":5,\"title\":\"a\"},{\"id\":5,\"title\":\"a\"}]}}", ServiceData.class);
        assertEquals(1, new HashSet<>(coupons.getFields().getCoupons()).size());
    }

    @Test
    public void relativeDayCountsWholeDaysNotTheDayOfMonth() {
        Calendar lastJanuary = Calendar.getInstance();
        lastJanuary.add(Calendar.YEAR, -1);
        lastJanuary.set(Calendar.MONTH, Calendar.JANUARY);
        long time = lastJanuary.getTimeInMillis();
        assertEquals(DateUtils.formatShortDateTime(time), DateUtils.formatRelativeDay(time));
        long yesterday = System.currentTimeMillis() - 86400000L;
        assertEquals("昨天 " + DateUtils.formatHourMinute(yesterday), DateUtils.formatRelativeDay(yesterday));
    }

    private interface Call {
        void run(Handler handler);
    }

    /** Runs an async RemoteService call with a handler on its own thread and returns the message it sends. */
    private static Message call(Call call) throws InterruptedException {
        HandlerThread thread = new HandlerThread("answers");
        thread.start();
        BlockingQueue<Message> answers = new ArrayBlockingQueue<>(1);
        call.run(new Handler(thread.getLooper(), msg -> answers.offer(Message.obtain(msg))));
        Message message = answers.poll(20, TimeUnit.SECONDS);
        thread.quitSafely();
        assertNotNull("no answer", message);
        return message;
    }
}
