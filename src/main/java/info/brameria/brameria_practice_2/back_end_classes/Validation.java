/*
 * Checks calculator inputs in layers. validateEntry tests one entry's text against its validation
 * type and stores the verdict on the input. canCalc runs the whole-form checks before a
 * calculation, stops at the first failure, and returns a map holding the verdict, the input to
 * blame, the message and whether that message is timed. HaError, normDistBoundsError and
 * matrixDimensionError return result maps and change the UI only when asked to; ZTError and
 * NPError only show or hide a warning symbol, and canCalc ignores them when deciding. The static
 * tables at the end test alpha and degree-of-freedom values against fixed lists.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import android.view.View;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.calculator_classes.InputsView;
import info.brameria.brameria_practice_2.calculator_classes.OutputsView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static; the class keeps no state of its own.
 */
public class Validation {

	public Validation() {}

	// INDIVIDUAL INPUT VALIDATION

	public static boolean validateEntry(CalcInput calcI) {
		/*
		Sets the validity of the input.
		 */
		String validationType = calcI.getValidationType();
		// The confidence, aboveZero, fraction and flexPValues rules check repValue for null before
		// comparing it, since an entry may have no numeric value.
		String string = calcI.getStringValue();
		Double repValue = calcI.getDoubleValue();
		boolean valid = false;
		// An empty entry is valid for every validation type; the type rules below run only on
		// non-empty text.
		if (string.equals("")) {
			valid = true;
		} else {
			// No multiple instances of these characters:
			int numDecPts = string.length() - string.replace(".", "").length();
			// Each count is a length difference: "1.2.3" has length 5 and "123" has length 3, so
			// it has 2 decimal points.
			int numDashes = string.length() - string.replace("-", "").length();
			boolean hasDash = string.contains("-");
			boolean hasDecPt = string.contains(".");
			boolean hasForwardSlash = string.contains("/");
			int numForwardSlashes = string.length() - string.replace("/", "").length();
			// The cases from "confidence" down to "aboveZero" break only on failure. "confidence"
			// therefore also runs the "normal", "aboveZeroOptional" and "aboveZero" checks in
			// turn, and any break leaves valid false. Because "--" starts with a dash, it also
			// reaches the "--" acceptance from "confidence" and "normal".
			switch (validationType) {
				case "confidence":
					// For example, 99.5 continues to the next checks, while 100 stops here as
					// invalid.
					if (repValue != null && repValue >= 100) {
						break;
					}
				case "normal":
					// A dash anywhere but the first character fails, for example "5-3"; "-5"
					// continues.
					if (hasDash && !string.startsWith("-")) {
						break;
					}
				case "aboveZeroOptional":
					// "--" is accepted as-is.
					if ("--".equals(calcI.getStringValue())) {
						valid = true;
						break;
					}
				case "aboveZero":
					// The dash and at-or-below-zero rules apply only to "aboveZero" and
					// "aboveZeroOptional" (whose "--" was accepted above). "normal" and "confidence",
					// which fell through, skip this branch and reach only the format checks.
					if (validationType.startsWith("aboveZero") && hasDash || validationType.startsWith("aboveZero") && repValue != null && repValue <= 0) {
						break;
					} else if (numDecPts > 1 || numDashes > 1 || (string.contains("-.") && !string.startsWith("-.")) || string.contains(".-")) {
						break;
					}
					valid = true;
					break;
				case "nonzeroInt":
					// Accepts text with no sign, point or slash whose value is non-zero, for
					// example "12"; "0" and "1.5" fail.
					if (!hasDash && !hasDecPt && !hasForwardSlash && repValue != 0) {
						valid = true;
					}
					break;
				case "fraction":
					// The value must lie in (0, 1], so "0.5" and "1" pass while "0" and "1.2"
					// fail; slash forms are rejected here, unlike in flexPValues.
					if (repValue == null || repValue > 1 || repValue <= 0 || hasForwardSlash || hasDash || numDecPts > 1) {
						break;
					}
					valid = true;
					break;
				case "flexPValues":
					// Accepts either a single-slash fraction with no point or dash, or a plain
					// decimal between 0 and 1.
					if (hasForwardSlash) {
						if (hasDecPt || hasDash || numForwardSlashes > 1) {
							break;
						}
						// Make sure a zero divisor won't reach the calc code:
						if (string.contains("/0") || string.startsWith("/") || string.endsWith("/")) {
							break;
						}
						// Ensure the numerator is not greater than the denominator:
						if ((!string.endsWith("/") && !string.startsWith("/"))) {
							// With one slash at neither end, the split yields exactly two
							// non-empty parts: "3/4" passes and "5/4" fails.
							String[] components = string.split("/");
							double num = Double.parseDouble(components[0]);
							double denom = Double.parseDouble(components[1]);
							if (num > denom) {
								break;
							}
						}
					} else if (repValue != null && (repValue > 1 || repValue < 0 || string.equals("0")) || hasDash || numDecPts > 1) {
						break;
					}
					valid = true;
					break;
				// Unrecognised validation types are accepted without checks.
				default:
					valid = true;
					break;
			}
		}
		System.out.println(calcI.getDisplayName() + " (= " + calcI.getStringValue() + ") found to be valid: " + valid + "\n");
		// The verdict is stored on the input; canCalc later reads it through getIsValid for the
		// active input.
		calcI.setIsValid(valid);
		return valid;
	}

