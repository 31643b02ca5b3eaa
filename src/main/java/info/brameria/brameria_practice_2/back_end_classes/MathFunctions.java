package info.brameria.brameria_practice_2.back_end_classes;

import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

// Class for Generic Math Functions used by BrameRia
public class MathFunctions {
    // Threshold at which assuming a normal distribution is deemed acceptable
    public static final int nCheckZTThreshold = 30;

    // Helper function calculating Gaussian Probability Density function
    public static double gaussPDF(double x, double mean, double sd) { // Args: value, mean, sd
        // Local Vars
        double exponent = 0.5*(Math.pow(  (x - mean) / sd, 2) );
        exponent *= -1;
        double exp = Math.exp(exponent);
        // A point at the mean has exponent 0, so the density there is 1/(sd·√(2π)): with sd = 1
        // that is about 0.3989, and with sd = 2 it halves to about 0.1995.
        double denominator = sd * (Math.sqrt(2*Math.PI));
        return (1/(denominator))*exp;
    }

    /** Basic Statistics Calculations
     * @param data ArrayList<Double> of data values
     * @param isSample boolean true if calculating sample statistics
     * @return HashMap with keys corresponding to respective statistics. All values doubles
     */
    static HashMap<String, Double> basicStats(ArrayList<Double> data, boolean isSample) {
        int n = data.size(); // Number of data points
        // Initialize HashMap to return stats in
        HashMap<String, Double> stats = new HashMap<>();
        // Calculate and insert into HashMap
        Double sum = 0.0; // Start at 0
        stats.put("n", new Double(n)); // N = size
        // Collections.min and max throw NoSuchElementException on an empty list, so no stats are
        // returned for empty data.
        stats.put("min", Collections.min(data));
        stats.put("max", Collections.max(data));
        for (Double d : data) {
            sum += d; // Sum: Add all Data Values
        }
        stats.put("sum", sum);
        double mean = sum / n;
        stats.put("mean", mean);
        stats.put("median", median(data));
        // q1Andq3 returns an empty map when n is 1 or 2. The "q1" and "q3" entries are then stored
        // as null.
        HashMap<String, Double> q1Andq3 = q1Andq3(data);
        stats.put("q1", q1Andq3.get("q1"));
        stats.put("q3", q1Andq3.get("q3"));
        Double sumResiduals = 0.0; // Start at 0
        for (int i = 0; i < n ; i++) {
            Double resid = data.get(i) - mean;
            resid = Math.pow(resid, 2); // Square
            sumResiduals += resid;
        }
        stats.put("sumResiduals", sumResiduals);
        // For {2, 4, 6} the mean is 4 and sumResiduals is 8. That gives a sample variance of 8/2 =
        // 4 and a population variance of 8/3 ≈ 2.67. With one point and isSample, this is 0.0/0.0,
        // which is NaN.
        Double var = sumResiduals / (isSample ? (n - 1.0) : n); // n - 1 for sample, n for population
        stats.put("var", var);
        double stDev = Math.sqrt(var);
        stats.put("stDev", stDev);
        return stats;
    }

    // Median
    static double median(List<Double> data) {
        // Instantiate
        List<Double> sortedData = new ArrayList(data);
        // Sorting a copy leaves the caller's list in its original order.
        Collections.sort(sortedData);
        // Calculate
        int n = data.size();
        System.out.println("N = " + n);
        double median;
        // Even n averages the two middle values: {1, 3, 5, 7} uses indices 1 and 2, giving (3 +
        // 5)/2 = 4. Odd n takes index n/2: {1, 3, 5} gives 3. An empty list reaches get(-1), which
        // throws IndexOutOfBoundsException.
        if (n % 2 == 0) { // If N.Mod.2 is even, index of lower median = index of upper median - 1
            int indexOfUpperMedian = n/2;
            int indexOfLowerMedian = indexOfUpperMedian - 1;
            median = (sortedData.get(indexOfUpperMedian) + sortedData.get(indexOfLowerMedian)) / 2.0; // Shared median
        } else {
            int indexOfMedian = n/2;
            median = sortedData.get(indexOfMedian);
        }
        return median;
    }

