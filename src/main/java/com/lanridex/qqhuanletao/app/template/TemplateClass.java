/*
 * Ties a Templates field to the activity it opens; runtime retention lets reflection read it.
 */
package com.lanridex.qqhuanletao.app.template;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 获取模块
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface TemplateClass {
    Class<?> template();
}