	/**
	 * Returns false only for text that is exactly one of these fragments; any other text, the
	 * empty string included, passes. It does not change the input's validity itself; canCalc does
	 * that.
	 */
	public static boolean runExtraValidationBeforeNavigation(CalcInput calcI) {
		/*
		Rejects a lone ".", "-", "-." or "/" entry.
		 */
		String string = calcI.getStringValue();
		boolean pass = false;
		if (".".equals(string) || "-".equals(string) || "-.".equals(string) || "/".equals(string)) {
			System.out.println("runExtraValidationBeforeNavigation() reached ; ");
		} else {
			pass = true;
		}
		return pass;
	}

	/**
	 * Checks run in a fixed order inside the labelled block and stop at the first failure. The
	 * chi-square check after the block runs in every case, and its result replaces whatever the
	 * block decided.
	 */
	public static HashMap<String, Object> canCalc(Calculator calc) {
		/*
		Returns canCalc, inputInError, calcErrorMsg and timedErrorMsg.
		 */

		InputsView inputsView = calc.inputsView;
		List<CalcInput> enabledInputs = inputsView.getEnabledInputs();
		// If the active input turns out invalid, the final else branch keeps it as the blamed
		// input and uses the invalid-entry message.
		CalcInput inputInError = inputsView.getActiveInput(); // In case there are no fringe errors.
		String calcID = calc.getCalcID();
		boolean canCalc = false;
		String calcErrorMsg = "";
		boolean timedErrorMsg = false;
		ArrayList<CalcInput> blankCheckInputs = new ArrayList<>();
		ArrayList<CalcInput> zeroCheckInputs = new ArrayList<>();
		ArrayList<CalcInput> fracChecks = new ArrayList<>();
		// Only enabled inputs are sorted, so disabled inputs skip the blank, zero and "0." checks;
		// one input may land in several lists.
		for (CalcInput calcInput : enabledInputs) {
			if (calcInput.getCantBeBlank()) {
				blankCheckInputs.add(calcInput);
			}
			if (calcInput.getCantBeZero()) {
				zeroCheckInputs.add(calcInput);
			}
			if (calcInput.getValidationType().equals("fraction")) {
				fracChecks.add(calcInput);
			}
		}

		// Stays true unless HaError fails. It is copied into canCalc once the generic checks pass
		// for calculators other than normDist.
		boolean canCalcExtra = true;
		// The first failing check leaves the block; the chi-square check below still runs.
		checks:
		{
			// HaError runs before the active input's own validity is checked, so a direction
			// mismatch is reported even when the active input is also invalid.
			if (Arrays.asList(new String[]{"twoStom", "oneStom", "twoStop", "oneStop"}).contains(calcID)) {
				// This catches the conditions where an invalid value is entered (either in the HaInput, or the input whose value is compared with the mu input value).
				HashMap<String, Object> extraResults = HaError(calc,  false); // Lets 'inputInError' and 'calcErrorMsg' be encapsulated.
				canCalcExtra = (boolean)extraResults.get("canCalc");
				if (!canCalcExtra) {
					calcErrorMsg = (String)extraResults.get("errorMsg");
					inputInError = (CalcInput)extraResults.get("inputInError"); // This needs to get set before the breakout.
					canCalc = canCalcExtra;
					break checks;
				}
			}

			// A lone ".", "-", "-." or "/" marks the active input invalid.
			if (!runExtraValidationBeforeNavigation(inputInError)) {
				// Marking the input invalid sends the getIsValid test below to the invalid-entry
				// branch.
				inputInError.setIsValid(false);
			}

			if (inputInError.getIsValid()) {
				// Make sure that no cantBeBlankInput has a blank value:
				for (CalcInput cantBeBlankInput : blankCheckInputs) {
					// inputInError is set before each test so that a break names the failing
					// input; when every loop passes, it holds the last input checked until it is
					// reset below.
					inputInError = cantBeBlankInput;
					if (cantBeBlankInput.getStringValue().equals("")) {
						calcErrorMsg = calc.getContext().getString(R.string.error_blank_entry);
						canCalc = false;
						break checks;
					}
				}
				// Make sure that no cantBeZeroInput has an input value of 0:
				for (CalcInput cantBeZeroInput : zeroCheckInputs) {
					inputInError = cantBeZeroInput;
					// A null value counts as zero, so a cantBeZero input that is blank or
					// non-numeric also fails here.
					if (cantBeZeroInput.getDoubleValue() == null || (cantBeZeroInput.getDoubleValue()) == 0) {
						calcErrorMsg = cantBeZeroInput.getDisplayName() + " " + calc.getContext().getString(R.string.cant_be_zero);
						canCalc = false;
						break checks;
					}
				}
				for (CalcInput fracCheck : fracChecks) {
					inputInError = fracCheck;
					// Matches only the exact text "0.", which is reported with the can't-be-zero
					// message.
					if (fracCheck.getStringValue().equals("0.")) {
						calcErrorMsg = fracCheck.getDisplayName() + " " + calc.getContext().getString(R.string.cant_be_zero);
						canCalc = false;
						break checks;
					}
				}

				if (calcID.equals("descStats") || calcID.equals("regression")) {
					List<String> dataStrings = inputsView.dataInspector.getDataStrings();
					// No strings, or a single empty string, counts as no data; the error is blamed
					// on dataArrayXs.
					if (dataStrings.isEmpty() || dataStrings.size() == 1 && dataStrings.get(0).isEmpty()) {
						inputInError = inputsView.dataArrayXs;
						calcErrorMsg = calc.getContext().getString(R.string.error_needs_data);
						canCalc = false;
						break checks;
					}
				}
				if (calcID.equals("normDist")) {
					// ZTError only updates the warning symbol. Whether normDist can calculate
					// depends solely on normDistBoundsError, whose inputInError is null when there
					// is no bounds error.
					ZTError(calc);
					HashMap<String, Object> extraResults = normDistBoundsError(calc, false); // Lets 'inputInError' and 'calcErrorMsg' be encapsulated.
					canCalc = !(boolean) extraResults.get("hasBoundsError");
					System.out.println("Validation.310: canCalc(): normDist: canCalc = " + canCalc);
					calcErrorMsg = (String) extraResults.get("errorMsg");
					inputInError = (CalcInput) extraResults.get("inputInError"); // This needs to get set before the breakout.
					if (!canCalc) {
						break checks;
					}
				} else {
					// Reaching here means HaError passed or was not run, so canCalc becomes true
					// and the blame is cleared. The checks below can still set canCalc back to
					// false.
					canCalc = canCalcExtra;
					inputInError = null;
				}
				// HaError() was run in temporal order (1st).
				if (calcID.equals("oneStom")) {
					ZTError(calc);
					// A one-sample mean needs either s1 or sigmaS2; when both are missing, s1 is
					// blamed.
					if (inputsView.sigmaS2.getDoubleValue() == null && inputsView.s1.getDoubleValue() == null) {
						inputInError = inputsView.s1;
						calcErrorMsg = calc.getContext().getString(R.string.need_s_or_σ);
						canCalc = false;
						break checks;
					}
				}
				if ("twoStom".equals(calcID)) {
					// Both sample sizes must be at least 2, and n1 is checked first: n1 = 1 is
					// reported even when n2 also fails.
					if (inputsView.n1.getDoubleValue() < 2) {
						inputInError = inputsView.n1;
						calcErrorMsg = "n1 " + calc.getContext().getString(R.string.must_be_greater_than_1);
						canCalc = false;
						break checks;
					} else if (inputsView.n2.getDoubleValue() < 2) {
						inputInError = inputsView.n2;
						calcErrorMsg = "n2 " + calc.getContext().getString(R.string.must_be_greater_than_1);
						canCalc = false;
						break checks;
					}
				}
				if (calcID.equals("oneStop") || calcID.equals("twoStop")) {
					// NPError only adds a warning and never changes canCalc.
					NPError(calc);
				}
				if ("twoStop".equals(calcID)) {
					if (inputsView.n1.getDoubleValue() < 2) {
						inputInError = inputsView.n1;
						calcErrorMsg = "n1 " + calc.getContext().getString(R.string.must_be_greater_than_1);
						canCalc = false;
						break checks;
					} else if (inputsView.n2.getDoubleValue() < 2) {
						inputInError = inputsView.n2;
						calcErrorMsg = "n2 " + calc.getContext().getString(R.string.must_be_greater_than_1);
						canCalc = false;
						break checks;
					}
				}
				if (calcID.equals("regression")) {
					List<String> strings = inputsView.dataInspector.getStringValuesWithoutMarginalBlank();
					// Fewer than 4 strings means fewer than two X/Y pairs.
					if (strings.size() < 4) {
						calcErrorMsg = calc.getContext().getString(R.string.needs_more_data);
						canCalc = false;
						break checks;
					} else {
						// setXsAndYs must run before getXs and getYs so that they reflect the
						// current data.
						inputsView.dataInspector.setXsAndYs();
						ArrayList<Double> Xs = inputsView.dataInspector.getXs();
						ArrayList<Double> Ys = inputsView.dataInspector.getYs();
						// "unique" here means not every value is the same.
						boolean Xunique = false;
						boolean Yunique = false;
						// For example, 6 strings give 3 pairs, and each loop compares entries 0
						// and 1, then 1 and 2. One differing neighbour is enough to mark a list as
						// varying. Since at least 4 strings are present here, the loops are
						// skipped only when Xs and Ys differ in length.
						int dataPairs = strings.size() / 2;
						if (dataPairs > 1 && Xs.size() == Ys.size()) {
							for (int i = 0; i < (dataPairs - 1); i++) {
								if (!Xs.get(i).equals(Xs.get(i + 1))) {
									Xunique = true;
									break;
								}
							}
							for (int i = 0; i < (dataPairs - 1); i++) {
								if (!Ys.get(i).equals(Ys.get(i + 1))) {
									Yunique = true;
									break;
								}
							}
							if (Xunique == true && Yunique == true) {
								canCalc = true;
							} else {
								// "Y" is named when only X varies; otherwise "X" is named, which
								// also covers the case where neither varies.
								String pre = (Xunique == true) ? "Y" : "X";
								calcErrorMsg = pre + " " + calc.getContext().getString(R.string.has_nonunique_values);
								canCalc = false;
								break checks;
							}
						}
						boolean blankEntriesPresent = false;
						for (String string : strings) {
							if (string.equals("")) {
								blankEntriesPresent = true;
							}
						}
						// The odd-count test comes before the blank test, so 5 strings that
						// include a blank report uneven data sets.
						if (strings.size() % 2 != 0 && strings.size() % 2 != 0) {
							inputInError = inputsView.dataArrayXs;
							calcErrorMsg = calc.getContext().getString(R.string.uneven_data_sets);
							canCalc = false;
							break checks;
						} else if (blankEntriesPresent) {
							inputInError = inputsView.dataArrayXs;
							calcErrorMsg = calc.getContext().getString(R.string.error_blank_entry);
							canCalc = false;
							break checks;
						}
					}
				}
			} else {
				// The active input failed its own checks and stays the blamed input.
				System.out.println("Validation.246: inputInError = " + inputInError.getQueryName() + "\n");
				calcErrorMsg = calc.getContext().getString(R.string.invalid_entry);
				canCalc = false;
				break checks;

			}
		}

		// Runs whether or not the block broke out early, and overwrites canCalc, calcErrorMsg and
		// inputInError.
		if ("chiSq".equals(calcID)) {
			HashMap<String, Object> checkResults = matrixDimensionError(calc, false, false);
			canCalc = (boolean)checkResults.get("dimensionsValid");
			calcErrorMsg = (String)checkResults.get("errorMsg");
			inputInError = (CalcInput)checkResults.get("inputInError");
			if (canCalc) {
				// This is reached only with valid dimensions; a blank matrix then fails with a
				// timed message.
				inputsView.setMatrixDimensToThoseDrawnIfNecessary();
				if (calc.outputsView.chiSquareMatrixView.blankMatrix()) {
					calcErrorMsg = calc.getContext().getString(R.string.empty_matrix);
					timedErrorMsg = true;
					canCalc = false;
				}
			}
		}

		System.out.println("Validation.522: canCalc(): canCalc = " + canCalc + "; ");
		System.out.println("Validation.523: canCalc(): calcErrorMsg = " + calcErrorMsg + "; ");
		// inputInError is null after a full pass, so it is logged only when set.
		if (inputInError !=null) {
			System.out.println("inputInError = " + inputInError.getQueryName() + "\n");
		}
		return generateOutput(canCalc, inputInError, calcErrorMsg, timedErrorMsg);
	}

