/*
 * Month-grid calendar for marking days. It is a ViewFlipper with two identical 6×7 pages of cells.
 * Each move switches currentPage to the hidden page, refreshDays fills that page for displayDate's
 * month, and showNext or showPrevious flips it into view. Every cell's date string lives in one
 * shared dayDates array that each refresh rewrites, and a cell tap turns the cell back into a row
 * and column to read that array. markedDates supplies a number or icon under each day, while today
 * and the static selectedDate decide the text colour and which day gets the highlight background.
 * Horizontal flings step whole months, and the move methods report the new position through
 * OnCalendarDateChangedListener.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenrovio.doorbell.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 自定义日历签到View
 */
public class SignCalendar extends ViewFlipper implements GestureDetector.OnGestureListener {
    public static final int COLOR_RED = Color.parseColor("#FF0000");// 红色背景
    public static final int COLOR_TEXT_DARK = Color.parseColor("#222222");//当前月份的之前天数
    public static final int COLOR_TEXT_GREY = Color.parseColor("#BDBDBD");// 当前月份的之后天数＃BDBDBD
    public static final int COLOR_BLUE = Color.parseColor("#4774F5");
    public static final int COLOR_WHITE = Color.parseColor("#FFFFFF");//白色背景
    /**
     * Static, so one selection is shared by every SignCalendar instance. It is compared with
     * formatDate strings (yyyy-MM-dd), and while it is empty the last-inserted marked date takes
     * the highlight instead.
     */
    public static String selectedDate = "";//当前选中的日期

    // 精确到天的日期格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String todayString;
    /**
     * Marker style read by updateMarker: 1 draws an image, any other value draws the marked number
     * as small text. It is only read during a refresh, so set it before setMarkedDates.
     */
    private int type = 0;

    // the calendar size
    private int rowCount = 6;
    private int columnCount = 7;
    // row height
    private float rowHeight;
    private GestureDetector gestureDetector;
    private Context context;

    /**
     * The page refreshDays writes into. The move methods switch it to the hidden page before
     * refreshing, so the flip reveals freshly filled cells.
     */
    private LinearLayout currentPage;
    private LinearLayout pageOne;
    private LinearLayout pageTwo;

    /**
     * Navigation cursor: a full year (e.g. 2024), a 0-based month and a day-of-month. It is kept
     * apart from displayDate, which every assignment here sets to the 1st of a month.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;

    private OnCalendarClickListener clickListener;
    private OnCalendarDateChangedListener dateChangedListener;
    /**
     * One yyyy-MM-dd string per grid cell from the latest refresh, including the
     * neighbouring-month days at both ends. Both pages share it, so it describes whichever page
     * was refreshed last.
     */
    private String[][] dayDates = new String[rowCount][columnCount];

    /**
     * Date-style values: getYear() counts years since 1900 and getMonth() is 0-based, and callers
     * add 1900 or 1 where they need full values.
     */
    private Date displayDate;
    private Date today;

    /**
     * Gets taps only on cells whose date is not after today. row and column are grid positions,
     * and date is the yyyy-MM-dd string stored for that cell.
     */
    public interface OnCalendarClickListener {
        void onDayClick(int row, int column, String date);

    }

    /**
     * Left-pads with zeros for formatDate, e.g. (5, 2) gives "05" and (7, 4) gives "0007". Any
     * length other than 2 or 4 returns the plain number.
     */
    private static String padNumber(int number, int length) {
        if (length == 2) {
            if (number < 10)
                return "0" + number + "";
        } else if (length == 4) {
            if (number < 10)
                return "000" + number + "";
            else if (number < 100 && number > 10)
                return "00" + number + "";
            else if (number < 1000 && number > 100)
                return "0" + number + "";
        }
        return number + "";
    }

    /**
     * XML constructor. today is captured before init because init derives the starting year, month
     * and day from it.
     */
    public SignCalendar(Context context, AttributeSet attr) {
        super(context, attr);
        today = new Date();
        this.context = context;
        init();


    }

    /**
     * Insertion-ordered map from yyyy-MM-dd to the value shown under that day. Its last key is the
     * default highlighted day when selectedDate is empty. Re-putting an existing key updates the
     * value but keeps the key's original position.
     */
    private LinkedHashMap<String, Integer> markedDates = new LinkedHashMap<String, Integer>();
    private Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();

