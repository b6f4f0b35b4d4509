/*
 * Tests the Http client and host switching against the local server, whose /line endpoints break
 * or mend the line of the host named in the URL. The class is itself the Volley listener: answers
 * collect in arrival order and answer() takes the oldest after polling the main looper. restore()
 * runs after each test and is also called mid-test; it mends both lines and resets the hosts and
 * settings.
 */
package com.lanridex.qqhuanletao.app.http;

import static com.lanridex.qqhuanletao.AppTestSupport.*;
import static org.junit.Assert.*;

import com.android.volley.*;
import com.culiu.core.exception.NetWorkError;
import com.lanridex.qqhuanletao.*;
import com.lanridex.qqhuanletao.app.model.*;
import com.lanridex.qqhuanletao.app.storage.sp.DefaultSettings;
import com.lanridex.qqhuanletao.main.MainActivity;
import com.lanridex.qqhuanletao.microshop.util.FastJsonRequest;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HttpTest implements Response.Listener<Model>, Response.ErrorListener {

    /**
     * Vector's synchronised methods let the test thread poll and remove entries while callbacks
     * add them.
     */
    private final List<Object> answers = new Vector<Object>();

    /** POSTs to the stand-in server; http://HOST/line/500, /line/html or /line/ok breaks or mends HOST's named line. */
    public static String post(String url, String body) throws Exception {
        server();
        // No proxy is given, so the connection uses the http.proxyHost and http.proxyPort that
        // server() set, and these example hosts reach the local server.
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        // The whole answer is read as UTF-8; HttpURLConnection throws here for error statuses such
        // as 500.
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }

    @After
    public void restore() throws Exception {
        // The lines are mended before the host resets, so later requests go to working lines.
        post("http://" + URL.HOST_API_CHUCHUJIE + "/line/ok", "");
        post("http://" + URL.HOST_MICROSHOP_API + "/line/ok", "");
        URL.resetAPIHost(URL.HOST_API_CHUCHUJIE);
        URL.resetMicroShopHost(URL.HOST_MICROSHOP_API);
        APP.getInstance().setSettings(new DefaultSettings());
    }

    public void onResponse(Model response) {
        answers.add(response);
    }

    public void onErrorResponse(NetWorkError error) {
        answers.add(error);
    }

    /** The answer to the request just sent. */
    private Object answer(Request<?> request) throws Exception {
        // Waits up to 8 s; if nothing arrived, remove(0) on the empty Vector throws and fails the
        // test.
        idleUntil(() -> !answers.isEmpty(), 8000);
        return answers.remove(0);
    }

    private Object postEvents() throws Exception {
        // Sends the event module request through Http with this class as both listeners.
        return answer(Http.getInstance().post(Params.getRequestParams("{\"module\":\"event\"}", 1), Model.class, this, this));
    }

    private static int apiErrorTimes() throws Exception {
        // The manager's private error counter is read by reflection.
        java.lang.reflect.Field field = SwitchHostManager.class.getDeclaredField("mAPIServerErrorTimes");
        field.setAccessible(true);
        return field.getInt(SwitchHostManager.getInstance());
    }

    @Test
    public void postParsesAnswerAndNonJsonAnswerIsParseError() throws Exception {
        server();
        // A normal answer carries a non-empty event list.
        assertTrue(((Model) postEvents()).getData().getEvent_list().size() > 0);
        // The html line makes the API answer non-JSON, so both Http.post and a FastJsonRequest
        // added straight to the queue end in ParseError.
        post("http://" + URL.HOST_API_CHUCHUJIE + "/line/html", "");
        assertTrue(postEvents() instanceof ParseError);
        assertTrue(answer(APP.getInstance().getDefaultRequestQueue().add(
                new FastJsonRequest<Model>(Request.Method.POST, URL.API, Model.class, null, this, this))) instanceof ParseError);
        // A parse failure leaves APP's error string mentioning "维护中" (under maintenance).
        assertTrue(APP.getInstance().getErrorString().contains("维护中"));
    }

    @Test
    public void serverErrorSwitchesApiHostAndSuccessResetsCount() throws Exception {
        useLocalBackupHosts();
        // With the API line answering 500, the requests MainActivity sends at start-up fail and
        // the manager moves to the first backup host.
        post("http://" + URL.HOST_API_CHUCHUJIE + "/line/500", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> URL.API.equals("http://127.0.0.1:" + server().port() + "/api/?v=1.0"), 8000));
        assertTrue(apiErrorTimes() > 0);
        // Sent to the address with Host: api.shop.example, the API host answers it.
        assertTrue(((Model) postEvents()).isRequestSuccess());
        // Once the line is mended and the host reset, the start-up requests succeed and bring the
        // counter back to 0.
        restore();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> apiErrorTimes() == 0, 8000));
    }

    @Test
    public void downloadWritesThroughTmpFileAndFailuresLeaveNone() throws Exception {
        server();
        File dir = CuliuApplication.getContext().getFilesDir();
        // A stale .tmp file stands in for an earlier failed download; the new download must
        // overwrite it.
        Files.write(new File(dir, "lib.txt.tmp").toPath(), "stale".getBytes());
        assertTrue(Http.getInstance().download("http://dl.shop.example/addresslib/location.txt", "lib.txt"));
        assertTrue(new String(Files.readAllBytes(new File(dir, "lib.txt").toPath()), "UTF-8").contains("广东省"));
        // A missing file on the server and an unreachable port 1 both return false.
        assertFalse(Http.getInstance().download("http://dl.shop.example/none.apk", "a.apk"));
        assertFalse(Http.getInstance().download("http://127.0.0.1:1/none.apk", "b.apk"));
        // Only lib.txt survives: no .tmp leftovers, and no a.apk or b.apk from the failures.
        assertEquals("[lib.txt]", Arrays.toString(dir.list((d, name) -> name.matches("(lib|a|b)\\..*"))));
    }
}
