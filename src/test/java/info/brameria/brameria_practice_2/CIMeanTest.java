/*
 * Robolectric tests that drive the mean confidence-interval calculator and the normal distribution
 * curve through AppDriver, checking the exact strings shown. Each test builds a fresh activity, so
 * no state carries between tests. Within a test, later entries overwrite only the named inputs and
 * leave the others as they were.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import info.brameria.brameria_practice_2.calculator_classes.CurveView;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CIMean's intervals, its critical values outside the table, and the two-sided curve's labels. */
@RunWith(RobolectricTestRunner.class)
public class CIMeanTest {

    @Test
    public void showsZAndTIntervalsTurnsPagesAndRejectsBlankN() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_CIMean);
        InputsView in = app.calculator().inputsView;
        // z* = 1.959964, SE = 10/√25 = 2, E = 3.919928
        app.enter(in.xpx1p1, "50").enter(in.s1, "10").enter(in.n1, "25");
        app.press("CALC");
        // Rounding defaults to 3 decimals, so 1.959964 shows as "1.960", and 50 -/+ 3.919928 gives
        // 46.080 and 53.920.
        assertEquals("1.960", app.result("ZTCrit"));
        assertEquals("2.000", app.result("SE"));
        assertEquals("3.920", app.result("E"));
        assertEquals("95% CI =", app.prefix("CI"));
        assertEquals("[46.080 , 53.920]", app.result("CI"));
        // The mean keeps its typed form "50" while E is rounded.
        assertEquals("50 ± 3.920", app.result("altCI"));

        // t*(15 df, α/2 = 0.05) = 1.753050, SE = 3/√16 = 0.75, E = 1.314788
        app.toggle(in.testType, 1).enter(in.xpx1p1, "12.5").enter(in.s1, "3").enter(in.n1, "16")
                .enter(in.alphaConfidence, "90").enter(in.round, "2");
        app.press("CALC");
        assertEquals("T*(15df) =", app.prefix("ZTCrit"));
        // Toggle index 1 selects T. With round 2, 1.753050 shows as "1.75", and 12.5 -/+ 1.314788
        // gives 11.185 and 13.815, shown as 11.19 and 13.81.
        assertEquals("1.75", app.result("ZTCrit"));
        assertEquals("0.75", app.result("SE"));
        assertEquals("1.31", app.result("E"));
        assertEquals("90% CI =", app.prefix("CI"));
        assertEquals("[11.19 , 13.81]", app.result("CI"));

        // Blanking n alone fails validation, while the other inputs keep their last values.
        app.enter(in.n1, "").press("CALC");
        assertEquals(app.activity.getString(R.string.error_blank_entry), app.message());

        // Tapping the expanding view's upper frame moves the outputs to page index 1.
        app.calculator().outputsView.outputExpandingView.upperFrame.performClick();
        assertEquals(1, app.calculator().outputsView.getCurrentPageIndex());
    }

    @Test
    public void criticalValuesOutsideTheTableEndInUnsupportedTexts() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_CIMean);
        InputsView in = app.calculator().inputsView;
        // 97% is a valid entry, but the table has no column for α/2 = 0.015
        app.enter(in.xpx1p1, "50").enter(in.s1, "10").enter(in.n1, "25").enter(in.alphaConfidence, "97");
        app.press("CALC");
        // With no critical value found, updatingCI keeps Z* as a symbol in the formula.
        assertEquals("50 ± Z* ⋅ 10/√(25)", app.result("updatingCI"));
        String unsupportedAlpha = app.activity.getString(R.string.unsupported_alpha_over_2);
        assertEquals(unsupportedAlpha, app.result("ZTCrit"));
        assertEquals(unsupportedAlpha, app.result("CI"));
        // E needs the critical value, so it falls back to "--".
        assertEquals("--", app.result("E"));

        // T with n = 400 needs df 399, past the table's last row (300)
        app.toggle(in.testType, 1).enter(in.n1, "400").enter(in.alphaConfidence, "95");
        app.press("CALC");
        String unsupportedDF = app.activity.getString(R.string.unsupported_df);
        assertEquals(unsupportedDF, app.result("ZTCrit"));
        assertEquals(unsupportedDF, app.result("CI"));
    }

    @Test
    public void twoSidedCurveKeepsItsAlternativeLabelsApart() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_normDist);
        InputsView in = app.calculator().inputsView;
        // z = 0.5 and 0.6: both labels start right of the null label, one on top of the other
        app.enter(in.mupix2p2, "0").enter(in.sigmaS2, "1").enter(in.bound1, "0.5").enter(in.bound2, "0.6");
        app.press("CALC");
        // The extra idle lets the curve's posted layout place the labels before their positions
        // are read.
        AppDriver.idle();
        CurveView curve = app.calculator().outputsView.curveViewSC;
        assertEquals("0.6", curve.alt2Label.getText().toString());
        // alt1's right edge must not pass alt2's left edge, so the two labels do not overlap
        // across.
        assertTrue(curve.alt1Label.getX() + curve.alt1Label.getMeasuredWidth() <= curve.alt2Label.getX());
    }
}
