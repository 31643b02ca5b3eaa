/*
 * Redraws the calculator's curve graphics from the current input fields, with one public entry
 * point for each kind of calculation: a single value or sample mean, a one-sample mean test, and a
 * two-sample difference of means. Each entry point reads the InputsView fields. When required
 * inputs are missing, it falls back to the standard curve curveViewSC and shows whatever labels
 * can still be computed. When enough inputs exist, it rebuilds the flat and scaled curves through
 * createOrUpdateSMC and labels the scaled curve. The three CurveView fields on OutputsView are
 * shared across calls, so each entry point relies on the private helpers to switch which curves
 * are visible.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.calculator_classes.CurveView;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView;

import java.util.HashMap;

/**
 * All methods are static and work only on the views reached through the Calculator or OutputsView
 * passed in.
 */
public class UpdateGraphicResult {

    /**
     * Acts only when the standard curve is currently invisible. It then resets that curve to ratio
     * 1.0 with no fill and hides the other two curves. If the standard curve is already visible,
     * nothing changes and its existing labels stay.
     */
    private static void showSCIfNec(OutputsView outputsView) {
        if (outputsView.curveViewSC.getVisibility() == View.INVISIBLE) {
            if (outputsView.curveViewSC != null) {
                outputsView.curveViewSC.hideAllLabels();
                outputsView.curveViewSC.setVisibility(View.VISIBLE);
                outputsView.curveViewSC.setSToSERatio(1.0);
                outputsView.curveViewSC.setFill(CurveView.FillTailsType.NONE,null,0.0,0.0);
            }
            if (outputsView.curveViewFlatSC != null) {
                outputsView.curveViewFlatSC.hideAllLabels();
                outputsView.curveViewFlatSC.setVisibility(View.INVISIBLE);
            }
            if (outputsView.curveViewSMC != null) {
                outputsView.curveViewSMC.hideAllLabels();
                outputsView.curveViewSMC.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static void createOrUpdateSMC(OutputsView outputsView, Double SCsd, Double SMCsd) {
        // For positive inputs this equals SMCsd / SCsd; for example, SCsd 10 and SMCsd 2.5 give
        // 0.25.
        double SCSMCRatio = Math.sqrt(Math.pow(SMCsd, 2.0) / Math.pow(SCsd, 2.0));
        // Both new curves get this same vertical scale, the default scaled by the ratio.
        float curveViewYScalar = (float) SCSMCRatio * outputsView.curveViewSC.getYScalarDefault();
        // The old flat and scaled views are removed before their replacements are added, so the
        // shared FrameLayout never holds two copies of either.
        FrameLayout layout = (FrameLayout) outputsView.curveViewSC.getParent(); // Assume exists.
        layout.removeView(outputsView.curveViewFlatSC);
        // The flat curve is given 1.0 where the scaled curve below is given SCSMCRatio.
        outputsView.curveViewFlatSC = new CurveView(outputsView.getContext(), outputsView.getDpWidth(), outputsView.getDensity(), 1.0, curveViewYScalar,
                false, "");
        outputsView.curveViewFlatSC.setCurveColor(ContextCompat.getColor(outputsView.getContext(), R.color.colorPrimary));
        layout.addView(outputsView.curveViewFlatSC);
        layout.removeView(outputsView.curveViewSMC);
        outputsView.curveViewSMC = new CurveView(outputsView.getContext(), outputsView.getDpWidth(), outputsView.getDensity(), SCSMCRatio, curveViewYScalar,
                true, "");
        outputsView.curveViewSMC.setCurveColor(ContextCompat.getColor(outputsView.getContext(), R.color.colorPrimaryDark));
        layout.addView(outputsView.curveViewSMC);
        outputsView.curveViewSMC.setSToSERatio(SCSMCRatio);
        // The switch from the standard curve to the flat and scaled pair happens only while the
        // standard curve is visible.
        if (outputsView.curveViewSC.getVisibility() == View.VISIBLE) {
            if (outputsView.curveViewSC!=null) {
                outputsView.curveViewSC.hideAllLabels();
                outputsView.curveViewSC.setVisibility(View.INVISIBLE);
            }
            if (outputsView.curveViewFlatSC!=null) {
                outputsView.curveViewFlatSC.hideAllLabels();
                outputsView.curveViewFlatSC.setVisibility(View.VISIBLE);
            }
            if (outputsView.curveViewSMC!=null) {
                outputsView.curveViewSMC.hideAllLabels();
                outputsView.curveViewSMC.setVisibility(View.VISIBLE);
                outputsView.curveViewSMC.setFill(CurveView.FillTailsType.NONE,null,0.0,0.0);
            }
        }
    }

    /**
     * Single-value or sample-mean view: the mode "x" draws cutoffs on the standard curve, and the
     * mode "xBar" draws them on the scaled curve.
     */
    public static void updateNormDistCurveView(Calculator root) {
        OutputsView outputsView = root.outputsView;
        InputsView inputsView = root.inputsView;

        String N1Mode = inputsView.mode.getStringValue();
        Double N1Mup1 = inputsView.mupix2p2.getDoubleValue();
        Double N1Sigp2 = inputsView.sigmaS2.getDoubleValue();
        Double N1NSS = inputsView.n1.getDoubleValue();
        String N1Ha = inputsView.Ha.getStringValue();
        Double N1Cutoff1 = inputsView.bound1.getDoubleValue();
        Double N1Cutoff2 = inputsView.bound2.getDoubleValue();

        Double SCScore1 = 0.0;
        Double SCScore2 = 0.0;
        Double SMCScore1 = 0.0;
        int alphaColor = ContextCompat.getColor(root.getContext(), R.color.colorAccent);

        // The else block runs when the mean, the standard deviation or the sample size is missing,
        // or when the mode is "x". So in mode "x" the standard curve is used even if the sample
        // size is filled in.
        if (N1Mup1 != null && N1Sigp2 != null && N1NSS != null && !"x".equals(N1Mode)) { } else {
            showSCIfNec(outputsView);
            outputsView.curveViewSC.invalidate();
            outputsView.curveViewSC.setFill(CurveView.FillTailsType.NONE,null,0.0,0.0);
            outputsView.curveViewSC.hideLabel("alt1");
            outputsView.curveViewSC.hideLabel("alt2");
            if (N1Mup1 == null) {
                outputsView.curveViewSC.showLabel("null", "μ", 0.0, false, "", false);
            } else {
                outputsView.curveViewSC.showLabel("null", Formats.truncateDouble(N1Mup1), 0.0, false, "", false);
            }
            if ("x".equals(N1Mode) && N1Mup1 != null && N1Sigp2 != null) {
                if (N1Cutoff1 != null) {
                    // Z-score of the first cutoff; for example, cutoff 130, mean 100 and sd 15
                    // give 2.0.
                    SCScore1 = (N1Cutoff1 - N1Mup1)/N1Sigp2;
                    outputsView.curveViewSC.showLabel("alt1", Formats.truncateDouble(N1Cutoff1), SCScore1, false, "", true);
                    // Any Ha other than "2" gets a one-boundary fill from the first cutoff; "2" is
                    // handled below using both cutoffs.
                    if (!"2".equals(N1Ha)) {
                        outputsView.curveViewSC.setFill(CurveView.fillTypeFromHa(N1Ha, false), alphaColor, SCScore1,0.0);
                    }
                }
                // The second cutoff counts only while bound2 is enabled. The band is filled only
                // when cutoff1 < cutoff2; otherwise the NONE fill set above remains.
                if ("2".equals(N1Ha) && N1Cutoff2 != null && inputsView.bound2.getIsEnabled()) {
                    SCScore2 = (N1Cutoff2 - N1Mup1)/N1Sigp2;
                    outputsView.curveViewSC.showLabel("alt2", Formats.truncateDouble(N1Cutoff2), SCScore2, true, "", true);
                    if (N1Cutoff1 != null && N1Cutoff1 < N1Cutoff2) {
                        outputsView.curveViewSC.setFill(CurveView.fillTypeFromHa(N1Ha, false), alphaColor, SCScore1, SCScore2);
                    }
                }
            }
        }

        // SMCsd is sigma over the square root of n; for example, sigma 15 and n 9 give 5, so a
        // cutoff of 110 against a mean of 100 sits at z 2.0 here.
        if (N1Mup1 != null && N1Sigp2 != null && N1NSS != null && "xBar".equals(N1Mode)) {
            Double SMCsd = N1Sigp2 / Math.sqrt(N1NSS);
            createOrUpdateSMC(outputsView, N1Sigp2, SMCsd);
            outputsView.curveViewSMC.invalidate();
            outputsView.curveViewSMC.showLabel("null", Formats.truncateDouble(N1Mup1), 0.0, false, "", false);
            if (N1Cutoff1!=null) {
                SMCScore1 = (N1Cutoff1 - N1Mup1)/SMCsd;
                outputsView.curveViewSMC.showLabel("alt1", Formats.truncateDouble(N1Cutoff1), SMCScore1, false, "", true);
                if (!"2".equals(N1Ha)) {
                    outputsView.curveViewSMC.setFill(CurveView.fillTypeFromHa(N1Ha, false), alphaColor, SMCScore1,0.0);
                }
            }
            if ("2".equals(N1Ha) && N1Cutoff2!=null && inputsView.bound2.getIsEnabled()) {
                // The second z-score is measured in SMCsd units, like the first.
                SCScore2 = (N1Cutoff2 - N1Mup1)/SMCsd;
                outputsView.curveViewSMC.showLabel("alt2", Formats.truncateDouble(N1Cutoff2), SCScore2, false, "", true);
                if (N1Cutoff1 != null && N1Cutoff1 < N1Cutoff2) {
                    outputsView.curveViewSMC.setFill(CurveView.fillTypeFromHa(N1Ha, false), alphaColor, SMCScore1, SCScore2);
                }
            }
        }
    }

    /**
     * One-sample mean view: the null mean is at the centre and the sample mean is labelled by its
     * z-score.
     */
    public static void updateOneStomCurveView(Calculator root) {
        OutputsView outputsView = root.outputsView;
        InputsView inputsView = root.inputsView;

        Double N2Mup2 = inputsView.mupix2p2.getDoubleValue();
        Double N2xBarp1 = inputsView.xpx1p1.getDoubleValue();
        Double N2Sigp2 = inputsView.sigmaS2.getDoubleValue();
        Double N2S = inputsView.s1.getDoubleValue();
        Double N2N = inputsView.n1.getDoubleValue();
        Double N2Alpha = inputsView.alphaConfidence.getDoubleValue();
        String N2Ha = inputsView.Ha.getStringValue();
        String N2Test = inputsView.testType.getStringValue();

        Double SCScore1 = 0.0;
        Double SCScore2 = 0.0;
        Double SMCScore1 = 0.0;
        Double SMCScore2 = 0.0;

        Double sd;

        // sigma takes priority; s is used only when sigma is blank, and that choice also picks the
        // σ or s symbol below.
        if (N2Sigp2 != null) {
            sd = N2Sigp2;
        } else {
            sd = null;
        }

        if (N2Sigp2 == null && N2S != null) {
            sd = N2S;
        }

        // The else block runs when the mean, the sample mean, the standard deviation or n is
        // missing.
        if (N2Mup2 != null && N2xBarp1 != null && sd != null && N2N!=null) { } else {
            showSCIfNec(outputsView);
            outputsView.curveViewSC.invalidate();
            outputsView.curveViewSC.hideLabel("alt1");
            outputsView.curveViewSC.hideLabel("stDev");
            if (N2Mup2 != null) {
                outputsView.curveViewSC.showLabel("null", Formats.truncateDouble(N2Mup2), 0.0, true, "μ", false);
                if (N2xBarp1 != null && sd != null) {
                    SCScore1 = (N2xBarp1 - N2Mup2)/sd;
                    outputsView.curveViewSC.showLabel("alt1", Formats.truncateDouble(N2xBarp1), SCScore1, true, "x", true);
                }
            }
            if (N2Mup2 == null) {
                outputsView.curveViewSC.showLabel("null", "μ", 0.0, false, "", false);
            }
            String stDevSymbol;
            if (N2Sigp2 != null) {
                stDevSymbol = "σ";
            } else {
                stDevSymbol = "s";
            }
            if (sd != null) {
                // The standard-deviation label sits at the fixed position -0.5.
                outputsView.curveViewSC.showLabel("stDev", Formats.truncateDouble(sd), -0.5, true, stDevSymbol, true);
            }
        }

        if (N2Mup2 != null && sd != null && N2xBarp1 != null && N2N!=null) {
            // Only the "SE" entry of the result map is used here, to size the scaled curve
            // relative to sd.
            HashMap<String, Object> hypothesisTest = MathFunctions.hypothesisTest("mean", N2Test, 1, N2Ha, N2Alpha, N2Mup2, N2xBarp1,
                    N2S, N2Sigp2, N2N, null, false);
            Double SMCsd = (Double) hypothesisTest.get("SE");
            createOrUpdateSMC(outputsView, sd, SMCsd);
            outputsView.curveViewSMC.invalidate();
            outputsView.curveViewSMC.showLabel("null", Formats.truncateDouble(N2Mup2), 0.0, true, "μ", false);
            // The z-score is computed directly as (xBar − μ) / (sd / √n); for example, μ 50, xBar
            // 53, sd 6 and n 16 give 3 / 1.5 = 2.0.
            Double zScoreSMC = (N2xBarp1 - N2Mup2) / (sd / Math.sqrt(N2N));
            System.out.println("SMC ZScore = " + zScoreSMC + " ; ");
            outputsView.curveViewSMC.showLabel("alt1", Formats.truncateDouble(N2xBarp1), zScoreSMC, true, "x", true);
        }
    }

    /**
     * Difference-of-means view: the curve is centred on 0, and xBar1 − xBar2 is labelled.
     */
    public static void updateTwoStomCurveView(Calculator root) {
        OutputsView outputsView = root.outputsView;
        InputsView inputsView = root.inputsView;

        Double xBar1 = inputsView.xpx1p1.getDoubleValue();
        Double s1 = inputsView.s1.getDoubleValue();
        Double N1 = inputsView.n1.getDoubleValue();
        Double xBar2 = inputsView.mupix2p2.getDoubleValue();
        Double s2 = inputsView.sigmaS2.getDoubleValue();
        Double N2 = inputsView.n2.getDoubleValue();
        Double alpha = inputsView.alphaConfidence.getDoubleValue();
        String Ha = inputsView.Ha.getStringValue();
        String testType = inputsView.testType.getStringValue();

        Double SCScore1 = 0.0;
        Double SCScore2 = 0.0;
        Double SMCScore1 = 0.0;
        Double SMCScore2 = 0.0;

        // nullStDev stays 0 when neither s is given, which suppresses the difference label below.
        Double nullStDev = 0.0;

        if (xBar1 != null && xBar2 != null && s1 != null && s2!= null && N1!=null && N2!=null) { } else {
            showSCIfNec(outputsView);
            outputsView.curveViewSC.invalidate();
            outputsView.curveViewSC.showLabel("null", "0", 0.0, false, "", false);
            if (s1 != null && s2 == null) {
                nullStDev = s1;
            }
            if (s1 == null && s2 != null) {
                nullStDev = s2;
            }
            // With both s values but a missing n, their plain average is used (4 and 6 give 5);
            // with both n values, the pooled value from twoSampleSEMean is used instead.
            if (s1 != null && s2 != null) {
                if (N1 == null || N2 == null) {
                    nullStDev = (s1 + s2) / 2;
                }
                if (N1 != null && N2 != null) {
                    HashMap<String, Double> twoSampleSE = MathFunctions.twoSampleSEMean(s1,N1,s2,N2);
                    nullStDev = twoSampleSE.get("pooledS");
                }
            }
            outputsView.curveViewSC.hideLabel("alt1");
            if (xBar1!=null && xBar2!=null) {
                Double difference = xBar1 - xBar2;
                if (nullStDev!=0) {
                    SCScore1 = difference/nullStDev;
                    outputsView.curveViewSC.showLabel("alt1", Formats.truncateDouble(difference), SCScore1, true, "x1-x2", true);
                }
            }
        }

        // These three guards together mean the scaled curve is drawn only with both means, both s
        // values, and both sample sizes above 1.
        if (xBar1 != null && xBar2 != null && N1!=null) { } else {
            return;
        }

        if (N1 > 1 && N2 != null && N2 > 1) { } else {
            return;
        }

        if (s1!=null && s2!=null) { } else {
            return;
        }

        // xBar2 is passed in the slot where the one-sample call passes the null mean.
        HashMap<String, Object> resultMap = MathFunctions.hypothesisTest("mean", testType, 2, Ha, alpha,
                xBar2, xBar1, s1, s2, N1, N2, false);
        Double testStatistic1 = (Double)resultMap.get("ZTScore");
        Double SMCsd = (Double) resultMap.get("SE");

        HashMap<String, Double> twoSampleSE = MathFunctions.twoSampleSEMean(s1,N1,s2,N2);
        Double pooledS = twoSampleSE.get("pooledS");
        Double difference = xBar1-xBar2;
        // The scaled curve's width ratio is SE over pooledS, and the difference label is placed at
        // the test statistic from the result map.
        createOrUpdateSMC(outputsView, pooledS, SMCsd);
        outputsView.curveViewSMC.invalidate();
        outputsView.curveViewSMC.showLabel("null", "0", 0.0, false, "", false);
        outputsView.curveViewSMC.showLabel("alt1", Formats.truncateDouble(difference), testStatistic1, true, "x1-x2", true);
    }
}
