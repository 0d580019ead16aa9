/*
 * Two-step gesture-lock setup screen: the first drawing of at least three cells is kept, and the
 * second must match it. A match is saved through LockStore for the current session's API and user,
 * announced on EventBus as "GESTURE_SET_SUCCEED", and the screen closes. A drawing that is too
 * short or does not match locks the pattern view, and a background thread posts a message after
 * 800 ms so that handler clears the view on the UI thread. The mismatch message also drops the
 * first drawing, so the user starts over.
 */
package com.telnotix.hamster.lock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.SessionManager;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.LockPatternView;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.model.LOCAL_LOCK;
import com.telnotix.util.StatusBarUtil;
import com.telnotix.util.MessageEvent2;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SetLockActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private TextView titleView, tipsView;
	private ImageView backButton;
	private LockPatternView patternView;

    /**
     * Copy of the first accepted drawing; null until then, emptied after a mismatch.
     */
    private List<LockPatternView.Cell> firstPattern; // 用来记录第一次画的图案
    private Boolean confirming; // 用来标志用户是否开始第二次画图（第一次确认）
    /**
     * Needed because after a mismatch firstPattern is an empty list, not null, so the null check
     * alone would not make the next drawing replace it.
     */
    private Boolean resetPending; // 确认失败后需要重新记录第一次图案的标志

    LockStore lockStore;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_lock);

		StatusBarUtil.setStatusBarColor(this, true, appResources.getColor(cn.itguy.zxingportrait.R.color.white));
		initViews();
	}

	private void initViews() {
		titleView = ((TextView) findViewById(R.id.top_view_text));
		tipsView = ((TextView) findViewById(R.id.tv_tips));
		patternView = ((LockPatternView) findViewById(R.id.lock_pattern));
		patternView.setOnPatternListener(this);

		titleView.setText(appResources.getText(R.string.gestruelock));
        tipsView.setText(appResources.getText(R.string.set_your_lock));

        lockStore = new LockStore(this);
        confirming = false;
        resetPending = false;

        backButton = (ImageView) findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onPatternStart() {
	}

	/**
	 * 处理绘制完成的图案：过短、第一次绘制、两次不同、两次相同
	 * 
	 * @param pattern 绘制完成的图案
	 */
	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // For example, two cells are rejected and three are accepted as a first or second drawing.
        // Message 1 only clears and re-enables the view, leaving confirming and firstPattern as
        // they were.
        if (pattern.size() < 3) {
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.disableInput();
            tipsView.setText(appResources.getText(R.string.set_lock_tooshort));
            sendDelayedMessage(1); // 制造一种停止的延迟感
            return;
        }
        if (confirming) {
            // List.equals compares cell by cell in order, so the same cells drawn in another order
            // do not match.
            if (firstPattern.equals(pattern)) { // 输入成功，密码是两次输入的pattern
                tipsView.setText(appResources.getText(R.string.set_lock_success));
                LOCAL_LOCK lock = new LOCAL_LOCK();
                lock.setApi(SessionManager.getApi());
                lock.setUser_id(SessionManager.getAdminUser().getId());
                lock.setUser_name(SessionManager.getAdminUser().getUsername());
                lock.setToken(token);
                // The stored pattern is the string form of the first drawing; the second drawing
                // is only checked against it.
                lock.setPattern(LockPatternView.patternToString(firstPattern));
                lock.setIs_lock(true);
                lockStore.saveLock(lock);
                EventBus.getDefault().post(new MessageEvent2("GESTURE_SET_SUCCEED"));
                finish();
            } else { // 输入失败
                tipsView.setText(appResources.getText(R.string.set_lock_fail));
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                patternView.disableInput();
                sendDelayedMessage(2);
            }
        } else {
            confirming = true;
            if (firstPattern == null || resetPending) {
                // Stored as a copy, so later changes to the list passed in leave the recorded
                // drawing unchanged.
                firstPattern = new ArrayList<>(pattern);
                resetPending = false;
            }
            tipsView.setText(appResources.getText(R.string.confirm_your_lock));
            patternView.clearPattern();
        }
	}

    /**
     * 手指划过新的单元格时的回调
     * @param pattern   当前绘制序列
     */
	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternCleared() {
	}

	/**
	 * 使发送延时信息这一过程包装起来
	 * @param what  指定延迟触发的信息类别
	 */
	private void sendDelayedMessage(final int what) {
		// Sleeping on a separate thread keeps the UI responsive; the view stays disabled until the
		// message arrives.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message message = Message.obtain(handler);
				message.what = what;
				handler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * handler对不同阶段传递过来的信息种类进行处理
	 *
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The no-argument Handler binds to the looper of the thread that creates it, and this
			// field initializer runs when the activity is constructed on the main thread, so
			// handleMessage may touch views.
			switch (msg.what) {
			case 1:
				patternView.clearPattern();
				patternView.enableInput();
				break;
			case 2:
				patternView.clearPattern();
				patternView.enableInput();
                tipsView.setText(appResources.getText(R.string.set_your_lock));
                // Clearing the list together with setting resetPending makes the next drawing
                // become the new first one; confirming set to false sends that drawing down the
                // first-drawing branch.
                firstPattern.clear();
                confirming = false;
                resetPending = true;
				break;
			default:
				break;
			}
		}
	};

}