	/**
	 * The message is stored under "calcErrorMsg", while the helper maps use "errorMsg"; callers
	 * must read the key of the map they hold.
	 */
	private static HashMap<String, Object> generateOutput(boolean canCalc, CalcInput inputInError, String calcErrorMsg, boolean timedErrorMsg) {
		HashMap<String, Object> output = new HashMap<>();
		output.put("canCalc", canCalc);
		output.put("inputInError", inputInError);
		output.put("calcErrorMsg", calcErrorMsg);
		output.put("timedErrorMsg", timedErrorMsg);
		return output;
	}

	/**
	 * Reports an error only when both bounds are numeric, bound2 is enabled and bound1 >= bound2:
	 * bounds of 3 and 3 fail, 2 and 3 pass. inputInError is bound1 on failure and null otherwise.
	 */
	public static HashMap<String, Object> normDistBoundsError(Calculator calc, boolean showMessage) {
		/*
		Checks that the lower bound is below the upper bound when both are set and the upper bound is enabled.
		 */
		HashMap<String, Object> output = new HashMap<>();

		CalcInput bound1Input = calc.inputsView.bound1;
		CalcInput bound2Input = calc.inputsView.bound2;

		Double bound1 = bound1Input.getDoubleValue();
		Double bound2 = bound2Input.getDoubleValue();

		boolean hasBoundsError = false;
		String errorMsg = "";
		CalcInput inputInError = null;

		if (bound1 != null && bound2 != null) {
			if (calc.inputsView.bound2.getIsEnabled()) {
				if (bound1 >= bound2) {
					hasBoundsError = true;
					errorMsg = calc.getContext().getString(R.string.lower_bound_greater_than_upper);
					inputInError = bound1Input;
				}
			}
		}

		// canCalc passes false, so only callers passing true change the UI; a pass with true hides
		// any message currently shown.
		if (showMessage) {
			if (hasBoundsError) {
				calc.inputsView.selectAnInvalidInput(bound1Input);
				calc.outputsView.showMessage("error", errorMsg, false);
			} else {
				calc.outputsView.hideMessage();
			}
		}

		output.put("hasBoundsError", hasBoundsError);
		output.put("inputInError", inputInError);
		output.put("errorMsg", errorMsg);

		return output;
	}

