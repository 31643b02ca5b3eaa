/*
 * Static helpers that turn computed statistics into display text on a TextResult, setting its
 * value string and often its prefix label: hypothesis decisions, p-values, z/t scores, standard
 * errors, critical values, confidence intervals, ranges, quartiles and regression output. Most
 * methods take numbers that were already computed, round them with Formats.userRounded and the
 * caller's digit count, and pull localized labels through the Context. updatingCI instead reads
 * the live inputs of a Calculator and builds a formula preview, putting letters in place of fields
 * that are still blank. No state is kept between calls. Some methods leave the value or prefix
 * untouched on unhandled cases, so it keeps whatever an earlier call wrote.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView.TextResult;

import java.util.HashMap;

/**
 * Every method is static; most write into the TextResult passed as their last argument.
 */
public class UpdateTextResult {
    public static void textResult(String textForOutput, TextResult textResult){
        textResult.setStringValue(textForOutput);
    }
    /**
     * Only the value changes; the prefix is left as it was.
     */
    public static void rejectHo(Context context, boolean rejectHo, TextResult textResult){
        if (rejectHo){
            textResult.setStringValue(context.getString(R.string.reject_Ho));
        }
        else {
            textResult.setStringValue(context.getString(R.string.do_NOT_reject_Ho));
        }
    }
    public static void pValue(double p, int round, TextResult textResult){
        // Unlike the other labels, this prefix ends with a space after the equals sign.
        textResult.setPrefixText("p = ");
        textResult.setStringValue(Formats.userRounded(p, round));
    }
    public static void ZTScore(String testType, double valueToDisplay, int round, TextResult textResult){
        // prefix is left unchanged for unknown test types
        switch (testType){
            case "Z":
                textResult.setPrefixText("z =");break;
            case "T":
                textResult.setPrefixText("t =");break;
            case "Tw":
                textResult.setPrefixText("tw =");break;
        }
        // The value is written for every test type, including types whose prefix was not changed.
        textResult.setStringValue(Formats.userRounded(valueToDisplay, round));
    }
    public static void SE(Context context, String test, int sampleSize, String poolMethod, double valueToDisplay, boolean knownSigma, int round, TextResult textResult){
        // only mean tests with one or two samples change the prefix
        switch (test){
            case "mean":
                // A one-sample mean shows the μ label when sigma is known, otherwise the localized
                // estimate label.
                if (sampleSize == 1){
                    if (knownSigma) {
                        textResult.setPrefixText("SE(\u03bc) =");
                    }else {
                        textResult.setPrefixText("SE(" + context.getString(R.string.est) + ") =");
                    }
                } else if (sampleSize == 2){
                    // "T" selects the pooled label; any other pool method, including null, shows
                    // SE(x1-x2).
                    if ("T".equals(poolMethod)) {
                        textResult.setPrefixText("SE(" + context.getString(R.string.pool) + ") =");
                    } else {
                        textResult.setPrefixText("SE(x1-x2) =");
                    }
                }
                break;
        }
        // Tests other than mean keep their earlier prefix but still get the new value.
        textResult.setStringValue(Formats.userRounded(valueToDisplay, round));
    }
    /**
     * df is turned into text for T and Tw, so it must be non-null for those; Z ignores it.
     */
    public static void ZTCrit(Context context, String testType, String tailAsString, Double crit, Integer df, boolean validAlpha, final boolean supportedDF, int tailInt,
                              int round, TextResult textResult){
        String script;
        String dfForDisplay = "";
        switch (testType) {
            case "Z":
                script = "Z";dfForDisplay = "";break;
            case "T":
                script = "T";dfForDisplay = df.toString();break;
            case "Tw":
                script = "Tw";dfForDisplay = df.toString();break;
            // Unknown test types fall back to the Z label with no degrees of freedom.
            default: script = "Z";
        }
        // With df shown, T with df 9 gives "T*(9" plus the localized df text and ") =".
        if (dfForDisplay.isEmpty()) {
            textResult.setPrefixText(script + "* =");
        } else {
            textResult.setPrefixText(script + "*(" + dfForDisplay + context.getString(R.string.df) + ") =");
        }
        if (validAlpha) {
            if (supportedDF) {
                String critForDisplay = Formats.userRounded(crit, round);
                // "2" adds a ± and "L" adds a minus; any other tail string leaves the rounded
                // value unsigned.
                String resultPlusMinus = "2".equals(tailAsString) ? "\u00B1" : "";
                resultPlusMinus = "L".equals(tailAsString) ? "-" : resultPlusMinus;
                critForDisplay = resultPlusMinus + critForDisplay;
                textResult.setStringValue(critForDisplay);
            }
            if (!supportedDF) {
                textResult.setStringValue(context.getString(R.string.unsupported_df));
            }
        }
        // The prefix was already set above; with an invalid alpha only the message depends on the
        // tail, and a tail other than 1 or 2 leaves the value unchanged.
        if (!validAlpha) {
            if (tailInt == 2) {
                textResult.setStringValue(context.getString(R.string.unsupported_alpha_over_2));
            }
            if (tailInt == 1) {
                textResult.setStringValue(context.getString(R.string.unsupported_alpha));
            }
        }
    }
    /**
     * When validAlpha and validDF are both true, alphaVal and zAlphaDiv2 must be non-null, since
     * they are unboxed. When tail is not 1 or 2, the prefix is left unchanged.
     */
    public static void CI(Context context, double xBar, Double zAlphaDiv2, double SEForCI, int tail, boolean validAlpha, Double alphaVal, boolean validDF, int round , final TextResult textResult){
        if (validAlpha){
            if (validDF){
                if (tail == 2){
                    textResult.setPrefixText(Formats.textForCIPercent(alphaVal) + "% " + context.getString(R.string.CI) + " =");
                }
                if (tail == 1){
                    // A one-tailed alpha is doubled before it becomes a percent, so alpha 0.05 is
                    // labelled as if it were 0.10.
                    textResult.setPrefixText(Formats.textForCIPercent((2 * alphaVal)) + "% " + context.getString(R.string.CI) + " =");
                }
                // The interval string is read from the returned map under the key "intervalText".
                HashMap<String, String> alphaInterval = MathFunctions.confidenceInterval(xBar, zAlphaDiv2, SEForCI, alphaVal, round);
                textResult.setStringValue(alphaInterval.get("intervalText"));
            }
            if (!validDF){
                textResult.setStringValue(context.getString(R.string.unsupported_df));
            }
        }
        if (!validAlpha){
            // An invalid alpha swaps in a "--%" placeholder prefix before the tail-specific
            // message is chosen.
            textResult.setPrefixText("--% " + context.getString(R.string.CI) + " =");
            if (tail == 2){
                textResult.setStringValue(context.getString(R.string.unsupported_alpha_over_2));
            }
            if (tail == 1){
                textResult.setStringValue(context.getString(R.string.unsupported_alpha));
            }
        }
    }
    /**
     * Builds a live formula preview that fills in each typed input and keeps a letter for each
     * blank one, e.g. "x ± Z* ⋅ s/√(n)" for an empty CIMean form.
     */
    public static void updatingCI(Calculator currentCalc){
        // The result is looked up by the key "updatingCI", so the outputs view must register one
        // under that key.
        final TextResult textResult = currentCalc.outputsView.getTextResultsHashMap().get("updatingCI");
        final InputsView inputsView = currentCalc.inputsView;
        CalcInput xpx1p1 = inputsView.xpx1p1;
        String testSymbol;
        // With no test-type input, the preview uses the Z symbol.
        if (inputsView.testType != null) {
            testSymbol = inputsView.testType.getStringValue();
        } else {
            testSymbol = "Z";
        }
        String n;
        if (inputsView.n1.getStringValue().isEmpty()){
            n = "n";
        }else {
            n = inputsView.n1.getStringValue();
        }
        Double alphaConf = Formats.percentConfToAlpha(inputsView.alphaConfidence.getStringValue());
        String confIntervalPlusMinus = testSymbol + "*";
        // alphaConf is unboxed here, so percentConfToAlpha must not return null.
        double alpha = alphaConf;
        // 100000 stays the df whenever the test is not T or n1 has no numeric value.
        int df = 100000;
        int round = 2;
        HashMap<String, Object> testCritMap = new HashMap<>();
        // A non-positive alpha skips the lookup and leaves the map empty, so the symbolic "Z*" or
        // "T*" stays in the text.
        if (alpha > 0) {
            // Only T derives df from the sample size, e.g. n1 of 10 gives df 9; Tw keeps the
            // default.
            if ("T".equals(testSymbol) && inputsView.n1.getDoubleValue() != null){
                df = (int) (inputsView.n1.getDoubleValue() - 1);
            }
            // The preview always asks for a two-tailed critical value.
            testCritMap = MathFunctions.ZTCrit(currentCalc.getContext(), testSymbol, 2, alpha, df);
        }
        // A null entry, such as an unsupported alpha or df, keeps the symbolic critical value.
        if (testCritMap.get("ZTCrit") != null) {
            confIntervalPlusMinus = Formats.userRounded((Double) testCritMap.get("ZTCrit"), round);
        }
        String currentCalcID = currentCalc.getCalcID();
        String updatingIntervalText = "";
        // Calculator IDs other than these two leave the preview empty.
        switch (currentCalcID){
            case "CIMean":
                String xBar = xpx1p1.getStringValue();
                String sLabel = "s";
                CalcInput s1 = inputsView.s1;
                String sValue = s1.getStringValue();
                if (!xBar.isEmpty()){
                    updatingIntervalText = xBar;
                } else {
                    updatingIntervalText = "x";
                }
                updatingIntervalText += " \u00B1 " + confIntervalPlusMinus + " \u22C5 ";
                if (!sValue.isEmpty()){
                    sLabel = sValue;
                }
                updatingIntervalText += sLabel + "/\u221A(" + n + ")";
                break;
            case "CIProp":
                String phatLabel = "p";
                String phatInput = xpx1p1.getStringValue();
                Double phatDouble = xpx1p1.getDoubleValue();
                // round changes only here, after the critical value was already formatted to 2
                // places, so it affects only p̂.
                if (inputsView.round != null && inputsView.round.getDoubleValue() != null){
                    round = inputsView.round.getDoubleValue().intValue();
                }
                // Input containing "/" is shown as a rounded decimal, input containing "." is
                // shown as typed, and if both appear the typed form wins; anything else keeps "p".
                if (!phatInput.isEmpty() && phatDouble != null && xpx1p1.getIsValid()){
                    if (phatInput.contains("/")){
                        phatLabel = Formats.userRounded(phatDouble, round);
                    }
                    if (phatInput.contains(".")){
                        phatLabel = phatInput;
                    }
                }
                // A p̂ of "0.3" gives "0.3(1-0.3)" inside the square root.
                String phatComplementLabel = phatLabel + "(1-" + phatLabel + ")";
                updatingIntervalText += phatLabel + " \u00B1 " + confIntervalPlusMinus + " \u22C5 ";
                updatingIntervalText += "\u221A(" + phatComplementLabel + "/" + n + ")";
                break;
        }
        textResult.setStringValue(updatingIntervalText);
    }
    public static void minMax(Double minVal, Double maxVal, TextResult textResult){
        // The bounds are truncated rather than rounded to the user's digit count.
        String minTruncated = Formats.truncateDouble(minVal);
        String maxTruncated = Formats.truncateDouble(maxVal);
        textResult.setStringValue("[" + minTruncated + ", " + maxTruncated + "]");
    }
    public static void quartile(Double quartile, int round, TextResult textResult){
        // A null quartile is shown as "--".
        String quartileString = "--";
        if (quartile != null){
            quartileString = Formats.userRounded(quartile, round);
        }
        textResult.setStringValue(quartileString);
    }
    public static void regressionEq(Double intercept, Double slope, int round, TextResult textResult){
        String interceptString = Formats.userRounded(intercept, round);
        String slopeString = Formats.userRounded(slope, round);
        // The equation takes the form "y = a + bx", with both coefficients rounded to the same
        // digit count.
        String yHatTxt = "y = " + interceptString + " + " + slopeString + "x";
        textResult.setStringValue(yHatTxt);
    }
    public static void yHat(Double intercept, Double slope, Double predictedVal, Double xMax, Double xMin, Context context, int round, TextResult textResult){
        String yHatString;
        // Without a predictor value the placeholder is restored and the color is left as it was.
        if (predictedVal == null){
            yHatString = textResult.getPlaceholderValue();
            textResult.setStringValue(yHatString);
        } else {
            // intercept and slope are unboxed here, so both must be non-null once a predictor is
            // given.
            yHatString = Formats.userRounded(intercept + slope * predictedVal, round);
            textResult.setStringValue(yHatString);
            // A predictor outside [xMin, xMax] is colored invalid; values on either bound count as
            // in range.
            if (predictedVal > xMax || predictedVal < xMin) {
                textResult.setValueDisplayColor(ContextCompat.getColor(context, R.color.colorInvalid));
            } else {
                textResult.setValueDisplayColor(ContextCompat.getColor(context, R.color.colorText));
            }
        }
    }
    public static void chiSqCrit(Context context, int df, double alpha, int round, TextResult textResult){
        String critVal = "";
        String prefix = "";
        // The table lookup runs only for supported alphas, and the prefix then shows df, e.g. df 3
        // gives "X²* (3 " plus the localized df text and ") =".
        if (Validation.alphaSupportedInvChiSqTable(alpha)) {
            double critValDouble = Database.chiSqLookup(context, alpha, df);
            critVal = Formats.userRounded(critValDouble, round);
            prefix = String.format("X\u00B2* (%s " + context.getString(R.string.df) + ") =", df);
        } else {
            critVal = context.getString(R.string.unsupported_alpha);
            prefix = "X\u00B2* =";
        }
        // Unlike the other critical-value methods, this one writes both the value and the prefix
        // on every path.
        textResult.setStringValue(critVal);
        textResult.setPrefixText(prefix);
    }
}
