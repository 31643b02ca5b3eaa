/*
 * Drives the proportion confidence-interval calculator through AppDriver in one test whose steps
 * build on each other. Each enter overwrites only the named input, so alpha and round carry
 * forward until they are changed.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;

import info.brameria.brameria_practice_2.calculator_classes.InputsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CIProp's intervals, an alpha outside the table, a blank round, and its error for a blank n. */
@RunWith(RobolectricTestRunner.class)
public class CIPropTest {

    @Test
    public void showsIntervalsAllowsBlankRoundAndRejectsBlankN() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_CIProp);
        InputsView in = app.calculator().inputsView;
        // z* = 1.959964, SE = √(0.6·0.4/100) = 0.048990, E = 0.096018
        app.enter(in.xpx1p1, "0.6").enter(in.n1, "100");
        app.press("CALC");
        // The formula shows z* as 1.96 and writes the proportion as typed, with 1-0.6 left as
        // text.
        assertEquals("0.6 ± 1.96 ⋅ √(0.6(1-0.6)/100)", app.result("updatingCI"));
        assertEquals("1.960", app.result("ZTCrit"));
        assertEquals("0.049", app.result("SE"));
        assertEquals("0.096", app.result("E"));
        assertEquals("95% CI =", app.prefix("CI"));
        // 0.6 -/+ 0.096018 gives 0.503982 and 0.696018, rounded to 0.504 and 0.696.
        assertEquals("[0.504 , 0.696]", app.result("CI"));

        // z* = 2.575829, SE = √(0.35·0.65/200) = 0.033727, E = 0.086875
        app.enter(in.xpx1p1, "0.35").enter(in.n1, "200").enter(in.alphaConfidence, "99").enter(in.round, "4");
        app.press("CALC");
        assertEquals("2.5758", app.result("ZTCrit"));
        assertEquals("0.0337", app.result("SE"));
        assertEquals("0.0869", app.result("E"));
        assertEquals("99% CI =", app.prefix("CI"));
        // 0.35 -/+ 0.086875 gives 0.263125 and 0.436875, rounded at 4 decimals.
        assertEquals("[0.2631 , 0.4369]", app.result("CI"));
        assertEquals("0.35 ± 0.0869", app.result("altCI"));

        // the table has no column for α/2 = 0.015
        app.enter(in.alphaConfidence, "97");
        app.press("CALC");
        assertEquals(app.activity.getString(R.string.unsupported_alpha_over_2), app.result("CI"));
        assertEquals("--", app.result("E"));

        // selecting round empties it, which is allowed: the inputs update and CALC rounds to 2
        app.enter(in.alphaConfidence, "99").enter(in.round, "");
        app.press("CALC");
        // The same 99% bounds rounded to 2 decimals give 0.26 and 0.44.
        assertEquals("[0.26 , 0.44]", app.result("CI"));

        app.enter(in.n1, "").press("CALC");
        assertEquals(app.activity.getString(R.string.error_blank_entry), app.message());
    }
}
