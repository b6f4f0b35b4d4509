/*
 * Local storage of cart products, customer addresses and orders through DAOs taken from the
 * application's DaoSession. One shared instance keeps only the application context and asks APP
 * for a DAO on every call, so it holds no database state itself. Lists are read in ascending id
 * order and in fixed-size pages. Deletes run in one transaction and are skipped for null or empty
 * lists.
 */
package com.lanridex.qqhuanletao.app.storage.db;

import android.content.Context;

import com.lanridex.qqhuanletao.APP;
import com.lanridex.qqhuanletao.SystemConstants;
import com.lanridex.qqhuanletao.app.storage.db.autogen.CustomerAddress;
import com.lanridex.qqhuanletao.app.storage.db.autogen.CustomerAddressDao;
import com.lanridex.qqhuanletao.app.storage.db.autogen.Order;
import com.lanridex.qqhuanletao.app.storage.db.autogen.OrderDao;
import com.lanridex.qqhuanletao.app.storage.db.autogen.Product;
import com.lanridex.qqhuanletao.app.storage.db.autogen.ProductDao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The locally kept shopping cart, addresses and orders of a user who is not logged in. Pages
 * count from 0 and rows come in insertion order.
 */
public class DBUtils {

    private static DBUtils sInstance = null;

    private final Context mContext;

    private DBUtils(Context context) {
        // The application context is kept so the singleton never holds on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context decides; contexts passed later are ignored.
     */
    public static synchronized DBUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBUtils(context);
        }
        return sInstance;
    }

    private ProductDao getProductDao() {
        return APP.getInstance().getDaoSession(mContext).getProductDao();
    }

    private CustomerAddressDao getCustomerAddressDao() {
        return APP.getInstance().getDaoSession(mContext).getCustomerAddressDao();
    }

    private OrderDao getOrderDao() {
        return APP.getInstance().getDaoSession(mContext).getOrderDao();
    }

    /*######## 购物车 ########*/
    public long shoppingCartProductCount() {
        return getProductDao().count();
    }

    public List<Product> getShoppingCartProducts(int page) {
        // Example: page 2 with a page size of 20 gives offset 40, the 41st to 60th rows by id; a
        // page past the end gives an empty list.
        int size = SystemConstants.SHOPPINGCART_PRODUCT_PAGE_SISE;
        return getProductDao().queryBuilder().orderAsc(ProductDao.Properties.Id)
                .limit(size).offset(page * size).list();
    }

    public void deleteShoppingCart(List<Product> products) {
        if (products != null && !products.isEmpty()) {
            getProductDao().deleteInTx(products);
        }
    }

    /*######## 收货地址 ########*/
    public long customerAddressCount() {
        return getCustomerAddressDao().count();
    }

    /**
     * Deep copies made through serialization, so changing them leaves the cached rows alone.
     */
    @SuppressWarnings("unchecked")
    public List<CustomerAddress> getAllClonedCustomerAddresses()
            throws ClassNotFoundException, IOException {
        // The loaded rows go into an ArrayList, which is Serializable; writeObject throws
        // NotSerializableException unless CustomerAddress is Serializable too.
        ArrayList<CustomerAddress> addresses =
                new ArrayList<CustomerAddress>(getCustomerAddressDao().loadAll());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(addresses);
        out.close();
        // Reading the bytes back builds new objects with no link to the ones the DAO returned.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try {
            return (List<CustomerAddress>) in.readObject();
        } finally {
            in.close();
        }
    }

    public void deleteCustomerAddress(List<CustomerAddress> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            getCustomerAddressDao().deleteInTx(addresses);
        }
    }

    /*######## 订单 ########*/
    public long orderCount() {
        return getOrderDao().count();
    }

    public List<Order> getOrders(int page) {
        // Same paging rule as the cart, with the order page size.
        int size = SystemConstants.ORDER_PAGE_SIZE;
        return getOrderDao().queryBuilder().orderAsc(OrderDao.Properties.Id)
                .limit(size).offset(page * size).list();
    }

    public void deleteOrders(List<Order> orders) {
        if (orders != null && !orders.isEmpty()) {
            getOrderDao().deleteInTx(orders);
        }
    }
}
