package com.drateto.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.drateto.finance.sqlite.util.IOUtility;
import com.drateto.loginflow.TwistedFate;
import com.drateto.network.ConnectTestSupport;
import com.drateto.network.NetworkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.Servers;
import replacement.mtf.MtfServer;

/**
 * The refusal branches of the SDK registration check (DratetoFinance.requestToken): an MTF server
 * whose registration reply (id 125) is the given text; none of these replies holds a token that
 * passes the check.
 */
@RunWith(RobolectricTestRunner.class)
public class DratetoFinanceRegistrationTest {

    private static String initWithRegistrationReply(String reply) throws Exception {
        int port = Servers.config().getAsJsonObject("ports").get("tf").getAsInt();
        try (MtfServer server = new MtfServer(Servers.bind(port), Servers.readJson("mtf.json")) {
            @Override
            protected String handle(Session session, int id, int version, String body) {
                return id == 125 ? reply : super.handle(session, id, version, body);
            }
        }) {
            server.start();
            List<String> results = new CopyOnWriteArrayList<>();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            DratetoFinance.init(activity, DratetoFinance.UAT_MTF_IP[0], "", new IInitListener() {
                @Override
                public void onResult(String code, String message) {
                    results.add(code + ":" + message);
                }

                @Override
                public void event(Message message) {
                }
            });
            ConnectTestSupport.await(() -> !results.isEmpty(), ConnectTestSupport.DEADLINE);
            NetworkManager.getInstance().removeMTFSocket();
            NetworkManager.getInstance().finish();
            return results.isEmpty() ? "no result" : results.get(0);
        }
    }

    @Test
    public void registrationRepliesThatDoNotHoldAValidTokenAreRefused() throws Exception {
        assertEquals("91001:裝置未授權", initWithRegistrationReply("{\"code\":\"91001\",\"message\":\"裝置未授權\"}"));
        assertEquals("99999:token解碼型態錯誤", initWithRegistrationReply("{\"code\":\"00000\",\"cc\":\"09\",\"token\":\"x\"}"));
        assertEquals("99999:認證token解碼失敗",
                initWithRegistrationReply("{\"code\":\"00000\",\"cc\":\"01\",\"ck\":\"AAAA\",\"token\":\"AAAA\"}"));
        assertEquals("99999:認證token失效",
                initWithRegistrationReply("{\"code\":\"00000\",\"cc\":\"00\",\"token\":\"abcdefghi@com.other@20261217@CAYK\"}"));
    }

    /** With no address the SDK takes the UAT host, whether or not a mode is given. */
    @Test
    public void initWithoutAddressButWithModeTakesTheUatHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The socket list that a UAT start saves, so no built-in address is dialled.
        IOUtility.saveFile(activity, NetworkManager.MTF_SOCKET_IP_LIST, IOUtility.readBytes("uat.gateway.example:8531"));
        DratetoFinance.init(activity, null, "1", new IInitListener() {
            @Override
            public void onResult(String code, String message) {
            }

            @Override
            public void event(Message message) {
            }
        });
        NetworkManager.getInstance().removeMTFSocket();
        NetworkManager.getInstance().finish();
        assertEquals(DratetoFinance.UAT_MTF_IP[0], TwistedFate.getHost());
    }
}
