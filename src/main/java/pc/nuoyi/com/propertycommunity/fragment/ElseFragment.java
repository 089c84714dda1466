/*
 * Handles other fee types: the user picks a fee category from a toggled list and enters a bill
 * number. Clicking the option row shows or hides the ListView, and ispan tracks which state it is
 * in. Choosing an item copies its title into tv_title and closes the list. The text watcher
 * enables the next button only while there is input, but a click on next shows a toast instead of
 * moving on to payment.
 */
package pc.nuoyi.com.propertycommunity.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pc.nuoyi.com.propertycommunity.R;
import pc.nuoyi.com.propertycommunity.adapter.ElseFragmentAdapter;
import pc.nuoyi.com.propertycommunity.bean.DataBean;
import pc.nuoyi.com.propertycommunity.newactivity.PayAgreementActivity;
import pc.nuoyi.com.propertycommunity.newbase.BaseFragment;
import pc.nuoyi.com.propertycommunity.utils.ListDataProject;
import pc.nuoyi.com.propertycommunity.utils.ToastUtils;

/**
 * 其他费用
 */

public class ElseFragment extends BaseFragment {
    private EditText edt_bill;
    private ListView else_lv;
    private ElseFragmentAdapter adapter;
    private Button btn_next;
    private TextView tv_title;
    /**
     * initData replaces this list with the one from ListDataProject. The same instance is handed
     * to the adapter, so list positions index it directly.
     */
    private List<DataBean> mList = new ArrayList<DataBean>();
    /**
     * True while the option list is hidden, so the next click on the option row opens it.
     */
    private boolean ispan = true;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_else, container, false);
    }

    @Override
    protected void findViewsById(View view) {
        super.findViewsById(view);
        btn_next = (Button) view.findViewById(R.id.fragment_else_btn_next);
        edt_bill = (EditText) view.findViewById(R.id.fragment_else_edt_bill);
        else_lv = (ListView) view.findViewById(R.id.fragment_else_lv);
        tv_title = (TextView) view.findViewById(R.id.fragment_else_tv_title);
        view.findViewById(R.id.fragment_else_rel_option).setOnClickListener(this);
        view.findViewById(R.id.fragment_else_tv_agreement).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // This list is loaded before the adapter is built, so the adapter and the item-click
        // handler share the same entries.
        mList = ListDataProject.elseList();
        adapter = new ElseFragmentAdapter(mList, getActivity());
        else_lv.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        btn_next.setOnClickListener(this);
        else_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter built on mList. For example, tapping the third
                // row shows mList.get(2).title.
                tv_title.setText(mList.get(position).title);
                else_lv.setVisibility(View.GONE);
                // ispan is reset here so that the next click on the option row opens the list
                // again, instead of hiding a list that is already hidden.
                ispan = true;
            }
        });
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
                    // Any non-empty text enables the button and marks it selected; clearing the
                    // field to "" disables it again.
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
            case R.id.fragment_else_rel_option:
                // This branch toggles the list: with ispan true the list opens and ispan becomes
                // false, and the next click hides it and sets ispan back to true.
                if (ispan) {
                    ispan = false;
                    else_lv.setVisibility(View.VISIBLE);
                } else {
                    else_lv.setVisibility(View.GONE);
                    ispan = true;
                }
                break;
            case R.id.fragment_else_tv_agreement:
                startActivity(new Intent(getActivity(), PayAgreementActivity.class));
                break;
            case R.id.fragment_else_btn_next:
                // The next button only shows a toast here and does not start an activity.
                ToastUtils.makeText(getActivity(), "此功能暂未开通！");
                break;
        }
    }
}