    // Q1 and Q3
    public static HashMap<String, Double> q1Andq3(ArrayList<Double> data) {
        HashMap<String, Double> q1Andq3 = new HashMap<>();
        List<Double> sortedData = new ArrayList(data); // Create separate List to avoid mutating original with order changes
        Collections.sort(sortedData);
        int n = data.size();
        int indexOfMedian;
        // For n of 2 or less the map is returned empty, with no "q1" or "q3" key.
        if (n > 2) { // Can't separate Array into 2 separate halves for found median if n < 3
            List<Double> firstHalf;
            List<Double> secondHalf;
            // {1, 2, 3, 4} splits into {1, 2} and {3, 4}, giving q1 = 1.5 and q3 = 3.5. With odd n
            // the middle value belongs to neither half: {1, 2, 3, 4, 5} gives {1, 2} and {4, 5},
            // so q1 = 1.5 and q3 = 4.5.
            if (n%2 == 0) { // N.Mod.2 = 0 Case: Split array and find median of each half
                indexOfMedian = n/2;
                // Copying each subList keeps the halves independent of sortedData.
                firstHalf = (new ArrayList<>(sortedData.subList(0, indexOfMedian)));
                secondHalf = (new ArrayList<>(sortedData.subList(indexOfMedian, n)));
            } // Else N.Mod.2 = 1 Case: split array at half and find median of each half, with middle data point omitted
            else {
                indexOfMedian = n/2;
                firstHalf = (new ArrayList<>(sortedData.subList(0, indexOfMedian)));
                secondHalf = (new ArrayList<>(sortedData.subList((indexOfMedian+1), n)));
            }
            double q1 = median(firstHalf);
            double q3 = median(secondHalf);
            q1Andq3.put("q1", q1);
            q1Andq3.put("q3", q3);
        } // End If n > 2
        return q1Andq3;
    }

    // Method for calculating Linear Regression
    static HashMap<String, Double> regression(ArrayList<Double> x, ArrayList<Double> y) {
        // Detect whether input arrays have same size and throw error if not
        if (x.size() != y.size()) {
            // Error is not an Exception subclass, so callers catching Exception will not intercept
            // this.
            throw new Error("Regression: n(X) != n(Y)");
        }

        // Input variables
        HashMap xStats = basicStats(x, true);
        // Both variables use sample statistics, so stDev divides by n - 1. This matches the
        // 1/(n-1) applied to the z-products below.
        HashMap yStats = basicStats(y, true);
        double xMean = (double) xStats.get("mean"); double yMean = (double) yStats.get("mean");
        double sx = (double) xStats.get("stDev"); double sy = (double) yStats.get("stDev");
        double n = (double) xStats.get("n");

        // Temporary variables
        double zx; double zy;
        double ssx; double ssResid;
        double b; double se;
        double yHat;

        // Resolve Basic Parameters
        double r = 0.0; // Start r at 0 and increment
        // n is a double, so k is widened on each comparison.
        for (int k=0; k<n; k++) {
            // Separate Components for Readability
            zx = (x.get(k) - xMean)/sx;
            zy = (y.get(k) - yMean)/sy;
            r += (zx * zy);
        }
        // Resolve correlation
        r = ((1.0/(n-1.0)) * r); // Correlation Coefficient
        double rsq = Math.pow(r, 2); // R-Squared

        // Slope = r·sy/sx. For example, r = 0.6, sy = 10 and sx = 5 give b = 1.2.
        b = (r * sy) / (sx); // Beta 1: Average slope of regression line
        double a = (yMean - (b * xMean)); // Beta 0: Y-Intercept of regression line

        // Resolve SS and Root Mean Square Error
        ssResid = 0.0;
        for (int k=0; k<n; k++) {
            yHat = (a + (b * x.get(k)));
            ssResid += (Math.pow((y.get(k) - yHat), 2));

        }
        // RMSE divides the residual sum of squares by n, while SE below uses n - 2.
        double rmse = Math.sqrt(ssResid/n);
        // sumResiduals of x is Σ(x - x̄)². This makes SE the standard error of the slope.
        ssx = (double) xStats.get("sumResiduals"); // Already calculated in basicStats - prevent floating-point mess up!
        se = Math.sqrt(ssResid/(n-2)) / Math.sqrt(ssx);
        // T = r/√((1 - r²)/(n - 2)). With r = 0.6 and n = 27: √(0.64/25) = 0.16, so T = 3.75. When
        // r is ±1 the denominator is 0.
        double T = r / (Math.sqrt((1.0-rsq) / (n-2.0)));
        double p = pFromT2Tail(T, ((int) Math.round(n)) - 2);
        // F equals T², so the same inputs give 14.0625.
        double F = rsq / ((1.0-rsq) / (n-2.0));

        HashMap<String, Double> returnMap = new HashMap<>();
        // Put into HashMap
        returnMap.put("n", (Double) xStats.get("n"));
        returnMap.put("r", r);
        returnMap.put("rSq", rsq);
        returnMap.put("a", a);
        returnMap.put("b", b);
        returnMap.put("SE", se);
        returnMap.put("RMSE", rmse);
        returnMap.put("T", T);
        returnMap.put("pValue", p);
        returnMap.put("F", F);
        return returnMap;
    }

