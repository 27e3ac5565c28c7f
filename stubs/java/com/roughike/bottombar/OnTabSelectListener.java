// Stand-in for roughike BottomBar's OnTabSelectListener (com.roughike:bottom-bar, not served).
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
