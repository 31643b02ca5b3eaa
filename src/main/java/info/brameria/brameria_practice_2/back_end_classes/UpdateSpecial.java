/*
 * Turns a valid "flexPValues" input written as a fraction into its decimal value plus the
 * denominator text.
 */
package info.brameria.brameria_practice_2.back_end_classes;

import java.util.HashMap;

public class UpdateSpecial {

    /**
     * Returns an empty map for null, for another validation type, for an invalid input, or for
     * text without an interior slash. For example, "3/12" gives pDouble 0.25 and nString "12".
     */
    public static HashMap<String,Object> flexPValues(CalcInput pInput) {
        HashMap<String, Object> resultMap = new HashMap<>();
        if (pInput == null) {
            return resultMap;
        }
        if (!"flexPValues".equals(pInput.getValidationType())) {
            return resultMap;
        }
        if (!pInput.getIsValid()) {
            return resultMap;
        }
        String input = pInput.getStringValue();
        String lastChar = input.substring(input.length() - 1);
        String firstChar = input.substring(0, 1);
        if (input.contains("/") && !"/".equals(lastChar) && !"/".equals(firstChar)) {
            String numerator = input.substring(0, input.indexOf("/"));
            String denominator = input.substring(input.indexOf("/") + 1, input.length());
            resultMap.put("pDouble", Double.parseDouble(numerator) / Double.parseDouble(denominator));
            resultMap.put("nString", denominator);
        }
        return resultMap;
    }
}
