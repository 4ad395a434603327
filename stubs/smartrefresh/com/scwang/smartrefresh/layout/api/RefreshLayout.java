// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served: the 1.x name
// of the served 2.x kernel's RefreshLayout, with all of its members.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
