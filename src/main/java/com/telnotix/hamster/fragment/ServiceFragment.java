/*
 * Shows the shopkeeper's feedback conversations in a pull-to-refresh list, with a header of
 * per-category counts, and builds the list only when the stored user permission grants feedback
 * access. A FeedbackLoader request answers in onPromotionResult, which saves each received item
 * into the FeedBackStore and then fills feedbackList from that store page by page through refresh
 * or loadMore. The adapter draws feedbackList, and a confirmed delete removes the row from both
 * the store and the list. An EventBus subscription, active between onCreateView and onDestroyView,
 * updates the last message and time of one row.
 */
package com.telnotix.hamster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.PromotionListener;
import app.presenter.FeedbackLoader;

import com.telnotix.b2b2c.shopkeeper.TelnoTixApplication;
import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ConfirmDialog;
import com.telnotix.component.view.CustomToast;
import com.telnotix.component.view.LeftSlidingListView;
import com.telnotix.component.view.XListView;
import com.telnotix.hamster.activity.TelnoTixMainActivity;
import com.telnotix.hamster.adapter.FeedBackStore;
import com.telnotix.hamster.adapter.ServiceListAdapter;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.FeedBack;
import com.telnotix.hamster.model.ListSummary;
import com.telnotix.util.PermissionHelper;
import com.telnotix.util.SharedPrefsUtil;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Implements PromotionListener to receive loader responses and XListViewListener to receive the
 * list's pull-to-refresh and pull-to-load gestures.
 */
public class ServiceFragment extends BaseFragment implements PromotionListener, XListView.XListViewListener {

    private View rootView;
    private TextView titleView;
    private LeftSlidingListView listView;
    private FrameLayout nullView;
    private LinearLayout headView;
    private TextView topTextView;
    private LinearLayout goodsItem;
    private LinearLayout orderItem;
    private LinearLayout anonymityItem;
    private TextView goodsNumView;
    private TextView orderNumView;
    private TextView anonymityNumView;

    private ServiceListAdapter feedbackAdapter;
    private FeedBackStore feedbackManager;
    private FeedbackLoader feedbackLoader;

    /**
     * In-memory rows filled from the store by loadPage; event positions and delete positions index
     * into this list.
     */
    private ArrayList<FeedBack> feedbackList = new ArrayList<>();
    private ListSummary pageInfo;
    private ImageView backView;

    /**
     * One-based page of the local store last read; refresh resets it to 1 and loadMore advances
     * it.
     */
    private int page = 1;
    /**
     * Number of stored items for userType, reread after each successful response and compared with
     * the list size to decide whether pull-to-load stays enabled.
     */
    private int total = 0;

