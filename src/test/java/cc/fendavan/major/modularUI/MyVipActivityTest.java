package cc.fendavan.major.modularUI;

import static cc.fendavan.major.modularUI.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStandIn;
import cc.fendavan.major.R;
import cc.fendavan.major.generalZ.helperZ.Constants;
import cc.fendavan.major.generalZ.helperZ.DateUtils;
import cc.fendavan.major.generalZ.helperZ.UserManager;
import cc.fendavan.major.generalZ.helperZ.Utils;
import cc.fendavan.major.generalZ.helperZ.gapayutil.BillingStandInPaid;
import cc.fendavan.major.sqlData.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class MyVipActivityTest {
    private BackendStandIn backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.deviceLogin();
        Utils.putString(context, "key_pay_google_public_key", Utils.encrypt("c3RhbmQtaW4tcGxheS1rZXk=", false));
    }

    @After
    public void tearDown() {
        BillingStandInPaid.set(false);
        backend.accounts.clear(); // no VIP time carries over to the next test's device account
    }

    private View openAndWaitForGoods(MyVipActivity[] out) throws Exception {
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        out[0] = vip;
        RecyclerView list = vip.findViewById(R.id.id_recycler_goods_list_2);
        await(() -> list.getAdapter().getItemCount() == 2 && "USD".equals(goodsText(list, R.id.currency_unit)));
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String goodsText(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheGoodsWithTheirPrices() throws Exception {
        View item = openAndWaitForGoods(new MyVipActivity[1]);
        assertEquals("VIP 30 days", ((TextView) item.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("4.", ((TextView) item.findViewById(R.id.price_integer)).getText().toString());
        assertEquals("99", ((TextView) item.findViewById(R.id.price_decimal)).getText().toString());
    }

    @Test
    public void purchaseWithTheShippedStandInEndsUnpaidAndCancelsTheOrder() throws Exception {
        MyVipActivity[] vip = new MyVipActivity[1];
        openAndWaitForGoods(vip).findViewById(R.id.goods_item).performClick();
        await(() -> backend.orders.values().stream().anyMatch(o -> "cancelled".equals(o.status)));
        assertFalse(UserManager.getInstance().isVip(context));
        assertEquals(View.GONE, vip[0].findViewById(R.id.vip_info).getVisibility());
    }

    @Test
    public void paidPurchaseIsVerifiedAndShowsTheVipExpiry() throws Exception {
        BillingStandInPaid.set(true);
        MyVipActivity[] vip = new MyVipActivity[1];
        openAndWaitForGoods(vip).findViewById(R.id.goods_item).performClick();
        await(() -> vip[0].findViewById(R.id.vip_info).getVisibility() == View.VISIBLE);
        assertTrue(backend.orders.values().stream().anyMatch(o -> "paid".equals(o.status)));
        long end = Utils.getLong(context, "user_vip_end_time", 0L);
        assertTrue(end > System.currentTimeMillis() + 29L * 24 * 3600 * 1000);
        assertEquals(DateUtils.formatDate(end), ((TextView) vip[0].findViewById(R.id.expires_time)).getText().toString());
        assertEquals("天", ((TextView) vip[0].findViewById(R.id.time_unit_a)).getText().toString());
    }

    @Test
    public void failedVerificationIsQueuedAndSucceedsOnTheNextOpen() throws Exception {
        BillingStandInPaid.set(true);
        backend.dropNextPayVerify = true;
        long userId = UserManager.getInstance().getUserId(context);
        DBUtils queue = new DBUtils(context, Constants.databasePath);
        openAndWaitForGoods(new MyVipActivity[1]).findViewById(R.id.goods_item).performClick();
        await(() -> context.getString(R.string.common_bad_net).equals(ShadowToast.getTextOfLatestToast()));
        await(() -> queue.getFailedVerifies(userId).size() == 1);
        assertFalse(backend.orders.values().stream().anyMatch(o -> "paid".equals(o.status)));

        MyVipActivity again = Robolectric.buildActivity(MyVipActivity.class).setup().get();
        await(() -> again.findViewById(R.id.vip_info).getVisibility() == View.VISIBLE);
        assertTrue(backend.orders.values().stream().anyMatch(o -> "paid".equals(o.status)));
        assertTrue(queue.getFailedVerifies(userId).isEmpty());
    }
}
