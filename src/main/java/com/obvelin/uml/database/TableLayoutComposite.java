/*
 * A composite that sizes the columns of its first child, which must be a Table, each time the
 * composite is resized. Layout data added through addColumn apply to the table's columns in the
 * same order. Pixel data give a fixed width, and weight data share what is left in proportion to
 * their weights, never below their minimum. The static run methods expose the private size and
 * layout steps to other callers.
 */
package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.Assert;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TableLayoutComposite extends Composite {
	private List columns = new ArrayList();

	public TableLayoutComposite(Composite parent, int style) {
		super(parent, style);
		addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent event) {
				Rectangle area = getClientArea();
				Table table = (Table) getChildren()[0];
				Point preferredSize = computeTableSize(table);
				// Usable width is the client width minus the table border on both sides, minus a
				// vertical scrollbar when the preferred height does not fit.
				int width = area.width - 2 * table.getBorderWidth();
				if (preferredSize.y > area.height) {
					// Subtract the scrollbar width from the total column width
					// if a vertical scrollbar will be required
					Point vBarSize = table.getVerticalBar().getSize();
					width -= vBarSize.x;
				}
				Point oldSize = table.getSize();
				if (oldSize.x < area.width) {
					// table is getting bigger so make the table 
					// bigger first and then scale the columns
					layoutColumns(table, width, area, true);
				} else {
					// table is getting smaller so make the columns 
					// smaller first and then resize the table to
					// match the client area width                                
					layoutColumns(table, width, area, false);
				}
			}
		});
	}

	public void addColumn(ColumnLayoutData layoutData) {
		columns.add(layoutData);
	}

	/**
	 * Starts from the table's preferred size and widens it to at least the sum of the pixel widths
	 * and the weight-column minimums.
	 */
	private Point computeTableSize(Table table) {
		Point preferredSize = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int fixedWidth = 0;
		int nColumns = columns.size();
		for (int i = 0; i < nColumns; i++) {
			ColumnLayoutData col = (ColumnLayoutData) columns.get(i);
			if (col instanceof ColumnPixelData) {
				fixedWidth += ((ColumnPixelData) col).width;
			} else if (col instanceof ColumnWeightData) {
				fixedWidth += ((ColumnWeightData) col).minimumWidth;
			} else {
				Assert.isTrue(false, "Unknown column layout data");
			}
		}
		if (fixedWidth > preferredSize.x) {
			preferredSize.x = fixedWidth;
		}
		return preferredSize;
	}

	private void layoutColumns(Table table, int width, Rectangle area, boolean increasing) {
		// nothing to do so return
		if (width <= 1)
			return;

		TableColumn[] tc = table.getColumns();
		// Only columns that both have layout data and exist in the table are sized.
		int nColumns = Math.min(columns.size(), tc.length);
		int[] widths = new int[nColumns];
		int fixedWidth = 0;
		int numberWeights = 0;
		int totalWeight = 0;

		for (int i = 0; i < nColumns; i++) {
			ColumnLayoutData col = (ColumnLayoutData) columns.get(i);
			if (col instanceof ColumnPixelData) {
				int pixels = ((ColumnPixelData) col).width;
				widths[i] = pixels;
				fixedWidth += pixels;
			} else if (col instanceof ColumnWeightData) {
				ColumnWeightData cw = (ColumnWeightData) col;
				numberWeights++;
				totalWeight += cw.weight;
			} else {
				Assert.isTrue(false, "Unknown column layout data");
			}
		}

		if (numberWeights > 0) {
			// Example: width 300 with a 100-pixel column followed by weights 1 and 2 leaves 200.
			// Integer division gives 66 and 133, so one pixel is left over, and the loop below
			// adds it to the first weighted column, giving 67 and 133.
			int remaining = width - fixedWidth;
			int totalWidth = 0;
			for (int i = 0; i < nColumns; i++) {
				ColumnLayoutData col = (ColumnLayoutData) columns.get(i);
				if (col instanceof ColumnWeightData) {
					ColumnWeightData cw = (ColumnWeightData) col;
					int weight = cw.weight;
					// A total weight of zero gives each weighted column only its minimum width.
					int pixels = totalWeight == 0 ? 0 : weight * remaining / totalWeight;
					if (pixels < cw.minimumWidth)
						pixels = cw.minimumWidth;
					totalWidth += pixels;
					widths[i] = pixels;
				}
			}
			// Distribute any remaining pixels to the weighted columns
			int delta = remaining - totalWidth;
			// Cycles through the columns, wrapping back to 0, and adds one pixel to each weighted
			// column until delta is spent. When minimum widths pushed the total past remaining,
			// delta is negative and nothing is added.
			for (int i = 0; delta > 0; i++) {
				if (i == nColumns)
					i = 0;
				if (columns.get(i) instanceof ColumnWeightData) {
					widths[i]++;
					delta--;
				}
			}
		}

		if (increasing) {
			table.setSize(area.width, area.height);
		}
		for (int i = 0; i < nColumns; i++) {
			tc[i].setWidth(widths[i]);
		}
		if (!increasing) {
			table.setSize(area.width, area.height);
		}
	}

	public static Point runComputeTableSize(TableLayoutComposite tableLayoutComposite, Table table) {
		return tableLayoutComposite.computeTableSize(table);
	}

	public static void runLayoutColumns(TableLayoutComposite comp, Table table, int width, Rectangle area, boolean increasing) {
		comp.layoutColumns(table, width, area, increasing);
	}
}
