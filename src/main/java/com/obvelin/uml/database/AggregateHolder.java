/*
 * Wraps a DatabaseAggregate, fixed at construction, with mutable view state: an attached data
 * object, a selection flag and an integer index, each set and read independently.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAggregate;

public class AggregateHolder {
	private DatabaseAggregate aggregate;

	/**
	 * Stays null until setData is called.
	 */
	private Object data = null;

	private boolean selected = false;

	private int index;

	public AggregateHolder(DatabaseAggregate _aggregate, String structurePath) {
		aggregate = _aggregate;
	}


	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return this.data;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return this.index;
	}

	public DatabaseAggregate getAggregate() {
		return aggregate;
	}

}
