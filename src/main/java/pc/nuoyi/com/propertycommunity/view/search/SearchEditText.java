/*
 * An EditText kept to one line whose keyboard action is search. Pressing that action calls the
 * listener set through setOnSearchClickListener.
 */
package pc.nuoyi.com.propertycommunity.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 搜索输入框：软键盘的搜索键回调OnSearchClickListener
 */
public class SearchEditText extends EditText {

    private OnSearchClickListener listener;

    /**
     * This is the only constructor, so the field can only be built with an AttributeSet, as layout
     * inflation does.
     */
    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setSingleLine(true);
        // The listener field is read when the key is pressed, so setting it after construction
        // takes effect.
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when it handled the search; any other action, or no listener
                // yet, returns false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onSearchClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }

    /** 点击搜索键时回调 */
    public interface OnSearchClickListener {
        void onSearchClick(android.view.View view);
    }
}
