package info.brameria.brameria_practice_2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import info.brameria.brameria_practice_2.back_end_classes.HelpLayout;

/**
 * Third page of the pager. It shows the help layout for one calculator ID and keeps it in place
 * until a different ID is asked for.
 */
public class InfoPage extends Fragment {

    private MainActivity mainActivity;
    private ScrollView scrollView;
    private String helpContentLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_infopage, container, false);
        scrollView = (ScrollView) rootView;
        return rootView;
    }

    public void setMainActivity(MainActivity mainActivity) { this.mainActivity = mainActivity; }

    /**
     * The layout is rebuilt only when the ID differs from the one loaded, so returning to this
     * page keeps the current content. onCreateView and setMainActivity must have run first.
     * helpContent must not be null once something is loaded, because equals is called on it.
     */
    public void setHelpContent(String helpContent) {

        // see if help for the given calculator is already loaded
        if (helpContentLoaded == null || !helpContent.equals(helpContentLoaded)){

            // get help content in custom layout object
            HelpLayout helpLayout = new HelpLayout(scrollView.getContext(), helpContent);

            // set calculator inside help layout to get answers
            helpLayout.setCalculator(mainActivity.getCalculator());

            // remove any previous content from ScrollView
            scrollView.removeAllViews();

            // add help content to ScrollView
            scrollView.addView(helpLayout);

            // record that the help content is loaded
            helpContentLoaded = helpContent;
            System.out.println("InfoPage.setHelpContent(): help content loaded for: " + helpContent);

        }

    } // end of setHelpContent()

    public String getHelpContentLoaded() { return helpContentLoaded; }

    /**
     * Clearing the record makes the next setHelpContent rebuild even for the same ID.
     */
    public void setHelpContentLoadedToNull() { helpContentLoaded = null; }

}
