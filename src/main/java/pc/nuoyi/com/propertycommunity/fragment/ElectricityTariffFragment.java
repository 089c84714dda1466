/*
 * Lets the user enter an electricity bill number and move on to the payment screen. The layout is
 * inflated, its views are kept in fields, and listeners are attached. The next button starts
 * disabled, and a text watcher enables it only while the bill field holds text. Clicks from the
 * agreement link and from the next button both come back to onClick, which opens either the
 * agreement screen or the payment screen depending on the view id.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.newactivity.LifePayActivity;
import pc.nuoyi.com.propertycommunity.newactivity.PayAgreementActivity;
import pc.nuoyi.com.propertycommunity.newbase.BaseFragment;

/**
 * 水电费的支付
 */

public class ElectricityTariffFragment extends BaseFragment {
    private EditText edt_bill;
    private Button btn_next;
    private TextView tv_commonality;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned view is not added to the container here.
        return inflater.inflate(R.layout.fragment_electricity, container, false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);
        edt_bill = (EditText) view.findViewById(R.id.fragment_electricity_edt_bill);
        btn_next = (Button) view.findViewById(R.id.fragment_electricity_btn_next);
        tv_commonality = (TextView) view.findViewById(R.id.fragment_tv_commonality);
        // The agreement link is not kept in a field, because its only job is to send its clicks to
        // onClick through this fragment as the listener.
        view.findViewById(R.id.fragment_electricity_tv_agreement).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        tv_commonality.setText("发票请到国家电力营业厅领取");
        // The button stays disabled until the text watcher sees input, so an empty bill cannot be
        // submitted.
        btn_next.setEnabled(false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        btn_next.setOnClickListener(this);
        edt_bill.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher reads the field directly instead of s. Any non-empty text, even
                    // a single space, enables the button and marks it selected. Deleting back to
                    // "" undoes both.
                    if (!edt_bill.getText().toString().equals("")) {
                        btn_next.setSelected(true);
                        btn_next.setEnabled(true);
                    } else {
                        btn_next.setSelected(false);
                        btn_next.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The switch picks the action by view id; any other id does nothing here beyond the
        // superclass handling.
        switch (v.getId()) {
            case R.id.fragment_electricity_tv_agreement:
                startActivity(new Intent(getActivity(), PayAgreementActivity.class));
                break;
            case R.id.fragment_electricity_btn_next:
                startActivity(new Intent(getActivity(), LifePayActivity.class));
                break;
        }
    }
}
