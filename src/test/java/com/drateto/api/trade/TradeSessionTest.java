/*
 * Runs securities login, orders and account queries against the replacement trade server. setUp
 * prepares the SDK, device and app info and hands them to TradeApiHelper. login() drives LoginFlow
 * steps 19 and 36 and reads the events its listener pushes onto a shared queue; the UserInfo it
 * returns, with its pin set, goes into every TP request. call() and answer() turn each
 * asynchronous callback into a blocking result with a 15-second latch. Order tests check that
 * requests change the book seen by later queries, while other tests build responses or request
 * strings directly, without the network.
 */
package com.drateto.api.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.os.Message;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.drateto.api.IDataCallback;
import com.drateto.api.trade.cartificate.CACertificate;
import com.drateto.api.trade.cartificate.TWCAUtility;
import com.drateto.api.trade.cartificate.request.TPCA03003Request;
import com.drateto.api.trade.cartificate.request.TPCA03004Request;
import com.drateto.api.trade.cartificate.request.TPCARequest;
import com.drateto.api.trade.cartificate.response.TPCA03003Response;
import com.drateto.api.trade.cartificate.response.TPCA03004Response;
import com.drateto.api.trade.exception.SignCAException;
import com.drateto.api.trade.login.LoginAccountInfo;
import com.drateto.api.trade.login.TPChangePasswordRequest;
import com.drateto.api.trade.login.TPChangePasswordResponse;
import com.drateto.api.trade.login.TPLoginResponse;
import com.drateto.api.trade.object.AppInfo;
import com.drateto.api.trade.object.DeviceInfo;
import com.drateto.api.trade.object.DeviceType;
import com.drateto.api.trade.object.TradeInfo;
import com.drateto.api.trade.request.TPRequest;
import com.drateto.api.trade.request.stock.*;
import com.drateto.api.trade.response.TPResponse;
import com.drateto.api.trade.response.stock.*;
import com.drateto.api.trade.user.UserInfo;
import com.drateto.finance.sqlite.util.SharePreferenceManager;
import com.drateto.js.JsBridgeCommandTest;
import com.drateto.loginflow.IFlowListener;
import com.drateto.loginflow.flow.LoginFlow;
import com.drateto.network.BaseSocket;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;
import com.drateto.network.TlsSyncSocket;
import com.drateto.utility.mtkTLSClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Securities login, orders and account queries through LoginFlow, TPRequest, the TLS trade socket
 * and the trade server replacement among the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeSessionTest {

    /**
     * The bid and account that every login and request uses; the login lists AC as account type S.
     */
    private static final String BID = "9A95";
    private static final String AC = "0123456";

    private Application app;
    private DeviceInfo deviceInfo;
    /**
     * The flow listener fills this queue on the flow's thread, and nextEvent drains it; the
     * blocking queue provides a timed poll that is safe across threads.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();

    /** The replacement servers with the SDK set up; 101 names the trade server that step 19 connects. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before DeviceInfo is built; the permission test revokes it and builds a new
        // DeviceInfo to send without it.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        mtkTLSClient.a().cliFinish();
        ConnectTestSupport.initSdk(new CopyOnWriteArrayList<>());
        ConnectTestSupport.applyServerConfig();
        // The DeviceInfo is built before TradeApiHelper.setup receives it along with the app info.
        deviceInfo = new DeviceInfo(app, DeviceType.GPHONE);
        AppInfo appInfo = new AppInfo();
        appInfo.init(app);
        TradeApiHelper.setup(app, appInfo, deviceInfo);
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects the TP socket that login opened before the shared shutdown.
        NetworkManager.getInstance().disconnect("TP");
        ConnectTestSupport.shutdown();
    }

    /**
     * Builds a flow for the main account with an empty list of further accounts; only the pin
     * varies between tests.
     */
    private LoginFlow flow(String pin) {
        LoginAccountInfo main = new LoginAccountInfo();
        main.bid = BID;
        main.account = AC;
        main.personalId = "A123456789";
        main.pin = pin;
        return new LoginFlow(app, main, new ArrayList<LoginAccountInfo>(), deviceInfo, "demo", "", "",
                new IFlowListener() {
                    @Override
                    public boolean event(Message message) {
                        // Records message.obj when present, otherwise message.what boxed as an
                        // Integer, so nextEvent can compare it with int literals such as 72.
                        events.add(message.obj != null ? message.obj : (int) message.what);
                        return false;
                    }

                    @Override
                    public void onExit(String s) {
                        // A flow that ends records "exit " plus the reason, for example "exit
                        // E02:密碼錯誤" for a wrong pin.
                        events.add("exit " + s);
                    }
                });
    }

    /** The next event after the step numbers that handleStatus reports as it starts a step. */
    private Object nextEvent() throws InterruptedException {
        while (true) {
            // Waits up to 15 seconds per event; a null result fails the assertion instead of
            // blocking forever.
            Object event = events.poll(15, TimeUnit.SECONDS);
            assertNotNull("no flow event", event);
            if (!event.equals(19) && !event.equals(36)) {
                return event;
            }
        }
    }

    /** Step 19 connects the TP socket (event 72), step 36 logs in (event 37 with the response). */
    private UserInfo login() throws Exception {
        LoginFlow flow = flow("demo1234");
        // Step 19 must report 72, the connected socket, before step 36 logs in over it.
        flow.handleStatus((byte) 19);
        assertEquals(72, nextEvent());
        flow.handleStatus((byte) 36);
        Object result = nextEvent();
        assertTrue(String.valueOf(result), result instanceof TPLoginResponse);
        UserInfo user = ((TPLoginResponse) result).userInfos.get(0);
        // The pin is set on the returned user because requests carry it; with another pin, queries
        // are refused with E03.
        user.setPin("demo1234");
        return user;
    }

    @SuppressWarnings("unchecked")
    private static <T extends TPResponse> T call(TPRequest<T> request) throws InterruptedException {
        Object result = answer(request);
        assertTrue(String.valueOf(result), result instanceof TPResponse);
        return (T) result;
    }

    /** The response the callback got, or "code:message" of its exception. */
    private static Object answer(TPRequest<?> request) throws InterruptedException {
        // A one-element array and a latch hand the result from the callback thread back to the
        // waiting test thread.
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        request.send(new IDataCallback() {
            @Override
            public void callback(Object data) {
                result[0] = data;
                done.countDown();
            }

            @Override
            public void exception(int code, String message) {
                result[0] = code + ":" + message;
                done.countDown();
            }
        });
        // Fails after 15 seconds if neither callback nor exception has fired.
        assertTrue("no answer", done.await(15, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void securitiesLoginListsTheUsersAccounts() throws Exception {
        UserInfo user = login();
        assertEquals("A123456789", user.id);
        // The login lists two accounts: AC of type S and 0765432 of type F.
        assertEquals(2, user.accountGroup.size());
        assertEquals("S", user.findAccount(AC).accountType);
        assertEquals("F", user.findAccount("0765432").accountType);
    }

    @Test
    public void wrongPasswordEndsTheFlowWithTheServerMessage() throws Exception {
        LoginFlow flow = flow("demo9999");
        flow.handleStatus((byte) 19);
        assertEquals(72, nextEvent());
        flow.handleStatus((byte) 36);
        // A wrong pin produces no TPLoginResponse; the flow exits with the server's code and
        // message.
        assertEquals("exit E02:密碼錯誤", nextEvent());
    }

    @Test
    public void redemptionOrderHoldsSharesUntilCancelled() throws Exception {
        UserInfo user = login();
        TradeInfo info = new TradeInfo();
        info.stockId = "2330";
        // Placing a redemption for 2330 adds a second order of 2000 with status 0, and the held
        // shares available drop to 0.
        assertEquals("000", call(new TPS1091Request(app, user, BID, AC, info, new TPS1091Response())).returnCode);

        TPS3005Response orders = call(new TPS3005Request(app, user, BID, AC, "", new TPS3005Response()));
        assertEquals(2, orders.items.size());
        assertEquals("2330", orders.items.get(1).stockID);
        assertEquals("2000", orders.items.get(1).quantity);
        assertEquals("0", orders.items.get(1).statusCode);
        TPS3003Response stock = call(new TPS3003Request(app, user, BID, AC, "", new TPS3003Response()));
        assertEquals("0", stock.items.get(0).availbleStockShares);

        // Cancelling that order sets its status to 2 with a cancelled quantity of 2000, and the
        // 2000 shares become available again.
        assertEquals("000", call(new TPS2091Request(app, user, BID, AC, info, new TPS2091Response())).returnCode);
        orders = call(new TPS3005Request(app, user, BID, AC, "", new TPS3005Response()));
        assertEquals("2", orders.items.get(1).statusCode);
        assertEquals("2000", orders.items.get(1).cancelQuantity);
        stock = call(new TPS3003Request(app, user, BID, AC, "", new TPS3003Response()));
        assertEquals("2000", stock.items.get(0).availbleStockShares);
    }

    @Test
    public void priceChangeShowsInTheOrderQuery() throws Exception {
        UserInfo user = login();
        TradeInfo info = new TradeInfo();
        info.orderNo = "B0001";
        info.price = "99.5";
        // Changes order B0001 to 99.5; the reply carries an eight-character order date.
        TPS2003Response changed = call(new TPS2003Request(app, user, BID, AC, info, new TPS2003Response()));
        assertEquals("000", changed.returnCode);
        assertEquals(8, changed.orderDate.length());

        TPS3005Response orders = call(new TPS3005Request(app, user, BID, AC, "", new TPS3005Response()));
        // The order query shows the new price with two decimals, 99.5 becoming "99.50", and marks
        // the order as changed.
        assertEquals("99.50", orders.items.get(0).orderPrice);
        assertEquals("改價", orders.items.get(0).changeStatus);
        TPS3009Response bank = call(new TPS3009Request(app, user, BID, AC, new TPS3009Response()));
        assertEquals("400500", bank.items.get(0).dau);
    }

    @Test
    public void rejectedOrdersLeaveTheBookAlone() throws Exception {
        UserInfo user = login();
        TradeInfo info = new TradeInfo();
        info.orderNo = "B0001";
        info.price = "0";
        // A price of "0" is rejected with E12 and its message. The same TradeInfo then gets
        // stockId 9999 for a redemption, which is rejected with E11.
        TPS2003Response changed = call(new TPS2003Request(app, user, BID, AC, info, new TPS2003Response()));
        assertEquals("E12", changed.returnCode);
        assertEquals("委託價格錯誤", changed.message);
        info.stockId = "9999";
        assertEquals("E11", call(new TPS1091Request(app, user, BID, AC, info, new TPS1091Response())).returnCode);

        TPS3005Response orders = call(new TPS3005Request(app, user, BID, AC, "", new TPS3005Response()));
        // Neither rejection changed the book: it holds one order, still at its original price.
        assertEquals(1, orders.items.size());
        assertEquals("100.50", orders.items.get(0).orderPrice);
    }

    @Test
    public void accountQueriesComputeFromTheBook() throws Exception {
        UserInfo user = login();
        // Values below are computed by the replacement server from its book, such as today's bid
        // money and unrealized profit.
        TPS3001Response today = call(new TPS3001Request(app, user, BID, AC, new TPS3001Response()));
        assertEquals("0050", today.items.get(0).stockID);
        assertEquals("141000", today.totalItems.get(0).bidMoney);
        assertEquals("0", today.totalItems.get(0).askMoney);

        TPS3003Response stock = call(new TPS3003Request(app, user, BID, AC, "", new TPS3003Response()));
        assertEquals(2, stock.items.size());
        assertEquals("130000", stock.items.get(0).unrealizedProfitSubtotal);

        // Only one deal in 2603 falls between the given start and end dates.
        TPS3004Response deals = call(new TPS3004Request(app, user, BID, AC, "", "20240401", "20240430", new TPS3004Response()));
        assertEquals(1, deals.items.size());
        assertEquals("2603", deals.items.get(0).stockID);

        TPS3010Response realized = call(new TPS3010Request(app, user, BID, AC, "", "", "", new TPS3010Response()));
        assertEquals("29203", realized.items.get(0).d75);

        assertEquals(1, call(new TPS3011Request(app, user, BID, AC, new TPS3011Response())).items.size());
        assertEquals("Y", call(new TPS3007Request(app, user, BID, AC, "2330", "", "", "", new TPS3007Response())).items.get(0).dayTradable);
        assertEquals(2, call(new TPS3008Request(app, user, BID, AC, new TPS3008Response())).items.size());
        assertEquals("USD", call(new TPS3012Request(app, user, BID, AC, "", "", new TPS3012Response())).items.get(0).da5);
        assertEquals(3, call(new TPS3013Request(app, user, BID, AC, new TPS3013Response())).items.size());
        assertEquals("2000000", call(new TPS3016Request(app, user, BID, AC, new TPS3016Response())).items.get(0).da4);
        assertEquals(1, call(new TPS3017Request(app, user, BID, AC, "20240315", "20240315", new TPS3017Response())).items.size());
        assertEquals("000", ((TPS3021Response) call(new TPS3021Request(app, user, BID, AC, new TPS3021Response()))).msg);
        assertEquals("000", call(new TPS3022Request(app, user, BID, AC, new TPS3022Response())).returnCode);
    }

    @Test
    public void queryWithAnotherPasswordIsRefused() throws Exception {
        UserInfo user = login();
        user.setPin("nope");
        // A query under a different pin returns a TPS3003Response with E03 and no rows, not an
        // exception.
        TPS3003Response stock = call(new TPS3003Request(app, user, BID, AC, "", new TPS3003Response()));
        assertEquals("E03", stock.returnCode);
        assertTrue(stock.items.isEmpty());
    }

    @Test
    public void certificateSigningReportsTheMissingLibrary() {
        CACertificate certificate = new CACertificate();
        try {
            // Without the certificate library, signing must throw SignCAException carrying the
            // message for code 0x9004; reaching the end means it succeeded and the test fails.
            TWCAUtility.TWCASignIn(app, certificate, "data".getBytes(), true);
        } catch (SignCAException e) {
            assertEquals(TWCAUtility.getTWCAErrorCode(0x9004), e.getMessage());
            return;
        }
        throw new AssertionError("signing without the certificate library succeeded");
    }

    @Test
    public void certificateApplyAndRenewalWithoutTheLibraryReportTheLoadFailureAndSendNothing() throws Exception {
        UserInfo user = login();
        // Matches answer()'s "code:message" format, so both certificate requests must fail through
        // exception() with TWCA_LOAD_FAILED.
        String failed = TPCARequest.TWCA_LOAD_FAILED + ":" + TPCARequest.getErrorMessage(TPCARequest.TWCA_LOAD_FAILED);
        assertEquals(failed, answer(new TPCA03003Request(app, user, "stockgod", "A123456789", "1234", "20240101120000", 2048,
                new TPCA03003Response(app))));
        assertEquals(failed, answer(new TPCA03004Request(app, user, "stockgod", "20240101120000", "A123456789", "", AC, "1234", 2048,
                new TPCA03004Response(app, "", "1234", 0))));
    }

    @Test
    public void certificateApplyKeepsThePinOutOfThePreferences() throws Exception {
        TPCA03003Response reply = new TPCA03003Response(app);
        TPCA03003Request apply = new TPCA03003Request(app, new UserInfo(), "stockgod", "A123456789", "1234", "20240101120000", 2048, reply);
        // Calls the private onTransferRequestData by reflection, with no network, and then reads
        // which keys it left in the preferences.
        Method transfer = TPCA03003Request.class.getDeclaredMethod("onTransferRequestData", TPResponse.class);
        transfer.setAccessible(true);
        transfer.invoke(apply, reply);
        SharePreferenceManager prefs = new SharePreferenceManager(app);
        prefs.loadPreference();
        assertTrue(prefs.contains("APPLY_CN"));
        assertFalse(prefs.contains("APPLY_PIN"));
    }

    @Test
    public void aPageGetsTheAccountsOfTheSecuritiesLogin() throws Exception {
        login();
        com.drateto.widget.DratetoWebViewExt page = JsBridgeCommandTest.page(app);
        // Sends the getorderid command through the JS bridge page after login; the answer groups
        // accounts into STK, FUT and OSB arrays.
        JsBridgeCommandTest.send(page, "{\"cmd\":\"getorderid\",\"callback\":\"cb\"}");
        JSONObject ids = JsBridgeCommandTest.answer(page).getJSONObject("data");
        assertEquals(BID, ids.getJSONArray("STK").getJSONObject(0).getString("bid"));
        assertEquals(AC, ids.getJSONArray("STK").getJSONObject(0).getString("acc"));
        assertEquals("0765432", ids.getJSONArray("FUT").getJSONObject(0).getString("acc"));
        assertEquals("A123456789", ids.getJSONArray("FUT").getJSONObject(0).getString("id"));
        assertEquals(0, ids.getJSONArray("OSB").length());
    }

    @Test
    public void heldStockWithoutTotalsStillListsItsRows() {
        TPS3103Response held = new TPS3103Response();
        // TKEYS and TROWS are empty, yet the ROWS table must still parse: D1 becomes stockID and
        // D46 becomes stockShares.
        held.setResponseData("{\"FUN\":\"S3103\",\"RET\":\"000\",\"COUNT\":1,\"TCOUNT\":\"0\",\"TKEYS\":[],\"TROWS\":[],"
                + "\"KEYS\":[\"D1\",\"D46\"],\"ROWS\":[[\"2330\",\"1000\"]]}");
        held.parser();
        assertEquals(1, held.items.size());
        assertEquals("2330", held.items.get(0).stockID);
        assertEquals("1000", held.items.get(0).stockShares);
    }

    @Test
    public void fillTotalsReadTheAskColumn() {
        TPS3201Response fills = new TPS3201Response();
        // The totals row is read by key, and askMoney takes the TBT value, "200".
        fills.setResponseData("{\"TKEYS\":[\"T31\",\"TBS\",\"TBT\"],\"TROWS\":[[\"300\",\"100\",\"200\"]]}");
        fills.parser();
        assertEquals("200", fills.totalItems.get(0).askMoney);
    }

    @Test
    public void aReplyThatIsNotJsonIsAFailureNotACrash() {
        TPCA03003Response apply = new TPCA03003Response(app);
        // A reply that is not JSON must pass through parser and onFinishParser without throwing
        // and end with isSuccess false.
        apply.setResponseData("busy");
        apply.parser();
        apply.onFinishParser();
        assertFalse(apply.isSuccess());
    }

    @Test
    public void aQueryByDateTypeAloneSendsItAsQ1() {
        // The constructor with only a date type sends it as Q1, with SDATE and EDATE empty; each
        // field is preceded by "|>".
        String sent = new TPS3004Request(app, new UserInfo(), BID, AC, "1", new TPS3004Response()).createRequestString();
        assertTrue(sent, sent.contains("|>Q1=1|>SDATE=|>EDATE=|>"));
        sent = new TPS3009Request(app, new UserInfo(), BID, AC, new TPS3009Response()).createRequestString();
        // A request with no query fields still ends with the "|>" separator.
        assertTrue(sent, sent.endsWith("|>"));
    }

    @Test
    public void changePasswordSendsUcodeAsAFieldOfItsOwn() {
        String sent = new TPChangePasswordRequest(app, new UserInfo(), new TPChangePasswordRequest.PinInfo(),
                new TPChangePasswordResponse()).createRequestString();
        // UCODE is sent as a field of its own, marked by its own "|>" prefix.
        assertTrue(sent, sent.contains("|>UCODE="));
    }

    @Test
    public void aPacketQueuedWhileTheTlsClientIsDownIsSentOnceItIsBack() throws Exception {
        login();
        // Reflection reaches the private echo-packet builder and the reconnect method, so the test
        // can drive the socket directly.
        TlsSyncSocket socket = (TlsSyncSocket) NetworkManager.getInstance().getSocket("TP");
        Method echoPacket = BaseSocket.class.getDeclaredMethod("buildEchoPacket", int.class);
        echoPacket.setAccessible(true);
        Method reconnect = TlsSyncSocket.class.getDeclaredMethod("connectServer");
        reconnect.setAccessible(true);

        // The client drops without the status that tears the socket down; the echo packet is queued.
        mtkTLSClient.a().cliDisconnect();
        // After the client drops, echo() reports false, yet writePacket accepts the echo packet
        // and queues it.
        assertFalse(socket.echo());
        assertTrue(socket.writePacket((byte[]) echoPacket.invoke(socket, -1)));
        // A short pause before reconnecting, so the packet is written while the client is still
        // down.
        Thread.sleep(200);
        reconnect.invoke(socket);
        // Once connectServer has run again, the queued echo must be answered within the deadline.
        assertTrue(ConnectTestSupport.await(socket::hasReceiveEcho, ConnectTestSupport.DEADLINE));
    }

    @Test
    public void withoutThePhonePermissionTheClientIpIsNotSentAsNull() {
        // Permission is revoked before a new DeviceInfo is built; the previous one is restored in
        // finally, even when the assertion fails.
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        DeviceInfo kept = TradeApiHelper.getDeviceInfo();
        TradeApiHelper.setDeviceInfo(new DeviceInfo(app, DeviceType.GPHONE));
        try {
            String sent = new TPS3009Request(app, new UserInfo(), BID, AC, new TPS3009Response()).createRequestString();
            assertFalse(sent, sent.contains("CLIENTIP=null"));
        } finally {
            TradeApiHelper.setDeviceInfo(kept);
        }
    }
}
