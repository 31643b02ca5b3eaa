/*
 * Builds and drives one calculator screen as a Fragment: onCreateView creates an outputs view, an
 * inputs view and a keypad, adds each into a frame of the inflated layout, and wires long-press
 * definitions, keypad keys and the expand/collapse buttons to them. A key press edits the active
 * input, validates and reformats it, usually invalidates results, and mirrors dataArrayXs into the
 * data inspector's selected datum or the chi-square matrix's selected cell. CALC runs the input
 * updater and Validation.canCalc, then either CalculateResults or an error message. hideShowKeypad
 * switches between the normal layout and an expanded outputs layout by moving two constraint
 * guidelines inside a ChangeBounds transition. The flags keypadHidden, ACInitiated,
 * hideShowKeypadEnabled and loadingExample are shared by all these listeners and decide whether a
 * press acts, and an example loads in two steps: prepareCalculatorForExampleProblem, then
 * loadExampleProblem.
 */
package info.brameria.brameria_practice_2;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.transition.ChangeBounds;
import android.support.transition.Scene;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import info.brameria.brameria_practice_2.back_end_classes.AutoResizeTextView;
import info.brameria.brameria_practice_2.back_end_classes.CalcInput;
import info.brameria.brameria_practice_2.back_end_classes.CalculateResults;
import info.brameria.brameria_practice_2.back_end_classes.Database;
import info.brameria.brameria_practice_2.back_end_classes.InputsUpdateHandler;
import info.brameria.brameria_practice_2.back_end_classes.Validation;
import info.brameria.brameria_practice_2.calculator_classes.ChiSquareMatrixView;
import info.brameria.brameria_practice_2.calculator_classes.DataInspector;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;
import info.brameria.brameria_practice_2.calculator_classes.Keypad;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView;
import info.brameria.brameria_practice_2.calculator_classes.TipLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one calculator's views and the flags that gate its listeners; the calculator kind is the
 * calcID string chosen in onCreateView, and most methods branch on it by string comparison.
 */
public class Calculator extends Fragment {

    /**
     * Set in onCreateView from MainActivity, or "descStats" when no activity was given; values
     * compared in this class include "chiSq", "regression", "descStats", "oneStop", "twoStop",
     * "CIProp", "CIMean" and "minN".
     */
    private String calcID;
    /**
     * Inflated root layout holding guideline1, guideline2 and calculator_CL_standard, which
     * hideShowKeypad animates; when startup tips are on it is wrapped with a TipLayout, so it is
     * then not the view onCreateView returns.
     */
    public View calculatorView;
    private MainActivity mainActivity;

    /**
     * Each frame comes from the inflated layout, and the matching view is created in code and
     * added into it in onCreateView.
     */
    public FrameLayout outputsFrameLayout;
    public OutputsView outputsView;

    public FrameLayout inputsFrameLayout;
    public InputsView inputsView;

    public FrameLayout keypadFrameLayout;
    public Keypad keypad;

    public TipLayout tipLayout;
    /**
     * Both are copied from outputsView in onCreateView and get the same expandOutputsView
     * listener, so either button toggles the keypad.
     */
    public OutputsView.ExpandOrCollapseOutputsViewButton expandOutputsViewButton;
    public OutputsView.ExpandOrCollapseOutputsViewButton collapseOutputsViewButton;

    //the listeners that tie the calculator together are set up in:
    /*  - hideShowKeypad() [note: View.OnClickListener expandOutputsView forwards onClick to hideShowKeypad()]
        - setupDefinitionPressAndHold()
        - setupKeypadMethods()
        - allClear()
     */
    private Boolean hideShowKeypadEnabled = true; //set to false if the selected chiSq matrix cell's value was changed
    /**
     * Becomes true only in the hide transition's onTransitionEnd and false only in the show
     * transition's onTransitionEnd, so during an animation it still holds the old state; every
     * keypad listener ignores presses while it is true.
     */
    private Boolean keypadHidden = false;
    /**
     * True after a first AC press; while it is true every other key only cancels it through
     * resetAC, and a second AC press clears the calculator.
     */
    private Boolean ACInitiated = false;
    /**
     * Set by prepareCalculatorForExampleProblem and cleared at the end of loadExampleProblem,
     * which does nothing while it is false, so a prepared example is applied once.
     */
    private Boolean loadingExample = false;
    /**
     * Example values keyed by input name; for the data input it also carries "dataArrayXs", and
     * for chiSq "bound1" and "bound2" as the matrix dimensions.
     */
    Map<String, String> exampleProblemInputs = null;

    /**
     * First of the two example steps: the clicked view's id picks the example for this calcID, the
     * calculator is cleared, the keypad is shown again if it was hidden, loadingExample is set and
     * MainActivity switches to view 1. The values themselves are applied only when
     * loadExampleProblem runs.
     */
    public void prepareCalculatorForExampleProblem(View view) {
        exampleProblemInputs = Database.getExampleProblemInputs(getContext(), calcID, view.getId());
        // allClear resets inputs, results, matrix, data inspector and scatter plot, so the example
        // starts from the same state as after an AC confirmation.
        allClear(this);
        // performClick goes through expandOutputsView, which calls hideShowKeypad only while the
        // message view is not visible.
        if (getKeypadHidden())
            expandOutputsViewButton.performClick();
        loadingExample = true;
        mainActivity.changeToView(1);
    }

