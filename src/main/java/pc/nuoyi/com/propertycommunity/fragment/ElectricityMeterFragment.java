/*
 * Lets the user enter a utility bill number and continue to payment. The next button stays
 * disabled until the field holds text, the agreement link opens PayAgreementActivity, and next
 * opens LifePayActivity.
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
 * 水电费
 */
public class ElectricityMeterFragment extends BaseFragment {

    private TextView tv_commonality;
    private EditText edt_bill;
    private Button btn_next;


    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_electricity, container, false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);
        edt_bill = (EditText) view.findViewById(R.id.fragment_electricity_edt_bill);
        btn_next = (Button) view.findViewById(R.id.fragment_electricity_btn_next);
        // Only the agreement link is wired here; the next button gets its listener in setListener.
        view.findViewById(R.id.fragment_electricity_tv_agreement).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Disabled at start because the bill field begins empty; the text watcher enables it once
        // something is typed.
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
        switch (v.getId()) {
            case R.id.fragment_electricity_tv_agreement:
                startActivity(new Intent(getActivity(), PayAgreementActivity.class));
                break;

            case R.id.fragment_electricity_btn_next:
                // Starts LifePayActivity with a plain intent; this fragment puts no extras on it.
                startActivity(new Intent(getActivity(), LifePayActivity.class));
                break;

        }
    }
}
