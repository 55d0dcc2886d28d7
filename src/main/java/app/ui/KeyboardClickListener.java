/*
 * Runs after each key press on the custom keyboard; the key text is ignored and only the search
 * field's cursor moves.
 */
package app.ui;

import org.sopcast.android.keyboard.custom.MyKeyBoardView;

/** After each key the keyboard types, the search field's cursor stands at its end. */
public class KeyboardClickListener implements MyKeyBoardView.OnKeyClickListener {
    final VodFragment fragment;

    public KeyboardClickListener(VodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onKeyClick(String key) {
        fragment.searchET.setSelection(fragment.searchET.length());
    }
}
