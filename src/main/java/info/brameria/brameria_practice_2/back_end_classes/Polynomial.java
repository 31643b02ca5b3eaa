package info.brameria.brameria_practice_2.back_end_classes;

/** Polynomial estimation routines
 *
 * <p/>These functions evaluate simple polynomials.
 *
 * <ul>
 * <li>The function p1evl() assumes that coef[N] = 1.0 and is omitted from the array.  Its calling arguments are otherwise the same as polevl().</li>
 * </ul>
 *
 */
public class Polynomial extends Constants {
    /* protected constructor */
    protected Polynomial() {
    }

    /** Calculates Polynomial
     *
     * @param x some value to put into the polynomial
     * @param coef list of coefficients
     * @param N order of the polynomial
     * @throws ArithmeticException
     * @return value of the polynomial
     */
    public static double p1evl(double x, double coef[], int N)
            throws ArithmeticException {
        double ans;

        // The implied leading 1 makes coef hold only N entries. coef {2, 3} with N = 2 evaluates
        // x² + 2x + 3 by Horner's rule.
        ans = coef[0] + x;

        for (int i = 1; i < N; i++) {
            ans = ans * x + coef[i];
        }

        return (ans);
    }


    /** Calculates Polynomial
     *
     * @param x some value to put into the polynomial
     * @param coef list of coefficients
     * @param N order of the polynomial
     * @throws ArithmeticException
     * @return value of the polynomial
     */
    public static double polevl(double x, double coef[], int N)
            throws ArithmeticException {
        double ans;

        // coef holds N + 1 entries, highest power first. {1, 2, 3} with N = 2 gives x² + 2x + 3.
        ans = coef[0];

        for (int i = 1; i <= N; i++) {
            ans = ans * x + coef[i];
        }

        return (ans);
    }
}
