/*
 * Shows a year-month-day picker popup built from three wheels, mirrors the current choice as text
 * such as "2000-2-29", and hands that text to the value listener when OK is pressed. The
 * constructor inflates and binds the layout, fills the wheels, wires the buttons, then calls
 * afterInit. A year or month change rebuilds the shared days list for that month, clamps the day
 * wheel and refreshes the text; a day change only refreshes the text. setDate moves the wheels in
 * year, month, day order, because each earlier move can reset the list of the later one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.plugin.setting.R;
import com.plugin.setting.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Birthday选择器
 *
 *
 */
public class BirthdayPopup extends BasePopupWindow
{
    /**
     * 取消按钮
     */
    private Button cancelButton;

    /**
     * 确定按钮
     */
    private Button okButton;

    /**
     * 结果
     */
    private TextView resultText;

    /**
     * year年份列表
     */
    private List<String> years;

    /**
     * year选择控件
     */
    private WheelView yearWheel;

    /**
     * year适配器
     */
    private ArrayWheelAdapter yearAdapter;

    /**
     * month月份列表
     */
    private List<String> months;

    /**
     * month选择控件
     */
    private WheelView monthWheel;

    /**
     * month适配器
     */
    private ArrayWheelAdapter monthAdapter;

    /**
     * day列表
     */
    private List<String> days;

    /**
     * 拥有31天的月份列表
     */
    private List<String> thirtyOneDayMonths = Arrays.asList("1", "3", "5", "7", "8", "10", "12");

    /**
     * day选择控件
     */
    private WheelView dayWheel;

    /**
     * day数据适配器
     */
    private ArrayWheelAdapter dayAdapter;

    /**
     * 消失的view
     */
    private View dismissView;

    /**
     * 内容布局
     */
    private LinearLayout contentLayout;

    /**
     * 选择监听器
     */
    private PopupTextCallback valueListener;

    /**
     * 取消选项的点击监听器
     */
    private PopupCancelCallback cancelListener;

    /**
     * 所在的活动
     */
    protected Activity activity;

