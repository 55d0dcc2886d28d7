/*
 * Fill the public fields, then call create once: it builds the views, keeps the message view,
 * progress bar and buttons so the caller can change them later, and returns the dialog unshown.
 */
package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A dialog with an icon, a message, a progress bar and two buttons; a button calls its listener and leaves the dialog open. */
public class DialogBuilder {
    public final Context context;
    public String title;
    public String message;
    public int iconRes;
    public String positiveText;
    public DialogInterface.OnClickListener positiveListener;
    public String negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public View focusView;
    public TextView messageView;
    public ProgressBar progressBar;
    public Button updateButton;
    public Button laterButton;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Resolves the string at once, so it must run before create for the title to show.
     */
    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public Dialog create() {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 16, 24, 16);
        // An iconRes of 0 means no icon.
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            root.addView(icon);
        }
        messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Starts hidden; the caller makes it visible when it is needed.
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar);
        LinearLayout buttons = new LinearLayout(context);
        updateButton = button(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        laterButton = button(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        root.addView(buttons);
        // The positive button is the view to focus first.
        focusView = updateButton;
        dialog.setContentView(root);
        return dialog;
    }

    Button button(Dialog dialog, LinearLayout row, String text, DialogInterface.OnClickListener listener, int which) {
        Button button = new Button(context);
        button.setText(text);
        // A null text hides the button, but it is still created and returned.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // Passes the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE as which; nothing here
        // dismisses the dialog, so the listener has to.
        button.setOnClickListener(v -> listener.onClick(dialog, which));
        row.addView(button);
        return button;
    }
}
