// Stand-in for the roughike BottomBar library's BottomBar view, which no registry serves: a row of
// tabs read from the XML named by app:bb_tabXmlResource (<tabs><tab id="..." icon="..." title="..."/></tabs>).
// Each tab is a clickable view (icon above title) whose id is the tab's id. The first tab starts
// selected; a tap on another tab selects it and tells the select listener, a tap on the selected
// tab tells the reselect listener. The selected tab is drawn opaque, the others faded.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the id, icon and title of each tab are read. Other options the library accepts in the tabs
 * XML or on the view, such as tab colours, badges and shifting behaviour, are ignored here.
 */
public class BottomBar extends LinearLayout {
    private static final float ALPHA_SELECTED = 1f;
    /**
     * The faded alpha is fixed here, while the library lets layouts set it through
     * bb_inActiveTabAlpha.
     */
    private static final float ALPHA_UNSELECTED = 0.45f;

    private final List<View> tabs = new ArrayList<>();
    private int currentTabId = View.NO_ID;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int tabsXml = attrs == null ? 0 : attributeResource(attrs, "bb_tabXmlResource");
        if (tabsXml != 0) {
            addTabs(tabsXml);
        }
        if (!tabs.isEmpty()) {
            showSelected(tabs.get(0).getId());
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
        if (listener != null && currentTabId != View.NO_ID) {
            listener.onTabSelected(currentTabId);
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    private void onTabClicked(@IdRes int tabId) {
        if (tabId == currentTabId) {
            if (reselectListener != null) {
                reselectListener.onTabReSelected(tabId);
            }
            return;
        }
        showSelected(tabId);
        if (selectListener != null) {
            selectListener.onTabSelected(tabId);
        }
    }

    private void showSelected(@IdRes int tabId) {
        currentTabId = tabId;
        for (View tab : tabs) {
            boolean selected = tab.getId() == tabId;
            tab.setSelected(selected);
            tab.setAlpha(selected ? ALPHA_SELECTED : ALPHA_UNSELECTED);
        }
    }

    private void addTabs(int xmlRes) {
        XmlResourceParser parser = getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"tab".equals(parser.getName())) {
                    continue;
                }
                int id = attributeResource(parser, "id");
                int icon = attributeResource(parser, "icon");
                int titleRes = attributeResource(parser, "title");
                CharSequence title = titleRes != 0 ? getResources().getText(titleRes) : attributeText(parser, "title");
                addTab(id, icon, title);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the BottomBar tabs XML", e);
        } finally {
            parser.close();
        }
    }

    private void addTab(final int id, int icon, CharSequence title) {
        Context context = getContext();
        LinearLayout tab = new LinearLayout(context);
        tab.setId(id);
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int pad = dp(6);
        tab.setPadding(0, pad, 0, pad);
        tab.setClickable(true);
        tab.setFocusable(true);
        tab.setContentDescription(title);

        if (icon != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(icon);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.addView(image, new LayoutParams(dp(24), dp(24)));
        }
        if (title != null) {
            TextView text = new TextView(context);
            text.setText(title);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClicked(id);
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    // Attributes are matched by name alone: the tabs XML gives them without a namespace, and the
    // layout's app: namespace need not be resolved for bb_tabXmlResource.
    private static int attributeIndex(AttributeSet attrs, String name) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return i;
            }
        }
        return -1;
    }

    private static int attributeResource(AttributeSet attrs, String name) {
        int index = attributeIndex(attrs, name);
        return index < 0 ? 0 : attrs.getAttributeResourceValue(index, 0);
    }

    private static String attributeText(AttributeSet attrs, String name) {
        int index = attributeIndex(attrs, name);
        return index < 0 ? null : attrs.getAttributeValue(index);
    }
}
