/*
 * Base for fragments: onCreateView asks the subclass for its view, then runs the find, data and
 * listener hooks on it in that order.
 */
package pc.nuoyi.com.propertycommunity.newbase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 新版Fragment的基类：onCreateView中依次调用loadViewLayout、findViewsById、initData、setListener
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = loadViewLayout(inflater, container);
        // A null view from loadViewLayout skips all three hooks and is returned as is, leaving the
        // fragment with no UI.
        if (view != null) {
            findViewsById(view);
            initData();
            setListener();
        }
        return view;
    }

    protected abstract View loadViewLayout(LayoutInflater inflater, ViewGroup container);

    protected void findViewsById(View view) {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    /**
     * Empty default so subclasses can register this as a listener.
     */
    @Override
    public void onClick(View v) {
    }
}
