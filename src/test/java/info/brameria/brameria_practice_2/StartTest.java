/*
 * Checks the state a fresh MainActivity starts in: a three-page pager on the menu page, the six
 * tab-1 options, and the descriptive-statistics calculator ready on page 1 with its data input
 * active. The second test recreates the activity through Robolectric's controller, as a
 * configuration change would. It then checks that the new activity's help and calculator pages
 * respond.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app starts from MainActivity with the menu on screen. Run alone, it is the app's start on its host. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithMenuCalculatorAndHelpPages() {
        MainActivity activity = new AppDriver().activity;

        ViewPager pager = activity.findViewById(R.id.viewPager);
        PagerAdapter adapter = pager.getAdapter();
        // Page 1 is titled after the calculator it holds, which is descStats before anything is
        // chosen.
        assertEquals(3, adapter.getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.menu), adapter.getPageTitle(0));
        assertEquals(activity.getString(R.string.short_calc_titles_descStats), adapter.getPageTitle(1));
        assertEquals(activity.getString(R.string.info), adapter.getPageTitle(2));

        int[] options = {R.id.menuOption1, R.id.menuOption2, R.id.menuOption3,
                R.id.menuOption4, R.id.menuOption5, R.id.menuOption6};
        int[] titles = {R.string.calc_titles_descStats, R.string.calc_titles_normDist, R.string.calc_titles_oneStom,
                R.string.calc_titles_twoStom, R.string.calc_titles_oneStop, R.string.calc_titles_twoStop};
        // Both arrays hold six entries in the same order, pairing each option with its title.
        for (int i = 0; i < options.length; i++) {
            TextView option = activity.findViewById(options[i]);
            assertEquals(activity.getString(titles[i]), option.getText().toString());
            assertEquals(View.VISIBLE, option.getVisibility());
        }

        Calculator calculator = activity.getCalculator();
        assertEquals("descStats", calculator.getCalcID());
        assertNotNull(calculator.calculatorView.findViewById(R.id.descstats_dataarrayxs));
        // Compared by reference: the active input must be that very view.
        assertTrue(calculator.inputsView.getActiveInput() == calculator.inputsView.dataArrayXs);
        assertEquals(activity.getString(R.string.CALC), calculator.keypad.CALC.getText().toString());
    }

    @Test
    public void recreatedActivityShowsItsOwnPages() {
        ActivityController<MainActivity> controller = new AppDriver().controller;
        controller.recreate(); // e.g. the screen is rotated
        // After recreate, get returns the new activity, so every later lookup reads from it.
        MainActivity activity = controller.get();
        AppDriver.idle();

        activity.findViewById(R.id.menuHelpButton).performClick();
        AppDriver.idle();
        // The help page is placed as the root's first child, and its own first child holds the
        // title text.
        ViewGroup help = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0);
        assertEquals("Welcome to the statistics calculator", ((TextView) help.getChildAt(0)).getText().toString());
        // changeToView(1) moves back to the calculator page.
        activity.changeToView(1);
        AppDriver.idle();
        assertTrue(activity.getCalculator().inputsView.dataArrayXs.isShown());
    }
}
