/*
 * Lets the user enter a gas bill number and continue to payment. It reuses the electricity layout
 * and its view ids, so it finds the same bill field, next button and agreement link. It differs
 * only in hiding the shared notice text instead of filling it. The button starts disabled, a text
 * watcher ties it to non-empty input, and onClick opens the agreement or payment screen by view
 * id.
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
 * 燃气费
 */

public class GasCostFragment extends BaseFragment {
    private EditText edt_bill;
    private Button btn_next;
    private TextView tv_commonality;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // This is the same layout as the electricity screen, so any change to fragment_electricity
        // affects both screens.
        return inflater.inflate(R.layout.fragment_electricity, container, false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);
        edt_bill = (EditText) view.findViewById(R.id.fragment_electricity_edt_bill);
        btn_next = (Button) view.findViewById(R.id.fragment_electricity_btn_next);
        tv_commonality = (TextView) view.findViewById(R.id.fragment_tv_commonality);
        view.findViewById(R.id.fragment_electricity_tv_agreement).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // GONE removes the notice from the layout so that it takes up no space, unlike INVISIBLE.
        tv_commonality.setVisibility(View.GONE);
        // The button stays disabled until the bill field has text.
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
                    // Text in the field, even a single character, enables and selects the button;
                    // an empty field disables it.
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
        // The same ids as the electricity screen lead to the same two activities.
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
