/*
 * Reacts to an edited input on a calculator screen by switching on the calculator ID and running
 * that calculator's validation, input adjustments and result or graph updates. run first hides any
 * visible message. Proportion calculators turn fraction entries into decimals through flexPValues,
 * which also fills the sample size from the denominator. Several branches stop after
 * Validation.HaError reports canCalc as false. The return value becomes true only in the chiSq
 * branch, when the matrix dimensions fail validation; every other branch returns false.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.view.View;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.calculator_classes.ChiSquareMatrixView;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView;

import java.util.HashMap;

public class InputsUpdateHandler
{
    //------------------------------------------------------------------------------------------------------
    // MAIN METHOD

    // checks validity of entries and processes changes associated calculators
    static public boolean run(Calculator calc)
    //------------------------------------------------------------------------------------------------------
    {
        System.out.println("InputsUpdateHandler.run() reached");

        // Only the chiSq branch sets this, so every other calculator returns false.
        boolean inputErrorFound = false;
        // This is always true here. The validators get true, but changeTestTypePrefixes gets
        // false, so prefixes change there only when testType was just edited while no results are
        // showing.
        boolean heavyProcessing = true;

        InputsView inputs = calc.inputsView;
        OutputsView outputs = calc.outputsView;

        // if a message is showing, the update should hide it
        if(outputs.messageView.getVisibility() == View.VISIBLE)
            outputs.hideMessage();

        switch(calc.getCalcID())
        {

            //--------------------------------------------------------------------------------------------------
            case "normDist":
            //--------------------------------------------------------------------------------------------------
                Validation.normDistBoundsError(calc, heavyProcessing);
                Validation.ZTError(calc);
                changeStDevInputName(inputs);
                handleHiddenNormDistInputs(inputs);
                updateNormDistInequality(calc);
                UpdateGraphicResult.updateNormDistCurveView(calc);

                break;

            //--------------------------------------------------------------------------------------------------
            case "descStats":
            //--------------------------------------------------------------------------------------------------

                break;


            //--------------------------------------------------------------------------------------------------
            case "oneStom":
            //------------------------------------------------------------------------------------------------------
                boolean hasError;

                // HaError returns a map whose "canCalc" entry is a Boolean; the cast unboxes it,
                // and the curve updates run only when it is true.
                hasError = !((boolean)Validation.HaError(calc, heavyProcessing).get("canCalc"));

                // accept a placeholder in a field that can be left blank
                restorePlaceholderIfLeftBlank(inputs, inputs.sigmaS2);

                if (!hasError) {
                    Validation.ZTError(calc);
                    changeTestTypePrefixes(calc, !heavyProcessing, false, null); // updates result prefixes for the test type
                    UpdateGraphicResult.updateOneStomCurveView(calc);
                }

                break;


            //--------------------------------------------------------------------------------------------------
            case "twoStom":

                hasError = !((boolean)Validation.HaError(calc, heavyProcessing).get("canCalc"));

                if (!hasError) {
                    Validation.ZTError(calc);
                    changeTestTypePrefixes(calc, !heavyProcessing, false, null); // updates result prefixes for the test type
                    UpdateGraphicResult.updateTwoStomCurveView(calc);
                }
                else{
                    System.out.println("IUH.63: twoStom_hasHaError");
                }

                break;




            //--------------------------------------------------------------------------------------------------
            case "oneStop":
            //------------------------------------------------------------------------------------------------------
                CalcInput mu0P0 = inputs.mupix2p2;
                CalcInput xP1 = inputs.xpx1p1;
                CalcInput n1 = inputs.n1;

                // mu0P0 is converted with no n, so the hypothesized proportion's denominator never
                // overwrites n1. The conversion runs before HaError.
                if(mu0P0.getStringValue().contains("/"))
                    flexPValues(mu0P0, null);  // test if p stored in mu0P0 needs to be converted from a fraction


                // A fraction in xP1 both sets p and writes its denominator into n1; "12/40" gives
                // 0.3 and n1 "40".
                if (xP1.getStringValue().contains("/"))
                    flexPValues(xP1, n1);

                // When HaError reports that nothing can be calculated, the n·p checks are skipped.
                if( !(boolean)Validation.HaError(calc, heavyProcessing).get("canCalc")) break;

                Validation.NPError(calc); //nPxn(1-p) errors

                break;



            //--------------------------------------------------------------------------------------------------
            case "twoStop":
            //------------------------------------------------------------------------------------------------------
                xP1 = inputs.xpx1p1;
                n1 = inputs.n1;

                if (xP1.getStringValue().contains("/"))
                    flexPValues(xP1, n1);


                CalcInput x2P2 = inputs.mupix2p2; // x2P2 is called 'mupix2p2' in the inputsView object
                CalcInput n2 = inputs.n2;

                // The second sample's fraction fills n2 the same way xP1 fills n1.
                if (x2P2.getStringValue().contains("/"))
                    flexPValues(x2P2, n2);

                if( !(boolean)Validation.HaError(calc, heavyProcessing).get("canCalc")) break;


                Validation.NPError(calc); //nPxn(1-p) errors

                break;


            //--------------------------------------------------------------------------------------------------
            case "CIMean":
            //------------------------------------------------------------------------------------------------------
                Validation.ZTError(calc);
                changeTestTypePrefixes(calc, !heavyProcessing, false, null);
                UpdateTextResult.updatingCI(calc);
                break;

            //--------------------------------------------------------------------------------------------------
            case "CIProp":
            //------------------------------------------------------------------------------------------------------
                xP1 = inputs.xpx1p1;
                n1 = inputs.n1;

                if (xP1.getStringValue().contains("/"))
                    flexPValues(xP1, n1);

                // CIProp has no HaError gate, so the n·p checks and the interval update always run
                // after the conversion.
                Validation.NPError(calc); //nPxn(1-p) errors

                UpdateTextResult.updatingCI(calc);
                break;


            //--------------------------------------------------------------------------------------------------
            case "minN":
            //------------------------------------------------------------------------------------------------------
                minNModeChange(inputs);
                break;


            //--------------------------------------------------------------------------------------------------
            case "regression":
            //------------------------------------------------------------------------------------------------------
                // if xpx1p1 is changed, the prediction line has to be removed
                if(inputs.inputValueWasChanged(inputs.xpx1p1)) {

                    outputs.scatterPlotView.removeYHat();
                }
                break;


            //--------------------------------------------------------------------------------------------------
            case "chiSq":
            //------------------------------------------------------------------------------------------------------

                ChiSquareMatrixView matrix = outputs.chiSquareMatrixView;

                // MODE----------------------------------------------------------
                if(inputs.inputValueWasChanged(inputs.mode)){
                    String newMode = inputs.mode.getStringValue();

                    changeChiSqMatrixMode(matrix, newMode);
                }


                // MATRIX BUILD ---------------------------------------------------------------------
                if(inputs.inputValueWasChanged(inputs.bound1) || inputs.inputValueWasChanged(inputs.bound2)){
                    System.out.println("InputsUpdateHandler.147: matrix R x C changed \n");

                    // The response map carries "dimensionsValid" and, on failure, the offending
                    // input under "inputInError".
                    HashMap<String, Object> response = Validation.matrixDimensionError(calc, true, true);
                    boolean validDimensions = (boolean) response.get("dimensionsValid");


                    if(!validDimensions) {
                        CalcInput definedInputInError = (CalcInput) response.get("inputInError");
                        // The invalid input is selected so the user is returned to it, and the
                        // error is reported through the return value.
                        inputs.selectAnInvalidInput(definedInputInError);

                        inputErrorFound = true;
                    }
                    else{

                        Double bound1Value = inputs.bound1.getDoubleValue();
                        Double bound2Value = inputs.bound2.getDoubleValue();
                        int r, c;

                        // use current value if field is blank or undefined
                        if( bound1Value == null)
                            r = matrix.getNumRows();
                        else
                            r = (int) Math.round(bound1Value);

                        if( bound2Value == null)
                            c = matrix.getNumColumns();
                        else
                            c = (int) Math.round(bound2Value);


                        // make matrix

                        System.out.println("InputsUpdateHandler.160: matrix redraw called \n");
                        matrix.drawMatrix(r,c);

                    }

                }


                break;

        }

        if(inputErrorFound)
            System.out.println("InputsUpdateHandler(): error found on update");


        return inputErrorFound;
    }


    /**
     * Maps the mode strings to display types; any other string leaves the matrix display
     * unchanged.
     */
    private static void changeChiSqMatrixMode(ChiSquareMatrixView matrix, String newMode) {
        switch(newMode){
            case "obs":
                matrix.changeDisplayedValueType(ChiSquareMatrixView.ChiSquareValueType.OBSERVED);
                break;


            case "chiSq":
                matrix.changeDisplayedValueType(ChiSquareMatrixView.ChiSquareValueType.CHI_SQUARED);
                break;

            case "exp":
                matrix.changeDisplayedValueType(ChiSquareMatrixView.ChiSquareValueType.EXPECTED);
                break;

        }
    }


    // PRIVATE HELPERS-------------

    private static void restorePlaceholderIfLeftBlank(InputsView inputs, CalcInput calcInput) {
        // A blank field is reset to its initial value, so leaving sigmaS2 empty in oneStom is
        // accepted.
        if (calcInput.getStringValue().isEmpty())
            calcInput.setValue(calcInput.getInitialValue());

    }


    /**
     * Sets which normDist inputs are enabled from the current mode and Ha, and moves focus away
     * from any input it disables.
     */
    private static void handleHiddenNormDistInputs(InputsView inputs){

        System.out.println("IUH.204: handleHiddenNormDistInputs() reached");

        // Calling re-enables inputs whose activation conditions have been met
        String mode = inputs.mode.getStringValue();
        String Ha = inputs.Ha.getStringValue();
        CalcInput activeInput = inputs.getActiveInput();
        CalcInput bound1 = inputs.bound1;
        CalcInput bound2 = inputs.bound2;


        // 'x' has no use for testType or n1, turn them off
        if("x".equals(mode)){
            inputs.testType.setIsEnabled(false);

            inputs.n1.setIsEnabled(false);
            // If n1 had focus when it was disabled, focus moves to mupix2p2 so a disabled field is
            // not left active.
            if(inputs.n1 == activeInput)
                inputs.selectAValidInput(inputs.mupix2p2, false, null);
        }
        // 'xBar' needs testType and n1
        if("xBar".equals(mode)){
            inputs.testType.setIsEnabled(true);
            inputs.n1.setIsEnabled(true);
        }



        // Only a two-sided Ha ("2") uses a second bound. Otherwise bound2 is disabled, and if it
        // had focus, bound1 takes it, selected as valid or invalid according to validateEntry.
        if("2".equals(Ha))
            inputs.bound2.setIsEnabled(true);
        else {
            inputs.bound2.setIsEnabled(false);
            if(activeInput == bound2) {
                inputs.setActiveInput(bound1);
                if (Validation.validateEntry(bound1))
                    inputs.selectAValidInput(bound1,false, null);
                else
                    inputs.selectAnInvalidInput(bound1);
            }

        }


        // Runs after all the enabled flags above are set, so it acts on their final state.
        inputs.resetEnabledInputs();

    }

    /**
     * Rewrites the inequality template only when Ha was edited, with "--" placeholders for the
     * bounds; Ha "L" with testType "Z" gives "P(Z < --)". Other Ha values leave the text
     * unchanged.
     */
    private static void updateNormDistInequality(Calculator calc){

        CalcInput Ha = calc.inputsView.Ha;
        String testType = calc.inputsView.testType.getStringValue();
        OutputsView.TextResult inequalityResult = calc.outputsView.getTextResultsHashMap().get("inequality");


        if(calc.inputsView.inputValueWasChanged(Ha)){
            String HaString = Ha.getStringValue();
            switch(HaString){
                case "2":
                    inequalityResult.setStringValue(String.format("P(%s < %s < %s)", "--", testType, "--"));
                    break;
                case "L":
                    inequalityResult.setStringValue(String.format("P(%s < %s)", testType, "--" ));
                    break;
                case "R":
                    inequalityResult.setStringValue(String.format("P(%s > %s)", testType, "--" ));
                    break;
            }

        }

    }


    /**
     * Turns a fraction such as "3/8" into the decimal 0.375 stored in pVal, and optionally puts
     * the denominator into n. It returns early for a null input, a validation type other than
     * flexPValues, an invalid entry, no slash, or a slash at either end.
     */
    private static void flexPValues(CalcInput pVal, CalcInput n)
    {

        if(pVal == null) return;

        if(!"flexPValues".equals(pVal.getValidationType()) || !pVal.getIsValid()) return;

        String pValString = pVal.getStringValue();
        // Callers pass only strings containing '/', so the string is non-empty when its first and
        // last characters are read.
        String lastCharacter = pValString.substring(pValString.length() - 1);
        String firstCharacter = pValString.substring(0, 1);

        if(!pValString.contains("/")) return;

        if( "/".equals(lastCharacter) || "/".equals(firstCharacter))
            return;



        // break down fraction
        String numerator = pValString.substring(0, pValString.indexOf("/"));
        String denominator = pValString.substring(pValString.indexOf("/") + 1, pValString.length());

        // set decimal value of p
        pVal.setDoubleValue(Double.parseDouble(numerator)/Double.parseDouble(denominator));


        // set n if available
        if(n != null)
            n.setValue(denominator);

        System.out.println("InputsUpdateHandler.279: n set to : " + denominator + " "
        );

        return;
    }


    /**
     * Acts only when the mode was just changed. Proportion mode makes mupix2p2 and bound1 fraction
     * fields starting at "0." and labelled π; mean mode makes them blank above-zero fields and
     * relabels mupix2p2 σ.
     */
    private static void minNModeChange(InputsView inputsView) {
        CalcInput modeInput = inputsView.mode;

        String mode = modeInput.getStringValue();

        if(inputsView.inputValueWasChanged(modeInput)){

            System.out.println("minN mode just changed to " + mode + "\n");

            modeInput.setInValue(mode);

            switch(mode){

                case "proportion":

                    inputsView.mupix2p2.setValue("0.");
                    inputsView.bound1.setValue("0.");
                    inputsView.mupix2p2.setValidationType("fraction");
                    inputsView.bound1.setValidationType("fraction");
                    inputsView.mupix2p2.setInitialValues("0.");
                    inputsView.bound1.setInitialValues("0.");
                    inputsView.mupix2p2.changeDisplayName("\u03c0"); // change to pi

                    break;

                case "mean":
                    inputsView.mupix2p2.setValue("");
                    inputsView.bound1.setValue("");
                    inputsView.mupix2p2.setValidationType("aboveZero");
                    inputsView.bound1.setValidationType("aboveZero");
                    inputsView.mupix2p2.setInitialValues("");
                    inputsView.bound1.setInitialValues("");
                    inputsView.mupix2p2.changeDisplayName("\u03c3"); // change to sigma
                    break;
            }

        }


    }



    /**
     * Relabels the z/t score, critical value and SE results for the current test type. When df is
     * true, degFree is appended to the critical label, so T with 14 gives "T*(14df) =". An
     * unmatched test type gets "|Z*| =" and "z =". SE falls back to its initial prefix, except
     * twoStom with T, which uses "SE(pool) =".
     */
    public static void changeTestTypePrefixes(Calculator calc, boolean heavyProcessing, boolean df, Integer degFree){


        String calcID = calc.getCalcID();

        CalcInput testType =  calc.inputsView.testType;
        String testTypeString = testType.getStringValue();
        OutputsView.TextResult zTScoreResult = calc.outputsView.getTextResultsHashMap().get("ZTScore");
        OutputsView.TextResult zTCritResult = calc.outputsView.getTextResultsHashMap().get("ZTCrit");
        OutputsView.TextResult SEResult = calc.outputsView.getTextResultsHashMap().get("SE");
        String SEPrefixText = SEResult.getInitialPrefixText();

        String zTScorePrefix = "z =";
        String zTCritPrefix = "z* =";


        // change names immediately when testType input is changed
        // otherwise, change when recalculation is performed and returns test statistics

        if((calc.inputsView.inputValueWasChanged(testType) && !calc.outputsView.isResultsShowing()) || heavyProcessing) {


            switch (testTypeString) {

                case "Z":
                    zTScorePrefix = "z =";
                    zTCritPrefix = "Z* =";
                    break;
                case "T":
                    zTScorePrefix = "t =";
                    zTCritPrefix = "T*" + ((df) ? "(" + degFree + "df)" : "") + " =";

                    if("twoStom".equals(calcID))
                        SEPrefixText = "SE(pool) =";

                    break;
                case "Tw":
                    zTScorePrefix = "tw =";
                    zTCritPrefix = "Tw*" + ((df) ? "(" + degFree + "df)" : "") + " =";
                    break;
                default:
                    zTCritPrefix = "|Z*| =";
                    break;
            }


            // Results missing from a calculator's map come back null and are skipped.
            if(zTScoreResult != null)
                zTScoreResult.setPrefixText(zTScorePrefix);

            if(zTCritResult != null)
                zTCritResult.setPrefixText(zTCritPrefix);

            if(SEResult != null)
                SEResult.setPrefixText(SEPrefixText);

        }
    }



    /**
     * In xBar mode the σ/s label follows testType, and any other test type leaves the label as it
     * is.
     */
    public static void changeStDevInputName(InputsView inputs){


        CalcInput testType = inputs.testType;
        String testTypeString = testType.getStringValue();
        String mode = inputs.mode.getStringValue();



        // In xBar mode the label follows testType: "s" for T, σ for Z. Other modes show σ.
        if("xBar".equals(mode)) {


            switch(testTypeString){
                case "Z":
                    inputs.sigmaS2.nameLabel.setText("\u03c3");
                    break;
                case "T":
                    inputs.sigmaS2.nameLabel.setText("s");
                    break;

            }


        }
        else{
            inputs.sigmaS2.nameLabel.setText("\u03c3");

        }


    }


}
