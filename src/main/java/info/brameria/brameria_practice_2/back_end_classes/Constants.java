package info.brameria.brameria_practice_2.back_end_classes;

/**
 * Numeric limits shared by the special-function code. The protected constructor allows subclassing
 * but not direct instantiation.
 */
public class Constants {
    /**
     * big is 2^52 and biginv 2^-52, so big * biginv == 1.
     */
    protected static final double big = 4.503599627370496E15;			// for 52 bit precision
    protected static final double biginv = 2.220446049250313e-16;	// for 52 bit precision

    /* exp(x)
     * limits of the argument for exp
     */
    protected static final double MAXLOG = 709.782712893384;
    /**
     * Near the log of the smallest positive double; exp of anything lower is 0.
     */
    protected static final double MINLOG = -745.1332191019412;

    /* log( pi ) */
    protected static final double LOGPI = 1.1447298858494002;

    protected static final double MAXGAM = 171.6243769563027;

    /**
     * SQTPI is sqrt(2π) and SQRTH is sqrt(1/2).
     */
    protected static final double SQTPI = 2.5066282746310007;
    protected static final double SQRTH = 0.7071067811865476;

    // Machine constants
    protected static final double MACHEP = 1.1102230246251565e-16;	// 2**-53

    protected Constants() {}
}
