/*
 * Builds and manages the paged results panel of one statistics calculator, chosen by a calcID
 * string. init() first reads screen width and density. setOutputsMetaData() then describes each
 * page and the TextResult rows it holds, and OutputExpandingView.setup() turns that metadata into
 * OutputPage views stacked in one frame, collects every TextResult into allTextResults and indexes
 * them by name. Tapping the upper frame cycles through the pages with a slide animation, while the
 * message view, warning symbol and more-arrow are layered over the pages and share the
 * warningMsgShowing flag. The inner classes are non-static, so each reads and writes this view's
 * fields, such as dpWidth, outputPages and the ratio and page-1 flags set when graphic pages are
 * built.
 */
package info.brameria.brameria_practice_2.calculator_classes;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.transition.Scene;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.MainActivity;
import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.back_end_classes.AutoResizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A FrameLayout whose children, from bottom to top in the order init() adds them, are the
 * expanding page view, the progress circle, the message view and the warning symbol; bringToFront
 * calls reorder them later.
 */
public class OutputsView extends FrameLayout {
//fields for the class

    private boolean resultsShowing = false;
    /**
     * When false, taps on the upper frame no longer turn pages; goToOutputPage itself does not
     * check it, so direct calls still work.
     */
    private boolean turnPagesEnabled = true;
    /**
     * Zero-based index into outputPages, while TextResult and metadata page numbers start at 1, so
     * for a calc whose pages are numbered 1, 2, 3 in list order, page number 1 is index 0.
     */
    private int currentPageIndex = 0;

    /**
     * Cleared and refilled by setOutputsMetaData; setup() creates one OutputPage per entry, in the
     * same order.
     */
    private List <OneOutputPagesMetadata> outputPagesMetadata = new ArrayList<OneOutputPagesMetadata>();
    /**
     * Holds the pages in metadata order; each becomes a child of outputExpandingView.upperFrame
     * once addPagesToUpperFrame has run.
     */
    private List <OutputPage> outputPages = new ArrayList<OutputPage>();

    /**
     * Ordered by page and then by each page's list order, because setup() appends each text page's
     * results in turn; putResultsBackIntoPages relies on that order.
     */
    private List <TextResult> allTextResults = new ArrayList<TextResult>(); //includes all text results (for all output pages)
    /**
     * Filled at the end of init(); a second result with the same name would replace the first in
     * the map.
     */
    private HashMap <String, TextResult> textResultsHashMap = new HashMap<String, TextResult>(); //maps each textResult's name String to the textResult so that each can be referenced by name

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already valid;
     * this inflates the layout before any metadata exists, and setup() fills it later.
     */
    public OutputExpandingView outputExpandingView = new OutputExpandingView(this.getContext());

    /**
     * Its constructor sets it to GONE, so callers have to make it visible themselves.
     */
    public OutputsProgressView outputsProgressCircle = new OutputsProgressView(this.getContext());
    public WarningSymbol warningSymbol = new WarningSymbol (this.getContext());
    public MoreArrow moreArrow = new MoreArrow(this.getContext());
    /**
     * Built in init() after dpWidth is read, because its constructor picks its text size from
     * dpWidth; built any earlier, it would see 0 and keep 12f.
     */
    public OutputMessageView messageView; //initialized in the init method
    /**
     * True while the warning text opened by tapping the warning icon is on screen; read by the
     * transparent layer's click handler and by WarningSymbol.
     */
    private boolean warningMsgShowing = false;
    /**
     * Read from MainActivity in init(); with any other Context both stay 0, which gives
     * OutputMessageView a 12f base size and StackedTextResults its 22f minimum.
     */
    private float dpWidth, density;
    /**
     * Has to be set with setCalculator before showMessage is called with a definition or warning
     * type, since that path reads calculator.calculatorView.
     */
    private Calculator calculator;
    /**
     * curveViewSC is assigned by OutputPage when a CURVE page is built, and each later CURVE page
     * replaces it.
     */
    public CurveView curveViewSC, curveViewSMC, curveViewFlatSC;

    /**
     * Null until a SCATTERPLOT page is built here, which only the regression case creates.
     */
    public ScatterPlotView scatterPlotView;
    public ChiSquareMatrixView chiSquareMatrixView;

    /**
     * Both buttons are created for every calc, but init() attaches them only when calcID is not
     * minN.
     */
    public ExpandOrCollapseOutputsViewButton expandOutputsViewButton = new ExpandOrCollapseOutputsViewButton(this.getContext());
    public ExpandOrCollapseOutputsViewButton collapseOutputsViewButton = new ExpandOrCollapseOutputsViewButton(this.getContext());

    /**
     * Stays 0 unless page building sets it, to 0.4575 for a CURVE page or to 0.42 for a
     * SCATTERPLOT page; getExpandedUpperLowerFramesRatio returns it.
     */
    private float expandedUpperFrameRatioDefault = 0f;

    /**
     * Set to true by the same graphic-page branches, so text-only calcs leave it false.
     */
    private boolean goToPage1OnExpand = false;

    /*---------------------------------------- methods --------------------------------------*/
    public OutputsView (Context context) {super (context);}
    /**
     * The one-argument constructor skips init(), so a view built with it has no pages or overlays
     * until init(calcID) is called.
     */
    public OutputsView (Context context, String calcID) {
        super (context);

        init (calcID);
    }

    /**
     * Call once per view: setup() appends to outputPages and allTextResults without clearing them,
     * and each overlay view is added as a child here.
     */
    public void init (String calcID) {
        this.setBackgroundResource (R.drawable.border_only);

        // dpWidth and density have to be known before any page is built, because CurveView and
        // OutputMessageView read them in their constructors.
        if (this.getContext() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity)this.getContext();
            this.setDpWidth (mainActivity.getDpWidth());
            this.density = mainActivity.getDensity();
        }

        // The metadata has to exist before setup(), which turns each entry into an OutputPage.
        this.setOutputsMetaData (calcID);

        // setup() also initializes every TextResult through StackedTextResults, so the name map
        // can only be filled after it.
        outputExpandingView.setup();
        this.addView (outputExpandingView);

        this.addView (outputsProgressCircle);

        // The minN calc gets no expand or collapse button and no more-arrow; every other calc gets
        // all three.
        if (!"minN".equals(calcID)) {
            // The 150 by 150 size is in pixels, anchored to the bottom-left (start) corner; this
            // same params object is then shared by both buttons.
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams (150, 150, Gravity.START | Gravity.BOTTOM);
            expandOutputsViewButton.setLayoutParams (buttonParams);
            expandOutputsViewButton.setIcon ("expand");

            collapseOutputsViewButton.setLayoutParams (buttonParams);
            collapseOutputsViewButton.setIcon ("collapse");

            outputExpandingView.upperFrame.addView (expandOutputsViewButton);

            // Non-regression calcs put the collapse button in the lower frame; regression puts it
            // in the upper frame, hidden with GONE until other code changes its visibility.
            if (!"regression".equals(calcID)) {
                outputExpandingView.lowerFrame.addView (collapseOutputsViewButton);
            }
            if ("regression".equals(calcID)) {
                collapseOutputsViewButton.setVisibility (View.GONE);
                outputExpandingView.upperFrame.addView (collapseOutputsViewButton);
            }

            // The more-arrow sits in the upper frame and stays invisible until startArrowAnimating
            // shows it.
            outputExpandingView.upperFrame.addView (moreArrow);
            moreArrow.setVisibility (View.INVISIBLE);
        }

        messageView = new OutputMessageView (this.getContext());
        this.addView (messageView);
        // Stays hidden until showMessage makes it visible.
        messageView.setVisibility (View.INVISIBLE);

