/*
 * Tree of resources: children, content stream, label, tooltip and folder flag for each object.
 */
package com.obvelin.uml.database;

import java.io.InputStream;
import java.util.List;

public interface ResourceProvider {

	public List getChildren(Object o);
	
	public InputStream openStream(Object o);
	
	public String getLabel(Object o);
	
	public String getTooltip(Object o);

	public boolean isFolder(Object o);
	
}
