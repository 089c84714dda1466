/*
 * Base for pager pages: the constructor builds the root view with initView, then calls initData,
 * so initData may use getRootView.
 */
package pc.nuoyi.com.propertycommunity.base;

import android.content.Context;
import android.view.View;

public abstract class BasePager{
    public Context mContext;
    private View view;

    public BasePager(Context context){
        mContext = context;
        // Runs before any subclass constructor body, so subclass fields set there are still unset
        // here.
        view = initView();
        initData();
    }

    public abstract void initData();

    public abstract View initView();

    public View getRootView(){
        return view;
    }
}
