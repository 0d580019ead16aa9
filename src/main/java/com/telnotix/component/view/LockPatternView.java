/*
 * Turns a touch stream into an ordered list of grid cells and draws it. onTouchEvent passes each
 * point to detectAndAddHit, which hit-tests through checkForNewHit. Each found cell is recorded in
 * pattern, which keeps the order, and in drawLookup, which marks membership. addCell keeps the two
 * in step and clearPattern empties both together. onDraw reads the same state plus the last finger
 * position to draw the connecting lines and the nine dots, coloured by displayMode. Listeners
 * always get copies of pattern, so a list they keep is not changed by the next gesture.
 */
package com.telnotix.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3×3 gesture-pattern view. Dragging over the dots connects them (a dot jumped over in a
 * straight line is added on the way); the listener hears the start, each added cell and, when the
 * finger lifts, the whole pattern. patternToString turns a pattern into its digits "0"-"8" (row *
 * 3 + column), the form in which it is stored and compared.
 */
public class LockPatternView extends View {

	public static final class Cell {
		/**
		 * Cells are shared instances: of() returns the same object for a row and column. Row and
		 * column must each be 0-2, or the array lookup throws.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
		}

		@Override
		public int hashCode() {
			// Matches the digit patternToString writes, e.g. row 2 column 1 gives 7.
			return row * 3 + column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_IDLE = Color.parseColor("#CCCCCC");
	private static final int COLOR_CORRECT = Color.parseColor("#3B8BEB");
	private static final int COLOR_WRONG = Color.parseColor("#E8443A");

	/**
	 * Capacity 9, because checkForNewHit skips cells already set in drawLookup, so each cell
	 * enters the pattern at most once.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] drawLookup = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	/**
	 * Kept apart from View.isEnabled. If either is false, onTouchEvent ignores the gesture.
	 */
	private boolean inputEnabled = true;
	private boolean patternInProgress;
	/**
	 * -1 means no finger position. onDraw draws the trailing line only when inProgressX is not
	 * negative.
	 */
	private float inProgressX = -1, inProgressY = -1;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawLookup[i][j] = false;
			}
		}
		// Resetting to Correct means a Wrong display lasts only until the next clear, and every
		// touch down clears.
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public static String patternToString(List<Cell> pattern) {
		if (pattern == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(pattern.size());
		for (Cell cell : pattern) {
			// Example: the pattern (0,0), (1,1), (2,2) becomes "048".
			sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
		}
		return sb.toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The view is made a square of the smaller side unless both dimensions are exact. In that
		// case the given size is kept, and the cells may be non-square.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(size, size);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Every gesture starts from an empty pattern, even when the finger lands between
				// dots.
				clearPattern();
				Cell hit = detectAndAddHit(x, y);
				if (hit != null) {
					patternInProgress = true;
					if (listener != null) {
						listener.onPatternStart();
					}
					notifyCellAdded();
				} else if (patternInProgress) {
					patternInProgress = false;
					if (listener != null) {
						listener.onPatternCleared();
					}
				}
				inProgressX = x;
				inProgressY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Comparing sizes also counts a jumped-over middle dot added with the hit, and one
				// notification covers both cells.
				int before = pattern.size();
				Cell moved = detectAndAddHit(x, y);
				// A gesture that starts between dots begins only when the first dot is reached.
				if (moved != null && !patternInProgress) {
					patternInProgress = true;
					if (listener != null) {
						listener.onPatternStart();
					}
				}
				if (pattern.size() > before) {
					notifyCellAdded();
				}
				inProgressX = x;
				inProgressY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// A tap or drag that touched no dot leaves the pattern empty and sends no result.
				if (!pattern.isEmpty()) {
					patternInProgress = false;
					if (listener != null) {
						listener.onPatternDetected(new ArrayList<Cell>(pattern));
					}
				}
				inProgressX = inProgressY = -1;
				invalidate();
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (patternInProgress) {
					patternInProgress = false;
					clearPattern();
					if (listener != null) {
						listener.onPatternCleared();
					}
				}
				return true;
			default:
				return false;
		}
	}

	private void notifyCellAdded() {
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	/** Adds the dot under (x, y), and a dot jumped over on the way to it; returns the dot or null. */
	private Cell detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return null;
		}
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// Jump case: both offsets are 0 or ±2. From (0,0) to (0,2), dRow is 0 and dColumn is
			// 2, giving middle (0,1). From (0,0) to (2,2) the middle is (1,1). A move such as
			// (0,0) to (1,2) adds nothing.
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
				// A middle dot already in the pattern is passed over rather than added twice.
				if (!drawLookup[middle.row][middle.column]) {
					addCell(middle);
				}
			}
		}
		addCell(cell);
		return cell;
	}

	private void addCell(Cell cell) {
		drawLookup[cell.row][cell.column] = true;
		pattern.add(cell);
	}

	private Cell checkForNewHit(float x, float y) {
		float cellWidth = getCellWidth();
		float cellHeight = getCellHeight();
		// Before layout the size is 0, so no cell can be hit.
		if (cellWidth <= 0 || cellHeight <= 0) {
			return null;
		}
		// Truncation picks the cell. A point slightly left of or above the padding truncates to 0,
		// and the radius test below then rejects it, since it lies far from that cell's centre.
		int column = (int) ((x - getPaddingLeft()) / cellWidth);
		int row = (int) ((y - getPaddingTop()) / cellHeight);
		if (row < 0 || row > 2 || column < 0 || column > 2 || drawLookup[row][column]) {
			return null;
		}
		// only the inner part of a cell counts, so a diagonal drag between dots does not catch them
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		// The hit radius is 0.35 of the smaller cell side, e.g. 300 px cells give 105 px around
		// each centre.
		float hitRadius = Math.min(cellWidth, cellHeight) * 0.35f;
		if (dx * dx + dy * dy > hitRadius * hitRadius) {
			return null;
		}
		return Cell.of(row, column);
	}

	private float getCellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float getCellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * getCellWidth() + getCellWidth() / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * getCellHeight() + getCellHeight() / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The dot radius is 0.12 of the smaller cell side and the stroke is 0.6 of that, e.g. 300
		// px cells give 36 px dots and 21.6 px lines.
		float radius = Math.min(getCellWidth(), getCellHeight()) * 0.12f;
		int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius * 0.6f);
		paint.setColor(activeColor);
		// Lines are drawn before the dots, so the filled dots cover the line ends.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
		}
		if (patternInProgress && !pattern.isEmpty() && inProgressX >= 0) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), inProgressX, inProgressY, paint);
		}

		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Dots in the pattern take the mode colour; the rest use COLOR_IDLE.
				paint.setColor(drawLookup[i][j] ? activeColor : COLOR_IDLE);
				canvas.drawCircle(centerX(j), centerY(i), radius, paint);
			}
		}
	}
}