    /* Two-tailed p-value from a T score and df: the incomplete beta function is integrated
        over [0, x], x = df / (T^2 + df), with Simpson's Rule over 10^6 intervals
     */
    static double pFromT2Tail(double T, int df) {
        // For df = 1 the integrand t^(-1/2)/√(1-t) is infinite at t = 0, where the sum starts, so
        // its closed form 2·asin(√x) = π - 2·atan|T| gives p = 1 - (2/π)·atan|T|.
        if (df == 1) {
            return 1.0 - 2.0 / Math.PI * Math.atan(Math.abs(T));
        }
        double dfDouble = (double) df;
        double a = dfDouble / 2.0;
        // The integral of t^(a-1)/√(1-t) over [0, x] is the incomplete beta B(x; df/2, 1/2).
        // Divided by B(df/2, 1/2) below, it gives the two-tailed Student t p-value. T = 0 makes x
        // = 1, so BetaA is infinite and the cap below returns 1.0.
        double x = dfDouble / (T * T + dfDouble); // Upper limit of integration
        double h = x / 1E06; // Width of each integration interval

        // Start integration sum at 0.0
        double s = 0.0;
        double BetaA = Math.pow(x, a - 1.0) / Math.sqrt(1.0 - x); // Boundary Condition at upper limit
        double BetaBOdd = 0.0;
        double BetaBEven = 0.0;

        // Implement Simpson's Rule with Coefficients
        double r;
        // Each pass samples the left end (weight 2) and the midpoint (weight 4) of one
        // sub-interval. Each call therefore costs about 2·10^6 pow/sqrt evaluations.
        for (int i=0; i < 1000000; i++) { // 10^6, but actually loops 0-999999
            r = (double) i;
            BetaBEven = BetaBEven + ( Math.pow((r * h), a - 1.0) / Math.sqrt(1.0 - (r * h)) ); // Multiplier: 2
            BetaBOdd  = BetaBOdd  + ( Math.pow(((r * h) + (h / 2.0)), a - 1.0) / Math.sqrt(1.0 - ((r * h) + (h / 2.0))) ); // Multiplier: 4
        }
        BetaBOdd *= 4;
        BetaBEven *= 2;
        s = (h/6.0) * (BetaA + BetaBOdd + BetaBEven); // Assemble into final calculation

        double pValue;
        try {
            double logGammaTmpA = Gamma.logGamma(a);
            double aPlusHalf = 0.5 + (dfDouble/2.0);
            // Γ(a)Γ(1/2)/Γ(a + 1/2) is the complete beta B(df/2, 1/2). For df = 2 it is 2, and
            // then p = 1 - √(1 - x). With T = 2, x = 1/3 and p ≈ 0.1835.
            double gammaCorrection = Math.exp(logGammaTmpA + 0.5723649429247000870717135 - Gamma.logGamma(aPlusHalf)); // log gamma(0.5) = 0.5723649429247000870717135
            pValue = (s / gammaCorrection);
        } catch (ArithmeticException e) {
            System.out.println("MathFunctions.223: pFromT2Tail(): Arithmetic exception (probably from logGamma)");
            // If the gamma terms throw, the result falls back to the largest p-value.
            pValue = 1.0;
        }

        // Now do p-value correction
        if (pValue > 1.0) {
            // This keeps p within [0, 1] when the integral comes out above the beta normaliser.
            pValue = 1.0;
        }
        return pValue;
    }

