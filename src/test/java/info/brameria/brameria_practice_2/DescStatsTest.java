/*
 * Drives the descriptive-statistics calculator. Values are keyed into the data inspector with
 * NEXT, the mode toggle picks sample or population, and CALC fills the named results. The one test
 * reuses the calculator and clears with AC AC between data sets. It also checks that expanding the
 * outputs hides the keypad and collapsing them shows it again.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import info.brameria.brameria_practice_2.calculator_classes.InputsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * descStats: data keyed with NEXT. Quartiles are the medians of the lower and upper halves, the
 * middle value of an odd n left out of both. Expected values by hand (numpy).
 */
@RunWith(RobolectricTestRunner.class)
public class DescStatsTest {

    @Test
    public void describesKeyedSampleAndPopulation() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_descStats);
        Calculator calc = app.calculator();
        InputsView in = calc.inputsView;

        // CALC with no data gives a message instead of results.
        app.press("CALC");
        assertEquals(app.activity.getString(R.string.error_needs_data), app.message());

        // sample, n = 6: halves {4, 8, 15} and {16, 23, 42}
        app.press("4 NEXT 8 NEXT 15 NEXT 16 NEXT 23 NEXT 42 CALC");
        assertEquals("6", app.result("n"));
        assertEquals("108.00", app.result("sum"));
        assertEquals("18.00", app.result("mean"));
        assertEquals("[4, 42]", app.result("minMax"));
        // Sample variance divides by n - 1: the squared deviations from 18 total 910, and 910 / 5
        // = 182.
        assertEquals("182.00", app.result("var"));
        assertEquals("13.49", app.result("stDev"));
        // With n even, the median averages the middle values 15 and 16.
        assertEquals("15.50", app.result("median"));
        assertEquals("8.00", app.result("q1"));
        assertEquals("23.00", app.result("q3"));

        calc.expandOutputsViewButton.performClick();
        AppDriver.idle();
        assertTrue(calc.getKeypadHidden());
        calc.collapseOutputsViewButton.performClick();
        AppDriver.idle();
        assertFalse(calc.getKeypadHidden());

        // population, 3 decimals, n = 7: sorted -1, 0.5, 2.5, 3, 3, 7, 10
        app.press("AC AC").toggle(in.mode, 1)
                .press("2.5 NEXT -1 NEXT 7 NEXT 3 NEXT 3 NEXT 10 NEXT .5").enter(in.round, "3").press("CALC");
        assertEquals("7", app.result("n"));
        assertEquals("25.000", app.result("sum"));
        assertEquals("3.571", app.result("mean"));
        assertEquals("[-1, 10]", app.result("minMax"));
        // Population variance divides by n: the squared deviations total 85.214, and 85.214 / 7 =
        // 12.173, whose square root is 3.489.
        assertEquals("12.173", app.result("var"));
        assertEquals("3.489", app.result("stDev"));
        assertEquals("3.000", app.result("median"));
        // Leaving out the middle 3, Q1 is the median of -1, 0.5, 2.5 and Q3 that of 3, 7, 10.
        assertEquals("0.500", app.result("q1"));
        assertEquals("7.000", app.result("q3"));

        // a blanked datum tapped again stays selected and takes the new value
        app.press("AC AC 4 NEXT 8 NEXT 15");
        // Index 1 is the second datum, 8. DEL blanks it, and a sum of 4 + 7 + 15 = 26 shows that 7
        // replaced it with n still 3.
        in.dataInspector.getAllDatumViews().get(1).performClick();
        app.press("DEL");
        in.dataInspector.getAllDatumViews().get(1).performClick();
        app.press("7 NEXT CALC");
        assertEquals("3", app.result("n"));
        assertEquals("26.00", app.result("sum"));
    }
}
