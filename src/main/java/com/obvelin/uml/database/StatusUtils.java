package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

public class StatusUtils {
	
	/**
	 * Flatten a status object of possibly nested multi-statuses to a single level.
	 * @param status the status to flatten.
	 * @return List the list of flattened status objects.
	 */
	public static List flattenStatus(IStatus status) {
		// A non-multi status comes back as a one-element list; multi statuses are expanded
		// recursively, so only leaves remain.
		List result = new java.util.ArrayList();
		if (status.isMultiStatus()) {
			IStatus[] children = status.getChildren();
			for (int i = 0; i < children.length; i++) {
				IStatus childStatus = (IStatus) children[i];
				if (childStatus.isMultiStatus()) {
					Iterator iter = flattenStatus(childStatus).iterator();
					for ( ;iter.hasNext(); ) {
						result.add(iter.next());
					}
				} else {
					result.add(childStatus);
				}
			}
		} else {
			result.add(status);
		}
		return result;
	}
	/**
	 * Create a MultiStatus error object on behalf of the database plugin.
	 * @param statusList the status list for the multistatus
	 * @param message the message in the multistatus
	 * @param exc the exception to log in the multi status
	 */
	public static IStatus createMultiStatus(IStatus statusList[], String message, Throwable exc) {
		return new MultiStatus(DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR, statusList, message, exc);
	}
	/**
	 * @param severity (OK, ERROR, WARNING, etc) for the status, also used as its code
	 */
	public static IStatus createStatus(int severity, String message, Throwable exc) {
		// The severity is also passed as the status code, so an ERROR status has code
		// IStatus.ERROR.
		return new Status(severity, DatabasePlugin.DATABASE_PLUGIN_ID, severity, message, exc);
	}
	/**
	 * Create a MultiStatus error object from the flattened statuses of the list.
	 */
	public static IStatus createMultiStatusFromList(List statusList, String message, Throwable exc) {
		// Every input entry is flattened first, so the result holds leaf statuses only, and an
		// empty input gives an empty MultiStatus.
		List flattenedStatusList = new java.util.ArrayList();
		Iterator iter = statusList.iterator();
		while (iter.hasNext()) {
			Iterator flatStatusList = flattenStatus((IStatus) iter.next()).iterator();
			while (flatStatusList.hasNext()) {
				flattenedStatusList.add(flatStatusList.next());
			}
		}


		IStatus[] staArray = new IStatus[flattenedStatusList.size()];
		staArray = (IStatus[]) flattenedStatusList.toArray(staArray);
		return createMultiStatus(staArray, message, exc);
	}
}
