/*
 * Robolectric tests of the help page that MainActivity builds from its bundled SQLite content. The
 * page is reached from the menu's help button or after a calculator is chosen. Helpers find the
 * page as the first child of the root view, match rows by the start of their text, and idle after
 * each tap, so every check sees the rebuilt page. loadExample follows a user's path: menu,
 * calculator, help page, examples header, then one example, which must switch the pager to the
 * calculator page with the example's inputs filled in.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.brameria.brameria_practice_2.calculator_classes.InputsView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The help page (pager page 3) from the menu's help button and from a calculator, on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private static ViewGroup helpPage(MainActivity activity) {
        // Rows are searched and counted only among this view's direct children, so nested views
        // are not seen.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.root)).getChildAt(0);
    }

    /** The help page's row whose text starts with this text, or null. */
    private static TextView row(MainActivity activity, String text) {
        ViewGroup page = helpPage(activity);
        for (int i = 0; i < page.getChildCount(); i++) {
            View v = page.getChildAt(i);
            // The first match wins, so a prefix shared by two rows picks the upper one.
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
        }
        return null;
    }

    private static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        AppDriver.idle();
    }

    private static int page(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    /** From the menu, chooses a calculator, opens its help page, expands the examples and taps one. */
    private static void loadExample(AppDriver d, int titleId, String example) {
        // Pager pages are indexed 0 menu, 1 calculator, 2 help, as the page() assertions rely on.
        d.activity.changeToView(0);
        d.choose(titleId);
        d.activity.changeToView(2);
        AppDriver.idle();
        tap(row(d.activity, "Example problems"));
        tap(row(d.activity, example));
        assertEquals(1, page(d.activity));
    }

    @Test
    public void helpButtonShowsIntroWhoseSectionsToggleAndWhoseLinkOpens() {
        MainActivity activity = new AppDriver().activity;
        tap(activity.findViewById(R.id.menuHelpButton));

        assertEquals(2, page(activity));
        assertEquals("Welcome to the statistics calculator", ((TextView) helpPage(activity).getChildAt(0)).getText().toString());
        assertEquals(4, helpPage(activity).getChildCount()); // title and three collapsed headers

        // Tapping a header expands its section and swaps its arrow from right-pointing to
        // down-pointing.
        tap(row(activity, "Learn more"));
        assertEquals("Learn more \u25BC", row(activity, "Learn more").getText().toString());
        assertEquals(7, helpPage(activity).getChildCount()); // + header, text, link

        tap(helpPage(activity).findViewWithTag("hyperlinkButton"));
        // The link starts a view intent, which Robolectric records instead of launching.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.org/statistics-lessons", intent.getDataString());

        // A second tap collapses the section back to the four-child layout.
        tap(row(activity, "Learn more"));
        assertEquals("Learn more \u25B6", row(activity, "Learn more").getText().toString());
        assertEquals(4, helpPage(activity).getChildCount());
    }

    @Test
    public void helpFollowsCalculatorWhoseExampleComputesAndInputsDefineThemselves() {
        AppDriver d = new AppDriver();
        tap(d.activity.findViewById(R.id.menuHelpButton));
        // The help button is tapped first, so the page shows genIntro before a calculator is
        // chosen.
        loadExample(d, R.string.calc_titles_CIMean, "Mean commute time");
        // the page was rebuilt for CIMean after showing genIntro
        d.activity.changeToView(2);
        AppDriver.idle();
        assertEquals("Confidence interval for a mean", ((TextView) helpPage(d.activity).getChildAt(0)).getText().toString());
        d.activity.changeToView(1);
        AppDriver.idle();

        InputsView in = d.calculator().inputsView;
        assertEquals("72.5", in.xpx1p1.getStringValue());
        assertEquals("8", in.s1.getStringValue());
        assertEquals("64", in.n1.getStringValue());
        assertEquals("95", in.alphaConfidence.getStringValue());
        assertEquals("Z", in.testType.getStringValue());
        // No idle follows this click, so the assertions depend on CALC updating the results at
        // once.
        d.calculator().keypad.CALC.performClick();
        // SE = 8 / sqrt(64) = 1; z* = 1.959964; E = 1.96; 72.5 -/+ 1.96
        assertEquals("1.00", d.result("SE"));
        assertEquals("1.96", d.result("E"));
        assertEquals("[70.54 , 74.46]", d.result("CI"));

        // A long click on an input shows its definition in the outputs' message. A long click on a
        // toggle button shows the toggle's definition.
        in.n1.performLongClick();
        assertEquals("n: the sample size.", d.message());
        in.testType.getToggleButtons().get(1).performLongClick();
        assertEquals("Z for n of 30 or more; T, with n - 1 degrees of freedom, for smaller samples.", d.message());
    }

    @Test
    public void examplesLoadIntoDataInspectorAndMatrixAndSkipDisabledInputs() {
        AppDriver d = new AppDriver();
        loadExample(d, R.string.calc_titles_descStats, "Seven quiz scores");
        InputsView in = d.calculator().inputsView;
        // The example's values load in their listed order into the data inspector.
        assertEquals(Arrays.asList("12", "15", "11", "18", "14", "16", "13"), in.dataInspector.getDataStrings());
        assertEquals("sample", in.mode.getStringValue());

        // x mode disables n, so the row's n = 1 is not loaded
        loadExample(d, R.string.calc_titles_normDist, "IQ between 85 and 115");
        in = d.calculator().inputsView;
        assertEquals("115", in.bound2.getStringValue());
        assertEquals("x", in.mode.getStringValue());
        assertEquals("", in.n1.getStringValue());

        loadExample(d, R.string.calc_titles_regression, "Study hours and grades");
        in = d.calculator().inputsView;
        assertEquals(Arrays.asList("1", "2", "2", "4", "3", "5", "4", "4", "5", "5"), in.dataInspector.getDataStrings());
        assertEquals("6", in.xpx1p1.getStringValue());

        // counts listed column by column fill a 2 x 3 table
        loadExample(d, R.string.calc_titles_chiSq, "Pet choice by group");
        in = d.calculator().inputsView;
        assertEquals("3", in.bound2.getStringValue());
        // The observed counts come back as one array per row of the 2 x 3 table.
        assertEquals("[[20, 25, 15], [30, 25, 35]]",
                Arrays.deepToString(d.calculator().outputsView.chiSquareMatrixView.getObservedValues()));
    }

    @Test
    @Config(qualifiers = "es-rMX")
    public void spanishDeviceReadsSpanishTables() {
        AppDriver d = new AppDriver();
        // The test opens the app's database file under its files directory, writable, and edits it
        // in place.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(d.activity.getFilesDir() + "/brameria.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        // Marker texts written only into the Spanish tables prove that the shown text came from
        // them.
        db.execSQL("UPDATE HelpContent_Spanish SET text = 'Bienvenido' WHERE calcID = 'genIntro' AND type = 'title'");
        db.execSQL("UPDATE Definitions_Spanish SET dataArrayXs = 'x: un dato.' WHERE calcID = 'descStats'");
        // Closing releases this connection before the app reads the tables.
        db.close();

        tap(d.activity.findViewById(R.id.menuHelpButton));
        assertEquals("Bienvenido", ((TextView) helpPage(d.activity).getChildAt(0)).getText().toString());
        d.calculator().inputsView.dataArrayXs.performLongClick();
        assertEquals("x: un dato.", d.message());
    }
}
