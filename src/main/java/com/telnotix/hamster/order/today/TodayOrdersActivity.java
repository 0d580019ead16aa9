/*
 * Shows today's orders in four tabs (paid, shipped, finished and all), each an OrdersFragment, and
 * switches between them by hiding and showing fragments. onCreate builds the fragments and titles
 * first, then the views; creating the tab header and selecting tab 0 adds the first fragment. The
 * header's selected index is the shared state that decides which fragment is reloaded after a
 * countdown, a returned activity result or a tab switch. startCountDown runs a 20-second countdown
 * in the title bar, and playSound plays an asset sound when the sound setting is on.
 */
package com.telnotix.hamster.order.today;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.TelnoTixTopView;
import com.telnotix.component.view.RefreshDialog;
import com.telnotix.component.view.TabViewPager;
import com.telnotix.consts.OrderType;
import com.telnotix.hamster.activity.OrdersFragment;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.StatusBarUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

/**
 * 当日订单 Activity
 */

public class TodayOrdersActivity extends FragmentActivity {

    ////////////////////////////////////////////////当日订单////////////////////////////////////////////////
    // 标签标题
    private ArrayList<String> titles = new ArrayList<String>();
    // 装载fragment
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    // 视图pager
    private TabViewPager tabViewPager;
    // 标签容器
    private LinearLayout tabLayout;
    // 标签
    private TodayOrdersTabHeader tabHeader;
    // 刷新倒计时
    private CountDownTimer countDownTimer;
    // 顶部标题栏
    private TelnoTixTopView topView;
    private  Timer refreshTimer;
    //声音文件
    private SoundPool soundPool;
    /**
     * The sample id returned by SoundPool.load. It is played once loading completes and again on
     * later calls.
     */
    private int soundId;
    ////////////////////////////////////////////////当日订单////////////////////////////////////////////////

    //当前显示的Fragment
    private Fragment currentFragment;

    /**
     * The list order fixes the tab indices (0 paid, 1 shipped, 2 finished, 3 all), which the
     * header's click handlers and selectItem rely on.
     */
    private void initFragments() {
        fragments.add(com.telnotix.hamster.activity.OrdersFragment.newInstance(OrderType.PAYED,true));
        fragments.add(com.telnotix.hamster.activity.OrdersFragment.newInstance(OrderType.SHIPPED,true));
        fragments.add(com.telnotix.hamster.activity.OrdersFragment.newInstance(OrderType.FINISHED,true));
        fragments.add(com.telnotix.hamster.activity.OrdersFragment.newInstance(OrderType.ALL,true));

    }

    /**
     * Must run before initViews, because selecting tab 0 there needs both the fragments and the
     * titles to exist.
     */
    private void initData() {
        initFragments();
        initTitles();
    }

    private void initTabHeader() {
        // selectItem maps a tab index to the fragment at the same position. The tags "one" to
        // "four" are used only when a fragment is first added, and an index outside 0 to 3 does
        // nothing.
        this.tabHeader = new TodayOrdersTabHeader(this,tabLayout) {
            @Override
            public void selectItem(int index) {
                switch (index){
                    case 0:
                        TodayOrdersActivity.this.switchFragment(fragments.get(0),"one");
                        break;
                    case 1:
                        TodayOrdersActivity.this.switchFragment(fragments.get(1),"two");
                        break;
                    case 2:
                        TodayOrdersActivity.this.switchFragment(fragments.get(2),"three");
                        break;
                    case 3:
                        TodayOrdersActivity.this.switchFragment(fragments.get(3),"four");
                        break;
                }
            }
        };
    }

    /**
     * Titles follow the fragment order, because setTitles reads them by position 0 to 3.
     */
    private void initTitles() {
        titles.clear();
        titles.add(getResources().getString(R.string.payed));
        titles.add(getResources().getString(R.string.is_send));
        titles.add(getResources().getString(R.string.is_finish));
        titles.add(getResources().getString(R.string.all_orders));
    }

