/*
 * Builds and drives the input panel for one calculator screen, picked by a calculator code string
 * such as "oneStom" or "chiSq". The constructor inflates the matching layout, and
 * setInputsParameters fills parallel lists that give every CalcInput its settings by shared index.
 * It then wires click handlers and selects the first enabled text input. While the user moves
 * between inputs or presses toggle buttons, selectAValidInput and makeToggleSelection keep one
 * active input. They validate it when its value moved away from the snapshot taken on selection,
 * and run InputsUpdateHandler. Calculator and MainActivity references arrive through setters after
 * construction, so construction-time calls skip every step that needs them.
 */
package info.brameria.brameria_practice_2.calculator_classes;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.MainActivity;
import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.back_end_classes.CalcInput;
import info.brameria.brameria_practice_2.back_end_classes.InputsUpdateHandler;
import info.brameria.brameria_practice_2.back_end_classes.Validation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Callers construct it with a calculator code and then hand in the Calculator and MainActivity
 * through setCalculator and setMainActivity. Click handling and the calculator-specific steps read
 * those references.
 */
public class InputsView extends LinearLayout {
    /**
     * Created only in the "descStats" and "regression" cases, where it is added to a frame in the
     * layout and given a back reference to this view; it stays null for every other code.
     */
    public DataInspector dataInspector;
    /**
     * Looked up only in the "regression" case; it stays null for every other calculator code.
     */
    public FrameLayout textResultsFrame;
    /**
     * Null until setCalculator is called; the non-toggle click handler and setToggleByValue read
     * it without a null check, so it must be set before the user can click.
     */
    private Calculator calculator;
    /**
     * Layout resource id chosen by getInputsLayoutId; it is kept only so init can inflate it.
     */
    private int inputsViewToInflate;
    /**
     * Null until setMainActivity is called; selectAValidInput and makeToggleSelection skip
     * InputsUpdateHandler while it is null.
     */
    private MainActivity mainActivity;

    // all of the CalcInputs
    public CalcInput
            mupix2p2,
            sigmaS2,
            n1,
            dataArrayXs,
            alphaConfidence,
            Ha,
            testType,
            round,
            mode,
            xpx1p1,
            s1,
            n2,
            bound1,
            bound2;

    /**
     * Looked up only for "chiSq", like inputsRow2; among the named CalcInput fields above, each
     * switch case fills only the ones its layout contains and leaves the others null, so identity
     * checks such as calcInput == round are false for absent inputs.
     */
    public LinearLayout inputsRow1;
    /**
     * Second row container of the "chiSq" layout, left null for other codes.
     */
    public LinearLayout inputsRow2;

    /**
     * The one input currently selected. init sets it to the first enabled non-toggle input, and
     * after that it changes only through setActiveInput, which selectAValidInput and
     * selectAnInvalidInput call. Both click handlers dereference it.
     */
    private CalcInput activeInput;
    // all CalcInputs that are in the layout file
    private List<CalcInput> inUseInputs = new ArrayList<>(14);
    // all enabled CalcInputs
    private List<CalcInput> enabledInputs = new ArrayList<>(14);
    // List & HM of just the non-toggle inputs
    private List<CalcInput> inUseNonToggleInputs = new ArrayList<>(14);
    /**
     * Keyed by query name, so a second input with the same query name would replace the first one
     * in the map.
     */
    private HashMap<String, CalcInput> inUseNonToggleInputsHM = new HashMap<>(14);
    // HM of just toggle inputs
    private HashMap<String, CalcInput> inUseToggleInputsHM = new HashMap<>(3);
    /**
     * Rebuilt by resetEnabledInputs. Its first element becomes the initial active input, so at
     * least one enabled non-toggle input must exist or init fails.
     */
    private List<CalcInput> inUseNonToggleEnabledInputs = new ArrayList<>(14);
    /**
     * This list and the seven below are parallel: index i of each describes inUseInputs.get(i).
     * They are filled once per case in setInputsParameters and read only in init.
     */
    private List<String> queryNames = new ArrayList<>(14);
    /**
     * Short labels handed to each input through setDisplayName; an empty string is used for
     * several toggle inputs.
     */
    private List<String> displayNames = new ArrayList<>(14);
    /**
     * Strings such as "normal", "fraction" or "nonzeroInt" that choose each input's validation.
     * The value "toggle" also decides, here, which inputs get toggle-button handlers and which get
     * ordinary click handlers.
     */
    private List<String> validationTypes = new ArrayList<>(14);
    /**
     * Slash-separated option lists for toggle inputs, such as "2/L/R" for three buttons, and empty
     * strings for text inputs.
     */
    private List<String> discreteValues = new ArrayList<>(14);
    /**
     * Starting value per input; for each toggle input it is one of that input's slash-separated
     * options, e.g. "Z" within "Z/T".
     */
    private List<String> initialValues = new ArrayList<>(14);
    /**
     * Passed to setCantBeBlank, parallel to inUseInputs.
     */
    private List<Boolean> cantBeBlankBools = new ArrayList<>(14);
    /**
     * Passed to setCantBeZero, parallel to inUseInputs.
     */
    private List<Boolean> cantBeZeroBools = new ArrayList<>(14);
    /**
     * Initial enabled state per input; resetEnabledInputs hides inputs whose flag is false.
     */
    private List<Boolean> enabledBools = new ArrayList<>(14);


    //////////////////////////////////////////////////////////// CONSTRUCTOR FUNCTION
    public InputsView(Context context, String calcIDCode) {
        // The parent LinearLayout must exist before init can inflate children into it and look
        // them up with findViewById.
        super(context);
        // init runs inside the constructor, so calculator and mainActivity are still null during
        // it.
        init(calcIDCode);
    }

