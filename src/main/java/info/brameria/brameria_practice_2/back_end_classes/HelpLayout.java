/*
 * Builds a vertical help page for one calculator from its database rows. Each row's type decides
 * what it does: a title row starts a new title, an expandHeader row starts a collapsible section
 * under the current title, and every other known type becomes a view appended to the current
 * section. Titles keep their sections in a map keyed by section ID. drawHelpContent rebuilds the
 * whole layout from that state by removing all children and re-adding titles, header buttons and
 * the subviews of expanded sections. A header click calls drawHelpContent with its own section ID,
 * which toggles only that section.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HelpLayout extends LinearLayout {


    /**
     * Titles are kept in the order their rows arrive, and drawHelpContent draws them in this
     * order.
     */
    private ArrayList<Title> titles = new ArrayList<Title>();
    private ScrollView scrollView;
    /**
     * Stays null until setCalculator is called; the example-problem buttons dereference it when
     * clicked, so it must be set before they can be pressed.
     */
    private Calculator calculator;
    /**
     * These paddings are in pixels and apply to the generated text, bullet and header views;
     * textColor is shared by all of them.
     */
    int textHorizontalPadding = 25;
    int subViewBottomPadding = 25;
    int textColor = Color.BLACK;


    public HelpLayout(Context context, String calcID) {
        super(context);


        this.setOrientation(LinearLayout.VERTICAL);

        this.setPadding(10, 10, 10, 10);


        // The cursor holds every help row for calcID and is closed once the loop has consumed it.
        Cursor content = Database.getHelpContent(getContext(), calcID);


        // Placing the cursor before the first row lets the moveToNext loop visit every row,
        // including the first.
        content.moveToPosition(-1);
        // Rows must arrive in order: an expandHeader needs a preceding title, and content rows
        // need a preceding expandHeader, because they are attached through these two references.
        Section curSection = null;
        Title curTitle = null;
        while (content.moveToNext()){
            String type =  content.getString(content.getColumnIndex("type"));
            String text =  content.getString(content.getColumnIndex("text"));
            int sectionID =  content.getInt(content.getColumnIndex("sectionID"));


            switch (type){
                case "title":
                    titles.add(new Title(this, text));
                    curTitle = titles.get(titles.size()-1);
                    break;

                case "expandHeader":
                    // firstSection ends up as the smallest section ID in the title; for IDs 5, 3,
                    // 4 it becomes 3. drawHelpContent walks firstSection through
                    // firstSection+size-1 (3 to 5 here), so a title's IDs are expected to be
                    // consecutive.
                    curTitle.addSection(sectionID, new Section(this, text, sectionID));
                    if(curTitle.firstSection == -1){
                        curTitle.firstSection = sectionID;
                    }
                    else
                        curTitle.firstSection = Math.min(sectionID, curTitle.firstSection);
                    // Content rows that follow are attached to this section until the next
                    // expandHeader.
                    curSection =  curTitle.sectionDictionary.get(sectionID);   // on next pass will add to this section

                    break;

                case "header":
                    TextView header = new TextView(getContext());
                    header.setText(text);
                    header.setTypeface(null, Typeface.BOLD);
                    header.setTextColor(textColor);
                    header.setPadding(textHorizontalPadding, subViewBottomPadding, textHorizontalPadding, subViewBottomPadding);

                    // Each generated view is tagged with its kind, so other code can tell the
                    // views apart by tag.
                    header.setTag("header");

                    curSection.addSubview(header);

                    break;

                case "normal":
                    TextView normal=  new TextView(getContext());
                    normal.setTextColor(textColor);
                    normal.setText(text);
                    normal.setPadding(textHorizontalPadding, 0, textHorizontalPadding, subViewBottomPadding);


                    normal.setTag("normal");
                    curSection.addSubview(normal);

                    break;

                case "firstBullet":
                    LinearLayout bullet = new LinearLayout(getContext());
                    TextView bulletSymbol = new TextView(getContext());
                    TextView bulletTxt = new TextView(getContext());
                    bulletSymbol.setTextColor(textColor);
                    bulletTxt.setTextColor(textColor);


                    // The bullet symbol and the text are separate TextViews in a horizontal row,
                    // so wrapped lines of text stay to the right of the symbol.
                    bulletSymbol.setText("\u2022" + "   ");
                    bulletTxt.setText(text);
                    bullet.setOrientation(LinearLayout.HORIZONTAL);

                    bullet.addView(bulletSymbol);
                    bullet.addView(bulletTxt);
                    bullet.setPadding(textHorizontalPadding, 0, textHorizontalPadding, subViewBottomPadding);


                    bullet.setTag("bullet");
                    curSection.addSubview(bullet);

                    break;
                case "image":

                    //remove spaces from image
                    String imageString =  "i" + content.getString(content.getColumnIndex("image")).toLowerCase();
                    // The image column is mapped to a drawable name by prefixing "i", lowercasing
                    // and replacing spaces with underscores, so "Bell Curve" becomes
                    // "ibell_curve".
                    imageString = imageString.replace(" ", "_");


                    ImageView imgView = new ImageView(getContext());

                    // getIdentifier looks the name up among the app package's drawables and
                    // returns 0 when none matches.
                    int id =  getResources().getIdentifier(imageString, "drawable", context.getPackageName());

                    imgView.setImageResource(
                            id
                    );
                    // Images get 50 px side insets and twice the usual bottom gap.
                    imgView.setPadding(50,subViewBottomPadding,50, subViewBottomPadding*2);
                    imgView.setAdjustViewBounds(true);

                    imgView.setTag("image");
                    curSection.addSubview(imgView);


                    break;

                case "button":
                    Button questionButton = new Button(getContext());


                    questionButton.setText(text);
                    // The row's dataID becomes the button's view ID, so it travels with the view
                    // passed to prepareCalculatorForExampleProblem.
                    questionButton.setId(content.getInt(content.getColumnIndex("dataID")));
                    questionButton.setBackgroundResource(R.drawable.border_only);
                    questionButton.setAllCaps(false);

                    questionButton.setTag("button");


                    questionButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            System.out.println("HelpLayout.114: Load example problem button clicked");

                            calculator.prepareCalculatorForExampleProblem(v);

                        }
                    });


                    curSection.addSubview(questionButton);


                    break;

                case "hyperlinkButton":


                    Button hyperLinkButton = new Button(getContext());

                    hyperLinkButton.setBackgroundResource(R.drawable.border_only);

                    // seperate text into description and hyperlink
                    final String[] pieces = text.split("\\$\\$");

                    hyperLinkButton.setText(pieces[0]);

                    hyperLinkButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The URI is parsed only at click time and handed to whatever activity
                            // handles ACTION_VIEW.
                            Uri uri = Uri.parse(pieces[1]);
                            Intent linkIntent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(linkIntent);
                        }
                    });

                    hyperLinkButton.setTag("hyperlinkButton");

                    curSection.addSubview((hyperLinkButton));
                    break;
                default:
                    break;

            }
            // The layout is redrawn after every row. -1 matches no section, so nothing is toggled;
            // the final pass shows all rows with every section collapsed.
            drawHelpContent(-1);
        }

        content.close();


    }


    /**
     * Rebuilds the full view tree; passing a section ID flips that section's expanded state, and
     * -1 redraws without toggling.
     */
    public void drawHelpContent(int updatedSectionID){

        // Removing everything first is required because the same header and subview objects are
        // re-added, and a view that still has a parent cannot be added again.
        this.removeAllViews();



        for (Title title : titles) {

            title.drawTitle();

            // Sections are found by numeric ID, starting at firstSection and counting
            // sectionDictionary.size() IDs.
            for (int i = title.firstSection; i < title.firstSection + title.sectionDictionary.size(); i++) {

                Section curSection =  title.sectionDictionary.get(i);

                curSection.drawHeader();


                if (i == updatedSectionID) {
                    if (curSection.isExpanded)
                        curSection.hide();
                    else
                        curSection.expand();
                }
                else{
                    // Sections that are not being toggled keep their state; collapsed ones need no
                    // work because removeAllViews already dropped their subviews.
                    if(curSection.isExpanded){
                        curSection.expand();
                    }

                }
            }
        }

    }


    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
    }


    /**
     * One collapsible section: a header button that toggles it, plus the views shown beneath the
     * header while it is expanded.
     */
    private class Section {

        HelpLayout helpLayout;

        String expandTitle;
        String minimizeTitle;
        int sectionId;
        boolean isExpanded = false;
        Button expandHeaderButton;
        ArrayList<View> subviews = new ArrayList<>();

        Section(HelpLayout helpLayout, String title, int sectionID){
            this.helpLayout = helpLayout;
            this.sectionId = sectionID;

            //title shown while this section is expanded
            this.minimizeTitle = title + " " + '\u25BC';

            //title shown while this section is collapsed
            expandTitle = title + " " +  '\u25B6';

            expandHeaderButton = new Button(helpLayout.getContext());
            // The button's view ID is the section ID, so the click handler can pass v.getId()
            // straight to drawHelpContent as the section to toggle.
            expandHeaderButton.setId(sectionId);
            expandHeaderButton.setText(expandTitle);
            // A minimum height of 1 lets the header shrink to its text instead of a button's
            // default minimum height.
            expandHeaderButton.setMinHeight(1);
            expandHeaderButton.setTextSize(14);
            expandHeaderButton.setBackgroundColor(Color.TRANSPARENT);
            expandHeaderButton.setTextColor(Color.DKGRAY);
            expandHeaderButton.setGravity(Gravity.CENTER_VERTICAL);
            expandHeaderButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    helpLayout.drawHelpContent(v.getId());
                }
            });

        }




        public int getSectionId() {
            return sectionId;
        }

        int drawHeader(){
            helpLayout.addView(expandHeaderButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


            return expandHeaderButton.getTop();
        }

        /**
         * Collapsing only resets the label and the flag; the subviews were already detached by
         * drawHelpContent's removeAllViews.
         */
        void hide(){
            expandHeaderButton.setText(expandTitle);
            isExpanded = false;

        }


        /**
         * Must run right after drawHeader, so the subviews are appended directly below this
         * section's header in the parent LinearLayout.
         */
        void expand(){


            FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                    );
            expandHeaderButton.setText(minimizeTitle);
            for(View subview : subviews){

                helpLayout.addView(subview, textViewParams);

            }
            isExpanded = true;
        }


        void addSubview(View subview){

            subviews.add(subview);

        }
        void resetHeight(){

        }
    }






    /**
     * A top-level heading with its sections; drawTitle adds only the heading text, and
     * drawHelpContent draws the sections.
     */
    private class Title {
        HelpLayout helpLayout;
        /**
         * -1 marks a title with no sections yet, so the first expandHeader sets this value instead
         * of taking a minimum.
         */
        int firstSection = -1;
        HashMap<Integer, Section> sectionDictionary = new HashMap<Integer, Section>();
        TextView titleTextView;




        Title(HelpLayout helpLayout, String text){
            this.helpLayout = helpLayout;

            titleTextView = new TextView(helpLayout.getContext());

            titleTextView.setText(text);
            titleTextView.setTextColor(Color.BLACK);
            titleTextView.setTypeface(null, Typeface.BOLD);
            titleTextView.setTextSize(18);
        }

        void addSection(int sectionID, Section section){
            sectionDictionary.put(sectionID, section);
        }

        void drawTitle(){

            helpLayout.addView(titleTextView);
        }

    }
}