    // Function for handling Hypothesis Testing Calculations
    static HashMap<String, Object> hypothesisTest(String parameter, String Z_T_OR_PROB, int numSamples, String Ha, Double alpha, Double hoValue, Double sampleValue, Double sampleSD, Double popSD, Double N1, Double N2, boolean rhoFlag) {
        // Initialize Return fields and other variables
        boolean passRho;

        // HA to Tails
        int tailsFromHa = Formats.HaToTailsInt(Ha);

        double SEForCI = 0.0;
        // These defaults are what gets returned when any input needed below is null.
        double pValue = 1.0; // Initialize at max

        double ZTScore = 0.0; // Set to 0.0 so that getting the return statement from this method won't crash the program.
        Double tS = 0.0; Double SE = 0.0;
        Integer df = null;

        // Without N1 nothing is computed: df stays null, so no score or p-value is produced and
        // rejectHo is false.
        if (N1 != null) {
            // Init local vars
            double sampleProportion; double hoProportion; double se; // Sampling Distribution Vars

            // Resolve tS and SE based on number of samples + mean vs proportion
            switch (parameter) {
                case "mean":
                    // Check Sample SD or Pop SD is populated
                    if ((sampleSD != null) || (popSD != null)) {
                        // Here numSamples selects one or two samples, not the tails of the alternative.
                        switch (numSamples) { // Note also that switch-case can't handle comparisons: (numSamples==1 || numSamples==2)
                            case 1: // One-Sample Case
                                if (Z_T_OR_PROB.equals("Z")) {
                                    // A df this large makes the t-based p-value below approximate
                                    // the normal one. With any other Z_T_OR_PROB in the one-sample
                                    // case, df stays null.
                                    df = 100000; // DF row will be chosen without problem by inverse search function
                                } // Else if, split for degrees of freedom
                                if (Z_T_OR_PROB.equals("T")) {
                                    df = (int) (N1 - 1); // Conventional 1 Sample T-Dist DF = n-1
                                }
                                // Conventional Calculations:
                                // Calculate tS
                                if (popSD != null) { // Note that Sample and Pop cases are handled exactly the same...
                                    SE = popSD/(Math.sqrt(N1));
                                    // The "stDev" entry receives the SD itself, not the SE.
                                    tS = popSD;
                                    SEForCI = SE;
                                }
                                else {
                                    SE = sampleSD/(Math.sqrt(N1));
                                    tS = sampleSD;
                                    SEForCI = SE;
                                }
                                break;
                            case 2: // Two-Sample Case
                                // In the two-sample case sampleSD and popSD are the two samples'
                                // SDs, and N1 and N2 are their sizes. For "Z" and "Tw", tS stays
                                // 0.0.
                                if ((N2 == null) || (sampleSD == null) || (popSD == null)) {
                                    break;
                                }
                                HashMap<String, Double> SESet = twoSampleSEMean(sampleSD, N1, popSD, N2);
                                if (Z_T_OR_PROB.equals("Z")) {
                                    SE = SESet.get("unpooledSE");
                                    df = 100000; // DF row will be chosen without problem by inverse search function
                                } // Else if, split for degrees of freedom
                                if (Z_T_OR_PROB.equals("T")) {
                                    SE = SESet.get("pooledSE");
                                    tS = SESet.get("pooledS");
                                    df = (int) (N1 + N2 - 2.0); // Conventional 2-sample T-Dist DF = n + m - 2
                                }
                                if (Z_T_OR_PROB.equals("Tw")) { // Welch's Correction Case
                                    SE = SESet.get("unpooledSE");
                                    // Welch df is truncated toward zero, for example 22.99 becomes
                                    // 22.
                                    df = welchRoundDownDF(sampleSD, N1, popSD, N2);
                                }
                                SEForCI = SE; // CI and HT use the same SE here
                                break;
                        } // End Switch Case for One Sample Vs Two Sample
                    } // If SD != null END
                    break;

                case "proportion":
                    // df is set before the null check, so proportion tests always carry df =
                    // 100000.
                    df = 100000;
                    if ((sampleValue == null) || (hoValue == null)) {
                        break;
                    }
                    switch (numSamples) { // note that switch-case can't handle comparisons: (numSamples==1 || numSamples==2)
                        case 1: // One-sample case
                            sampleProportion = sampleValue; // Don't change original value - for display purposes
                            hoProportion = hoValue; // Don't change original value - for display purposes
                            // SE of Difference Population Proportion
                            se = Math.sqrt(hoProportion*(1-hoProportion)/N1);
                            // The test SE uses the null proportion and the CI SE uses the sample
                            // one. With p0 = 0.5 and N1 = 100, SE = 0.05. With p̂ = 0.6, SEForCI ≈
                            // 0.049.
                            SE = se;
                            SEForCI = Math.sqrt(sampleProportion*(1-sampleProportion)/N1); // Same as basic SE for most other Hypothesis Tests
                            break;
                        case 2: // Two-sample case
                            if (N2 == null) {
                                break;
                            }
                            // Pooled proportion
                            sampleProportion = (sampleValue*N1 + hoValue*N2) / (N1+N2);
                            // In this case hoValue is the second sample's proportion. With 0.6 and
                            // 0.5 at 100 each, the pooled p is 0.55.
                            se = Math.sqrt(sampleProportion*(1-sampleProportion)*(1/N1 + 1/N2));
                            SE = se;
                            SEForCI = Math.sqrt((sampleValue*(1-sampleValue)/N1 + hoValue*(1-hoValue)/N2));
                            break;
                    }
                    break;
            }
        }
        // Z Score. Resolve
        if ((sampleValue!=null) && (hoValue!=null) && (df!=null)) {
            // p and ZT Calculations
            ZTScore = ((sampleValue-hoValue)/SE);
            System.out.println("MathFunctions.348: SE = " + SE + " ; ");
            System.out.println("MathFunctions.349: ZTScore = " + ZTScore);
            // Pass Flag
            // passRho checks the p-value against alpha and decides whether to reject HO
            if (rhoFlag == true) {
                // pFromT2Tail depends only on T², so the one-tailed p takes the score's sign: a
                // score on Ha's side gives half the two-tailed p, one on the other side the rest.
                // rejectHo halves what it receives for "L" and "R", so it gets twice the
                // one-tailed p. Any other Ha leaves pValue at 1.0.
                double pTwoTail = pFromT2Tail(ZTScore, df);
                double pOneTail = (ZTScore < 0) == Ha.equals("L") ? (pTwoTail/2.0) : 1.0 - (pTwoTail/2.0);
                // Modify p-value according to tails
                if (Ha.equals("2")) {
                    pValue = pTwoTail;
                }
                if (Ha.equals("L") || Ha.equals("R")) {
                    pValue = pOneTail;
                }
                // Reject or fail to reject HO! Test p-value against alpha within method
                passRho = rejectHo(Ha, alpha, Ha.equals("2") ? pTwoTail : 2.0 * pOneTail);
            } else {
                passRho = false;
            }
        } else {
            passRho = false;
        }
        // Assemble in Return HashMap
        HashMap<String, Object> returnMap = new HashMap<>();
        returnMap.put("tails", tailsFromHa);
        returnMap.put("stDev", tS);
        returnMap.put("SE", SE);
        returnMap.put("df", df);
        returnMap.put("SEForCI", SEForCI);
        returnMap.put("ZTScore", ZTScore);
        returnMap.put("pValue", pValue);
        returnMap.put("rejectHo", passRho);

        // Return HashMap with values
        return returnMap;
    } // End hypothesisTest

