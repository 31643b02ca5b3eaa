/*
 * Checks the numeric and text rules beneath the calculators by calling static methods directly. It
 * covers t, normal and chi-square p-values from MathFunctions, critical values read from Database
 * tables, Formats output, alpha validation and the Gamma functions. Results are compared with
 * fixed reference values, and no screen is driven. Only the critical-value lookups need the
 * Robolectric application Context.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the results rest on. Package-private MathFunctions and Database methods are reached from
 * their own package. Expected values are from scipy.stats and Python's math module.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void tTestPValuesAreTwoTailed() {
        // pFromT2Tail returns the two-tailed area, so a negative t gives the same p as its
        // absolute value.
        assertEquals(0.1835034, MathFunctions.pFromT2Tail(2.0, 2), 1e-6);
        assertEquals(0.0314468, MathFunctions.pFromT2Tail(-2.5, 10), 1e-6);
        // z is taken as t with 100000 df
        assertEquals(0.0499986, MathFunctions.pFromT2Tail(1.96, 100000), 1e-6);
        // t = 0 must give exactly 1, with no tolerance.
        assertEquals(1.0, MathFunctions.pFromT2Tail(0.0, 10), 0.0);
        // df = 1: one-sample T with n = 2, and a regression on 3 points
        assertEquals(0.2804378, MathFunctions.pFromT2Tail(3.0 / (2.0 / Math.sqrt(2.0)), 1), 1e-6);
        // -5√3 ≈ -8.660 at one df; the sign does not change the two-tailed area.
        assertEquals(0.0731864, MathFunctions.pFromT2Tail(-5.0 * Math.sqrt(3.0), 1), 1e-6);
    }

    @Test
    public void oneTailedPValueTakesTheScoresSide() {
        // z = (13 - 10) / (2 / √4) = 3: P(Z > 3) = 0.0013499 (Z reads t at 100000 df)
        HashMap<String, Object> right = MathFunctions.hypothesisTest("mean", "Z", 1, "R", 0.05, 10.0, 13.0, null, 2.0, 4.0, null, true);
        assertEquals(0.0013499, (Double) right.get("pValue"), 1e-6);
        assertTrue((Boolean) right.get("rejectHo"));
        // The same z with a left-tailed Ha takes the other side, 1 - 0.0013499, so Ho is kept at
        // alpha 0.05.
        HashMap<String, Object> left = MathFunctions.hypothesisTest("mean", "Z", 1, "L", 0.05, 10.0, 13.0, null, 2.0, 4.0, null, true);
        assertEquals(0.9986501, (Double) left.get("pValue"), 1e-6);
        assertFalse((Boolean) left.get("rejectHo"));
    }

    @Test
    public void chiSquarePValuesIncludingLargeStatistics() {
        // With 2 df the chi-square upper tail is exp(-x/2), so x = 2 gives exactly e^-1.
        assertEquals(Math.exp(-1.0), MathFunctions.chiSqPValue(2.0, 2), 1e-12);
        assertEquals(0.0109698, MathFunctions.chiSqPValue(9.025210084033613, 2), 1e-7);
        // 3.841459 at 1 df and 50.998460 at 36 df are 0.05 upper points, checked to 1e-7.
        assertEquals(0.05, MathFunctions.chiSqPValue(3.841459, 1), 1e-7);
        assertEquals(0.05, MathFunctions.chiSqPValue(50.998460, 36), 1e-7);
        // true p: 7.7e-30, 2.2e-43, 1.6e-186, 2.2e-17, 1.6e-92
        double[][] large = {{150, 6}, {300, 36}, {1000, 36}, {72, 1}, {433.5, 4}};
        // Huge statistics must give a tiny p that is neither negative nor NaN; a NaN fails both
        // comparisons and so fails the assertion.
        for (double[] chiDf : large) {
            double p = MathFunctions.chiSqPValue(chiDf[0], (int) chiDf[1]);
            assertTrue(chiDf[0] + ": " + p, p >= 0.0 && p < 1e-12);
        }
    }

    @Test
    public void criticalValuesComeFromTheDatabase() {
        Context ctx = RuntimeEnvironment.getApplication();
        // 2.228139 is the two-tailed 0.05 t point at 10 df, and both support flags must be set
        // when the lookup succeeds.
        HashMap<String, Object> t = MathFunctions.ZTCrit(ctx, "T", 2, 0.05, 10);
        assertEquals(2.228139, (Double) t.get("ZTCrit"), 1e-9);
        assertTrue((Boolean) t.get("isAlphaSupported") && (Boolean) t.get("isDFSupported"));
        // Z reads df row 0, whatever df is passed; 0.0001 must not be looked up as "1.0E-4"
        assertEquals(3.719016, (Double) MathFunctions.ZTCrit(ctx, "Z", 1, 0.0001, 100000).get("ZTCrit"), 1e-9);
        // An alpha absent from the table sets isAlphaSupported to false.
        assertFalse((Boolean) MathFunctions.ZTCrit(ctx, "T", 1, 0.03, 10).get("isAlphaSupported"));
        // df 301 is outside the table, so the flag is false and ZTCrit holds no value.
        HashMap<String, Object> df301 = MathFunctions.ZTCrit(ctx, "T", 2, 0.05, 301);
        assertFalse((Boolean) df301.get("isDFSupported"));
        assertNull(df301.get("ZTCrit"));

        assertEquals(9.487729, Database.chiSqLookup(ctx, 0.05, 4), 1e-9);
        assertEquals(18.420681, Database.chiSqLookup(ctx, 0.0001, 2), 1e-9);
    }

    @Test
    public void formatsWriteDotDecimalsAndExactAlphas() {
        Locale saved = Locale.getDefault();
        // A German default locale writes decimal commas, so these assertions prove the output
        // keeps a dot. The finally block restores the locale so other tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("2.35", Formats.userRounded(2.345, 2));
            assertEquals("4", Formats.userRounded(4.0, 0));
            assertEquals("100", Formats.truncateDouble(100.0));
            // truncateDouble keeps at most four decimals and drops trailing zeros, so float noise
            // such as 4.000000000000001 prints as 4.
            assertEquals("4", Formats.truncateDouble(4.000000000000001));
            assertEquals("1.2346", Formats.truncateDouble(1.23456));
            assertEquals("-1", Formats.truncateDouble(-1.0));
        } finally {
            Locale.setDefault(saved);
        }
        // textForCIPercent prints (1 - alpha) × 100 without a trailing .0; passing a doubled
        // one-tailed 0.05 gives 90.
        assertEquals("95", Formats.textForCIPercent(0.05));
        assertEquals("99.9", Formats.textForCIPercent(0.001));
        assertEquals("90", Formats.textForCIPercent(2 * 0.05));
        // Validation matches alphas with ==, so these must be exactly the literals
        assertEquals(0.05, Formats.percentConfToAlpha("95"), 0.0);
        assertEquals(0.001, Formats.percentConfToAlpha("99.9"), 0.0);
        // The converted 0.001 must pass alphaCompatibleWithDB.
        assertTrue(Validation.alphaCompatibleWithDB(Formats.percentConfToAlpha("99.9"), 2));
        // Blank text yields 0.0 rather than an exception.
        assertEquals(0.0, Formats.percentConfToAlpha(""), 0.0);
        // Small values are written as full decimals rather than 5.0E-5, and whole numbers lose
        // their .0.
        assertEquals("0.00005", Formats.preventSciNotation(5.0E-5));
        assertEquals("0.025", Formats.preventSciNotation(0.025));
        assertEquals("100000", Formats.preventSciNotation(100000.0));
    }

    @Test
    public void gammaAndLogGamma() {
        // Γ(5) = 4! = 24 and Γ(0.5) = √π anchor the integer and half-integer cases.
        assertEquals(24.0, Gamma.gamma(5.0), 1e-12);
        assertEquals(Math.sqrt(Math.PI), Gamma.gamma(0.5), 1e-15);
        assertEquals(1133278.3889487854, Gamma.gamma(10.5), 1e-6);
        // At 1e46 an absolute tolerance means nothing, so the ratio is checked to 1e-13.
        assertEquals(1.0, Gamma.gamma(40.0) / 2.039788208119745e46, 1e-13);
        // Γ(200) = 199! is far above the largest double and must overflow to infinity rather than
        // throw.
        assertEquals(Double.POSITIVE_INFINITY, Gamma.gamma(200.0), 0.0);
        assertEquals(0.5723649429247001, Gamma.logGamma(0.5), 1e-15);
        // logGamma(2) = ln 1 must be exactly 0.
        assertEquals(0.0, Gamma.logGamma(2.0), 0.0);
        assertEquals(7.147892523022248, Gamma.logGamma(7.3), 1e-13);
        assertEquals(40.8315009745308, Gamma.logGamma(20.5), 1e-12);
        // A large argument stays finite in log form even though gamma itself would overflow.
        assertEquals(490989.83315821405, Gamma.logGamma(50000.5), 1e-8);
        // Zero and a negative non-integer make both gamma and logGamma throw ArithmeticException;
        // fail is reached only if no exception is thrown.
        for (double x : new double[]{0.0, -1.5}) {
            try {
                Gamma.gamma(x);
                fail("gamma(" + x + ")");
            } catch (ArithmeticException expected) {
            }
            try {
                Gamma.logGamma(x);
                fail("logGamma(" + x + ")");
            } catch (ArithmeticException expected) {
            }
        }
    }
}