    //////////////////////////////////////////////////////////// INITIALISING FUNCTIONS
    public void init(final String calcIDCode) {
        // inflate the layout file
        inputsViewToInflate = InputsView.this.getInputsLayoutId(calcIDCode);
        // Inflating with this as the root attaches the layout's views as children here, which is
        // why setInputsParameters can find them with findViewById right after.
        inflate(getContext(), inputsViewToInflate, this);

        // set calcInputs' parameters
        setInputsParameters(calcIDCode);

        // loop through all calcInputs
        for (CalcInput calcInput : inUseInputs) {
            // set the calcInput's queryName & displayName
            final int calcInputIndex = inUseInputs.indexOf(calcInput);
            // indexOf recovers the position of this input, which is also the position of its
            // settings in every parallel list; e.g. in "chiSq" the input at index 2 is
            // alphaConfidence, so it gets query name "alphaConfidence", type "fraction" and
            // initial "0.05".
            calcInput.setQueryName(queryNames.get(calcInputIndex));
            // Each setter below reads the same index, so the per-case lists must stay aligned with
            // inUseInputs or an input receives another input's settings.
            calcInput.setDisplayName(displayNames.get(calcInputIndex));
            // The validation type is set before the "toggle" checks further down, which read it
            // back through getValidationType.
            calcInput.setValidationType(validationTypes.get(calcInputIndex));
            // Discrete values are needed by toggle inputs and by setToggleByValue, which maps a
            // value to its button by its position in this list.
            calcInput.setDiscreteValues(discreteValues.get(calcInputIndex));
            // Set after query name, type and discrete values, so the input has all of those when
            // it takes its starting value.
            calcInput.setInitialValues(initialValues.get(calcInputIndex));
            // The blank and zero rules feed validation when the user leaves an edited input.
            calcInput.setCantBeBlank(cantBeBlankBools.get(calcInputIndex));
            // Parallel flag from cantBeZeroBools for the same index.
            calcInput.setCantBeZero(cantBeZeroBools.get(calcInputIndex));
            // resetEnabledInputs later reads this flag back through getIsEnabled to decide
            // visibility.
            calcInput.setIsEnabled(enabledBools.get(calcInputIndex));
            // The context is cast to MainActivity to get its width in dp, so this view may only be
            // created with a MainActivity context.
            calcInput.setupInputView(((MainActivity) getContext()).getDpWidth());

            // set the appropriate click functionality
            if (!calcInput.getValidationType().equals("toggle")) {
                // add non-toggle CalcInput object to the non-toggle CalcInput HM
                inUseNonToggleInputs.add(calcInput);
                // Registers the text input by query name so other code can look it up through
                // getInUseNonToggleInputsHM.
                inUseNonToggleInputsHM.put(calcInput.getQueryName(), calcInput);

                // Tapping a text input moves the selection to it only when the keypad is showing
                // and the current active input is valid; otherwise the tap does nothing.
                calcInput.setOnClickListener(new OnClickListener() {
                    // Runs on the UI thread for each tap on this text input.
                    @Override
                    public void onClick(View view) {
                        // The clicked view is the CalcInput the listener was set on, so the cast
                        // holds.
                        final CalcInput selectedInput = (CalcInput) view;
                        // if clicked, make the input the current selectedInput
                        if (!calculator.getKeypadHidden() && activeInput.getIsValid().equals(true)) {
                            // unhighlight all fields
                            for (CalcInput unhighlightInput : inUseInputs) {
                                // Highlights on every input are cleared before selectAValidInput;
                                // selectAValidInput clears them again itself, but only when it
                                // goes on to move the selection.
                                unhighlightInput.unhighlightInput();
                            }
                            // Passing true lets the calculator-specific resets run, and null means
                            // no preset value is injected into dataArrayXs.
                            selectAValidInput(selectedInput, true, null);
                        }
                    }
                });
            }

            // add the toggle CalcInputs to the toggle CalcInputs HM
            if (calcInput.getValidationType().equals("toggle")) {
                // Toggle inputs get no listener on the input itself; instead each of their buttons
                // gets one below.
                inUseToggleInputsHM.put(calcInput.getQueryName(), calcInput);

                // set each toggleButton's onClick
                for (Button toggleButton : calcInput.getToggleButtons()) {
                    // One listener per button; makeToggleSelection finds the owning input from the
                    // button's parent.
                    toggleButton.setOnClickListener(new OnClickListener() {
                        // Runs on the UI thread for each tap on this toggle button.
                        @Override
                        public void onClick(View view) {
                            // Diagnostic trace printed to standard output on every toggle tap.
                            System.out.println("\nInputsView toggle inputs' onClick reached");
                            // The clicked view is the button the listener was attached to.
                            Button toggleButton = (Button) view;
                            // if the activeInput is valid, make a toggle selection
                            if (activeInput.getIsValid().equals(true)) {
                                // Unlike text inputs, toggles react even while the keypad is
                                // hidden; only an invalid active input blocks them.
                                makeToggleSelection(toggleButton);
                            }
                        }
                    });
                }
            }
        }

        // set enabledInputs List
        resetEnabledInputs();

        // set activeInput to the first textInput, by default:
        activeInput = inUseNonToggleEnabledInputs.get(0);
        // resetEnabledInputs has filled inUseNonToggleEnabledInputs, and its first entry became
        // the active input. Selecting that same input with runInputUpdate false marks and
        // highlights it and records its inValue snapshot. With calculator and mainActivity still
        // null here, the update handler and calculator-specific steps are skipped. An unknown
        // calculator code leaves the list empty, so get(0) throws.
        selectAValidInput(activeInput, false, "");
    }


