package info.brameria.brameria_practice_2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import info.brameria.brameria_practice_2.back_end_classes.AutoResizeTextView;
import info.brameria.brameria_practice_2.back_end_classes.Localization;
import info.brameria.brameria_practice_2.back_end_classes.MainMenuOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** MainMenu is a fragment that takes the user to the calculator option
 * chosen from a menu page.
 * */

public class MainMenu extends Fragment {

    private MainActivity mainActivity;

    public FloatingActionButton menuHelpButton;
    public FloatingActionButton menuSettingsButton;

    public ImageButton watchVideoButton;
    private AutoResizeTextView reviewButton;

    private float menuItemMaxTextSize = 24;

    private Button tab1Button;
    private Button tab2Button;

    private String[] submenu1Titles;
    private String[] submenu2Titles;
    private String[] allSubmenuTitles;
    private Integer submenuInt = 1;

    private String longestTitle;

    private List<Button> tabButtons = new ArrayList<Button>(3);
    private List<MainMenuOption> mainMenuOptions = new ArrayList<MainMenuOption>(6);
    private MainMenuOption mainMenuOption1;
    private MainMenuOption mainMenuOption2;
    private MainMenuOption mainMenuOption3;
    private MainMenuOption mainMenuOption4;
    private MainMenuOption mainMenuOption5;
    private MainMenuOption mainMenuOption6;