	/**
	 * Ha "R" requires xpx1p1 > mupix2p2 and "L" requires xpx1p1 < mupix2p2: "R" with 5 and 5
	 * fails. Any other Ha value, or a missing number, passes.
	 */
	public static HashMap<String, Object> HaError(Calculator calc, boolean showMessage) {
		/*
		Checks that the alternative hypothesis direction agrees with the entered values.
		 */

		InputsView inputsView = calc.inputsView;
		CalcInput HaInput = inputsView.Ha;
		CalcInput xpx1p1 = inputsView.xpx1p1;
		CalcInput mupix2p2 = inputsView.mupix2p2;

		String Ha = HaInput.getStringValue();
		Double xpx1p1Val = xpx1p1.getDoubleValue();
		Double mupix2p2Val = mupix2p2.getDoubleValue();

		boolean canCalc = true;
		String errorMsg = "";

		// The returned inputInError is HaInput even on a pass; canCalc reads it only on failure.
		if (xpx1p1Val != null && mupix2p2Val != null) {
			if ("R".equals(Ha) && xpx1p1Val <= mupix2p2Val) {
				HaInput.setIsValid(false);
				errorMsg = xpx1p1.getDisplayName() + " <= " + mupix2p2.getDisplayName() + ", " + calc.getContext().getString(R.string.why_test) + " >?";
				canCalc = false;
			}
			if ("L".equals(Ha) && xpx1p1.getDoubleValue() >= mupix2p2Val) {
				HaInput.setIsValid(false); // <-- so that the input whose value is incorrect is seen as at fault.
				errorMsg = xpx1p1.getDisplayName() + " >= " + mupix2p2.getDisplayName() + ", " + calc.getContext().getString(R.string.why_test) + " <?";
				canCalc = false;
			}
		}

		if (showMessage) {
			if (!canCalc) {
				inputsView.selectAnInvalidInput(HaInput);
				calc.outputsView.showMessage("error", errorMsg, false);
			} else {
				calc.outputsView.hideMessage();
				// On a pass, the toggle is set again from the stored Ha value.
				inputsView.setToggleByValue(HaInput, HaInput.getStringValue());
			}
		}

		HashMap<String, Object> output = new HashMap<>();
		output.put("canCalc", canCalc);
		output.put("inputInError", HaInput);
		output.put("errorMsg", errorMsg);

		return output;
	}

