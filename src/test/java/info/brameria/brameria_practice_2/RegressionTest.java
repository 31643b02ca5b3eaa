/*
 * Checks the regression calculator through AppDriver: the fitted line and eight statistics for
 * three data sets, and the error for empty data. It also checks how the scatter plot and its
 * outlier fences follow edits in the data inspector, where the page-4 results sit after the keypad
 * hides and shows, and that each calculator's output prefixes show. Data are typed as alternating
 * x and y values separated by NEXT, after the data input is first emptied.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import info.brameria.brameria_practice_2.calculator_classes.DataInspector;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView;
import info.brameria.brameria_practice_2.calculator_classes.ScatterPlotView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Regression's line and statistics, its page 4 after the keypad hides, and prefixes set early. */
@RunWith(RobolectricTestRunner.class)
public class RegressionTest {

    /**
     * Result names, in the order assertResults reads its values.
     */
    static final String[] NAMES = {"regressionEq", "n", "r", "rSq", "F", "RMSE", "SE", "ZTScore", "pValue"};

    static void assertResults(AppDriver app, String... values) {
        // The name is the assertion message, so a failure says which result differed; values needs
        // one entry per name.
        for (int i = 0; i < NAMES.length; i++) assertEquals(NAMES[i], values[i], app.result(NAMES[i]));
    }

    @Test
    public void fitsTheLineAndRejectsMissingData() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_regression);
        InputsView in = app.calculator().inputsView;
        // (1,2) (2,4) (3,5) (4,4) (5,5): b = 0.6, a = 2.2, r = 0.774597, R² = 0.6, F = 4.5,
        // RMSE = √(2.4/5) = 0.692820, SE(b) = 0.282843, t = 2.121320, p(3 df) = 0.124027
        app.enter(in.dataArrayXs, "").press("1 NEXT 2 NEXT 2 NEXT 4 NEXT 3 NEXT 5 NEXT 4 NEXT 4 NEXT 5 NEXT 5");
        app.press("CALC");
        assertResults(app, "y = 2.20 + 0.60x", "5", "0.77", "0.60", "4.50", "0.69", "0.28", "2.12", "0.12");

        // (2,9) (4,7) (6,4) (8,1): b = -1.35, a = 12, r = -0.995910, R² = 0.991837, F = 243,
        // RMSE = √(0.3/4) = 0.273861, SE(b) = 0.086603, t = -15.588457, p(2 df) = 0.004090
        app.press("AC AC").enter(in.round, "3").enter(in.dataArrayXs, "").press("2 NEXT 9 NEXT 4 NEXT 7 NEXT 6 NEXT 4 NEXT 8 NEXT 1");
        app.press("CALC");
        assertResults(app, "y = 12.000 + -1.350x", "4", "-0.996", "0.992", "243.000", "0.274", "0.087", "-15.588", "0.004");

        // DEL on the last x, then NEXT, leaves one blank datum, not a blank pair. (1,3) (2,5) (3,8):
        // b = 2.5, a = 1/3, r = 0.993399, F = 75, RMSE = √(1/18), SE(b) = 0.288675, t = 8.660254,
        // p(1 df) = 0.073186
        app.press("AC AC").enter(in.dataArrayXs, "").press("1 NEXT 3 NEXT 2 NEXT 5 NEXT 3 NEXT 8 NEXT 5 DEL NEXT CALC");
        assertResults(app, "y = 0.33 + 2.50x", "3", "0.99", "0.99", "75.00", "0.24", "0.29", "8.66", "0.07");

        // With no data at all, CALC shows the needs-data message instead of results.
        app.press("AC AC CALC");
        assertEquals(app.activity.getString(R.string.error_needs_data), app.message());
    }

    @Test
    public void scatterPlotKeepsUpWithEditedData() throws Exception {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_regression);
        InputsView in = app.calculator().inputsView;
        DataInspector data = in.dataInspector;
        ScatterPlotView plot = app.calculator().outputsView.scatterPlotView;

        // one point at x = 0 gives the x axis no range; the point is still drawn somewhere
        app.enter(in.dataArrayXs, "").press("0 NEXT 5 NEXT");
        // The plot's points are checked through their text, so any NaN coordinate would show
        // there.
        assertFalse(plot.getScatterPoints().toString(), plot.getScatterPoints().toString().contains("NaN"));

        // a blank x whose blank y is the last datum: NEXT moves onto the y
        app.press("3 NEXT");
        // Datum views run x, y, x, y, so index 2 is the x of 3 just typed.
        data.getAllDatumViews().get(2).performClick();
        app.press("DEL NEXT");
        assertSame(data.getMarginalDatumView(), data.getSelectedDatumView());

        // outlier fences (1.5 IQR past the quartiles of y) follow the points left after a removal:
        // without the first pair, y 2..6, 30 gives q1 3, q3 6 and an upper fence of 10.5
        app.press("AC AC").enter(in.dataArrayXs, "").press("1 NEXT 1 NEXT 2 NEXT 2 NEXT 3 NEXT 3 NEXT 4 NEXT 4 NEXT 5 NEXT 5 NEXT 6 NEXT 6 NEXT 7 NEXT 30 NEXT");
        // The fence is read through reflection because the plot keeps it in a private field.
        Field upperFence = ScatterPlotView.class.getDeclaredField("outlierUpperCutoff");
        upperFence.setAccessible(true);
        data.getAllDatumViews().get(0).performClick();
        // DEL NEXT twice blanks the first x and then its y, which removes the pair and leaves 6
        // points.
        app.press("DEL NEXT DEL NEXT");
        assertEquals(6, plot.getPointsCount());
        // The IQR is 6 - 3 = 3, so the fence is 6 + 1.5·3 = 10.5, which lies above 7 but below 30.
        assertEquals(10.5, upperFence.get(plot));
    }

    @Test
    public void page4KeepsTAndPAfterKeypadHidesAndShows() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_regression);
        app.enter(app.calculator().inputsView.dataArrayXs, "").press("1 NEXT 2 NEXT 2 NEXT 4 NEXT 3 NEXT 5");
        app.press("CALC");
        OutputsView outputs = app.calculator().outputsView;
        // The keypad is hidden and shown again before the pages are read, so the check covers the
        // results after both moves.
        outputs.expandOutputsViewButton.performClick();
        AppDriver.idle();
        outputs.collapseOutputsViewButton.performClick();
        AppDriver.idle();
        // page 2 (the equation) sits in the inputs, so page 4 is the third page
        OutputsView.StackedTextResults page4 = outputs.getOutputPages().get(2).getStackedTextResults();
        for (String name : new String[]{"RMSE", "SE", "ZTScore", "pValue"})
            assertSame(name, page4, outputs.getTextResultsHashMap().get(name).getParent());
    }

    @Test
    public void prefixesSetBeforeTheOutputsAreBuiltAreShown() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_oneStop);
        // Each calculator sets its own SE prefix, and switching calculators must replace it.
        assertEquals("SE(π) =", app.prefix("SE"));
        app.choose(R.string.calc_titles_twoStop);
        assertEquals("SE(pool) =", app.prefix("SE"));
        app.choose(R.string.calc_titles_regression);
        assertEquals("SE(b) =", app.prefix("SE"));
        assertEquals("t =", app.prefix("ZTScore"));
    }
}
