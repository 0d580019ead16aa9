package com.telnotix.hamster.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.fragment.HomeFragment;
import com.telnotix.hamster.fragment.ServiceFragment;
import com.telnotix.hamster.fragment.ShopInfoFragment;
import com.telnotix.util.ContextUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

/**
 * The native main screen: one tab each for the home page (HomeFragment), the feedback inbox
 * (ServiceFragment) and the shop page (ShopInfoFragment), switched by the bottom bar. The fragments
 * cast their activity to this class. Their permission requests go through this activity
 * (ActivityCompat.requestPermissions(getActivity(), ...)), so the results are handed on to the
 * tab on screen. "exit" and "API_CHANGE" events close it, as they close the Flutter host.
 */
public class TelnoTixMainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The tags find each tab's fragment in the fragment manager. Their index matches tabViews and
     * the cases of createTab.
     */
    private static final String[] TAGS = {"home", "service", "shop"};

    private TextView[] tabViews;
    /**
     * Starts at -1 so the first showTab() is not skipped by its same-tab check.
     */
    private int currentTab = -1;
    /** True while a main screen exists (the tab host other screens ask about). */
    private static boolean active;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The app locale is applied to the base context so that resources, such as the tab labels,
        // use the chosen language.
        super.attachBaseContext(ContextUtil.applyLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_telnotix_main);
        // Registered for onEvent(); it is unregistered in onDestroy().
        EventBus.getDefault().register(this);
        active = true;

        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tv_main_home),
                (TextView) findViewById(R.id.tv_main_service),
                (TextView) findViewById(R.id.tv_main_shop)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }

        // After a recreation the fragment manager has restored the tabs; the one not hidden is the
        // current one.
        int tab = 0;
        if (savedInstanceState != null) {
            // The fragments restored by the fragment manager carry their tags. Since currentTab is
            // again -1, showTab() shows and hides them instead of adding copies.
            tab = savedInstanceState.getInt("tab", 0);
        }
        showTab(tab);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    @Override
    protected void onDestroy() {
        active = false;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i] == v) {
                showTab(i);
            }
        }
    }

    public static boolean isActive() {
        return active;
    }

    /**
     * Shows the tab at index (0 home, 1 service, 2 shop). The type names what the tab should show;
     * the feedback list of one type (tab 8, asked for by the service tab's shortcuts) is not a tab
     * of this screen, so such an index changes nothing.
     */
    public void openTab(int index, String type) {
        if (index >= 0 && index < TAGS.length) {
            showTab(index);
        }
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new ServiceFragment();
            case 2:
                return new ShopInfoFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * Adds the tab's fragment the first time it is shown and hides the others, so each tab keeps
     * its state while another one is on screen.
     */
    private void showTab(int index) {
        // Tapping the tab already on screen does nothing.
        if (index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    // The fragment is added under its tag so that later calls find it and do not
                    // create another.
                    transaction.add(R.id.fl_main_content, createTab(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabViews[i].setSelected(i == index);
            // The selected tab is drawn in the theme color and the others in c21.
            tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.public_theme_color_normal : R.color.c21));
        }
        // commit() runs later. currentTab is set at once, so repeated taps before it runs are
        // still skipped.
        transaction.commit();
        currentTab = index;
    }

    /**
     * Only a tab on screen can have asked, so the result goes to the visible fragments.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Hidden tabs and fragments no longer added get no result.
            if (fragment.isAdded() && !fragment.isHidden()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void onEvent(MessageEvent2 event) {
        // Both events close this screen.
        if ("exit".equals(event.getMessage()) || "API_CHANGE".equals(event.getMessage())) {
            finish();
        }
    }
}