	/**
	 * The warning is hidden first, and a null testType leaves it hidden. Within a calculator, a
	 * later matching rule overwrites errorMsg, so the last match is the message shown. Nothing is
	 * returned.
	 */
	public static void ZTError(Calculator calc) {
		/*
		Shows a warning symbol when the Z/T choice doesn't fit the sample sizes or the known sigma.
		 */
		InputsView inputsView = calc.inputsView;
		OutputsView outputsView = calc.outputsView;
		Double n1Val = inputsView.n1.getDoubleValue();
		String testType = inputsView.testType.getStringValue();
		String calcID = calc.getCalcID();

		outputsView.hideWarningSymbol();

		if (testType != null) {
			String errorMsg = "";
			boolean invalidShown = false;

			switch (calcID) {
				// n1 is compared with MathFunctions.nCheckZTThreshold: "T" at or above it suggests
				// Z, and "Z" below it advises T.
				case "CIMean": {
					if (n1Val != null) {
						if (testType.equals("T") && n1Val >= MathFunctions.nCheckZTThreshold) {
							invalidShown = true;
							errorMsg = "n >= 30: " + calc.getContext().getString(R.string.use_Z_question);
						}
						if (testType.equals("Z") && n1Val < MathFunctions.nCheckZTThreshold) {
							invalidShown = true;
							errorMsg = "n < 30: " + calc.getContext().getString(R.string.use_T) + ".";
						}
					}
					break;
				}
				case "oneStom": {
					Double sigmaS2Val = inputsView.sigmaS2.getDoubleValue();
					if (n1Val != null) {
						if (testType.equals("T") && n1Val >= MathFunctions.nCheckZTThreshold) {
							invalidShown = true;
							errorMsg = "n >= 30: " + calc.getContext().getString(R.string.use_Z_question);
						}
						if (testType.equals("Z") && sigmaS2Val == null && n1Val < MathFunctions.nCheckZTThreshold) {
							invalidShown = true;
							errorMsg = calc.getContext().getString(R.string.sigma_unknown_and) + " n < 30: " + calc.getContext().getString(R.string.use_T) + ".";
						}
					}
					// This rule runs last and outside the n1 null check, so "T" with a sigmaS2
					// value replaces any n-based message.
					if ("T".equals(testType) && sigmaS2Val != null) {
						invalidShown = true;
						errorMsg = calc.getContext().getString(R.string.use_Z_if_sigma_known) + ".";
					}
					break;
				}
				case "normDist": {
					// The normDist checks apply only while n1 is enabled.
					if (n1Val != null && inputsView.n1.getIsEnabled()) {
						if ("T".equals(testType) && n1Val >= MathFunctions.nCheckZTThreshold) {
							invalidShown = true;
							errorMsg = "n >= 30: " + calc.getContext().getString(R.string.use_Z_question);
						}
						if ("Z".equals(testType) && n1Val < MathFunctions.nCheckZTThreshold) {
							invalidShown = true;
							errorMsg = "n < 30: " + calc.getContext().getString(R.string.use_T_if_sigma_unknown) + ".";
						}
					}
					break;
				}
				case "twoStom": {
					Double s1Val = inputsView.s1.getDoubleValue();
					Double sigmaS2Val = inputsView.sigmaS2.getDoubleValue();
					Double n2Val = inputsView.n2.getDoubleValue();
					// For example, "Z" with both n1 and n2 below the threshold matches all three
					// tests, and the combined message wins.
					if ("Z".equals(testType)) {
						if (n1Val != null && n1Val < MathFunctions.nCheckZTThreshold) {
							invalidShown = true;
							errorMsg = "n1 < 30: " + calc.getContext().getString(R.string.dont_use_Z) + ".";
						}
						if (n2Val != null && n2Val < MathFunctions.nCheckZTThreshold) {
							invalidShown = true;
							errorMsg = "n2 < 30: " + calc.getContext().getString(R.string.dont_use_Z) + ".";
						}
						if (n1Val != null && n2Val != null && (n1Val < MathFunctions.nCheckZTThreshold && n2Val < MathFunctions.nCheckZTThreshold)) {
							invalidShown = true;
							errorMsg = "n1 & n2 < 30: " + calc.getContext().getString(R.string.dont_use_Z) + ".";
						}
					}
					if ("Z".equals(testType)) {
					} else {
						// For any test type except "Z", both sizes at or above the threshold
						// suggest Z.
						if (n1Val != null && n2Val != null && (n1Val >= MathFunctions.nCheckZTThreshold && n2Val >= MathFunctions.nCheckZTThreshold)) {
							invalidShown = true;
							errorMsg = "n1 & n2 >= 30: " + calc.getContext().getString(R.string.use_Z_question);
						}
					}
					if ("Tw".equals(testType)) {
					} else {
						// Runs for every test type except "Tw". With s1 = 5 and s2 = 2, 5 > 4 is
						// flagged; a ratio of exactly 2 is not.
						if (s1Val != null && sigmaS2Val != null) {
							if (s1Val > (sigmaS2Val * 2)) {
								invalidShown = true;
								errorMsg = "s1 > (2 ⋅ s2): " + calc.getContext().getString(R.string.consider_Welch) + ".";
							}
							if (sigmaS2Val > (s1Val * 2)) {
								invalidShown = true;
								errorMsg = "s2 > (2 ⋅ s1): " + calc.getContext().getString(R.string.consider_Welch) + ".";
							}
						}
					}
					break;
				}
			}

			// With no match, both the warning and the message are hidden; calculators without a
			// case also end here.
			if (invalidShown) {
				outputsView.showWarningSymbol(errorMsg);
			} else {
				outputsView.hideWarningSymbol();
				outputsView.hideMessage();
			}
		}
	}

