/*
 * Recomputes the outputs of one statistics calculator from its current inputs: each enabled input
 * field is read into a final local, then a switch on the calculator ID calls MathFunctions and
 * writes formatted text into the OutputsView's TextResult map through UpdateTextResult. Some
 * branches also drive the curve, scatter-plot or chi-square views. The normDist and regression
 * branches do their math in a local AsyncTask: onPreExecute shows the shared progress circle,
 * doInBackground computes off the UI thread, and onPostExecute writes results and hides the
 * circle. The remaining branches run synchronously on the calling thread, and
 * intervalOrPlaceholders supplies interval texts for the two confidence-interval branches.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.calculator_classes.ChiSquareMatrixView;
import info.brameria.brameria_practice_2.calculator_classes.CurveView;
import info.brameria.brameria_practice_2.calculator_classes.DataInspector;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView.TextResult;
import info.brameria.brameria_practice_2.calculator_classes.ScatterPlotView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Holds only static code; calcResults is the entry point and intervalOrPlaceholders is the helper
 * used by its CIMean and CIProp branches.
 */
public class CalculateResults {

    /**
     * The synchronous branches have updated their outputs when this returns, but normDist and
     * regression only start a task and return, so their outputs appear later on the UI thread. A
     * calcID matching no case changes nothing.
     */
    public static void calcResults(final Calculator calc){
        String calcID = calc.getCalcID();
        final Context ctx = calc.getContext();

        final InputsView inputsView = calc.inputsView;
        final OutputsView outputsView = calc.outputsView;
        final OutputsView.OutputsProgressView outputsProgressCircle = outputsView.outputsProgressCircle;
        // Each branch fetches its result boxes from this map by string keys such as "pValue" or
        // "CI", so those keys must match the ones the OutputsView registered.
        final HashMap<String, OutputsView.TextResult> textResults = outputsView.getTextResultsHashMap();

        // Each input is read only when its field exists and is enabled; otherwise the local stays
        // null and that null is passed on to MathFunctions. The locals are final so the local
        // AsyncTask classes below can capture them.
        final Double mupix2p2;
        if(inputsView.mupix2p2 != null && inputsView.mupix2p2.getIsEnabled()){
            mupix2p2 = inputsView.mupix2p2.getDoubleValue();
        } else {
            mupix2p2 = null;
        }

        final Double xpx1p1;
        if(inputsView.xpx1p1!=null && inputsView.xpx1p1.getIsEnabled()){
        xpx1p1 = inputsView.xpx1p1.getDoubleValue();
        } else {
            xpx1p1 = null;
        }

        final Double sigmaS2;
        if(inputsView.sigmaS2 != null && inputsView.sigmaS2.getIsEnabled()){
            sigmaS2 = inputsView.sigmaS2.getDoubleValue();
        } else {
            sigmaS2 = null;
        }

        final Double s1;
        if(inputsView.s1 != null && inputsView.s1.getIsEnabled()){
            s1 = inputsView.s1.getDoubleValue();
        } else {
            s1 = null;
        }

        final Double alpha;
        if(inputsView.alphaConfidence != null && inputsView.alphaConfidence.getIsEnabled()){
            alpha = inputsView.alphaConfidence.getDoubleValue();
        } else {
            alpha = null;
        }

        // Unlike the other inputs, the decimal count has a default: it is 2 when the field is
        // missing, disabled or empty, and a fractional entry is rounded to the nearest int, so 3.6
        // becomes 4.
        final int round;
        if(inputsView.round != null && inputsView.round.getIsEnabled() && inputsView.round.getDoubleValue()!=null){
            round = (int) Math.round(inputsView.round.getDoubleValue());
        } else {
            round = 2;
        }

        final Double n1;
        if(inputsView.n1 != null && inputsView.n1.getIsEnabled()){
            n1 = inputsView.n1.getDoubleValue();
        } else {n1 = null;}

        final Double n2;
        if(inputsView.n2 != null && inputsView.n2.getIsEnabled()){
            n2 = inputsView.n2.getDoubleValue();
        } else {n2 = null;}

        final Double bound1;
        if(inputsView.bound1 != null && inputsView.bound1.getIsEnabled()){
            bound1 = inputsView.bound1.getDoubleValue();
        } else {bound1 = null;}

        final Double bound2;
        if(inputsView.bound2 != null && inputsView.bound2.getIsEnabled()){
            bound2 = inputsView.bound2.getDoubleValue();
        } else {bound2 = null;}

        // Ha, testType and mode are compared with literals further down, for example testType
        // against "T" and mode against "x", "xBar" and "sample".
        final String Ha;
        if(inputsView.Ha != null && inputsView.Ha.getIsEnabled()){
            Ha = inputsView.Ha.getStringValue();
        } else {Ha = null;}

        final String testType;
        if(inputsView.testType != null && inputsView.testType.getIsEnabled()){
            testType = inputsView.testType.getStringValue();
        } else {testType = null;}

        final String mode;
        if(inputsView.mode != null && inputsView.mode.getIsEnabled()){
            mode = inputsView.mode.getStringValue();
        } else {mode = null;}

        // Each case label must equal the ID that Calculator.getCalcID returns for that calculator.
        switch(calcID){
            case "descStats":

                DataInspector dataInspector = inputsView.dataInspector;
                // isSample is true only when the mode text is exactly "sample"; any other text,
                // including null, passes false to basicStats.
                boolean isSample = "sample".equals(inputsView.mode.getStringValue());
                HashMap<String, Double> basicStats = MathFunctions.basicStats(dataInspector.getDataDoubles(), isSample);

                TextResult n = textResults.get("n");
                // The count is always shown with 0 decimals, whatever the round input says.
                UpdateTextResult.textResult(Formats.userRounded(basicStats.get("n"), 0), n);
                TextResult sum = textResults.get("sum");
                UpdateTextResult.textResult(Formats.userRounded(basicStats.get("sum"), round), sum);
                TextResult mean = textResults.get("mean");
                UpdateTextResult.textResult(Formats.userRounded(basicStats.get("mean"), round), mean);
                TextResult minMax = textResults.get("minMax");
                // Min and max are passed without rounding, and UpdateTextResult.minMax builds the
                // single combined text from them.
                UpdateTextResult.minMax(basicStats.get("min"), basicStats.get("max"), minMax);
                TextResult var = textResults.get("var");
                UpdateTextResult.textResult(Formats.userRounded(basicStats.get("var"), round), var);
                TextResult sd = textResults.get("stDev");
                UpdateTextResult.textResult(Formats.userRounded(basicStats.get("stDev"), round), sd);
                TextResult median = textResults.get("median");
                UpdateTextResult.textResult(Formats.userRounded(basicStats.get("median"), round), median);
                TextResult q1 = textResults.get("q1");
                // Quartiles take the decimal count as a separate argument, unlike the other
                // statistics, which are rounded by Formats.userRounded first.
                UpdateTextResult.quartile(basicStats.get("q1"), round, q1);
                TextResult q3 = textResults.get("q3");
                UpdateTextResult.quartile(basicStats.get("q3"), round, q3);
                break;

            case "normDist":
                // Run it on a separate thread because the calculations can take a while and block the UI
                class NormDist extends AsyncTask<ArrayList<Object>, Void, HashMap<String, Object>> {

                    private final CurveView.FillTailsType fillType;
                    public NormDist(){
                        // Runs on the thread that constructs the task, before execute is called,
                        // and uses the non-strict form of fillTypeFromHa (second argument false).
                        fillType = CurveView.fillTypeFromHa(Ha, false);
                    }
                    @Override
                    protected void onPreExecute() {
                        // The circle stays visible until onPostExecute hides it at its end.
                        outputsProgressCircle.setVisibility(View.VISIBLE);
                    }
                    @Override
                    protected HashMap<String, Object> doInBackground(ArrayList<Object>... params){
                        long startTime = System.currentTimeMillis();
                        HashMap<String, Object> results = new HashMap<>();
                        // Only the "x" and "xBar" modes fill results. Any other mode returns the
                        // empty map, and onPostExecute then writes nothing but still hides the
                        // progress circle.
                        switch(mode){
                            // Single-value mode uses a Z score with a df of 100000, and sigmaS2 is
                            // passed unchanged as the spread.
                            case "x":
                                int df = 100000;
                                results = MathFunctions.normCDFBetweenTwoZTScores("Z", Ha, bound1, bound2, mupix2p2, sigmaS2, df, round);
                                break;
                            case "xBar":
                                // For a T test df is n1 - 1, truncated by the int cast, so n1 = 25
                                // gives df = 24; every other test type gets 100000.
                                if("T".equals(testType)){
                                    df = (int) (n1 - 1);
                                } else {
                                    df = 100000;
                                }
                                // Standard error of the mean: sigmaS2 = 10 with n1 = 25 gives se =
                                // 10 / 5 = 2.
                                Double se = sigmaS2 / Math.sqrt(n1);
                                results = MathFunctions.normCDFBetweenTwoZTScores(testType, Ha, bound1, bound2, mupix2p2, se, df, round);
                                // Standardizes the first bound against the sampling distribution:
                                // bound1 = 52, mupix2p2 = 50 and se = 2 give 1.0. It is added to
                                // the map returned by normCDFBetweenTwoZTScores.
                                Double alt1SMCZTScore = (bound1 - mupix2p2) / se;
                                results.put("alt1SMCZTScore", alt1SMCZTScore);
                                break;
                        }
                        long finishTime = System.currentTimeMillis();
                        long elapsedTime = finishTime - startTime;
                        // Prints the elapsed milliseconds to standard output.
                        System.out.println("normDist calculations took " + elapsedTime + " msec \n");
                        return results;
                    }
                    @Override
                    protected void onPostExecute(HashMap<String, Object> results){
                        // Runs on the UI thread and reads "finalInequalityText" and "finalPDbl",
                        // so normCDFBetweenTwoZTScores must put both keys in its map.
                        switch(mode){
                            case "x":
                                String normDistIneq = (String) results.get("finalInequalityText");
                                UpdateTextResult.textResult(normDistIneq, textResults.get("inequality"));
                                Double pValue = (Double) results.get("finalPDbl");
                                UpdateTextResult.pValue(pValue, round, textResults.get("pValue"));
                                break;
                            case "xBar":
                                // The sampling-distribution curve is rebuilt only when it does not
                                // exist yet or the active input's value changed, so an unchanged
                                // re-run keeps the existing curve.
                                if(outputsView.curveViewSMC == null || inputsView.inputValueWasChanged(inputsView.getActiveInput())){
                                    UpdateGraphicResult.updateNormDistCurveView(calc);
                                }
                                normDistIneq = (String) results.get("finalInequalityText");
                                UpdateTextResult.textResult(normDistIneq, textResults.get("inequality"));
                                pValue = (Double) results.get("finalPDbl");
                                UpdateTextResult.pValue(pValue, round, textResults.get("pValue"));
                                break;
                        }
                        outputsProgressCircle.setVisibility(View.GONE);
                    }
                }
                // The empty list is only the required vararg argument; doInBackground never reads
                // params.
                new NormDist().execute(new ArrayList<Object>());
                break;

            case "oneStom":
                // The mean test takes one sample, so n2 is null, and both s1 and sigmaS2 are
                // passed for hypothesisTest to choose from.
                HashMap<String, Object> hypothesisTestResults = MathFunctions.hypothesisTest("mean", testType, 1, Ha, alpha, mupix2p2, xpx1p1, s1, sigmaS2, n1, null, true);
                // ZTCrit depends on the "tails" and "df" values produced by hypothesisTest, so it
                // has to run after it.
                HashMap<String, Object> ZTCritResults = MathFunctions.ZTCrit(ctx, testType, (int) hypothesisTestResults.get("tails"), alpha, (Integer) hypothesisTestResults.get("df"));

                // The curve view is created lazily. The second check reads curveViewSMC again
                // because updateOneStomCurveView may have just created it; if it is still null,
                // the curve steps are skipped and only the texts are updated.
                if(outputsView.curveViewSMC == null){
                    UpdateGraphicResult.updateOneStomCurveView(calc);
                }
                if(outputsView.curveViewSMC!=null){
                    CalcInput activeInput = inputsView.getActiveInput();
                    if(inputsView.inputValueWasChanged(activeInput) && activeInput.getIsValid()){
                        inputsView.selectAValidInput(activeInput, false, null);
                    }
                    outputsView.curveViewSMC.setRejectHo((Boolean) hypothesisTestResults.get("rejectHo"));
                    // Shading uses the strict Ha-based fill type (second argument true) and places
                    // the computed Z or T score on the curve.
                    outputsView.curveViewSMC.setFill(CurveView.fillTypeFromHa(Ha, true), null, (Double) hypothesisTestResults.get("ZTScore"), 0d);
                }
                TextResult rejectHo = textResults.get("rejectHo");
                UpdateTextResult.rejectHo(ctx, (Boolean) hypothesisTestResults.get("rejectHo"), rejectHo);
                TextResult pValue = textResults.get("pValue");
                UpdateTextResult.pValue((Double) hypothesisTestResults.get("pValue"), round, pValue);
                TextResult zTScore = textResults.get("ZTScore");
                UpdateTextResult.ZTScore(testType, (Double) hypothesisTestResults.get("ZTScore"), round, zTScore);
                TextResult se = textResults.get("SE");
                // Tells the SE text whether a population sigma was entered; the two-sample mean
                // branch always passes false here.
                boolean sigmaGiven = (sigmaS2 != null);
                UpdateTextResult.SE(ctx, "mean", 1, testType, (Double) hypothesisTestResults.get("SE"), sigmaGiven, round, se);
                TextResult ztCrit = textResults.get("ZTCrit");
                UpdateTextResult.ZTCrit(ctx, testType, Ha, (Double) ZTCritResults.get("ZTCrit"), (Integer) hypothesisTestResults.get("df"), (Boolean) ZTCritResults.get("isAlphaSupported"), (Boolean) ZTCritResults.get("isDFSupported"), (Integer) hypothesisTestResults.get("tails"), round, ztCrit);
                TextResult ci = textResults.get("CI");
                // The interval is centred on the sample statistic xpx1p1 and uses "SEForCI", which
                // hypothesisTest returns separately from the "SE" used for the test.
                UpdateTextResult.CI(ctx, xpx1p1, (Double) ZTCritResults.get("ZTCrit"), (Double) hypothesisTestResults.get("SEForCI"), (Integer) hypothesisTestResults.get("tails"), (Boolean) ZTCritResults.get("isAlphaSupported"), alpha, (Boolean) ZTCritResults.get("isDFSupported"), round, ci);
                break;

            case "twoStom":
                // Same flow as the one-sample mean branch, but with a sample count of 2 and n2
                // passed as well.
                hypothesisTestResults = MathFunctions.hypothesisTest("mean", testType, 2, Ha, alpha, mupix2p2, xpx1p1, s1, sigmaS2, n1, n2, true);
                ZTCritResults = MathFunctions.ZTCrit(ctx, testType, (int) hypothesisTestResults.get("tails"), alpha, (Integer) hypothesisTestResults.get("df"));
                if(outputsView.curveViewSMC == null){
                    UpdateGraphicResult.updateTwoStomCurveView(calc);
                }
                if(outputsView.curveViewSMC!=null) {
                    CalcInput activeInput = inputsView.getActiveInput();
                    if(inputsView.inputValueWasChanged(activeInput) && activeInput.getIsValid()){
                        inputsView.selectAValidInput(activeInput, false, null);
                    }
                    outputsView.curveViewSMC.setRejectHo((Boolean) hypothesisTestResults.get("rejectHo"));
                    outputsView.curveViewSMC.setFill(CurveView.fillTypeFromHa(Ha, true), null, (Double) hypothesisTestResults.get("ZTScore"), 0d);
                }
                rejectHo = textResults.get("rejectHo");
                UpdateTextResult.rejectHo(ctx, (Boolean) hypothesisTestResults.get("rejectHo"), rejectHo);
                pValue = textResults.get("pValue");
                UpdateTextResult.pValue((Double) hypothesisTestResults.get("pValue"), round, pValue);
                zTScore = textResults.get("ZTScore");
                UpdateTextResult.ZTScore(testType, (Double) hypothesisTestResults.get("ZTScore"), round, zTScore);
                se = textResults.get("SE");
                UpdateTextResult.SE(ctx, "mean", 2, testType, (Double) hypothesisTestResults.get("SE"), false, round, se);
                ztCrit = textResults.get("ZTCrit");
                UpdateTextResult.ZTCrit(ctx, testType, Ha, (Double) ZTCritResults.get("ZTCrit"), (Integer) hypothesisTestResults.get("df"), (Boolean) ZTCritResults.get("isAlphaSupported"), (Boolean) ZTCritResults.get("isDFSupported"), (Integer) hypothesisTestResults.get("tails"), round, ztCrit);
                ci = textResults.get("CI");
                // The interval is centred on the difference of the two entered statistics, so here
                // mupix2p2 acts as the second group's value; for example 12.5 - 10.0 centres the
                // interval at 2.5.
                UpdateTextResult.CI(ctx, xpx1p1-mupix2p2, (Double) ZTCritResults.get("ZTCrit"), (Double) hypothesisTestResults.get("SEForCI"), (Integer) hypothesisTestResults.get("tails"), (Boolean) ZTCritResults.get("isAlphaSupported"), alpha, (Boolean) ZTCritResults.get("isDFSupported"), round, ci);
                break;

            case "oneStop":
                // Proportion tests are always Z: the literal "Z" replaces testType, and no
                // standard deviations are passed.
                hypothesisTestResults = MathFunctions.hypothesisTest("proportion", "Z", 1, Ha, alpha, mupix2p2, xpx1p1, null, null, n1, null, true);
                ZTCritResults = MathFunctions.ZTCrit(ctx, "Z", (int) hypothesisTestResults.get("tails"), alpha, (Integer) hypothesisTestResults.get("df"));

                // Unlike the mean branches, no curve view is created or shaded for proportions.
                rejectHo = textResults.get("rejectHo");
                UpdateTextResult.rejectHo(ctx, (Boolean) hypothesisTestResults.get("rejectHo"), rejectHo);
                pValue = textResults.get("pValue");
                UpdateTextResult.pValue((Double) hypothesisTestResults.get("pValue"), round, pValue);
                zTScore = textResults.get("ZTScore");
                UpdateTextResult.ZTScore("Z", (Double) hypothesisTestResults.get("ZTScore"), round, zTScore);
                se = textResults.get("SE");
                UpdateTextResult.SE(ctx, "proportion", 1, testType, (Double) hypothesisTestResults.get("SE"), false, round, se);
                ztCrit = textResults.get("ZTCrit");
                // The critical-value text receives a null df even though ZTCrit was given the df
                // from hypothesisTest.
                UpdateTextResult.ZTCrit(ctx, "Z", Ha, (Double) ZTCritResults.get("ZTCrit"), null, (Boolean) ZTCritResults.get("isAlphaSupported"), (Boolean) ZTCritResults.get("isDFSupported"), (Integer) hypothesisTestResults.get("tails"), round, ztCrit);
                ci = textResults.get("CI");
                UpdateTextResult.CI(ctx, xpx1p1, (Double) ZTCritResults.get("ZTCrit"), (Double) hypothesisTestResults.get("SEForCI"), (Integer) hypothesisTestResults.get("tails"), (Boolean) ZTCritResults.get("isAlphaSupported"), alpha, (Boolean) ZTCritResults.get("isDFSupported"), round, ci);
                break;

            case "twoStop":
                hypothesisTestResults = MathFunctions.hypothesisTest("proportion", "Z", 2, Ha, alpha, mupix2p2, xpx1p1, null, null, n1, n2, true);
                ZTCritResults = MathFunctions.ZTCrit(ctx, "Z", (int) hypothesisTestResults.get("tails"), alpha, (Integer) hypothesisTestResults.get("df"));
                rejectHo = textResults.get("rejectHo");
                UpdateTextResult.rejectHo(ctx, (Boolean) hypothesisTestResults.get("rejectHo"), rejectHo);
                pValue = textResults.get("pValue");
                UpdateTextResult.pValue((Double) hypothesisTestResults.get("pValue"), round, pValue);
                zTScore = textResults.get("ZTScore");
                UpdateTextResult.ZTScore("Z", (Double) hypothesisTestResults.get("ZTScore"), round, zTScore);
                se = textResults.get("SE");
                UpdateTextResult.SE(ctx, "proportion", 2, testType, (Double) hypothesisTestResults.get("SE"), false, round, se);
                ztCrit = textResults.get("ZTCrit");
                UpdateTextResult.ZTCrit(ctx, "Z", Ha, (Double) ZTCritResults.get("ZTCrit"), null, (Boolean) ZTCritResults.get("isAlphaSupported"), (Boolean) ZTCritResults.get("isDFSupported"), (Integer) hypothesisTestResults.get("tails"), round, ztCrit);
                ci = textResults.get("CI");
                // As in the two-sample mean branch, the interval is centred on xpx1p1 minus
                // mupix2p2.
                UpdateTextResult.CI(ctx, xpx1p1-mupix2p2, (Double) ZTCritResults.get("ZTCrit"), (Double) hypothesisTestResults.get("SEForCI"), (Integer) hypothesisTestResults.get("tails"), (Boolean) ZTCritResults.get("isAlphaSupported"), alpha, (Boolean) ZTCritResults.get("isDFSupported"), round, ci);
                break;

            case "CIMean":
                // The confidence entry is text and is converted to an alpha before any lookup; the
                // CI branches pass this converted value to ZTCrit rather than the alpha local.
                Double confAlpha = Formats.percentConfToAlpha(inputsView.alphaConfidence.getStringValue());
                int critDF = 100000;
                if("T".equals(inputsView.testType.getStringValue())){
                    // A T interval uses n1 - 1 degrees of freedom, so n1 = 20 gives 19; Z keeps
                    // 100000.
                    critDF = (int) (inputsView.n1.getDoubleValue()-1);
                }
                // Intervals are always two-tailed, so 2 is passed here and in the text updates
                // below.
                ZTCritResults = MathFunctions.ZTCrit(ctx, testType, 2, confAlpha, critDF);
                // For example, s1 = 4 and n1 = 16 give a standard error of 4 / 4 = 1.0.
                Double seValue = s1 / Math.sqrt(n1);
                Double critValue = (Double) ZTCritResults.get("ZTCrit");

                // A null critical value means the alpha or df was not supported, and the interval
                // and margin boxes then show their placeholders.
                HashMap<String, String> resultsMap = intervalOrPlaceholders(xpx1p1, critValue, seValue, confAlpha, round, textResults);
                ci = textResults.get("altCI");
                UpdateTextResult.textResult(resultsMap.get("altIntervalText"), ci);
                UpdateTextResult.SE(ctx, "mean", 1, testType, seValue, false, round, textResults.get("SE"));
                UpdateTextResult.textResult(resultsMap.get("E"), textResults.get("E"));
                // The literal "R" is passed as Ha together with 2 tails for the interval's
                // critical-value text.
                UpdateTextResult.ZTCrit(ctx, testType, "R", critValue, critDF, (Boolean) ZTCritResults.get("isAlphaSupported"), (Boolean) ZTCritResults.get("isDFSupported"), 2, round, textResults.get("ZTCrit"));
                UpdateTextResult.CI(ctx, xpx1p1, critValue, seValue, 2, (Boolean) ZTCritResults.get("isAlphaSupported"), confAlpha, (Boolean) ZTCritResults.get("isDFSupported"), round, textResults.get("CI"));
                break;

            case "CIProp":
                confAlpha = Formats.percentConfToAlpha(inputsView.alphaConfidence.getStringValue());
                critDF = 100000;
                ZTCritResults = MathFunctions.ZTCrit(ctx, "Z", 2, confAlpha, critDF);
                // Standard error of a proportion: xpx1p1 = 0.4 and n1 = 100 give sqrt(0.24 / 100)
                // ≈ 0.049.
                seValue = Math.sqrt((xpx1p1*(1-xpx1p1))/n1);
                critValue = (Double) ZTCritResults.get("ZTCrit");

                resultsMap = intervalOrPlaceholders(xpx1p1, critValue, seValue, confAlpha, round, textResults);
                ci = textResults.get("altCI");
                UpdateTextResult.textResult(resultsMap.get("altIntervalText"), ci);
                UpdateTextResult.SE(ctx, "proportion", 1, testType, seValue, false, round, textResults.get("SE"));
                UpdateTextResult.textResult(resultsMap.get("E"), textResults.get("E"));
                UpdateTextResult.ZTCrit(ctx, "Z", "R", critValue, null, (Boolean) ZTCritResults.get("isAlphaSupported"), (Boolean) ZTCritResults.get("isDFSupported"), 2, round, textResults.get("ZTCrit"));
                UpdateTextResult.CI(ctx, xpx1p1, critValue, seValue, 2, (Boolean) ZTCritResults.get("isAlphaSupported"), confAlpha, (Boolean) ZTCritResults.get("isDFSupported"), round, textResults.get("CI"));
                break;

            case "minN":
                TextResult minNResult = textResults.get("N");
                confAlpha = Formats.percentConfToAlpha(inputsView.alphaConfidence.getStringValue());
                critDF = 100000;
                ZTCritResults = MathFunctions.ZTCrit(ctx, "Z", 2, confAlpha, critDF);
                critValue = (Double) ZTCritResults.get("ZTCrit");
                String minNText;
                // With no critical value, the N box shows its own placeholder instead of a
                // computed size.
                if(critValue != null){
                    minNText = Integer.valueOf(MathFunctions.minN(mode, mupix2p2, critValue, bound1)).toString();
                } else {
                    minNText = minNResult.getPlaceholderValue();
                }
                UpdateTextResult.textResult(minNText, minNResult);
                // The critical value here is always shown with 4 decimals, regardless of the round
                // input.
                UpdateTextResult.ZTCrit(ctx, "Z", "R", critValue, null, (Boolean) ZTCritResults.get("isAlphaSupported"), (Boolean) ZTCritResults.get("isDFSupported"), 2, 4, textResults.get("ZTCrit"));
                break;

            case "regression":
                // The work is split the same way as normDist: the fit runs in the background, and
                // the plot and texts are updated in onPostExecute.
                class Regression extends AsyncTask<ArrayList<Double>, Void, HashMap<String, Double>> {
                    private final ScatterPlotView scatplot;
                    private final DataInspector dataInspector;
                    private HashMap<String, Double> results;

                    public Regression(){
                        scatplot = outputsView.scatterPlotView;
                        dataInspector = inputsView.dataInspector;
                    }

                    @Override
                    protected void onPreExecute(){
                        outputsProgressCircle.setVisibility(View.VISIBLE);
                    }
                    @Override
                    protected HashMap<String, Double> doInBackground(ArrayList<Double>... params){
                        long startTime = System.currentTimeMillis();
                        // Fits over the x and y lists read from the data inspector and also keeps
                        // the map in the results field.
                        results = MathFunctions.regression(dataInspector.getXs(), dataInspector.getYs());
                        long finishTime = System.currentTimeMillis();
                        long elapsedTime = finishTime - startTime;
                        System.out.println("regression calculations took " + elapsedTime + " msec \n");
                        return results;
                    }
                    @Override
                    protected void onPostExecute(HashMap<String, Double> results){
                        // Collections.max and min throw NoSuchElementException on an empty list,
                        // so at least one x value is required here.
                        final ArrayList<Double> xs = dataInspector.getXs();
                        // The prediction point comes from the xpx1p1 input; when that input is
                        // empty the marker is removed instead of drawn.
                        final Double yHat = inputsView.xpx1p1.getDoubleValue();
                        final Double a = results.get("a");
                        final Double b = results.get("b");
                        scatplot.setA(a.floatValue());
                        scatplot.setB(b.floatValue());
                        final Double maxX = Collections.max(xs);
                        final Double minX = Collections.min(xs);
                        int curNumScatterPlotTraces = xs.size();
                        // When the data holds more x values than the plot has points, the last
                        // non-blank pair is parsed as floats, added as one point, and the
                        // inspector advances to its next datum. Each run adds at most one point.
                        if (curNumScatterPlotTraces > scatplot.getPointsCount()) {
                            System.out.println("CalculateResults.494: more Xs than scatplot points : adding point");
                            scatplot.addPoint(Float.parseFloat(dataInspector.getPenultimateNonBlankEntry()), Float.parseFloat(
                                    dataInspector.getUltimateNonBlankEntry()), false);
                            dataInspector.NEXTDatumView();
                        }
                        if (yHat != null) {
                            scatplot.addYHat(yHat.floatValue());
                        } else {
                            scatplot.removeYHat();
                        }
                        // The line is drawn after setA and setB, so it uses the new intercept and
                        // slope.
                        scatplot.addLine();
                        TextResult regressionEq = textResults.get("regressionEq");
                        UpdateTextResult.regressionEq(a, b, round, regressionEq);
                        TextResult yHatText = textResults.get("yHat");
                        // The prediction text also receives the data's x range through maxX and
                        // minX.
                        UpdateTextResult.yHat(a, b, yHat, maxX, minX, ctx, round, yHatText);
                        TextResult nText = textResults.get("n");
                        UpdateTextResult.textResult(Formats.userRounded(results.get("n"), 0), nText);
                        TextResult rText = textResults.get("r");
                        UpdateTextResult.textResult(Formats.userRounded(results.get("r"), round), rText);
                        TextResult rSqText = textResults.get("rSq");
                        UpdateTextResult.textResult(Formats.userRounded(results.get("rSq"), round), rSqText);
                        TextResult fText = textResults.get("F");
                        UpdateTextResult.textResult(Formats.userRounded(results.get("F"), round), fText);
                        TextResult rmseText = textResults.get("RMSE");
                        UpdateTextResult.textResult(Formats.userRounded(results.get("RMSE"), round), rmseText);
                        TextResult seText = textResults.get("SE");
                        UpdateTextResult.textResult(Formats.userRounded(results.get("SE"), round), seText);
                        TextResult tText = textResults.get("ZTScore");
                        // The regression statistic is labelled as a T score.
                        UpdateTextResult.ZTScore("T", results.get("T"), round, tText);
                        TextResult pText = textResults.get("pValue");
                        // This p-value goes through Formats.userRounded instead of
                        // UpdateTextResult.pValue, which the other branches use.
                        UpdateTextResult.textResult(Formats.userRounded(results.get("pValue"), round), pText);
                        outputsProgressCircle.setVisibility(View.GONE);
                    }
                }
                new Regression().execute(new ArrayList<Double>());
                break;

            case "chiSq":
                System.out.print("calcResults(): chiSq reached... \n");
                final ChiSquareMatrixView chiSquareMatrixView = outputsView.chiSquareMatrixView;

                // deal with any laggards
                final ChiSquareMatrixView.ChiSquareCell chiSquareCell = chiSquareMatrixView.getSelectedCell();
                if( chiSquareCell != null ){
                    if (chiSquareCell.getCellValueCurrentlyDisplayed().isEmpty()){
                        chiSquareCell.setText("0");
                    }
                    if (chiSquareCell.valueWasChanged() ){
                        chiSquareMatrixView.updateSums();
                        chiSquareCell.setInObsValue(chiSquareCell.getCellValueCurrentlyDisplayed());
                    }
                }
                final int[][] observedValues = chiSquareMatrixView.getObservedValues();

                // One call returns the expected counts, the per-cell values, the total, and df.
                HashMap<String, Object> calculations = MathFunctions.calculateExpectedAndChiSquareValues(observedValues);
                final Number[][] expValues = (Number[][]) calculations.get("expValues");
                final Number[][] chiSqValues = (Number[][]) calculations.get("chiSqValues");
                final Double totalChiSqValue = (Double) calculations.get("totalChiSqValue");
                final int df = (int) calculations.get("df");
                final double chiSqPValue = MathFunctions.chiSqPValue(totalChiSqValue, df);
                // Read directly as a significance level, not converted from a percent confidence
                // as in the CI branches.
                final double alpha2 = inputsView.alphaConfidence.getDoubleValue();
                final String totalChiSqValueString = Formats.userRounded(totalChiSqValue, round);

                chiSquareMatrixView.setValues(expValues, ChiSquareMatrixView.ChiSquareValueType.EXPECTED);
                chiSquareMatrixView.setValues(chiSqValues, ChiSquareMatrixView.ChiSquareValueType.CHI_SQUARED);
                chiSquareMatrixView.setRound(round);
                chiSquareMatrixView.setTotalChiSqString(totalChiSqValueString);
                // The rejection test is strict: p = 0.03 with alpha 0.05 rejects, while p = 0.05
                // does not.
                final boolean rejectHo2 = chiSqPValue < alpha2;
                TextResult rejectHoResult = textResults.get("rejectHo");
                UpdateTextResult.rejectHo(ctx, rejectHo2, rejectHoResult);
                TextResult pValueResult = textResults.get("pValue");
                UpdateTextResult.pValue(chiSqPValue, round, pValueResult);
                TextResult chiSqResult = textResults.get("chiSq");
                UpdateTextResult.textResult(totalChiSqValueString, chiSqResult);
                TextResult chiSqCrit = textResults.get("chiSqCrit");
                UpdateTextResult.chiSqCrit(ctx, df, alpha2, round, chiSqCrit);
                // After the texts are set, the view goes to the first output page, shows the
                // collapse button, and hides the keypad.
                outputsView.goToOutputPage(0);
                outputsView.collapseOutputsViewButton.setVisibility(View.VISIBLE);
                System.out.print("\t...and calculator = " + calc + "\n");
                calc.hideShowKeypad();
                break;

        }
    }

    /**
     * The interval texts "altIntervalText" and "E". Without a critical value (alpha or df not in
     * the table) no interval is built, and they are the placeholders of altCI and E.
     */
    private static HashMap<String, String> intervalOrPlaceholders(Double estimate, Double critValue, double seValue, Double confAlpha, int round, HashMap<String, TextResult> textResults) {
        if(critValue != null){
            return MathFunctions.confidenceInterval(estimate, critValue, seValue, confAlpha, round);
        }
        // Both placeholders come from the "altCI" and "E" boxes, so those keys must be present in
        // textResults.
        HashMap<String, String> resultsMap = new HashMap<>();
        resultsMap.put("altIntervalText", textResults.get("altCI").getPlaceholderValue());
        resultsMap.put("E", textResults.get("E").getPlaceholderValue());
        return resultsMap;
    }
}