    // Decision Rule for Reject HO using tails, alpha, p-value
    public static boolean rejectHo(String Ha, Double alpha, Double p) {
        // Set up variable to return
        boolean returnVal = false;
        // If alpha is null and can't be compared, decide not to reject ho
        if (alpha == null) {
            // A null alpha always means not rejecting.
            return returnVal;
        }

        // Else continue
        if (Ha.equals("2")) {
            if (p < alpha) {
                returnVal = true;
            }
        }

        // p arrives two-tailed, so halving it gives the one-tailed p. For example, p = 0.08 with
        // alpha = 0.05 is not rejected for "2" but is rejected for "L" or "R" (0.04).
        if (Ha.equals("L") || Ha.equals("R")) {
            // If p value for one tail scaled up for double tail comparison to reject if lower than alpha
            if ((p/2.0) < alpha) {
                returnVal = true;
            }
        }

        return returnVal;
    } // End rejectHo

    // Generate critical value from ZTInv table in database table
    static HashMap<String, Object> ZTCrit(Context context, String Z_T_OR_PROB, int tails, Double alpha, Integer df) {
        HashMap<String, Object> rVal = new HashMap<>();
        Double ZTCritRVal = null;

        // Init subvars
        boolean isAlphaSupported; boolean isDFSupported; boolean isAlphaSupportedCI; // Set if alpha incompatible with DB

        isAlphaSupported = false; isAlphaSupportedCI = false; isDFSupported = false;

        // Calculate isAlphaSupported
        if (alpha != null) {
            isAlphaSupported = Validation.alphaCompatibleWithDB(alpha, tails);
            // The CI check converts alpha to a two-tailed level. Alpha 0.05 with 1 tail is checked
            // as 0.10, and with 2 tails as 0.05.
            isAlphaSupportedCI = Validation.alphaCompatibleWithDB(2.0*alpha/(double) tails, 2);
        }

        // Calculate isDFSupported
        if (df != null) {
            if ("Z".equals(Z_T_OR_PROB)) {
                // Z always uses df row 0, whatever df was passed. A null df still skips the
                // lookup.
                df = 0; // Z field returns with df = 0.
            }
            isDFSupported = Validation.dfRowCompatibleWithDB(df);
        } else {
            df = null;
        }


        if ((alpha != null) && (df != null) && isAlphaSupported) {
            try {
                // The lookup takes the per-tail area: 0.05 with 2 tails is looked up as 0.025. On
                // failure, or for an unsupported alpha, ZTCrit stays null, while the support flags
                // are still returned.
                ZTCritRVal = Database.zTInvLookup(context, (alpha / (double) tails), df);
            } catch (NullPointerException e) {
                System.out.println("found null retrieving ZTCrit from db");
            } catch (CursorIndexOutOfBoundsException e) {
                System.out.println("cursor exception (likely Index / size 0 requested) retrieving ZTCrit from db");
            }
        }

        rVal.put("ZTCrit", ZTCritRVal);
        rVal.put("isAlphaSupported", isAlphaSupported);
        rVal.put("isAlphaSupportedCI", isAlphaSupportedCI);
        rVal.put("isDFSupported", isDFSupported);

        return rVal;
    } // End ZTCrit


    // Two-Sample Equivalents
    // Calculate Resources for T-Score for 2-sample hypothesis tests of the mean when variance is unknown (the real world)

