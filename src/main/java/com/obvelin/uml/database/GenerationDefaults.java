package com.obvelin.uml.database;

/**
 * Initial values and labels of the Torque OM classes page (SchemaTypePage). The option defaults
 * are Torque's own for the settings the options stand for, as strings read with Boolean.valueOf.
 */
public class GenerationDefaults {

	/** addGetByNameMethod */
	public static final String DEFAULT_OPTION_A = "true"; //$NON-NLS-1$

	/** addIntakeRetrievable */
	public static final String DEFAULT_OPTION_B = "false"; //$NON-NLS-1$

	/** addSaveMethod */
	public static final String DEFAULT_OPTION_C = "true"; //$NON-NLS-1$

	/** addTimeStamp */
	public static final String DEFAULT_OPTION_D = "true"; //$NON-NLS-1$

	/** complexObjectModel */
	public static final String DEFAULT_OPTION_E = "true"; //$NON-NLS-1$

	/** useManagers */
	public static final String DEFAULT_OPTION_F = "false"; //$NON-NLS-1$

	/** objectIsCaching */
	public static final String DEFAULT_OPTION_G = "true"; //$NON-NLS-1$

	/** correctGetters */
	public static final String DEFAULT_OPTION_H = "false"; //$NON-NLS-1$

	public static final String OPTION_I_LABEL = MessageBundle.getMessage(716);

	/** generateDeprecated */
	public static final String DEFAULT_OPTION_I = "true"; //$NON-NLS-1$

	/** generateBeans */
	public static final String DEFAULT_OPTION_J = "false"; //$NON-NLS-1$

	/** beanSuffix */
	public static final String DEFAULT_SECONDARY_NAME = "Bean"; //$NON-NLS-1$

	/**
	 * The column labels are literal text, kept out of translation by the NON-NLS markers.
	 */
	public static final String COLUMNS_LABEL = "Columns"; //$NON-NLS-1$

	public static final String COLUMN_NAME_LABEL = "Name"; //$NON-NLS-1$

	/**
	 * Every column field starts blank. Each default pairs with the label declared just above it.
	 */
	public static final String DEFAULT_COLUMN_NAME = ""; //$NON-NLS-1$

	public static final String COLUMN_TYPE_LABEL = "Type"; //$NON-NLS-1$

	public static final String DEFAULT_COLUMN_TYPE = ""; //$NON-NLS-1$

	public static final String LENGTH_LABEL = "Length"; //$NON-NLS-1$

	public static final String DEFAULT_LENGTH = ""; //$NON-NLS-1$

	public static final String SCALE_LABEL = "Scale"; //$NON-NLS-1$

	public static final String DEFAULT_SCALE = ""; //$NON-NLS-1$

	public static final String DEFAULT_VALUE_LABEL = "Default value"; //$NON-NLS-1$

	public static final String DEFAULT_DEFAULT_VALUE = ""; //$NON-NLS-1$

	public static final String COMMENT_LABEL = "Comment"; //$NON-NLS-1$

	public static final String DEFAULT_COMMENT = ""; //$NON-NLS-1$

	public static final String TAG_LABEL = "Tag"; //$NON-NLS-1$

	public static final String DEFAULT_TAG = ""; //$NON-NLS-1$
}
