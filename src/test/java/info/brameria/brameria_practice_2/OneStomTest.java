/*
 * Checks the one-sample mean calculator end to end through AppDriver, along with the shared keypad
 * and output-page behaviour. It also supplies three static helpers that the other hypothesis-test
 * classes import. error and warning both read the same message text and differ only in which
 * indicator must be visible, so a warning never counts as an error. shows compares the decision
 * and five output rows in a fixed order, so every caller passes its texts in that order. Inputs
 * are typed with enter, raw key names go through press, and toggles are chosen by index.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import info.brameria.brameria_practice_2.calculator_classes.InputsView;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One-sample mean test; also the keypad, page turning and keypad hiding, and the helpers that the
 * other hypothesis-test classes share. Expected values are from scipy.stats (norm, t).
 */
@RunWith(RobolectricTestRunner.class)
public class OneStomTest {

    /** The error message showing, or null. */
    static String error(AppDriver app) {
        // Returns null while the message view is hidden, so a test can assert that no error shows.
        return app.calculator().outputsView.messageView.getVisibility() == View.VISIBLE ? app.message() : null;
    }

    /** The warning held behind the shown warning symbol, or null. */
    static String warning(AppDriver app) {
        return app.calculator().outputsView.warningSymbol.getVisibility() == View.VISIBLE ? app.message() : null;
    }

    /** Asserts the decision, then "prefix value" of p, the test score, the critical value, SE and CI. */
    static void shows(AppDriver app, int decision, String... texts) {
        // texts needs at least five entries, in the same order as names; any extra entries are
        // ignored.
        assertEquals(app.activity.getString(decision), app.result("rejectHo"));
        String[] names = {"pValue", "ZTScore", "ZTCrit", "SE", "CI"};
        // Each row is its prefix, trimmed, then a space and the value: "SE(μ) =" and "2.5000" give
        // "SE(μ) = 2.5000".
        for (int i = 0; i < names.length; i++)
            assertEquals(texts[i], app.prefix(names[i]).trim() + " " + app.result(names[i]));
    }