    static HashMap<String, Double> twoSampleSEMean(double s1, double n1, double s2, double n2) {
        HashMap<String, Double> rVal = new HashMap<>();
        // With s1 = 2, n1 = 10, s2 = 3 and n2 = 15: 0.4 + 0.6 = 1, so the unpooled SE is 1.
        double se = Math.sqrt((Math.pow(s1, 2)/n1 + Math.pow(s2, 2)/n2));
        // Same inputs: pooled s = √(162/23) ≈ 2.654, and pooledSE = 2.654·√(1/10 + 1/15) ≈ 1.084.
        double s = Math.sqrt(((n1-1)*Math.pow(s1, 2) + (n2-1)*Math.pow(s2, 2))/(n1+n2-2));
        double seEq = Math.sqrt((1.0/n1 + 1.0/n2)) * s;

        rVal.put("pooledS", s);
        rVal.put("unpooledSE", se);
        rVal.put("pooledSE", seEq);
        return rVal;
    }

    // Welch's Construction for df for situations when variances are FAR EXTREMELY UNEQUAL. (Homogeneity of variance).
    // Welch df = (((s1)^2/n1 + (s2)^2/n2)^2) / ( ((s1)^2 / n1)^2 / (n1 - 1) + ((s2)^2 / n2)^2 / (n2 - 1) )
    static int welchRoundDownDF(double s1, double n1, double s2, double n2) {
        double wDFUnrounded = (Math.pow((Math.pow(s1, 2)/n1 + Math.pow(s2, 2)/n2), 2)) / ( (Math.pow((Math.pow(s1, 2)/n1),2)) / (n1 - 1.0) + (Math.pow((Math.pow(s2, 2)/n2),2)) / (n2 - 1.0) );
        System.out.println("unrounded Welch df =(" + wDFUnrounded + ")");
        // The cast truncates, giving a smaller, more conservative df. The inputs above give
        // 1/0.04349 ≈ 22.99, which becomes 22.
        int wDF = (int) wDFUnrounded;
        System.out.println("rounded Welch df =(" + wDF + ")");
        return wDF;
    }

    // BrameRia Technology Confidence Interval = xBar +- zAlpha/2 * sigma/sqrt(N), with full text
    static HashMap<String, String> confidenceInterval(double xBar, double zAlphaDiv2, double SEForCI, double alpha, int sigFigs) {
        // With xBar = 50, zAlphaDiv2 = 1.96 and SEForCI = 2, E = 3.92 and the interval is [46.08,
        // 53.92].
        double E = zAlphaDiv2 * SEForCI;
        String cI1 = Formats.userRounded(xBar - E, sigFigs);
        String cI2 = Formats.userRounded(xBar + E, sigFigs);
        String fmtE = Formats.userRounded(E, sigFigs);
        String fmtCIInterval = String.format("[%s , %s]", cI1, cI2);
        String fmtCIAlt = String.format("%s ± %s", Formats.truncateDouble(xBar), fmtE);
        String fmtFullCI = String.format("%s CI = %s", Formats.textForCIPercent(alpha), fmtCIInterval);

        HashMap<String, String> returnHash = new HashMap<>();
        // All values are String - sigFig formatted within function
        returnHash.put("lower", cI1);
        returnHash.put("upper", cI2);
        returnHash.put("E", fmtE);
        returnHash.put("intervalText", fmtCIInterval);
        returnHash.put("altIntervalText", fmtCIAlt);
        returnHash.put("fullCIText", fmtFullCI);

        return returnHash;
    }

