/*
 * A process-wide LIFO of strings. It is one static LinkedList behind synchronized static methods,
 * so pushes and pops from different threads do not interleave, and the private constructor stops
 * instances.
 */
package com.lanridex.qqhuanletao.push;

import java.util.LinkedList;

/**
 * 推送打开页面时记下的返回页面栈，元素为 "TEMPLATE-query"，返回键时由 TemplateUtils.onKeyBack 弹出并打开
 */
public class PushStack {

    private static final LinkedList<String> STACK = new LinkedList<String>();

    private PushStack() {
    }

    public static synchronized void pushStack(String templateQuery) {
        // push adds at the head and poll takes from the head, so entries come back newest first.
        STACK.push(templateQuery);
    }

    /** The newest entry, removed from the stack; null when empty. */
    public static synchronized String popStack() {
        return STACK.poll();
    }

    public static synchronized boolean isEmpty() {
        return STACK.isEmpty();
    }
}
