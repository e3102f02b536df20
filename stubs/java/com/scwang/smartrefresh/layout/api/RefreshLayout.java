/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which is not served: the type of
 * the refresh layout that listeners receive (no caller calls it through this type).
 * SmartRefreshLayout is its only implementation.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Empty, unlike the library's interface, which declares finishRefresh, finishLoadMore and more.
 */
public interface RefreshLayout {
}
