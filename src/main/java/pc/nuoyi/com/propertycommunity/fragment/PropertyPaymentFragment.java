/*
 * Collects a property fee payment (house number, amount, start and end date) and hands it on to
 * AffirmPayActivity through shared preferences. Each date row opens a bottom dialog with year,
 * month and day wheels. scrollListener keeps n_year, n_month and n_day in step with the wheels and
 * resizes the day wheel to the chosen month, while starType decides which text view the save
 * button writes to. The pay button checks the four fields in order and stops at the first empty
 * one.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.NumericWheelAdapter;
import pc.nuoyi.com.propertycommunity.newactivity.AffirmPayActivity;
import pc.nuoyi.com.propertycommunity.newbase.BaseFragment;
import pc.nuoyi.com.propertycommunity.utils.DialogUtils;
import pc.nuoyi.com.propertycommunity.utils.PreferencesUtils;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;
import pc.nuoyi.com.propertycommunity.view.OnWheelScrollListener;
import pc.nuoyi.com.propertycommunity.view.WheelView;

/*
* 物业缴费Fragment
* */
public class PropertyPaymentFragment extends BaseFragment {

    private WheelView year,month,day;
    private TextView tv_start,tv_stop;
    private EditText edt_housenumber,edt_money;
    /**
     * Initial wheel position: mMonth is zero-based and mDay one-based. None of the three is
     * changed here, so each dialog opens on month 1, day 1 of the year read when the fragment was
     * created.
     */
    private int mYear=Calendar.getInstance().get(Calendar.YEAR);
    private int mMonth=0;
    private int mDay=1;
    /**
     * 1 sends the picked date to tv_start; any other value, including the initial 0, sends it to
     * tv_stop.
     */
    private int starType=0;

