/*
 * Checks the one-sample proportion calculator, with the sample value entered as a decimal and as a
 * fraction. The decision, score, critical value, SE and interval are checked through
 * OneStomTest.shows, followed by the errors and the small-count warning.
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

/** One-sample proportion test, with p typed as a decimal or as a fraction. Expected values are from scipy.stats.norm. */
@RunWith(RobolectricTestRunner.class)
public class OneStopTest {

    @Test
    public void testsAProportion() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_oneStop);
        InputsView in = app.calculator().inputsView;
        // SE = sqrt(0.5*0.5/100) = 0.05, z = 0.06/0.05; the CI uses sqrt(0.56*0.44/100)
        app.enter(in.mupix2p2, "0.5").enter(in.xpx1p1, "0.56").enter(in.n1, "100").enter(in.round, "4").press("CALC");
        // The interval is 0.56 ± 1.96·√(0.56·0.44/100) = 0.56 ± 0.0973.
        shows(app, R.string.do_NOT_reject_Ho, "p = 0.2301", "z = 1.2000", "Z* = ±1.9600", "SE(π) = 0.0500",
                "95% CI = [0.4627 , 0.6573]");
        app.enter(in.n1, "").press("CALC");
        assertEquals(app.activity.getString(R.string.error_blank_entry), error(app));

        // p = 57/75 = 0.76 sets n = 75; Ha >: SE = sqrt(0.6*0.4/75), z = 0.16/SE, 90% CI
        app.enter(in.n1, "100").toggle(in.Ha, 2).enter(in.mupix2p2, "0.6").enter(in.xpx1p1, "57/75").press("CALC");
        // The fraction's denominator is written into the sample-size input, replacing the 100
        // typed before.
        assertEquals("75", in.n1.getStringValue());
        // 0.16 / 0.0566 = 2.8284; the one-tailed test at 0.05 gives a 90% interval, 0.76 ±
        // 1.6449·√(0.76·0.24/75) = 0.76 ± 0.0811.
        shows(app, R.string.reject_Ho, "p = 0.0023", "z = 2.8284", "Z* = 1.6449", "SE(π) = 0.0566",
                "90% CI = [0.6789 , 0.8411]");
    }

    @Test
    public void rejectsZeroAndAboveOneAndNotesSmallNP() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_oneStop);
        InputsView in = app.calculator().inputsView;
        // π is left at its starting "0."
        app.enter(in.xpx1p1, "0.56").enter(in.n1, "100").press("CALC");
        assertEquals("π can't be zero", error(app));
        app.enter(in.mupix2p2, "1.2").press("CALC");
        assertEquals(app.activity.getString(R.string.invalid_entry), error(app));
        // CLEAR acts on the input entered last, π; then 100 × 0.04 = 4, which is not above 5, so
        // the count shows as a note.
        app.press("CLEAR 0.5").enter(in.xpx1p1, "0.04").press("CALC");
        assertEquals("Note: n x p <= 5 [4]", warning(app));
    }
}
