/*
 * Runs a minute countdown shown on two CircleProgress rings. The minute count, the seconds count
 * and the ring and text views are static fields, so the static methods decrementMinute and
 * startCountdown can change them without an activity instance. Start requires minutes above 0; it
 * shows one less than minutes and starts a 60-second sweep on the seconds ring. Stop resets both
 * counters and the minute ring, then stops the sweep and shows "00". The time button opens a popup
 * whose confirm and cancel buttons, in this file, only close it.
 */
package com.calrenor.palm.kitchen.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.palm.kitchen.R;
import com.calrenor.palm.kitchen.ui.widget.CircleProgress;
import com.calrenor.palm.kitchen.ui.widget.mydatepicker.DatePickerPopup;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TimerActivity extends BaseActivity implements View.OnClickListener{

    // 定义变量
    @ViewInject(R.id.textView1)
    public static TextView tView;
    public static TextView tHintView;
    /**
     * In this file, minutes is changed only by decrementMinute and resetTimer.
     */
    public static int minutes = 0;
    private static int seconds = 0;

    // 定义For minutes
    @ViewInject(R.id.roundBar1)
    public static CircleProgress minutesBar;

    // 定义For seconds
    @ViewInject(R.id.roundBar4)
    private static CircleProgress secondsBar;

    // 定义时间选择按钮
    @ViewInject(R.id.btn_choiceTime)
    private Button btn_choiceTime;
    PopupWindow pop;

    // 定义回退按钮
    @ViewInject(R.id.ibtn_timer_back)
    private ImageButton btnBack;

    // 定义计时器开始按钮
    @ViewInject(R.id.button1)
    private Button btnStart;

    // 定义计时器停止按钮
    @ViewInject(R.id.button2)
    private Button btnStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cricle_progress);
        ViewUtils.inject(this);
        registerActivity();
    }

    /*
     * 注册事件
     */
    public void registerActivity(){
        //注册选择时间按钮
        btn_choiceTime.setOnClickListener(this);

        //注册开始按钮
        btnStart.setOnClickListener(this);

        //注册停止按钮
        btnStop.setOnClickListener(this);

        //注册回退按钮
        btnBack.setOnClickListener(this);

        //注册秒进度圈
        secondsBar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.button1: // 计时开始
                // 点击开始后，text控件显示剩余分钟数
                if (minutes > 0)
                {
                    // Shows one less than minutes while the 60-second ring runs; for example,
                    // minutes 5 shows "4".
                    tView.setText(minutes - 1 + "");//余下的分钟数
                    startCountdown();
                }
                else
                {
                    Toast.makeText(this, "请设置倒计时时间", 1000).show();
                }
                break;
            // Counters and the minute ring are zeroed first, then the seconds sweep is stopped and
            // the text reset.
            case R.id.button2: // 计时停止并重置
                resetTimer();
                stopCountdown();
                break;
            case R.id.ibtn_timer_back:
                finish();
                break;
            case R.id.btn_choiceTime:
                showTimePicker(v);
                break;
        }
    }

    /**
     * Decrements minutes and redraws the minute ring. Below zero it wraps to 60: minutes 3 becomes
     * 2, but 0 becomes -1 and is then set to 60.
     */
    public static void decrementMinute()
    {
        minutes--;
        if (minutes < 0)
        {
            minutes = 60; // 如果时间到
        }

        minutesBar.setMainProgress(minutes);
    }

    /**
     * Zeroes both counters and both minute-ring progresses, but leaves the seconds ring to
     * stopCountdown.
     */
    public void resetTimer()
    {
        minutes = 0;
        seconds = 0;

        // 一旦点击重置按钮，主进度和子进度全部都归置0
        minutesBar.setMainProgress(0);
        minutesBar.setSubProgress(0);
    }

    /**
     * Static so it can run without an activity instance; it uses the static secondsBar.
     */
    public static void startCountdown()
    {
        // 以60秒启动秒进度圈
        secondsBar.start(60);
    }

    /**
     * The text ends as "00".
     */
    public void stopCountdown()
    {
        secondsBar.stop();
        tView.setText("0");

        tView.setText("00");
    }

    private void showTimePicker(View parent) {
        // A full-width popup 200 pixels tall, built on the mainlayout view, then handed to
        // DatePickerPopup with the inflated time layout.
        pop = new PopupWindow(findViewById(R.id.mainlayout),LinearLayout.LayoutParams.FILL_PARENT,200);
        LayoutInflater inflater=(LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout= inflater.inflate(R.layout.time_layout, null);
        DatePickerPopup datePopup=new DatePickerPopup(pop,layout);
        datePopup.show(parent);
        Button sure = (Button) layout.findViewById(R.id.btn_datetime_sure);
        Button cancel = (Button) layout.findViewById(R.id.btn_datetime_cancel);
        //确定按钮监听
        sure.setOnClickListener(new View.OnClickListener() {

            // Confirm only dismisses the popup; no chosen time is read here.
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        //取消按钮监听
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel also only dismisses the popup.
                pop.dismiss();
            }
        });

    }
}
