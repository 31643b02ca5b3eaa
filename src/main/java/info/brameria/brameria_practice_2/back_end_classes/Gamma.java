/*
 * Computes gamma and log gamma for positive x with static methods that use polynomial helpers and
 * constants inherited from Polynomial. Each method picks a route by the size of x. Below 33 for
 * gamma and 13 for logGamma, the recurrence steps the argument into [2, 3), where a rational fit
 * in x - 2 is evaluated. Above that, Stirling's series is used. The coefficient arrays are
 * read-only and shared, so both methods keep no state and can be called in any order.
 */
package info.brameria.brameria_practice_2.back_end_classes;

/** Gamma function and its natural logarithm
 *
 * <p/>Both are defined here for x > 0 only, which covers every caller (half a number of degrees
 * of freedom). Small arguments are shifted by recurrence into a range covered by a rational
 * approximation, and large ones use Stirling's formula.
 *
 * <ul>
 * <li>gamma() overflows to infinity above MAXGAM, so the ratio of two large gammas must be taken
 * as exp of a difference of logGamma() values.</li>
 * </ul>
 *
 */
public class Gamma extends Polynomial {
    /* Rational approximation of gamma(x + 2) for 0 <= x < 1: P(x) / Q(x) */
    private static final double P[] = {
            1.60119522476751861407E-4,
            1.19135147006586384913E-3,
            1.04213797561761569935E-2,
            4.76367800457137231464E-2,
            2.07448227648435975150E-1,
            4.94214826801497100753E-1,
            9.99999999999999996796E-1
    };
    /**
     * Coefficients run from the highest power down to the constant term, which is why P and Q end
     * near 1 and give gamma(2) = 1 at x = 0. Eight entries make Q degree 7, matching polevl(x, Q,
     * 7).
     */
    private static final double Q[] = {
            -2.31581873324120129819E-5,
            5.39605580493303397842E-4,
            -4.45641913851797240494E-3,
            1.18139785222060435552E-2,
            3.58236398605498653373E-2,
            -2.34591795718243348568E-1,
            7.14304917030273074085E-2,
            1.00000000000000000320E0
    };

    /* Stirling's formula correction series in 1/x, for gamma of x > 33 */
    private static final double STIR[] = {
            7.87311395793093628397E-4,
            -2.29549961613378126380E-4,
            -2.68132617805781232825E-3,
            3.47222221605458667310E-3,
            8.33333333333482257126E-2
    };
    // Above this x^(x - 0.5) overflows, so it is computed as two halves
    private static final double MAXSTIR = 143.01608;

    /* Stirling's series in 1/x^2 for log gamma of x >= 13 */
    private static final double A[] = {
            8.11614167470508450300E-4,
            -5.95061904284301438324E-4,
            7.93650340457716943945E-4,
            -2.77777777730099687205E-3,
            8.33333333333331927722E-2
    };

    /* Rational approximation of log gamma(x + 2) for 0 <= x < 1: x B(x) / C(x), C's leading 1 implied */
    private static final double B[] = {
            -1.37825152569120859100E3,
            -3.88016315134637840924E4,
            -3.31612992738871184744E5,
            -1.16237097492762307383E6,
            -1.72173700820839662146E6,
            -8.53555664245765465627E5
    };
    private static final double C[] = {
            -3.51815701436523470549E2,
            -1.70642106651881159223E4,
            -2.20528590553854454839E5,
            -1.13933444367982507207E6,
            -2.53252307177582951285E6,
            -2.01889141433532773231E6
    };

    /* log( sqrt( 2*pi ) ) */
    private static final double LS2PI = 0.91893853320467274178;

    /* protected constructor */
    protected Gamma() {
    }

