package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;

/**
 * Attribute whose value is restricted to a predefined set of allowed values.
 * <p>
 * Illegal values generate an exception.
 * </p>
 */
public abstract class ConstrainedAttribute {

    /**
     * Get the set of allowed values.
     * 
     * @return <code>String[]</code>
     */
    abstract public String[] getValues();

    /**
     * Selects the current value of this property.
     * 
     * @param value -
     *            the new legal value of this property
     * @throws DatabaseException
     *             if the new value is not legal
     */
    public final void setValue(String value) throws DatabaseException {
        // Value and index change together only for a legal value; on failure both stay as they
        // were.
        int tempIndex = indexOfValue(value);
        if (tempIndex == -1) {
            throw new DatabaseException(value +
                    " is not a legal value for this attribute");
        }
        valueIndex = tempIndex;
        this.value = value;
    }

    /**
     * Check if a value is an allowed value of this attribute.
     * 
     * @param testValue
     *            - the value to be tested.
     * @return <code>true</code> if the value is allowed
     */
    public final boolean isLegalValue(String testValue) {
        return indexOfValue(testValue) != -1;
    }

    /**
     * Find the index of an allowed value in the sequence of allowed values
     * returned by {@link #getValues getValues}.
     * 
     * @return the index in the sequence of allowed values of the given value or
     *         <code>-1</code> if the value is not allowed
     */
    public final int indexOfValue(String testValue) {
        // A null value list or a null value never matches, so it counts as illegal.
        String[] temp = getValues();
        if (temp == null || testValue == null) {
            return -1;
        }
        for (int index = 0; index < temp.length; index++) {
            if (testValue.equals(temp[index])) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Get the current value
     * 
     * @return a legal property type.
     */
    public final String getValue() {
        return value;
    }

    /**
     * Get the current value index
     * 
     * @return the index of the current value
     */
    public final int getValueIndex() {
        return valueIndex;
    }

    /**
     * Returns the current value.
     */
    public String toString() {
        return getValue();
    }

    /**
     * This field is public, so code can assign it directly and leave valueIndex out of step.
     */
    public String value;

    /**
     * -1 until a value has been set through setValue.
     */
    private int valueIndex = -1;
}
