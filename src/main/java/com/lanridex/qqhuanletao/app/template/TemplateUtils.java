/*
 * Turns a template name into an activity launch. The name is looked up as a field of Templates by
 * reflection, and that field's TemplateClass annotation gives the activity class. startTemplate
 * opens the page named in a bundle, optionally for a result, then reports the bundle's stat URL.
 * onKeyBack takes a "template-query" entry from PushStack, reopens that page and finishes the
 * current activity. A name that is not an annotated Templates field fails inside a catch and is
 * only logged.
 */
package com.lanridex.qqhuanletao.app.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.culiu.core.utils.debug.DebugLog;
import com.lanridex.qqhuanletao.push.PushStack;
import com.lanridex.qqhuanletao.statistic.culiustat.CuliuStat;

import java.lang.reflect.Field;

/**
 * 跳转到新页面的工具方法
 * 
 */
public class TemplateUtils {

    private TemplateUtils() {

    }

    /**
     * 启动跳转新页面
     * 
     * @param context
     * @param bundle
     */
    public static void startTemplate(Context context, int requestCode, Bundle bundle) {
        // A null context makes the call do nothing.
        if (context != null) {
            Activity activity = null;
            // Only an Activity can receive a result, so a positive requestCode with any other
            // context is refused. With requestCode 0 or less, any context is enough and activity
            // stays null.
            if (context instanceof Activity) {
                activity = (Activity)context;
            } else if (requestCode > 0) {
                DebugLog.e("当requestCode > 0是，context需要是Activity实例");
                return;
            }
            Intent intent = new Intent();
            // bundle must not be null: this read is outside the try, so a null bundle throws to
            // the caller.
            String template = bundle.getString(Templates.TEMPLATE);
            if (TextUtils.isEmpty(template)) {
                DebugLog.e("module参数不能为空");
            } else {
                try {
                    // The template must equal a field name exactly. For example, "WEB" finds the
                    // WEB field and so MyWebViewActivity. "template" finds the TEMPLATE field,
                    // which has no annotation, so moduleClass is null, the next line throws and
                    // the catch only logs.
                    Field field = Templates.class.getDeclaredField(template);
                    TemplateClass moduleClass = field
                            .getAnnotation(TemplateClass.class);
                    Class<?> activityClass = moduleClass.template();
                    intent.setClass(context, activityClass);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK is what lets a non-Activity context start the page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    if (requestCode > 0) {
                        // A result comes back only within the caller's task.
                        intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // activity is non-null here, because a positive requestCode with a
                        // non-Activity context has already returned.
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                    DebugLog.e("field---" + field.toString());
                    DebugLog.i("jump", "query:3" + template);
                    DebugLog.i("jump", "query:3" + bundle.getString("query"));
                    // Reached only after the start call returned, so a failed lookup or start
                    // sends no stat.
                    CuliuStat.realtimeStat(bundle.getString(Templates.TEMPLATE_STATURL));
                } catch (Exception e) {
                    DebugLog.i(e.getMessage());
                    DebugLog.i("jump", "query:2");
                }
            }
        }
    }

    /**
     * Returns true only when a stacked page was started and activity finished. An empty stack, a
     * null activity or any exception gives false.
     */
    public static boolean onKeyBack(Activity activity) {
        try {
            if (!PushStack.isEmpty() && activity != null) {
                String[] backTemplates =  PushStack.popStack().split("-", 2);
                String backTemplate = backTemplates[0];
                // The query is all after the first dash. For "WEB-a-b" the query is "a-b". An entry
                // without a dash throws here and the method returns false.
                String backQuery = backTemplates[1];
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString(Templates.TEMPLATE, backTemplate);
                bundle.putString(Templates.TEMPLATE_QUERY, backQuery);
                Field field = Templates.class.getDeclaredField(backTemplate);
                TemplateClass moduleClass = field
                        .getAnnotation(TemplateClass.class);
                Class<?> activityClass = moduleClass.template();
                intent.setClass(activity, activityClass);
                intent.putExtras(bundle);
                // activity is always an Activity here, so NEW_TASK is not set.
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                activity.startActivity(intent);
                // Finishing after the start leaves the reopened page on screen in place of the
                // current one.
                activity.finish();
                DebugLog.d("field---" + field.toString());
                return true;
            }
            return false;
        } catch (Exception e) {
            DebugLog.e(e.getMessage());
            return false;
        }
    }
}
