// Stand-in for roughike BottomBar (com.roughike:bottom-bar, not served): a row of BottomBarTab views read
// from the tabs XML given by app:bb_tabs (<tabs><tab id="@+id/…" title="…" icon="@drawable/…"/>…</tabs>).
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentTabPosition = -1;
    private OnTabSelectListener onTabSelectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabsXml = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("bb_tabs".equals(attrs.getAttributeName(i))) {
                    tabsXml = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (tabsXml != 0) {
            setItems(tabsXml);
        }
    }

    /** Replaces the tabs with those of the given tabs XML resource and selects the first. */
    public void setItems(int xmlRes) {
        removeAllViews();
        tabs.clear();
        currentTabPosition = -1;
        for (final BottomBarTab tab : parseTabs(xmlRes)) {
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tabs.indexOf(tab), true);
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (!tabs.isEmpty()) {
            selectTab(0, false);
        }
    }

    private List<BottomBarTab> parseTabs(int xmlRes) {
        List<BottomBarTab> parsed = new ArrayList<>();
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                BottomBarTab tab = new BottomBarTab(getContext());
                // Only id, title and icon are read; the library's other tab attributes, such as
                // colours and inactive alpha, are ignored here.
                tab.setId(parser.getAttributeResourceValue(null, "id", View.NO_ID));
                int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                tab.setTitle(titleRes != 0 ? getResources().getText(titleRes) : parser.getAttributeValue(null, "title"));
                tab.setIconResId(parser.getAttributeResourceValue(null, "icon", 0));
                parsed.add(tab);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the BottomBar tabs XML", e);
        } finally {
            parser.close();
        }
        return parsed;
    }

    /** Calls the listener at once with the current tab, then on every change of tab. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentTabPosition >= 0) {
            listener.onTabSelected(getCurrentTabId());
        }
    }

    public void setDefaultTab(int defaultTabId) {
        selectTab(findPositionForTabWithId(defaultTabId), false);
    }

    public void selectTabWithId(int tabId) {
        selectTab(findPositionForTabWithId(tabId), true);
    }

    public BottomBarTab getTabWithId(int tabId) {
        int position = findPositionForTabWithId(tabId);
        return position >= 0 ? tabs.get(position) : null;
    }

    public int getCurrentTabId() {
        return currentTabPosition >= 0 ? tabs.get(currentTabPosition).getId() : View.NO_ID;
    }

    private int findPositionForTabWithId(int tabId) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId() == tabId) {
                return i;
            }
        }
        return -1;
    }

    private void selectTab(int position, boolean notify) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ". This BottomBar has " + tabs.size() + " tabs.");
        }
        // Tapping the current tab does nothing here; the library reports it to an
        // OnTabReselectListener, which this stub lacks.
        if (position == currentTabPosition) {
            return;
        }
        if (currentTabPosition >= 0) {
            tabs.get(currentTabPosition).setActive(false);
        }
        currentTabPosition = position;
        tabs.get(position).setActive(true);
        if (notify && onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabs.get(position).getId());
        }
    }
}
