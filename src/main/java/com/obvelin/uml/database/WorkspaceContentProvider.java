/*
 * Feeds a tree viewer from a workspace downward: the workspace yields its projects, and any
 * accessible container yields its members minus files. Every other input, and any container whose
 * members cannot be read, yields an empty array; getElements and hasChildren reuse getChildren,
 * and getParent walks up the resource tree.
 */
package com.obvelin.uml.database;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * <p>
 * This TreeContentProvider provides a generic content provider that gives the
 * projects and folders of the workspace, without files.
 * </p>
 */
public class WorkspaceContentProvider implements ITreeContentProvider
{
  /**
   * True by default, so closed projects show unless setShowClosedProjects(false) is called.
   */
  private boolean showClosedProjects = true;
  
  public void dispose()
  {}
  
  public Object[] getChildren(Object element)
  {
    if (element instanceof IWorkspace)
    {
      // check if closed projects should be shown
      IProject[] allProjects = ((IWorkspace) element).getRoot().getProjects();
      if (showClosedProjects)
      {
        return allProjects;
      }
      
      // Keeps only open projects, in the workspace's order.
      ArrayList accessibleProjects = new ArrayList();
      for (int i = 0; i < allProjects.length; i++)
      {
        if (allProjects[i].isOpen())
        {
          accessibleProjects.add(allProjects[i]);
        }
      }
      return accessibleProjects.toArray();
    } else if (element instanceof IContainer)
    {
      IContainer container = (IContainer) element;
      // Closed projects and missing folders are not accessible and fall through to the empty
      // result.
      if (container.isAccessible())
      {
        try
        {
          // Only display non-file elements
          List children = new ArrayList();
          IResource[] members = container.members();
          
          for (int i = 0; i < members.length; i++)
          {
            if (members[i].getType() != IResource.FILE)
            {
              children.add(members[i]);
            }
          }
          
          return children.toArray();
        } catch (CoreException e)
        {
        // ignored, no children are shown
        }
      }
    }
    return new Object[0];
  }
  
  public Object[] getElements(Object element)
  {
    return getChildren(element);
  }
  
  public Object getParent(Object element)
  {
    if (element instanceof IResource)
    {
      return ((IResource) element).getParent();
    } else
    {
      // Anything that is not a resource, the workspace included, reports no parent.
      return null;
    }
  }
  
  public boolean hasChildren(Object element)
  {
    // Builds the full child list just to test for any entry, so the cost grows with the
    // container's size.
    Object[] children = getChildren(element);
    if (children.length > 0)
    {
      return true;
    }
    return false;
  }
  
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {}
  
  public void setShowClosedProjects(boolean showClosedProjects)
  {
    this.showClosedProjects = showClosedProjects;
  }
}
