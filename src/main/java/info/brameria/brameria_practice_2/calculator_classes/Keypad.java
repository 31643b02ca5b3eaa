/*
 * Builds the calculator keypad by inflating keypad_1 into this LinearLayout and gathering its
 * buttons into groups that callers read through the getters. The constructor runs init with the
 * calculator id, which decides the MinusSlash key: "/" for oneStop, twoStop and CIProp, and "-"
 * for other ids except chiSq, which hides both MinusSlash and Dot instead. The function keys take
 * their labels from string resources and are public fields as well as members of the functionKeys
 * group.
 */
package info.brameria.brameria_practice_2.calculator_classes;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import info.brameria.brameria_practice_2.R;

public class Keypad extends LinearLayout {

    private Button Zero;
    private Button One;
    private Button Two;
    private Button Three;
    private Button Four;
    private Button Five;
    private Button Six;
    private Button Seven;
    private Button Eight;
    private Button Nine;
    /**
     * Ordered Zero through Nine, so each key's array index matches its digit.
     */
    private Button[] numberKeys;

    private Button Dot;
    private Button MinusSlash;
    private Button[] operatorKeys;

    private Button[] numberAndOperatorKeys;

    public Button AC;
    public Button CLEAR;
    public Button NEXT;
    public Button DEL;
    public Button CALC;
    private Button[] functionKeys;

    private Button[] allKeypadButtons;
    private Button buttonClicked;

    public Keypad(Context context, String calcID) {
        super(context);
        init(calcID);
    }

    public void init(String calcID) {
        // Inflation has to come first, because each findViewById below searches the inflated
        // layout and returns null for an id it does not find.
        inflate(getContext(), R.layout.keypad_1, this);

        Zero = (Button) findViewById(R.id.zero);
        One = (Button) findViewById(R.id.one);
        Two = (Button) findViewById(R.id.two);
        Three = (Button) findViewById(R.id.three);
        Four = (Button) findViewById(R.id.four);
        Five = (Button) findViewById(R.id.five);
        Six = (Button) findViewById(R.id.six);
        Seven = (Button) findViewById(R.id.seven);
        Eight = (Button) findViewById(R.id.eight);
        Nine = (Button) findViewById(R.id.nine);
        numberKeys = new Button[]{Zero, One, Two, Three, Four, Five, Six, Seven, Eight, Nine};

        Dot = (Button) findViewById(R.id.dot);
        MinusSlash = (Button) findViewById(R.id.minusSlash);
        operatorKeys = new Button[]{Dot, MinusSlash};

        if ("oneStop".equals(calcID) || "twoStop".equals(calcID) || "CIProp".equals(calcID)) {
            // these calculators use minusSlash as a '/' key
            MinusSlash.setText("/");
        } else if (!"chiSq".equals(calcID)) {
            MinusSlash.setText("-");
        }

        if ("chiSq".equals(calcID)) {
            // Chi Square Only Has Numbers
            MinusSlash.setVisibility(View.INVISIBLE);
            Dot.setVisibility(View.INVISIBLE);
        }

        // The digits in numberKeys order, followed by Dot and MinusSlash; the keys hidden for
        // chiSq are still included.
        numberAndOperatorKeys = new Button[]{Zero, One, Two, Three, Four, Five, Six, Seven, Eight, Nine, Dot, MinusSlash};

        AC = (Button) findViewById(R.id.AC);
        CLEAR = (Button) findViewById(R.id.CLEAR);
        NEXT = (Button) findViewById(R.id.NEXT);
        DEL = (Button) findViewById(R.id.DEL);
        CALC = (Button) findViewById(R.id.CALC);
        functionKeys = new Button[]{AC,CLEAR,NEXT,DEL,CALC};
        AC.setText(getContext().getString(R.string.AC));
        CLEAR.setText(getContext().getString(R.string.CLEAR));
        NEXT.setText(getContext().getString(R.string.NEXT));
        DEL.setText(getContext().getString(R.string.DEL));
        CALC.setText(getContext().getString(R.string.CALC));

        // Every key, including the ones hidden for chiSq.
        allKeypadButtons = new Button[]{Zero, One, Two, Three, Four, Five, Six, Seven, Eight, Nine, Dot, MinusSlash, AC, CLEAR, NEXT, DEL, CALC};

    }

    /**
     * The getters return the arrays built in init rather than copies, so a change one caller makes
     * to an array is seen by every other caller.
     */
    public Button[] getNumberKeys() {
        return numberKeys;
    }

    public Button[] getOperatorKeys() {
        return operatorKeys;
    }

    public Button[] getNumberAndOperatorKeys() {
        return numberAndOperatorKeys;
    }

    public Button[] getFunctionKeys() {
        return functionKeys;
    }

    public Button[] getAllKeypadButtons() {
        return allKeypadButtons;
    }

}
