/*
 * Tests the address library sync and area-id lookups, collecting the results through EventBus.
 * Each test registers itself so that onEventMainThread records every AddressEvent as flag:areaId.
 * areaId clears that list, asks AddressUtil for an id, and polls until an event arrives. The sync
 * test checks three things: launching MainActivity downloads the library and stores its version, a
 * repeated request with an unchanged version leaves an edited local file alone, and a newer
 * published version replaces the file.
 */
package com.lanridex.qqhuanletao.microshop.system;

import static com.lanridex.qqhuanletao.AppTestSupport.*;
import static org.junit.Assert.*;

import com.lanridex.qqhuanletao.CuliuApplication;
import com.lanridex.qqhuanletao.app.http.HttpTest;
import com.lanridex.qqhuanletao.app.storage.sp.CuliuConfiguration;
import com.lanridex.qqhuanletao.app.utils.AddressUtil;
import com.lanridex.qqhuanletao.main.MainActivity;
import com.lanridex.qqhuanletao.microshop.address.event.AddressEvent;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import de.greenrobot.event.EventBus;

/** The address library sync (MicroshopSync) and the area ids read from the library in use (AddressUtil). */
@RunWith(RobolectricTestRunner.class)
public class MicroshopSyncTest {

    /**
     * A Vector, so that additions from the event callback and reads from the polling test thread
     * are synchronized.
     */
    private final List<String> ids = new Vector<String>();

    public void onEventMainThread(AddressEvent event) {
        ids.add(event.flag + ":" + event.areaId);
    }

    @Before
    public void register() {
        // Registration must come before any lookup; otherwise the event is posted with no
        // subscriber and areaId waits out its full timeout.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private String areaId(String province, String city, String area) throws Exception {
        ids.clear();
        AddressUtil.getInstance().getLocalId(CuliuApplication.getContext(), province, city, area);
        // The returned string is the whole list, such as [2:440106].
        idleUntil(() -> !ids.isEmpty(), 5000);
        return ids.toString();
    }

    private static String version() {
        return CuliuConfiguration.getInstance().getAddressLibVersion(CuliuApplication.getContext());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void syncDownloadsTheLibraryOnlyWhenMissingOrNewer() throws Exception {
        server();
        File file = new File(CuliuApplication.getContext().getFilesDir(), "location.txt");
        // The test begins with no library file in the files dir, so the first sync has to download
        // one.
        assertFalse(file.exists());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> version().length() > 0, 8000));
        assertTrue(read(file).contains("广东省"));

        String version = version();
        // Overwriting the file with {} marks it, so that any rewrite by a same-version request
        // would show up in the check below.
        Files.write(file.toPath(), "{}".getBytes());
        new MicroshopSync().request();
        // A fixed idle is used because success here means nothing changes, and there is no event
        // to wait for.
        idleFor(1500);
        assertEquals("{}", read(file));

        // The server publishes the bundled library plus 上海市 as its next version.
        String lib = new String(CuliuApplication.getContext().getAssets().open("location.txt").readAllBytes(), "UTF-8");
        String newer = HttpTest.post("http://dl.shop.example/addresslib/location.txt", lib.replaceFirst("\\[",
                "[{\"id\":\"310000\",\"name\":\"上海市\",\"node\":[{\"id\":\"310100\",\"name\":\"上海市\",\"node\":[{\"id\":\"310101\",\"name\":\"黄浦区\"}]}]},"));
        // HttpTest.post returns the version the server now publishes, which must be one above the
        // stored version.
        assertEquals(Integer.parseInt(version) + 1, Integer.parseInt(newer));
        new MicroshopSync().request();
        assertTrue(idleUntil(() -> version().equals(newer), 8000));
        // An empty province still finds the newly added district from its city and area names.
        assertEquals("[2:310101]", areaId("", "上海市", "黄浦区"));
        assertEquals("[2:440305]", areaId("广东省", "深圳市", "南山区"));
    }

    @Test
    public void bundledLibraryGivesAreaIdsByTheNameRules() throws Exception {
        assertEquals("[2:440106]", areaId("广东省", "广州市", "天河区"));
        assertEquals("[2:440106]", areaId("广东", "广州", "天河"));
        // A district that is not under the given city still produces an event, but with an empty
        // id rather than no event.
        assertEquals("[2:]", areaId("广东省", "广州市", "南山区"));
    }
}
