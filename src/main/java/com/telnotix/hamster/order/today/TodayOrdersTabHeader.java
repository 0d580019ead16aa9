/*
 * Draws the row of today-order tabs, tracks and highlights the selected index, and leaves what a
 * selection does to the subclass. The constructor inflates the tab layout into the given
 * container. Each tab label's click calls selectTab with its index: 0 paid, 1 shipped, 2 finished,
 * 3 all. selectTab records and highlights the index through setCount before calling the abstract
 * selectItem, so getCount already returns the new index while the subclass reacts. The sound icon
 * shows only on the paid tab, and only when the sound setting is on.
 */
package com.telnotix.hamster.order.today;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.Counter;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.util.SharedPrefsUtil;

import java.util.ArrayList;

/**
 * 当日订单tab
 */
public abstract class TodayOrdersTabHeader implements Counter {

    private final Context context;

    private TextView allOrdersText,sureText,payedText, sendText, finishText;

    /**
     * Indicator views under each tab label. Only the selected tab's indicator is visible.
     */
    private View allOrdersTab,sureTab, payedTab, sendTab, finishTab;

    /**
     * -1 means no tab has been selected, so the first selectTab with an index from 0 to 3 always
     * repaints.
     */
    private int currentIndex = -1;

    /**
     * Highlight colour for the selected label; textColor is used for all the others.
     */
    private int themeColor;
    private int textColor;

    private ImageView soundIcon;

    /**
     * The layout is inflated with a null parent and then added to viewGroup, so the root's layout
     * parameters come from viewGroup's defaults rather than from the layout file.
     */
    public TodayOrdersTabHeader(TodayOrdersActivity activity, ViewGroup viewGroup) {
        context = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.frag_today_orders_top,null);
        initViews(view);
        viewGroup.addView(view);
    }

    private void initViews(View view) {
        themeColor = context.getResources().getColor(R.color.public_theme_color_normal);
        textColor = context.getResources().getColor(R.color.new_textColor);

        allOrdersTab = view.findViewById(R.id.today_order_all);
        sureTab = view.findViewById(R.id.today_order_sure);
        payedTab = view.findViewById(R.id.today_order_payed);
        sendTab = view.findViewById(R.id.today_order_send);
        finishTab = view.findViewById(R.id.today_order_finish);

        allOrdersText = (TextView)view.findViewById(R.id.tv_today_order_all);
        sureText = (TextView)view.findViewById(R.id.tv_today_order_sure);
        payedText = (TextView)view.findViewById(R.id.tv_today_order_payed);
        sendText = (TextView)view.findViewById(R.id.tv_today_order_send);
        finishText = (TextView)view.findViewById(R.id.tv_today_order_finish);
        soundIcon = (ImageView)view.findViewById(R.id.iv_today_orders_sound);

        // The all-orders label maps to index 3 because it matches the fourth fragment, even though
        // its view is looked up first.
        allOrdersText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });

        payedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });

    }

    @Override
    public void selectTab(int index) {
        // setCount runs first so that selectItem, and any getCount call it triggers, sees the new
        // index.
        setCount(index);
        selectItem(index);
    }

    @Override
    public void reset()
    {
        allOrdersText.setTextColor(textColor);
        sureText.setTextColor(textColor);
        payedText.setTextColor(textColor);
        sendText.setTextColor(textColor);
        finishText.setTextColor(textColor);

        allOrdersTab.setVisibility(View.INVISIBLE);
        sureTab.setVisibility(View.INVISIBLE);
        payedTab.setVisibility(View.INVISIBLE);
        sendTab.setVisibility(View.INVISIBLE);
        finishTab.setVisibility(View.INVISIBLE);
    }

    /**
     * Expects at least four titles in fragment order; a shorter list throws
     * IndexOutOfBoundsException.
     */
    public void setTitles(ArrayList<String> titles) {
        payedText.setText(titles.get(0));
        sendText.setText(titles.get(1));
        finishText.setText(titles.get(2));
        allOrdersText.setText(titles.get(3));
    }

    @Override
    public int getCount() {
        return currentIndex;
    }

    @Override
    public void setCount(int index) {

        // Repainting is skipped when the same index is chosen again, but currentIndex is still
        // assigned. For example, choosing 1 after 0 greys the paid label, hides its indicator and
        // the sound icon, then colours the shipped label.
        if(index != currentIndex){
            allOrdersText.setTextColor(textColor);
            allOrdersTab.setVisibility(View.INVISIBLE);

            payedText.setTextColor(textColor);
            payedTab .setVisibility(View.INVISIBLE);

            sendText.setTextColor(textColor);
            sendTab  .setVisibility(View.INVISIBLE);

            finishText.setTextColor(textColor);
            finishTab.setVisibility(View.INVISIBLE);

            soundIcon.setVisibility(View.GONE);

            // Any index outside 0 to 3 leaves every tab greyed, with no indicator shown.
            switch (index) {
                case 0:
                    payedText.setTextColor(themeColor);
                    payedTab.setVisibility(View.VISIBLE);

                    // Uses the same setting key and default as playSound, so the icon matches
                    // whether sound actually plays.
                    if (SharedPrefsUtil.getBoolean(context, "setting", "sound", true)) {//是否开启了提示音
                        soundIcon.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    sendText.setTextColor(themeColor);
                    sendTab.setVisibility(View.VISIBLE);

                    break;
                case 2:
                    finishText.setTextColor(themeColor);
                    finishTab.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    allOrdersText.setTextColor(themeColor);
                    allOrdersTab.setVisibility(View.VISIBLE);

                    break;
            }
        }

        // The index is stored even when it is out of range, so callers that use getCount to index
        // the fragments must check its bounds.
        this.currentIndex = index;
    }
}
