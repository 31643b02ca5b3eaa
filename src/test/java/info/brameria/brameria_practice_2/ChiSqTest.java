/*
 * Drives the chi-square independence test. Rows go into bound1 and columns into bound2, counts are
 * keyed cell by cell with NEXT, and CALC fills the named results. cells() reads the grid's current
 * display, which the mode toggle switches between observed counts, expected counts and
 * contributions. One test runs three tables in sequence, so each step depends on the state the
 * step before it left.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import info.brameria.brameria_practice_2.calculator_classes.ChiSquareMatrixView;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** chiSq: counts keyed cell by cell with NEXT; expected values (scipy chi2_contingency) by hand. */
@RunWith(RobolectricTestRunner.class)
public class ChiSqTest {

    @Test
    public void testsIndependenceOfKeyedTables() {
        AppDriver app = new AppDriver().choose(R.string.calc_titles_chiSq);
        Calculator calc = app.calculator();
        InputsView in = calc.inputsView;

        // A blank row count is refused before any counts are read.
        app.enter(in.bound1, "").press("CALC");
        assertEquals(app.activity.getString(R.string.unsupported_num_rows), app.message());

        // 2x3 [[20,10,5],[8,15,12]] at alpha 0.01, 3 decimals: X² = 9.025 < 9.210, p = 0.01097
        app.enter(in.bound1, "2").enter(in.bound2, "3").enter(in.alphaConfidence, "01").enter(in.round, "3")
                .press("NEXT 20 NEXT 10 NEXT 5 NEXT 8 NEXT 15 NEXT 12 CALC");
        // A successful CALC hides the keypad.
        assertTrue(calc.getKeypadHidden());
        assertEquals("9.025", app.result("chiSq"));
        assertEquals("X\u00B2* (2 df) =", app.prefix("chiSqCrit"));
        // df = (2 - 1)(3 - 1) = 2.
        assertEquals("9.210", app.result("chiSqCrit"));
        assertEquals("0.011", app.result("pValue"));
        assertEquals(app.activity.getString(R.string.do_NOT_reject_Ho), app.result("rejectHo"));
        // cells column by column: observed, expected, then (O-E)²/E
        assertEquals("20 8 10 15 5 12", cells(calc));
        app.toggle(in.mode, 1);
        // Expected = row total * column total / grand total, e.g. 35 * 28 / 70 = 14. Both rows
        // total 35, so each column's pair matches.
        assertEquals("14.000 14.000 12.500 12.500 8.500 8.500", cells(calc));
        app.toggle(in.mode, 2);
        // (20 - 14)^2 / 14 = 2.571, and the six contributions add up to X^2 = 9.025.
        assertEquals("2.571 2.571 0.500 0.500 1.441 1.441", cells(calc));

        // 3x3 with a strong association: X² = 433.5 (4 df), p = 1.6e-92
        calc.collapseOutputsViewButton.performClick();
        AppDriver.idle();
        // the cell is tapped straight after R is typed, so the grid is redrawn under the tap
        app.press("AC AC").enter(in.bound2, "3").enter(in.bound1, "3");
        calc.outputsView.chiSquareMatrixView.cellsList.get(0).performClick();
        app.press("90 NEXT 5 NEXT 5 NEXT 5 NEXT 90 NEXT 5 NEXT 5 NEXT 5 NEXT 90 CALC");
        assertEquals("433.50", app.result("chiSq"));
        assertEquals("X\u00B2* (4 df) =", app.prefix("chiSqCrit"));
        assertEquals("9.49", app.result("chiSqCrit"));
        // A p of 1.6e-92 rounds to "0.00".
        assertEquals("0.00", app.result("pValue"));
        assertEquals(app.activity.getString(R.string.reject_Ho), app.result("rejectHo"));

        calc.collapseOutputsViewButton.performClick();
        AppDriver.idle();
        // After clearing, CALC with no counts reports an empty matrix.
        app.press("AC AC CALC");
        assertEquals(app.activity.getString(R.string.empty_matrix), app.message());
        // the message hides itself after 2 s, and nothing of it stays queued
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, calc.outputsView.messageView.getVisibility());
        // A next-task time of zero means the looper has nothing scheduled, so hiding the message
        // left no pending callback.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /**
     * Joins the displayed value of every cell in list order, separated by single spaces.
     */
    private static String cells(Calculator calc) {
        StringBuilder text = new StringBuilder();
        for (ChiSquareMatrixView.ChiSquareCell cell : calc.outputsView.chiSquareMatrixView.cellsList)
            text.append(' ').append(cell.getCellValueCurrentlyDisplayed());
        return text.toString().trim();
    }
}
