package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import info.brameria.brameria_practice_2.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One calculator input. Either a value field, whose child 0 is the name label and child 1 the
 * value display, or a "toggle", whose children must all be Buttons.
 */
public class CalcInput extends LinearLayout {

    private String initialValue;
    private String stringValue;
    private String inValue;
    private Double doubleValue;
    private String queryName;
    private String displayName;
    private String validationType;
    private boolean cantBeBlank;
    private boolean cantBeZero;
    private String memberRow;
    private String memberColumn;
    private boolean isEnabled;
    private int toggleSelectedButtonIndex;
    private ArrayList<String> discreteValuesArray;

    // View that displays name of input -----------------
    public AutoResizeTextView nameLabel;

    // View that displays value of input
    public AutoResizeTextView valueDisplay;

    // Flag whether or not to use this in the calculations
    private boolean isInUse;

    // Flag whether or not this input will highlight on selection
    // set from calculator setting
    private boolean isActive;

    // flag that determines whether or not this input is relevant in the current analysis type
    private boolean isValid;

    // flag for incorrect input when user does not fill in an active input
    private boolean hasCalcError;

    // Dependencies
    private Double expValue;
    private Double chiSqValue;

    // Toggle button array
    private ArrayList<Button> toggleButtons;


    public CalcInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        // cell dependencies
        discreteValuesArray = new ArrayList<>(3);
        toggleSelectedButtonIndex = 0;
        isInUse = true;
        isActive = false;
        isValid = true;
        hasCalcError = false;

        expValue = null;
        chiSqValue = null;

