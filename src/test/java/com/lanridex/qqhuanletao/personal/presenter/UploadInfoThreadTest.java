/*
 * Robolectric tests of uploading the locally stored cart rows, addresses and orders when
 * UploadEvents are posted while MainActivity runs. Before each test the three tables are emptied
 * and refilled. left() lists what remains as sku ids, street lines and bracketed order numbers, so
 * a test passes when exactly the refused rows are left. HttpTest.restore runs after each test. One
 * test shows that nothing is uploaded without a token and that accepted rows are deleted once a
 * token exists; the other breaks the microshop line and expects the upload to move to the backup
 * host.
 */
package com.lanridex.qqhuanletao.personal.presenter;

import static com.lanridex.qqhuanletao.AppTestSupport.*;
import static org.junit.Assert.*;

import com.lanridex.qqhuanletao.*;
import com.lanridex.qqhuanletao.account.*;
import com.lanridex.qqhuanletao.app.http.*;
import com.lanridex.qqhuanletao.app.storage.db.autogen.*;
import com.lanridex.qqhuanletao.main.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class UploadInfoThreadTest {

    private DaoSession db;

    /**
     * Two pages of cart rows (sku3 under the wrong shop and sku11 with no items are refused), two
     * addresses and two orders (the second of each refused). The row ids are new, so uploads an
     * earlier test left running cannot delete these rows.
     */
    @Before
    public void fillLocalTables() throws Exception {
        db = APP.getInstance().getDaoSession(CuliuApplication.getContext());
        db.getProductDao().deleteAll();
        db.getCustomerAddressDao().deleteAll();
        db.getOrderDao().deleteAll();
        // Ids start at the clock times 100, which leaves 100 ids per millisecond; the 16 rows used
        // stay well inside that, and the ids differ from rows made in earlier tests.
        long id = System.currentTimeMillis() * 100;
        for (int i = 0; i < 12; i++) {
            // Rows 3 and 11 get the wrong shop and a zero count, the two the server refuses.
            db.getProductDao().insert(new Product(id++, i == 3 ? "s2" : "s1", "p201", "sku" + i, i == 11 ? 0 : 1));
        }
        db.getCustomerAddressDao().insert(new CustomerAddress(id++, "小楚", "13800000001", "广东省", "广州市", "天河区", "天河路1号", ""));
        db.getCustomerAddressDao().insert(new CustomerAddress(id++, "", "13800000001", "广东省", "广州市", "天河区", "天河路2号", ""));
        // The first order's sn is built from id after the increment; the second order has an empty
        // sn, which left() shows as [].
        db.getOrderDao().insert(new Order(id++, "SN" + id));
        db.getOrderDao().insert(new Order(id, ""));
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void restore() throws Exception {
        new HttpTest().restore();
    }

    private String left() {
        List<String> rows = new ArrayList<String>();
        for (Product product : db.getProductDao().loadAll()) {
            rows.add(product.getSku_id());
        }
        for (CustomerAddress address : db.getCustomerAddressDao().loadAll()) {
            rows.add(address.getAddress());
        }
        for (Order order : db.getOrderDao().loadAll()) {
            rows.add("[" + order.getOrder_sn() + "]");
        }
        return rows.toString();
    }

    /** Posts the events while MainActivity runs and waits for the rows left to be the expected ones. */
    private void uploadAndExpect(String expected, UploadEvent... events) throws Exception {
        for (UploadEvent event : events) {
            EventBus.getDefault().post(event);
        }
        // A fixed second comes first; otherwise an expectation equal to the current rows could
        // pass before any upload had a chance to run.
        idleFor(1000);
        idleUntil(() -> left().equals(expected), 4000);
        assertEquals(expected, left());
    }

    @Test
    public void uploadsPageByPageOnlyWithTokenAndDeletesAcceptedRows() throws Exception {
        // Without a token nothing may change, so the expected value is the current rows.
        uploadAndExpect(left(), UploadEvent.values());
        AccountUtils.setAuthToken(CuliuApplication.getContext(), AccountUtilsTest.serverToken());
        // Accepted rows are deleted, leaving the two refused products, the second address and the
        // order with an empty sn.
        uploadAndExpect("[sku3, sku11, 天河路2号, []]", UploadEvent.values());
    }

    @Test
    public void brokenMicroshopLineSwitchesToBackupAddress() throws Exception {
        AppTestSupport.useLocalBackupHosts();
        AccountUtils.setAuthToken(CuliuApplication.getContext(), AccountUtilsTest.serverToken());
        // Sets the server's answer for the microshop host's line path to empty, which the test
        // expects to make that line count as broken.
        HttpTest.post("http://" + URL.HOST_MICROSHOP_API + "/line/html", "");
        String all = left();
        EventBus.getDefault().post(UploadEvent.UPLOAD_ADDRESS_LIST);
        // The switch shows up as the static microshop host URL changing to the local backup
        // address.
        assertTrue(idleUntil(() -> URL.URL_MICROSHOP_HOST.startsWith("http://127.0.0.1:"), 8000));
        // Sent to the address with Host: wxapi.shop.example, the upload is taken.
        uploadAndExpect(all.replace("天河路1号, ", ""), UploadEvent.UPLOAD_ADDRESS_LIST);
    }
}
