/*
 * Shows one micro shop product and links to its shop. The activity owns a DetailPresenter: it
 * attaches itself in onCreate before building the views and detaches in onDestroy. The presenter
 * reads product_id and shop_id from the template query and requests the product from the micro
 * shop host; on success it calls back into showProduct with the first product of the reply. The
 * empty view shows content while loading and turns empty on a reply with no product. On a network
 * failure it goes to EmptyViewErrorHandler, whose refresh button requests again.
 */
package com.lanridex.qqhuanletao.microshop.productdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.ui.BaseUI;
import com.culiu.core.widget.EmptyView;
import com.lanridex.qqhuanletao.R;
import com.lanridex.qqhuanletao.app.activity.BaseActivity;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.http.error.EmptyViewErrorHandler;
import com.lanridex.qqhuanletao.app.model.Model;
import com.lanridex.qqhuanletao.app.model.Product;
import com.lanridex.qqhuanletao.app.presenter.BasicTemplatePresenter;
import com.lanridex.qqhuanletao.app.template.TemplateUtils;
import com.lanridex.qqhuanletao.app.utils.CuliuImageLoader;
import com.lanridex.qqhuanletao.app.utils.CuliuUtils;
import com.lanridex.qqhuanletao.app.view.TopBarVeiw;
import com.lanridex.qqhuanletao.microshop.store.StoreActivity;

/**
 * 商品详情（CHUCHUITEM 模板）：query 为 {"product_id":"...","shop_id":"..."}；显示商品的标题、价格和图片，
 * “进入店铺”打开该商品的店铺。
 */
public class ProductDetailActivity extends BaseActivity implements BaseUI {

    /**
     * Created with the activity and tied to it by onUiReady and onUiUnready; as an inner class it
     * reaches showProduct and the activity's views.
     */
    private final DetailPresenter mPresenter = new DetailPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before anything else uses the presenter; setEmptyView, getQueryValue and
        // requestProduct all come after this.
        mPresenter.onUiReady(this, this);
        setContentView(R.layout.activity_product_detail);
        TopBarVeiw topBar = mViewFinder.find(R.id.detail_top_bar);
        topBar.setTopBarTitle("商品详情");
        topBar.setLeftOnClickListener(new TopBarVeiw.LeftOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onPreExecute calls mEmptyView.showContent(), so this must be set before requestProduct
        // at the end of onCreate.
        mPresenter.setEmptyView((EmptyView) mViewFinder.find(R.id.detail_empty_view));
        mViewFinder.find(R.id.tv_detail_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailActivity.this, StoreActivity.class);
                // The shop id is read from the query again on every click; a query without shop_id
                // sends null as the extra.
                intent.putExtra(StoreActivity.EXTRA_SHOP_ID, mPresenter.getQueryValue("shop_id"));
                startActivity(intent);
                CuliuUtils.runActivityAnim(ProductDetailActivity.this, false);
            }
        });
        mPresenter.requestProduct();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onUiUnready(this);
        super.onDestroy();
    }

    /**
     * Fills the title, the price through the product_price format string, and the image with
     * loading_product as its placeholder.
     */
    private void showProduct(Product product) {
        ((TextView) mViewFinder.find(R.id.tv_detail_title)).setText(product.getTitle());
        ((TextView) mViewFinder.find(R.id.tv_detail_price)).setText(
                getString(R.string.product_price, product.getPrice()));
        CuliuImageLoader.getInstance().display((ImageView) mViewFinder.find(R.id.iv_detail_img),
                product.getImgUrl(), R.drawable.loading_product);
    }

    @Override
    public void onBackPressed() {
        // TemplateUtils.onKeyBack gets the first say; the default back runs only when it returns
        // false.
        if (!TemplateUtils.onKeyBack(this)) {
            super.onBackPressed();
        }
    }

    /** Asks the micro shop for the product the query names. */
    private class DetailPresenter extends BasicTemplatePresenter<BaseUI, Model> {

        DetailPresenter() {
            super(false);
        }

        String getQueryValue(String key) {
            // Parses the whole query JSON on each call; a missing key gives null, e.g. key shop_id
            // in {"product_id":"7"}.
            return JSON.parseObject(getQuery()).getString(key);
        }

        void requestProduct() {
            execute(URL.URL_MICROSHOP_HOST, Params.productDetailRequestParams(getQueryValue("product_id")),
                    Model.class);
        }

        @Override
        public String getDefaultTemplate() {
            return "CHUCHUITEM";
        }

        @Override
        public String getDefaultQuery() {
            // An empty JSON object, which getQueryValue can parse and which holds no keys.
            return "{}";
        }

        @Override
        protected void onPreExecute() {
            // Showing content first clears an earlier empty or error state before a retry; the
            // progress dialog is dismissed in both onSuccess and onFailure.
            mEmptyView.showContent();
            showProgressDialog();
        }

        @Override
        public void onSuccess(Model model) {
            dismissProgressDialog();
            // A failed status, no data, or a null or empty product list all count as empty; only
            // the first product of the list is shown.
            if (model != null && model.isRequestSuccess() && model.getData() != null
                    && model.getData().getProduct_list() != null && !model.getData().getProduct_list().isEmpty()) {
                // With no UI attached the reply is dropped, and the empty view is left as it was.
                if (getUi() != null) {
                    showProduct(model.getData().getProduct_list().get(0));
                }
            } else {
                mEmptyView.showEmptyView();
            }
        }

        @Override
        public void onFailure(NetWorkError error) {
            dismissProgressDialog();
            ErrorHandlerExecutor.execute(new EmptyViewErrorHandler(getActivity(), mEmptyView), error);
        }

        @Override
        public void onRefreshButtonClick(View view) {
            // The retry from the empty or error view repeats the same request with the same query.
            requestProduct();
        }
    }
}
