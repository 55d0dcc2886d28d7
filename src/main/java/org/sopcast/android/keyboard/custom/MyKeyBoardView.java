/*
 * Builds a grid of letter and digit buttons, one horizontal line per row string, and sends every
 * press through type, which writes into the attached field and then tells the listener.
 */
package org.sopcast.android.keyboard.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/** An on-screen keyboard of letters and digits that types into its field. */
public class MyKeyBoardView extends LinearLayout {
    public interface OnKeyClickListener {
        void onKeyClick(String key);
    }

    static final String[] ROWS = {"ABCDEFGHI", "JKLMNOPQR", "STUVWXYZ0", "123456789"};
    OnKeyClickListener listener;
    EditText editText;

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String row : ROWS) {
            LinearLayout line = new LinearLayout(context);
            for (char c : row.toCharArray()) {
                Button key = new Button(context);
                key.setText(String.valueOf(c));
                key.setOnClickListener(v -> type(String.valueOf(c)));
                // Width 0 with weight 1 gives every key an equal share of its line, nine keys per
                // line.
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }

    public void type(String key) {
        // With no selection the start is -1, so the key goes in at position 0; field and listener
        // are both optional and may be attached in either order.
        if (editText != null) editText.getText().insert(Math.max(editText.getSelectionStart(), 0), key);
        if (listener != null) listener.onKeyClick(key);
    }

    public void setOnKeyClickListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
