package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseObject;

import java.util.ArrayList;

/**
 * Stores the results of a database command execution.
 */
public class DatabaseCommandResult
{
	// Status of the result: 0 on success, 1 on failure 
	public int status;
	// Messages that describe the result in details 
	public ArrayList messages;
	// Aggregates included into the result 
	public ArrayList aggregates;
	//Object contained in the result 
	public DatabaseObject object;

	/**
	 * Create a default command result.
	 */
	public DatabaseCommandResult() {
		super();
		// Starts as failure (1), so a command must set success explicitly.
		status = 1;
		messages = new ArrayList();
		aggregates = new ArrayList();
	}

	/**
	 * Returns the object contained in the result.
	 * @return the object contained.
	 */
	public DatabaseObject getObject() {
		return this.object;
	}

	public DatabaseObject getResult() { return getObject(); }

	/**
	 * Returns the status of execution. Default status is 1 (failure).
	 * @return the status of execution.
	 */
	public int getStatus() {
		return this.status;
	}

	/**
	 * Returns the messages describing the execution result.
	 * @return messages describing the execution result.
	 */
	public Object[] getMessages() {
		// A fresh array is returned each time, so changing it does not touch the stored list.
		return messages.toArray();
	}

	/**
	 * Returns the aggregates included into the result.
	 * @return the aggregates included into the result.
	 */
	public Object[] getAggregates() {
		return aggregates.toArray();
	}

	/**
	 * Resets the command execution result to the default state.
	 */
	public void reset() {
		status = 1;
		messages = new ArrayList();
		aggregates = new ArrayList();
	}

	/**
	 * Adds the specified message describing the execution result.
	 * @param message - the message.
	 */
	public void addMessage(final String message) {
		// Null and empty messages are dropped silently, so callers can pass optional text without
		// checking it.
		if((message == null) || (message.length() == 0)) {
			return;
		}
		messages.add(message);
	}

	/**
	 * Adds the aggregate to the execution result.
	 * @param aggregate - the aggregate.
	 */
	public void addAggregate(final DatabaseAggregate aggregate) {
		if(aggregate == null) {
			return;
		}
		aggregates.add(aggregate);
	}

	/**
	 * Sets the execution status. Can be one of:
	 * 0 (success) or 1 (failure); other values are ignored.
	 * @param status - the status to set.
	 */
	public void setStatus(final int status) {
		// Any value other than 0 or 1 is ignored, and the previous status is kept.
		if((status != 1) && (status != 0)) {
			return;
		}
		this.status = status;
	}

	/**
	 * Sets the object which was executed.
	 * @param object - the object to set. 
	 */
	public void setObject(final DatabaseObject object) {
		this.object = object;
	}
}
