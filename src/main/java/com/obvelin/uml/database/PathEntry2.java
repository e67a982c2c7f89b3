/*
 * Serializable pairing of an index with a path kept as a string, plus a visited flag; getPath
 * rebuilds an IPath on each call.
 */
package com.obvelin.uml.database;

import java.io.Serializable;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class PathEntry2 implements Serializable {
	
	public static final long serialVersionUID = 1L;

	private int index;
	private String path;
	private boolean visited;

	public PathEntry2(int index, IPath path)
	{
	    this.index = index;
		this.path = path.toString();
		visited = false;
	}

	public IPath getPath()
	{
		return new Path(this.path);
	}

	public int getIndex()
	{
		return this.index;
	}    

	public boolean equals(Object obj)
	{
		// Equality needs the exact same class, index and path string; visited is left out here and
		// in hashCode, so marking an entry keeps its hash position.
		if (obj != null && obj.getClass().equals(this.getClass()))
		{
			PathEntry2 other = (PathEntry2) obj;
			if(other.index == this.index && other.path.equals(this.path)) 
			    return true;
			else
			    return false;
		}
		return false;
	}
	
	public int hashCode()
	{
	        int code = this.index + this.path.hashCode();
		return code;
	}

	public boolean isVisited()
	{
		return visited;
	}

	public void setVisited(boolean visited)
	{
		this.visited = visited;
	}

}