    /**
     * Applies exampleProblemInputs to the enabled inputs, toggles first, then non-toggle inputs,
     * with dataArrayXs routed into the chi-square matrix or the data inspector depending on
     * calcID; afterwards the updater runs and the active input is validated and reselected. Does
     * nothing unless prepareCalculatorForExampleProblem set loadingExample.
     */
    public void loadExampleProblem() {
        if (loadingExample) {
            System.out.println("loadExampleProblem() reached");
            HashMap<String, CalcInput> inUseToggleInputsHM = inputsView.getInUseToggleInputsHM();
            // Toggle inputs are set before the others; the getIsEnabled() checks in the next loop
            // run after that. A key missing from the example map gives a null value.
            for (String key : inUseToggleInputsHM.keySet()) {
                CalcInput input = inUseToggleInputsHM.get(key);
                String value = exampleProblemInputs.get(key);
                if (input.getIsEnabled()) {
                    inputsView.setToggleByValue(input, value);
                    input.setInValue(value);
                }
            }
            HashMap<String, CalcInput> inUseNonToggleInputsHM = inputsView.getInUseNonToggleInputsHM();
            for (String key : inUseNonToggleInputsHM.keySet()) {
                CalcInput input = inUseNonToggleInputsHM.get(key);
                String value = exampleProblemInputs.get(key);
                if (input.getIsEnabled()) {
                    // dataArrayXs stands for a whole data set, so its value is not set directly
                    // but loaded into the matrix or the inspector below.
                    if (input == inputsView.dataArrayXs) {
                        if ("chiSq".equals(calcID)) {
                            // bound1 and bound2 are parsed with Integer.parseInt, which throws
                            // NumberFormatException if either key is missing or not an integer
                            // string.
                            outputsView.chiSquareMatrixView.loadExampleIntoMatrix(exampleProblemInputs.get("dataArrayXs"),
                                    Integer.parseInt(exampleProblemInputs.get("bound1")),
                                    Integer.parseInt(exampleProblemInputs.get("bound2")));
                        }
                        if ("descStats".equals(calcID) || "regression".equals(calcID)) {
                            // The inspector loads the stored data string; dataArrayXs then takes
                            // the last of the inspector's strings so the input shows the final
                            // datum.
                            inputsView.dataInspector.loadInputsFromDatabase(exampleProblemInputs.get("dataArrayXs"));
                            DataInspector dataInspector = inputsView.dataInspector;
                            List<String> dataArray = dataInspector.getDataStrings();
                            inputsView.dataArrayXs.setValue(dataArray.get(dataArray.size() - 1));
                            if ("regression".equals(calcID)) {
                                // For regression setXsAndYs runs before the scatter plot refresh,
                                // keeping that order.
                                dataInspector.setXsAndYs();
                                outputsView.scatterPlotView.updateScatterPlotForExampleLoaded();
                            }
                        }
                    } else {
                        input.setValue(value);
                        input.setInValue(value);
                    }
                }
            }
            // Runs only after every value is in place, so the updater sees the complete example;
            // the active input is then validated and reselected as valid.
            InputsUpdateHandler.run(this);
            CalcInput input = inputsView.getActiveInput();
            Validation.validateEntry(input);
            inputsView.selectAValidInput(input, false, "");
            // Cleared last, so a second call does nothing until another example is prepared.
            loadingExample = false;
        }
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public String getCalcID() {
        return this.calcID;
    }

    public MainActivity getMainActivity() {
        return this.mainActivity;
    }

    /**
     * Reports the state after the last finished transition, not one in progress.
     */
    public Boolean getKeypadHidden() {
        return keypadHidden;
    }

    /**
     * Toggles between the normal layout and the expanded outputs layout by changing guideline
     * percents and letting a ChangeBounds transition animate calculator_CL_standard. For chiSq
     * with results showing, observed values displayed and a cell selected, a changed cell value
     * cancels the toggle: results are invalidated, sums updated and the collapse button hidden.
     * Each direction has three phases: changes made before the transition, listener work at its
     * start and end, and the layout parameter changes the transition animates.
     */
    public void hideShowKeypad() {
        System.out.print("Calculator.hideShowKeypad() reached\n");
        if ("chiSq".equals(calcID)) {
            ChiSquareMatrixView matrix = outputsView.chiSquareMatrixView;
            ChiSquareMatrixView.ChiSquareCell selectedCell = matrix.getSelectedCell();
            if (outputsView.isResultsShowing() &&
                    matrix.getValueTypeDisplayed() == ChiSquareMatrixView.ChiSquareValueType.OBSERVED &&
                    selectedCell != null) {
                if (selectedCell.valueWasChanged()) { //stay in the current state and invalidate the results instead of transitioning
                    System.out.print("hideShowKeypad(): chiSq selectedCell value was changed...hiding collapseOutputsViewButton and invalidating results...");
                    // Stays false until a later call finds the selected cell unchanged; when the
                    // chiSq condition above does not hold, the flag keeps whatever value it last
                    // had.
                    hideShowKeypadEnabled = false;
                    collapseOutputsViewButton.setVisibility(View.INVISIBLE);
                    outputsView.invalidateResults();
                    matrix.updateSums();
                } else {
                    hideShowKeypadEnabled = true;
                }
            }
        }
        if (hideShowKeypadEnabled) { //get ready for transition if enabled
            ViewGroup calculatorStandardCL = calculatorView.findViewById(R.id.calculator_CL_standard);
            // The scene wraps the existing layout, so TransitionManager.go animates from the
            // current bounds to those produced by the layout parameter changes made below.
            Scene scene = new Scene(calculatorStandardCL);
            View g1 = calculatorView.findViewById(R.id.guideline1);
            View g2 = calculatorView.findViewById(R.id.guideline2);
            // Only regression uses this row; its LinearLayout weight shrinks to 0.10 when hiding
            // the keypad and goes back to 0.330 when showing it.
            View delineatingRegressionLine = null;
            if ("regression".equals(calcID))
                delineatingRegressionLine = inputsView.findViewById(R.id.regression_row3);

            if (!keypadHidden) { //SECTION for HIDING KEYPAD
                System.out.println("\n\tHIDING KEYPAD (for " + calcID + ")...");
                System.out.println("\n\t\t 1. BEFORE TRANSITION...");
                //below is BEFORE transition
                switch (calcID) {
                    case "regression":
                        inputsView.textResultsFrame.setAlpha((float) 0.0);
                        break;
                    case "chiSq":
                        inputsView.mode.setVisibility(View.INVISIBLE);
                        // falls through
                    default:
                        outputsView.outputExpandingView.resizeFrames(calcID, false);
                        outputsView.collapseOutputsViewButton.setVisibility(View.INVISIBLE);
                }

                System.out.println("\n\t 2. DURING TRANSITION...");
                // Only the hide transition sets a 400 ms duration; the show transition keeps
                // ChangeBounds' default.
                ChangeBounds transitionBounds = new ChangeBounds();
                transitionBounds.setDuration(400);
                transitionBounds.addListener(new Transition.TransitionListener() {
                    @Override
                    public void onTransitionStart(Transition transition) {
                        //below are things that need to be done at the start of the transition
                        switch (calcID) {
                            case "chiSq":
                                break;
                            case "regression":
                                outputsView.removeResultsFromParentView(outputsView.getAllTextResults());
                                if (outputsView.getCurrentPageIndex() != 0 && outputsView.isGoToPage1OnExpand())
                                    outputsView.goToOutputPage(0);
                                break;
                            default:
                                outputsView.removeResultsFromParentView(outputsView.getAllTextResults());
                        }
                        // Returns to output page 0 when goToPage1OnExpand is set; otherwise the
                        // upper frame is made transparent during the move and made opaque again in
                        // onTransitionEnd.
                        if (outputsView.getCurrentPageIndex() != 0 && outputsView.isGoToPage1OnExpand())
                            outputsView.goToOutputPage(0);

                        if (!outputsView.isGoToPage1OnExpand())
                            outputsView.outputExpandingView.upperFrame.setAlpha((float) 0.0);
                        outputsView.expandOutputsViewButton.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        //below are things that need to be done upon ending transition
                        switch (calcID) {
                            case "chiSq":
                                outputsView.outputExpandingView.resizeFrames(calcID, false);
                                outputsView.collapseOutputsViewButton.setIcon("collapse");
                                inputsView.mode.setVisibility(View.VISIBLE);
                                break;
                            case "regression":
                                outputsView.outputExpandingView.stackResultsIntoAnotherFrame(outputsView.getAllTextResults(), inputsView.textResultsFrame);
                                outputsView.setTurnPagesEnabled(false);
                                inputsView.textResultsFrame.setAlpha((float) 1.0);
                                outputsView.moreArrow.setVisibility(View.INVISIBLE);
                                outputsView.expandOutputsViewButton.setVisibility(View.GONE);
                                outputsView.collapseOutputsViewButton.setVisibility(View.VISIBLE);
                                break;
                            default:
                                outputsView.outputExpandingView.stackResultsIntoAnotherFrame(outputsView.getAllTextResults(), outputsView.outputExpandingView.lowerFrame);
                                outputsView.setTurnPagesEnabled(false);
                                outputsView.moreArrow.setVisibility(View.INVISIBLE);
                        }
                        if (!outputsView.isGoToPage1OnExpand())
                            outputsView.outputExpandingView.upperFrame.setAlpha((float) 1.0);
                        // From here the keypad listeners ignore presses until the keypad is shown
                        // again.
                        keypadHidden = true;
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {
                    }

                    @Override
                    public void onTransitionResume(Transition transition) {
                    }
                });

                System.out.println("\n\t\t 3. AFTER TRANSITION...");
                //below are the layout changes that the transition animates
                switch (calcID) {
                    case "regression":
                        if (delineatingRegressionLine != null) {
                            LinearLayout.LayoutParams regressionLine_params = (LinearLayout.LayoutParams) delineatingRegressionLine.getLayoutParams();
                            regressionLine_params.weight = (float) 0.10;
                            delineatingRegressionLine.setLayoutParams(regressionLine_params);
                        }
                        break;
                    case "chiSq":
                        inputsView.inputsRow1.setVisibility(View.VISIBLE);
                        // falls through
                    default:
                        outputsView.collapseOutputsViewButton.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams guideline1_params = (ConstraintLayout.LayoutParams) g1.getLayoutParams();
                        guideline1_params.guidePercent = getGuidelinePercent(calcID, false).get("outputBottom");
                        g1.setLayoutParams(guideline1_params);
                }

                System.out.println("\n\t\t 4. FINISHING...");
                // guideline2, the inputs' bottom, moves to 0.99 for every calculator when the
                // keypad is hidden.
                ConstraintLayout.LayoutParams guideline2_params = (ConstraintLayout.LayoutParams) g2.getLayoutParams();
                guideline2_params.guidePercent = getGuidelinePercent(calcID, false).get("inputBottom");
                g2.setLayoutParams(guideline2_params);

                // Must follow every setLayoutParams call above, so the transition captures the old
                // bounds and animates to the new layout.
                TransitionManager.go(scene, transitionBounds);
            } //END OF HIDING KEYPAD SECTION
            else { //SECTION for SHOWING KEYPAD
                if (keypadHidden) { //only do this if keypadHidden
                    System.out.println("\n\tSHOWING KEYPAD...");
                    // Frames are resized for the shown keypad before the transition starts; chiSq
                    // also hides inputsRow1 and the mode toggle before the move.
                    outputsView.outputExpandingView.resizeFrames(calcID, true);
                    switch (calcID) {
                        case "chiSq":
                            inputsView.inputsRow1.setVisibility(View.GONE);
                            inputsView.mode.setVisibility(View.INVISIBLE);
                            break;
                    }

                    ChangeBounds transitionBounds = new ChangeBounds();
                    transitionBounds.addListener(new Transition.TransitionListener() {
                        @Override
                        public void onTransitionStart(Transition transition) {
                            //below are things that need to be done at the start of the transition
                            switch (calcID) {
                                case "chiSq":
                                    break;
                                case "regression":
                                    outputsView.removeResultsFromParentView(outputsView.getAllTextResults());
                                    break;
                                default:
                                    outputsView.removeResultsFromParentView(outputsView.getAllTextResults());
                                    outputsView.outputExpandingView.resizeFrames(calcID, true);
                            }
                        }

                        @Override
                        public void onTransitionEnd(Transition transition) {
                            //below are things that need to be done upon ending transition
                            switch (calcID) {
                                case "chiSq":
                                    outputsView.outputExpandingView.resizeFrames(calcID, true);
                                    outputsView.collapseOutputsViewButton.setIcon("expand");
                                    inputsView.setToggleByValue(inputsView.mode,"obs");  //do AFTER moves
                                    break;
                                case "regression":
                                    stackRegressionEqAndYHatTRsIntoInputs();
                                    outputsView.outputExpandingView.putResultsBackIntoPages(getRestOfRegressionTRs());
                                    outputsView.outputExpandingView.upperFrame.setAlpha((float) 1.0);
                                    outputsView.setTurnPagesEnabled(true);
                                    if (outputsView.isResultsShowing())
                                        outputsView.moreArrow.setVisibility(View.VISIBLE);
                                    outputsView.expandOutputsViewButton.setVisibility(View.VISIBLE);
                                    outputsView.collapseOutputsViewButton.setVisibility(View.GONE);
                                    break;
                                default:
                                    outputsView.outputExpandingView.putResultsBackIntoPages(outputsView.getAllTextResults());
                                    outputsView.outputExpandingView.upperFrame.setAlpha((float) 1.0);
                                    outputsView.expandOutputsViewButton.setVisibility(View.VISIBLE);
                                    outputsView.setTurnPagesEnabled(true);
                                    if (outputsView.isResultsShowing())
                                        outputsView.moreArrow.setVisibility(View.VISIBLE);
                            }
                            // From here the keypad listeners accept presses again.
                            keypadHidden = false;
                        }

                        @Override
                        public void onTransitionCancel(Transition transition) {
                        }

                        @Override
                        public void onTransitionPause(Transition transition) {
                        }

                        @Override
                        public void onTransitionResume(Transition transition) {
                        }
                    });
                    // Restored layout: regression widens its row back to 0.330 and leaves
                    // guideline1 alone, others set guideline1 to 0.35, or 0.52 for chiSq, and
                    // guideline2 returns to 0.60 for every calculator.
                    switch (calcID) {
                        case "regression":
                            if (delineatingRegressionLine != null) {
                                LinearLayout.LayoutParams regressionLine_params = (LinearLayout.LayoutParams) delineatingRegressionLine.getLayoutParams();
                                regressionLine_params.weight = (float) 0.330;
                                delineatingRegressionLine.setLayoutParams(regressionLine_params);
                            }
                            break;
                        default:
                            ConstraintLayout.LayoutParams guideline1_params = (ConstraintLayout.LayoutParams) g1.getLayoutParams();
                            guideline1_params.guidePercent = getGuidelinePercent(calcID, true).get("outputBottom");
                            g1.setLayoutParams(guideline1_params);
                    }
                    ConstraintLayout.LayoutParams guideline2_params = (ConstraintLayout.LayoutParams) g2.getLayoutParams();
                    guideline2_params.guidePercent = getGuidelinePercent(calcID, true).get("inputBottom");
                    g2.setLayoutParams(guideline2_params);
                    TransitionManager.go(scene, transitionBounds);
                }
            } //END OF SHOWING KEYPAD SECTION
        } //END OF hideShowKeypadEnabled
    }

    /**
     * Returns the two guideline fractions under "outputBottom" and "inputBottom". With the keypad
     * showing, inputBottom is 0.60 and outputBottom 0.35, or 0.52 for chiSq; with it hidden,
     * inputBottom is 0.99 and outputBottom 0.74, or 0.82 for chiSq. For example
     * getGuidelinePercent("chiSq", false) gives outputBottom 0.82 and inputBottom 0.99. A null
     * calcID throws NullPointerException in the string switch.
     */
    public static HashMap<String, Float> getGuidelinePercent(String calcID, boolean keypadNotHidden) {
        HashMap<String, Float> guidelinePercent = new HashMap<String, Float>();
        Float guideline1 = 0f; Float guideline2 = .99f;
        if (keypadNotHidden) {
            guideline2 = 0.60f;
            switch (calcID){
                case "chiSq":
                    guideline1 = 0.52f;
                    break;
                default:
                    guideline1 = 0.35f;
                    break;
            }
        }
        else {
            guideline1 = 0.74f;
            switch (calcID) {
                case "chiSq":
                    guideline1 = 0.82f;
                    break;
            }
        }
        guidelinePercent.put("outputBottom",guideline1); guidelinePercent.put("inputBottom",guideline2);
        return guidelinePercent;
    }

    /**
     * Gives every in-use input a long press that shows its definition from the database in the
     * outputs' message area: non-toggle inputs get the listener on the input itself, toggle inputs
     * on each of their buttons. The definition is looked up at press time with mainActivity's
     * calcID and the input's query name, so mainActivity must be set before a long press.
     */
    public void setupDefinitionPressAndHold() {
        for (CalcInput input : inputsView.getInUseInputs()) {
            // Final copy so the anonymous listeners can capture the input of this pass.
            final CalcInput inputToDefine = input;
            if (!"toggle".equals(input.getValidationType())) {
                input.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        System.out.println("setupDefinitionPressAndHold OnLongClick reached");
                        outputsView.showMessage("definition", Database.getDefinition(getContext(), mainActivity.getCalcID(), inputToDefine.getQueryName()), false);
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
            }
            if ("toggle".equals(input.getValidationType()))
                for (Button toggleButton : inputToDefine.getToggleButtons())
                    toggleButton.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            System.out.println("setupDefinitionPressAndHold OnLongClick reached");
                            outputsView.showMessage("definition", Database.getDefinition(getContext(), mainActivity.getCalcID(), inputToDefine.getQueryName()), false);
                            return true;
                        }
                    });
        }
    }

    /**
     * Attaches listeners to the number and operator keys, AC, CLEAR, DEL, NEXT and CALC. Each one
     * acts only while the keypad is showing and no AC confirmation is pending, and any press other
     * than AC during a pending AC just cancels it. The editing keys share one sequence: change the
     * active input's string, validate, reformat, invalidate results except in chiSq, then mirror
     * the value.
     */
    public void setupKeypadMethods() {
        Button[] keys = keypad.getNumberAndOperatorKeys();
        for (Button key : keys) {
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("Calculator.655: number button onClick: keypadHidden = "+keypadHidden+" ; ACInitiated = "+ACInitiated);
                    if (!keypadHidden && !ACInitiated) {
                        CharSequence input = ((Button) view).getText();
                        CalcInput activeInput = inputsView.getActiveInput();
                        if (activeInput != null) {
                            // The key's label is appended to the current string, e.g. "1.2" plus
                            // key "5" gives "1.25", and validation then runs on the whole string.
                            activeInput.setValue(new StringBuilder(activeInput.getStringValue()).append(input).toString());
                            Validation.validateEntry(activeInput);
                            inputsView.reformatActiveInput(activeInput);
                            // chiSq keeps its results here; hideShowKeypad invalidates them when
                            // it finds the selected cell's value changed.
                            if (!"chiSq".equals(calcID))
                                outputsView.invalidateResults(); //remove the results and reset
                            // Copies the edit into the selected datum view or chi-square cell when
                            // the active input is dataArrayXs.
                            runMirrorInputUpdate(activeInput);
                        }
                    }
                    // The edit branch above was already skipped while ACInitiated was true, so
                    // this press only cancels the pending AC.
                    if (ACInitiated)
                        resetAC();
                }
            });
        }
        keypad.AC.setOnClickListener(new View.OnClickListener() { //all-clear, needs a second press to confirm
            @Override
            public void onClick(View view) {
                if (!keypadHidden) {
                    if (!ACInitiated) {
                        keypad.AC.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorInvalid)); //mark color as invalid in case its pressed again
                        ACInitiated = true;
                    } else {
                        if (ACInitiated) {
                            allClear(mainActivity.getCalculator());
                        }
                        resetAC();
                    }
                }
            }
        });
        keypad.CLEAR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty value is left as it is; a fraction input resets to "0." instead of an
                // empty string, so its leading zero and point remain.
                if (!keypadHidden && !ACInitiated) {
                    CalcInput activeInput = inputsView.getActiveInput();
                    if (activeInput != null) {
                        if (!"".equals(activeInput.getStringValue())) {
                            if ("fraction".equals(activeInput.getValidationType())) {
                                activeInput.setValue("0.");
                            } else {
                                activeInput.setValue("");
                            }
                            Validation.validateEntry(activeInput);
                            inputsView.reformatActiveInput(activeInput);
                            if (!"chiSq".equals(calcID))
                                outputsView.invalidateResults(); //remove the results and reset
                            runMirrorInputUpdate(activeInput);
                        }
                    }
                }
                if (ACInitiated)
                    resetAC();
            }
        });
        keypad.DEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!keypadHidden && !ACInitiated) {
                    CalcInput activeInput = inputsView.getActiveInput();
                    if (activeInput != null) {
                        if (!"".equals(activeInput.getStringValue())) {
                            // A fraction input holding just "0." keeps it, so DEL cannot remove
                            // that prefix; otherwise the last character is dropped, e.g. "0.25"
                            // becomes "0.2".
                            if ("fraction".equals(activeInput.getValidationType()) && "0.".equals(activeInput.getStringValue()))
                                activeInput.setValue("0.");
                            else
                                activeInput.setValue((activeInput.getStringValue()).substring(0, activeInput.getStringValue().length() - 1)); //remove last character
                            Validation.validateEntry(activeInput);
                            inputsView.reformatActiveInput(activeInput);
                            if (!"chiSq".equals(calcID))
                                outputsView.invalidateResults(); //remove the results and reset
                            runMirrorInputUpdate(activeInput);
                        }
                    }
                }
                if (ACInitiated)
                    resetAC();
            }
        });
        // Acts only when the active input is valid and passes the extra validation. For any input
        // other than dataArrayXs it selects the next enabled non-toggle input, wrapping from the
        // last to the first; when the input now active is dataArrayXs, NEXT advances inside the
        // data instead, to the inspector's next datum view and the matrix's next cell where these
        // exist.
        keypad.NEXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keypadHidden && !ACInitiated) {
                    CalcInput activeInput = inputsView.getActiveInput();
                    if (activeInput != null && activeInput.getIsValid()) {
                        if (Validation.runExtraValidationBeforeNavigation(activeInput)) {
                            // dataArrayXs is never left by NEXT; for other inputs, e.g. with three
                            // enabled inputs, the one at index 2 moves to index 0.
                            if (activeInput != inputsView.dataArrayXs) {
                                List<CalcInput> enabledInputs = inputsView.getInUseNonToggleEnabledInputs();
                                int index = enabledInputs.indexOf(activeInput);
                                if (index < enabledInputs.size() - 1)
                                    inputsView.selectAValidInput(enabledInputs.get(index + 1), false, null);
                                else
                                    inputsView.selectAValidInput(enabledInputs.get(0), false, null);
                            }
                            // Checked after the navigation above, against whichever input is
                            // active now.
                            if (inputsView.getActiveInput() == inputsView.dataArrayXs) {
                                DataInspector dataInspector = inputsView.dataInspector;
                                if (dataInspector != null) { //has data inspector (e.g. is descStats or regression)
                                    // For regression with more than one non-blank entry and an
                                    // even count, the last two non-blank entries are read as an x,
                                    // y pair and plotted; e.g. entries 3, 4, 5, 6 add the point
                                    // (5, 6). A non-numeric entry is logged and no point is added.
                                    if ("regression".equals(calcID) && dataInspector.getDatumViewCountWithoutMarginalBlank() > 1 && !dataInspector.isUneven()) {
                                        try {
                                            float xVal = Float.valueOf(dataInspector.getPenultimateNonBlankEntry());
                                            float yVal = Float.valueOf(dataInspector.getUltimateNonBlankEntry());
                                            System.out.println("point added to scatterplot: (" + xVal + ", " + yVal + ") ");
                                            outputsView.scatterPlotView.addPoint(xVal, yVal, true);
                                        } catch (NumberFormatException nfe) {
                                            System.out.println("Calculator.801: NEXT NumberFormatException adding point to scatterplot");
                                        }
                                    }
                                    // The inspector moves to its next datum view first, and
                                    // dataArrayXs then takes that view's text so later edits go to
                                    // it.
                                    dataInspector.NEXTDatumView();
                                    inputsView.dataArrayXs.setValue(dataInspector.getSelectedDatumViewText());
                                }
                                // above handles next for descriptive statistics and regression
                                ChiSquareMatrixView matrix = outputsView.chiSquareMatrixView;
                                // setupChiSq creates this matrix for chiSq; it moves the selection
                                // to the next cell.
                                if (matrix != null) {
                                    matrix.NEXTChiSquareCell();
                                }
                            }
                        } else { //extra validation failed, invalidate the input
                            activeInput.setIsValid(false);
                            inputsView.selectAnInvalidInput(activeInput);
                            runMirrorInputUpdate(activeInput);
                        }
                    }
                }
                if (ACInitiated)
                    resetAC();
            }
        });
        keypad.CALC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before validation some calculators prepare their data: descStats drops an empty
                // datum view, regression an empty pair, and oneStop, twoStop and CIProp always run
                // the input updater. The updater also runs when the active input's value changed.
                // canCalc then decides between computing results and showing an error.
                if (!keypadHidden && !ACInitiated) {
                    Calculator calculator = getCalculator();
                    if ("descStats".equals(calcID))
                        inputsView.dataInspector.removeEmptyDatumViewIfNeeded();
                    if ("oneStop".equals(calcID) || "twoStop".equals(calcID) || "CIProp".equals(calcID))
                        InputsUpdateHandler.run(calculator);
                    if ("regression".equals(calcID))
                        inputsView.dataInspector.removeEmptyPairIfNeeded();
                    if (inputsView.inputValueWasChanged(inputsView.getActiveInput()))
                        InputsUpdateHandler.run(calculator);
                    HashMap<String, Object> calcConditions = Validation.canCalc(calculator);
                    // canCalc() returns a map read by key: "canCalc" (boolean), and on failure
                    // "calcErrorMsg", "inputInError" and "timedErrorMsg". When canCalc is false
                    // and inputInError is null (chiSq's empty matrix), only the message is shown.
                    if ((boolean) calcConditions.get("canCalc")) {
                        // On success results are computed, any message hidden, the plain border
                        // restored, the more arrow animated and results marked as showing.
                        CalculateResults.calcResults(calculator);
                        outputsView.hideMessage();
                        outputsView.setBackgroundResource(R.drawable.border_only);
                        outputsView.moreArrow.startArrowAnimating();
                        outputsView.setResultsShowing(true);
                    } else {
                        String calcErrorMsg = (String) calcConditions.get("calcErrorMsg");
                        CalcInput inputInError = (CalcInput) calcConditions.get("inputInError");
                        // hasCalcError is set only while the mirroring, the message and the
                        // selection below run and is cleared afterwards; mirrorInput reads it to
                        // pick the invalid border and to look for a blank datum.
                        if (inputInError != null) {
                            inputInError.setHasCalcError(true);
                            DataInspector dataInspector = inputsView.dataInspector;
                            if (dataInspector != null) {
                                mirrorInput(inputInError, dataInspector.getSelectedDatumView(), true, true, calcErrorMsg);
                            }
                            outputsView.showMessage("error", calcErrorMsg, (Boolean) calcConditions.get("timedErrorMsg"));
                            inputsView.selectAnInvalidInput(inputInError);
                            inputInError.setHasCalcError(false);
                        } else if (!calcErrorMsg.isEmpty()) {
                            outputsView.showMessage("error", calcErrorMsg, (Boolean) calcConditions.get("timedErrorMsg"));
                        }
                    }
                }
                if (ACInitiated)
                    resetAC();
            }
        });
    }

    /**
     * Static reset used by the AC key and by example preparation: non-toggle inputs return to
     * their initial values and are marked valid, results go back to placeholders, messages and
     * markers are hidden, the first enabled input is selected and the updater runs. Then parts
     * that only some calculators have are reset: the hypothesis toggle to "2", the updatingCI
     * placeholder, the chi-square matrix with its dimensions and buttons, the data inspector, and
     * the scatter plot with the yHat color.
     */
    public static void allClear(Calculator calculator) {
        String calcID = calculator.getCalcID();
        OutputsView outputsView = calculator.outputsView;
        InputsView inputsView = calculator.inputsView;
        int colorText = ContextCompat.getColor(calculator.getContext(), R.color.colorText);
        for (CalcInput input : inputsView.getInUseNonToggleInputs()) {
            input.setValue(input.getInitialValue());
            input.setIsValid(true);
        }
        outputsView.warningSymbol.setVisibility(View.INVISIBLE);
        outputsView.moreArrow.setVisibility(View.INVISIBLE);
        outputsView.hideMessage();
        for (OutputsView.TextResult textResult : outputsView.getAllTextResults()) //clear out any results
            textResult.restorePlaceholderValue();
        outputsView.setResultsShowing(false);
        outputsView.setBackgroundResource(R.drawable.border_only);
        // rejectHo exists only in some calculators; where present its value goes back to the
        // normal text color.
        if (outputsView.getTextResultsHashMap().containsKey("rejectHo")) {
            OutputsView.TextResult rejectHo = outputsView.getTextResultsHashMap().get("rejectHo");
            rejectHo.setValueDisplayColor(colorText);
        }
        // get(0) assumes at least one enabled non-toggle input; selecting it before the updater
        // runs means the updater works from the reset values.
        inputsView.selectAValidInput(inputsView.getInUseNonToggleEnabledInputs().get(0), false, "");
        InputsUpdateHandler.run(calculator);
        if ("oneStom".equals(calcID) || "twoStom".equals(calcID) || "oneStop".equals(calcID) || "twoStop".equals(calcID))
            inputsView.setToggleByValue(inputsView.Ha, "2");
        if ("CIMean".equals(calcID) || "CIProp".equals(calcID))
            outputsView.getTextResultsHashMap().get("updatingCI").restorePlaceholderValue();
        // Each block runs only when this calculator has that part; chiSq also hides both expand
        // and collapse buttons, since no results remain to expand.
        if (outputsView.chiSquareMatrixView != null) {
            outputsView.chiSquareMatrixView.clearAllValues();
            inputsView.setMatrixDimensToThoseDrawnIfNecessary();
            outputsView.expandOutputsViewButton.setVisibility(View.INVISIBLE);
            outputsView.collapseOutputsViewButton.setVisibility(View.INVISIBLE);
        }
        if (inputsView.dataInspector != null) {
            inputsView.dataInspector.clearAndReset();
        }
        if (outputsView.scatterPlotView != null) {
            OutputsView.TextResult yHat = outputsView.getTextResultsHashMap().get("yHat");
            yHat.setValueDisplayColor(colorText);
            outputsView.scatterPlotView.reset();
        }
    }

    /**
     * Only dataArrayXs has mirrors: its text is copied into the inspector's selected datum view
     * with a border and, for chiSq, into the selected cell without one. That cell's observed value
     * becomes the input rounded to an int, or 0 when the input has no numeric value; e.g. 3.6
     * gives 4.
     */
    public void runMirrorInputUpdate(CalcInput input) {
        if (input == inputsView.dataArrayXs) {
            if (inputsView.dataInspector != null) {
                mirrorInput(inputsView.dataArrayXs, inputsView.dataInspector.getSelectedDatumView(), true, false, null);
            }
            if ("chiSq".equals(calcID)) {
                ChiSquareMatrixView matrix = outputsView.chiSquareMatrixView;
                ChiSquareMatrixView.ChiSquareCell selectedCell = matrix.getSelectedCell();
                mirrorInput(inputsView.dataArrayXs, selectedCell, false, false, null);
                ChiSquareMatrixView.setObservedValue(selectedCell, inputsView.dataArrayXs.getDoubleValue() == null ? 0 : (int) Math.round(inputsView.dataArrayXs.getDoubleValue()));
                outputsView.isResultsShowing();
            }
        }
    }

    /**
     * Without alertedForCalcError it copies the input's text into the mirror view. With it, the
     * text is not copied and only dataArrayXs with a data inspector is handled: if the input is
     * invalid or has a calc error, a blank-entry or needs-data message selects the first blank
     * datum, which becomes the mirror, and empties the input, and the inspector scrolls to its
     * selection. drawBorder then gives the mirror a valid or invalid selected border.
     */
    public void mirrorInput(CalcInput input, AutoResizeTextView inputMirror, boolean drawBorder, boolean alertedForCalcError, String detailedError) {
        if (alertedForCalcError) {
            DataInspector dataInspector = inputsView.dataInspector;
            if (input == inputsView.dataArrayXs && dataInspector != null) {
                if (!input.getIsValid() || input.getHasCalcError()) {
                    System.out.println("mirrorInput.989 reached: errorMsg = "+detailedError);
                    if (detailedError != null) {
                        // Matching is by exact text against these two string resources; any other
                        // message leaves the selection where it is.
                        if (getResources().getString(R.string.error_blank_entry).equals(detailedError) || getResources().getString(R.string.error_needs_data).equals(detailedError)) {
                            System.out.println("mirrorInput.991 reached [blank entry or needs data error]");
                            DataInspector.DatumView firstBlank = dataInspector.findFirstBlank();
                            if (firstBlank != null) {
                                dataInspector.selectDatumView(firstBlank);
                                // The border below is then drawn on this blank datum rather than
                                // on the view that was passed in.
                                inputMirror = firstBlank;
                            }
                            input.setValue("");
                        }
                    }
                    dataInspector.scrollToSelected();
                }
            }
        } else {
            inputMirror.setText(input.getStringValue());
        }
        if (drawBorder) {
            // A screen below 400 dp wide uses the small selected-input drawables; the valid one
            // needs the input valid and free of a calc error.
            if (mainActivity.getDpWidth() < 400)
                inputMirror.setBackgroundResource(input.getIsValid() && !input.getHasCalcError() ? R.drawable.input_selected_valid_small : R.drawable.input_selected_invalid_small);
            else
                inputMirror.setBackgroundResource(input.getIsValid() && !input.getHasCalcError() ? R.drawable.input_selected_valid : R.drawable.input_selected_invalid);
        }
    } //end of mirrorInput()

    /**
     * Ends a pending all-clear and gives the AC key back its primary color; called by whichever
     * key follows a first AC press, and after the second.
     */
    public void resetAC() {
        ACInitiated = false;
        keypad.AC.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
    }

    /**
     * Shared by the expand and collapse buttons; while the message view is visible the toggle is
     * skipped, so a showing message blocks expanding and collapsing.
     */
    private View.OnClickListener expandOutputsView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.out.print("expandOutputsView() listener reached...");
            if (outputsView.messageView.getVisibility() != View.VISIBLE) {
                System.out.print("\t and messageView was NOT visible...calling hideShowKeypad()\n");
                hideShowKeypad(); //hides the keypad if showing, shows it if hidden
            }
        }
    };



    /**
     * Builds the screen in order: outputs first, then inputs, whose later setup reads outputsView
     * members, then definition long presses, calculator-specific setup, the keypad with its
     * listeners and the expand and collapse listeners. mainActivity should be set before this
     * runs, or calcID falls back to descStats. When the startupTips setting is "on", the layout is
     * returned inside a new FrameLayout with a TipLayout over it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without mainActivity the descStats calculator is built.
        this.calcID = (mainActivity != null) ? mainActivity.getCalcID() : "descStats";
        calculatorView = inflater.inflate(R.layout.calculator_constraintlayout1, container, false); //creates the outermost container, calculatorCL
        outputsFrameLayout = calculatorView.findViewById(R.id.outputsFrame); //container
        OutputsView outputsView = new OutputsView(getContext(), calcID);
        outputsFrameLayout.addView(outputsView); //view inside container
        this.outputsView = outputsView;
        outputsView.setCalculator(this);
        outputsView.setDpWidth(getResources().getConfiguration().screenWidthDp); //dpWidth
        outputsView.goToOutputPage(0);
        inputsFrameLayout = calculatorView.findViewById(R.id.inputsFrame);
        InputsView inputsView = new InputsView(getContext(), calcID);
        inputsView.setMainActivity(this.mainActivity);
        inputsView.setCalculator(this);
        inputsFrameLayout.addView(inputsView);
        this.inputsView = inputsView;
        // Needs inputsView assigned, since it walks that view's in-use inputs.
        setupDefinitionPressAndHold();
        if (inputsView.dataInspector != null && ("descStats".equals(calcID) || "regression".equals(calcID)))
            inputsView.dataInspector.setOutputsView(outputsView);
        //==SPECIAL CASES NEEDING OTHER CONFIGURATION==
        if ("minN".equals(calcID)) {
            // minN reuses the Z and T buttons, relabeled with the minN_prop and minN_mean strings.
            Button Z = inputsView.findViewById(R.id.Z);
            Button T = inputsView.findViewById(R.id.T);
            Z.setText(getString(R.string.minN_prop));
            T.setText(getString(R.string.minN_mean));
        } else if ("regression".equals(calcID)) {
            inputsView.dataInspector.setScatterPlotView(outputsView.scatterPlotView);
            // Regression removes the second output page and moves regressionEq and yHat into the
            // inputs' text results frame, where they stay while the keypad shows.
            removeRegressionEqYHatPageFromOutputs();
            stackRegressionEqAndYHatTRsIntoInputs();
        } else if ("chiSq".equals(calcID))
            setupChiSq();
        keypadFrameLayout = calculatorView.findViewById(R.id.keypadFrame);
        Keypad keypad = new Keypad(getContext(), calcID);
        keypadFrameLayout.addView(keypad);
        // Reset so a newly created view starts with the keypad showing.
        keypadHidden = false;
        this.keypad = keypad;
        setupKeypadMethods();
        expandOutputsViewButton = outputsView.expandOutputsViewButton;
        collapseOutputsViewButton = outputsView.collapseOutputsViewButton;
        expandOutputsViewButton.setOnClickListener(expandOutputsView);
        collapseOutputsViewButton.setOnClickListener(expandOutputsView);
        // Only the "startupTips" key of the returned settings is read here.
        Map<String, String> settings = Database.openSettings(getContext(), null);
        String startUpTips = settings.get("startupTips");
        if ("on".equals(startUpTips)) {
            FrameLayout tipWindowOnTopOfCalculatorFrameLayout = new FrameLayout(getContext());
            TipLayout tipWindowOnTopOfCalculator = new TipLayout(getContext());
            tipWindowOnTopOfCalculator.setMainActivity(this.mainActivity);
            tipWindowOnTopOfCalculatorFrameLayout.addView(calculatorView);
            tipWindowOnTopOfCalculatorFrameLayout.addView(tipWindowOnTopOfCalculator);
            this.tipLayout = tipWindowOnTopOfCalculator;
            return tipWindowOnTopOfCalculatorFrameLayout;
        }
        else if (tipLayout != null) {
            tipLayout.setVisibility(View.GONE);
        }
        return calculatorView;
    }

    public void removeRegressionEqYHatPageFromOutputs() {
        // Removes the page at index 1; get throws IndexOutOfBoundsException if there are fewer
        // than two pages.
        OutputsView.OutputPage eqnYHatPage = outputsView.getOutputPages().get(1);
        outputsView.removePage(eqnYHatPage);
    }

    /**
     * Moves regressionEq and yHat, in that order, into inputsView.textResultsFrame; used at
     * creation and again when the keypad is shown.
     */
    public void stackRegressionEqAndYHatTRsIntoInputs() {
        List<OutputsView.TextResult> regressionEqAndYHatResults = new ArrayList<>();
        OutputsView.TextResult regressEqnTR = outputsView.getTextResultsHashMap().get("regressionEq");
        OutputsView.TextResult yHatTR = outputsView.getTextResultsHashMap().get("yHat");
        regressionEqAndYHatResults.add(regressEqnTR); regressionEqAndYHatResults.add(yHatTR);
        outputsView.outputExpandingView.stackResultsIntoAnotherFrame(regressionEqAndYHatResults, inputsView.textResultsFrame);
    }

    /**
     * Every text result except regressionEq and yHat, compared by identity and kept in
     * getAllTextResults order; these are the ones returned to the pages when the keypad is shown.
     */
    public List<OutputsView.TextResult> getRestOfRegressionTRs() {
        List<OutputsView.TextResult> otherRegressionTRs = new ArrayList<>();
        OutputsView.TextResult regressEqnTR = outputsView.getTextResultsHashMap().get("regressionEq");
        OutputsView.TextResult yHatTR = outputsView.getTextResultsHashMap().get("yHat");
        for (OutputsView.TextResult result : outputsView.getAllTextResults()) {
            if (result != regressEqnTR && result != yHatTR)
                otherRegressionTRs.add(result);
        }
        return otherRegressionTRs;
    }

    /**
     * Prepares chiSq at creation: guidelines take the keypad-shown values (outputBottom 0.52,
     * inputBottom 0.60), frames are resized, and a ChiSquareMatrixView built with 2, 2, 0 fills
     * the lower output frame with a 10 px left and top margin. The collapse button gets the expand
     * icon and is hidden, the more arrow is shown, dataArrayXs is hidden, and the DNE and L
     * buttons take the chiSq_obs and chiSq_exp strings.
     */
    public void setupChiSq() {
        //set up the guidelines for the chiSq layout with the keypad showing
        View outputBottomGuideline = this.calculatorView.findViewById(R.id.guideline1);
        ConstraintLayout.LayoutParams guidelineParams = (ConstraintLayout.LayoutParams) outputBottomGuideline.getLayoutParams();
        guidelineParams.guidePercent = getGuidelinePercent(calcID, true).get("outputBottom");
        outputBottomGuideline.setLayoutParams(guidelineParams);
        View inputBottomGuideline = calculatorView.findViewById(R.id.guideline2);
        guidelineParams = (ConstraintLayout.LayoutParams) inputBottomGuideline.getLayoutParams();
        guidelineParams.guidePercent = getGuidelinePercent(calcID, true).get("inputBottom");
        inputBottomGuideline.setLayoutParams(guidelineParams);
        outputsView.outputExpandingView.resizeFrames("chiSq", true);
        outputsView.chiSquareMatrixView = new ChiSquareMatrixView(this, 2, 2, 0);
        FrameLayout.LayoutParams matrixParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        matrixParams.setMargins(10, 10, 0, 0);
        outputsView.chiSquareMatrixView.setLayoutParams(matrixParams);
        outputsView.outputExpandingView.lowerFrame.addView(outputsView.chiSquareMatrixView);
        outputsView.collapseOutputsViewButton.setIcon("expand");
        outputsView.collapseOutputsViewButton.setVisibility(View.INVISIBLE);
        outputsView.moreArrow.setVisibility(View.VISIBLE);
        inputsView.dataArrayXs.setVisibility(View.INVISIBLE);
        Button dneLabel = this.calculatorView.findViewById(R.id.DNE);
        dneLabel.setText(getResources().getString(R.string.chiSq_obs));
        Button lLabel = this.calculatorView.findViewById(R.id.L);
        lLabel.setText(getResources().getString(R.string.chiSq_exp));
    }

    /**
     * Lets the anonymous listeners pass this fragment, since inside them this refers to the
     * listener.
     */
    public Calculator getCalculator() {
        return this;
    }


}
