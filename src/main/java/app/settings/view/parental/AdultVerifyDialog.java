/*
 * Builds an AlertDialog with a numeric password field; its OK button compares the typed text with
 * AppSettings.adultCode, sets SopCast.adultUnlocked on a match and notifies callback.
 */
package app.settings.view.parental;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.google.sghdx.R;

import app.settings.AppSettings;

import org.sopcast.android.SopCast;

/** Asks for the parental code: the right one unlocks adult content and calls the callback. */
public class AdultVerifyDialog {
    public interface Callback {
        void dialogWillDismiss();
    }

    public Callback callback;
    public EditText codeEdit;
    final Context context;

    public AdultVerifyDialog(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        // create must run before verify, which reads the field set here; each call makes a new
        // field.
        codeEdit = new EditText(context);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.adult_code_hint)
                .setView(codeEdit)
                .setPositiveButton(R.string.ok, (dialog, which) -> verify())
                .create();
    }

    /**
     * AlertDialog buttons close the dialog after their listener, so on a wrong code the toast
     * shows and the dialog still closes.
     */
    void verify() {
        if (AppSettings.adultCode.equals(codeEdit.getText().toString())) {
            SopCast.adultUnlocked = true;
            if (callback != null) callback.dialogWillDismiss();
        } else {
            SopCast.showToast(R.string.wrong_code);
        }
    }
}
