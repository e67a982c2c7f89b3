/*
 * Feeds a JFace tree viewer from diagram edit models. The input must be a List, and only its
 * TableEditModel entries become root elements. Children come only from AggregateEditModel
 * elements, so a root shows children only when it is also an aggregate. Parents are not tracked,
 * and no state is held between calls.
 */
package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.AggregateEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TableTreeContentProvider implements ITreeContentProvider{

	/**
	 * 
	 * Constructor for TableTreeContentProvider.
	 */
	public TableTreeContentProvider() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(Object parentElement) {
		List colums = new ArrayList();
		// Any other element gets an empty array rather than null, which hasChildren relies on.
		if (parentElement instanceof AggregateEditModel) {
			colums = ((AggregateEditModel) parentElement).getChildModels();			
		}
		return colums.toArray();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(Object element) {
		// Returning null means the viewer cannot walk up from an element, for example to reveal
		// it.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(Object element) {
		// Builds the full child array just to count it, so the cost grows with the number of child
		// models.
		int nosub = getChildren(element).length;
		if (nosub > 0) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(Object inputElement) {
		List list=new ArrayList();
		// The cast throws ClassCastException for any non-List input; copying the list first means
		// the iteration does not run over the caller's list itself.
		List ts = new ArrayList((List)inputElement);
		Iterator iterator = ts.iterator();
		while(iterator.hasNext()){
			Object object = iterator.next();
			if (object instanceof TableEditModel)
				list.add(object);
		}
		return list.toArray();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

}