	/**
	 * Tests n1 with xpx1p1 and, for twoStop only, n2 with mupix2p2; a second failure's message
	 * replaces the first.
	 */
	public static void NPError(Calculator calc) {

		/*
		Shows a warning symbol when n x p or n x (1 - p) is at most 5.
		 */

		InputsView inputsView = calc.inputsView;
		OutputsView outputsView = calc.outputsView;
		CalcInput n1 = inputsView.n1;
		CalcInput xpx1p1 = inputsView.xpx1p1;
		CalcInput n2 = inputsView.n2;
		CalcInput mupix2p2 = inputsView.mupix2p2;

		boolean foundError;
		String errorMsg;

		outputsView.hideWarningSymbol(); // Cleared first; shown again below if a check fails.

		HashMap<String, Object> NPResponse = runNPErrorTest(n1, xpx1p1);

		foundError = (boolean)NPResponse.get("foundError");
		errorMsg = (String)NPResponse.get("ErrorMsg");

		if ("twoStop".equals(calc.getCalcID())) {
			NPResponse = runNPErrorTest(n2, mupix2p2);
			boolean secondFoundError = (boolean)NPResponse.get("foundError");
			if (secondFoundError) {
				foundError = true;
				errorMsg = (String)NPResponse.get("ErrorMsg");
			}
		}

		if (foundError) {
			// The message view is made invisible so that the warning symbol is the only notice
			// shown.
			outputsView.messageView.setVisibility(View.INVISIBLE);
			outputsView.showWarningSymbol(errorMsg);
		}
	}

