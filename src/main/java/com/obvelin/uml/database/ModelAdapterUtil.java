package com.obvelin.uml.database;

import com.obvelin.uml.std.external.profile.ModelDataHolder;

/**
 * Finds the host's model behind the element a dialog hands to a tag tab.
 */
public class ModelAdapterUtil {

	/**
	 * Returns whatever the holder gives, unchanged. A null holder throws NullPointerException.
	 */
	public static Object getAdapter(ModelDataHolder holder) {
		return holder.getModel();
	}
}
