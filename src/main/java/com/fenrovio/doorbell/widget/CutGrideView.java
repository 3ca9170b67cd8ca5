/*
 * Holds 144 on/off cells, 16 columns by 9 rows, in one array indexed row by row. It paints the set
 * cells and the grid lines, and changes cells under the finger: a touch sets a cell, or clears it
 * with setEraser(true). reverse, clear and setGrid change cells in bulk. getGrid and setGrid
 * convert to and from a 144-character string at index r × 16 + c, so character 17 is row 1, column
 * 1. Every change calls invalidate, so the view redraws.
 */
package com.fenrovio.doorbell.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenrovio.doorbell.R;

/**
 * The detection grid over the full-screen live picture: 16 by 9 cells, and the finger drawn over
 * them marks them as watched (or, with the eraser, no longer watched). The grid is read and set as
 * a string of '1' and '0', row by row.
 */
public class CutGrideView extends View {
    public static final int COLUMNS = 16, ROWS = 9;
    private final boolean[] cells = new boolean[COLUMNS * ROWS];
    private final Paint fillPaint = new Paint();
    private final Paint linePaint = new Paint();
    private boolean eraser;

    public CutGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(getResources().getColor(R.color.qy_stroke_1_color));
        // The alpha is set after the colour because setColor replaces the alpha with the colour's
        // own.
        fillPaint.setAlpha(0x70);
        linePaint.setColor(getResources().getColor(R.color.qy_bg_1_color));
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public boolean isEraser() {
        return eraser;
    }

    /** Every watched cell becomes unwatched and every other watched. */
    public void reverse() {
        for (int i = 0; i < cells.length; i++) cells[i] = !cells[i];
        invalidate();
    }

    public void clear() {
        java.util.Arrays.fill(cells, false);
        invalidate();
    }

    public String getGrid() {
        StringBuilder grid = new StringBuilder();
        for (boolean cell : cells) grid.append(cell ? '1' : '0');
        return grid.toString();
    }

    public void setGrid(String grid) {
        // A null or short string leaves the cells it does not reach off, and any character other
        // than '1' counts as off.
        for (int i = 0; i < cells.length; i++) cells[i] = grid != null && i < grid.length() && grid.charAt(i) == '1';
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell sizes are floats, so the cells fill the whole view even when its size does not
        // divide evenly by 16 or 9.
        float w = getWidth() / (float) COLUMNS, h = getHeight() / (float) ROWS;
        for (int i = 0; i < cells.length; i++) {
            // Cell i sits at column i % 16 and row i / 16; for example, cell 35 is at column 3,
            // row 2.
            if (cells[i]) canvas.drawRect(i % COLUMNS * w, i / COLUMNS * h, (i % COLUMNS + 1) * w, (i / COLUMNS + 1) * h, fillPaint);
        }
        // Lines are drawn after the fills so they stay visible over filled cells. Only the inner
        // lines are drawn; the borders are left out.
        for (int c = 1; c < COLUMNS; c++) canvas.drawLine(c * w, 0, c * w, getHeight(), linePaint);
        for (int r = 1; r < ROWS; r++) canvas.drawLine(0, r * h, getWidth(), r * h, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Example: on a 320 by 180 view, a touch at (100, 50) maps to column 100 × 16 / 320 = 5
        // and row 50 × 9 / 180 = 2, which is cell 37.
        int c = (int) (e.getX() * COLUMNS / getWidth()), r = (int) (e.getY() * ROWS / getHeight());
        if (c >= 0 && c < COLUMNS && r >= 0 && r < ROWS) {
            cells[r * COLUMNS + c] = !eraser;
            invalidate();
        }
        // Returning true for every event, the down included, keeps the gesture's move events
        // coming, so a drag sets each cell a move event lands in.
        return true;
    }
}
