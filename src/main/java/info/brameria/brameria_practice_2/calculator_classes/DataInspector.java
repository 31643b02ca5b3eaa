/*
 * Shows a calculator's data entries as a scrolling grid of cells: five per row for descStats, and
 * two per row (an x then a y) for regression. It keeps the selected cell in step with the inputs
 * view, outputs view and scatter plot. addDatumView appends cells and starts a new row when the
 * last one is full, while allDatumViews keeps them in entry order, so a cell's 1-based position
 * gives its label and, in regression, its pair number. selectDatumView moves the highlight, may
 * delete a blank cell or blank x/y pair left behind, relabels the shared data input and picks the
 * matching plot point. Measurement sizes every row and cell through two shared layout-params
 * objects, and layout scrolls to the selected row when an addition or row wrap has flagged it.
 */
package info.brameria.brameria_practice_2.calculator_classes;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import info.brameria.brameria_practice_2.R;
import info.brameria.brameria_practice_2.back_end_classes.AutoResizeTextView;
import info.brameria.brameria_practice_2.back_end_classes.CalcInput;
import info.brameria.brameria_practice_2.back_end_classes.Formats;
import info.brameria.brameria_practice_2.back_end_classes.Validation;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class DataInspector extends ScrollView {
    /**
     * The highlighted cell bound to the data input; null until the first addDatumView selects one.
     */
    private DatumView selectedDatumView;
    private DatumView targetedDatumView;
    /**
     * The cell most recently appended by addDatumView; NEXTDatumView appends a new cell only when
     * this one is selected and has text.
     */
    private DatumView lastDatumView;
    /**
     * Holds one horizontal LinearLayout per row, and each row holds DatumView cells.
     */
    public LinearLayout dataVerticalLayout;
    private LinearLayout.LayoutParams dataVerticalLayoutParams;
    /**
     * Shared by every row, so one height change resizes all rows; it starts at 0 so onMeasure
     * fills it in once, and scrollToSelected uses it as the row pitch.
     */
    private LinearLayout.LayoutParams dataHorizontalLayoutParams;
    /**
     * Shared by every cell, so the width set in onMeasure applies to all cells at once.
     */
    private LinearLayout.LayoutParams datumParams;
    private ArrayList<DatumView> allDatumViews = new ArrayList<>();
    /**
     * Cells per row: init sets 5 for descStats and 2 for regression, and any other id keeps 2.
     */
    private int datumViewsPerRow = 2;
    /**
     * Grid padding in pixels on every side, which onMeasure also subtracts twice from the width.
     */
    private int datumXMargin = 10;
    private String calcID;
    /**
     * 1-based position of the selected cell in allDatumViews, refreshed on each selection.
     */
    private int ithOfSelectedDatumView = 1;
    /**
     * Flips on every appended cell and every removed blank cell, and resets to false when the grid
     * is cleared, so across those changes it is true when the count is odd.
     */
    private boolean isUneven = false;
    /**
     * Set when a cell is appended or NEXT wraps to a new row; onLayout consumes it by scrolling to
     * the selected row.
     */
    private boolean needsScrolled = false;
    private int cnt = 0;

    private InputsView inputsView;
    private OutputsView outputsView;
    private ScatterPlotView scatterPlotView;

    /**
     * Filled by setXsAndYs in regression: odd-positioned entries go to Xs, even-positioned ones to
     * Ys.
     */
    private ArrayList<Double> Xs;
    private ArrayList<Double> Ys;
    /**
     * Text of the selected cell at the moment it became selected.
     */
    private String inValueOfSelectedDV;

    public DataInspector(Context context, String calcID) {
        super(context);
        init(calcID);
    }

    /**
     * Must run before any cell is added. It builds the vertical layout with its first empty row
     * and creates the shared params objects that addRow and addDatumView rely on.
     */
    public void init(String id) {
        this.calcID = id;
        switch (calcID) {
            case "descStats":
                datumViewsPerRow = 5;
                break;
            case "regression":
                datumViewsPerRow = 2;
                break;
        }

        dataVerticalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dataVerticalLayout = new LinearLayout(getContext());
        dataVerticalLayout.setOrientation(LinearLayout.VERTICAL);
        dataVerticalLayout.setPadding(datumXMargin, datumXMargin, datumXMargin, datumXMargin);
        addView(dataVerticalLayout, dataVerticalLayoutParams);

        // Height 0 is a marker that onMeasure replaces with a third of the view's measured height.
        dataHorizontalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        addRow();

        // Width stays 0 until onMeasure divides the available width among the cells of a row.
        datumParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching adds the first blank cell, which also selects it. selectDatumView reads
        // outputsView there, so setOutputsView has to be called before the inspector is attached.
        addDatumView();
    }

    /**
     * Rebuilds the grid from one stored string with entries separated by '/'; for example,
     * "1/2,5/3" gives three cells holding those texts in order. Each appended cell becomes
     * selected, so the last loaded value ends up selected. String.split drops trailing empty
     * entries, and an empty string yields one blank cell.
     */
    public void loadInputsFromDatabase(String dataStringFromDb) {
        removeAllDatumViews();
        String[] splitData = dataStringFromDb.split("/");
        String datumValue;
        for (int i = 0; i < splitData.length; i++) {
            datumValue = splitData[i];
            addDatumView();
            lastDatumView.setText(datumValue);
        }
    }

    /**
     * Appends a cell to the last row, or to a new row when the last row already holds
     * datumViewsPerRow cells; in regression, for example, the third cell starts row two. The new
     * cell becomes lastDatumView and is selected, isUneven flips, and a scroll is queued for the
     * next layout pass.
     */
    private void addDatumView() {
        // Relies on at least one row existing, which init and removeAllDatumViews provide.
        int lastRowIndex = dataVerticalLayout.getChildCount() - 1;
        LinearLayout lastRow = (LinearLayout) dataVerticalLayout.getChildAt(lastRowIndex);
        if (lastRow.getChildCount() == datumViewsPerRow) {
            addRow();
            lastRow = (LinearLayout) dataVerticalLayout.getChildAt(lastRowIndex + 1);
        }
        lastDatumView = new DatumView(getContext());
        allDatumViews.add(lastDatumView);
        lastRow.addView(lastDatumView, datumParams);
        selectDatumView(lastDatumView);
        isUneven = !isUneven;
        needsScrolled = true;
    }

    /**
     * Leaves one empty row and no cells, so a cell must be added before anything reads the
     * marginal cell; selectedDatumView and lastDatumView keep pointing at removed views until
     * then.
     */
    public void removeAllDatumViews() {
        dataVerticalLayout.removeAllViews();
        allDatumViews.clear();
        addRow();
        isUneven = false;
    }

    /**
     * Returns the grid to a single blank, selected cell.
     */
    public void clearAndReset() {
        removeAllDatumViews();
        addDatumView();
    }

    /**
     * Moves the selection one cell forward in reading order. From the last cell, it only appends a
     * new blank cell when the last cell has text. Otherwise it steps to the next column and wraps
     * to column 0 of the following row when the column reaches datumViewsPerRow; in descStats,
     * column 4 of row 2 goes to column 0 of row 3.
     */
    public void NEXTDatumView() {
        DatumView currentDV = selectedDatumView;
        DatumView nextDatumView;

        if ((currentDV) == lastDatumView) {
            if(!"".equals(lastDatumView.toString())) {
                addDatumView();
            }
        } else {
            LinearLayout currentRow = currentDV.row;
            int selectedRowIndex = dataVerticalLayout.indexOfChild(currentRow);
            int selectedDatumViewIndex = currentRow.indexOfChild(selectedDatumView);
            int newIndexOfChild = selectedDatumViewIndex + 1;

            // A wrap to a new row also queues a scroll, so that row comes into view on the next
            // layout.
            if(newIndexOfChild == datumViewsPerRow) {
                selectedRowIndex++;
                newIndexOfChild = 0;
                needsScrolled = true;
            }

            LinearLayout rowToMoveTo = (LinearLayout) dataVerticalLayout.getChildAt(selectedRowIndex);
            nextDatumView = (DatumView) rowToMoveTo.getChildAt(newIndexOfChild);

            // In regression, a blank x followed by a blank y is skipped over to the next row's
            // first cell. With no next row, the blank y is selected.
            if("regression".equals(this.calcID)) {
                if ("".equals(nextDatumView.toString())
                        && "".equals(this.selectedDatumView.toString())
                        && newIndexOfChild == 1) {
                    LinearLayout nextRow = (LinearLayout) dataVerticalLayout.getChildAt(selectedRowIndex + 1);
                    if (nextRow != null) {
                        nextDatumView = (DatumView) nextRow.getChildAt(0);
                    }
                }
            }

            selectDatumView(nextDatumView);
        }
    }

    /**
     * The scroll offset is row index times the shared row height. For example, the fourth row
     * (index 3) with 300-pixel rows scrolls to y = 900, which puts that row at the top.
     */
    public void scrollToSelected() {
        int heightDiff = dataVerticalLayout.indexOfChild(selectedDatumView.row) * dataHorizontalLayoutParams.height;
        scrollTo(0, heightDiff);
    }

    public int getDatumViewCount() {
        return allDatumViews.size();
    }

    public ArrayList<DatumView> getAllDatumViews() {
        return allDatumViews;
    }

    /**
     * The last cell in entry order, usually the blank one kept for the next entry; ArrayList.get
     * throws IndexOutOfBoundsException when no cells exist.
     */
    public DatumView getMarginalDatumView() {
        return allDatumViews.get((allDatumViews.size() - 1));
    }

    /**
     * Cell count minus one when the last cell is blank; for example, four cells ending in a blank
     * give 3.
     */
    public int getDatumViewCountWithoutMarginalBlank() {
        int dvCount = allDatumViews.size();
        String marginalDVStr = allDatumViews.get(allDatumViews.size()-1).toString();
        if("".equals(marginalDVStr)) {
            dvCount--;
        }
        return dvCount;
    }

    public String getUltimateNonBlankEntry() {
        // Index is size - 1 - compensator, e.g. size 5 and uneven gives index 3; size 4 and even
        // also gives index 3. Too few datums give "".
        int compensator = isUneven() ? 1: 0;
        String ultNonBlankEntry = "";
        if (allDatumViews.size() > compensator) {
            ultNonBlankEntry = allDatumViews.get((allDatumViews.size() - 1) - compensator).toString();
        }
        return ultNonBlankEntry;
    }

    public String getPenultimateNonBlankEntry() {
        // E.g. size 5 and uneven gives index 2; size 4 and even gives index 2. Too few datums
        // give "".
        int compensator = isUneven() ? 2: 1;
        String penultNonBlankEntry = "";
        if (allDatumViews.size() > compensator) {
            penultNonBlankEntry = allDatumViews.get((allDatumViews.size() - 1) - compensator).toString();
        }
        return penultNonBlankEntry;
    }

    public DatumView getSelectedDatumView() {
        return selectedDatumView;
    }

    /**
     * Walks rows and cells in on-screen order rather than allDatumViews, and keeps blank entries.
     */
    public ArrayList<String> getDataStrings() {
        ArrayList<String> dataStrings = new ArrayList<>();
        int rowC = dataVerticalLayout.getChildCount();
        for(int r = 0; r < rowC; r++){
            LinearLayout row = (LinearLayout) dataVerticalLayout.getChildAt(r);
            int dvC = row.getChildCount();
            for(int dv = 0; dv < dvC; dv++){
                DatumView datumView = (DatumView) row.getChildAt(dv);
                String dataStr = datumView.getText().toString();
                dataStrings.add(dataStr);
            }
        }
        return dataStrings;
    }

    /**
     * Parses each non-blank entry as a double after turning a decimal comma into a point, so "2,5"
     * gives 2.5. Text that still fails to parse throws NumberFormatException to the caller.
     */
    public ArrayList<Double> getDataDoubles() {
        ArrayList<Double> dataDoubles = new ArrayList<>();
        ArrayList<String> dataStrings = getDataStrings();
        for(String dataStr : dataStrings) {
            if(!"".equals(dataStr)) {
                String convertedDataStr = dataStr.replace(",", ".");
                dataDoubles.add(Double.parseDouble(convertedDataStr));
            }
        }
        return dataDoubles;
    }

    /**
     * Entry texts in allDatumViews order, dropping the final one only when lastDatumView is blank
     * and is still the last element; blanks elsewhere stay.
     */
    public ArrayList<String> getStringValuesWithoutMarginalBlank() {
        ArrayList<String> dataStrings = new ArrayList<>();
        boolean blankMarginal = false;

        for(DatumView datumView : allDatumViews) {
            String datumViewStr = datumView.toString();
            dataStrings.add(datumViewStr);
        }

        if("".equals(lastDatumView.toString())
                && allDatumViews.indexOf(lastDatumView) == allDatumViews.size()-1    ) {
            blankMarginal = true;
        }
        if(blankMarginal) {
            dataStrings.remove(dataStrings.size()-1);
        }

        return dataStrings;
    }

    public String getSelectedDatumViewText() {
        return selectedDatumView.getText().toString();
    }

    public boolean isUneven() {
        return isUneven;
    }

    public void setInputsView(InputsView v) {
        this.inputsView = v;
    }

    public void setOutputsView(OutputsView v) {
        this.outputsView = v;
    }

    public void setScatterPlotView(ScatterPlotView v) {
        this.scatterPlotView = v;
    }

    /**
     * Regression only: splits the entries, minus a trailing blank, into alternating x and y lists
     * and hands both to the scatter plot, so scatterPlotView must already be set. The counter
     * advances before parsing, so an entry that fails to parse is skipped without shifting the
     * parity; for example, "1", "", "3", "4" gives Xs [1.0, 3.0] and Ys [4.0].
     */
    public void setXsAndYs() {
        this.Xs = new ArrayList<>();
        this.Ys = new ArrayList<>();
        // A local counter, separate from the field of the same name.
        int cnt = 0;

        if("regression".equals(calcID)) {
            ArrayList<String> datumStrings;
            datumStrings = getStringValuesWithoutMarginalBlank();

            for (String datumStr : datumStrings) {
                String convertedDatumStr = datumStr.replace(",", ".");
                cnt++;
                try {
                    if (cnt % 2 == 0) {
                        Ys.add(Double.parseDouble(convertedDatumStr));
                    } else {
                        Xs.add(Double.parseDouble(convertedDatumStr));
                    }
                } catch (NumberFormatException e) {
                    System.out.println("DI.367: setXsAndYs(): numberFormatException (probably parsing empty String to Double)");
                } catch (NoSuchElementException e) {
                    System.out.println("DI.369: setXsAndYs(): NoSuchElementException");
                }
            }

            scatterPlotView.setXsAndYs(getXs(), getYs());

            System.out.println("DataInspector.357 setXsAndYs(): Xs = " + Xs);
            System.out.println("DataInspector.358 setXsAndYs(): Ys = " + Ys);
        }
    }

    public ArrayList<Double> getXs() {
        return this.Xs;
    }

    public ArrayList<Double> getYs() {
        return this.Ys;
    }

    /**
     * Divides the width left after side padding evenly among a row's cells; a descStats view 1080
     * pixels wide gives (1080 - 20) / 5 = 212 per cell. The row height is set only on the first
     * pass, to a third of the measured height, so three rows fill the view. The children were
     * already measured, so the new sizes reach them on a later layout pass.
     */
    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        int measuredWidth = getMeasuredWidth();
        int desiredPaddingSides = datumXMargin * 2;
        float updatedWidth = (float) (measuredWidth - desiredPaddingSides) / datumViewsPerRow;

        if(dataHorizontalLayoutParams.height == 0) {
            int measuredHeight = getMeasuredHeight();
            float updatedHeight = measuredHeight * (1 / 3f);
            dataHorizontalLayoutParams.height = (int) updatedHeight;
        }

        datumParams.width = (int) updatedWidth;

    }

    /**
     * Scrolls only after super.onLayout has positioned the rows, then clears the flag so later
     * layouts keep the user's scroll position.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(needsScrolled) {
            scrollToSelected();
            needsScrolled = false;
        }
    }

    /**
     * If row zero was measured before onMeasure set the shared row height, its measured height
     * differs, and a new layout is requested so the rows pick up that height.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LinearLayout rowZero = (LinearLayout) dataVerticalLayout.getChildAt(0);
        int rowZeroMeasuredHeight = rowZero.getMeasuredHeight();
        if(rowZeroMeasuredHeight != dataHorizontalLayoutParams.height) {
            rowZero.requestLayout();
        }
    }

    /**
     * Returns the first cell when it is blank. Otherwise it returns the first blank among the
     * remaining entries, ignoring a trailing blank marginal cell, or null when there is none.
     */
    public DatumView findFirstBlank() {
        ArrayList<String> valueStrings = getStringValuesWithoutMarginalBlank();
        String valStr;
        DatumView firstBlankDatumView = null;
        System.out.println("DI.429: findFirstBlank(): valueStrings = " + valueStrings + "\n");
        firstBlankDatumView = allDatumViews.get(0);
        valStr = firstBlankDatumView.toString();
        if(!valStr.isEmpty()) {
            for (int i = 1; i < valueStrings.size(); i++) {
                valStr = valueStrings.get(i);
                if (valStr.isEmpty()) {
                    firstBlankDatumView = allDatumViews.get(i);
                    System.out.println("index of first blank datumView found: " + i + " ; ");
                    return firstBlankDatumView;
                }
            }
            firstBlankDatumView = null;
        }
        return firstBlankDatumView;
    }

    /**
     * Looks for a blank x (even index) followed by a blank y, ignoring a trailing blank marginal
     * cell. The loop keeps overwriting its match, so when several blank pairs exist it returns the
     * last of them.
     */
    private DatumView findFirstOfBlankPair() {
        DatumView firstOfBlankPairDV = null;
        ArrayList<String> valueStrings = getStringValuesWithoutMarginalBlank();
        for (int i = 0; i < valueStrings.size() - 1; i++) {
            String valueStr = valueStrings.get(i);
            String nextValueStr = valueStrings.get(i + 1);

            if ("".equals(valueStr) && i % 2 == 0) {
                if ("".equals(nextValueStr)) {
                    firstOfBlankPairDV = allDatumViews.get(i);
                }
            }
        }
        if (firstOfBlankPairDV != null) {
            System.out.println("empty datumView pair found");
        }
        return firstOfBlankPairDV;
    }

    /**
     * Deletes a cell and keeps the grid packed: the first cell of each following row slides to the
     * end of the row above. For example, removing a descStats cell from row 0 moves row 1's first
     * cell into row 0 and row 2's first cell into row 1. A row emptied by the shift, and the
     * cell's own row if left empty, are removed.
     */
    private void removeDatumView(DatumView datumView) {
        allDatumViews.remove(datumView);

        LinearLayout row = datumView.row;
        row.removeView(datumView);

        // rowIndex comes from the cell's last onAttachedToWindow, which runs again whenever a
        // moved cell is added to its new row.
        int rowIndex = datumView.rowIndex;
        for (int ri = rowIndex + 1; ri < dataVerticalLayout.getChildCount(); ri++) {
            LinearLayout rowWithMovingDV = (LinearLayout) dataVerticalLayout.getChildAt(ri);
            LinearLayout receivingRow = (LinearLayout) dataVerticalLayout.getChildAt(ri - 1);
            DatumView movingDatumView = (DatumView) rowWithMovingDV.getChildAt(0);
            rowWithMovingDV.removeView(movingDatumView);
            receivingRow.addView(movingDatumView, datumParams);
            if (rowWithMovingDV.getChildCount() == 0) {
                removeRow(rowWithMovingDV);
            }
        }

        if (row.getChildCount() == 0) {
            removeRow(row);
        }
    }

    /**
     * Every row is added with the shared dataHorizontalLayoutParams, so all rows have the same
     * height.
     */
    private void addRow() {
        LinearLayout newRow = new LinearLayout(getContext());
        dataVerticalLayout.addView(newRow, dataHorizontalLayoutParams);
    }

    /**
     * Detaches the row, drops from allDatumViews each cell whose recorded row is this one, and
     * calls removePoint on the scatter plot for those whose getDatumIth is even.
     */
    private void removeRow(LinearLayout row) {
        dataVerticalLayout.removeView(row);

        int pairIth;
        for(DatumView d : allDatumViews) {
            if(d.row == row) {
                allDatumViews.remove(d);
                if(scatterPlotView != null) {
                    if (d.getDatumIth() % 2 == 0) {
                        pairIth = d.getDatumPairIth();
                        scatterPlotView.removePoint((pairIth - 1));
                    }
                }
            }
        }
    }

    /**
     * The central selection step, used by addDatumView, NEXTDatumView and cell taps, and its order
     * matters. In regression, the previous cell's value first goes into Xs, Ys and its plot point
     * while selectedDatumView still names that cell. In descStats, a blank previous cell is then
     * removed. Only after that is the old highlight cleared and the target highlighted and bound
     * to the data input.
     */
    public void selectDatumView(DatumView datumView) {
        if(selectedDatumView != null) {
            if("regression".equals(calcID)) {
                setXsAndYs();
                updateScatterPlotPointForADatumView(this.getSelectedDatumView());
            }
        }

        // Holds the target while the descStats cleanup reassigns selectedDatumView. Tapping the
        // selected datum again leaves it in place, even when blank.
        targetedDatumView = datumView;
        if("descStats".equals(calcID) && datumView != selectedDatumView) {
             removeEmptyDatumViewIfNeeded();
        }

        if(selectedDatumView != null) {
            selectedDatumView.unhighlight();
        }

        selectedDatumView = targetedDatumView;
        inValueOfSelectedDV = selectedDatumView.toString();
        datumView.highlight();
        targetedDatumView = null;

        // Any visible message in the outputs view is hidden whenever the selection changes.
        if(outputsView.messageView.getVisibility() == View.VISIBLE) {
            outputsView.hideMessage();
        }

        ithOfSelectedDatumView = selectedDatumView.getDatumIth();

        try{
            inputsView.selectAValidInput(inputsView.dataArrayXs, true,
                    selectedDatumView.toString());

            // Labels the data input by position, so the seventh cell shows "x7".
            if("descStats".equals(calcID)) {
                String inputName = String.format("x%s", ithOfSelectedDatumView);
                inputsView.dataArrayXs.nameLabel.setText(inputName);
            }

            // After any blank pair is removed, the label follows the cell's role: position 4 is
            // the y of pair 2 ("y2"), and position 5 is the x of pair 3 ("x3").
            if("regression".equals(calcID)) {
                removeEmptyPairIfNeeded();
                String xyStr = ithOfSelectedDatumView % 2 == 0 ? "y" : "x";
                int datumPairIth = selectedDatumView.getDatumPairIth();
                String inputName = String.format("%s%s", xyStr, datumPairIth);
                inputsView.dataArrayXs.nameLabel.setText(inputName);

                String selectedDatumViewText = inputsView.dataInspector.getSelectedDatumViewText();
                // Selects the point when selecting a DatumView.
                if(!"".equals(selectedDatumViewText) && scatterPlotView.scatterPoints.size() > 0) {
                    // Plot points are indexed from 0, so pair n maps to point n - 1. A pair beyond
                    // the plotted points clears the plot selection.
                    if(datumPairIth <= scatterPlotView.scatterPoints.size()) {
                        scatterPlotView.selectPoint((datumPairIth - 1));
                    } else {
                        scatterPlotView.selectPoint(null);
                    }

                } else {
                    scatterPlotView.selectPoint(null);
                }
            }

        } catch (NullPointerException e) {
            // A null anywhere in the labeling block is only logged, and the new selection and
            // highlight stay applied.
            System.out.println("DataInspector selectDatumView fn: found null " +
                                "setting dataArrayXs values [descStats]");
        }
    }

    /**
     * Copies the selected cell's number into its plot point. The parameter is used only to skip
     * the marginal last cell. For example, a selected cell at position 3 is the x of pair 2, so
     * point index 1 gets a new x. A blank or unparseable text, or a null view, is caught and
     * logged before the point changes.
     */
    public void updateScatterPlotPointForADatumView(DatumView datumView) {
        try {
            if (datumView != inputsView.dataInspector.getMarginalDatumView()) {
                int ith = selectedDatumView.getDatumPairIth();
                String selectedDVText = selectedDatumView.getText().toString();
                float newVal = Float.valueOf(selectedDVText);
                boolean isX = inputsView.dataInspector.getSelectedDatumView().isAnX();
                ScatterPlotView.ScatterPoint selectedScatterPt = scatterPlotView.getPoint(ith - 1);
                scatterPlotView.updatePoint(selectedScatterPt, newVal, isX);
                scatterPlotView.updateMaxesAndMins();
            }
        } catch (NumberFormatException e) {
            System.out.println("DI 618: float translation failed in updating a scatterpoint's value");
        } catch (NullPointerException e) {
            System.out.println("DI 620: null found while updating a scatterpoint's value");
        } catch (IndexOutOfBoundsException e) {
            System.out.println("DI 622: index out of bounds while updating a scatterpoint's value");
        }
    }

    /**
     * When a blank x/y pair exists, both cells are removed and the plot point at pair number minus
     * 1 is dropped. The x cell now at that pair's position is selected and highlighted directly,
     * without going through selectDatumView. For example, a blank pair at positions 3 and 4 (pair
     * 2) removes point 1 and selects the cell now at index 2.
     */
    public void removeEmptyPairIfNeeded() {
        int pairIndex;
        DatumView firstOfBlankPair = findFirstOfBlankPair();
        if (firstOfBlankPair != null) {
            pairIndex = firstOfBlankPair.getDatumPairIth() - 1;
            int i = allDatumViews.indexOf(firstOfBlankPair);
            // Fetched before any removal, while the y still sits right after the x in the list.
            DatumView secondOfBlankPair = allDatumViews.get(i+1);
            removeDatumView(firstOfBlankPair);
            removeDatumView(secondOfBlankPair);

            scatterPlotView.removePoint(pairIndex);

            selectedDatumView = allDatumViews.get(pairIndex * 2);
            inValueOfSelectedDV = selectedDatumView.toString();
            selectedDatumView.highlight();
        }
    }

    /**
     * Removes the selected cell only when it is visible, blank, not the only cell and not
     * lastDatumView. The cell that slides into its list index becomes selected and highlighted,
     * and isUneven flips to match the lower count.
     */
    public void removeEmptyDatumViewIfNeeded() {
        if(selectedDatumView != null) {
            if (selectedDatumView.getVisibility() == View.VISIBLE) {
                if (getDatumViewCount() > 1) {
                    if (selectedDatumView.getText().toString().isEmpty()) {
                        if (selectedDatumView != lastDatumView) {
                            int i = allDatumViews.indexOf(selectedDatumView);
                            removeDatumView(selectedDatumView);
                            isUneven = !isUneven;
                            selectedDatumView = allDatumViews.get(i);
                            inValueOfSelectedDV = selectedDatumView.toString();
                            selectedDatumView.highlight();
                        }
                    }
                }
            }
        }
    }

    /**
     * One entry cell. It records its row and row index when attached, and derives its position,
     * pair number and x/y role from its index in allDatumViews.
     */
    public class DatumView extends AutoResizeTextView {
        boolean isValid = true;
        private LinearLayout row;
        private int rowIndex;
        /**
         * 24 sp centered text on the plain border background, which unhighlight restores.
         */
        private DatumView(Context context) {
            super(context);
            setTextSize(24);
            setGravity(Gravity.CENTER);
            setBackgroundResource(R.drawable.border_only);
        }

        /**
         * Uses the small selected background when Formats.getDPWidth returns under 400.
         */
        private void highlight() {
            if(Formats.getDPWidth(getContext()) < 400) {
                setBackgroundResource(R.drawable.input_selected_valid_small);
            } else {
                setBackgroundResource(R.drawable.input_selected_valid);
            }
        }

        private void unhighlight() {
            setBackgroundResource(R.drawable.border_only);
        }

        /**
         * Switches to the valid or invalid selected background; unlike highlight, it has no
         * small-screen variant.
         */
        private void setValidity(boolean valid) {
            isValid = valid;
            if(isValid){
                setBackgroundResource(R.drawable.input_selected_valid);
            } else {
                setBackgroundResource(R.drawable.input_selected_invalid);
            }
        }

        /**
         * Runs each time the cell joins an attached row, so row and rowIndex follow a cell that
         * removeDatumView has moved. A tap navigates only when the active input is valid and
         * passes Validation.runExtraValidationBeforeNavigation, so an invalid entry keeps the
         * selection where it is.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            row = (LinearLayout) getParent();
            LinearLayout mainRowLayout = (LinearLayout) row.getParent();
            rowIndex = mainRowLayout.indexOfChild(row);
            DataInspector dataInspector = (DataInspector) mainRowLayout.getParent();

            final DatumView thisView = this;

            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalcInput activeInput = inputsView.getActiveInput();
                    boolean activeInputValid = activeInput.getIsValid();
                    if(activeInputValid && Validation.runExtraValidationBeforeNavigation(activeInput)) {

                        dataInspector.selectDatumView(thisView);
                        highlight();
                    }
                }
            });
        }

        /**
         * Returns the cell's text, which the inspector compares with "" to test for a blank cell.
         */
        @Override
        public String toString() {
            return getText().toString();
        }

        /**
         * 1-based position in entry order; a cell no longer in the list gives 0.
         */
        public int getDatumIth() {
            int index = allDatumViews.indexOf(this);
            return index+1;
        }

        /**
         * Cells pair up as x then y, so positions 5 and 6 both give pair 3: 5 / 2 + 1 and 6 / 2.
         */
        public int getDatumPairIth() {
            int datumIth = getDatumIth();
            int pairIth = 0;

            if(datumIth % 2 != 0) { // is odd (x)
                pairIth = (datumIth / 2) + 1;
            } else { // is even (y)
                pairIth = datumIth / 2;
            }
            return pairIth;
        }

        /**
         * Odd positions are x values and even positions are y values, so position 3 is an x and
         * position 4 a y.
         */
        public boolean isAnX() {
            return getDatumIth() % 2 != 0;
        }
    }

}