        //make WarningSymbol the last-added layer so it stays on top of the rest of the views
        this.addView (warningSymbol);
        warningSymbol.setVisibility (View.INVISIBLE);

        //populate the hashmap:
        for (TextResult textResult : allTextResults) {
            // allTextResults is complete only after setup(); a TextResult built in
            // setOutputsMetaData but listed on no page never reaches the map.
            this.textResultsHashMap.put (textResult.name, textResult);
        }

        System.out.println ("OutputsView init() completed");
    } //end init
    //public methods:
    public void setResultsShowing (boolean resultsShowing) {this.resultsShowing = resultsShowing;}
    public void setTurnPagesEnabled (boolean enable) {this.turnPagesEnabled = enable;}
    /**
     * Affects only views built afterwards, since OutputMessageView, StackedTextResults and
     * CurveView read dpWidth in their constructors.
     */
    public void setDpWidth (float dpWidth) {this.dpWidth = dpWidth;}
    public void setCalculator (Calculator calculator) {this.calculator = calculator;}

    public float getDpWidth() {return this.dpWidth;}
    public float getDensity() {return this.density;}
    public boolean isResultsShowing() {return this.resultsShowing;}
    /**
     * Returns the live map, so results can be found by the names given in setOutputsMetaData, such
     * as pValue or CI.
     */
    public HashMap <String, TextResult> getTextResultsHashMap() {return this.textResultsHashMap;}
    public int getCurrentPageIndex() {return this.currentPageIndex;}
    /**
     * Returns the list itself; removePage edits this same list in place.
     */
    public List <OutputPage> getOutputPages() {return this.outputPages;}
    public List <TextResult> getAllTextResults() {return this.allTextResults;}

    /**
     * Returns the ratio recorded while graphic pages were built, or 0 for text-only calcs.
     */
    public float getExpandedUpperLowerFramesRatio() {return this.expandedUpperFrameRatioDefault;}
    public boolean isGoToPage1OnExpand() {return goToPage1OnExpand;}

    /**
     * Animates from the current page to the page at pageIndex. An index equal to the current one
     * does nothing, and an index outside outputPages makes List.get throw
     * IndexOutOfBoundsException.
     */
    public void goToOutputPage (int pageIndex) {
        //if we're turning to a different page:
        if (this.currentPageIndex != pageIndex) {
            //turn pages! (animate turning pages)
            OutputPage pageToRemove = outputPages.get (this.currentPageIndex);
            OutputPage pageToAdd = outputPages.get (pageIndex);

            //Set up the animation of the current page moving off the screen to its left:
            ObjectAnimator translateOldPageToLeftAnimation = ObjectAnimator.ofFloat (pageToRemove, "translationX", 0f, -this.getWidth());
            ObjectAnimator alphaOldPageAnimation = ObjectAnimator.ofFloat(pageToRemove, "alpha", 1f, 1f);

            //put the two animations together so they can play at the same time:
            AnimatorSet animatorSetOldPage  = new AnimatorSet();
            animatorSetOldPage.playTogether(translateOldPageToLeftAnimation, alphaOldPageAnimation);
            animatorSetOldPage.setDuration (200);

            //Set up the animation of the new page coming onto the screen from the right of the screen, opacity going from 0 to 1:
            ObjectAnimator translateNewPageAnimation = ObjectAnimator.ofFloat(pageToAdd, "translationX", this.getWidth(), 0f);
            // Pages other than the first start at alpha 0 (see addPagesToUpperFrame), so this fade
            // is what first makes them visible; a page turned away earlier sits at -width and is
            // brought back in from the right edge.
            ObjectAnimator alphaNewPageAnimation = ObjectAnimator.ofFloat(pageToAdd, "alpha", 0f, 1f);

            //put the two animations together so they can play at the same time:
            AnimatorSet animatorSetNewPage  = new AnimatorSet();
            animatorSetNewPage.playTogether(translateNewPageAnimation, alphaNewPageAnimation);
            animatorSetNewPage.setDuration (100);

            AnimatorSet animatorSet = new AnimatorSet();
            // The old page moves for 200 ms, then the new page for 100 ms, so a turn takes about
            // 300 ms; in a 1000 px wide view the old page goes from 0 to -1000 and the new one
            // from 1000 to 0.
            animatorSet.playSequentially(animatorSetOldPage, animatorSetNewPage);
            // start() returns at once, so currentPageIndex changes before the slide ends; a second
            // tap within those 300 ms starts a new turn from the updated index.
            animatorSet.start();

            //update which page is showing
            this.currentPageIndex = pageIndex;
        }
    } //end goToOutputPage()

    /**
     * Cycles forward and wraps: with four pages the index goes 0, 1, 2, 3, 0. With no pages,
     * size() - 1 is -1, so the else branch calls goToOutputPage(0), which does nothing because the
     * index is already 0.
     */
    public void turnOutputPage() {
        if (currentPageIndex < outputPages.size() - 1) {
            goToOutputPage (this.currentPageIndex + 1);
        } else {
            //if we're at the last output page, turn page to 0
            goToOutputPage (0);
        }
    }

    /**
     * Has an effect only while results are showing: it swaps the border drawable for the invalid
     * one and stops the more-arrow's pulsing, leaving the arrow's visibility as it was.
     */
    public void invalidateResults () {
        if (this.isResultsShowing()) {
            this.setBackgroundResource (R.drawable.input_selected_invalid);
            //turn moreArrow animation off
            moreArrow.stopArrowAnimating();
        }
    } //end invalidateResults()

    /**
     * Stores the message on the symbol for its own tap handler and preloads the message view in
     * the definition style, but leaves the message view hidden; only the icon becomes visible.
     */
    public void showWarningSymbol (String warningMsg) {
        System.out.println ("showWarningSymbol reached");
        messageView.setOutputMessage ("definition", warningMsg);
        warningSymbol.setWarningMsg (warningMsg);

        this.invalidate();
        // bringToFront moves the symbol to the end of this FrameLayout's children, so it draws
        // above everything added before it.
        warningSymbol.bringToFront();
        warningSymbol.setVisibility(View.VISIBLE);
    } //end showWarningSymbol()

    public void hideWarningSymbol() {
        warningSymbol.setVisibility (View.INVISIBLE);
    } //end hideWarningSymbol()

    /**
     * Styles the text through OutputMessageView.setOutputMessage and shows the message above the
     * pages, then raises the warning symbol again so the message never covers the icon.
     */
    public void showMessage (String messageType, String messageText, boolean hideAutomatically) {
        System.out.println ("showMessage() reached");
        messageView.setOutputMessage (messageType, messageText);

        this.invalidate();
        messageView.setVisibility (View.VISIBLE);
        messageView.bringToFront();

        warningSymbol.bringToFront();

        //add a transparent layer that is always on top of EVERYTHING (except the stuff that intentionally comes to the foreground)
        //so that whenever we tap anywhere else, our warning pop up goes away
        if ("definition".equals (messageType) || "warning".equals (messageType)) {
            //find the calculator's layout
            final ConstraintLayout calculatorFrame = (ConstraintLayout) calculator.calculatorView;
            // calculatorView has to be a ConstraintLayout, or the cast above throws
            // ClassCastException; a new layer is added on each definition or warning call, and
            // only its own click removes it.
            final View transparentLayer = new View (this.getContext());
            calculatorFrame.addView (transparentLayer);
            // A tap on the layer hides the message, restores the warning icon if the warning was
            // open, and then detaches the layer so it stops catching taps.
            transparentLayer.setOnClickListener (new OnClickListener() {
                @Override
                public void onClick (View v) {
                    System.out.println ("transparent layer onClick reached");
                    hideMessage();
                    if (warningMsgShowing) {
                        //(re-)embolden the warning icon
                        warningSymbol.emboldenWarningIcon();
                    }

                    //now remove the transparent layer
                    calculatorFrame.removeView (transparentLayer);
                }
            });
        } //end showing the message and adding the transparent onClick layer

        //only hide the message automatically if instructed to:
        if (hideAutomatically) {
            // new Handler() binds to the calling thread's Looper, so showMessage must run on a
            // thread that has one, such as the UI thread; hideMessage then runs about 2000 ms
            // later.
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    hideMessage();
                }
            };
            handler.postAtTime(r, SystemClock.uptimeMillis() + 2000);
            handler.postDelayed(r, 2000);
        } //end hiding message automatically
    } //end showMessage()

    /**
     * It neither clears the text nor changes warningMsgShowing; the transparent layer's click
     * handler resets that flag through emboldenWarningIcon.
     */
    public void hideMessage() {
        messageView.setVisibility (View.INVISIBLE);
    } //end hideMessage()

    /**
     * Detaches every listed result from whatever parent holds it, through removeViewFromParent,
     * which skips results that are already detached.
     */
    public void removeResultsFromParentView (List <TextResult> textResultsAllPages) {
        if (!textResultsAllPages.isEmpty()) {
            for (TextResult textResult : textResultsAllPages) {
                removeViewFromParent (textResult);
            }
        }
    } //end removeResultsFromParentView()

    /**
     * A view has to lose its parent before addView can put it elsewhere, or addView throws
     * IllegalStateException; a view with no parent is left as is, and the cast assumes the parent
     * is a ViewGroup.
     */
    public void removeViewFromParent (View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView (view);
        }
    } //end removeViewFromParent()

    /**
     * Precondition: the page still has a parent view. After removal the later pages shift down one
     * index in outputPages, while currentPageIndex keeps its value.
     */
    public void removePage (OutputPage page) {
        //first remove it from its parent view:
        ((ViewGroup) page.getParent()).removeView (page);
        //then remove it from the list of OutputPage's:
        this.getOutputPages().remove (page);
    } //end removePage()

    /**
     * Fills outputPagesMetadata for calcID and returns that same list. Ten shared TextResults are
     * built first; each case then changes their page, row, prefix or placeholder and groups the
     * ones it uses into pages. No result is initialized here, so prefix and placeholder changes
     * are only stored, and TextResult.init() shows them later.
     */
    public List<OneOutputPagesMetadata> setOutputsMetaData (String calcID) {
        if (this.outputPagesMetadata != null) {
            // Clearing first makes a repeated call replace the list instead of appending to it.
            this.outputPagesMetadata.clear();
        }

        Context context = this.getContext();

        TextResult rejectHoResult;
        TextResult pValueResult;
        TextResult zTScoreResult;
        TextResult zTCritResult;
        TextResult seResult;
        TextResult ciResult;
        TextResult updatingCIResult;
        TextResult altCIResult;
        TextResult eResult;
        TextResult nResult;

        //create these "default" TextResult objects that are initialized the same way throughout the setOutputsMetaData() method:
        rejectHoResult = new TextResult (context, "rejectHo", 2, 1, "", TextResultStyle.NOPREFIX, context.getString(R.string.reject_Ho_question));
        // Arguments after the context are: the name (the map key), page number, row, prefix text,
        // style and placeholder value; pages and rows start at 1.
        pValueResult = new TextResult (context, "pValue", 2, 2, "p =", TextResultStyle.STANDARD, "--");
        zTScoreResult = new TextResult (context, "ZTScore", 3, 1, "z =", TextResultStyle.STANDARD, "0.00");
        zTCritResult = new TextResult (context, "ZTCrit", 3, 2, "Z* =", TextResultStyle.STANDARD, "--");
        seResult = new TextResult (context, "SE", 4, 1, "SE(" + context.getString(R.string.est) + ") =", TextResultStyle.STANDARD, "0.00");
        ciResult = new TextResult (context, "CI", 4, 2, context.getString(R.string.CI) + " =", TextResultStyle.STANDARD, "[--, --]");
        updatingCIResult = new TextResult (context, "updatingCI", 1, 1, "", TextResultStyle.NOPREFIX, "x \u00B1 Z* \u22C5 s/\u221A(n)");
        altCIResult = new TextResult (context, "altCI", 3, 1, "", TextResultStyle.NOPREFIX, "x \u00B1 E");
        eResult = new TextResult (context, "E", 3, 2, "E =", TextResultStyle.STANDARD, "--");
        // A result built here but not placed on a page in the chosen case is never initialized,
        // never added to a view and never put in the name map.
        nResult = new TextResult (context, "n", 1, 1, "n", TextResultStyle.STANDARD, "0");

        System.out.print ("setOutputsMetaData(): calcID =" + calcID);
        // A calcID with no case leaves the list empty, so no pages are built; a null calcID makes
        // this String switch throw NullPointerException.
        switch (calcID) {
            // Four pages: a curve page whose initial graphic value is the mu symbol, then three
            // two-row text pages numbered 2 to 4, matching the page numbers set on the results
            // just above.
            case "oneStom": {
                rejectHoResult.setPageNumber (2);
                pValueResult.setPageNumber (2);
                zTScoreResult.setPageNumber (3);
                zTCritResult.setPageNumber (3);
                seResult.setPageNumber (4);
                ciResult.setPageNumber (4);

                //Page #1 - Normal Curve:
                OneOutputPagesMetadata curveViewPage = new OneOutputPagesMetadata (1, OutputPageType.CURVE, 0, null, "\u03BC");

                //Page #2 - Reject or Don't Reject Ho, and p-Value:
                List <TextResult> pageTwoStackedResults = Arrays.asList (rejectHoResult, pValueResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                //Page #3 - Test statistic z and Critical z*:
                List <TextResult> pageThreeStackedResults = Arrays.asList (zTScoreResult, zTCritResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (3, OutputPageType.TEXT, 2, pageThreeStackedResults, "");

                //Page #4 - SE and CI for mu
                List <TextResult> pageFourStackedResults = Arrays.asList (seResult, ciResult);
                OneOutputPagesMetadata resultsPage3 = new OneOutputPagesMetadata (4, OutputPageType.TEXT, 2, pageFourStackedResults, "");

                this.outputPagesMetadata.add (curveViewPage);
                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                this.outputPagesMetadata.add (resultsPage3);
                break;
            }
            // Same four-page layout as oneStom, with 0 as the curve's initial graphic value and
            // the shared z results relabeled for a t test; the new prefixes are stored now and
            // appear when init() runs.
            case "twoStom": {
                rejectHoResult.setPageNumber (2);
                pValueResult.setPageNumber (2);
                zTScoreResult.setPageNumber (3);
                zTScoreResult.setPrefixText("t =");
                zTCritResult.setPageNumber (3);
                zTCritResult.setPrefixText("|T*| =");
                seResult.setPageNumber (4);
                seResult.setPrefixText("SE(pool) =");
                ciResult.setPageNumber (4);

                //Page #1 - curve:
                OneOutputPagesMetadata curveViewPage = new OneOutputPagesMetadata (1, OutputPageType.CURVE, 0, null, "0");

                //Page #2 - Reject or Don't Reject Ho, and p-Value:
                List <TextResult> pageTwoStackedResults = Arrays.asList (rejectHoResult, pValueResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                //Page #3 - Test statistic t and Critical t*:
                List <TextResult> pageThreeStackedResults = Arrays.asList (zTScoreResult, zTCritResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (3, OutputPageType.TEXT, 2, pageThreeStackedResults, "");

                //Page #4 - SE(pool) and CI for mu1 - mu2
                List <TextResult> pageFourStackedResults = Arrays.asList (seResult, ciResult);
                OneOutputPagesMetadata resultsPage3 = new OneOutputPagesMetadata (4, OutputPageType.TEXT, 2, pageFourStackedResults, "");

                this.outputPagesMetadata.add (curveViewPage);
                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                this.outputPagesMetadata.add (resultsPage3);
                break;
            }
            // There is no curve page, so every result sits one page earlier than in oneStom. Each
            // TextResult's page number has to equal the number of the page that lists it, or
            // putResultsBackIntoPages will not place it.
            case "oneStop": {
                rejectHoResult.setPageNumber (1);
                pValueResult.setPageNumber (1);
                zTScoreResult.setPageNumber (2);
                zTCritResult.setPageNumber (2);
                seResult.setPageNumber (3);
                seResult.setPrefixText("SE(\u03C0) =");
                ciResult.setPageNumber (3);

                //Page #1 - Reject or Don't Reject Ho, and p-Value:
                List <TextResult> pageOneStackedResults = Arrays.asList (rejectHoResult, pValueResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (1, OutputPageType.TEXT, 2, pageOneStackedResults, "");

                //Page #2 - Test Statistic Z and Z*:
                List <TextResult> pageTwoStackedResults = Arrays.asList (zTScoreResult, zTCritResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                //Page #3 - SE and CI for pi
                List <TextResult> pageThreeStackedResults = Arrays.asList (seResult, ciResult);
                OneOutputPagesMetadata resultsPage3 = new OneOutputPagesMetadata (3, OutputPageType.TEXT, 2, pageThreeStackedResults, "");

                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                this.outputPagesMetadata.add (resultsPage3);
                break;
            }
            // Same three-page layout as oneStop, with the SE prefix changed for a pooled estimate.
            case "twoStop": {
                rejectHoResult.setPageNumber (1);
                pValueResult.setPageNumber (1);
                zTScoreResult.setPageNumber (2);
                zTCritResult.setPageNumber (2);
                seResult.setPageNumber (3);
                seResult.setPrefixText("SE(pool) =");
                ciResult.setPageNumber (3);

                //Page #1 - Reject or Don't Reject Ho, and p-Value:
                List <TextResult> pageOneStackedResults = Arrays.asList (rejectHoResult, pValueResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (1, OutputPageType.TEXT, 2, pageOneStackedResults, "");

                //Page #2 - Test statistic z and Critical z*:
                List <TextResult> pageTwoStackedResults = Arrays.asList (zTScoreResult, zTCritResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                //Page #3 - SE(pool) and CI for the difference of proportions
                List <TextResult> pageThreeStackedResults = Arrays.asList (seResult, ciResult);
                OneOutputPagesMetadata resultsPage3 = new OneOutputPagesMetadata (3, OutputPageType.TEXT, 2, pageThreeStackedResults, "");

                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                this.outputPagesMetadata.add (resultsPage3);
                break;
            }
            // Rows are reassigned to match list position: zTCrit starts at page 3, row 2 and
            // becomes page 2, row 1, and SE starts at page 4, row 1 and becomes page 2, row 2.
            // ciResult moves to page 1 and keeps row 2, under updatingCI in row 1.
            case "CIMean": {
                //page #1:
                ciResult.setPageNumber (1);

                //page #2:
                zTCritResult.setPageNumber (2);
                zTCritResult.setRow (1);
                seResult.setPageNumber (2);
                seResult.setRow (2);

                //Page #1 - Text description of CI and CI Itself:
                List <TextResult> pageOneStackedResults = Arrays.asList (updatingCIResult, ciResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (1, OutputPageType.TEXT, 2, pageOneStackedResults, "");

                //Page #2 - Critical z* value and SE(x):
                List <TextResult> pageTwoStackedResults = Arrays.asList (zTCritResult, seResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                //Page #3 - Alternative CI text description and margin of error:
                List <TextResult> pageThreeStackedResults = Arrays.asList (altCIResult, eResult);
                OneOutputPagesMetadata resultsPage3 = new OneOutputPagesMetadata (3, OutputPageType.TEXT, 2, pageThreeStackedResults, "");

                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                this.outputPagesMetadata.add (resultsPage3);
                break;
            }
            // A single page, with an N result built only for this case in row 1 and the shared Z*
            // result moved to page 1, where it keeps row 2.
            case "minN": {
                TextResult nCountResult = new TextResult (context, "N", 1, 1, "N =", TextResultStyle.STANDARD, "--");
                zTCritResult.setPageNumber (1);

                //Page #1 - N count and Z* value:
                List <TextResult> pageOneStackedResults = Arrays.asList (nCountResult, zTCritResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (1, OutputPageType.TEXT, 2, pageOneStackedResults, "");

                this.outputPagesMetadata.add (resultsPage1);
                break;
            }
            // The placeholders are replaced before setup() runs init(), which displays
            // placeholderValue, so these texts are the first ones shown.
            case "CIProp": {
                updatingCIResult.setPlaceholderValue ("p \u00B1 Z* \u22C5 \u221A(p(1-p)/n)");
                altCIResult.setPlaceholderValue ("p \u00B1 E");

                //page #1:
                ciResult.setPageNumber (1);

                //page #2:
                zTCritResult.setPageNumber (2);
                zTCritResult.setRow (1);
                seResult.setPageNumber (2);
                seResult.setRow (2);
                seResult.setPrefixText("SE(est.) =");

                //Page #1 - Text description of CI and CI Itself:
                List <TextResult> pageOneStackedResults = Arrays.asList (updatingCIResult, ciResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (1, OutputPageType.TEXT, 2, pageOneStackedResults, "");

                //Page #2 - Critical z* value and SE(x):
                List <TextResult> pageTwoStackedResults = Arrays.asList (zTCritResult, seResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                //Page #3 - Alternative CI text description and margin of error:
                List <TextResult> pageThreeStackedResults = Arrays.asList (altCIResult, eResult);
                OneOutputPagesMetadata resultsPage3 = new OneOutputPagesMetadata (3, OutputPageType.TEXT, 2, pageThreeStackedResults, "");

                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                this.outputPagesMetadata.add (resultsPage3);
                break;
            }
            // The page row counts are 4, 2 and 3, each equal to the number of results in that
            // page's list; the shared n result keeps page 1, row 1.
            case "descStats": {
                TextResult sumResult = new TextResult (context, "sum", 1, 2, context.getString(R.string.sum), TextResultStyle.STANDARD, "0");
                TextResult meanResult = new TextResult (context, "mean", 1, 3, context.getString(R.string.mean), TextResultStyle.STANDARD, "--");
                TextResult minMaxResult = new TextResult (context, "minMax", 1, 4, context.getString(R.string.min_max), TextResultStyle.STANDARD, "[--, --]");
                TextResult varResult = new TextResult (context, "var", 2, 1, context.getString(R.string.var), TextResultStyle.STANDARD, "0");
                TextResult stDevResult = new TextResult (context, "stDev", 2, 2, "s", TextResultStyle.STANDARD, "0");
                TextResult medianResult = new TextResult (context, "median", 3, 1, context.getString(R.string.median), TextResultStyle.STANDARD, "--");
                TextResult q1Result = new TextResult (context, "q1", 3, 2, "q1", TextResultStyle.STANDARD, "--");
                TextResult q3Result = new TextResult (context, "q3", 3, 3, "q3", TextResultStyle.STANDARD, "--");

                //page #1:
                List <TextResult> pageOneStackedResults = Arrays.asList (nResult, sumResult, meanResult, minMaxResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (1, OutputPageType.TEXT, 4, pageOneStackedResults, "");

                //page #2:
                List <TextResult> pageTwoStackedResults = Arrays.asList (varResult, stDevResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                //page #3:
                List <TextResult> pageThreeStackedResults = Arrays.asList (medianResult, q1Result, q3Result);
                OneOutputPagesMetadata resultsPage3 = new OneOutputPagesMetadata (3, OutputPageType.TEXT, 3, pageThreeStackedResults, "");

                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                this.outputPagesMetadata.add (resultsPage3);
                break;
            }
            // A curve page with an empty initial graphic value, followed by one text page that
            // pairs an inequality placeholder with the p-value.
            case "normDist": {
                TextResult inequalityResult = new TextResult (context, "inequality", 2, 1, "", TextResultStyle.NOPREFIX, "P(-- < Z < --)");
                pValueResult.setPageNumber (2);

                //Page #1 - Normal curve:
                OneOutputPagesMetadata curvePage = new OneOutputPagesMetadata (1, OutputPageType.CURVE, 0, null, "");

                //Page #2 - Inequality and p-value:
                List <TextResult> pageTwoStackedResults = Arrays.asList (inequalityResult, pValueResult);
                OneOutputPagesMetadata resultsPage = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                this.outputPagesMetadata.add (curvePage);
                this.outputPagesMetadata.add (resultsPage);
                break;
            }
            // Two text pages; the chi-square statistic results are built only for this case and
            // sit on page 2.
            case "chiSq": {
                rejectHoResult.setPageNumber (1);
                pValueResult.setPageNumber (1);
                TextResult chiSqResult = new TextResult (context, "chiSq", 2, 1, "X\u00B2 =", TextResultStyle.STANDARD, "--");
                TextResult chiSqCritResult = new TextResult (context, "chiSqCrit", 2, 2, "X\u00B2* =", TextResultStyle.STANDARD, "--");

                //Page #1 - Reject or Don't Reject Ho, and p-Value:
                List <TextResult> pageOneStackedResults = Arrays.asList (rejectHoResult, pValueResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (1, OutputPageType.TEXT, 2, pageOneStackedResults, "");

                //Page #2 - Test statistic X^2 and Critical X^2*:
                List <TextResult> pageTwoStackedResults = Arrays.asList (chiSqResult, chiSqCritResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                break;
            }
            // The scatterplot comes first, then three text pages of 2, 4 and 4 rows. n moves from
            // page 1 to page 3, row 1, and SE, t and p move to page 4, rows 2 to 4, under RMSE.
            case "regression": {
                TextResult regressionEqResult = new TextResult (context, "regressionEq", 2, 1, "", TextResultStyle.NOPREFIX, "y = a + bx");
                TextResult yHatResult = new TextResult (context, "yHat", 2, 2, "\u0177 =", TextResultStyle.STANDARD, "--");
                nResult.setPageNumber(3);
                TextResult rResult = new TextResult (context, "r", 3, 2, "r =", TextResultStyle.STANDARD, "0.00");
                TextResult rSqResult = new TextResult (context, "rSq", 3, 3, "R\u00B2 =", TextResultStyle.STANDARD, "0.00");
                TextResult fResult = new TextResult (context, "F", 3, 4, "F =", TextResultStyle.STANDARD, "0.00");
                TextResult rmseResult = new TextResult (context, "RMSE", 4, 1, "RMSE =", TextResultStyle.STANDARD, "0.00");
                seResult.setPageNumber(4);
                seResult.setRow(2);
                seResult.setPrefixText("SE(b) =");
                zTScoreResult.setPageNumber(4);
                zTScoreResult.setRow(3);
                zTScoreResult.setPrefixText("t =");
                pValueResult.setPageNumber(4);
                pValueResult.setRow(4);

                //Page #1 - scatterplot:
                OneOutputPagesMetadata scatterplotPage = new OneOutputPagesMetadata (1, OutputPageType.SCATTERPLOT, 0, null, "");

                //Page #2 - regression equation:
                List <TextResult> pageTwoStackedResults = Arrays.asList (regressionEqResult, yHatResult);
                OneOutputPagesMetadata resultsPage1 = new OneOutputPagesMetadata (2, OutputPageType.TEXT, 2, pageTwoStackedResults, "");

                //Page #3 - r, r^2 etc:
                List <TextResult> pageThreeStackedResults = Arrays.asList (nResult, rResult, rSqResult, fResult);
                OneOutputPagesMetadata resultsPage2 = new OneOutputPagesMetadata (3, OutputPageType.TEXT, 4, pageThreeStackedResults, "");

                //Page #4 - RMSE, SE, t, and p:
                List <TextResult> pageFourStackedResults = Arrays.asList (rmseResult, seResult, zTScoreResult, pValueResult);
                OneOutputPagesMetadata resultsPage3 = new OneOutputPagesMetadata (4, OutputPageType.TEXT, 4, pageFourStackedResults, "");

                this.outputPagesMetadata.add (scatterplotPage);
                this.outputPagesMetadata.add (resultsPage1);
                this.outputPagesMetadata.add (resultsPage2);
                this.outputPagesMetadata.add (resultsPage3);
                break;
            }
        }

        //return list of output pages metadata
        return this.outputPagesMetadata;
    } //end setOutputsMetaData()

    /*---------------------------------------- classes ---------------------------------------*/
    public enum TextResultStyle {STANDARD, NOPREFIX}

    /**
     * TEXT pages hold stacked TextResults, while CURVE and SCATTERPLOT pages hold one graphic view
     * and no results.
     */
    public enum OutputPageType {TEXT, CURVE, SCATTERPLOT}

    /**
     * Describes one page: its number, its kind, how many TextResult rows it shows and which
     * results fill them.
     */
    public class OneOutputPagesMetadata {
        private OutputPageType type;
        private int pageNumber;
        /**
         * Number of results on the page and the loop bound in putResultsBackIntoPages; 0 for
         * graphic pages.
         */
        private int rows;
        /**
         * Null for graphic pages, which setup() checks for before collecting results.
         */
        private List <TextResult> textResults;
        private String initialGraphicValue; //display number or Greek letter above the axis, where the curve bottoms out

        public OneOutputPagesMetadata (int pageNumber, OutputPageType type, int rows, List <TextResult> textResults, String initialGraphicValue) {
            this.pageNumber = pageNumber;
            this.type = type;
            this.rows = rows;
            this.textResults = textResults;
            this.initialGraphicValue = initialGraphicValue;
        }

        //private methods
        private int getPageNumber() {return this.pageNumber;}

        //public methods
        public OutputPageType getType() {return this.type;}
        public int getRows() {return this.rows;}
        public List <TextResult> getTextResults() {return this.textResults;}
    } //end OneOutputPagesMetadata inner class

    /**
     * Holds the upper and lower frames from the outputs_cl layout, split by a guideline that
     * resizeFrames moves.
     */
    public class OutputExpandingView extends ConstraintLayout {
        public FrameLayout lowerFrame, upperFrame;
        public View guideline;

        public OutputExpandingView (Context context) {
            super (context);

            // Inflating with this view as root attaches the layout's views as its children, so the
            // findViewById calls below search them.
            inflate (this.getContext(), R.layout.outputs_cl, this);
            upperFrame = (FrameLayout) this.findViewById (R.id.upperFrame);
            lowerFrame = (FrameLayout) this.findViewById (R.id.lowerFrame);
            guideline = this.findViewById (R.id.outputsCLGuideline);
        }

        /**
         * Builds one OutputPage per metadata entry, records each text page's results in
         * allTextResults in page order, attaches all pages to the upper frame and makes taps on
         * that frame turn the page. It has to run after setOutputsMetaData.
         */
        public void setup() {
            for (int i = 0; i < outputPagesMetadata.size(); i++) {
                //add each of the outputPages to outputPages:
                OutputPage outputPage = new OutputPage (this.getContext(), outputPagesMetadata.get (i));
                outputPages.add (outputPage);

                //add the list of the outputPage's textResults to allTextResults:
                if (outputPage.getMetadata().textResults != null) {
                    // getStackedTextResults() is non-null here because, in every case of
                    // setOutputsMetaData, only TEXT pages get a results list, and only TEXT pages
                    // build a StackedTextResults.
                    allTextResults.addAll (outputPage.getStackedTextResults().getTextResults());
                }
            }

            //now add the pages to the upper frame
            addPagesToUpperFrame();

            //and set onClick for the pages:
            upperFrame.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                //turn to the next page:
                if (turnPagesEnabled) {
                    // turnPagesEnabled is read at tap time, so a setTurnPagesEnabled call takes
                    // effect on the next tap.
                    turnOutputPage();
                }}}); //end setOnClickListener for upperFrame
        } //end setup()

        /**
         * Moves the guideline, then animates the change. Most calcs put it at 100% when expanding
         * and 0% when collapsing, and chiSq uses 0% when expanding and 40% when collapsing. The
         * curve calcs switch the percentage off (-1) and pin the guideline at its current y in
         * pixels, so the expand flag has no effect for them.
         */
        public void resizeFrames (String calcID, boolean expand) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();
            System.out.print ("\nOutputExpandingView.resizeFrames() reached (for " + calcID + ")");
            switch (calcID) {
                default: //for all other calcs
                    layoutParams.guidePercent = (expand) ? 1.0f : 0f; break;
                case "normDist":
                case "oneStom":
                case "twoStom": {
                    layoutParams.guidePercent = -1f;
                    // getY() is the guideline's current top in pixels within this layout, so the
                    // frames keep their present split.
                    layoutParams.guideBegin = (int) guideline.getY();
                    break;
                }
                case "chiSq":
                    layoutParams.guidePercent = (!expand) ? 0.4f : 0f; break;
            } //end switch (calcID)

            // setLayoutParams only requests a new layout, so TransitionManager.go still records
            // the old bounds and then animates the frames to the new split.
            Scene scene = new Scene(this);
            guideline.setLayoutParams (layoutParams);
            TransitionManager.go (scene);
        } //end resizeFrames()

        /**
         * All pages share this one frame and overlap; which one is seen depends on the alpha set
         * here and on the alpha and translationX set by goToOutputPage.
         */
        public void addPagesToUpperFrame() {
            //add all of the pages to the upper frame, make all pages after page 1 transparent (because we start out with only page 1 showing)
            for (OutputPage outputPage : outputPages) {
                this.upperFrame.addView (outputPage);

                // getPageNumber() is private to OneOutputPagesMetadata but reachable here because
                // both classes are nested in OutputsView; the page number, not the list position,
                // decides which page starts visible.
                if (outputPage.getMetadata().getPageNumber() > 1) {
                    outputPage.setAlpha (0f);
                }
            }
        } //end addPagesToUpperFrame()

        /**
         * Expects textResultsAllPages ordered by page and then row, as allTextResults is built in
         * setup(). resultIndex advances only when a result's page number matches the current page.
         * If the counts or numbers disagree, get(resultIndex) can run past the end of the list.
         * Each result must already be detached, or addView throws an IllegalStateException.
         */
        public void putResultsBackIntoPages (List <TextResult> textResultsAllPages) {
            //put the text results back into their assigned pages
            int resultIndex = 0;
            // For oneStom the curve page has 0 rows and is skipped; page 2 then takes results 0
            // and 1 (rejectHo and pValue) at child indexes 0 and 1, page 3 takes results 2 and 3,
            // and so on.
            for (OutputPage page : outputPages) {
                for (int row = 0; row < page.metadata.getRows(); row++) {
                    TextResult textResult = textResultsAllPages.get (resultIndex);

                    //maximize the text view in case it was scaled down earlier:
                    if (textResult.prefix != null) {
                        // 48f undoes the 40f that stackResultsIntoAnotherFrame sets, for both the
                        // prefix and the value.
                        textResult.prefix.setTextSize (48f);
                    }
                    textResult.valueDisplay.setTextSize (48f);

                    if (textResult.getPageNumber() == page.getMetadata().getPageNumber()) {
                        // The child index is the loop row counted from 0, not TextResult.row;
                        // inserting at that index keeps the Space that OutputPage added below the
                        // results.
                        page.getStackedTextResults().addView (textResult, row);
                        resultIndex++;
                    }
                }
            }
        } //end putResultsBackIntoPages()

        /**
         * Detaches every result, shrinks its text to 40f and stacks the results in list order in
         * one new vertical LinearLayout that fills frameToAddStackedResults, so all pages' results
         * show together.
         */
        public void stackResultsIntoAnotherFrame (List <TextResult> textResultsAllPages, FrameLayout frameToAddStackedResults) {
            //create a new "page" to contain the results:
            LinearLayout expandingViewContainer = new LinearLayout (this.getContext());
            expandingViewContainer.setOrientation (LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            expandingViewContainer.setLayoutParams (layoutParams);

            //then stack all TextResults up into the container:
            for (int i = 0; i < textResultsAllPages.size(); i++) {
                TextResult textResult = textResultsAllPages.get (i);
                // Each result still belongs to a page's StackedTextResults, and addView rejects a
                // view that already has a parent, so it is detached first.
                removeViewFromParent (textResult);

                //make text temporarily smaller:
                if (textResult.prefix != null) {
                    textResult.prefix.setTextSize (40f);
                }
                textResult.valueDisplay.setTextSize (40f);

                // Each call makes a new container; to move results back, detach them from this one
                // first, for example with removeResultsFromParentView.
                expandingViewContainer.addView (textResult, i);
            }

            //then place the container into frameToAddStackedResults:
            frameToAddStackedResults.addView (expandingViewContainer);
        }
    } //end OutputExpandingView inner class

    /**
     * One page in the upper frame: a stack of TextResults for TEXT metadata, or a single graphic
     * view for CURVE and SCATTERPLOT.
     */
    public class OutputPage extends FrameLayout {
        private OneOutputPagesMetadata metadata;
        private StackedTextResults stackedTextResults;

        public OutputPage (Context context) {
            super (context);
        }
        /**
         * The graphic branches also write expandedUpperFrameRatioDefault and goToPage1OnExpand on
         * the outer view, so building pages changes what the expand logic reads.
         */
        public OutputPage (Context context, OneOutputPagesMetadata metadata) {
            this (context);
            this.metadata = metadata;

            switch (metadata.getType()) {
                default:
                    break;
                case TEXT:
                    // spreadFull is false, so each result gets the shared weight-1 layout params
                    // instead of screen-based minimum text sizes.
                    this.stackedTextResults = new StackedTextResults (this.getContext(), metadata.getTextResults(), false);

                    //add an empty "placeholder" for the lower part of the page to make sure we don't stretch out the text too tall:
                    Space space = new Space (context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    // The results have weight 1 each and this spacer 0.625. With two results the
                    // height splits 1 : 1 : 0.625, so each result gets about 38% and the spacer
                    // about 24%; with four results each gets about 22%.
                    layoutParams.weight = 0.625f;
                    space.setLayoutParams (layoutParams);
                    this.stackedTextResults.addView (space);

                    // Added without layout params, so FrameLayout gives it match-parent width and
                    // height, which the weights then divide.
                    this.addView (stackedTextResults);
                    break;
                case CURVE:
                    // Uses the outer dpWidth and density, which init() reads before setup()
                    // creates pages, and passes through the metadata's initialGraphicValue.
                    curveViewSC = new CurveView (this.getContext(), dpWidth, density, 1.0, 0.0f, true, metadata.initialGraphicValue);

                    expandedUpperFrameRatioDefault = 0.4575f;
                    goToPage1OnExpand = true;

                    this.addView (curveViewSC);
                    break;
                case SCATTERPLOT: {
                    scatterPlotView = new ScatterPlotView (this.getContext());

                    expandedUpperFrameRatioDefault = 0.42f;
                    goToPage1OnExpand = true;

                    this.addView (scatterPlotView);
                }
            }
        }

        //public methods
        public void removePageFromParentView() {
            ((ViewGroup) this.getParent()).removeView (this);
        }

        /**
         * Null for CURVE and SCATTERPLOT pages.
         */
        public StackedTextResults getStackedTextResults() {return this.stackedTextResults;}
        public OneOutputPagesMetadata getMetadata() {return this.metadata;}
    } //OutputPage inner class

    /**
     * Vertical LinearLayout that initializes each TextResult it receives and adds it as a child,
     * in list order.
     */
    public class StackedTextResults extends LinearLayout {
        private List<TextResult> textResults;

        /**
         * One LayoutParams object is shared by every result in the stack, so a change to it
         * applies to all of them.
         */
        private LinearLayout.LayoutParams LPs;

        public StackedTextResults (Context context) {
            super (context);

            // Height 0 with weight 1 makes the results split the stack's height equally, while any
            // other weighted child takes its own share.
            LPs = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        }
        /**
         * Each TextResult's views are inflated here through init(); valueDisplay is null before
         * that, so setStringValue and setValueDisplayColor work only after a result has passed
         * through this constructor.
         */
        public StackedTextResults (Context context, List<TextResult> textResults, boolean spreadFull) {
            this (context);
            this.setOrientation (LinearLayout.VERTICAL);

            this.textResults = textResults;
            for (TextResult textResult : this.textResults) {
                //do any final initializing of the textResult:
                textResult.init(textResult.style);

                // Only the spreadFull path sets minimum text sizes; OutputPage always passes
                // false, so its results take the weighted params from the else branch.
                if (spreadFull) {
                    //set the minimum text sizes according to the screen width:
                    float textSizeToSet = 22f;

                    // dpWidth up to 320 gives 22f, over 320 up to 480 gives 23f, and over 480
                    // gives 24f, so a 400 dp screen gets 23f.
                    if (dpWidth > 320f && dpWidth <= 480f) {
                        textSizeToSet = 23f;
                    }
                    if (dpWidth > 480f) {
                        textSizeToSet = 24f;
                    }

                    if (textResult.prefix != null) {
                        textResult.prefix.setMinTextSize (textSizeToSet);
                    }
                    System.out.println ("OutputsView.572: StackedTextResults: setMinTextSize to " + textSizeToSet + " ");
                    textResult.valueDisplay.setMinTextSize (textSizeToSet);

                    //add some margins between the views so they don't look too squished:
                    LPs.setMargins (0, 0, 0, 3);
                }
                else {
                    textResult.setLayoutParams (LPs);
                }

                //and then finally add the textResult to this stack
                this.addView (textResult);
            }
        } //end StackedTextResults constructor

        //public methods
        public List <TextResult> getTextResults() {return this.textResults;}
    } //end StackedTextResults

    /**
     * One labeled value row. The constructor only stores its settings; the views exist only after
     * init(style), which StackedTextResults calls.
     */
    public class TextResult extends LinearLayout {
        /**
         * stringValue tracks the text last set; initialPrefixText is the prefix that init()
         * applies and that restoreDefaultPrefixText returns to.
         */
        private String stringValue, defaultPrefixText, initialPrefixText, name, placeholderValue;
        /**
         * prefix stays null for NOPREFIX results, which is why callers check it before resizing.
         */
        private AutoResizeTextView prefix, valueDisplay;
        private TextResultStyle style = TextResultStyle.STANDARD;
        /**
         * pageNumber has to match the number of the page that lists this result for
         * putResultsBackIntoPages to place it; row is stored, but that method uses list position
         * instead.
         */
        private int pageNumber, row;

        public TextResult (Context context) {
            super (context);
        }
        public TextResult (Context context, String name, int pageNumber, int row, String initialPrefixText, TextResultStyle style, String placeholderValue) {
            this (context);

            this.name = name;
            this.pageNumber = pageNumber;
            this.row = row;
            this.initialPrefixText = initialPrefixText;
            this.style = style;
            this.placeholderValue = placeholderValue;
            // stringValue starts as the placeholder, before any view exists to display it.
            this.stringValue = placeholderValue;
        } //end TextResult constructor

        /**
         * The style argument picks which layout is inflated into this LinearLayout;
         * StackedTextResults passes the result's own style.
         */
        public void init (TextResultStyle style) {
            //inflate the individual views
            switch (style) {
                case NOPREFIX:
                    // NOPREFIX inflates a layout with only the value view, so prefix stays null.
                    inflate(this.getContext(), R.layout.text_result_no_prefix, this);
                    this.valueDisplay = (AutoResizeTextView) this.findViewById (R.id.textResult_valueDisplay);
                    break;
                case STANDARD: {
                    inflate(this.getContext(), R.layout.text_result_standard, this);
                    this.prefix = ((AutoResizeTextView) this.findViewById (R.id.textResult_prefix));
                    // Until now prefix was null, so setPrefixText stored its changes in
                    // initialPrefixText; from here on the same call writes straight to the view.
                    this.setPrefixText (initialPrefixText);
                    break;
                }
                default:
                    break;
            }

            //set the view objects' variables:
            valueDisplay = (AutoResizeTextView) this.findViewById (R.id.textResult_valueDisplay);
            // Shows the placeholder, which per-calc changes such as CIProp's have already
            // replaced.
            this.setStringValue (placeholderValue);
        } //end init() method

        //public methods
        public void setStringValue (String value) {
            // The value is stored and then shown exactly as given, with no formatting.
            this.stringValue = value;
            this.valueDisplay.setText (stringValue);

            // Only the rejectHo result is recolored, and only when the value equals one of three
            // string resources; any other value keeps the previous color. Its placeholder is the
            // reject_Ho_question string, so restorePlaceholderValue also sets its color back to
            // colorText.
            if ("rejectHo".equals(this.name)) {
                if (this.getContext().getString(R.string.do_NOT_reject_Ho).equals(value)) {
                    this.setValueDisplayColor (ContextCompat.getColor(this.getContext(), R.color.colorDoNotReject));
                }
                if (this.getContext().getString(R.string.reject_Ho).equals(value)) {
                    this.setValueDisplayColor (ContextCompat.getColor(this.getContext(), R.color.colorReject));
                }
                if (this.getContext().getString(R.string.reject_Ho_question).equals(value)) {
                    this.setValueDisplayColor (ContextCompat.getColor(this.getContext(), R.color.colorText));
                }
            }
        } //end setStringValue()
        /**
         * Changes only the stored placeholder; the shown text changes on the next init() or
         * restorePlaceholderValue().
         */
        public void setPlaceholderValue (String placeholderValue) {this.placeholderValue = placeholderValue;}
        /**
         * Before init() has created the prefix view, the text becomes the initial prefix that
         * init() shows. NOPREFIX results never show it.
         */
        public void setPrefixText (String prefixText) {
            if (this.prefix != null) { //eliminate the no prefix ones since they don't have prefixes
                this.prefix.setText (prefixText);
            } else {
                this.initialPrefixText = prefixText;
            }
        } //end setPrefixText()
        /**
         * Resets the shown text to the placeholder, for example "--" for pValue.
         */
        public void restorePlaceholderValue() {setStringValue (placeholderValue);}
        /**
         * After init, setPrefixText no longer updates initialPrefixText, so this returns to the
         * prefix present when the view was built, such as "t =" for twoStom's test statistic.
         */
        public void restoreDefaultPrefixText() {setPrefixText (initialPrefixText);}
        /**
         * Requires init() to have run, since valueDisplay is null before it.
         */
        public void setValueDisplayColor (int textResultIntColor) {
            this.valueDisplay.setTextColor (textResultIntColor);
        }
        /**
         * Page number and row can change after construction; setOutputsMetaData changes them
         * before pages are built.
         */
        public void setPageNumber (int pageNumber) {this.pageNumber = pageNumber;}
        public void setRow (int row) {this.row = row;}
        public int getPageNumber() {
            return this.pageNumber;
        }
        public String getPlaceholderValue() {
            return this.placeholderValue;
        }
        public String getInitialPrefixText() {
            return this.initialPrefixText;
        }
    } //end TextResult inner class

    /**
     * Text bubble shown over the outputs; its base text size is fixed once, from dpWidth, when it
     * is built.
     */
    public class OutputMessageView extends FrameLayout {
        private TextView messageTextView;
        private float messageTextSize;

        public OutputMessageView (Context context) {
            super (context);

            inflate (this.getContext(), R.layout.output_message, this);
            this.messageTextView = (TextView) this.findViewById (R.id.output_message_textview);

            //initialize the messageTextSize to default of 12f, then check dpWidth and overwrite messageTextSize for bigger screens
            messageTextSize = 12f;
            if (dpWidth <= 320f) {
                messageTextSize = 12f;
            }
            // For a 400 dp screen this gives 16f, so warnings and errors show at 24f and
            // definitions at 16f.
            if (dpWidth > 320f && dpWidth <= 480f) {
                messageTextSize = 16f;
            }
            if (dpWidth > 480f) {
                messageTextSize = 21f;
            }
        } //end OutputMessageView constructor

        /**
         * warning and error add 8 to the base size, error also uses the invalid color, and
         * definition uses the base size. Any other type keeps the previous size and color but
         * still sets the text, and a null type makes the switch throw NullPointerException.
         */
        public void setOutputMessage (String messageType, String messageText) {
            switch (messageType) {
                case "warning": {
                    this.messageTextView.setTextSize (messageTextSize + 8f);
                    this.messageTextView.setTextColor (ContextCompat.getColor (this.getContext(), R.color.colorText));
                    break;
                }
                case "definition": {
                    this.messageTextView.setTextSize (messageTextSize);
                    this.messageTextView.setTextColor (ContextCompat.getColor (this.getContext(), R.color.colorText));
                    break;
                }
                case "error": {
                    this.messageTextView.setTextSize (messageTextSize + 8f);
                    this.messageTextView.setTextColor (ContextCompat.getColor (this.getContext(), R.color.colorInvalid));
                }
            }

            this.messageTextView.setText (messageText);
        } //end setOutputMessage()

        /**
         * Returns the text last set, whether or not the view is visible.
         */
        public String getMessageText() {
            return this.messageTextView.getText().toString();
        }
    } //end OutputMessageView inner class

    /**
     * Pulsing arrow hint that init() places in the upper frame.
     */
    public class MoreArrow extends FrameLayout {
        private ObjectAnimator alphaAnimation;
        private AutoResizeTextView moreArrowIcon;

        public MoreArrow (Context context) {
            super (context);

            inflate (this.getContext(), R.layout.more_outputs_arrow, this);
            this.moreArrowIcon = (AutoResizeTextView) this.findViewById(R.id.moreOutputsArrow);
        }

        public void startArrowAnimating() {
            // Shows the outer moreArrow field rather than this instance; that field holds the
            // instance init() places in the upper frame for every calc but minN.
            moreArrow.setVisibility(View.VISIBLE);
            alphaAnimation = ObjectAnimator.ofFloat(moreArrowIcon, "alpha", 0.1f,  1f);
            // Fades the icon from 0.1 to 1 over 1000 ms and restarts from 0.1, for 10000 repeats
            // after the first play, about 2.8 hours in all.
            alphaAnimation.setRepeatCount (10000);
            alphaAnimation.setDuration(1000);
            alphaAnimation.start();
        } //end startArrowAnimating()

        public void stopArrowAnimating() {
            // cancel() stops the fade where it is, so the icon keeps its current alpha and the
            // arrow's visibility does not change.
            alphaAnimation.cancel();
        } //end stopArrowAnimating()
    } //end MoreArrow inner class

    /**
     * Square button holding a single glyph; setIcon picks the glyph for expand or collapse.
     */
    public class ExpandOrCollapseOutputsViewButton extends FrameLayout {
        public AutoResizeTextView ExpandOutputsViewIcon;

        public ExpandOrCollapseOutputsViewButton (Context context) {
            super (context);

            inflate (this.getContext(), R.layout.expand_outputs_view, this);
            ExpandOutputsViewIcon = (AutoResizeTextView) this.findViewById (R.id.expandOutputsViewIcon);
        }

        public void setIcon (String iconType) {
            if ("expand".equals(iconType)) {
                // Expand and collapse each get their own triangle glyph; any other iconType leaves
                // the text unchanged.
                this.ExpandOutputsViewIcon.setText("\u25BC");
            }
            if ("collapse".equals(iconType)) {
                this.ExpandOutputsViewIcon.setText("\u25B2");
            }
        }
    } //end ExpandOrCollapseOutputsViewButton inner class

    /**
     * Wraps the progress_circle layout; it starts GONE, and progressCircle is public so callers
     * can drive it.
     */
    public class OutputsProgressView extends FrameLayout {
        public ProgressBar progressCircle;

        public OutputsProgressView (Context context) {
            super (context);

            inflate (this.getContext(), R.layout.progress_circle, this);
            this.progressCircle = (ProgressBar) this.findViewById (R.id.circle);
            this.setVisibility (View.GONE);
        }
    } //end OutputsProgressView inner class

    /**
     * Warning icon overlay; tapping it opens the stored message as a warning and dims the icon
     * until the message is dismissed.
     */
    public class WarningSymbol extends FrameLayout {
        private ImageView warningIcon;
        private String warningMsg; //String to put in the outputMessageView when we show the warning message

        public WarningSymbol (Context context) {
            super (context);

            inflate (this.getContext(), R.layout.warning_icon, this);
            this.warningIcon = (ImageView) this.findViewById(R.id.warning_icon_imageview);

            //now onClick for the warningIcon
            this.warningIcon.setOnClickListener (new OnClickListener() {
                @Override
                public void onClick (View view) {
                    //only show the warning message if it isn't already showing and no other message is visible
                    if (!warningMsgShowing && messageView.getVisibility() != View.VISIBLE) {
                        // hideAutomatically is false, so the warning stays until the transparent
                        // layer added by showMessage is tapped, which calls emboldenWarningIcon.
                        showMessage ("warning", warningMsg, false);
                        warningMsgShowing = true;
                        // 0.25 marks the open state; emboldenWarningIcon later sets 0.5, not
                        // whatever alpha the icon had before the first tap.
                        warningIcon.setAlpha (0.25f);
                        // The more-arrow is hidden while the warning is open, and
                        // emboldenWarningIcon shows it again even if it was invisible before.
                        moreArrow.setVisibility (View.INVISIBLE);
                    }}
            }); //end onClick for warning_icon_imageview
        } //end constructor for the WarningSymbol inner class

        /**
         * Only stores the text; showWarningSymbol also preloads it into the message view.
         */
        public void setWarningMsg (String msg) {this.warningMsg = msg;}

        /**
         * Clears warningMsgShowing so the next tap on the icon can open the message again.
         */
        public void emboldenWarningIcon() { //just so we don't have to expose the private variable warningMsgShowing if we need to (re-)embolden the warning icon
            warningMsgShowing = false;
            this.warningIcon.setAlpha (0.5f);
            moreArrow.setVisibility (View.VISIBLE);
        }
    } //end WarningSymbol inner class
}