    /**
     *
     * 构造函数
     *
     * @param context 环境
     */
    public BirthdayPopup(Context context)
    {
        super(context);
        // activity is kept only when the context is an Activity; dismiss and showAtLocation read
        // it.
        if (context instanceof Activity)
        {
            this.activity = (Activity)context;
        }
        // initView must run first: initWheels sets adapters and listeners on the wheel views that
        // bindViews looks up.
        initView(context);
        initWheels();
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //外面确定了取消的回调，则执行回调，否则popup自己消失
                if (cancelListener != null)
                {
                    // When a cancel listener is present the popup does not start its own dismiss
                    // animation; the listener receives the popup and decides what to do.
                    cancelListener.onPopupCancel(BirthdayPopup.this);
                }
                else
                {
                    startDismissAnimation();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (valueListener != null)
                {
                    // The text sent is the result text, which the wheel listeners keep in step
                    // with the wheels, e.g. "1999-12-31". Pressing OK does not dismiss the popup
                    // here.
                    valueListener.onPopupText(resultText.getText().toString(), BirthdayPopup.this);
                }
            }
        });

        // Matches the first entry of each list ("1900", "1", "1").
        resultText.setText("1900-1-1");
        afterInit();
    }

    /**
     * 设置日期
     *
     * @param date 日期，格式如1900-1-1
     */
    public void setDate(String date)
    {
        if (date != null)
        {
            date = date.trim();
            // Month and day may have any number of digits, but the lookup below is by exact
            // string: "2000-02-05" passes this pattern, yet "02" is not in months, so no wheel
            // moves.
            if (date.matches("(\\d{4})\\-(\\d+)\\-(\\d+)"))
            {
                Pattern birthPattern = Pattern.compile("(\\d{4})\\-(\\d+)\\-(\\d+)");
                Matcher matcher = birthPattern.matcher(date);
                if (matcher.find())
                {
                    String year = matcher.group(1);
                    String month = matcher.group(2);
                    String day = matcher.group(3);
                    // A year before 1900 or after the year read at construction is not found, and
                    // the call changes nothing.
                    int yearIndex = years.indexOf(year);
                    int monthIndex = months.indexOf(month);
                    // Year and month must be found; otherwise the wheels keep their positions.
                    if (yearIndex != -1 && monthIndex != -1)
                    {
                        // The day is set last. Setting year or month fires listeners that rebuild
                        // the day list and clamp the day, which would undo a day set earlier. So
                        // the day is looked up in the list of the new month, where "2000-1-31"
                        // finds its 31 even if the wheel was on February.
                        yearWheel.setCurrentItem(yearIndex);
                        monthWheel.setCurrentItem(monthIndex);
                        // A day past the month's end, such as 31 in "2001-4-31", is not found, so
                        // the day wheel keeps whatever position the clamp left it at.
                        int dayIndex = days.indexOf(day);
                        if (dayIndex != -1)
                        {
                            dayWheel.setCurrentItem(dayIndex);
                        }
                    }
                }
            }
        }

    }

    /**
     * 获取消失的view
     *
     * @return 消失的view
     */
    @Override
    public View getDismissView()
    {
        return dismissView;
    }

    /**
     * 初始化滑轮
     */
    private void initWheels()
    {
        years = new ArrayList<>();
        months = new ArrayList<>();
        days = new ArrayList<>();
        // The year is read once from the device clock, so the year list is fixed for the life of
        // the popup.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        int year = cal.get(Calendar.YEAR);

        // Index 0 is "1900"; the list holds the current year minus 1899 entries.
        for (int i = 1900; i <= year; i++)
        {
            years.add(i + "");
        }

        for (int i = 1; i <= 12; i++)
        {
            months.add(i + "");
        }

        // The list starts with 31 days; updateDayWheel trims it to the current month the first
        // time the year or month wheel changes.
        for (int i = 1; i <= 31; i++)
        {
            days.add(i + "");
        }

        yearAdapter = new ArrayWheelAdapter(context, years);
        monthAdapter = new ArrayWheelAdapter(context, months);
        dayAdapter = new ArrayWheelAdapter(context, days);
        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);
        // Month changes alter the day count (28 to 31), so the day list is rebuilt before the text
        // is refreshed.
        monthWheel.addOnWheelChangedListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                updateDayWheel();
                updateResultText();
            }

        });
        // The year matters only when February is selected, where it decides between 28 and 29
        // days.
        yearWheel.addOnWheelChangedListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                updateDayWheel();
                updateResultText();
            }
        });
        dayWheel.addOnWheelChangedListener(new OnWheelChangedListener()
        {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue)
            {
                updateResultText();
            }
        });
        // Sets the text from the wheels' starting positions; the constructor later overwrites it
        // with "1900-1-1".
        updateResultText();
    }

    /**
     * 更新结果
     */
    public void updateResultText()
    {
        // Reads each list at its wheel's current index with no zero padding; indexes 100, 1 and 28
        // give "2000-2-29".
        resultText.setText(years.get(yearWheel.getCurrentItem())
                + "-" + months.get(monthWheel.getCurrentItem())
                + "-" + days.get(dayWheel.getCurrentItem()));
    }

    /**
     * 更新天滑轮，二月28或29天，大月31天，其他30天
     */
    public void updateDayWheel()
    {
        String currentMonth = months.get(monthWheel.getCurrentItem());
        int dayNum;
        //二月份28到29天
        if (currentMonth.equals("2"))
        {
            // The year comes from the year wheel's current entry, e.g. "2000" gives 29 days and
            // "1900" gives 28.
            if (isLeapYear(Integer.parseInt(years.get(yearWheel.getCurrentItem()))))
            {
                dayNum = 29;
            }
            else
            {
                dayNum = 28;
            }
        }
        else
        {
            //31
            if (thirtyOneDayMonths.contains(currentMonth))
            {
                dayNum = 31;
            }

            //剩下的就是30天的月份
            else
            {
                dayNum = 30;
            }
        }

        // The list is cleared and refilled in place, so updateResultText and setDate read the same
        // object.
        days.clear();
        for (int i = 1; i <= dayNum; i++)
        {
            days.add("" + i);
        }

        // A new adapter is set so the wheel redraws with the new item count.
        dayAdapter = new ArrayWheelAdapter(context, days);
        dayWheel.setViewAdapter(dayAdapter);

        // Clamps to the last day: day 31 (index 30) moved to April leaves 30 entries, so 30 <= 30
        // and the index becomes 29, day "30". Day 30 moved to February in a non-leap year becomes
        // index 27, "28".
        if (days.size() <= dayWheel.getCurrentItem())
        {
            dayWheel.setCurrentItem(days.size() - 1);
        }
    }

    /**
     * 初始化视图
     *
     * @param context 活动
     */
    private void initView(Context context)
    {
        View contentView = View.inflate(context, R.layout.dialog_birthday, null);
        setFocusable(true);
        // 0x000000 has zero alpha, so the popup background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Views are bound before setContentView, and initWheels, called next by the constructor,
        // relies on them.
        bindViews(contentView);
        setContentView(contentView);
    }

    /**
     * 绑定控件
     *
     * @param contentView 布局
     */
    private void bindViews(View contentView)
    {
        resultText = (TextView)contentView.findViewById(R.id.tv_result);
        cancelButton = (Button)contentView.findViewById(R.id.bt_cancel);
        okButton = (Button)contentView.findViewById(R.id.bt_ok);
        yearWheel = (WheelView)contentView.findViewById(R.id.wv_year);
        monthWheel = (WheelView)contentView.findViewById(R.id.wv_month);
        dayWheel = (WheelView)contentView.findViewById(R.id.wv_day);
        dismissView = contentView.findViewById(R.id.v_dismiss);
        contentLayout = (LinearLayout)contentView.findViewById(R.id.ll_content);
    }

    /**
     * 设置确定的监听器
     *
     * @param l 监听器
     */
    public void setOnValueSelectedListener(PopupTextCallback l)
    {
        this.valueListener = l;
    }

    /**
     * 计算是否为闰年
     *
     * @param year 年份
     * @return 是否为闰年
     */
    private boolean isLeapYear(int year)
    {
        // Divisible by 4 but not by 100, or divisible by 400: 1996 and 2000 are leap years, 1900
        // is not.
        return ((year % 4 == 0) && (year % 100 != 0)) || year % 400 == 0;
    }

    /**
     * 消失时恢复窗口透明度
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        // Puts the host window back at full opacity after the popup closes.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 在view下方展示
     *
     * @param anchor 锚点view
     */
    @Override
    public void showAsDropDown(View anchor)
    {
        super.showAsDropDown(anchor);
        // The content slides in after the window is placed by the superclass.
        startShowAnimation();
    }

    /**
     * 从下方展示
     *
     * @param anchor 锚点view
     * @param xoff   x坐标偏移
     * @param yoff   y坐标偏移
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff)
    {
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 从下面展示
     *
     * @param anchor  锚点view
     * @param xoff    x坐标偏移
     * @param yoff    y坐标偏移
     * @param gravity 重力
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startShowAnimation();
    }

    /**
     * 在坐标处展示
     *
     * @param parent 锚点view
     * @param gravity 重力
     * @param x x坐标
     * @param y y坐标
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        startShowAnimation();
        // Keeps the host window at full opacity when shown at a location, so the screen behind is
        // not dimmed.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 白天主题
     */
    @Override
    public void applyDayTheme()
    {

    }

    /**
     * 夜晚主题
     */
    @Override
    public void applyNightTheme()
    {

    }

    /**
     * 开始展示动画
     */
    public void startShowAnimation()
    {
        // Only contentLayout animates; dismissView is a separate view.
        contentLayout.startAnimation(showAnimation);
    }

    /**
     * 开始消失动画
     */
    @Override
    public void startDismissAnimation()
    {
        // Used by the cancel button when no cancel listener is present.
        contentLayout.startAnimation(dismissAnimation);
    }

}