        // init toggle arrays
        toggleButtons = new ArrayList<>(3);
    }


    /**
     * validationType must be set first. A null screenWidth skips the small-screen shrink. For
     * toggles, each call appends the children again, so calling twice duplicates the buttons.
     */
    public void setupInputView(Float screenWidth) {
        int childCount;
        Button childButton;
        if (!validationType.equals("toggle")) {
            nameLabel = (AutoResizeTextView) getChildAt(0);
            nameLabel.setMaxLines(1);

            // cut down text size on small phones for special character inputs (alpha and percentage)
            if (screenWidth != null && screenWidth <= 320) {
                if ("%".equals(displayName) || "α".equals(displayName)) {
                    nameLabel.setTextSize(15f);
                }
            }

            valueDisplay = (AutoResizeTextView) getChildAt(1);

            if (!"".equals(stringValue)) {
                valueDisplay.setText(stringValue);
            }

        }

        if (validationType.equals("toggle")) {
            // put toggle buttons into array
            childCount = this.getChildCount();
            for (int i = 0; i < childCount; i++) {
                childButton = (Button) this.getChildAt(i);
                toggleButtons.add(childButton);
            }
        }
    }

    // Color input background
    public void highlightValidInput() {
        if (!validationType.equals("toggle")) {
            valueDisplay.setBackgroundResource(R.drawable.input_selected_valid);
        } else {
            // highlight correct button based on value
            Button selectedButton = getToggleButtons().get(getToggleSelectedButtonIndex());
            selectedButton.setBackgroundResource(R.drawable.toggle_button_selected);
        }
    }

    public void highlightInvalidInput() {
        if (!validationType.equals("toggle")) {
            valueDisplay.setBackgroundResource(R.drawable.input_selected_invalid);
        } else {
            // highlight correct button based on value
            Button selectedButton = getToggleButtons().get(getToggleSelectedButtonIndex());
            selectedButton.setBackgroundResource(R.drawable.toggle_button_invalid);
        }
        // Records the value that was shown when the input was flagged invalid.
        inValue = this.getStringValue();
    }

    public void unhighlightInput() {
        if (!validationType.equals("toggle")) {
            valueDisplay.setBackgroundResource(R.drawable.border_only);
        } else {
            this.setBackgroundResource(R.drawable.border_only);
            // the selected button goes back to its plain selected look
            getToggleButtons().get(getToggleSelectedButtonIndex()).setBackgroundResource(R.drawable.toggle_button_selected);
        }
    }

    /**
     * Only for value fields after setupInputView; nameLabel is null otherwise.
     */
    public void changeDisplayName(String newName){
        nameLabel.setText(newName);
        setDisplayName(newName);
    }

    public void setQueryName(String queryName) {
        this.queryName = queryName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setValue(String value) {
        // value must not be null and validationType must be set. The comma is swapped only for
        // parsing: "3,5" stores "3.5" and 3.5, while the display still shows "3,5".
        stringValue = value.replace(",", ".");

        switch (validationType) {
            // discrete inputs have no numeric value
            case "toggle":
                doubleValue = null;
                break;
            default:
                if (valueDisplay != null) {
                    valueDisplay.setText(value);
                }

                // only convert into number if text value is filled
                if (!"".equals(value)) {
                    // TODO: handle negative or too long of an input
                    try {
                        // On a parse failure, e.g. a fraction such as "3/4", doubleValue is null
                        // until a number is set.
                        doubleValue = Double.parseDouble(stringValue);
                    } catch (NumberFormatException e) {
                        doubleValue = null;
                        System.out.println("error converting " + value + " to Double");
                    }
                }

                // "--" fails parsing above, and a blank is null too.
                if ("".equals(value) || "--".equals(value)) {
                    doubleValue = null;
                }

                break;
        }
    }

    public void setInValue(String inValue) {
        this.inValue = inValue;
    }

    public void setDoubleValue(Double value) {
        this.doubleValue = value;
    }

    public void setValidationType(String validationType) {
        this.validationType = validationType;
    }

    /**
     * Call after setValidationType, since setValue switches on it. inValue and stringValue both
     * start from this value.
     */
    public void setInitialValues(String startingValue) {
        this.initialValue = startingValue;

        // in case no user input exists, set in/out values to placeholders
        inValue = initialValue;

        // automatically run as though the value changed
        setValue(initialValue);
    }

    /**
     * Passing null throws on unboxing; the same holds for every Boolean setter here.
     */
    public void setIsEnabled(Boolean enabled) {
        isEnabled = enabled;
    }

    // initial toggle values, if provided
    public void setDiscreteValues(String listString) {
        // "a/b/c" gives [a, b, c]. Repeated calls append rather than replace. Non-toggle inputs
        // ignore the call.
        if (validationType.equals("toggle")) {
            // put discrete values into an array
            discreteValuesArray.addAll(Arrays.asList(listString.split("/")));
        }
    }

    public void setToggleSelectedButtonIndex(int toggleSelectedButtonIndex) {
        this.toggleSelectedButtonIndex = toggleSelectedButtonIndex;
    }

    public void setHasCalcError(boolean hasCalcError) {
        this.hasCalcError = hasCalcError;
    }

    public void setIsValid(Boolean isValid) {
        this.isValid = isValid;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setCantBeBlank(Boolean value) { cantBeBlank = value; }

    public void setCantBeZero(Boolean value) { cantBeZero = value; }

    public String getStringValue() {
        return stringValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public String getInValue() {
        return this.inValue;
    }

    public String getQueryName() {
        return this.queryName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public int getToggleSelectedButtonIndex() {
        return this.toggleSelectedButtonIndex;
    }

    /**
     * The index must be below the number of values given to setDiscreteValues.
     */
    public String getDiscreteValue(int discreteValueIndex) {
        return discreteValuesArray.get(discreteValueIndex);
    }

    public ArrayList<String> getDiscreteValuesArray() {
        return discreteValuesArray;
    }

    public ArrayList<Button> getToggleButtons() {
        return toggleButtons;
    }

    public Boolean getIsEnabled() {
        return this.isEnabled;
    }

    public Boolean getCantBeBlank() {
        return this.cantBeBlank;
    }

    public String getValidationType() {
        return this.validationType;
    }

    public Boolean getIsValid() {
        return this.isValid;
    }

    public Boolean getHasCalcError() {
        return this.hasCalcError;
    }

    public String getInitialValue() {
        return this.initialValue;
    }

    public Boolean getCantBeZero() {
        return this.cantBeZero;
    }



}
