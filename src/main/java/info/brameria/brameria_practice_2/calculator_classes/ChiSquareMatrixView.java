/*
 * Builds and manages an Android grid for a chi-square table of counts. Each data column is a
 * vertical view holding its cells and then a column-sum label. After the data columns comes one
 * column of row-sum labels with a bold grand total at its foot. Each cell stores observed,
 * expected and chi-square numbers but shows only the type the matrix currently displays, and all
 * sums are recomputed from that displayed text. Taps and NEXTChiSquareCell both go through
 * selectCell, which works with the calculator's keypad, input view and outputs view.
 */
package info.brameria.brameria_practice_2.calculator_classes;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import info.brameria.brameria_practice_2.Calculator;
import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.back_end_classes.AutoResizeTextView;
import info.brameria.brameria_practice_2.back_end_classes.Formats;

import java.util.ArrayList;

public class ChiSquareMatrixView extends LinearLayout {
    /**
     * Owning calculator; drawMatrix and selectCell read and change its outputsView, inputsView and
     * keypad state.
     */
    final Calculator calculator;
    /**
     * Shared layout params: weight 1 on a zero width or height makes columns share the width
     * equally, and cells and labels share a column's height equally.
     */
    LinearLayout.LayoutParams columnParams;
    LinearLayout.LayoutParams cellParams;
    LinearLayout.LayoutParams labelParams;
    /**
     * Last child of this view; holds one row-sum label per row, followed by totalSum.
     */
    ChiSquareColumn rowSumsColumn;
    /**
     * Null until a cell is selected, and null again after each redraw or clearAllValues.
     */
    ChiSquareCell selectedCell;
    ChiSquareSumLabel totalSum;
    /**
     * Both counts start at 0, so the first in-range drawMatrix call always passes its size-changed
     * check.
     */
    private int numRows;
    private int numColumns;
    /**
     * Shown as the grand total only while chi-squared values are displayed; it is set through
     * setTotalChiSqString, not computed here.
     */
    String totalChiSqString = "0.00";
    /**
     * Hold the data columns and all their cells in column order; the row-sums column is not in
     * columnsList.
     */
    public ArrayList<ChiSquareColumn> columnsList = new ArrayList<>(7);
    public ArrayList<ChiSquareCell> cellsList = new ArrayList<>(9);

    /**
     * Decimal-place argument handed to Formats.userRounded for expected and chi-squared text and
     * for chi-squared sums.
     */
    int round;
    private ChiSquareValueType valueTypeDisplayed = ChiSquareValueType.OBSERVED;


    ///////////////////////////////////////// Constructors    ///////////////////////////////////////////

    public ChiSquareMatrixView(Calculator calc, int rows, int columns, int round) {
        super(calc.getContext());
        calculator = calc;
        this.round = round;

        columnParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        columnParams.weight = 1;
        cellParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        cellParams.weight = 1;
        labelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        labelParams.weight = 1;

        // The children must exist before updateSums reads them.
        drawMatrix(rows, columns);
        updateSums();
    }

