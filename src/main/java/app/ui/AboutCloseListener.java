/*
 * Inherits onClick unchanged, which dismisses the dialog that was clicked.
 */
package app.ui;

/** "Close" closes the about dialog, as "later" closes the update dialog. */
public class AboutCloseListener extends UpdateLaterListener {
    public AboutCloseListener(SettingFragment fragment) {
        super(fragment);
    }
}
