/*
 * Drives MainActivity's menu through AppDriver, with each test starting a fresh activity and
 * reading state from its views, its window flags and the settings map that Database.openSettings
 * returns. The tab test swaps option titles and then opens a calculator on pager page 1. The
 * settings test changes two switches and starts a second activity to see them restored. It then
 * marks the stored version as old, to check that the settings survive the database being replaced.
 * The tip and link tests follow the same pattern, with Robolectric's shadows standing in for the
 * package manager so that started intents can be captured.
 */
package info.brameria.brameria_practice_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import info.brameria.brameria_practice_2.back_end_classes.Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu's tabs and options, the settings overlay, the start-up tip and the two links. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Reads a TextView's text as a String; the id must name a TextView in the activity's current
     * layout, or the cast fails.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwapTitlesAndAnOptionOpensItsCalculator() {
        AppDriver app = new AppDriver();
        MainActivity activity = app.activity;

        // Tab 2 has five options, so the sixth slot is hidden rather than removed; tapping tab 1
        // shows it again with its own title.
        activity.findViewById(R.id.page2button).performClick();
        assertEquals(activity.getString(R.string.calc_titles_CIMean), text(activity, R.id.menuOption1));
        assertEquals(activity.getString(R.string.calc_titles_chiSq), text(activity, R.id.menuOption5));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.menuOption6).getVisibility());
        activity.findViewById(R.id.page1button).performClick();
        assertEquals(activity.getString(R.string.calc_titles_twoStop), text(activity, R.id.menuOption6));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menuOption6).getVisibility());
        // the shown tab is the one tapped last, so tab 2 opens again
        activity.findViewById(R.id.page2button).performClick();
        assertEquals(activity.getString(R.string.calc_titles_CIMean), text(activity, R.id.menuOption1));

        // Choosing an option moves the pager to page 1, where the chosen calculator is built, and
        // the title strip follows it.
        app.choose(R.string.calc_titles_CIProp);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("CIProp", app.calculator().getCalcID());
        assertTrue(app.calculator().inputsView.findViewById(R.id.ciprop_xpx1p1).isShown());
        pager.computeScroll(); // the host draws no frames: finish the page scroll as drawing would
        // In the support library's title strip, child 1 is the current page's title, between the
        // previous and next titles.
        PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
        assertEquals(activity.getString(R.string.short_calc_titles_CIProp), ((TextView) strip.getChildAt(1)).getText().toString());
    }

    @Test
    public void settingsPersistAndKeepScreenOnSetsTheFlag() {
        MainActivity activity = new AppDriver().activity;
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The flag starts clear, so the later assertions show that the switch set it and that the
        // database restored it.
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);

        activity.findViewById(R.id.menuSettingsButton).performClick();
        SettingsPage settings = activity.settingsPage;
        assertTrue(settings.isShown());
        assertTrue(settings.displayIntroTipSwitch.isChecked());
        settings.disableScreenLockSwitch.performClick();
        settings.displayIntroTipSwitch.performClick();
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        // A tap on the overlay itself closes it, detaching it from its parent.
        settings.performClick();
        assertNull(settings.getParent());

        // A second AppDriver makes a new activity over the same files, so anything it shows can
        // only come from the stored settings.
        MainActivity restarted = new AppDriver().activity;
        assertEquals("on", Database.openSettings(restarted, null).get("screenLock"));
        assertEquals(keepOn, restarted.getWindow().getAttributes().flags & keepOn);
        assertTrue(restarted.settingsPage.disableScreenLockSwitch.isChecked());
        assertFalse(restarted.settingsPage.displayIntroTipSwitch.isChecked());
        // With start-up tips turned off, the calculator never builds its tip layout, so the layout
        // stays null.
        assertNull(restarted.getCalculator().tipLayout);

        // an out-of-date database file is replaced by the bundled one when a lookup needs it, and
        // the user's settings are put back
        SQLiteDatabase db = SQLiteDatabase.openDatabase(restarted.getFilesDir() + "/brameria.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE Version SET VersionID = 63");
        db.close();
        restarted.findViewById(R.id.menuHelpButton).performClick();
        AppDriver.idle();
        assertEquals("on", Database.openSettings(restarted, null).get("screenLock"));
        assertEquals("off", Database.openSettings(restarted, null).get("startupTips"));

        // Turning the switch off clears the flag at once and writes "off", so the setting works in
        // both directions.
        restarted.settingsPage.disableScreenLockSwitch.performClick();
        assertEquals(0, restarted.getWindow().getAttributes().flags & keepOn);
        assertEquals("off", Database.openSettings(restarted, null).get("screenLock"));
    }

    @Test
    public void tipShowsOverTheCalculatorUntilItsButtonTurnsTipsOff() {
        AppDriver app = new AppDriver();
        Calculator calculator = app.calculator();
        // The tip is added straight onto the calculator's root view, over its contents.
        ViewGroup tipParent = (ViewGroup) calculator.tipLayout.getParent();
        assertSame(tipParent, calculator.getView());

        // The tip's own button both removes the tip and stores tips as off, and the settings
        // switch is kept in step with it.
        calculator.tipLayout.findViewById(R.id.tipButton).performClick();
        assertNull(calculator.tipLayout.getParent());
        assertEquals("off", Database.openSettings(app.activity, null).get("startupTips"));
        assertFalse(app.activity.settingsPage.displayIntroTipSwitch.isChecked());
    }

    @Test
    public void videoAndReviewLinksOpenTheirPages() {
        MainActivity activity = new AppDriver().activity;

        activity.findViewById(R.id.watchVideoButton).performClick();
        // getNextStartedActivity returns the intent the click passed to startActivity, so no
        // browser is needed.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://www.learning-hub.example/knowledge-center.html", video.getDataString());

        activity.findViewById(R.id.leaveReview).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=info.brameria.brameria_practice_2", review.getDataString());

        // with no store app to answer, the store's web page opens instead
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=info.brameria.brameria_practice_2"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With activity checking on, Robolectric throws for any intent that no registered activity
        // answers. Only the web intent has a resolver here, so the store intent fails and the
        // click must fall back to the web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.leaveReview).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