    ///////////////////////////////////////// Public Functions  ///////////////////////////////////////////
    public void drawMatrix(int rows, int columns) {
        // A call with the current size does nothing and keeps values and selection; sizes outside
        // 2–7 rows or 1–7 columns are ignored as well.
        if (this.numRows != rows || this.numColumns != columns){
            if ((rows >= 2 && rows <= 7) && (columns >= 1 && columns <= 7)){

                // Sizes are stored before the columns are built because ChiSquareColumn checks
                // getNumColumns() to decide whether it is a data column.
                setNumRows(rows);
                setNumColumns(columns);

                // Rebuilding discards every cell and its values; the old selection is dropped
                // because its view is gone.
                this.removeAllViews();
                columnsList.clear();
                cellsList.clear();
                selectedCell = null;

                // Earlier results no longer match the new grid, so the outputs view is marked as
                // not showing them.
                calculator.outputsView.collapseOutputsViewButton.setVisibility(View.INVISIBLE);
                calculator.outputsView.setResultsShowing(false);

                for(int c = 0; c < columns; c++) {
                    ChiSquareColumn column = new ChiSquareColumn(getContext(), c, rows);

                    this.addView(column, columnParams);
                    columnsList.add(column);
                    for (ChiSquareCell cell : column.cells){
                        cellsList.add(cell);
                    }
                    System.out.println("Columns Generated " + c);
                }
                // Passing index columns makes this the row-label column; totalSum goes under its
                // row labels so it lines up with the column-sum labels.
                rowSumsColumn = new ChiSquareColumn(getContext(), columns, rows);
                totalSum = new ChiSquareSumLabel(getContext(), "total", rows);
                rowSumsColumn.addView(totalSum, labelParams);
                this.addView(rowSumsColumn, columnParams);
            }
        }
    }
    /**
     * Moves the selection in row-major order: right along the row, then to the first cell of the
     * next row, wrapping from the last cell to (0,0); with nothing selected it picks (0,0). For 2
     * rows × 3 columns, from (0,2) col becomes 3, so row becomes 1 and (1,0) is chosen; from (1,2)
     * row becomes 2, giving (0,0).
     */
    public void NEXTChiSquareCell() {
        int col;
        int row;
        ChiSquareCell nextCell;

        row = getSelectedCell() != null ? getSelectedCell().rowIndex : cellsList.get(0).rowIndex;
        col = getSelectedCell() != null ? getSelectedCell().colIndex : cellsList.get(0).colIndex;

        nextCell = getCellbyLocation(row, col);

        if (getSelectedCell() != null){
            col++;
            if (col == getNumColumns()) {
                row++;
                if (row == getNumRows()) {
                    nextCell = getCellbyLocation(0, 0);
                } else {
                    col = 0;
                    nextCell = getCellbyLocation(row, col);
                }
            } else {
                nextCell = getCellbyLocation(row, col);
            }
        } else { // no cell selected yet
            nextCell = getCellbyLocation(0, 0);
        }
        // selectCell can refuse the move, for example while the keypad is hidden, in which case
        // the old selection stays.
        selectCell(nextCell);
    }
    public void changeDisplayedValueType(ChiSquareValueType newDisplay) {
        // Cell texts are rewritten only when the type actually changes; the sums are refreshed
        // either way, since their rounding depends on the type.
        if (this.valueTypeDisplayed != newDisplay) {
            for(int row = 0; row < numRows; row++) {
                for(int col = 0; col < numColumns; col++){
                    ChiSquareCell cell = getCellbyLocation(row, col);
                    cell.changeDisplayType(newDisplay);
                }
            }
            this.valueTypeDisplayed = newDisplay;
        }
        updateSums();
    }
    /**
     * Resets the text, the selection snapshot and the observedValue of every cell to 0; stored
     * expected and chi-squared values are left as they are.
     */
    public void clearAllValues() {
        for (ChiSquareColumn column : columnsList){
            column.clearAllCellValuesInColumn();
            updateSums();
        }
        if (selectedCell != null){
            selectedCell.unselect();
        }
        selectedCell = null;
    }
    /**
     * The seed is a "/"-separated list of integers in column order; with 2 rows, "1/2/3/4" puts
     * 1,2 in column 0 and 3,4 in column 1. There must be one entry per cell, and the grid keeps
     * its current size when drawMatrix ignores rows and cols.
     */
    public void loadExampleIntoMatrix(String strseed, int rows, int cols) {
        drawMatrix(rows, cols);
        Number matrixValues[][] = new Number[numRows][numColumns];
        String[] numStrings = strseed.split("/");
        int s = 0;
        int row = 0;
        int column = 0;
        // values are listed column by column
        while (s < numStrings.length){
            matrixValues[row][column] = Integer.parseInt(numStrings[s]);
            // After the last row, move to the top of the next column.
            if (row == numRows - 1){
                column++;
                row = 0;
            } else {
                row++;
            }
            s++;
        }
        setValues(matrixValues, ChiSquareValueType.OBSERVED);
        updateSums();
    }
    /**
     * Checks the stored observedValue fields, not the displayed text, so true means every observed
     * count is 0.
     */
    public boolean blankMatrix() {
        int[][] observedValues = getObservedValues();
        boolean blank = true;
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                if (observedValues[row][col] != 0) {
                    blank = false;
                }
            }
        }
        return blank;
    }
    public int getNumRows() {return this.numRows;}
    public int getNumColumns() {return this.numColumns;}
    public ChiSquareCell getSelectedCell() {return this.selectedCell;}
    /**
     * Builds a new [row][col] array from the stored observed counts on each call.
     */
    public int[][] getObservedValues() {
        int Os[][] = new int[numRows][numColumns];
        for (int row = 0; row < numRows; row++) {
            for (int col = 0; col < numColumns; col++) {
                Os[row][col] = getCellbyLocation(row, col).observedValue;
            }
        }
        return Os;
    }
    public double getRound() {return this.round;}
    public ChiSquareValueType getValueTypeDisplayed() {return this.valueTypeDisplayed;}
    public void setNumRows(int numRows) {this.numRows = numRows;}
    public void setNumColumns(int numColumns) {this.numColumns = numColumns;}
    public void setTotalChiSqString(String uRoundChiSq) {this.totalChiSqString = uRoundChiSq;}
    /**
     * OBSERVED entries must be Integer and the others Double, or the casts throw. Only observed
     * values update the text, and only while observed values are displayed; expected and
     * chi-squared values appear once changeDisplayedValueType switches to them.
     */
    public void setValues(Number[][] matrixValues, ChiSquareValueType valueType) {
        for (int rowIndex = 0; rowIndex < numRows; rowIndex++){
            for (int colIndex = 0; colIndex < numColumns; colIndex++) {
                ChiSquareCell cell = getCellbyLocation(rowIndex, colIndex);
                switch (valueType) {
                    case OBSERVED:
                        cell.observedValue = (Integer) matrixValues[rowIndex][colIndex]; // member of object
                        if (valueTypeDisplayed == ChiSquareValueType.OBSERVED) {
                            cell.setText(Integer.toString(cell.observedValue)); // view element
                        }
                        break;
                    case EXPECTED:
                        cell.expectedValue = (Double) matrixValues[rowIndex][colIndex]; // member of object
                        break;
                    case CHI_SQUARED:
                        cell.chiSquareValue = (Double) matrixValues[rowIndex][colIndex]; // member of object
                        break;
                }
            }
        }
    }
    /**
     * Writes observedValue without touching the cell's text.
     */
    public static void setObservedValue(ChiSquareCell cell, int value) {
        cell.observedValue = value;
    }
    public void setRound(int round) {this.round = round;}
    /**
     * Does nothing while the keypad is hidden or non-observed values are shown. Leaving a cell
     * whose non-empty text differs from the snapshot taken when it was selected invalidates the
     * results first.
     */
    public void selectCell(ChiSquareCell cell) {
        if (!calculator.getKeypadHidden() && ChiSquareValueType.OBSERVED.equals(valueTypeDisplayed)){
            if (selectedCell != null && !selectedCell.getText().toString().isEmpty() && selectedCell.valueWasChanged()){
                System.out.println("ChiSquareMatrixView.298: selectCell(): invalidateResults reached");
                calculator.outputsView.invalidateResults();
            }
            // The selection moves only if the active input holds a valid entry; otherwise the old
            // cell stays selected.
            if (calculator.inputsView.getActiveInput().getIsValid()) {
                if (selectedCell != null) {selectedCell.unselect();}
                selectedCell = cell;
                // select() blanks a cell showing "0", so the value passed to the input below can
                // be an empty string.
                selectedCell.select();  //cell selected and updateSums() reached

                InputsView inputsView_ref = calculator.inputsView;

                // The cell's value goes to the data input, either by switching to that input or by
                // setting it when it is already active.
                if (inputsView_ref.getActiveInput() != inputsView_ref.dataArrayXs){
                    inputsView_ref.selectAValidInput(inputsView_ref.dataArrayXs, true, cell.getCellValueCurrentlyDisplayed());
                }
                if (inputsView_ref.getActiveInput() == inputsView_ref.dataArrayXs){
                    inputsView_ref.dataArrayXs.setValue(cell.getCellValueCurrentlyDisplayed());
                }
                // Leaving a changed R or C just now redrew the grid without the tapped cell, so
                // the cell at its place in the new grid is selected instead.
                if (selectedCell == null) {
                    // Clamping keeps the position inside the new size; a tap at (5,3) after
                    // shrinking to 4 rows and 3 columns selects (3,2).
                    selectCell(getCellbyLocation(Math.min(cell.rowIndex, numRows - 1), Math.min(cell.colIndex, numColumns - 1)));
                }
            }
        }
    }
    /**
     * Recomputes row sums, column sums and the total from the text the cells show, whichever value
     * type that is.
     */
    public void updateSums() {
        // Only chi-squared sums get this.round; observed and expected sums pass 0 as the rounding
        // argument.
        int round = 0;
        if (valueTypeDisplayed == ChiSquareValueType.CHI_SQUARED){round = this.round;}

        double totalOfCols = 0;

        for (int row = 0; row < numRows; row++) {
            double rowSum = 0;

            for (int col = 0; col < numColumns; col++) {
                // Columns are the first numColumns children of this view, and cells are the first
                // numRows children of each column.
                ChiSquareCell cell = (ChiSquareCell) ((ChiSquareColumn) this.getChildAt(col)).getChildAt(row);

                // An empty cell, such as the selected one being edited, counts as 0; a comma is
                // turned into a dot so text with a decimal comma still parses.
                String value = cell.getText().toString().isEmpty() ? "0" : cell.getText().toString();
                rowSum += Double.parseDouble(value.replace(",", "."));
            }
            ChiSquareSumLabel rowSumLabel = (ChiSquareSumLabel) rowSumsColumn.getChildAt(row);
            rowSumLabel.setText(Formats.userRounded(rowSum,round));
        }

        // Column sums are written to their labels and then read back, so the total adds the
        // already-rounded column sums.
        for (int col = 0; col < numColumns; col++){
            ChiSquareColumn column = (ChiSquareColumn) this.getChildAt(col);
            column.updateColumnTotal();
            totalOfCols += column.getColumnTotal();
        }
        String total;
        if (this.valueTypeDisplayed == ChiSquareValueType.CHI_SQUARED) {
            // The chi-squared total comes from totalChiSqString, not from adding the cells.
            total = totalChiSqString;
        } else {
            total = Formats.userRounded(totalOfCols,round);
        }
        totalSum.setText(total);
    }
    /**
     * rowNum and colNum must point at a data cell; colNum equal to numColumns reaches the row-sums
     * column, whose children are labels, so the cast fails.
     */
    private ChiSquareCell getCellbyLocation(int rowNum, int colNum) {
        return (ChiSquareCell) ((ChiSquareColumn) this.getChildAt(colNum)).getChildAt(rowNum);
    }

    ///////////////////////////////////////// ChiSquareMatrixView Public Class Definitions  ///////////////////////////////////////////
    public enum ChiSquareValueType {OBSERVED, EXPECTED, CHI_SQUARED}

    ///////////////////////////////////////// ChiSquareMatrixView Subview Class Definitions  ///////////////////////////////////////////
    class ChiSquareColumn extends LinearLayout {
        /**
         * Data cells only, in row order; the sum label is a child of the column but is not in this
         * list.
         */
        ArrayList<ChiSquareCell> cells = new ArrayList<>(7);
        /**
         * Null in the row-sums column.
         */
        ChiSquareSumLabel colSumLabel;
        int numRows;
        int colIndex;
        public ChiSquareColumn(Context context, int i, int rows) {
            super(context);
            this.colIndex = i;
            this.numRows = rows;

            this.setOrientation(VERTICAL);
            // Relies on the outer view's numColumns already being set; the column at index
            // numColumns becomes the row-label column.
            if (i < getNumColumns()){
                for (int rowNum = 0; rowNum < rows; rowNum++){
                    ChiSquareCell cell = new ChiSquareCell(getContext(), rowNum, i);
                    this.cells.add(cell);
                    this.addView(cell, ChiSquareMatrixView.this.cellParams);
                }
                // Added last, so it is the final child, which updateColumnTotal skips.
                colSumLabel = new ChiSquareSumLabel(getContext(), "col", i);
                this.addView(colSumLabel, ChiSquareMatrixView.this.labelParams);
            } else { //build row total Labels
                for (int rowNum = 0; rowNum < rows; rowNum++){
                    this.addView(new ChiSquareSumLabel(getContext(), "row", rowNum), ChiSquareMatrixView.this.labelParams);
                }
            }
        }
        /**
         * Parses the text written by updateColumnTotal, which must have run first.
         */
        public double getColumnTotal() {
            String colSumString = colSumLabel.getText().toString().replace(",", ".");
            return Double.parseDouble(colSumString);
        }
        public void clearAllCellValuesInColumn() {
            for (ChiSquareCell cell : cells){
                cell.setText("0");
                cell.setInObsValue("0");
                ChiSquareMatrixView.setObservedValue(cell, 0);
            }
        }
        private void updateColumnTotal() {
            int numCells = this.getChildCount();
            double sum = 0;
            // the last child is the column sum label
            for(int i = 0; i < (numCells - 1); i++) {
                ChiSquareCell cell = (ChiSquareCell) this.getChildAt(i);
                String value = "".equals(cell.getText().toString()) ? "0" : cell.getText().toString();
                sum += Double.parseDouble(value.replace(",", "."));
            }
            // Same rounding rule as updateSums: this.round only while chi-squared values are
            // displayed.
            int round = ChiSquareValueType.CHI_SQUARED == valueTypeDisplayed ? ChiSquareMatrixView.this.round : 0;
            colSumLabel.setText(Formats.userRounded(sum,round));
        }
    }

    /**
     * Non-editable one-line label for a row sum, a column sum or the grand total; the kind string
     * "row", "col" or "total" sets its alignment and whether it is bold.
     */
    private class ChiSquareSumLabel extends AutoResizeTextView {
        String rowOrColOrTotal;
        int sum = 0;
        int index;

        public ChiSquareSumLabel(Context context, String rowOrCol, int index) {
            super(context);
            this.rowOrColOrTotal = rowOrCol;
            this.index = index;

            this.sum = 0;
            this.setTextSize(40);
            this.setText("0");
            this.setLines(1);
            this.setTextIsSelectable(false);
            // Column sums and the total sit at the top of their slots; row sums are centred.
            if ("col".equals(rowOrCol) || "total".equals(rowOrCol)) {
                this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else {
                this.setGravity(Gravity.CENTER);
            }
            if ("total".equals(rowOrCol)){
                this.setTypeface(this.getTypeface(), Typeface.BOLD);
            }
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Grid cell that stores observed, expected and chi-square numbers but shows only the one for
     * the matrix's current type; a tap hands it to the outer matrix's selectCell.
     */
    public class ChiSquareCell extends AutoResizeTextView {
        int rowIndex;
        int colIndex;
        /**
         * Text snapshot taken when the cell was last selected; valueWasChanged compares the
         * current text against it.
         */
        private String inObsValue = "0";
        private int observedValue = 0;
        private double expectedValue = 0;
        private double chiSquareValue = 0;

        public ChiSquareCell(Context context, int rowNum, int colNum) {
            super(context);

            rowIndex = rowNum;
            colIndex = colNum;

            // Unselected border; select() swaps in the selected drawable and unselect() restores
            // this one.
            this.setBackgroundResource(R.drawable.border_only);
            this.setGravity(Gravity.CENTER);
            this.setTextSize(40);
            this.setText("0");

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChiSquareCell cell = (ChiSquareCell) v;
                    selectCell(cell);
                }
            });
        }
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        /**
         * Observed counts are shown as whole numbers; the other two types are rounded with the
         * matrix's round.
         */
        private void changeDisplayType(ChiSquareValueType newDisplay){
            switch (newDisplay) {
                case OBSERVED:
                    this.setText(Integer.toString(observedValue));
                    break;
                case EXPECTED:
                    this.setText(Formats.userRounded(expectedValue, ChiSquareMatrixView.this.round));
                    break;
                case CHI_SQUARED:
                    this.setText(Formats.userRounded(chiSquareValue, ChiSquareMatrixView.this.round));
                    break;
            }

        }
        public void unselect() {
            // A cell left empty during editing goes back to "0" when it is deselected.
            if (this.getText().toString().isEmpty()){
                this.setText("0");
            }
            this.setBackgroundResource(R.drawable.border_only);
        }

        /**
         * Outside the observed display it always reports a change.
         */
        public boolean valueWasChanged(){
            boolean wasChanged = true;
            if (ChiSquareMatrixView.this.valueTypeDisplayed == ChiSquareValueType.OBSERVED){
                wasChanged = !this.getCellValueCurrentlyDisplayed().equals(this.inObsValue);
            }
            return wasChanged;
        }
        public void setInObsValue(String inObsValue) {this.inObsValue = inObsValue;}
        public String getInObsValue(){return this.inObsValue;}
        public String getCellValueCurrentlyDisplayed() {return this.getText().toString();
        }
        private void select() {
            System.out.println("matrix cell selected (r, c): " + rowIndex + ", " + colIndex);

            this.setBackgroundResource(R.drawable.input_selected_valid);
            if (ChiSquareValueType.OBSERVED.equals(valueTypeDisplayed)){
                // Sums are refreshed before the empty cells are reset; updateSums already counts
                // empty text as 0.
                updateSums();
                // Any other cell left blank goes back to "0".
                for (ChiSquareCell cell : cellsList) {
                    if (cell.getCellValueCurrentlyDisplayed().isEmpty()) {
                        cell.setText("0");
                    }
                }
                // A "0" is shown as empty while the cell is selected; unselect puts it back.
                if ("0".equals(getCellValueCurrentlyDisplayed())){
                    this.setText("");
                }
                // An emptied "0" is recorded as "0"; selectCell skips its change check for empty
                // text anyway.
                String storedVal = !getCellValueCurrentlyDisplayed().isEmpty() ? getCellValueCurrentlyDisplayed() : "0";
                setInObsValue(storedVal);
                System.out.println("cell inObsValue set to: " + storedVal + "\n");
            }
        }

    }

}