	/**
	 * bound1 holds the row count, which must be 2 to 7, and bound2 the column count, which must be
	 * 1 to 7. Rows are checked first, so only one error is reported. With showMessage true, a
	 * failure marks and selects the input and shows the message with the given timed flag; a pass
	 * marks both inputs valid and hides the message.
	 */
	public static HashMap<String, Object> matrixDimensionError(Calculator calc, boolean showMessage, boolean timedErrorMsg) {

		HashMap<String, Object> output = new HashMap<>();

		CalcInput rows = calc.inputsView.bound1;
		CalcInput columns = calc.inputsView.bound2;

		Double numRows = rows.getDoubleValue();
		Double numCols = columns.getDoubleValue();

		boolean dimensionsValid = true;
		CalcInput inputInError = null;
		String errorMsg = "";

		// Missing or unsupported row and column counts:
		if (numRows == null || numRows < 2 || numRows > 7) {
			dimensionsValid = false;
			inputInError = rows;
			errorMsg = calc.getContext().getString(R.string.unsupported_num_rows);
		} else if (numCols == null || numCols < 1 || numCols > 7) {
			dimensionsValid = false;
			inputInError = columns;
			errorMsg = calc.getContext().getString(R.string.unsupported_num_cols);
		}

		output.put("dimensionsValid", dimensionsValid);
		output.put("errorMsg", errorMsg);
		output.put("inputInError", inputInError);

		if (showMessage) {
			if (!dimensionsValid) {
				inputInError.setIsValid(false);
				calc.inputsView.selectAnInvalidInput(inputInError);
				calc.outputsView.showMessage("error", errorMsg, timedErrorMsg);
			} else {
				rows.setIsValid(true);
				columns.setIsValid(true);
				calc.outputsView.hideMessage();
			}
		}

		return output;
	}