    @Test
    public void testsAMeanWithZAndT() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_oneStom);
        InputsView in = app.calculator().inputsView;
        // sigma known: z = 4 / (15/6) = 1.6, two-tailed p = 0.1096, CI 104 -+ 1.96 * 2.5
        app.enter(in.mupix2p2, "100").enter(in.xpx1p1, "104").enter(in.sigmaS2, "15").enter(in.n1, "36").press("CALC");
        // The interval is 104 ± 1.96·2.5 = 104 ± 4.8999.
        shows(app, R.string.do_NOT_reject_Ho, "p = 0.1096", "z = 1.6000", "Z* = ±1.9600", "SE(μ) = 2.5000",
                "95% CI = [99.1001 , 108.8999]");

        // T, Ha >: t = 3 / (6/4) = 2, df 15, one-tailed p = 0.0320, t*(0.05) = 1.7531, 90% CI
        app.toggle(in.testType, 1).toggle(in.Ha, 2).enter(in.mupix2p2, "50").enter(in.xpx1p1, "53")
                .enter(in.sigmaS2, "").enter(in.s1, "6").enter(in.n1, "16").press("CALC");
        // A one-tailed test at 0.05 pairs with a 90% interval: 53 ± 1.7531·1.5 = 53 ± 2.6296.
        shows(app, R.string.reject_Ho, "p = 0.0320", "t = 2.0000", "T*(15df) = 1.7531", "SE(est) = 1.5000",
                "90% CI = [50.3704 , 55.6296]");

        app.enter(in.xpx1p1, "").press("CALC");
        assertEquals(app.activity.getString(R.string.error_blank_entry), error(app));
    }

    @Test
    public void checksHaDirectionAndZOrT() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_oneStom);
        InputsView in = app.calculator().inputsView;
        app.enter(in.mupix2p2, "100").enter(in.xpx1p1, "104").enter(in.sigmaS2, "15").enter(in.n1, "36").toggle(in.Ha, 1);
        // Choosing toggle 1 reports the direction error at once, with no CALC.
        assertEquals("x >= μ, why test <?", error(app));
        // Ha's button is marked invalid until another input is chosen
        Button less = in.Ha.getToggleButtons().get(1);
        assertEquals(R.drawable.toggle_button_invalid, shadowOf(less.getBackground()).getCreatedFromResId());
        app.enter(in.xpx1p1, "104");
        assertEquals(R.drawable.toggle_button_selected, shadowOf(less.getBackground()).getCreatedFromResId());
        app.toggle(in.Ha, 2).enter(in.xpx1p1, "99").press("CALC");
        assertEquals("x <= μ, why test >?", error(app));

        app.toggle(in.Ha, 0).toggle(in.testType, 1);
        assertEquals("Use Z if σ is known.", warning(app));
        // With s = 6 and n = 36 the T test still runs, but a sample this large draws a Z warning.
        app.enter(in.sigmaS2, "").enter(in.s1, "6").press("CALC");
        assertEquals("n >= 30: use Z?", warning(app));
        app.toggle(in.testType, 0).enter(in.n1, "16").press("CALC");
        assertEquals("σ unknown and n < 30: use T.", warning(app));
        app.enter(in.s1, "").press("CALC");
        assertEquals("Needs s or σ", error(app));
        // sigma must be above zero, like s
        app.enter(in.sigmaS2, "-15").press("CALC");
        assertEquals(app.activity.getString(R.string.invalid_entry), error(app));
        // The keys act on the input entered last, so this sets it to 0, which is refused just like
        // the negative value.
        app.press("CLEAR 0 CALC");
        assertEquals(app.activity.getString(R.string.invalid_entry), error(app));
    }

    @Test
    public void keypadEditsMovesAndClears() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_oneStom);
        InputsView in = app.calculator().inputsView;
        // DEL drops the last key, NEXT moves on (from the last input back to the first), CLEAR empties
        app.press("1005 DEL NEXT 7 CLEAR 104 NEXT 15 NEXT NEXT 36 NEXT NEXT NEXT");
        assertEquals("100", in.mupix2p2.getStringValue());
        assertEquals("104", in.xpx1p1.getStringValue());
        assertEquals("15", in.sigmaS2.getStringValue());
        assertEquals("36", in.n1.getStringValue());
        assertSame(in.mupix2p2, in.getActiveInput());
        // text that is no number, such as "5-", holds no number either
        app.press("CLEAR 5 -");
        assertEquals("5-", in.mupix2p2.getStringValue());
        // getDoubleValue gives null for text that does not parse, while the text itself is kept as
        // typed.
        assertNull(in.mupix2p2.getDoubleValue());
        // a lone "-" can't be left
        app.press("CLEAR - NEXT");
        assertSame(in.mupix2p2, in.getActiveInput());
        assertFalse(in.mupix2p2.getIsValid());
        // DEL removes the lone "-", and the other inputs still hold their earlier values, so z is
        // again 1.6.
        app.press("DEL 100 CALC");
        assertEquals("1.6000", app.result("ZTScore"));

        // a tap on the outputs turns the page; the expand button hides the keypad, collapse shows it
        OutputsView out = app.calculator().outputsView;
        // Page index 1 is the second output page.
        out.outputExpandingView.upperFrame.performClick();
        assertEquals(1, out.getCurrentPageIndex());
        app.calculator().expandOutputsViewButton.performClick();
        AppDriver.idle();
        assertTrue(app.calculator().getKeypadHidden());
        // While the keypad is hidden, its keys change nothing.
        app.press("7");
        assertEquals("100", in.mupix2p2.getStringValue());
        app.calculator().collapseOutputsViewButton.performClick();
        AppDriver.idle();
        assertFalse(app.calculator().getKeypadHidden());

        // one AC is cancelled by the next key, which is not typed; AC twice clears inputs and results
        app.toggle(in.Ha, 2).press("AC 7");
        assertEquals("100", in.mupix2p2.getStringValue());
        app.press("AC AC");
        assertEquals("", in.mupix2p2.getStringValue());
        // Blank inputs are not all shown the same way: the first reads empty while sigmaS2 reads
        // "--". Toggles keep their choice through AC AC.
        assertEquals("--", in.sigmaS2.getStringValue());
        assertEquals("2", in.Ha.getStringValue());
        assertEquals(app.activity.getString(R.string.reject_Ho_question), app.result("rejectHo"));
        assertEquals("--", app.result("pValue"));
        assertNull(error(app));
    }
}
