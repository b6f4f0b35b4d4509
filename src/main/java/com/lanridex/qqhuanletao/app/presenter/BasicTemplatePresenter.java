/*
 * Base for template-driven pages. getTemplate and getQuery read string extras from the attached
 * activity's Intent and fall back to the subclass defaults when an extra is missing or empty.
 * getQuery depends on getTemplate, and getKey falls back to the template until the server supplies
 * a key.
 */
package com.lanridex.qqhuanletao.app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.culiu.core.ui.BaseUI;
import com.lanridex.qqhuanletao.app.template.Templates;

/**
 * 模板页面的Presenter：页面的template和query来自打开它的Intent（"template"、"query"），
 * 没有时使用默认值。
 */
public abstract class BasicTemplatePresenter<U extends BaseUI, T> extends BasicNetworkPresenter<U, T> {

    private String mKey;

    public BasicTemplatePresenter(boolean hasFooterView) {
        super(hasFooterView);
    }

    public abstract String getDefaultTemplate();

    public abstract String getDefaultQuery();

    public String getTemplate() {
        String template = getExtra(Templates.TEMPLATE);
        return TextUtils.isEmpty(template) ? getDefaultTemplate() : template;
    }

    /** The intent's query when the intent opened this presenter's template, else the default query. */
    public String getQuery() {
        String query = getExtra(Templates.TEMPLATE_QUERY);
        // Example: with default template X, an intent naming template Y has a query meant for Y,
        // so the default query is used; an intent with no template resolves to X and keeps its
        // query.
        if (TextUtils.isEmpty(query) || !getTemplate().equals(getDefaultTemplate())) {
            return getDefaultQuery();
        }
        return query;
    }

    /** The page's statistics key: the one the server gave, else the template. */
    public String getKey() {
        return TextUtils.isEmpty(mKey) ? getTemplate() : mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    private String getExtra(String name) {
        // Before an activity is attached there is no Intent, so both getters return their
        // defaults.
        if (getActivity() == null) {
            return null;
        }
        Intent intent = getActivity().getIntent();
        return intent == null ? null : intent.getStringExtra(name);
    }
}
