// Stand-in for the roughike BottomBar library's OnTabSelectListener, which no registry serves:
// told the id of the tab that has just become the selected one.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