    /*
        P Integration between Two Z Scores
        zType: String representing tails of final inequality;
        ZTLow: Could be final result or low result on a two-tailed type request;
        ZTHigh: High value used for two-tailed request only
        Returns: HashMap with:
            (String):   finalInequalityText and finalPText - both String - final p-value with inequality text generated based on type of request
            (Double):   finalPDbl - Number between 0 and 1 representing the final calculated p Value
     */
    static HashMap<String, Object> normCDFBetweenTwoZTScores(String Z_T_OR_PROB, String zType, double ZTLow, Double ZTHigh, double mean, double SD, int df, int sigFigs) {
        // Declare return vars
        String finalInequalityText;
        double pLowNumber = 0.0;
        double pHighNumber = 1.0;

        // Switch case depending on tails
        double ZTLowProperScore; double ZTLowTProperScore; boolean ZTLowGreaterThanMean;
        double ZTHighProperScore; double ZTHighTProperScore; boolean ZTHighGreaterThanMean;
        switch (zType) {
            case "2":
                // Check for ZTHigh
                if (ZTHigh != null) {
                    // Preliminary info - resolve which P value we want and get p value from table
                    ZTLowProperScore = (ZTLow-mean)/SD; // Around zero value
                    ZTHighProperScore = (ZTHigh-mean)/SD; // Around zero value
                    // Half the two-tailed p is the tail area beyond |z|. Below the mean that is
                    // the lower CDF, and above it the CDF is 1 minus that. For z = 1.96 with large
                    // df: 0.025 becomes 0.975.
                    pLowNumber = MathFunctions.pFromT2Tail(ZTLowProperScore, df) / 2.0;
                    ZTLowGreaterThanMean = (ZTLow > mean) ? true : false;
                    if (ZTLowGreaterThanMean == true) {
                        pLowNumber = 1.0 - pLowNumber;
                    }
                    pHighNumber = MathFunctions.pFromT2Tail(ZTHighProperScore, df) / 2.0;
                    ZTHighGreaterThanMean = (ZTHigh > mean) ? true : false;
                    if (ZTHighGreaterThanMean == true) {
                        pHighNumber = 1.0 - pHighNumber;
                    }
                    // Format ZT Score value in inequality text; parse to double
                    String ZTLow2SigFig = Formats.userRounded(ZTLowProperScore, sigFigs);
                    String ZTHigh2SigFig = Formats.userRounded(ZTHighProperScore, sigFigs);
                    finalInequalityText = String.format("P(%s < %s < %s)", ZTLow2SigFig, Z_T_OR_PROB, ZTHigh2SigFig);
                } else {
                    finalInequalityText = "";
                    pHighNumber = 0.0;
                }
                break;
            case "L":
                // Preliminary info
                ZTLowProperScore = (ZTLow-mean)/SD; // Around zero value
                // Compute Main value of interest
                ZTLowGreaterThanMean = (ZTLow > mean) ? true : false;
                // For "L", pLowNumber stays 0, so the result is just the CDF at the score.
                pHighNumber = MathFunctions.pFromT2Tail(ZTLowProperScore, df);
                pHighNumber = pHighNumber / 2.0;
                if (ZTLowGreaterThanMean == true) {
                    pHighNumber = 1.0 - pHighNumber;
                }
                String ZTLow2SigFig = Formats.userRounded(ZTLowProperScore, sigFigs);
                finalInequalityText = String.format("P(%s < %s)", Z_T_OR_PROB, ZTLow2SigFig);
                break;
            case "R":
                // Compute Main value of interest
                ZTLowProperScore = (ZTLow-mean)/SD; // Around zero value
                double p = MathFunctions.pFromT2Tail(ZTLowProperScore, df);
                ZTLowGreaterThanMean = (ZTLow > mean) ? true : false;
                // For "R", pHighNumber stays 1.0, so the result is 1 - CDF.
                pLowNumber = p / 2.0;
                if (ZTLowGreaterThanMean == true) {
                    pLowNumber = 1.0 - pLowNumber;
                }
                // Format text
                ZTLow2SigFig = Formats.userRounded(ZTLowProperScore, sigFigs);
                finalInequalityText = String.format("P(%s > %s)", Z_T_OR_PROB, ZTLow2SigFig);
                break;
            default:
                // Unknown types, and "2" without ZTHigh, end with both ends at 0. This yields 0
                // and the "p < 0.0001" text.
                finalInequalityText = "P(-- < Z < --)";
                pHighNumber = 0.0;
                break;
        } // End big switch case group

        // Sum p values calculated in individual contributing test along with inequality text
        double finalPDbl = pHighNumber - pLowNumber;
        String finalPText;
        // The result is CDF(high) - CDF(low). Anything below 0.0001, including 0, shows as text
        // only. finalPDbl keeps the raw value.
        if (finalPDbl < 0.0001) { // Show p < 0.0001 max
            finalPText = "p < 0.0001";
        } else {
            finalPText = Formats.userRounded(finalPDbl, sigFigs);
        }

        // DEV LOGGING
        System.out.println("finalInequalityText = " + finalInequalityText + " ; ");
        // Assemble Return HashMap and return
        HashMap<String, Object> returnMap = new HashMap<>();
        returnMap.put("finalInequalityText", finalInequalityText);
        returnMap.put("finalPText", finalPText);
        returnMap.put("finalPDbl", finalPDbl);
        return returnMap;
    } // End normCDFBetweenTwoZTScores()

    /* Function returns minimum N to compute
     * the requested population Proportion or Mean based on the commonly taught formula
     * Fixme: Return value hard-coded to integer
     */
    static int minN(String parameter, double rho, double zCrit, double marginOfError) {
        int rVal = 0;
        // Any other parameter returns 0. Math.ceil rounds any fraction up, for example 1067.1
        // becomes 1068: rho = 0.5, zCrit = 1.96, marginOfError = 0.03 gives 0.25·(65.33)².
        if (parameter.equals("proportion")) {
            // Proportion loaded into rho
            rVal = (int) Math.ceil(rho * (1 - rho) * Math.pow((zCrit / marginOfError), 2));
        }
        if (parameter.equals("mean")) {
            // For example, zCrit = 1.96, rho = 15 and marginOfError = 3 give 9.8² = 96.04, which
            // becomes 97.
            rVal = (int) Math.ceil(Math.pow(((zCrit * rho) / marginOfError), 2));
        }
        System.out.println("MathFunctions.622 minN = " + rVal + " ");
        return rVal;
    }


