package com.app.nightmall.module.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.module.cart.bean.CommitOrderBean;
import com.app.nightmall.module.cart.bean.ConfirmOrderBean;
import com.app.nightmall.module.cart.bean.DefaultAddressBean;
import com.app.nightmall.module.cart.listener.OrderConfirmListener;
import com.app.nightmall.module.cart.model.OrderConfirmModel;
import com.app.nightmall.module.mine.listener.AddAddressListener;
import com.app.nightmall.module.mine.listener.IdentityListener;
import com.app.nightmall.module.mine.model.AddAddressModel;
import com.app.nightmall.module.mine.model.IdentityVerificationModel;
import com.app.nightmall.module.order.adapter.MyOrderAdapter;
import com.app.nightmall.module.order.bean.MyOrderBean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * Helpers of the order job tests: a member who can order, orders made through the app's own
 * models, and the order screens reached from the app's start (the mine tab's order menu).
 */
public abstract class OrderJobTest extends AppTest {
    /** Goods id and spec id of goods with stock enough for every run. */
    protected static final String[] BISCUIT = {"105", "1051"}, DIAPER = {"104", "1041"}, DIAPER_L = {"104", "1042"};
    /** Four packs: an order ships from 1500 yen on. */
    protected static final String[] BISCUITS = {"105", "1051", "4"};

    protected String addressId;

    /** Runs a request of the app's own models; answers the name and arguments of the listener's first callback. */
    @SuppressWarnings("unchecked")
    protected static <L> Object[] answer(Class<L> type, Consumer<L> request) {
        List<Object> got = new ArrayList<>();
        L listener = (L) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("hashCode") ? 0 : m.getName().equals("equals") ? p == args[0] : "listener";
            if (got.isEmpty()) {
                got.add(m.getName());
                if (args != null) got.addAll(Arrays.asList(args));
            }
            return null;
        });
        request.accept(listener);
        waitFor(() -> !got.isEmpty());
        return got.toArray();
    }

    /** Logs a new member in, who then adds a delivery address and a buyer ID as the mine screens do. */
    protected void member() {
        logIn();
        Object[] a = answer(AddAddressListener.class, l -> new AddAddressModel().addAddressInfo("南京路100号", "310000", "上海市", "310100", "上海市",
                "310101", "黄浦区", "", "13800138000", "张三", null, null, null, null, null, null, null, null, null, null, null, "1", l));
        assertEquals("Successful", a[0]);
        a = answer(IdentityListener.class, l -> new IdentityVerificationModel().addIdCardInfo("张三", "31010119900101123X", "1", l));
        assertEquals("addIdCardInfoSuccess", a[0]);
        a = answer(OrderConfirmListener.class, l -> new OrderConfirmModel().defaultAddress(l));
        addressId = ((DefaultAddressBean) a[1]).getData().getId();
    }

    /** Submits an order of these goods (one each, or the count after the sku), as order confirmation does; answers its id. */
    protected String order(String[]... goods) {
        return order("0", goods);
    }

    /** The same, with the points switch of order confirmation: "1" pays what points may pay. */
    protected String order(String pointFlag, String[]... goods) {
        List<ConfirmOrderBean> list = new ArrayList<>();
        for (String[] g : goods) list.add(new ConfirmOrderBean("", g[0], g[1], "", g.length > 2 ? Integer.parseInt(g[2]) : 1, "", "", "0", "0"));
        Object[] a = answer(OrderConfirmListener.class, l -> new OrderConfirmModel().commitOrder(addressId, list, pointFlag, l));
        assertEquals("commitOrderSuccessful", a[0]);
        return ((CommitOrderBean) a[1]).getData().getOrderId();
    }

    /** From the app's start: the mine tab, then the entry of its order menu at this position. */
    protected static MyOrderActivity openMyOrders(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        RecyclerView menu = waitForView(main, R.id.rv_menu);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Robolectric.buildActivity(MyOrderActivity.class, waitForStarted(main, MyOrderActivity.class)).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V waitForView(Activity activity, int id) {
        waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
        return (V) activity.findViewById(id);
    }

    /** The list of the tab at this index, once it shows this many orders. */
    protected static RecyclerView list(MyOrderActivity activity, int tab, int rows) {
        OrderTypeFragment page = (OrderTypeFragment) activity.fragments.get(tab);
        waitFor(() -> page.getView() != null && page.list.size() == rows);
        RecyclerView rv = page.getView().findViewById(R.id.rv_order);
        waitFor(() -> rows == 0 || rv.getChildCount() > 0 && !rv.hasPendingAdapterUpdates());
        return rv;
    }

    /** The row of the list showing this order. */
    protected static View row(RecyclerView rv, String orderId) {
        List<MyOrderBean.DataDTO.ContentDTO> data = ((MyOrderAdapter) rv.getAdapter()).getData();
        View[] found = {null};
        waitFor(() -> {
            int at = -1;
            for (int i = 0; i < data.size(); i++) if (data.get(i).getOrderId().equals(orderId)) at = i;
            if (at >= 0) rv.scrollToPosition(at);
            RecyclerView.ViewHolder holder = at < 0 ? null : rv.findViewHolderForAdapterPosition(at);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }

    /** A tap on the order's row opens its detail. */
    protected static OrderDetailActivity openDetail(MyOrderActivity activity, RecyclerView rv, String orderId) {
        row(rv, orderId).performClick();
        return Robolectric.buildActivity(OrderDetailActivity.class, waitForStarted(activity, OrderDetailActivity.class)).setup().get();
    }

    /** Whether a shown text view under this view contains the text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static void waitForShown(Activity activity, String text) {
        waitFor(() -> shows(activity.getWindow().getDecorView(), text));
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether a loading dialog shows. */
    protected static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && shows(d.getWindow().getDecorView(), "加载中")) return true;
        return false;
    }

    /** The last shown dialog that holds this view, and a click on that view. */
    protected static void clickInDialog(int id) {
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) dialog = d;
        dialog.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