	/**
	 * Only the first failing product is reported. n = 20 and p = 0.2 give 4 <= 5, an error; n =
	 * 100 and p = 0.97 give 97 but 3 for n(1-p), so the second test fails. The key "ErrorMsg"
	 * starts with a capital E.
	 */
	private static HashMap<String, Object> runNPErrorTest(CalcInput n, CalcInput px) {

		Double nVal = n.getDoubleValue();
		Double pxVal = px.getDoubleValue();

		boolean foundError;
		String errorMsg = "";

		if (nVal != null && pxVal != null) {
			String n1Chars = n.getDisplayName();
			String px1p1Chars = px.getDisplayName();
			double nTimesP = nVal * pxVal;
			double nTimesOneMinusP = nVal * (1 - pxVal);
			if (nTimesP <= 5) {
				foundError = true;
				errorMsg = n.getContext().getString(R.string.note) + " " + n1Chars + " x " + px1p1Chars + " <= 5 [" + Formats.truncateDouble(nTimesP) + "]";
			} else if (nTimesOneMinusP <= 5) {
				foundError = true;
				errorMsg = n.getContext().getString(R.string.note) + " " + n1Chars + " x (1-" + px1p1Chars + ") <= 5 [" + Formats.truncateDouble(nTimesOneMinusP) + "]";
			} else {
				foundError = false;
			}
		} else {
			foundError = false;
		}

		HashMap<String, Object> NPResponse = new HashMap<>();
		NPResponse.put("foundError", foundError);
		NPResponse.put("ErrorMsg", errorMsg);

		return NPResponse;
	}

	// Static validation, with no outputsView reference:
	private static final Double[] acceptedAlphasOneTail = new Double[]{0.00005, 0.0001, 0.0005, 0.001, 0.005,  0.01,   0.02,   0.025,  0.05,  0.1,  0.2,  0.125, 0.25};
	private static final Double[] acceptedAlphasTwoTails = new Double[]{        0.0001, 0.001, 0.01,   0.02,   0.05,   0.1,     0.2,   0.25,   0.5};
	/**
	 * dfRowCompatibleWithDB accepts 0 to maxDFRow inclusive.
	 */
	private static final Integer maxDFRow = 300;
	private static final Double[] acceptedAlphasChiSqInv = new Double[]{0.00001, 0.0001, 0.001, 0.005, 0.01, 0.02,  0.05, 0.1, 0.2, 0.25};

	/**
	 * contains compares the boxed alpha with Double.equals, so alpha must match a listed literal
	 * exactly: 0.05 passes for tail 1 or 2, 0.15 fails, and any other tail value gives false.
	 */
	static boolean alphaCompatibleWithDB(double alpha, int whichTailVal) {
		boolean alphaCompatible = false;
		if (whichTailVal ==1) {
			alphaCompatible = Arrays.asList(acceptedAlphasOneTail).contains(alpha);
		}
		if (whichTailVal == 2) {
			alphaCompatible = Arrays.asList(acceptedAlphasTwoTails).contains(alpha);
		}
		return alphaCompatible;
	}

	static boolean dfRowCompatibleWithDB(int dfRow) {
		return (dfRow <= maxDFRow && dfRow >= 0);
	}

	/**
	 * Uses the same exact-match rule on its own list: 0.05 passes, 0.5 fails.
	 */
	static boolean alphaSupportedInvChiSqTable(double alpha) {
		return Arrays.asList(acceptedAlphasChiSqInv).contains(alpha);
	}

}
