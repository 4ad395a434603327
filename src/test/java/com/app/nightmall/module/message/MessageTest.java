/*
 * Tests the message centre tab and the screens behind its three rows (customer service, trade
 * logistics, system messages) under Robolectric, against a backend reached over HTTP. call sends a
 * JSON request with the stored member token and asserts an answer code of 200. paidOrder uses call
 * to make sure the member has an address with ID details, places a one-item order and marks it
 * paid through Backend, so that Backend.ship adds further logistics messages. Each test opens
 * MainActivity on its message tab, reaches the list inside the fragment tagged "tab2", and reads
 * row titles, contents and unread dots. Because answers arrive asynchronously, every read sits
 * inside waitFor or follows waitForAnswers.
 */
package com.app.nightmall.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.nightmall.AppTest;
import com.app.nightmall.MainActivity;
import com.app.nightmall.R;
import com.app.nightmall.base.ConstantUtils;
import com.app.nightmall.base.UserInfoUtils;
import com.app.nightmall.module.home.GoodsDetailActivity;
import com.app.nightmall.module.login.LoginActivity;
import com.app.nightmall.util.weight.SharedPreferencesUtils;
import com.example.weblibrary.Manager.VP53Manager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import nightmall.backend.Backend;

/** J42-J44: the message centre, the customer-service chat and the logistics and system messages. */
public class MessageTest extends AppTest {