    /**
     * Returns a FrameLayout that wraps the inflated menu, so the settings page can later be
     * layered on top of it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView =  inflater.inflate(R.layout.fragment_menu, container, false);

        final float screenWidthDp = this.getResources().getConfiguration().screenWidthDp;

        // The size comes from the configuration's width in dp. For example, 360 dp falls in the
        // middle band and gives 18.
        if (screenWidthDp <= 320) menuItemMaxTextSize = 12;   // small phone
        if (screenWidthDp > 320  &&  screenWidthDp <= 480  ) menuItemMaxTextSize = 18; // standard phone
        if (screenWidthDp > 480) menuItemMaxTextSize = 24;   // 10-inch tablet

        tab1Button = (Button) rootView.findViewById(R.id.page1button);
        tab2Button = (Button) rootView.findViewById(R.id.page2button);
        tabButtons.add(tab1Button);
        tabButtons.add(tab2Button);

        // onCreateView can run again for the same fragment instance. Clearing keeps exactly six
        // options in layout order, which setMenuTitles relies on to index the titles array.
        mainMenuOptions.clear(); // ensure array list starts empty
        mainMenuOption1 = (MainMenuOption) rootView.findViewById(R.id.menuOption1);
        mainMenuOption2 = (MainMenuOption) rootView.findViewById(R.id.menuOption2);
        mainMenuOption3 = (MainMenuOption) rootView.findViewById(R.id.menuOption3);
        mainMenuOption4 = (MainMenuOption) rootView.findViewById(R.id.menuOption4);
        mainMenuOption5 = (MainMenuOption) rootView.findViewById(R.id.menuOption5);
        mainMenuOption6 = (MainMenuOption) rootView.findViewById(R.id.menuOption6);
        mainMenuOptions.add(mainMenuOption1);
        mainMenuOptions.add(mainMenuOption2);
        mainMenuOptions.add(mainMenuOption3);
        mainMenuOptions.add(mainMenuOption4);
        mainMenuOptions.add(mainMenuOption5);
        mainMenuOptions.add(mainMenuOption6);

        watchVideoButton = (ImageButton) rootView.findViewById(R.id.watchVideoButton);
        reviewButton = (AutoResizeTextView) rootView.findViewById(R.id.leaveReview);

        menuHelpButton = (FloatingActionButton) rootView.findViewById(R.id.menuHelpButton);
        menuSettingsButton =  (FloatingActionButton) rootView.findViewById(R.id.menuSettingsButton);
        // Moves the settings button to the end of its parent's children so it is drawn over any
        // overlapping siblings.
        menuSettingsButton.bringToFront();

        // create menu options arrays
        allSubmenuTitles = new String[] {
                getString(R.string.calc_titles_descStats),
                getString(R.string.calc_titles_normDist),
                getString(R.string.calc_titles_oneStom),
                getString(R.string.calc_titles_twoStom),
                getString(R.string.calc_titles_oneStop),
                getString(R.string.calc_titles_twoStop),
                getString(R.string.calc_titles_CIMean),
                getString(R.string.calc_titles_CIProp),
                getString(R.string.calc_titles_minN),
                getString(R.string.calc_titles_regression),
                getString(R.string.calc_titles_chiSq)};
        // Each submenu has six entries, one per option.
        submenu1Titles = new String[] {
                getString(R.string.calc_titles_descStats),
                getString(R.string.calc_titles_normDist),
                getString(R.string.calc_titles_oneStom),
                getString(R.string.calc_titles_twoStom),
                getString(R.string.calc_titles_oneStop),
                getString(R.string.calc_titles_twoStop)};
        // The trailing empty string makes setMenuTitles hide the sixth option on this tab.
        submenu2Titles = new String[] {
                getString(R.string.calc_titles_CIMean),
                getString(R.string.calc_titles_CIProp),
                getString(R.string.calc_titles_minN),
                getString(R.string.calc_titles_regression),
                getString(R.string.calc_titles_chiSq),
                ""};


        // find longest Menu Option title
        longestTitle = " " + getString(R.string.calc_titles_oneStop);

        int len = 0;
        int maxLen = 0;
        for (int i = 0; i < allSubmenuTitles.length; i++){

            len = allSubmenuTitles[i].length();
            if (len > maxLen) maxLen = len;
        }


        // load menu submenu1 titles onto screen
        setMenuTitles(submenu1Titles);

        reviewButton.setText(getString(R.string.leave_review));

        // reset margins to 0 for older phones
        if (Build.VERSION.SDK_INT < 21){

            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) menuSettingsButton.getLayoutParams();
            params1.setMargins(0,0,0,0);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) menuHelpButton.getLayoutParams();
            params2.setMargins(0,0,0,0);

        }



        // set menu options' owner, padding and MenuTitle auto-resize amount
        Iterator<MainMenuOption> optionIterator = mainMenuOptions.iterator();
        while (optionIterator.hasNext() ){

            MainMenuOption menuItem = optionIterator.next(); // get next menu item

            menuItem.setMainMenu(this); // give the menu item access to this MainMenu

            // setPadding takes pixels, not dp.
            menuItem.setPadding(20,0,5,0); // set padding

            menuItem.setMaxTextSize(menuItemMaxTextSize);  // auto-resize text

        }


        // LISTENERS

        // set the two tab buttons
        Iterator<Button> tabButtonIterator = tabButtons.iterator();
        while(tabButtonIterator.hasNext()){

            final Button tabButton = tabButtonIterator.next();
            tabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // change submenu title options and tab button color if tab button != selected tab button
                    Button tabButton = (Button) view;
                    // Clicking the tab that is already selected does nothing. The layout's tags are
                    // the tab numbers as text.
                    if (!tabButton.getTag().equals(submenuInt.toString())) {

                        // get color info
                        final int colorPrimary = ContextCompat.getColor(tabButton.getContext(),R.color.colorPrimary);
                        final int colorText = ContextCompat.getColor(tabButton.getContext(),R.color.colorText);

                        // change tab button display
                        Iterator<Button> iteratorTabs = tabButtons.iterator();
                        while (iteratorTabs.hasNext()){

                            Button button = iteratorTabs.next();
                            button.setTextColor(colorPrimary);
                            button.setBackgroundResource(R.drawable.tab_button_default);

                        }

                        tabButton.setTextColor(colorText);
                        tabButton.setBackgroundResource(R.drawable.tab_button_selected);

                        // change menu titles array
                        String[] newTitles = submenu1Titles.clone();
                        submenuInt = 1;
                        if (tabButton.getId() == R.id.page2button) {

                            submenuInt = 2;
                            newTitles = submenu2Titles.clone();
                        }

                        // change menu options dynamically
                        setMenuTitles(newTitles);

                    }

                }
            });

        }


        // set up help button listener
        menuHelpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // open the general introduction on the help page
                mainActivity.setLoadHelpFor("genIntro");
                mainActivity.changeToView(2);

            }
        });

        // frame for menu view and settings overlays
        final FrameLayout menuFrame = new FrameLayout(getContext());
        menuFrame.addView(rootView);

        // set up settings button listener
        menuSettingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final SettingsPage settingsPage = mainActivity.settingsPage;
                // The shared SettingsPage view is added as an overlay. A view can have only one
                // parent, so it must be detached before it can be added again.
                menuFrame.addView(settingsPage);

            }
        });


        // get language code to check for menu video access
        String languageCode = Localization.getLanguageCode(getContext());
        System.out.print("languageCode = " + languageCode + "\n");

        // provide video near title for English-language menu screen only
        if (!languageCode.startsWith("en")) {

            ViewGroup vg = (ViewGroup) watchVideoButton.getParent();
            vg.removeView(watchVideoButton);
        }
        else {
            watchVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.learning-hub.example/knowledge-center.html"));
                    mainActivity.startActivity(intent);
                }
            });

        }


        // set "Leave Review" button text as underlined spannable string
        String text = getString(R.string.leave_review);
        SpannableString content = new SpannableString(text);
        // The underline spans the whole text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        reviewButton.setText(content);

        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rateApp();
            }
        });

        return menuFrame;

    } // end of onCreateView()



    /** METHODS **/

