// Stand-in for the maker's core library (not served by any registry): global switches of the library.
package com.culiu.core;

public class Configuration {

    private static volatile boolean sDebuggable;

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static boolean isDebuggable() {
        return sDebuggable;
    }
}