    /** The member's request to the backend, for orders the message tests only need to exist. */
    static JSONObject call(String method, String path, String json) throws Exception {
        // The URL is ConstantUtils.BaseUrl plus the path. The Authorization header carries the
        // token saved under UserInfoUtils.userToken, or an empty string when none is saved, so a
        // logged-out call goes without a member.
        HttpURLConnection c = (HttpURLConnection) new URL(ConstantUtils.BaseUrl + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", (String) SharedPreferencesUtils.get(UserInfoUtils.userToken, ""));
        c.setRequestProperty("Content-Type", "application/json");
        // A body is written only for non-empty json, so GET calls passing "" open no output
        // stream. setDoOutput has to come before getOutputStream.
        if (!json.isEmpty()) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\A" delimiter makes Scanner return the whole stream as one token. The assert's
        // message is the full answer, so a refused call shows what the backend said.
        JSONObject body = new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        assertEquals(body.toString(), 200, body.getInt("code"));
        return body;
    }

    /** An order of one item, paid by the payment service: its id. */
    static String paidOrder() throws Exception {
        // An address and an ID card are added only when the member has none, so repeated calls
        // reuse the address at index 0 instead of piling up new ones.
        if (call("GET", "/appApi/memberAddress/list", "").getJSONArray("data").length() == 0) {
            call("POST", "/appApi/memberAddress/addWithIdInfo", "{name:'王小明',mobile:'13800000000',address:'人民路1号',provinceAreaName:'上海市'}");
            call("POST", "/appApi/memberIdCardInfo/add", "{realName:'王小明',idCard:'110101199003074514'}");
        }
        String address = call("GET", "/appApi/memberAddress/list", "").getJSONArray("data").getJSONObject(0).getString("id");
        // One unit of spec 1041 is ordered to that address. Backend.pay then marks it paid, which
        // produces the "支付成功" logistics message read in the last test.
        String id = call("POST", "/appApi/order/add", "{addressId:'" + address + "',goodsList:[{goodsSpecId:'1041',goodsCount:1}]}")
                .getJSONObject("data").getString("orderId");
        Backend.pay(id);
        return id;
    }

    /**
     * Returns null while the row is not laid out. It never scrolls, so the logistics loop scrolls
     * to each position itself before reading.
     */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Gives "" for a row not yet bound, so waitFor conditions can compare text before the list has
     * filled.
     */
    static String text(RecyclerView list, int position, int id) {
        View row = row(list, position);
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Expects the row to be laid out. Callers wait for it first, for example with row(...) != null
     * or a text check on a later row.
     */
    static boolean dot(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.tv_dot).getVisibility() == View.VISIBLE;
    }

    /**
     * setup() runs the activity through resume before the message radio button is tapped, so the
     * tab switch works on a live screen.
     */
    static MainActivity messageTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_message).performClick();
        return main;
    }

    /**
     * The message centre's fragment is the one tagged "tab2". Call this only after messageTab,
     * once that fragment exists and has a view.
     */
    static RecyclerView rows(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void messageCentreShowsTheThreeRowsWithTheirLastMessageAndUnreadDots() throws Exception {
        // Shipping the paid order gives the logistics row two messages, and only the newer one
        // appears. Waiting on row 2's title first ensures all three rows are bound before rows 0
        // and 1 are read.
        logIn();
        Backend.ship(paidOrder());
        MainActivity main = messageTab();
        RecyclerView rows = rows(main);
        waitFor(() -> text(rows, 2, R.id.tv_title).equals("系统消息"));
        assertEquals("在线客服-胖太郎", text(rows, 0, R.id.tv_title));
        assertFalse(dot(rows, 0));
        assertEquals("交易物流", text(rows, 1, R.id.tv_title));
        // The newest of the order's two messages (paid, then shipped).
        assertEquals("已发货", text(rows, 1, R.id.tv_content));
        assertTrue(dot(rows, 1));
        assertEquals("积分规则调整", text(rows, 2, R.id.tv_content));
        assertTrue(dot(rows, 2));
    }

    /** A centre's answer without one of its messages, or without any, still lists the three rows. */
    @Test
    public void messageCentreListsItsRowsWhenTheAnswerLacksAMessage() throws Exception {
        // Declared outside the try so the screen outlives the answer override that closes with it.
        MainActivity main;
        RecyclerView rows;
        // Only the systemMessage/isRead answer is replaced, with one holding just a system
        // message; every other URL keeps the backend's body. With no logistics message the row
        // keeps its title, shows empty content and has no dot.
        try (AutoCloseable partial = answers((url, body) -> url.contains("/systemMessage/isRead")
                ? "{code:200,message:'',data:{systemMessage:{createTime:1700000000000,isRead:false,messageTitle:'积分规则调整'}}}" : body)) {
            main = messageTab();
            rows = rows(main);
            waitFor(() -> text(rows, 2, R.id.tv_content).equals("积分规则调整"));
        }
        assertEquals("交易物流", text(rows, 1, R.id.tv_title));
        assertEquals("", text(rows, 1, R.id.tv_content));
        assertFalse(dot(rows, 1));
        // This override is not closed. Going to home and back to messages reloads the centre, and
        // with data null the system row keeps its title but shows no content.
        answers((url, body) -> url.contains("/systemMessage/isRead") ? "{code:200,message:'',data:null}" : body);
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_message).performClick();
        waitFor(() -> text(rows, 2, R.id.tv_title).equals("系统消息") && text(rows, 2, R.id.tv_content).isEmpty());
    }

    @Test
    public void customerServiceChatFromTheMessageCentreAndTheGoodsDetail() {
        MainActivity main = messageTab();
        RecyclerView rows = rows(main);
        waitFor(() -> row(rows, 2) != null);
        // The 53KF chat (stand-in) hands the registered message tab what the service wrote.
        VP53Manager.getInstance().newMessage("{msgList:[{msg:'您好',time:'1700000000000'},{msg:'请问有什么可以帮您',time:'1700000060000'}],unreadTotalNum:2}");
        waitFor(() -> text(rows, 0, R.id.tv_content).equals("请问有什么可以帮您"));
        assertTrue(dot(rows, 0));
        // Opening the chat (the stand-in opens no screen) reads the messages.
        row(rows, 0).performClick();
        waitFor(() -> !dot(rows, 0));

        // From the goods detail: logged out, the service button asks for a login first.
        VP53Manager.getInstance().newMessage("{msgList:[{msg:'订单已为您加急',time:'1700000120000'}],unreadTotalNum:1}");
        waitFor(() -> dot(rows, 0));
        // The goods detail for id 101 is built directly from an intent, without going through the
        // home page.
        Intent intent = new Intent().putExtra("id", "101");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        waitForAnswers(); // the detail takes taps once it has loaded
        detail.findViewById(R.id.iv_service).performClick();
        waitForStarted(detail, LoginActivity.class);
        logIn();
        // Once logged in, the same tap goes to the chat instead of the login screen. Switching
        // tabs away and back then reloads the centre, whose first row has lost its dot but still
        // shows the last message.
        detail.findViewById(R.id.iv_service).performClick();
        main.findViewById(R.id.rb_home).performClick();
        main.findViewById(R.id.rb_message).performClick();
        waitFor(() -> !dot(rows, 0));
        assertEquals("订单已为您加急", text(rows, 0, R.id.tv_content));
    }

    @Test
    public void systemAndLogisticsMessagesAreListedAndReadOneByOne() throws Exception {
        logIn();
        // The first order is shipped before the other five are made, so its paid message is the
        // oldest of the twelve (six orders, two messages each).
        String first = paidOrder();
        Backend.ship(first);
        for (int i = 0; i < 5; i++) Backend.ship(paidOrder());
        MainActivity main = messageTab();
        RecyclerView rows = rows(main);
        waitFor(() -> row(rows, 2) != null && dot(rows, 2));

        row(rows, 2).performClick();
        // waitForStarted returns the intent MainActivity started, and the screen is built from it
        // so it gets the same extras.
        MessageSystemActivity system = Robolectric.buildActivity(MessageSystemActivity.class,
                waitForStarted(main, MessageSystemActivity.class)).setup().get();
        RecyclerView list = system.findViewById(R.id.recyclerView);
        waitFor(() -> text(list, 1, R.id.tv_title).equals("欢迎来到夜市"));
        assertEquals("积分规则调整", text(list, 0, R.id.tv_title));
        assertEquals("自下月起，每消费100日元返1积分。", text(list, 0, R.id.tv_content));
        // Reading one message clears only that row's dot. The centre's dot stays until every
        // system message is read.
        row(list, 0).performClick();
        waitFor(() -> !dot(list, 0));
        assertTrue(dot(list, 1));
        // One message is still unread, so the centre's row keeps its dot until the second is read.
        row(list, 1).performClick();
        waitFor(() -> !dot(list, 1) && !dot(rows, 2));

        row(rows, 1).performClick();
        MessageLogisticsActivity logistics = Robolectric.buildActivity(MessageLogisticsActivity.class,
                waitForStarted(main, MessageLogisticsActivity.class)).setup().get();
        RecyclerView trades = logistics.findViewById(R.id.recyclerView);
        // Twelve messages, more than a page: all are listed and each is read.
        waitFor(() -> trades.getAdapter().getItemCount() == 12);
        // `at` is an effectively-final copy of i for the lambdas. Each click is followed by
        // waitForAnswers so every read request is answered before the next row is tapped.
        for (int i = 0; i < 12; i++) {
            int at = i;
            trades.scrollToPosition(at);
            waitFor(() -> row(trades, at) != null);
            assertTrue(dot(trades, at));
            row(trades, at).performClick();
            waitForAnswers();
        }
        // Position 11 is the last row, and it holds the first order's payment message, the oldest
        // one, so the list runs newest first.
        assertEquals("支付成功", text(trades, 11, R.id.tv_title));
        assertTrue(text(trades, 11, R.id.tv_content).contains(first));
        waitFor(() -> !dot(trades, 11) && !dot(rows, 1));
    }
}