    ///////////////////////////////////////////////////////////////////////
    // RESET FUNCTIONS
    //
    public void resetEnabledInputs() {
        // Both lists are cleared first so repeated calls rebuild them from the current enabled
        // flags instead of adding duplicates.
        enabledInputs.clear();
        // Cleared together with enabledInputs because both are derived from the same pass.
        inUseNonToggleEnabledInputs.clear();

        // loop through and add all enabled inputs to the enabledInputs List
        for (CalcInput calcInput : inUseInputs) {
            // The flag comes from enabledBools at init, or from whatever later set it on the
            // input.
            if (calcInput.getIsEnabled()) {
                // Re-showing here lets an input that was hidden by an earlier call reappear once
                // it is enabled again.
                calcInput.setVisibility(VISIBLE);
                // Order follows inUseInputs, so the first enabled non-toggle input is the earliest
                // one in the case's list.
                enabledInputs.add(calcInput);
                // The constant is on the left so a null validation type counts as non-toggle
                // instead of throwing.
                if (!"toggle".equals(calcInput.getValidationType())) {
                    // eliminate the toggle inputs
                    inUseNonToggleEnabledInputs.add(calcInput);
                }
            } else {
                // hide the disabled inputs
                calcInput.setVisibility(INVISIBLE);
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////
    // END OF RESET FUNCTIONS


    public List<CalcInput> getEnabledInputs() {
        // Returns the live list, so callers see changes made by later resetEnabledInputs calls.
        return enabledInputs;
    }


    ///////////////////////////////////////////////////////////////////////
    // INPUT SELECTION FUNCTIONS
    //
    public void reformatActiveInput(CalcInput calcInput) {
        // Styles the input as valid or invalid from its current validity flag; exactly one of the
        // two branches applies.
        if (calcInput.getIsValid()) {
            calcInput.highlightValidInput();
        }
        // Written as a second if rather than else; since it tests the same flag, the two branches
        // still cannot both run.
        if (!calcInput.getIsValid()) {
            // Invalid state gets the invalid highlight.
            calcInput.highlightInvalidInput();
        }
    }

    /**
     * Reports whether an input's current string value differs from the inValue snapshot taken when
     * it was last selected or toggled. For example, snapshot "5" and current "5.2" gives true,
     * while "5" and "5" gives false.
     */
    public boolean inputValueWasChanged(CalcInput calcInput) {
        // Stays false if a null value makes the comparison throw.
        boolean returnVal = false;

        // inValue is the reference value recorded by setInValue.
        String inputInValue;
        // Current text of the input.
        String inputCurrentValue;
        // Used only for the trace line.
        String inputQueryName;
        // The call that throws is the equals on a null inValue; any NullPointerException here is
        // swallowed and counts as unchanged.
        try {
            // Snapshot side of the comparison.
            inputInValue = calcInput.getInValue();
            // Diagnostic output, like the other prints in this method.
            System.out.print("inputInValue = " + inputInValue + " ; ");
            // Live side of the comparison.
            inputCurrentValue = calcInput.getStringValue();
            // Diagnostic trace of the current value.
            System.out.print("inputCurrentValue = " + inputCurrentValue + " ; ");
            // Plain string equality, so "2" and "2.0" count as different.
            returnVal = !inputInValue.equals(inputCurrentValue);
        } catch (NullPointerException e) {
            // Only the trace is printed; the method still returns false.
            System.out.println("Null found checking if inputValueWasChanged()");
        }
        // Read outside the try so the trace line prints on both paths.
        inputQueryName = calcInput.getQueryName();
        // Trace of the outcome.
        System.out.print(inputQueryName + ": inputValueWasChanged() = " + returnVal + " ; ");
        // selectAValidInput uses this result to decide whether to validate and run
        // InputsUpdateHandler.
        return returnVal;
    }

    /**
     * Moves the selection from activeInput to calcInput. When the current value differs from its
     * snapshot, Validation.validateEntry runs first. Only a valid input that also passes
     * Validation.runExtraValidationBeforeNavigation may be left. Otherwise it is highlighted
     * invalid and the selection stays. When a MainActivity is set and the value changed, a true
     * result from InputsUpdateHandler.run also keeps the selection. runInputUpdate enables
     * calculator-specific resets. inputValue presets dataArrayXs.
     */
    public void selectAValidInput(CalcInput calcInput, boolean runInputUpdate, String inputValue) {
        // check if activeInput value was changed
        boolean activeInputValueWasChanged = inputValueWasChanged(activeInput);
        //////////////////////////////////////////////////////////////////////////////////////
        // check for validation before navigating away from current activeInput
        if (activeInputValueWasChanged) {
            // validate, recording any error
            Validation.validateEntry(activeInput);
        }

        // By here validateEntry has run if the value changed, so getIsValid below reflects the new
        // entry; an unchanged value keeps its earlier validity.
        System.out.println("selectAValidInput(): previous activeInput = " + activeInput.getQueryName() + "(inValue = " + activeInput.getInValue() + ")");

        // if the previous input is valid, proceed with any extra validation type - on the current activeInput
        if (activeInput.getIsValid() && Validation.runExtraValidationBeforeNavigation(activeInput)) {
            /////////////////////////////////////////////////////////////////////////////////////

            boolean breakBoolBeforeHighlight = false;
            // only when a mainActivity is set
            if (mainActivity != null) {
                // The handler runs only for a real change, so re-tapping without editing does not
                // trigger an update.
                if (activeInputValueWasChanged) {
                    // don't change the selection if the inputs update handler returns true
                    if (InputsUpdateHandler.run(calculator)) {
                        // Leaves every highlight and the active input as they were.
                        breakBoolBeforeHighlight = true;
                    }
                }
            }

            // The remaining steps move the selection.
            if (!breakBoolBeforeHighlight) {
                // unhighlight all fields
                for (CalcInput unhighlightInput : inUseInputs) {
                    // Every input is cleared, toggles included, so only the newly selected one
                    // ends up highlighted.
                    unhighlightInput.unhighlightInput();
                    // Exactly one input carries the active flag after this block.
                    unhighlightInput.setIsActive(false);
                }

                // highlight the calcInput
                calcInput.highlightValidInput();
                // Marks the newly selected input active after all others were cleared.
                calcInput.setIsActive(true);

                // pass calcInput to inputsView as the activeInput
                setActiveInput(calcInput);

                // test:
                System.out.println("activeInput changed to: " + activeInput.getQueryName() + "; ");

                // set the reference inValue
                calcInput.setInValue(calcInput.getStringValue());
                // The snapshot is taken before the resets below, so an input cleared by a reset
                // differs from its snapshot. For example, round snapshot "4" cleared to "" counts
                // as changed on the next move, and it is validated then.
                System.out.println("selectAValidInput(): selectedInput[" + calcInput.getQueryName() + "] inValue set to: " + calcInput.getStringValue());

                // Null at construction time, so the initial selection from init never reaches
                // these steps.
                if (calculator != null) {
                    // deal with clearing the dash in oneStomCalc
                    if ("oneStom".equals(calculator.getCalcID()) && "--".equals(calcInput.getStringValue())) {
                        // In "oneStom" the sigmaS2 input starts as "--" from its initial values,
                        // so selecting it while it still shows "--" empties it for typing.
                        calcInput.setValue("");
                    }

                    // if 'do nothing' bypass (runInputUpdate == false) or keypad is hidden, don't run extra events
                    if (runInputUpdate && !calculator.getKeypadHidden()) {
                        // Reached only for user-driven selection with the keypad showing; init
                        // passes false and skips all of this.
                        System.out.println("selectAValidInput(): InputsView.283 reached [runSpecialFns == true && keypadHidden == false]");
                        // clear the round input & invalidate outputs if roundInput selected
                        if (calcInput == round) {
                            // Selecting round empties it so the user types a fresh value, and
                            // results computed with the old rounding are invalidated.
                            calcInput.setValue("");
                            // outputsView is reached through the calculator, which is non-null
                            // inside this branch.
                            calculator.outputsView.invalidateResults();
                        }

                        // reset alphaConfidence & invalidate outputs if alphaConfidence selected
                        if (calcInput == alphaConfidence) {
                            // "fraction" inputs restart at 0., others are cleared
                            calcInput.setValue("fraction".equals(calcInput.getValidationType()) ? "0." : "");
                            // For example, in "oneStom" alphaConfidence has type "fraction" and
                            // restarts at "0.", while in "CIMean" its type is "confidence", so it
                            // is emptied.
                            calculator.outputsView.invalidateResults();
                        }

                        // With a non-null preset, the selected data input receives that text; the
                        // empty string that init passes is non-null but never reaches here,
                        // because runInputUpdate is false there.
                        if (calcInput == dataArrayXs && inputValue != null) {
                            // Overwrites the value after the snapshot, so this preset also counts
                            // as a change.
                            calcInput.setValue(inputValue);
                        }

                        // The steps below apply only to the chi-square calculator, whose outputs
                        // view holds a matrix with a selectable cell.
                        if ("chiSq".equals(calculator.getCalcID())) {
                            // Read only inside the "chiSq" branch, where this matrix view is used.
                            ChiSquareMatrixView calcOutputsViewCSMV = calculator.outputsView.chiSquareMatrixView;
                            // bound1 and bound2 are the row and column count entries in "chiSq"
                            // (display names "R" and "C").
                            if (calcInput == bound1 || calcInput == bound2) {
                                // clear the selected dimen
                                calcInput.setValue("");
                            }
                            // Moving to any input except the data entry drops the matrix cell
                            // selection; dataArrayXs keeps it.
                            if (calcInput != dataArrayXs && calcOutputsViewCSMV.selectedCell != null) {
                                // The cell is told to unselect before the reference is dropped.
                                calcOutputsViewCSMV.selectedCell.unselect();
                                // Clearing the reference keeps the check above from unselecting
                                // the same cell twice.
                                calcOutputsViewCSMV.selectedCell = null;
                            }
                        }
                    }
                }
            }

        } else {
            // highlight the calcInput as invalid
            activeInput.highlightInvalidInput();
        }
    }

    /**
     * Selects an input that failed validation so the user sees it highlighted as invalid. Unlike
     * selectAValidInput it runs no validation and no update handler, and it ignores the current
     * active input's state.
     */
    public void selectAnInvalidInput(CalcInput calcInput) {
        // highlight the calcInput
        if (!"toggle".equals(calcInput.getValidationType())) {
            // unhighlight all fields
            for (CalcInput unhighlightInput : inUseInputs) {
                // Same clearing as in selectAValidInput, but it happens only for text inputs.
                unhighlightInput.unhighlightInput();
                // Only the invalid input will carry the active flag after this.
                unhighlightInput.setIsActive(false);
            }
            // highlight the calcInput & pass calcInput to inputsView
            calcInput.highlightInvalidInput();
            // Unlike a toggle, a text input becomes the active input even though it is invalid.
            calcInput.setIsActive(true);
            // After this, the click handlers refuse to move on until this input becomes valid.
            setActiveInput(calcInput);
        } else {
            // A toggle cannot be active, so it is only marked invalid and the active input and
            // other highlights stay.
            calcInput.highlightInvalidInput();
        }
        // Runs on both paths, so the current value becomes the new reference for change detection.
        calcInput.setInValue(calcInput.getStringValue());
    }

    /**
     * Applies a tap on one button of a toggle input: restyles the button group, stores the
     * selected index and the matching discrete value, and, if the value changed and a MainActivity
     * is set, runs InputsUpdateHandler and invalidates results, except in "chiSq".
     */
    public void makeToggleSelection(Button toggleButton) {
        // The button's parent view must be the CalcInput that owns it, otherwise this cast throws.
        CalcInput toggleInput = (CalcInput) toggleButton.getParent();
        // The input's own button list; button positions match positions in the discrete value
        // list.
        ArrayList<Button> toggleButtons = toggleInput.getToggleButtons();

        // update the activeInput's inValue in preparation for 'zero-check' after inputsUpdate
        activeInput.setInValue(activeInput.getStringValue());

        // Every button in the group is reset, then the tapped one is restyled, so exactly one
        // shows as selected.
        for (Button thisToggleButton : toggleButtons) {
            // change the color of the default buttons back to normal
            thisToggleButton.setBackgroundResource(R.drawable.toggle_button_default);
            // ContextCompat resolves the color for the current context.
            thisToggleButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        // change the selectedToggleButton's color
        toggleButton.setBackgroundResource(R.drawable.toggle_button_selected);
        // Text color of the selected button.
        toggleButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // set calcInput's selectedToggleButtonIndex and value
        toggleInput.setToggleSelectedButtonIndex(toggleButtons.indexOf(toggleButton));
        // The snapshot is taken before the new value is set, so inputValueWasChanged compares old
        // against new. For example, "Z" to "T" counts as changed, while tapping the
        // already-selected "Z" does not.
        toggleInput.setInValue(toggleInput.getStringValue());
        // The button's position indexes the discrete values; in "2/L/R" the second button gives
        // "L".
        toggleInput.setValue(toggleInput.getDiscreteValue(toggleInput.getToggleButtons().indexOf(toggleButton)));

        // check if toggleValue was changed
        if (mainActivity != null && inputValueWasChanged(toggleInput)) {
            // run inputs' update extra work here:
            InputsUpdateHandler.run(mainActivity.getCalculator());

            // In "chiSq" a toggle change leaves the results in place; every other calculator
            // invalidates them.
            if (!"chiSq".equals(mainActivity.getCalcID())) {
                // The calculator comes from mainActivity here rather than from the calculator
                // field.
                mainActivity.getCalculator().outputsView.invalidateResults();
            }
        }
    }

    /**
     * Selects the toggle button that matches a discrete value, as if the user had tapped it,
     * including the update handler and result invalidation in makeToggleSelection.
     */
    public void setToggleByValue(CalcInput calcInput, String discreteValueToBeSet) {
        // The value must be one of the input's discrete values; a value that is not gives -1, and
        // the get below then throws.
        int discreteValueIndex = calcInput.getDiscreteValuesArray().indexOf(discreteValueToBeSet);
        // Button order matches discrete value order, so the index found above picks the matching
        // button.
        Button toggleButtonToBeSet = calcInput.getToggleButtons().get(discreteValueIndex);
        // Goes through the calculator's inputsView reference, so setCalculator must have been
        // called first.
        calculator.inputsView.makeToggleSelection(toggleButtonToBeSet);
    }

    /**
     * For "chiSq" only, makes the row and column count entries match the matrix actually drawn in
     * the outputs view, overwriting an entry whose rounded value differs.
     */
    public void setMatrixDimensToThoseDrawnIfNecessary() {
        // For every other calculator code the method does nothing.
        if ("chiSq".equals(calculator.getCalcID())) {
            // get the outputsView
            ChiSquareMatrixView calcOutputsViewCSMV = calculator.outputsView.chiSquareMatrixView;

            // if the matrixDimen entries differ from the drawn matrix, set the entries to the drawn matrix dimens
            CalcInput matrixDimen1 = bound1;
            // bound1 holds the row count and bound2 the column count in this calculator.
            CalcInput matrixDimen2 = bound2;

            // 1. get the drawn matrix dimens:
            Integer drawnMatrix1Dimen = calcOutputsViewCSMV.getNumRows();
            // Rows are compared with bound1 and columns with bound2.
            Integer drawnMatrix2Dimen = calcOutputsViewCSMV.getNumColumns();


            // 2. get the matrixDimen Values
            Double matrixDimen1Val = matrixDimen1.getDoubleValue() == null ? 0.0 : matrixDimen1.getDoubleValue();
            // A null double value, such as an empty entry, counts as 0, so it never equals a drawn
            // dimension of at least 1 and gets overwritten.
            Double matrixDimen2Val = matrixDimen2.getDoubleValue() == null ? 0.0 : matrixDimen2.getDoubleValue();

            // 3. convert matrixDimenVals to ints:
            int matrixDimen1Int = (int) Math.round(matrixDimen1Val);
            // Math.round gives the nearest integer, so "2.6" becomes 3 and matches a drawn size of
            // 3, leaving the entry untouched.
            int matrixDimen2Int = (int) Math.round(matrixDimen2Val);


            // 4. check
            if (matrixDimen1Int != drawnMatrix1Dimen) {
                // set matrix dimen1 entry from the drawn matrix
                matrixDimen1.setValue(Integer.toString(drawnMatrix1Dimen));
            }
            // Checked independently of rows, so either entry can be corrected alone; e.g. entries
            // "2" and "" with a 2 by 4 drawn matrix change only bound2, to "4".
            if (matrixDimen2Int != drawnMatrix2Dimen) {
                // set matrix dimen2 entry from the drawn matrix
                matrixDimen2.setValue(Integer.toString(drawnMatrix2Dimen));
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // END OF INPUT SELECTION FUNCTIONS


    ///////////////////////////////////////////////////////////////////////
    // GETTERS & SETTERS

    public CalcInput getActiveInput() {
        // Returns the current selection; init guarantees it is non-null once construction
        // finishes.
        return activeInput;
    }

    public List<CalcInput> getInUseInputs() {
        // Returns the live list; each calculator's order matters because the parallel settings
        // lists follow it.
        return inUseInputs;
    }

    public List<CalcInput> getInUseNonToggleInputs() {
        // Filled once in init and never cleared, so it includes disabled text inputs.
        return inUseNonToggleInputs;
    }

    public HashMap<String, CalcInput> getInUseNonToggleInputsHM() {
        // Query-name map of text inputs, filled once in init.
        return inUseNonToggleInputsHM;
    }

    public HashMap<String, CalcInput> getInUseToggleInputsHM() {
        // Query-name map of toggle inputs, filled once in init.
        return inUseToggleInputsHM;
    }

    public List<CalcInput> getInUseNonToggleEnabledInputs() {
        // Live list rebuilt by each resetEnabledInputs call.
        return inUseNonToggleEnabledInputs;
    }

    public MainActivity getMainActivity() {
        // Null until setMainActivity has been called.
        return mainActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        // Enables InputsUpdateHandler calls and toggle result invalidation.
        this.mainActivity = mainActivity;
    }

    public void setCalculator(Calculator calculator) {
        // Required before click handling, setToggleByValue and
        // setMatrixDimensToThoseDrawnIfNecessary can run.
        this.calculator = calculator;
    }

    public void setActiveInput(CalcInput activeInput) {
        // Only stores the reference; highlight and active flags are managed by the selection
        // methods.
        this.activeInput = activeInput;
    }



    /////////////////////////////////////////////////////////////////////////////////////////////////////////
    //SETTER FUNCTIONS
    //


    // inputs parameters
    public void setInputsParameters(String calcIdCode) {
        // Each case looks up its inputs in the inflated layout and appends equal-length parallel
        // lists in the same order as inUseInputs. The order of findViewById calls differs from the
        // list order and has no effect. A code with no case leaves every list empty. Called only
        // from init, which has already inflated the matching layout.
        switch (calcIdCode) {
            // Data-entry screen with a DataInspector added in code; dataArrayXs comes first, so it
            // is the initial active input.
            case "descStats":
                // The "descStats" case fills only mode, round and dataArrayXs.
                mode = findViewById(R.id.descstats_mode);
                round = findViewById(R.id.descstats_round);
                dataArrayXs = findViewById(R.id.descstats_dataarrayxs);
                // The inspector receives the calculator code and, just below, a reference back to
                // this view.
                dataInspector = new DataInspector(getContext(), calcIdCode);
                // Local frame that hosts the inspector; it is not kept in a field.
                FrameLayout dataInspectorFrame = findViewById(R.id.descstats_datainspectorframe);
                // The inspector is attached before the lists are filled.
                dataInspectorFrame.addView(dataInspector);
                // Back reference set after the inspector has been added to its frame.
                dataInspector.setInputsView(this);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(dataArrayXs, mode, round));
                // Query names match the field names, so lookups in the maps use the same words.
                queryNames.addAll(Arrays.asList(
                        "dataArrayXs",
                        "mode",
                        "round"
                ));
                // mode, a toggle, has an empty label.
                displayNames.addAll(Arrays.asList(
                        "x",
                        "",
                        "r"
                ));
                // mode is the only toggle here, so it is the only input with button handlers.
                validationTypes.addAll(Arrays.asList(
                        "normal",
                        "toggle",
                        "nonzeroInt"
                ));
                // The toggle starts on "sample".
                initialValues.addAll(Arrays.asList(
                        "",
                        "sample",
                        "2"
                ));
                // mode offers "sample/population"; the two text inputs have none.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "sample/population",
                        ""
                ));
                // All three are enabled and shown.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true
                ));
                // No input here rejects blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        false,
                        false,
                        false
                ));
                // No input here rejects zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        false,
                        false,
                        false
                ));
                // Ends the "descStats" case.
                break;
            // Nine inputs in which n1 and testType are disabled, so resetEnabledInputs hides them
            // and mupix2p2 becomes the first active input.
            case "normDist":
                // The "normDist" layout ids all start with "normdist_".
                mupix2p2 = findViewById(R.id.normdist_mupix2p2);
                // Looked up here and placed second in the list order.
                sigmaS2 = findViewById(R.id.normdist_sigmaS2);
                // Looked up here; disabled below, so it starts hidden.
                n1 = findViewById(R.id.normdist_n1);
                // Looked up here; bound1 and bound2 have empty labels below.
                bound1 = findViewById(R.id.normdist_bound1);
                // Looked up here; fifth in the list order.
                bound2 = findViewById(R.id.normdist_bound2);
                // Looked up here; its rounding value starts at "4".
                round = findViewById(R.id.normdist_round);
                // Toggle, starting on "x" out of "x/xBar".
                mode = findViewById(R.id.normdist_mode);
                // Toggle with options "2/L/R".
                Ha = findViewById(R.id.normdist_Ha);
                // Toggle with options "Z/T"; disabled below, so hidden.
                testType = findViewById(R.id.normdist_testType);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(mupix2p2, sigmaS2, n1, bound1, bound2, round, mode, Ha, testType));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "mupix2p2",
                        "sigmaS2",
                        "n1",
                        "bound1",
                        "bound2",
                        "round",
                        "mode",
                        "Ha",
                        "testType"
                ));
                // bound1, bound2 and the three toggles have empty labels.
                displayNames.addAll(Arrays.asList(
                        "μ",
                        "σ",
                        "n",
                        "",
                        "",
                        "r",
                        "",
                        "",
                        ""
                ));
                // sigmaS2 must be above zero; n1 and round are nonzero integers.
                validationTypes.addAll(Arrays.asList(
                        "normal",
                        "aboveZero",
                        "nonzeroInt",
                        "normal",
                        "normal",
                        "nonzeroInt",
                        "toggle",
                        "toggle",
                        "toggle"
                ));
                // round starts at "4"; the toggles start at "x", "2" and "Z".
                initialValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "4",
                        "x",
                        "2",
                        "Z"
                ));
                // Option lists exist only for the three toggles.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "x/xBar",
                        "2/L/R",
                        "Z/T"
                ));
                // Index 2 (n1) and index 8 (testType) are false.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        false,
                        true,
                        true,
                        true,
                        true,
                        true,
                        false
                ));
                // round is the only input that may be blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        false,
                        true,
                        true,
                        true
                ));
                // sigmaS2 and n1 may not be zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        false,
                        true,
                        true,
                        false,
                        false,
                        false,
                        false,
                        false,
                        false
                ));
                // Ends the "normDist" case.
                break;
            // Nine enabled inputs, two of them toggles. sigmaS2 starts as "--", which
            // selectAValidInput clears when it is selected in this calculator.
            case "oneStom":
                // The "oneStom" layout ids start with "onestom_".
                mupix2p2 = findViewById(R.id.onestom_mupix2p2);
                // Third in list order, after xpx1p1.
                sigmaS2 = findViewById(R.id.onestom_sigmaS2);
                // Looked up here; fourth in list order.
                s1 = findViewById(R.id.onestom_s1);
                // Looked up here; must be a nonzero integer.
                n1 = findViewById(R.id.onestom_n1);
                // Second in list order, right after mupix2p2.
                xpx1p1 = findViewById(R.id.onestom_xpx1p1);
                // Type "fraction", so selecting it resets it to "0.".
                alphaConfidence = findViewById(R.id.onestom_alphaConfidence);
                // Toggle with options "2/L/R".
                Ha = findViewById(R.id.onestom_Ha);
                // Toggle with options "Z/T".
                testType = findViewById(R.id.onestom_testType);
                // Seventh in list order, before the two toggles.
                round = findViewById(R.id.onestom_round);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(mupix2p2, xpx1p1, sigmaS2, s1, n1, alphaConfidence, round, Ha, testType));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "mupix2p2",
                        "xpx1p1",
                        "sigmaS2",
                        "s1",
                        "n1",
                        "alphaConfidence",
                        "round",
                        "Ha",
                        "testType"
                ));
                // Every input here has a label, the toggles included.
                displayNames.addAll(Arrays.asList(
                        "μ",
                        "x",
                        "σ",
                        "s",
                        "n",
                        "α",
                        "r",
                        "Ha",
                        "type"
                ));
                // sigmaS2 uses "aboveZeroOptional", the only use of that type in this file.
                validationTypes.addAll(Arrays.asList(
                        "normal",
                        "normal",
                        "aboveZeroOptional",
                        "aboveZero",
                        "nonzeroInt",
                        "fraction",
                        "nonzeroInt",
                        "toggle",
                        "toggle"
                ));
                // sigmaS2 starts as "--", alphaConfidence as "0.05" and round as "4".
                initialValues.addAll(Arrays.asList(
                        "",
                        "",
                        "--",
                        "",
                        "",
                        "0.05",
                        "4",
                        "2",
                        "Z"
                ));
                // Options only for the two toggles.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "2/L/R",
                        "Z/T"
                ));
                // Everything is enabled, so mupix2p2 is the first active input.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true
                ));
                // sigmaS2, s1 and round may be left blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        false,
                        false,
                        true,
                        true,
                        false,
                        true,
                        true
                ));
                // n1 and alphaConfidence may not be zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        false,
                        false,
                        false,
                        false,
                        true,
                        true,
                        false,
                        false,
                        false
                ));
                // Ends the "oneStom" case.
                break;
            // Six inputs with a single toggle, Ha, which comes last.
            case "oneStop":
                // The "oneStop" layout ids start with "onestop_".
                mupix2p2 = findViewById(R.id.onestop_mupix2p2);
                // Second in list order.
                xpx1p1 = findViewById(R.id.onestop_xpx1p1);
                // Nonzero integer, third in list order.
                n1 = findViewById(R.id.onestop_n1);
                // Type "fraction", starting at "0.05".
                alphaConfidence = findViewById(R.id.onestop_alphaConfidence);
                // The only toggle here, with options "2/L/R".
                Ha = findViewById(R.id.onestop_Ha);
                // Fifth in list order, before the toggle.
                round = findViewById(R.id.onestop_round);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(mupix2p2, xpx1p1, n1, alphaConfidence, round, Ha));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "mupix2p2",
                        "xpx1p1",
                        "n1",
                        "alphaConfidence",
                        "round",
                        "Ha"
                ));
                // Has a seventh entry, "type"; only indexes 0 to 5, matching the six inputs, are
                // read in init.
                displayNames.addAll(Arrays.asList(
                        "π",
                        "p",
                        "n",
                        "α",
                        "r",
                        "Ha",
                        "type"
                ));
                // mupix2p2 and xpx1p1 use "flexPValues".
                validationTypes.addAll(Arrays.asList(
                        "flexPValues",
                        "flexPValues",
                        "nonzeroInt",
                        "fraction",
                        "nonzeroInt",
                        "toggle"
                ));
                // The two "flexPValues" inputs start at "0." and round starts at "2".
                initialValues.addAll(Arrays.asList(
                        "0.",
                        "0.",
                        "",
                        "0.05",
                        "2",
                        "2"
                ));
                // Options only for Ha.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "2/L/R"
                ));
                // All six are enabled.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        true
                ));
                // round alone may be blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        false,
                        true
                ));
                // Every text input except round rejects zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        false,
                        false
                ));
                // Ends the "oneStop" case.
                break;
            // Ten inputs for two samples, with the toggles Ha and testType last; xpx1p1 is the
            // first active input.
            case "twoStom":
                // The "twostom" layout ids start with "twostom_".
                xpx1p1 = findViewById(R.id.twostom_xpx1p1);
                // Second in list order; must be above zero.
                s1 = findViewById(R.id.twostom_s1);
                // Third in list order; nonzero integer.
                n1 = findViewById(R.id.twostom_n1);
                // Fourth in list order, where the second sample begins.
                mupix2p2 = findViewById(R.id.twostom_mupix2p2);
                // Fifth in list order; must be above zero.
                sigmaS2 = findViewById(R.id.twostom_sigmaS2);
                // Sixth in list order; nonzero integer.
                n2 = findViewById(R.id.twostom_n2);
                // Type "fraction", starting at "0.05".
                alphaConfidence = findViewById(R.id.twostom_alphaConfidence);
                // Eighth in list order, starting at "4".
                round = findViewById(R.id.twostom_round);
                // Toggle with options "2/L/R".
                Ha = findViewById(R.id.twostom_Ha);
                // Toggle with three options, "T/Tw/Z", starting on "T".
                testType = findViewById(R.id.twostom_testType);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(xpx1p1, s1, n1, mupix2p2, sigmaS2, n2, alphaConfidence, round, Ha, testType));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "xpx1p1",
                        "s1",
                        "n1",
                        "mupix2p2",
                        "sigmaS2",
                        "n2",
                        "alphaConfidence",
                        "round",
                        "Ha",
                        "testType"
                ));
                // Labels are numbered by sample, e.g. "x1" and "x2".
                displayNames.addAll(Arrays.asList(
                        "x1",
                        "s1",
                        "n1",
                        "x2",
                        "s2",
                        "n2",
                        "α",
                        "r",
                        "Ha",
                        "type"
                ));
                // The two spread inputs are "aboveZero" and both counts are "nonzeroInt".
                validationTypes.addAll(Arrays.asList(
                        "normal",
                        "aboveZero",
                        "nonzeroInt",
                        "normal",
                        "aboveZero",
                        "nonzeroInt",
                        "fraction",
                        "nonzeroInt",
                        "toggle",
                        "toggle"
                ));
                // testType starts on "T", unlike the "Z" default in "oneStom".
                initialValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "0.05",
                        "4",
                        "2",
                        "T"
                ));
                // Options only for the last two inputs.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "2/L/R",
                        "T/Tw/Z"
                ));
                // All ten are enabled.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true
                ));
                // round alone may be blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        false,
                        true,
                        true
                ));
                // Zero is rejected for s1, sigmaS2, n2 and alphaConfidence; n1 allows it.
                cantBeZeroBools.addAll(Arrays.asList(
                        false,
                        true,
                        false,
                        false,
                        true,
                        true,
                        true,
                        false,
                        false,
                        false
                ));
                // Ends the "twoStom" case.
                break;
            // Seven inputs with one toggle, Ha; xpx1p1 starts active.
            case "twoStop":
                // The "twostop" layout ids start with "twostop_".
                mupix2p2 = findViewById(R.id.twostop_mupix2p2);
                // First in list order despite being looked up second.
                xpx1p1 = findViewById(R.id.twostop_xpx1p1);
                // Second in list order.
                n1 = findViewById(R.id.twostop_n1);
                // Fourth in list order.
                n2 = findViewById(R.id.twostop_n2);
                // Type "fraction", starting at "0.05".
                alphaConfidence = findViewById(R.id.twostop_alphaConfidence);
                // The only toggle here.
                Ha = findViewById(R.id.twostop_Ha);
                // Sixth in list order, before Ha.
                round = findViewById(R.id.twostop_round);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(xpx1p1, n1, mupix2p2, n2, alphaConfidence, round, Ha));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "xpx1p1",
                        "n1",
                        "mupix2p2",
                        "n2",
                        "alphaConfidence",
                        "round",
                        "Ha"
                ));
                // Has an eighth entry, "type"; only the first seven are read in init.
                displayNames.addAll(Arrays.asList(
                        "p1",
                        "n1",
                        "p2",
                        "n2",
                        "α",
                        "r",
                        "Ha",
                        "type"
                ));
                // The two "flexPValues" inputs alternate with their counts.
                validationTypes.addAll(Arrays.asList(
                        "flexPValues",
                        "nonzeroInt",
                        "flexPValues",
                        "nonzeroInt",
                        "fraction",
                        "nonzeroInt",
                        "toggle"
                ));
                // The "flexPValues" inputs start at "0.", and round and Ha at "2".
                initialValues.addAll(Arrays.asList(
                        "0.",
                        "",
                        "0.",
                        "",
                        "0.05",
                        "2",
                        "2"
                ));
                // Options only for Ha.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "2/L/R"
                ));
                // All seven are enabled.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        true,
                        true
                ));
                // round alone may be blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        false,
                        true
                ));
                // Every text input except round rejects zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        false,
                        false
                ));
                // Ends the "twoStop" case.
                break;
            // Six inputs with the toggle testType last. alphaConfidence uses type "confidence", so
            // selecting it empties it rather than resetting to "0.".
            case "CIMean":
                // The "cimean" layout ids start with "cimean_".
                xpx1p1 = findViewById(R.id.cimean_xpx1p1);
                // Must be above zero.
                s1 = findViewById(R.id.cimean_s1);
                // Nonzero integer.
                n1 = findViewById(R.id.cimean_n1);
                // Starts at "95" with label "%".
                alphaConfidence = findViewById(R.id.cimean_alphaConfidence);
                // Toggle with options "Z/T".
                testType = findViewById(R.id.cimean_testType);
                // Starts at "3".
                round = findViewById(R.id.cimean_round);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(xpx1p1, s1, n1, alphaConfidence, round, testType));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "xpx1p1",
                        "s1",
                        "n1",
                        "alphaConfidence",
                        "round",
                        "testType"
                ));
                // alphaConfidence is labelled "%" here.
                displayNames.addAll(Arrays.asList(
                        "x",
                        "s",
                        "n",
                        "%",
                        "r",
                        "type"
                ));
                // "confidence" appears here and in "CIProp" and "minN".
                validationTypes.addAll(Arrays.asList(
                        "normal",
                        "aboveZero",
                        "nonzeroInt",
                        "confidence",
                        "nonzeroInt",
                        "toggle"
                ));
                // alphaConfidence starts at "95" and round at "3".
                initialValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "95",
                        "3",
                        "Z"
                ));
                // Options only for testType.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "Z/T"
                ));
                // All six are enabled.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        true
                ));
                // round alone may be blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        false,
                        true
                ));
                // s1, n1 and alphaConfidence reject zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        false,
                        true,
                        true,
                        true,
                        false,
                        false
                ));
                // Ends the "CIMean" case.
                break;
            // Four text inputs and no toggle, so no toggle-button handlers are created for this
            // calculator.
            case "CIProp":
                // The "ciprop" layout ids start with "ciprop_".
                xpx1p1 = findViewById(R.id.ciprop_xpx1p1);
                // Nonzero integer.
                n1 = findViewById(R.id.ciprop_n1);
                // Type "confidence", starting at "95".
                alphaConfidence = findViewById(R.id.ciprop_alphaConfidence);
                // Starts at "3".
                round = findViewById(R.id.ciprop_round);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(xpx1p1, n1, alphaConfidence, round));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "xpx1p1",
                        "n1",
                        "alphaConfidence",
                        "round"
                ));
                // alphaConfidence is labelled "%".
                displayNames.addAll(Arrays.asList(
                        "p",
                        "n",
                        "%",
                        "r"
                ));
                // xpx1p1 uses "flexPValues".
                validationTypes.addAll(Arrays.asList(
                        "flexPValues",
                        "nonzeroInt",
                        "confidence",
                        "nonzeroInt"
                ));
                // xpx1p1 starts at "0.".
                initialValues.addAll(Arrays.asList(
                        "0.",
                        "",
                        "95",
                        "3"
                ));
                // All empty, since there are no toggles.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        ""
                ));
                // All four are enabled.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true
                ));
                // round alone may be blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        false
                ));
                // Every input except round rejects zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        false
                ));
                // Ends the "CIProp" case.
                break;
            // Four inputs in which the toggle mode comes last although it is looked up first;
            // mupix2p2 starts active.
            case "minN":
                // Toggle with options "proportion/mean".
                mode = findViewById(R.id.minn_mode);
                // Type "fraction", starting at "0.".
                mupix2p2 = findViewById(R.id.minn_mupix2p2);
                // Labelled "E"; type "fraction".
                bound1 = findViewById(R.id.minn_bound1);
                // Type "confidence", starting at "95".
                alphaConfidence = findViewById(R.id.minn_alphaConfidence);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(mupix2p2, bound1, alphaConfidence, mode));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "mupix2p2",
                        "bound1",
                        "alphaConfidence",
                        "mode"
                ));
                // mode has an empty label.
                displayNames.addAll(Arrays.asList(
                        "π",
                        "E",
                        "%",
                        ""
                ));
                // Both text inputs before alphaConfidence are fractions.
                validationTypes.addAll(Arrays.asList(
                        "fraction",
                        "fraction",
                        "confidence",
                        "toggle"
                ));
                // mode starts on "proportion".
                initialValues.addAll(Arrays.asList(
                        "0.",
                        "0.",
                        "95",
                        "proportion"
                ));
                // Options only for mode.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "proportion/mean"
                ));
                // All four are enabled.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true
                ));
                // None may be blank, the toggle included.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true
                ));
                // The three text inputs reject zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        false
                ));
                // Ends the "minN" case; no round input exists here, so the round reset in
                // selectAValidInput never applies.
                break;
            // Three text inputs plus a DataInspector and a results frame found in the layout; no
            // toggles.
            case "regression":
                // First in list order, so it starts active.
                dataArrayXs = findViewById(R.id.regression_dataarrayxs);
                // Labelled "x*".
                xpx1p1 = findViewById(R.id.regression_xpx1p1);
                // Starts at "2".
                round = findViewById(R.id.regression_round);
                // Kept in a public field so other code can reach the frame.
                textResultsFrame = findViewById(R.id.regression_textresultsframe);
                // Built with the calculator code, as in "descStats".
                dataInspector = new DataInspector(getContext(), calcIdCode);
                // Local frame that hosts the inspector.
                FrameLayout dataInspectorFrLay = findViewById(R.id.regression_datainspectorframe);
                // Attached before the lists are filled.
                dataInspectorFrLay.addView(dataInspector);
                // Back reference to this view.
                dataInspector.setInputsView(this);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(dataArrayXs, xpx1p1, round));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "dataArrayXs",
                        "xpx1p1",
                        "round"
                ));
                // Labels "x", "x*" and "r".
                displayNames.addAll(Arrays.asList(
                        "x",
                        "x*",
                        "r"
                ));
                // round is the only nonzero-integer input.
                validationTypes.addAll(Arrays.asList(
                        "normal",
                        "normal",
                        "nonzeroInt"
                ));
                // round starts at "2".
                initialValues.addAll(Arrays.asList(
                        "",
                        "",
                        "2"
                ));
                // All empty, since there are no toggles.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        ""
                ));
                // All three are enabled.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true
                ));
                // No input rejects blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        false,
                        false,
                        false
                ));
                // No input rejects zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        false,
                        false,
                        false
                ));
                // Ends the "regression" case.
                break;
            // Chi-square screen: the two row containers, the matrix dimension entries bound1 and
            // bound2, alphaConfidence, round, the data entry and a three-way mode toggle; bound1
            // starts active.
            case "chiSq":
                // Looked up only in this case and kept in public fields.
                inputsRow1 = findViewById(R.id.chisq_row1);
                // Second row container.
                inputsRow2 = findViewById(R.id.chisq_row2);
                // Row count entry, validated as "chiSqRow".
                bound1 = findViewById(R.id.chisq_bound1);
                // Column count entry, validated as "chiSqCol".
                bound2 = findViewById(R.id.chisq_bound2);
                // Type "fraction", so selecting it resets it to "0.".
                alphaConfidence = findViewById(R.id.chisq_alphaConfidence);
                // Starts at "2".
                round = findViewById(R.id.chisq_round);
                // The one input that keeps the matrix cell selected when selected.
                dataArrayXs = findViewById(R.id.chisq_dataarrayxs);
                // Toggle with options "obs/exp/chiSq".
                mode = findViewById(R.id.chisq_mode);

                // all CalcInput objects
                inUseInputs.addAll(Arrays.asList(bound1, bound2, alphaConfidence, round, dataArrayXs, mode));
                // Query names equal the field names.
                queryNames.addAll(Arrays.asList(
                        "bound1",
                        "bound2",
                        "alphaConfidence",
                        "round",
                        "dataArrayXs",
                        "mode"
                ));
                // Row and column entries are labelled "R" and "C".
                displayNames.addAll(Arrays.asList(
                        "R",
                        "C",
                        "α",
                        "r",
                        "",
                        ""
                ));
                // The dimension entries use their own types, "chiSqRow" and "chiSqCol".
                validationTypes.addAll(Arrays.asList(
                        "chiSqRow",
                        "chiSqCol",
                        "fraction",
                        "nonzeroInt",
                        "normal",
                        "toggle"
                ));
                // The matrix starts as 2 by 2 and mode as "obs".
                initialValues.addAll(Arrays.asList(
                        "2",
                        "2",
                        "0.05",
                        "2",
                        "",
                        "obs"
                ));
                // Options only for mode.
                discreteValues.addAll(Arrays.asList(
                        "",
                        "",
                        "",
                        "",
                        "",
                        "obs/exp/chiSq"
                ));
                // All six are enabled.
                enabledBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        true,
                        true,
                        true
                ));
                // round and dataArrayXs may be blank.
                cantBeBlankBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        false,
                        false,
                        true
                ));
                // Both dimensions and alphaConfidence reject zero.
                cantBeZeroBools.addAll(Arrays.asList(
                        true,
                        true,
                        true,
                        false,
                        false,
                        false
                ));

                // Ends the "chiSq" case.
                break;
        }

        //TEST CODE:
        System.out.println("setInputsParameters() completed");
    }

    /**
     * Maps a calculator code to its layout resource. Unknown codes fall back to the "descStats"
     * layout, but setInputsParameters has no matching default, so no inputs are registered and
     * init fails when it picks the first one.
     */
    public int getInputsLayoutId(String calcIDCode) {
        // A switch on a String uses equals, so codes are case-sensitive; "cimean" does not match
        // "CIMean".
        switch (calcIDCode) {
            // Each case name matches a case in setInputsParameters.
            case "descStats":
                // Layout whose view ids start with "descstats_".
                return R.layout.inputs_layout_descstats;
            // Same code string as in setInputsParameters.
            case "normDist":
                // Layout whose view ids start with "normdist_".
                return R.layout.inputs_layout_normdist;
            // Same code string as in setInputsParameters.
            case "oneStom":
                // Layout whose view ids start with "onestom_".
                return R.layout.inputs_layout_onestom;
            // Same code string as in setInputsParameters.
            case "oneStop":
                // Layout whose view ids start with "onestop_".
                return R.layout.inputs_layout_onestop;
            // Same code string as in setInputsParameters.
            case "twoStom":
                // Layout whose view ids start with "twostom_".
                return R.layout.inputs_layout_twostom;
            // Same code string as in setInputsParameters.
            case "twoStop":
                // Layout whose view ids start with "twostop_".
                return R.layout.inputs_layout_twostop;
            // Same code string as in setInputsParameters.
            case "CIMean":
                // Layout whose view ids start with "cimean_".
                return R.layout.inputs_layout_cimean;
            // Same code string as in setInputsParameters.
            case "CIProp":
                // Layout whose view ids start with "ciprop_".
                return R.layout.inputs_layout_ciprop;
            // Same code string as in setInputsParameters.
            case "minN":
                // Layout whose view ids start with "minn_".
                return R.layout.inputs_layout_minn;
            // Same code string as in setInputsParameters.
            case "regression":
                // Layout whose view ids start with "regression_".
                return R.layout.inputs_layout_regression;
            // Same code string as in setInputsParameters.
            case "chiSq":
                // Layout whose view ids start with "chisq_".
                return R.layout.inputs_layout_chisq;
            // Any code not listed above lands here.
            default:
                // Fallback layout; only the "descStats" case looks up its views.
                return R.layout.inputs_layout_descstats;
        }
    }

}
