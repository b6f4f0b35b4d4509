/*
 * Fetches the home screen's event banners for MainActivity. requestEvents sends the query,
 * {"module":"event"} by default, to URL.API through the template presenter's execute. A successful
 * reply with data goes to the UI's showEvents, and a network failure goes to the basic network
 * error handler. Nothing is shown while loading, and a failed or empty reply leaves the UI
 * untouched.
 */
package com.lanridex.qqhuanletao.main;

import com.alibaba.fastjson.JSON;
import com.culiu.core.exception.ErrorHandlerExecutor;
import com.culiu.core.exception.NetWorkError;
import com.culiu.core.ui.BaseUI;
import com.lanridex.qqhuanletao.app.http.Params;
import com.lanridex.qqhuanletao.app.http.URL;
import com.lanridex.qqhuanletao.app.http.error.BasicNetWorkErrorHandler;
import com.lanridex.qqhuanletao.app.model.Banner;
import com.lanridex.qqhuanletao.app.model.Model;
import com.lanridex.qqhuanletao.app.presenter.BasicTemplatePresenter;
import com.lanridex.qqhuanletao.app.template.Templates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页：请求活动入口（event banners）。
 */
public class MainPresenter extends BasicTemplatePresenter<MainPresenter.MainUI, Model> {

    public MainPresenter() {
        super(false);
    }

    public void requestEvents() {
        execute(URL.API, Params.getRequestParams(getQuery(), 1), Model.class);
    }

    @Override
    public String getDefaultTemplate() {
        return Templates.JKJ;
    }

    @Override
    public String getDefaultQuery() {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("module", "event");
        // Serialised with fastjson, which gives the JSON text {"module":"event"}.
        return JSON.toJSONString(m);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    public void onSuccess(Model model) {
        // Every link is checked before use; a reply that is not a success, carries no data, or
        // arrives when no UI is attached is dropped silently.
        if (model != null && model.isRequestSuccess() && model.getData() != null && getUi() != null) {
            getUi().showEvents(model.getData().getEvent_list());
        }
    }

    @Override
    public void onFailure(NetWorkError error) {
        // The UI gets no call on failure; only the basic handler reacts.
        ErrorHandlerExecutor.execute(new BasicNetWorkErrorHandler(), error);
    }

    public interface MainUI extends BaseUI {
        void showEvents(ArrayList<Banner> events);
    }
}
