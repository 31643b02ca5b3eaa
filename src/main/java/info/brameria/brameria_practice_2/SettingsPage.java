/*
 * Builds an overlay page that lists settings as rows, each pairing a label with a switch bound to
 * a stored "on"/"off" value. The map loaded through Database fills each switch's starting state,
 * and later toggles are written back through Database.setSetting. Turning the "screenLock" switch
 * also sets or clears the keep-screen-on flag on the window of the activity given through
 * setMainActivity, which must be called before that switch is toggled. A click on the page itself
 * removes it from its parent view.
 */
package info.brameria.brameria_practice_2;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import info.brameria.brameria_practice_2.back_end_classes.AutoResizeTextView;
import info.brameria.brameria_practice_2.back_end_classes.Database;

import java.util.Map;

public class SettingsPage extends LinearLayout {

    /**
     * Stays null until setMainActivity is called, so the keep-screen-on methods depend on that
     * call.
     */
    private MainActivity mainActivity;

    public Switch disableScreenLockSwitch;
    public Switch displayIntroTipSwitch;

    private LinearLayout.LayoutParams settingNameParams;
    private LinearLayout.LayoutParams settingButtonParams;

    /**
     * Loaded once in init and read only when each SettingsSwitch is built, so later changes do not
     * refresh these switches.
     */
    private Map<String, String> settings;

    public SettingsPage(Context context) {
        super(context);

        init();
    }

    public SettingsPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SettingsPage(Context c, AttributeSet attrs, int defaultStyle) {
        super(c, attrs, defaultStyle);

        init();
    }
    private void init() {
        setBackgroundColor(getResources().getColor(R.color.transparentGray));
        setOrientation(LinearLayout.VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof Switch) && !(v instanceof TextView)) {
                    removeSettingsPage();
                }
            }
        });

        // Must run before the switches are created, because the SettingsSwitch constructor reads
        // this map.
        settings = Database.openSettings(getContext(), null);

        disableScreenLockSwitch = new SettingsSwitch(getContext(), "screenLock");
        displayIntroTipSwitch = new SettingsSwitch(getContext(), "startupTips");


        // create the LayoutParams
        settingNameParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        settingNameParams.weight = 1.0f;
        settingNameParams.gravity = Gravity.START;

        settingButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        settingButtonParams.weight = 1.0f;
        settingButtonParams.gravity = Gravity.CENTER;

        displaySetting(getResources().getString(R.string.keep_screen_on), disableScreenLockSwitch);
        displaySetting(getResources().getString(R.string.redisplay_tips), displayIntroTipSwitch);
    }


    /**
     * Inner, non-static class so it can read the page's settings map and call its keep-screen-on
     * methods.
     */
    public class SettingsSwitch extends Switch {
        private String name;

        SettingsSwitch(Context context, final String settingName) {
            super(context);

            name = settingName;

            // A missing key gives null, and "on".equals(null) is false, so an unset setting starts
            // unchecked.
            boolean settingSwitchState = "on".equals(settings.get(name));
            setChecked(settingSwitchState);

            // Attached after setChecked, so restoring the saved state neither writes to Database
            // nor touches the window.
            setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String newStatus = isChecked ? "on" : "off";

                    // Update the stored setting
                    Database.setSetting(getContext(), name, newStatus);

                    // Run some special code if this is for a control on the settings page
                    switch (name) {
                        // Only "screenLock" has extra behaviour; other names such as "startupTips"
                        // are only stored.
                        case "screenLock":
                            if (isChecked) {
                                runKeepScreenOn();
                            } else {
                                cancelKeepScreenOn();
                            }
                            break;
                    }
                }
            });
        }
    }


    public void runKeepScreenOn() {
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void cancelKeepScreenOn() {
        mainActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void displaySetting(String settingName, View button) {

        // Starts at 26 and lets the auto-resize view shrink the label to no smaller than 16 when
        // it does not fit.
        AutoResizeTextView settingNameTextView = new AutoResizeTextView(getContext());
        settingNameTextView.setTextSize(26.0f);
        settingNameTextView.setMaxTextSize(26.0f);
        settingNameTextView.setMinTextSize(16.0f);
        settingNameTextView.setText(settingName);
        settingNameTextView.setBackgroundColor(Color.WHITE);
        settingNameTextView.setGravity(Gravity.CENTER_VERTICAL);
        settingNameTextView.setPadding(15, 0, 10, 3);

        // Uses the default horizontal orientation, so the label and switch sit side by side.
        LinearLayout settingRow = new LinearLayout(getContext());

        button.setBackgroundColor(Color.WHITE);

        // add the textView to the linearlayout
        settingRow.addView(settingNameTextView, settingNameParams);
        settingRow.addView(button, settingButtonParams);

        ((LinearLayout.LayoutParams) button.getLayoutParams()).weight = 4.0f;

        addView(settingRow, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Expects the page to be attached to a ViewGroup; getParent() returns null otherwise.
     */
    private void removeSettingsPage() {
        ((ViewGroup) this.getParent()).removeView(this);
    }

    public void setMainActivity(MainActivity activity) {
        mainActivity = activity;
    }
}