    public void setMenuTitles(String[] menuTitles){

        // menuTitles needs at least six entries, matched to options by list position. An empty
        // title makes its option INVISIBLE rather than GONE, so the layout keeps its space.
        System.out.print("MainMenu.setMenuTitles: mainMenuOptions.size = " + mainMenuOptions.size() + "\n");

        // loop through the captions in the mainMenuOptions array list and assign an element in the menuTitles array to each,
        // and show it when there is a caption

        Iterator<MainMenuOption> iter = mainMenuOptions.iterator();
        while (iter.hasNext()) {

            // get and assign MainMenuOption menu item
            MainMenuOption menuItem = iter.next();

            // get index of MainMenuOption in mainMenuOptions array list
            int i = mainMenuOptions.indexOf(menuItem);

            // assign the caption from the appropriate menuTitles menu item
            menuItem.setText(menuTitles[i]);

            // show the menu item when its caption is not blank
            if (!menuTitles[i].isEmpty()){
                menuItem.setVisibility(View.VISIBLE);
            }
            else { // hide the space for the blank caption
                menuItem.setVisibility(View.INVISIBLE);
            }

        }

        // reset selected MainMenuOption's selection
        Iterator<MainMenuOption> iter2 = mainMenuOptions.iterator();
        // Clearing the backgrounds leaves no option highlighted after the titles change.
        while (iter2.hasNext()){

            // get next menu item
            AutoResizeTextView menuItem2 = iter2.next();

            // clear MainMenuOption toggle status
            menuItem2.setBackgroundResource(0);
        }

    } // end of setMenuTitles()


    /**
     * Tries the store app through the market: scheme first. If no activity handles it,
     * ActivityNotFoundException opens the web page instead.
     */
    public void rateApp(){
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        }
        catch (ActivityNotFoundException e) {
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        // Builds the URL as url + "?id=" + the app's package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getContext().getPackageName())));
        // NEW_DOCUMENT exists from API 21. Older versions use the deprecated CLEAR_WHEN_TASK_RESET
        // instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    public MainActivity getMainActivity() { return mainActivity; }

    /**
     * Compares against the current localized titles. Any other text, including the empty sixth
     * caption, returns null, and makeMenuSelection passes that on to setCalcID.
     */
    public String getCalcIDFromLongTitle(String longTitle){

        System.out.print("getCalcIDFromLongTitle(): longTitle =" + longTitle);

        if (longTitle.equals(getString(R.string.calc_titles_descStats))){
            return("descStats");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_normDist))){
            return("normDist");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_oneStom))){
            return("oneStom");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_twoStom))){
            return("twoStom");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_oneStop))){
            return("oneStop");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_twoStop))){
            return("twoStop");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_CIMean))){
            return("CIMean");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_CIProp))){
            return("CIProp");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_minN))){
            return("minN");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_regression))){
            return("regression");
        }
        else if (longTitle.equals(getString(R.string.calc_titles_chiSq))){
            return("chiSq");
        }


        return null;

    } // end of getCalcIDFromLongTitle()

    /**
     * Same conversion as MainActivity.getDpWidth. For example, 1440 px at density 4.0 gives 360
     * dp.
     */
    public float getDpWidth(){

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics(); //create display metrics
        float density = getDensity(); // get density factor
        float dpWidth = displayMetrics.widthPixels / density; // get display width, convert to dp
        return dpWidth;

    } // end of getDPWidth()

    public float getDensity(){

        float density = getResources().getDisplayMetrics().density; // get density factor
        return density;

    } // end of getDensity()

    public void setMainActivity(MainActivity mainActivity) { this.mainActivity = mainActivity; }

    /**
     * Highlights one option, sets MainActivity's calcID from its caption, reloads the calculator
     * and then moves to page 1.
     */
    public void makeMenuSelection(MainMenuOption selectedOption){

        // remove caption highlighting from all screen captions
        Iterator<MainMenuOption> iter = mainMenuOptions.iterator();
        while (iter.hasNext()) {

            // get next caption
            AutoResizeTextView menuCaption = iter.next();

            // reset caption background
            menuCaption.setBackgroundResource(0);

        }

        // set color of selected caption to 'on'
        selectedOption.setBackgroundResource(R.drawable.toggle_button_selected);

        // grab the caption title from the selected option
        String longCaptionTitle = selectedOption.getText().toString();
        String newCalcID = getCalcIDFromLongTitle(longCaptionTitle); // create shorter, object-safe name
        mainActivity.setCalcID(newCalcID); // change MainActivity's calcID

        // detach and re-attach the calculator so it reloads
        final FragmentTransaction fragTrans = getFragmentManager().beginTransaction();
        // Detaching and re-attaching in one transaction recreates the calculator's view so it is
        // built for the new calcID. commit runs asynchronously.
        fragTrans.detach(mainActivity.getCalculator());
        fragTrans.attach(mainActivity.getCalculator());
        fragTrans.commit();

        /* Navigate to the calculator after a short delay */
        Handler handler = new Handler();
        Runnable task = new Runnable() {

            public void run() {

                // navigate to calculator
                mainActivity.changeToView(1);
            }

        };



        // set length of delay
        double delaySeconds = .25;
        long currentTime = SystemClock.uptimeMillis();
        // 0.25 s × 1000 gives 250 ms.
        long duration = (long)(delaySeconds * 1000);

        /* Tell Android to run this Runnable after 250 milliseconds */
        handler.postAtTime(task, currentTime + duration);
        handler.postDelayed(task, duration);



    } // end of makeMenuSelection()



}