    // Additional IREs for Advanced Analysis

    // Chi-Squared Calculation of p-value using a series expansion of the lower incomplete gamma function
    static double chiSqPValue(double chi, int df) {
        // Initialize Variables
        final int minTerms = 100;
        // At least 99 terms are summed, and more while a term still changes the sum: the terms
        // grow until about the (chi/2)-th, so a large chi needs more than 99.
        double k = (double) df;
        double acc = 1.0;
        double ret = 1.0;
        k = k/2.0;
        chi = chi/2.0;
        for (int i = 1; i < minTerms || acc > ret * 1E-16; i++) {
            // acc holds x^i/((k+1)…(k+i)), where x = chi/2 and k = df/2.
            acc = acc*(chi/(i+k));
            ret += acc;
        }
        // Dividing by k completes the lower incomplete gamma γ(k, x), and dividing by Γ(k) gives
        // the CDF. For df = 2 the result reduces to e^(-chi/2), so chi = 2 gives about 0.368.
        // Rounding can leave a CDF of 1 a hair above 1, so p is kept from going below 0.
        return Math.max(0.0, 1.0 - ((Math.pow(chi, k))*(Math.exp(-chi))/k*ret)/(Gamma.gamma(k)));
    }


    // Calculate Expected and Chi Sq Values for Chi Sq Independence / Goodness of Fit
    public static HashMap<String, Object> calculateExpectedAndChiSquareValues(int[][] origVals) {
        // Calculate new Arrays, returning HashMap
        // [row][col] Convention
        int nRow = origVals.length;
        // Every row is read with the first row's length, so there must be at least one row.
        int nCol = origVals[0].length;

        // Locate row and col totals
        double[] tRowVals = new double[nRow];
        double[] tColVals = new double[nCol];
        // One column gives df = r - 1. A 3×4 table gives (3 - 1)(4 - 1) = 6.
        int df = nRow - 1;
        // Calculate df - if goodness of fit ignore second value
        if (nCol > 1) {
            df *= (nCol - 1);
        }

        // Locate and add row and col totals
        for (int i = 0; i < nRow; i++) {
            for (int j = 0; j < nCol; j++) {
                int tmpInt = origVals[i][j];
                tRowVals[i] += (double) tmpInt;
                tColVals[j] += (double) tmpInt;
            }
        }

        // Grand total from the column totals
        double grandTotal = 0.0;
        for (int i=0; i < tColVals.length;i++) {
            grandTotal = grandTotal + tColVals[i];
        }

        // Calculate Expected and Chi Sq Values and sum chi numbers
        // Goodness of Fit: Just calculate row numbers when inputted Col == 1

        double csc; // Chi Sq Construct - share between vars
        double val; // Calculate Expected value for each cell
        double totalCS = 0.0;
        Number[][] expVal = new Number[nRow][nCol];
        Number[][] chiVal = new Number[nRow][nCol];
        for (int i = 0; i < nRow; i++) {
            for (int j = 0; j < nCol; j++) {

                // Goodness of Fit Test Statistic
                if (nCol == 1) {
                    // Goodness of fit assumes equal expected counts. For {10, 20, 30} each
                    // expected value is 20, chi-square is 5 + 0 + 5 = 10, and df is 2.
                    val = grandTotal / (double) nRow;
                } else { // Independence Test Statistic - always when nCol greater than 1
                    // Expected count = row total × column total / grand total.
                    val = (tRowVals[i] * tColVals[j]) / grandTotal;
                }
                // Chi Sq Test Statistic - same both nCol = 1 and nCol > 1
                csc = (double) origVals[i][j] - val;
                csc = Math.pow(csc, 2);
                csc = csc / val;
                expVal[i][j] = val;
                chiVal[i][j] = csc;
                totalCS += csc;
            }
        }

        HashMap<String, Object> returnHash = new HashMap<>();
        // Return Chi Sq Values, Expected Values and df in a labeled HashMap
        returnHash.put("expValues", expVal);
        returnHash.put("chiSqValues", chiVal);
        returnHash.put("totalChiSqValue", totalCS);
        returnHash.put("df", df);
        return returnHash;
    } // End ChiSqCalculate

    // Check for 1.5 * IQR Rule Outlier in box-plot
    static boolean checkFor1Point5TimesIQROutlier(double value, double q1, double q3) {
        double iqr = q3-q1;
        // With q1 = 10 and q3 = 20 the fences are -5 and 35. Values exactly on a fence are not
        // outliers.
        return ((value < (q1-(1.5*iqr))) || (value > (q3+(1.5*iqr))));
    }

        // Return T (or Z!) Value for one-sample + construction of confidence intervals
        static double tZScore(double sampleValue, double hoValue, double SE) {
            return ((sampleValue-hoValue)/SE);
        }

} // End BrameRia Generic Math Functions class