    // 滚轮日期
    int n_year,n_month,n_day;
    /**
     * Reads all three wheels after any of them stops, so they must already exist;
     * showDialogBirthday assigns them before adding this listener.
     */
    OnWheelScrollListener scrollListener=new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            // 年份滚轮从当前年份开始
            n_year=year.getCurrentItem()+Calendar.getInstance().get(Calendar.YEAR);
            // Wheel indexes are zero-based while months and days start at 1, hence the +1.
            n_month=month.getCurrentItem()+1;
            n_day=day.getCurrentItem()+1;
            // The day adapter is rebuilt before clamping so that setCurrentItem below targets an
            // index that exists. For example, day 31 followed by scrolling to month 4 gives 30
            // days, so n_day becomes 30 and the wheel moves to index 29.
            initDay(n_year,n_month);
            // 所选的日超过该月天数时，取该月最后一天
            int days=getDay(n_year,n_month);
            if (n_day>days){
                n_day=days;
                day.setCurrentItem(n_day-1);
            }
        }
    };

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.item_property_payment,container,false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);
        view.findViewById(R.id.fragmen_payment_btn_pay).setOnClickListener(this);
        edt_housenumber=(EditText) view.findViewById(R.id.fragment_propertypay_edt_housenumber);
        tv_start=(TextView) view.findViewById(R.id.fragment_propertypay_edt_start);
        tv_stop=(TextView) view.findViewById(R.id.fragment_propertypay_edt_stop);
        edt_money=(EditText) view.findViewById(R.id.fragment_propertypay_edt_money);
        view.findViewById(R.id.fragment_propertypay_rel_star).setOnClickListener(this);
        view.findViewById(R.id.fragment_propertypay_rel_stop).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fragment_propertypay_rel_star:
                // 开始时间
                showDialogBirthday();
                // starType is set after the dialog is shown; this still works because it is read
                // only when the dialog's save row is tapped.
                starType=1;
                break;
            case R.id.fragment_propertypay_rel_stop:
                // 结束时间
                showDialogBirthday();
                starType=2;
                break;
            // Values are trimmed, so whitespace alone counts as empty; only the first missing
            // field is reported.
            case R.id.fragmen_payment_btn_pay:
                // 跳转到确认缴费页
                if (StringUtils.isEmpty(edt_housenumber.getText().toString().trim())){
                    ToastUtils.makeText(getActivity(),"请输入门牌号码");
                }else if (StringUtils.isEmpty(edt_money.getText().toString().trim())){
                    ToastUtils.makeText(getActivity(),"请输入金额");
                }else if (StringUtils.isEmpty(tv_start.getText().toString().trim())){
                    ToastUtils.makeText(getActivity(),"请输入缴纳的开始日期");
                }else if (StringUtils.isEmpty(tv_stop.getText().toString().trim())){
                    ToastUtils.makeText(getActivity(),"请输入缴纳的结束日期");
                }else{
                    // 存储缴费信息
                    PreferencesUtils.putSharePre(getActivity(),"pay_housenumber",edt_housenumber.getText().toString().trim());
                    // The Intent below carries no extras, so these four pay_ keys are where the
                    // entered values are kept for the next screen.
                    PreferencesUtils.putSharePre(getActivity(),"pay_money",edt_money.getText().toString().trim());
                    PreferencesUtils.putSharePre(getActivity(),"pay_start",tv_start.getText().toString().trim());
                    PreferencesUtils.putSharePre(getActivity(),"pay_stop",tv_stop.getText().toString().trim());
                    // 去确认页
                    startActivity(new Intent(getActivity(), AffirmPayActivity.class));
                }
                break;
        }
    }

    /**
     * 弹出日期
     */
    private void showDialogBirthday() {
        Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);
        int curYear = mYear;
        int curMonth = mMonth + 1;
        int curDate = mDay;

        View view = View.inflate(getActivity(), R.layout.wheel_date_picker, null);
        final Dialog dialog = DialogUtils.getDialogBottom(getActivity(), view);
        // 年
        year = (WheelView) view.findViewById(R.id.year);
        // Years run from the current year up to 2050, so item index plus norYear gives the year;
        // being cyclic, the wheel wraps from 2050 back to the current year.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(getActivity(), norYear, 2050);
        yearAdapter.setLabel("年");
        year.setViewAdapter(yearAdapter);
        year.setCyclic(true);// 可循环滚动
        year.addScrollingListener(scrollListener);
        // 月
        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(getActivity(), 1, 12,"%02d");
        monthAdapter.setLabel("月");
        month.setViewAdapter(monthAdapter);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);
        // 日
        day = (WheelView) view.findViewById(R.id.day);
        // The day wheel needs an adapter sized for the initial month before setCurrentItem is
        // called on it below.
        initDay(curYear,curMonth);
        day.setCyclic(true);
        day.addScrollingListener(scrollListener);

        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);

        // curYear comes from mYear, so this index is 0 unless the calendar year has changed since
        // the fragment was created.
        year.setCurrentItem(curYear - norYear);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);

        // Seeded from the wheels so that saving without scrolling still yields the date shown.
        n_year=year.getCurrentItem()+norYear;
        n_month=month.getCurrentItem()+1;
        n_day=day.getCurrentItem()+1;

        view.findViewById(R.id.popwin_propenrtypayment_rel_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 完成
                dialog.dismiss();
                if (starType==1){
                    // Written without zero padding: year Y, month 3, day 7 gives "Y-3-7" though
                    // the wheels show 03 and 07.
                    tv_start.setText(n_year+"-"+n_month+"-"+n_day);
                }else{
                    tv_stop.setText(n_year+"-"+n_month+"-"+n_day);
                }
            }
        });
        view.findViewById(R.id.popwin_propenrtypayment_rel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消
                dialog.dismiss();
            }
        });
        // Tapping the dialog's content area also closes it without saving, as cancel does.
        view.findViewById(R.id.popwin_propenrtypayment_rel_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 设置天数
    private void initDay(int year, int month) {
        // Labels are zero-padded to two digits, from 1 up to the month's day count.
        NumericWheelAdapter dayAdapter = new NumericWheelAdapter(getActivity(), 1, getDay(year, month),"%02d");
        dayAdapter.setLabel("日");
        day.setViewAdapter(dayAdapter);
    }

    private int getDay(int year, int month) {
        int day = 30;
        boolean leapYear = false;
        // Treats every year divisible by 4 as leap, so getDay(Y, 2) returns 29 when Y % 4 == 0 and
        // 28 otherwise.
        switch (year % 4) {
            case 0:
                leapYear = true;
                break;
            default:
                leapYear = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = leapYear ? 29 : 28;
                break;
            // Months 4, 6, 9 and 11, and any value outside 1 to 12, get 30.
            default:
                day = 30;
                break;
        }
        return day;
    }
}
