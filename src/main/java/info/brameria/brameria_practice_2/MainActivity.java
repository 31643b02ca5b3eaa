package info.brameria.brameria_practice_2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;

import info.brameria.brameria_practice_2.back_end_classes.Database;

import java.util.Map;

/**
 * Hosts three fragments in one ViewPager: 0 is the menu, 1 the calculator and 2 the help page.
 * Each fragment is created once here and given a reference back to this activity.
 */
public class MainActivity extends AppCompatActivity {


    private Calculator calculator;
    private InfoPage infoPage;
    public SettingsPage settingsPage;

    private Integer currentPageIndex;

    SectionsPagerAdapter sectionsAdapter;
    private ViewPager mViewPager;

    private String calcID = "descStats";
    /**
     * Copied from calcID's starting value when the field is set up. Later calcID changes reach it
     * only when page 1 is selected.
     */
    private String loadHelpFor = calcID;

    private MainMenu mainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set regular theme
        setTheme(R.style.AppTheme_NoActionBar);
        // The pager's fragments are the ones created below, so the fragment manager restores no
        // earlier copies after a recreation (they would be shown in place of these, never set up).
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        // initialize fragments (they will be shown one at a time in the ViewPager)
        mainMenu = new MainMenu();
        calculator = new Calculator();
        infoPage = new InfoPage();
        settingsPage = new SettingsPage(getApplicationContext());


        // make sure each fragment has access to MainActivity, so they can communicate with each other
        passMainActivityToFrags();


        // see if user has selected to keep screen on across app
        Map<String, String> settings = Database.openSettings(getApplicationContext(), null);
        // With the constant first, a missing screenLock entry (null) turns keep-screen-on off
        // instead of throwing.
        if ("on".equals(settings.get("screenLock")))
             settingsPage.runKeepScreenOn();
             else settingsPage.cancelKeepScreenOn();

        // Get the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create adapter that returns a fragment for each of the sections or views (Calculator/Main Menu or Help Dialogue)
        sectionsAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(sectionsAdapter);
        // With three pages, a limit of 2 keeps every fragment's view alive. infoPage's ScrollView
        // therefore exists whenever page 2 is selected.
        mViewPager.setOffscreenPageLimit(2); // keeps all three pages loaded

        // When Help Dialogue is open, update help on the calculation suggested by the menu
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {

                System.out.println("OnPageSelected for: " + position);
                switch (position) {

                    case 0: // Main Menu
                        break;

                    case 1: // Calculator loaded
                        // Selecting the calculator points help back at the current calcID. This
                        // replaces "genIntro" or any other ID set from the menu.
                        setLoadHelpFor(calcID);
                        calculator.loadExampleProblem();
                        break;

                    case 2: // Help loaded, set help text view layout if new content chosen

                        // Rebuilds only if loadHelpFor differs from what InfoPage already shows.
                        infoPage.setHelpContent(loadHelpFor);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }

        });

    } // end of onCreate()


    /*** Code for top toolbar UI ***/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_settings) {

            // The settings item is consumed here without further action.
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**** End of code for top toolbar UI ****/



    /*** Custom methods ***/

    public void setCalcID(String calcID) {
        this.calcID = calcID;
        System.out.println("MainActivity calcID changed to " + calcID);
    } // end of setCalcID()

    public void setLoadHelpFor(String loadHelpFor) { this.loadHelpFor = loadHelpFor; }

    public String getCalcID() { return calcID; }

    public Calculator getCalculator() { return calculator; }

    public float getDpWidth(){

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //create display metrics
        float density = getDensity(); // get density factor
        // For example, 1080 px at density 3.0 gives 360 dp.
        float dpWidth = displayMetrics.widthPixels / density; // get display width, convert to dp
        System.out.println("MainActivity.getDpWidth(): dpWidth = " + dpWidth);
        return dpWidth;
    }

    public float getDensity(){

        float density = getResources().getDisplayMetrics().density; // get density factor
        System.out.println("MainActivity.getDensity(): density = " + density + " ");
        return density;
    }

    public Integer getCurrentPageIndex(){ return(currentPageIndex); }

    /**
     * Any ID not listed falls back to the descStats title. calcID must not be null.
     */
    public String getShortCalcTitleForNavBar(String calcID) {

        String result = getResources().getString(R.string.short_calc_titles_descStats);

        if (calcID.equals("descStats")) result = getResources().getString(R.string.short_calc_titles_descStats);
        else if (calcID.equals("normDist")) result = getResources().getString(R.string.short_calc_titles_normDist);
        else if (calcID.equals("oneStom")) result = getResources().getString(R.string.short_calc_titles_oneStom);
        else if (calcID.equals("twoStom")) result = getResources().getString(R.string.short_calc_titles_twoStom);
        else if (calcID.equals("oneStop")) result = getResources().getString(R.string.short_calc_titles_oneStop);
        else if (calcID.equals("twoStop")) result = getResources().getString(R.string.short_calc_titles_twoStop);
        else if (calcID.equals("CIMean")) result = getResources().getString(R.string.short_calc_titles_CIMean);
        else if (calcID.equals("CIProp")) result = getResources().getString(R.string.short_calc_titles_CIProp);
        else if (calcID.equals("minN")) result = getResources().getString(R.string.short_calc_titles_minN);
        else if (calcID.equals("regression")) result = getResources().getString(R.string.short_calc_titles_regression);
        else if (calcID.equals("chiSq")) result = getResources().getString(R.string.short_calc_titles_chiSq);

        return result;

    } // end of getShortCalcTitleForNavBar()


    public void passMainActivityToFrags(){

        mainMenu.setMainActivity(this); // gives mainMenu access to MainActivity
        calculator.setMainActivity(this); // gives Calculator access to MainActivity
        infoPage.setMainActivity(this); // gives InfoPage access to MainActivity
        settingsPage.setMainActivity(this); // gives SettingsPage access to MainActivity
    }

    /**
     * pageIndex is 0 for the menu, 1 for the calculator and 2 for help.
     */
    public void changeToView(int pageIndex){

        mViewPager.setCurrentItem(pageIndex);
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) { super(fm); }

        /**
         * FragmentPagerAdapter calls getItem only when it first creates a page's fragment.
         * currentPageIndex therefore records the last page created, not the page on screen.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    currentPageIndex = 0;
                    return mainMenu;
                case 1:
                    currentPageIndex = 1;
                    System.out.println("MainActivity 153: calcID = " + calcID);
                    return calculator;
                case 2:
                    currentPageIndex = 2;
                    return infoPage;
                default:
                    return null;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {

            switch (position) {
                case 0:
                    return getResources().getString(R.string.menu);
                case 1:
                    // The title reflects calcID at the moment the pager asks for it.
                    return getShortCalcTitleForNavBar(calcID);
                case 2:
                    return getResources().getString(R.string.info);
            }

            return null;
        }

        @Override
        public int getCount() {

            // Must match the cases handled in getItem and getPageTitle.
            return 3;
        }

    }  // end of SectionPagerAdapter

} // end of MainActivity
