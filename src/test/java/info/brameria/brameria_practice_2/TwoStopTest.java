/*
 * Drives the two-proportion calculator screen through AppDriver under Robolectric: it types into
 * fields, presses keys, then checks the decision, statistic lines, errors and warnings shown. Each
 * test picks the calculator first. Later entries reuse the field values left by earlier ones, so
 * the steps inside a test must run in order.
 */
package info.brameria.brameria_practice_2;

import static info.brameria.brameria_practice_2.OneStomTest.error;
import static info.brameria.brameria_practice_2.OneStomTest.shows;
import static info.brameria.brameria_practice_2.OneStomTest.warning;
import static org.junit.Assert.assertEquals;

import info.brameria.brameria_practice_2.calculator_classes.InputsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two-sample proportion test, with p typed as a decimal or as a fraction. Expected values are from scipy.stats.norm. */
@RunWith(RobolectricTestRunner.class)
public class TwoStopTest {

    @Test
    public void testsTwoProportions() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_twoStop);
        InputsView in = app.calculator().inputsView;
        // pooled p = (90 + 57)/350 = 0.42, SE = sqrt(0.42*0.58*(1/200 + 1/150)), z = 0.07/SE
        app.enter(in.xpx1p1, "0.45").enter(in.n1, "200").enter(in.mupix2p2, "0.38").enter(in.n2, "150")
                .enter(in.round, "4").press("CALC");
        // Two-tailed by default: z ≈ 1.313 lies inside ±1.96, so Ho stands. The CI is 0.07 ± 1.96
        // × 0.0530, using the unpooled SE sqrt(0.45·0.55/200 + 0.38·0.62/150).
        shows(app, R.string.do_NOT_reject_Ho, "p = 0.1892", "z = 1.3131", "Z* = ±1.9600", "SE(pool) = 0.0533",
                "95% CI = [-0.0339 , 0.1739]");
        // Blanking one field after a good run gives the blank-entry error rather than the earlier
        // results.
        app.enter(in.n2, "").press("CALC");
        assertEquals(app.activity.getString(R.string.error_blank_entry), error(app));

        // 30/120 and 45/100 set n1 and n2; Ha <, alpha 0.01: pooled p = 75/220, z = -0.2/SE
        app.enter(in.n2, "150").toggle(in.Ha, 1).enter(in.xpx1p1, "30/120").enter(in.mupix2p2, "45/100")
                .enter(in.alphaConfidence, "01").press("CALC");
        // A fraction fills its sample size from the denominator, overwriting the 200 in n1 and the
        // 150 in n2.
        assertEquals("120", in.n1.getStringValue());
        assertEquals("100", in.n2.getStringValue());
        // The entry 01 acts as alpha 0.01: the left-tailed Z* is -2.3263 and the printed CI level
        // is 98%, which is 1 - 2 × 0.01.
        shows(app, R.string.reject_Ho, "p = 0.0009", "z = -3.1161", "Z* = -2.3263", "SE(pool) = 0.0642",
                "98% CI = [-0.3478 , -0.0522]");
    }

    @Test
    public void checksSampleSizeFractionAndSecondNP() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_twoStop);
        InputsView in = app.calculator().inputsView;
        // An n1 of 1 is refused with a message that names the field.
        app.enter(in.xpx1p1, "0.45").enter(in.n1, "1").enter(in.mupix2p2, "0.38").enter(in.n2, "150").press("CALC");
        assertEquals("n1 must be greater than 1", error(app));
        // A fraction above 1 as p2 counts as an invalid entry.
        app.enter(in.n1, "200").enter(in.mupix2p2, "3/2").press("CALC");
        assertEquals(app.activity.getString(R.string.invalid_entry), error(app));
        app.press("CLEAR 0.02 CALC");
        // A small n2·p2 gives a note rather than an error; the bracketed 3 is 150 × 0.02.
        assertEquals("Note: n2 x p2 <= 5 [3]", warning(app));
    }
}
