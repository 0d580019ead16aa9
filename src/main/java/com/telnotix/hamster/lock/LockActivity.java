/*
 * Checks a drawn gesture against the lock that LockStore holds for the current API and reports how
 * the unlock ended. onCreate reads the lock once. Each finished pattern goes to onPatternDetected,
 * which either succeeds or counts a wrong try; after MAX_TRIES wrong tries it also removes the
 * stored lock. Both success and clearing end in done, which either sets a result for the caller or
 * opens the Flutter main screen. Back and the close button end in close, which sets RESULT_CLOSED
 * instead.
 */
package com.telnotix.hamster.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.flutter.host.TelnoTixFlutterMainActivity;
import com.telnotix.hamster.activity.BaseActivity;
import com.telnotix.hamster.activity.ForgetPasswordActivity;
import com.telnotix.hamster.model.LOCAL_LOCK;
import com.telnotix.component.view.LockPatternView;
import com.telnotix.util.StatusBarUtil;

import java.util.HashMap;
import java.util.List;

import app.util.RouteBuilder;

/**
 * Unlock screen: the drawn gesture is checked against the lock stored for the current API. Started
 * for a result (Flutter's CheckLock) it answers RESULT_OK when unlocked, RESULT_CLOSED when closed
 * and RESULT_CLEARED when the lock was cleared after too many wrong tries; started by the launcher
 * it opens the main screen instead.
 */
public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    /**
     * Custom result codes that differ from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller
     * can tell a close from a clear.
     */
    public static final int RESULT_CLOSED = 100;
    public static final int RESULT_CLEARED = 200;
    /**
     * Wrong patterns allowed in total; the fifth wrong pattern clears the lock.
     */
    public static final int MAX_TRIES = 5;

    private TextView tipsView;
    private LockPatternView patternView;
    private LockStore lockStore;
    private LOCAL_LOCK lock;
    /**
     * Counts the wrong patterns drawn since this screen was created and is never reset.
     */
    private int wrongTries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock);
        StatusBarUtil.setStatusBarColor(this, true, appResources.getColor(R.color.white));

        // The lock is read once here; every later comparison uses this object, and its api picks
        // the lock to remove.
        lockStore = new LockStore(this);
        lock = lockStore.getLock();
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.gestruelock);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        tipsView.setText(R.string.lock_draw);
        patternView = (LockPatternView) findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Leaves without setting a result, so a caller waiting for one gets the default
        // RESULT_CANCELED rather than RESULT_CLOSED.
        findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LockActivity.this, ForgetPasswordActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Both the top back button and the system back key end here, so a caller sees RESULT_CLOSED
     * either way.
     */
    private void close() {
        setResult(RESULT_CLOSED);
        finish();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // The drawn cells are turned into the string form the stored pattern is compared in; any
        // mismatch counts as one wrong try.
        if (LockPatternView.patternToString(pattern).equals(lock.getPattern())) {
            done(RESULT_OK, false);
            return;
        }
        wrongTries++;
        // Example: on the fifth wrong pattern wrongTries becomes 5, so the lock for this API is
        // removed and the screen ends with RESULT_CLEARED.
        if (wrongTries >= MAX_TRIES) {
            lockStore.removeLock(lock.getApi());
            done(RESULT_CLEARED, true);
            return;
        }
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // Shows the tries left; after the first wrong pattern that is 5 - 1 = 4.
        tipsView.setText(getString(R.string.lock_wrong, MAX_TRIES - wrongTries));
    }

    /** Answers the caller, or opens the main screen when the launcher started this screen. */
    private void done(int resultCode, boolean lockCleared) {
        // getCallingActivity is null unless the screen was started for a result, so on the
        // launcher path no result is set and the main screen opens with a "main" route and the
        // lockclear flag.
        if (getCallingActivity() == null) {
            Intent main = new Intent(this, TelnoTixFlutterMainActivity.class);
            main.putExtra("route", RouteBuilder.buildRequestJson(this, "main", new HashMap<String, Object>()));
            main.putExtra("lockclear", lockCleared);
            startActivity(main);
        } else {
            setResult(resultCode);
        }
        finish();
    }

    /**
     * Required by the listener; only a finished pattern is acted on.
     */
    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }
}
