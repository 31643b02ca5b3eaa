/*
 * Checks the two-sample mean calculator with its three test types, chosen through the test-type
 * toggle: pooled T, Welch's T and Z. Outputs are read through OneStomTest.shows and messages
 * through error and warning. The second test walks through the sample-size and spread checks, with
 * each CALC giving one message.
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

/** Two-sample mean test with pooled T, Welch's T and Z. Expected values are from scipy.stats (norm, t). */
@RunWith(RobolectricTestRunner.class)
public class TwoStomTest {

    @Test
    public void testsTwoMeansWithTTwAndZ() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_twoStom);
        InputsView in = app.calculator().inputsView;
        // pooled s = sqrt((9*16 + 11*25)/20), SE = s*sqrt(1/10 + 1/12) = 1.9598, t = 3/SE, df 20
        app.enter(in.xpx1p1, "20").enter(in.s1, "4").enter(in.n1, "10")
                .enter(in.mupix2p2, "17").enter(in.sigmaS2, "5").enter(in.n2, "12").press("CALC");
        // Pooled s² = 419/20 = 20.95, so s = 4.5771 and SE = 4.5771·0.4282 = 1.9598; t = 3/1.9598
        // = 1.5308.
        shows(app, R.string.do_NOT_reject_Ho, "p = 0.1415", "t = 1.5308", "T*(20df) = ±2.0860", "SE(pool) = 1.9598",
                "95% CI = [-1.0881 , 7.0881]");
        // Welch: SE = sqrt(16/10 + 25/12) = 1.9192, df 19.98 cut to 19
        app.toggle(in.testType, 1).press("CALC");
        // √(1.6 + 2.0833) = 1.9192, and 3/1.9192 = 1.5632.
        shows(app, R.string.do_NOT_reject_Ho, "p = 0.1345", "tw = 1.5632", "Tw*(19df) = ±2.0930", "SE(x1-x2) = 1.9192",
                "95% CI = [-1.0169 , 7.0169]");

        // Z, Ha <, alpha 0.01 (alpha restarts at "0." when tapped): SE = sqrt(36/40 + 64/50), z = -4/SE
        app.toggle(in.testType, 2).toggle(in.Ha, 1).enter(in.xpx1p1, "46").enter(in.s1, "6").enter(in.n1, "40")
                .enter(in.mupix2p2, "50").enter(in.sigmaS2, "8").enter(in.n2, "50").enter(in.alphaConfidence, "01").press("CALC");
        // SE = √2.18 = 1.4765; a one-tailed test at 0.01 pairs with a 98% interval, -4 ±
        // 2.3263·1.4765 = -4 ± 3.4348.
        shows(app, R.string.reject_Ho, "p = 0.0034", "z = -2.7091", "Z* = -2.3263", "SE(x1-x2) = 1.4765",
                "98% CI = [-7.4348 , -0.5652]");

        app.enter(in.s1, "").press("CALC");
        assertEquals(app.activity.getString(R.string.error_blank_entry), error(app));
    }

    @Test
    public void checksSampleSizesAndSpreads() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_twoStom);
        InputsView in = app.calculator().inputsView;
        app.enter(in.xpx1p1, "20").enter(in.s1, "4").enter(in.n1, "1")
                .enter(in.mupix2p2, "17").enter(in.sigmaS2, "5").enter(in.n2, "30").press("CALC");
        // A sample of one has no spread, so n1 = 1 is refused before any result is shown.
        assertEquals("n1 must be greater than 1", error(app));
        app.enter(in.n1, "30").press("CALC");
        assertEquals("n1 & n2 >= 30: use Z?", warning(app));
        app.toggle(in.testType, 2).enter(in.n1, "29").enter(in.n2, "29").press("CALC");
        assertEquals("n1 & n2 < 30: don't use Z.", warning(app));
        app.toggle(in.testType, 0).enter(in.s1, "11").press("CALC");
        // s1 = 11 is more than twice s2 = 5, so pooled T draws the Welch warning.
        assertEquals("s1 > (2 ⋅ s2): consider Welch's T.", warning(app));
    }
}
