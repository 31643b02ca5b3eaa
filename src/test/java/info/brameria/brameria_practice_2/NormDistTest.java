/*
 * Picks the normal-distribution calculator and checks the inequality it builds and the probability
 * it reports. It does this for x itself and then, after the mode toggle, for a sample mean whose
 * SE is σ over √n. Errors and warnings are read with OneStomTest's helpers, which tell them apart
 * by which indicator is visible.
 */
package info.brameria.brameria_practice_2;

import static info.brameria.brameria_practice_2.OneStomTest.error;
import static info.brameria.brameria_practice_2.OneStomTest.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import info.brameria.brameria_practice_2.calculator_classes.InputsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Normal probabilities of x and of the sample mean. Expected values are from scipy.stats (norm, t). */
@RunWith(RobolectricTestRunner.class)
public class NormDistTest {

    @Test
    public void showsProbabilitiesOfXAndXBar() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_normDist);
        InputsView in = app.calculator().inputsView;
        // P(85 < X < 115) for N(100, 15) = P(-1 < Z < 1)
        app.enter(in.mupix2p2, "100").enter(in.sigmaS2, "15").enter(in.bound1, "85").enter(in.bound2, "115").press("CALC");
        assertEquals("P(-1.0000 < Z < 1.0000)", app.result("inequality"));
        // P(-1 < Z < 1) = 0.8413 - 0.1587 = 0.6827.
        assertEquals("0.6827", app.result("pValue"));

        // x bar of n = 16 with s = 8: SE 2, P(x bar > 53) = P(T15 > 1.5)
        app.toggle(in.mode, 1).toggle(in.Ha, 2).toggle(in.testType, 1)
                .enter(in.mupix2p2, "50").enter(in.sigmaS2, "8").enter(in.n1, "16").enter(in.bound1, "53").press("CALC");
        assertEquals("P(T > 1.5000)", app.result("inequality"));
        assertEquals("0.0772", app.result("pValue"));
        // With the same inputs but Z and the lower tail, P(Z < 1.5) = 0.9332; since n = 16,
        // choosing Z also draws a warning.
        app.toggle(in.Ha, 1).toggle(in.testType, 0).press("CALC");
        assertEquals("P(Z < 1.5000)", app.result("inequality"));
        assertEquals("0.9332", app.result("pValue"));
        assertEquals("n < 30: use T if σ is unknown.", warning(app));

        app.enter(in.sigmaS2, "").press("CALC");
        assertEquals(app.activity.getString(R.string.error_blank_entry), error(app));
    }

    @Test
    public void rejectsCrossedBoundsAndWarnsOnTForLargeN() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_normDist);
        InputsView in = app.calculator().inputsView;
        // Bounds entered high and then low are refused, and the first bound becomes the active
        // input so it can be retyped.
        app.enter(in.mupix2p2, "100").enter(in.sigmaS2, "15").enter(in.bound1, "115").enter(in.bound2, "85").press("CALC");
        assertEquals(app.activity.getString(R.string.lower_bound_greater_than_upper), error(app));
        assertSame(in.bound1, in.getActiveInput());

        // With T and n = 30 the sample is large enough for Z, so choosing T draws a warning rather
        // than an error.
        app.enter(in.bound1, "70").toggle(in.mode, 1).toggle(in.testType, 1).enter(in.n1, "30").press("CALC");
        assertEquals("n >= 30: use Z?", warning(app));
    }
}