    /** Gamma function
     *
     * @param x argument, must be > 0
     * @throws ArithmeticException if x <= 0
     * @return gamma(x); Double.POSITIVE_INFINITY when x > MAXGAM (about 171.62)
     */
    public static double gamma(double x) throws ArithmeticException {
        // NaN passes every test below unchanged and comes out as NaN instead of being thrown for.
        if (x <= 0.0) {
            throw new ArithmeticException("gamma: argument must be > 0, got " + x);
        }

        // Above 33 the recurrence would take many steps, so the asymptotic series is used instead.
        if (x > 33.0) {
            // Stirling's formula: sqrt(2 pi) x^(x - 0.5) e^-x (1 + STIR(1/x) / x)
            if (x > MAXGAM) {
                return Double.POSITIVE_INFINITY;
            }
            double w = 1.0 / x;
            // w becomes the correction factor 1 + STIR(1/x)/x. At x = 40 it is about 1 + 1/480 =
            // 1.0021.
            w = 1.0 + w * polevl(w, STIR, 4);
            double y = Math.exp(x);
            if (x > MAXSTIR) {
                // Avoid overflow in Math.pow()
                double v = Math.pow(x, 0.5 * x - 0.25);
                // v squared is x^(x - 0.5). Dividing by e^x between the two factors keeps every
                // intermediate finite. Math.exp(x) itself stays finite for x up to MAXGAM.
                y = v * (v / y);
            } else {
                y = Math.pow(x, x - 0.5) / y;
            }
            return SQTPI * y * w;
        }

        // Recurrence gamma(x + 1) = x gamma(x) brings x into [2, 3); z collects the factors
        double z = 1.0;
        // Example: x = 4.5 steps to 3.5 and then 2.5 with z = 3.5 * 2.5 = 8.75, so gamma(4.5) =
        // 8.75 * gamma(2.5).
        while (x >= 3.0) {
            x -= 1.0;
            z *= x;
        }
        // Going up divides z instead: x = 0.5 gives z = 1 / 0.5 / 1.5 = 1.333 with x ending at
        // 2.5, and 1.333 * gamma(2.5) is about 1.7725.
        while (x < 2.0) {
            // This can only fire on the first pass, because after one step x is at least 1, so z
            // is still 1 here.
            if (x < 1.0E-9) {
                // gamma(x) ~ 1 / (x (1 + Euler's constant * x)) near 0
                return z / ((1.0 + 0.5772156649015329 * x) * x);
            }
            z /= x;
            x += 1.0;
        }
        // Integers land exactly on 2 and skip the fit: gamma(5) steps 4, 3, 2 and returns z = 4 *
        // 3 * 2 = 24.
        if (x == 2.0) {
            return z;
        }

        x -= 2.0;
        return z * polevl(x, P, 6) / polevl(x, Q, 7);
    }

    /** Natural logarithm of the gamma function
     *
     * <p/>Stays finite where gamma() overflows, e.g. logGamma(50000.5) is about 490989.83.
     *
     * @param x argument, must be > 0
     * @throws ArithmeticException if x <= 0
     * @return log(gamma(x))
     */
    public static double logGamma(double x) throws ArithmeticException {
        if (x <= 0.0) {
            throw new ArithmeticException("logGamma: argument must be > 0, got " + x);
        }

        // u tracks x + p so that x is kept for the final x + p. For x below 13, z stays near 12!/2
        // at most, far from overflow, and is added back as Math.log(z).
        if (x < 13.0) {
            // Recurrence brings u = x + p into [2, 3); z collects the factors
            double z = 1.0;
            double p = 0.0;
            double u = x;
            while (u >= 3.0) {
                p -= 1.0;
                u = x + p;
                z *= u;
            }
            while (u < 2.0) {
                z /= u;
                p += 1.0;
                u = x + p;
            }
            // Integers return the log of the product directly: logGamma(5) = log(24).
            if (u == 2.0) {
                return Math.log(z);
            }
            p -= 2.0;
            x = x + p;
            // After the shift p is reused to hold the fitted value, and x now holds u - 2 in [0,
            // 1).
            p = x * polevl(x, B, 5) / p1evl(x, C, 6);
            return Math.log(z) + p;
        }

        // Stirling's series: (x - 0.5) log(x) - x + log(sqrt(2 pi)) + A(1/x^2) / x
        double q = (x - 0.5) * Math.log(x) - x + LS2PI;
        // The series runs in powers of 1/x^2, so p now holds that power rather than a shift. At x
        // = 13 the correction term starts near 1/(12 * 13), about 0.0064.
        double p = 1.0 / (x * x);
        return q + polevl(p, A, 4) / x;
    }
}
