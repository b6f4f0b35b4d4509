// Stand-in for the maker's core library (not served by any registry): marker for the view side that a presenter drives.
package com.culiu.core.ui;

public interface BaseUI {
}