    private void initViews() {
        topView = (TelnoTixTopView)findViewById(R.id.today_orders_topview);
        topView.setTitleType(TelnoTixTopView.TitleType.SUBHEAD);
        topView.setTitleText(R.string.my_today_orders);
        topView.setSubheadText(R.string.sk_today_order_subhead);
        // 11 and 1 are type codes used by TelnoTixTopView, not explained here.
        topView.setRightType(11);
        // The first "%s" in the template becomes the refresh period, so it reads 20 before any
        // countdown tick.
        String refreshSomeSecond = getResources().getString(R.string.some_second_refresh);
        refreshSomeSecond = refreshSomeSecond.replaceFirst("%s",REFRESH_TIME + "");
        topView.setRightText(refreshSomeSecond, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the countdown text opens a refresh dialog.
                RefreshDialog refreshDialog = new RefreshDialog(TodayOrdersActivity.this);
                refreshDialog.show();
            }
        });

        topView.setLeftType(1);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // tabLayout must be found before initTabHeader, which inflates the header into it.
        this.tabViewPager = (TabViewPager)findViewById(R.id.list_vierpager);
        this.tabLayout = (LinearLayout)findViewById(R.id.list_tablayout);
        initTabHeader();
        // Titles are set before tab 0 is selected. Selecting it calls switchFragment for the first
        // time, which adds fragment 0.
        this.tabHeader.setTitles(titles);
        //默认选中第一个标签
        tabHeader.selectTab(0);

    }

    /**
     * Seconds per refresh cycle, also shown as the initial number in the title bar.
     */
    private static final int REFRESH_TIME = 20;//刷新时间

    /**
     * The timer is created once and then reused. A running countdown is cancelled and restarted
     * from the full period.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer == null) {
            // Runs 20000 ms with a tick every 1000 ms. onTick divides the remaining milliseconds
            // by 1000 and truncates, so 19500 shows 19.
            countDownTimer = new CountDownTimer(1000 * REFRESH_TIME, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String refreshSomeSecond = getResources().getString(R.string.some_second_refresh);
                    refreshSomeSecond = refreshSomeSecond.replaceFirst("%s",(millisUntilFinished / 1000) + "");
                    topView.setRightText(refreshSomeSecond);
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the fragment at the header's current index is
                    // reloaded, which needs a tab in 0 to 3 to be selected. The countdown is not
                    // restarted here.
                    topView.setRightText(R.string.refreshing);
                    //重新刷新当日订单
                    ((OrdersFragment) fragments.get(tabHeader.getCount())).reload();
                }
            };
        }
        countDownTimer.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragact_today_orders);
        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));

        initData();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list fragments start send goods (111), confirm pay (113) and the order detail (1001)
        // through this activity, so their results land here: a change reloads the shown tab.
        if (resultCode == RESULT_OK && (requestCode == 111 || requestCode == 113 || requestCode == 1001)) {
            // The bounds check skips the reload when no tab has been selected yet (index -1) or
            // the index is outside the fragment list.
            if (tabHeader != null && tabHeader.getCount() >= 0 && tabHeader.getCount() < fragments.size()) {
                ((OrdersFragment) fragments.get(tabHeader.getCount())).reload();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied on every finish, including the one from the back
        // arrow.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops a pending onFinish from reloading a fragment after the
        // activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(soundPool != null)
            soundPool.release();
    }

    //播放声音
    public void playSound(){
        // The sound setting defaults to on when it has never been saved.
        if (SharedPrefsUtil.getBoolean(TodayOrdersActivity.this, "setting", "sound", true)) {//是否开启了提示音
            //构造函数、选择音乐、播放效果。
            if (soundPool == null) {
                // The pool is built on the first call, and the sound plays from the load-complete
                // listener because a sample cannot play before loading ends. Later calls play the
                // loaded sample directly.
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
                AssetFileDescriptor assetFileDescriptor = null;
                try {
                    assetFileDescriptor = this.getAssets().openFd("wave.mp3");
                    soundId = soundPool.load(assetFileDescriptor, 1);
                } catch (IOException e) {
                    // If the asset cannot be opened, the error is only printed and soundId keeps
                    // its initial 0.
                    e.printStackTrace();
                }
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        soundPool.play(soundId, 1, 1, 0, 0, 1);
                    }
                });
            } else {
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * On the first call, currentFragment is null and fragment 0 is added whatever the target is.
     * Switching to a fragment that is already added hides the current one, shows the target and
     * reloads the fragment at the header's index, which setCount has already updated. Re-selecting
     * the current fragment changes nothing. Each call ends by recording the target as the current
     * fragment.
     */
    public void switchFragment(Fragment targetFragment ,String tag){
        //开启事务
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if(currentFragment==null){//一进来 就添加第一个fragment
            beginTransaction.add(R.id.list_frame, fragments.get(0)).commit();
        }else if(currentFragment!=targetFragment){//不同时 隐藏当前,添加或显示目标
            //判断一下:targetFragment有没有被添加到管理器
            if(!targetFragment.isAdded()){
                //隐藏当前fragment
                beginTransaction.hide(currentFragment);
                //添加targetFragment
                beginTransaction.add(R.id.list_frame, targetFragment,tag).commit();
            }else{
                //隐藏当前fragment
                beginTransaction.hide(currentFragment);
                //显示targetFragment
                beginTransaction.show(targetFragment).commit();
                //重新刷新当日订单
                ((OrdersFragment) fragments.get(tabHeader.getCount())).reload();
            }

        }
        //把当前的fragment 重新赋值成targetFragment.
        currentFragment = targetFragment;
    }
}
