/*
 * Picks the minN calculator through AppDriver, fills its inputs with keypad text, and checks the
 * rounded-up sample size and the critical z used. It does this first for a proportion and then,
 * after the mode toggle, for a mean.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;

import info.brameria.brameria_practice_2.calculator_classes.InputsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** minN's minimum sample sizes for a proportion and a mean. */
@RunWith(RobolectricTestRunner.class)
public class MinNTest {

    @Test
    public void showsMinimumNForProportionAndMean() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_minN);
        InputsView in = app.calculator().inputsView;
        // π = 0.5, E = 0.03: 0.25·(1.959964/0.03)² = 1067.07, rounded up
        // both start as the fraction "0.", which the keys extend
        app.enter(in.mupix2p2, "5").enter(in.bound1, "03");
        app.press("CALC");
        assertEquals("1068", app.result("N"));
        assertEquals("1.9600", app.result("ZTCrit"));

        // σ = 15, E = 2, 99%: (2.575829·15/2)² = 373.21, rounded up
        app.toggle(in.mode, 1).enter(in.mupix2p2, "15").enter(in.bound1, "2").enter(in.alphaConfidence, "99");
        // The critical z for 99% is shown to four places, like the 1.9600 for 95% above.
        app.press("CALC");
        assertEquals("374", app.result("N"));
        assertEquals("2.5758", app.result("ZTCrit"));

        // Blanking one input and calculating again replaces the results with the blank-entry
        // message.
        app.enter(in.bound1, "").press("CALC");
        assertEquals(app.activity.getString(R.string.error_blank_entry), app.message());
    }
}
