/*
 * Test helper that wraps one Robolectric-built MainActivity and offers chainable actions. Each
 * action clicks real views and then idles the paused main looper, so posted work, inline
 * AsyncTasks and zero-length animations finish before the next step. Tests chain choose, enter,
 * toggle and press, then read results through result, prefix and message, which look up views in
 * the current calculator's outputs. Order matters in the constructor: the executor and animation
 * scale are set before the activity is built.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import info.brameria.brameria_practice_2.back_end_classes.CalcInput;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app as a person would: starts MainActivity, picks a calculator from the menu,
 * taps inputs, toggle buttons and keypad keys, and reads what the outputs show.
 */
public class AppDriver {

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    public AppDriver() {
        // AsyncTasks (normDist, regression) run on the main thread, so idle() completes them
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Animations jump to their end, as with animations turned off in a device's settings
        ValueAnimator.setDurationScale(0f);
        // setup() carries the activity through create, start and resume and makes it visible, so
        // views are laid out and clicks reach them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs every task due within one second of looper time. Later work, such as a message that
     * hides itself after 2 s, stays queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public Calculator calculator() {
        return activity.getCalculator();
    }

    /** Taps the menu option with this title, switching tabs when the one shown lacks it. */
    public AppDriver choose(int titleId) {
        String title = activity.getString(titleId);
        TextView option = optionTitled(title);
        // Page 2 is tried before page 1, so an option on either tab is found whichever tab is
        // showing. Once the option is found, no further tab is clicked.
        for (int tab : new int[] {R.id.page2button, R.id.page1button}) {
            if (option == null) {
                activity.findViewById(tab).performClick();
                option = optionTitled(title);
            }
        }
        // The title is the assertion message, so a missing option fails with the calculator's
        // name.
        assertNotNull(title, option);
        option.performClick();
        idle();
        return this;
    }

    private TextView optionTitled(String title) {
        // Titles are compared by exact text against the six option slots of the page currently
        // shown.
        int[] ids = {R.id.menuOption1, R.id.menuOption2, R.id.menuOption3, R.id.menuOption4, R.id.menuOption5, R.id.menuOption6};
        for (int id : ids) {
            TextView option = activity.findViewById(id);
            if (title.equals(option.getText().toString())) return option;
        }
        return null;
    }

    /**
     * Presses keypad keys: each character of a plain token is a digit, '.', '-' or '/' key;
     * the tokens AC, CLEAR, NEXT, DEL and CALC are the function keys.
     */
    public AppDriver press(String keys) {
        // Tokens split on runs of whitespace, so "90 NEXT 5" presses 9, 0, NEXT and 5. An empty
        // string still yields one empty token, which presses nothing but still idles.
        for (String token : keys.trim().split("\\s+")) {
            Button functionKey = functionKey(token);
            if (functionKey != null) {
                functionKey.performClick();
            } else {
                for (char c : token.toCharArray()) {
                    // Digits index the number keys by value. '.' uses operator key 0, and any
                    // other character presses operator key 1, the key that serves both '-' and
                    // '/'.
                    Button key = Character.isDigit(c) ? calculator().keypad.getNumberKeys()[c - '0']
                            : calculator().keypad.getOperatorKeys()[c == '.' ? 0 : 1];
                    key.performClick();
                }
            }
            // Idling after each token lets the keypad's handlers settle before the next key.
            idle();
        }
        return this;
    }

    private Button functionKey(String token) {
        switch (token) {
            case "AC": return calculator().keypad.AC;
            case "CLEAR": return calculator().keypad.CLEAR;
            case "NEXT": return calculator().keypad.NEXT;
            case "DEL": return calculator().keypad.DEL;
            case "CALC": return calculator().keypad.CALC;
            default: return null;
        }
    }

    /** Taps an input, then clears it and keys in the value ("" leaves it blank). */
    public AppDriver enter(CalcInput input, String value) {
        input.performClick();
        idle();
        // CLEAR after the tap empties the field, so the value replaces what was there instead of
        // being appended to it.
        press("CLEAR");
        if (!value.isEmpty()) press(value);
        return this;
    }

    /** Taps a toggle input's button. */
    public AppDriver toggle(CalcInput input, int buttonIndex) {
        input.getToggleButtons().get(buttonIndex).performClick();
        idle();
        return this;
    }

    /** The value that a named text result shows. */
    public String result(String name) {
        // A name missing from the map gives null, and the next line then throws
        // NullPointerException, failing the test.
        OutputsView.TextResult result = calculator().outputsView.getTextResultsHashMap().get(name);
        return ((TextView) result.findViewById(R.id.textResult_valueDisplay)).getText().toString();
    }

    /** The prefix that a named text result shows. */
    public String prefix(String name) {
        OutputsView.TextResult result = calculator().outputsView.getTextResultsHashMap().get(name);
        return ((TextView) result.findViewById(R.id.textResult_prefix)).getText().toString();
    }

    /** The text of the outputs' message (an error, warning or definition). */
    public String message() {
        return calculator().outputsView.messageView.getMessageText();
    }
}