    private TelnoTixMainActivity activity;
    private TelnoTixApplication app;
    private String userType = "user";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TelnoTixMainActivity, since header clicks call its openTab.
        activity = (TelnoTixMainActivity) getActivity();
        app = (TelnoTixApplication) activity.getApplication();
        feedbackManager = FeedBackStore.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service, container, false);
        StatusBarUtil.setStatusBarColor(activity, true, getResources().getColor(cn.itguy.zxingportrait.R.color.white));
        // Registered on each view creation and unregistered in onDestroyView, so the fragment
        // receives events only while its view exists.
        EventBus.getDefault().register(this);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEvent(MessageEvent2 event) {
        if ("feedback_refresh".equals(event.getEvent())) {
            // the value carries two parts separated by '='
            String[] s = event.getValue().split("=");
            // A value such as "Thanks=12:05" sets the last message to "Thanks" and the last time
            // to "12:05" on the row at the event's position.
            feedbackList.get(event.getPosition()).setLastMessage(s[0]);
            feedbackList.get(event.getPosition()).setLastTime(s[1]);
            feedbackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the next store page into feedbackList. Pull-to-load is turned off only when the list
     * holds at least total items and the server reports no more; with total 25, size 25 and more 0
     * it is disabled, but with more 1 it stays on so the next pull asks the server.
     */
    private void loadMore() {
        page++;
        feedbackManager.loadPage(page, feedbackList, userType);
        feedbackAdapter.setList(feedbackList);
        listView.stopLoadMore();
        if (feedbackList.size() >= total && pageInfo.getMore() != 1) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        feedbackAdapter.notifyDataSetChanged();
    }

    /**
     * Without the feedback permission the placeholder is shown and initListView never runs, so the
     * header, loader and adapter are never created.
     */
    private void initView() {
        backView = (ImageView) rootView.findViewById(R.id.top_view_back);
        backView.setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.top_view_text);
        titleView.setText(getResources().getString(R.string.servicefragment_title));
        listView = (LeftSlidingListView) rootView.findViewById(R.id.service_listview);
        nullView = (FrameLayout) rootView.findViewById(R.id.fl_null);
        if (PermissionHelper.hasFeedbackPriv(SharedPrefsUtil.getString(activity, "sk_userInfo", "user_permission"))) {
            nullView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            initListView();
        } else {
            nullView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    private void initHeadView() {
        // Inflated with no parent; the list supplies its layout params once it is added as a
        // header.
        headView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.service_head_view, null);
        goodsItem = (LinearLayout) headView.findViewById(R.id.good_item);
        goodsNumView = (TextView) headView.findViewById(R.id.good_num);
        orderItem = (LinearLayout) headView.findViewById(R.id.order_item);
        orderNumView = (TextView) headView.findViewById(R.id.order_num);
        anonymityItem = (LinearLayout) headView.findViewById(R.id.anonymity_item);
        anonymityNumView = (TextView) headView.findViewById(R.id.anonymity_num);
        topTextView = (TextView) headView.findViewById(R.id.top_text);

        goodsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three header items open tab 8 and differ only in the category string passed.
                activity.openTab(8, "goods");
            }
        });
        orderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openTab(8, "orders");
            }
        });
        anonymityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openTab(8, "anonymity");
            }
        });
    }

    /**
     * Clears the list before reading page 1 so that rows are not duplicated, then ends both the
     * refresh and load indicators and stamps the refresh time.
     */
    private void refresh() {
        page = 1;
        feedbackList.clear();
        feedbackManager.loadPage(page, feedbackList, userType);
        feedbackAdapter.setList(feedbackList);

        listView.setRefreshTime();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (feedbackList.size() >= total && pageInfo.getMore() != 1) {
            listView.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(true);
        }
        feedbackAdapter.notifyDataSetChanged();
    }

    private void initListView() {
        initHeadView();
        // Width of the row's swipe-revealed action area.
        listView.setRightViewWidth((int) getResources().getDimension(R.dimen.dp_80));
        // 禁止加载更多
        listView.setPullLoadEnable(false);
        // 允许刷新
        listView.setPullRefreshEnable(true);
        // 设置监听器
        listView.setXListViewListener(this, 1);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);
        listView.setHeadView(headView);
        feedbackLoader = new FeedbackLoader(activity);
        feedbackLoader.addResponseListener(this);
        // The first request always uses "user"; its answer reaches onPromotionResult through the
        // listener added just above.
        feedbackLoader.getFeedbackList("user");
        // The adapter is created only once, starting on the loader's list; refresh and loadMore
        // later hand it feedbackList.
        if (feedbackAdapter == null) {
            feedbackAdapter = new ServiceListAdapter(activity, feedbackLoader.feedbacks);
        }
        feedbackAdapter.setActionListener(new ServiceListAdapter.ServiceActionListener() {
            @Override
            public void onItemClick(View v, final int position) {
                final ConfirmDialog dialog = new ConfirmDialog(activity, getResources().getString(R.string.dialog_title), getResources().getString(R.string.delete_dialog_content));
                dialog.show();
                dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The store delete and the list removal use the same position, so both
                        // must refer to the same row.
                        feedbackManager.delete(feedbackList.get(position).getId(), userType);
                        feedbackList.remove(position);
                        // The header's top text is hidden once the last row is deleted.
                        if (feedbackList.size() == 0) {
                            topTextView.setVisibility(View.GONE);
                        } else {
                            topTextView.setVisibility(View.VISIBLE);
                        }
                        // Closes the row that was swiped open before redrawing.
                        listView.hiddenRight(listView.mCurrentItemView);
                        feedbackAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }

        });
        listView.setAdapter(feedbackAdapter);
    }

    @Override
    public void onPromotionResult(String url, String msg, ApiResult result) {
        // Only responses for the feedback list request are handled here.
        if (url == "admin/feedback/list") {
            if (result.getSucceed() == 1) {
                // The header counts are updated only while feedbackList is empty, that is, on the
                // first load or after onRefresh clears it. A count of 150 shows "99+", 7 shows
                // "7", and 0 shows blank.
                if (feedbackList.size() == 0) {
                    Integer tmpNum1 = feedbackLoader.statistics.getGoodsCount();
                    Integer tmpNum2 = feedbackLoader.statistics.getOrderCount();
                    if (tmpNum1 <= 99) {
                        if (tmpNum1 > 0) {
                            goodsNumView.setText("" + tmpNum1);
                        } else {
                            goodsNumView.setText("");
                        }
                    } else {
                        goodsNumView.setText("99+");
                    }
                    if (tmpNum2 <= 99) {
                        if (tmpNum2 > 0) {
                            orderNumView.setText("" + tmpNum2);
                        } else {
                            orderNumView.setText("");
                        }
                    } else {
                        orderNumView.setText("99+");
                    }
                }
                // pageInfo is set before refresh or loadMore, because both read getMore.
                pageInfo = feedbackLoader.paginated;
                // Items are saved to the store before getCount, so total includes the new
                // response.
                addItems();
                total = feedbackManager.getCount(userType);
                // An empty list means a first load or a pull-to-refresh, which reloads from page
                // 1. Otherwise the response was a load-more, so the next store page is appended.
                if (feedbackList.size() == 0) {
                    refresh();
                } else {
                    loadMore();
                }

                // The top text shows when either the last response or the list holds any item.
                if (feedbackLoader.feedbacks.size() == 0 && feedbackList.size() == 0) {
                    topTextView.setVisibility(View.GONE);
                } else {
                    topTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure both indicators are stopped. A network toast appears only if the
                // loader already holds items; otherwise the top text is hidden.
                listView.stopRefresh();
                listView.stopLoadMore();
                if (feedbackLoader.feedbacks.size() == 0) {
                    topTextView.setVisibility(View.GONE);
                } else {
                    new CustomToast(activity, getResources().getString(R.string.error_network)).show();
                }
            }
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Before the first successful response pageInfo is null, so pulls to load more do nothing.
        if (pageInfo != null) {
            // request the next page from the server while it has more, else page through the local store
            if (pageInfo.getMore() == 1) {
                feedbackLoader.getMoreFeedbackList(userType);
            } else {
                loadMore();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Clearing the list makes onPromotionResult treat the response as a refresh, reloading
        // from page 1 and updating the header counts.
        feedbackList.clear();
        feedbackLoader.getFeedbackList(userType);
    }

    /**
     * Saves every item from the last response into the store under userType, and redraws only when
     * the response held at least one item.
     */
    private void addItems() {
        if (feedbackLoader.feedbacks.size() > 0) {
            for (FeedBack feedback : feedbackLoader.feedbacks) {
                feedbackManager.save(feedback, userType);
            }
            feedbackAdapter.notifyDataSetChanged();
        }
    }

}