    /**
     * Text for neighbouring-month cells: they keep a real date in dayDates but show nothing.
     */
    private String emptyText = "";

    /**
     * Adds to page a vertical grid of rowCount rows of columnCount equally weighted RelativeLayout
     * cells, so the grid is the page's child 0, which getDayCell relies on. Each cell's click
     * handler works out its position at tap time instead of capturing row and column.
     */
    private void buildGrid(LinearLayout page) {

        // week head
        LinearLayout lineLayout = new LinearLayout(getContext());

        lineLayout.setBackgroundColor(Color.RED);

        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams vLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

        getResources();
        lineLayout.setLayoutParams(vLayoutParams);

        /* 日期列表部分 */
        LinearLayout gridLayout = new LinearLayout(getContext());
        gridLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 7.0f);
        gridLayout.setLayoutParams(p1);
        page.addView(gridLayout);

        for (int i = 0; i < rowCount; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
            row.setLayoutParams(p2);
            gridLayout.addView(row);

            for (int j = 0; j < columnCount; j++) {
                RelativeLayout itemLayout = new RelativeLayout(getContext());
                LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
                itemLayout.setLayoutParams(p3);
                itemLayout.setClickable(false);
                row.addView(itemLayout);

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the column by locating this cell among its row's children, then
                        // the row by locating that row among the grid's children. The two indexes
                        // address dayDates.
                        ViewGroup r = (ViewGroup) v.getParent();

                        int r_index = 0;
                        int c_index = 0;

                        for (int index = 0; index < r.getChildCount(); index++) {
                            if (v.equals(r.getChildAt(index))) {
                                c_index = index;
                                break;
                            }
                        }

                        ViewGroup g = (ViewGroup) r.getParent();
                        for (int index = 0; index < g.getChildCount(); index++) {
                            if (r.equals(g.getChildAt(index))) {
                                r_index = index;
                                break;
                            }
                        }

                        // Compares year, then month, then day against today and drops taps on
                        // later dates silently. E.g. with today 2024-03-15, a tap on 2024-03-20
                        // returns (same year, same month, 20 > 15), while 2024-02-28 reaches the
                        // listener.
                        if (clickListener != null) {
                            String chooseDate = dayDates[r_index][c_index];
                            String today_strings = formatDate(today);
                            String year = today_strings.split("-")[0];
                            String month = today_strings.split("-")[1];
                            if(month.startsWith("0")){
                                month = month.substring(1);
                            }
                            String day = today_strings.split("-")[2];
                            String chooseYear = chooseDate.split("-")[0];
                            String chooseMonth = chooseDate.split("-")[1];
                            if(chooseMonth.startsWith("0")){
                                chooseMonth = chooseMonth.substring(1);
                            }
                            String chooseDay = chooseDate.split("-")[2];
                            if(chooseDay.startsWith("0")){
                                chooseDay = chooseDay.substring(1);
                            }
                            // dates after today are not clickable
                            if(Integer.parseInt(chooseYear) > Integer.parseInt(year)){
                                return ;
                            }else{
                                if(Integer.parseInt(chooseYear) == Integer.parseInt(year)){
                                    if(Integer.parseInt(chooseMonth) > (Integer.parseInt(month)) ){
                                        return ;
                                    }else{
                                        if(Integer.parseInt(chooseMonth) == (Integer.parseInt(month) ) ){
                                            if( Integer.parseInt(chooseDay) > Integer.parseInt(day)){
                                                return ;
                                            }

                                        }
                                    }

                                }

                            }
                            clickListener.onDayClick(r_index, c_index, chooseDate);
                        }
                    }
                });

            }
        }

    }

    /**
     * Builds the yyyy-MM-dd key used by dayDates, markedDates and selectedDate from a Date's
     * 1900-based year and 0-based month, e.g. new Date(124, 2, 5) gives 2024-03-05.
     */
    private String formatDate(Date date) {
        return padNumber((date.getYear() + 1900), 4) + "-" + padNumber((date.getMonth() + 1), 2) + "-" + padNumber(date.getDate(), 2);
    }

    /**
     * year is 1900-based like Date.getYear() and month is 0-based, e.g. (124, 1) means February
     * 2024 and returns 29. clear() resets the day to 1, so a current day such as the 31st cannot
     * push the calendar into the next month before the maximum is read.
     */
    private int getMaxDayOfMonth(int year, int month) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.clear();
        aCalendar.set(Calendar.YEAR, year + 1900);
        aCalendar.set(Calendar.MONTH, month);
        int maxDay = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        return maxDay;
    }

    /**
     * Returns the cell at row and column of currentPage's grid. It first removes any marker view
     * at child index 1, so updateMarker starts from only the day text.
     */
    private RelativeLayout getDayCell(int row, int column) {
        LinearLayout r = (LinearLayout) currentPage.getChildAt(0);
        LinearLayout inner_row = (LinearLayout) r.getChildAt(row);
        RelativeLayout itemLayout = (RelativeLayout) inner_row.getChildAt(column);

        if (itemLayout.getChildCount() > 1) {
            itemLayout.removeViewAt(1);
        }

        return itemLayout;
    }

    /**
     * Takes a full year and a 0-based month and returns the last day of the month before it, at
     * 23:59:59 with the milliseconds left as they were. Out-of-range months roll over, e.g. (2024,
     * 2) gives February 29, 2024 and month 12 of a year gives December 31 of that year.
     */
    public static Date getPreviousMonthEnd(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date time = calendar.getTime();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return time;
    }

    private Animation pushLeftIn;
    private Animation pushLeftOut;
    private Animation pushRightIn;
    private Animation pushRightOut;

    /**
     * Both pages are added to the flipper and filled with cells before refreshDays, which finds
     * cells through currentPage. The cursor starts at today and displayDate at the 1st of today's
     * month.
     */
    private void init() {
        todayString = dateFormat.format(System.currentTimeMillis());//获取当前时间

        this.setBackgroundColor(COLOR_WHITE);

        gestureDetector = new GestureDetector(getContext(), this);

        // Right-push animations go with moves back in time, left-push ones with moves forward.
        pushLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_in);
        pushLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
        pushRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_in);
        pushRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_right_out);

        pageOne = new LinearLayout(getContext());
        pageOne.setOrientation(LinearLayout.VERTICAL);
        pageOne.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        pageTwo = new LinearLayout(getContext());
        pageTwo.setOrientation(LinearLayout.VERTICAL);
        pageTwo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        currentPage = pageOne;

        addView(pageOne);
        addView(pageTwo);

        buildGrid(pageOne);
        buildGrid(pageTwo);

        currentYear = today.getYear() + 1900;
        currentMonth = today.getMonth();
        currentDay = today.getDate();

        displayDate = new Date(currentYear - 1900, currentMonth, 1);

        refreshDays();
    }

    /**
     * Fills every cell of currentPage for displayDate's month. Leading cells of row 0 get the
     * previous month's last dates with empty text, then come days 1..maxDayOfMonth, then the next
     * month's first dates with empty text. dayDates is rewritten for every cell, so clicks and
     * markers read the month just drawn.
     */
    private void refreshDays() {
        // getDay() is 0 for Sunday, so Sunday is column 0 and a month starting on Sunday has no
        // leading block.
        int beginDayOfWeek = displayDate.getDay();

        int maxDayOfMonth = getMaxDayOfMonth(displayDate.getYear(), displayDate.getMonth());
        int maxDayOfLastMonth = 0;
        int day = 1;
        int dayOfNextMonth = 1;

        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < columnCount; column++) {
                // row1
                if (row == 0 && column == 0 && beginDayOfWeek != 0) {
                    // January's previous month is December of the year before.
                    if (displayDate.getMonth() == 0) {
                        maxDayOfLastMonth = getMaxDayOfMonth(displayDate.getYear() - 1, 11);
                    } else {
                        maxDayOfLastMonth = getMaxDayOfMonth(displayDate.getYear(), displayDate.getMonth() - 1);
                    }

                    // first day of the previous month shown in the first row
                    int firstShownDay = maxDayOfLastMonth - beginDayOfWeek + 1;

                    // E.g. a month starting on Wednesday (3) after a 30-day month gives 28, so
                    // cells 0..2 hold the 28th, 29th and 30th.
                    for (int index = 0; index < beginDayOfWeek; index++) {
                        int currentDay = firstShownDay + index;

                        RelativeLayout itemLayout = getDayCell(0, index);
                        itemLayout.setGravity(Gravity.TOP);

                        TextView txtDay;

                        if (itemLayout.getChildCount() > 0) {
                            txtDay = (TextView) itemLayout.getChildAt(0);
                        } else {
                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                            txtDay = new TextView(getContext());
                            txtDay.setLayoutParams(lp1);
                            txtDay.setGravity(Gravity.CENTER);
                            itemLayout.addView(txtDay);
                        }

                        txtDay.setText(emptyText);
                        if (displayDate.getMonth() == 0) {
                            dayDates[row][index] = formatDate(new Date(displayDate.getYear() - 1, 11, currentDay));
                        } else {
                            dayDates[row][index] = formatDate(new Date(displayDate.getYear(), displayDate.getMonth() - 1, currentDay));
                        }

                        txtDay.setBackgroundColor(Color.TRANSPARENT);

                    }

                    // Moves the column cursor to the last leading cell, so the loop's column++
                    // resumes at the 1st of the month.
                    column = beginDayOfWeek - 1;
                } else {
                    RelativeLayout itemLayout = getDayCell(row, column);
                    itemLayout.setGravity(Gravity.TOP);

                    TextView txtDay;

                    if (itemLayout.getChildCount() > 0) {
                        txtDay = (TextView) itemLayout.getChildAt(0);
                    } else {
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                        txtDay = new TextView(getContext());
                        txtDay.setLayoutParams(lp1);
                        txtDay.setGravity(Gravity.CENTER);
                        itemLayout.addView(txtDay);
                    }

                    txtDay.setTypeface(Typeface.DEFAULT_BOLD);//设置文字为粗体
                    txtDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    // The 42 cells exceed the length of any month, so the remaining cells fall to
                    // the else branch as next-month dates.
                    if (day <= maxDayOfMonth) {
                        Date currentDate = new Date(displayDate.getYear(), displayDate.getMonth(), day);
                        dayDates[row][column] = formatDate(currentDate);
                        String todayStr = Integer.toString(day);
                        int nowDay = today.getDate();
                        int nowMonth = today.getMonth();
                        int nowYear = today.getYear();
                        int dayMonth = displayDate.getMonth();
                        int dayYear = displayDate.getYear();

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        params.addRule(RelativeLayout.CENTER_IN_PARENT);//参数值为true，则为属性所指定的对象在父类容器里面居中。
                        // Clears a highlight drawable left on this reused TextView by an earlier
                        // refresh before colours are chosen again.
                        txtDay.setBackgroundResource(0);


                            // When the shown month is today's month, days up to today are dark and
                            // later days grey. The highlight goes to selectedDate, or to the last
                            // marked date when nothing is selected.
                            if(nowYear == dayYear){
                                if(nowMonth == dayMonth){
                                    if(day<=nowDay){
                                        txtDay.setTextColor(COLOR_TEXT_DARK);
                                        txtDay.setText(todayStr);
                                    }else{
                                        txtDay.setTextColor(COLOR_TEXT_GREY);
                                        txtDay.setText(todayStr);
                                    }
                                    // With no selection, the last key of markedDates in insertion
                                    // order is highlighted, but only if it falls in the shown
                                    // month.
                                    if(markedDates != null&& markedDates.size()>0 && selectedDate.isEmpty()) {
                                        String g[] = markedDates.keySet().toArray(new String[0]);
                                        String m = g[g.length - 1];
                                        if(Objects.equals(dayDates[row][column],m)){
                                            txtDay.setLayoutParams(params);
                                            txtDay.setTextColor(Color.parseColor("#ffffff"));
                                            txtDay.setBackgroundResource(R.drawable.shape_bg_text_view_calendar);
                                        }
                                    }
                                    else{
                                        if (selectedDate.equals(dayDates[row][column])) {
                                            txtDay.setLayoutParams(params);
                                            txtDay.setTextColor(Color.parseColor("#ffffff"));
                                            txtDay.setBackgroundResource(R.drawable.shape_bg_text_view_calendar);
                                        }
                                    }

                                }else{
                                    // Earlier month of the current year: days are dark and only
                                    // selectedDate is highlighted, with no marked-date fallback.
                                    // Later months of this year are grey.
                                    if(dayMonth<nowMonth){
                                        String m = dayDates[row][column];
                                            if (selectedDate.equals(m)) {
                                                txtDay.setLayoutParams(params);
                                                txtDay.setTextColor(Color.parseColor("#ffffff"));
                                                txtDay.setBackgroundResource(R.drawable.shape_bg_text_view_calendar);
                                            }else {
                                                txtDay.setTextColor(COLOR_TEXT_DARK);
                                            }
                                        txtDay.setText(todayStr);
                                    }else{
                                        txtDay.setTextColor(COLOR_TEXT_GREY);
                                        txtDay.setText(todayStr);
                                    }
                                }
                            }else{
                                // Earlier year: when today is in January, m takes the shown month,
                                // so every month of an earlier year takes the branch with the
                                // marked-date fallback; otherwise only the month equal to today's
                                // month does. E.g. with today in January 2024 and December 2023
                                // shown, m becomes 11, matches, and the last marked date can be
                                // highlighted.
                                if(dayYear<nowYear){
                                    int m = nowMonth;
                                    if(m == 0){
                                        m = dayMonth;
                                    }
                                    if(m == dayMonth){
                                        txtDay.setTextColor(COLOR_TEXT_DARK);
                                        txtDay.setText(todayStr);
                                        if(markedDates != null&& markedDates.size()>0 && selectedDate.isEmpty()) {
                                            String g[] = markedDates.keySet().toArray(new String[0]);
                                            String p = g[g.length - 1];
                                            if(Objects.equals(dayDates[row][column],p)){
                                                txtDay.setLayoutParams(params);
                                                txtDay.setTextColor(Color.parseColor("#ffffff"));
                                                txtDay.setBackgroundResource(R.drawable.shape_bg_text_view_calendar);
                                            }
                                        }
                                        else{
                                            if (selectedDate.equals(dayDates[row][column])) {
                                                txtDay.setLayoutParams(params);
                                                txtDay.setTextColor(Color.parseColor("#ffffff"));
                                                txtDay.setBackgroundResource(R.drawable.shape_bg_text_view_calendar);
                                            }
                                        }
                                    }else{
                                        if(dayMonth<nowMonth || dayYear<nowYear){
                                            String selected = dayDates[row][column];
                                            if (selectedDate.equals(selected)) {
                                                txtDay.setLayoutParams(params);
                                                txtDay.setTextColor(Color.parseColor("#ffffff"));
                                                txtDay.setBackgroundResource(R.drawable.shape_bg_text_view_calendar);
                                            }else {
                                                txtDay.setTextColor(COLOR_TEXT_DARK);
                                            }
                                            txtDay.setText(todayStr);
                                        }else{
                                            txtDay.setTextColor(COLOR_TEXT_GREY);
                                            txtDay.setText(todayStr);
                                        }
                                    }

                                }else{
                                    // Any later year shows every day grey.
                                    txtDay.setTextColor(COLOR_TEXT_GREY);
                                    txtDay.setText(todayStr);
                                }


                            }


                        // The marker is added after colouring so its text colour can follow the
                        // highlight state.
                        updateMarker(itemLayout, row, column);

                        day++;
                    } else {
                        // Cells after December's last day belong to January of the next year.
                        // Their text stays empty, but dayDates gets the real date for tap
                        // handling.
                        if (displayDate.getMonth() == 11) {
                            dayDates[row][column] = formatDate(new Date(displayDate.getYear() + 1, 0, dayOfNextMonth));
                        } else {
                            dayDates[row][column] = formatDate(new Date(displayDate.getYear(), displayDate.getMonth() + 1, dayOfNextMonth));
                        }

                        txtDay.setText(emptyText);
                        txtDay.setBackgroundColor(Color.TRANSPARENT);
                        dayOfNextMonth++;
                    }
                }
            }
        }
    }

    /**
     * Adds one marker view at child index 1, below the day text, for a date whose markedDates
     * value is not null, and removes an existing marker when the value is missing or null.
     * getDayCell has already stripped index 1, so childCount is 1 here and the marker is rebuilt
     * on each refresh.
     */
    private void updateMarker(RelativeLayout itemLayout, int row, int column) {
        int childCount = itemLayout.getChildCount();
        rowHeight = itemLayout.getHeight();
        String todayDate = dayDates[row][column];

        Integer d = markedDates.get(todayDate);
        if (d != null) {
            if (childCount < 2) {
                if (type == 1) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


                    ImageView iv = new ImageView(getContext());
                    iv.setLayoutParams(layoutParams);
                    // A stored value of 16 selects the drawable, and any other value leaves the
                    // image empty.
                    if (markedDates.get(todayDate) == 16) {
                        iv.setImageResource(R.drawable.calendar_expire_bg);
                    } else {
                        iv.setImageResource(0);
                    }

                    itemLayout.addView(iv);
                } else {

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // setMargins takes raw pixels, and setTextSize(8) below is in sp.
                    layoutParams.setMargins(0,0,0,12);

                    String g[] = markedDates.keySet().toArray(new String[0]);
                    String m = g[g.length - 1];

                    TextView rel = new TextView(getContext());
                    rel.setLayoutParams(layoutParams);
                    rel.setTextSize(8);
                    rel.setText(String.valueOf(d));
                    // White when the cell meets the same condition refreshDays uses for the
                    // highlight background (selected, or the last marked date with nothing
                    // selected), so the number stays readable on it. Otherwise it uses the fixed
                    // accent colour.
                    if(selectedDate.equals(todayDate) || (m.equals(todayDate) && selectedDate.isEmpty())){
                        rel.setTextColor(Color.parseColor("#ffffff"));

                    }else{
                        rel.setTextColor(Color.parseColor("#3D5AFD"));
                    }


                    itemLayout.addView(rel);
                }

                itemLayout.invalidate();
            }
        } else {
            if (childCount > 1) {
                itemLayout.removeView(itemLayout.getChildAt(1));
                itemLayout.invalidate();
            }
        }
    }


    /**
     * Adds or updates entries without clearing earlier ones, pairing dates[i] with colors[i], then
     * redraws. The ints are the values shown under each day, not colours. Dates beyond the length
     * of colors get null: updateMarker treats them as unmarked, but they are still keys and can
     * become the last-key default highlight. Call clearMarkedDates first to replace the whole set.
     */
    public void setMarkedDates(List<String> dates, int[] colors) {
        for (int index = 0; index < dates.size(); index++) {
            if (index > dates.size() - 1) {
                break;
            }
            markedDates.put(dates.get(index), colors.length > 0 && index <= colors.length - 1 ? colors[index] : null);
        }

        refreshDays();
    }

    /**
     * Offers every touch to the gesture detector before the children, so a fling can change months
     * even when it starts on a clickable cell. Events the detector reports as handled do not reach
     * the cells.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 1-based month of the shown page, e.g. 3 for March.
     */
    public int getCalendarMonth() {
        return displayDate.getMonth() + 1;
    }

    public int getCalendarYear() {
        return displayDate.getYear() + 1900;
    }

    public Map<String, Integer> getDayBgColorMap() {
        return dayBgColorMap;
    }

    public OnCalendarClickListener getOnCalendarClickListener() {
        return clickListener;
    }

    public OnCalendarDateChangedListener getOnCalendarDateChangedListener() {
        return dateChangedListener;
    }

    public Date getToday() {
        return today;
    }

    /**
     * Moves the day cursor back one day, going to the last day of the previous month on the 1st
     * (and to December of the year before from January 1st), then fills the hidden page and flips
     * back to it. E.g. from March 1, currentMonth becomes 1 and getPreviousMonthEnd(year, 2) gives
     * February's last day.
     */
    public synchronized void moveToPreviousDay() {
        // Switching first makes refreshDays write into the page about to be flipped in, so the
        // visible page is left alone during the animation.
        if (currentPage == pageOne) {
            currentPage = pageTwo;
        } else {
            currentPage = pageOne;
        }

        setInAnimation(pushRightIn);
        setOutAnimation(pushRightOut);

        int year = this.currentYear - 1900;
        displayDate = new Date(year, this.currentMonth, 1);
        if (this.currentDay == 1) {
            if (this.currentMonth == 0) {
                this.currentYear--;
                this.currentMonth = 11;
            } else {
                this.currentMonth--;
            }
            Date previousDate = getPreviousMonthEnd(this.currentYear, this.currentMonth + 1);
            this.currentDay = previousDate.getDate();
        } else {
            currentDay--;
        }
        refreshDays();
        showPrevious();

        if (this.dateChangedListener != null) {
            // The month is passed 1-based, as the month moves pass it.
            this.dateChangedListener.onDateChanged(this.currentYear, this.currentMonth + 1, this.currentDay);
        }
    }

    /**
     * Steps back one whole month, with January going to December of the year before, redraws the
     * hidden page for its 1st and flips. currentDay is left unchanged, and the listener gets
     * today's day-of-month.
     */
    public synchronized void moveToPreviousMonth() {
        if (currentPage == pageOne) {
            currentPage = pageTwo;
        } else {
            currentPage = pageOne;
        }

        setInAnimation(pushRightIn);
        setOutAnimation(pushRightOut);

        if (this.currentMonth == 0) {
            this.currentYear -= 1;
            this.currentMonth = 11;
        } else {
            this.currentMonth -= 1;
        }
        displayDate = new Date(this.currentYear - 1900, this.currentMonth, 1);
        refreshDays();
        showPrevious();

        if (this.dateChangedListener != null) {
            this.dateChangedListener.onDateChanged(this.currentYear, this.currentMonth + 1, today.getDate());
        }
    }

    /**
     * previousDate is the last day of the cursor's month, because month + 1 is passed to
     * getPreviousMonthEnd. E.g. on January 31, 31 is not below 31, so the cursor becomes February
     * 1; December 31 goes to January 1 of the next year.
     */
    public synchronized void moveToNextDay() {
        if (currentPage == pageOne) {
            currentPage = pageTwo;
        } else {
            currentPage = pageOne;
        }

        setInAnimation(pushLeftIn);
        setOutAnimation(pushLeftOut);

        int year = this.currentYear - 1900;
        Date previousDate = getPreviousMonthEnd(this.currentYear, this.currentMonth + 1);
        // displayDate is set to the 1st of the month before the step, so getDay() in refreshDays
        // gives the first-row offset.
        displayDate = new Date(year, this.currentMonth, 1);
        if (this.currentDay < previousDate.getDate()) {
            this.currentDay++;
        } else {
            this.currentDay = 1;

            if (this.currentMonth == 11) {
                this.currentYear++;
                this.currentMonth = 0;
            } else {
                this.currentMonth++;
            }

            this.currentMonth = this.currentMonth;
        }
        refreshDays();
        showNext();

        if (this.dateChangedListener != null) {
            this.dateChangedListener.onDateChanged(this.currentYear, this.currentMonth + 1, this.currentDay);
        }
    }

    /**
     * Forward counterpart of moveToPreviousMonth: December goes to January of the next year, and
     * the listener again gets today's day-of-month.
     */
    public synchronized void moveToNextMonth() {
        if (currentPage == pageOne) {
            currentPage = pageTwo;
        } else {
            currentPage = pageOne;
        }

        setInAnimation(pushLeftIn);
        setOutAnimation(pushLeftOut);

        if (this.currentMonth == 11) {
            this.currentYear += 1;
            this.currentMonth = 0;
        } else {
            this.currentMonth += 1;
        }

        displayDate = new Date(this.currentYear - 1900, this.currentMonth, 1);
        refreshDays();
        showNext();

        if (this.dateChangedListener != null) {
            this.dateChangedListener.onDateChanged(this.currentYear, this.currentMonth + 1, today.getDate());
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Compares the start and end x: a leftward fling of more than 20 px shows the next month, a
     * rightward one the previous month, and shorter moves do nothing. Returning false lets the
     * event still go on to the children.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getX() - e2.getX() > 20) {
            moveToNextMonth();
        } else if (e1.getX() - e2.getX() < -20) {
            moveToPreviousMonth();
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Empties markedDates and redraws, removing all markers and the last-marked-date highlight.
     */
    public void clearMarkedDates() {
        markedDates.clear();
        refreshDays();
    }

    /**
     * Jumps straight to year and a 1-based month with no flip animation and no listener call,
     * keeping currentDay. E.g. (2024, 3) shows March 2024 with currentMonth 2.
     */
    public void setYearMonth(int year, int month) {
        this.currentYear = year;
        this.currentMonth = month - 1;
        displayDate = new Date(this.currentYear - 1900, this.currentMonth, 1);
        refreshDays();
    }

    public void setDayBgColorMap(Map<String, Integer> dayBgColorMap) {
        this.dayBgColorMap = dayBgColorMap;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnCalendarDateChangedListener(
            OnCalendarDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * Replaces only the reference date used for colouring and for the tap limit. The cursor fields
     * set from today in init are not recomputed, and nothing is redrawn until the next refresh.
     */
    public void setToday(Date today) {
        this.today = today;
    }

    /**
     * Takes effect on the next refresh, e.g. through setMarkedDates.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Called after each of the four move methods, but not by setYearMonth.
     */
    public interface OnCalendarDateChangedListener {
        void onDateChanged(int year, int month, int day);
    }
}
