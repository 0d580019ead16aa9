/*
 * The same bottom-sheet flow as the date-and-time picker, but for a calendar date only. It reads
 * date and code from the Intent and seeds a WheelTimePicker built with the single-argument
 * constructor. In finish it posts the picked time with the unchanged code through EventBus. The
 * incoming date must match yyyy-MM-dd, and the code is never inspected here.
 */
package com.telnotix.hamster.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.wheel.DateFormatUtil;
import com.telnotix.component.wheel.WheelConfig;
import com.telnotix.component.wheel.WheelTimePicker;
import com.telnotix.util.MessageEvent2;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateDetailActivity extends BaseActivity {

    private WheelTimePicker timePicker;
    private Calendar calendar;
    private int pickerCode;

    @Override
    public void finish() {
        super.finish();
        // Posted on every finish, including one where the wheels were never touched, so the
        // receiver always gets a value for this code.
        EventBus.getDefault().post(new MessageEvent2(timePicker.getTime(), pickerCode));
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.time_scroll, null);
        setContentView(view);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);


        EventBus.getDefault().register(this);


        Intent intent = getIntent();
        String date = intent.getStringExtra("date");
        // Defaults to 100 when absent and is only echoed back in the event.
        pickerCode = intent.getIntExtra("code", 100);

        WheelConfig wc = new WheelConfig(this);
        // No showTime flag is passed, unlike the other picker, so which wheels appear is left to
        // WheelTimePicker's default.
        timePicker = new WheelTimePicker(view);
        timePicker.screenHeight = wc.getHeight();
        calendar = Calendar.getInstance(Locale.CHINA);

        if (TextUtils.isEmpty(date)) {
            //时间为空时，默认手机当前时间
            Date nowDate = new Date();
            calendar.setTime(nowDate);
        } else {
            //时间不为空 是正确格式的时候
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // A valid string parses to midnight, so hour and minute below become 0. An invalid
            // non-empty string leaves the calendar at the time Calendar.getInstance captured.
            if (DateFormatUtil.isValidDate(date, "yyyy-MM-dd")) {
                try {
                    calendar.setTime(sdf.parse(date));
                } catch (ParseException e) {
                    Date nowDate = new Date();
                    calendar.setTime(nowDate);
                    e.printStackTrace();
                }
            }
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // When the date was empty these come from the current clock; otherwise they come from the
        // parsed midnight.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        timePicker.setTime(year, month, day, hour, minutes);

    }

    /**
     * Empty handler kept so EventBus registration succeeds; it also swallows the event posted in
     * finish.
     */
    public void onEvent(MessageEvent2 messageEvent) {

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from onCreate before the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
