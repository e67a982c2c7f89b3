/*
 * Supplies getValues with two message-bundle strings read once into static constants at class
 * load; each call returns a new array holding them in fixed order.
 */
package com.obvelin.uml.database;

/**
 * Constrained attribute offering two fixed keyword values.
 */
public class DefaultKeywords extends ConstrainedAttribute {

    public static final String FIRST_KEYWORD = MessageBundle
            .getMessage(857);

    public static final String SECOND_KEYWORD = MessageBundle
            .getMessage(858);

    @Override
    public String[] getValues() {
        return new String[] {FIRST_KEYWORD, SECOND_KEYWORD };
    }

}
