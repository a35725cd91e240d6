// Stand-in for the roughike BottomBar library's OnTabReselectListener, which no registry serves:
// told the id of the selected tab when it is tapped again.
package com.roughike.bottombar;

import androidx.annotation.IdRes;

public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
