package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseConsoleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Encapsulates access to the database plugin console view.
 */
public class ConsoleController {
	/**
	 * Pending messages.
	 */
	private static ArrayList pendingMessages = new ArrayList();

	/**
	 * Database Console View.
	 */
	private DatabaseConsoleView consoleView;

	/**
	 * Console text viewer.
	 */
	private ConsoleTextViewer textViewer;

	// Special Colors
	private Color errorColor;
	private Color warningColor;
	private Color textColor;
	private Color infoColor;
	private Color debugColor;
	private Color linkColor;

	// Copy action
	private Action copyAction = new Action() {
		public void run() {
			if (textViewer != null && textViewer.getTextWidget() != null) {
				textViewer.getTextWidget().copy();
			}
		}
	};

	// Select All action
	private Action selectAllAction = new Action() {
		public void run() {
			if (textViewer != null && textViewer.getTextWidget() != null) {
				textViewer.getTextWidget().selectAll();
			}
		}
	};

	// Tool bar action
	public RefreshDtdAction toolBarAction;

	/**
	 * Creates a new console controller for the given console view.
	 * 
	 * @param consoleView
	 */
	public ConsoleController(DatabaseConsoleView consoleView) {
		// Construction
		this.consoleView = consoleView;
	}

	/**
	 * Queues a message for deferred logging.
	 * 
	 * @param text
	 * @param type
	 */
	public static void queueMessage(String text, short type) {
		// Null or whitespace-only text is dropped silently, the same rule logMessage applies.
		if (text != null && text.trim().length() > 0) {
			// Queue a new message
			pendingMessages.add(new Object[] { text, new Short(type) });
		}
	}

	/**
	 * Creates the text viewer control.
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		// Create our colors
		this.errorColor = new Color(parent.getShell().getDisplay(), 255, 0, 0);

		// System colors are owned by the Display, unlike the Color objects created with new in
		// this method.
		this.warningColor = parent.getShell().getDisplay().getSystemColor(SWT.COLOR_BLUE);

		this.textColor = new Color(parent.getShell().getDisplay(), 0, 0, 0);
		this.infoColor = parent.getShell().getDisplay().getSystemColor(SWT.COLOR_MAGENTA);
		this.debugColor = parent.getShell().getDisplay().getSystemColor(SWT.COLOR_CYAN);
		this.linkColor = new Color(parent.getShell().getDisplay(), 0, 0, 255);

		// Create our viewer
		this.textViewer = new ConsoleTextViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		// Create the Document
		IDocument document = new ConsoleDocument();
		textViewer.setDocument(document);

		// Set the document read-only
		textViewer.setEditable(false);

		// Wire up the Copy action (for copy to clipboard)
		final IActionBars actionBars = consoleView.getViewSite().getActionBars();
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);

		// Wire up the "Select All" action
		actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), selectAllAction);

		toolBarAction = new RefreshDtdAction(textViewer);

		consoleView.getViewSite().getActionBars().getToolBarManager().add(toolBarAction);

		// Messages queued before the viewer existed are replayed in arrival order and then
		// cleared, so each is shown only once.
		if (pendingMessages.size() > 0) {
			// Queued messages
			for (int i = 0; i < pendingMessages.size(); i++) {
				// Get the message content
				String text = (String) ((Object[]) pendingMessages.get(i))[0];
				short type = ((Short) ((Object[]) pendingMessages.get(i))[1]).shortValue();

				// Add the message
				appendLine(text, type);
			}

			// Clear the queue
			pendingMessages.clear();
		}
	}

	/**
	 * Logs a new message to the database console.
	 * 
	 * @param text
	 * @param type
	 */
	public void logMessage(String text, short type) {
		if (text != null && text.trim().length() > 0) {
			// Append line
			appendLine(text, type);
		}
	}

	/**
	 * Appends the given string to the end of the viewer.
	 * 
	 * @param text
	 * @param type
	 */
	private void appendLine(final String text, final short type) {
		// Before createControl has run there is no text widget, so the line is queued and shown
		// later by createControl.
		if (textViewer != null && textViewer.getTextWidget() != null) {
			textViewer.getTextWidget().getDisplay().syncExec(new Runnable() {

				public void run() {
					Color color = null;
					// Type codes: 1 error, 2 warning, 3 text, 4 info, 5 debug, 6 link; any other
					// value falls back to the text color.
					if (type == 1) {
						color = getErrorColor();
					} else if (type == 2) {
						color = getWarningColor();
					} else if (type == 3) {
						color = getTextColor();
					} else if (type == 4) {
						color = getInfoColor();
					} else if (type == 5) {
						color = getDebugColor();
					} else if (type == 6) {
						color = getLinkColor();
					} else {
						color = getTextColor();
					}

					// Append line to console
					Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$

					// Use the default timezone
					dateFormat.setTimeZone(TimeZone.getDefault());

					getTextViewer().getTextWidget().append(dateFormat.format(calendar.getTime()) + " " + text + "\n"); //$NON-NLS-1$ //$NON-NLS-2$

					// Change the color of the new line
					int totalLines = getTextViewer().getDocument().getNumberOfLines();
					try {
						int lineStart = getTextViewer().getDocument().getLineOffset(totalLines - 2);
						int lineLength = getTextViewer().getDocument().getLineLength(totalLines - 2);

						getTextViewer().setTextColor(color, lineStart, lineLength, false);
					} catch (BadLocationException e) {
						// Ignore it
					}

					// Scroll to the last line
					ConsoleController.scrollToLastLine(ConsoleController.this);
				}
			});
		} else {
			// Queue the message
			queueMessage(text, type);
		}
	}

	/**
	 * Moves the caret to the end of the text viewer.
	 */
	private void moveCaretToEnd() {
		// Move the selection
		int totalLines = textViewer.getDocument().getNumberOfLines();
		try {
			// Determine the last offset
			int offset = textViewer.getDocument().getLineOffset(totalLines - 1);

			// Make sure that we have at least a single line
			if (offset > 0) {
				textViewer.getTextWidget().setCaretOffset(offset);

				// Show the caret
				textViewer.getTextWidget().showSelection();
			}

			// Adding the line length moves the caret from the start to the end of the last line.
			offset += textViewer.getDocument().getLineLength(totalLines - 1);

			// Make sure that we have at least a single line
			if (offset > 0) {
				textViewer.getTextWidget().setCaretOffset(offset);
			}
		} catch (BadLocationException e) {
			// Ignore it
		}
	}

	/**
	 * Brings focus to the console.
	 */
	public void focusConsole() {
		if (textViewer != null && textViewer.getTextWidget() != null) {
			textViewer.getTextWidget().setFocus();
		}
	}

	/**
	 * Finds the database console, showing it if necessary.
	 * 
	 * @return DatabaseConsoleView
	 */
	public static DatabaseConsoleView findConsoleView() {
		// A one-element array lets the anonymous Runnable hand its result back to this method,
		// since the local variable must be final.
		final IViewPart[] views = new IViewPart[1];

		// With no active shell, null is returned without touching the workbench.
		if (DatabasePlugin.getActiveWorkbenchShell() != null) {
			// Find the active shell, get the active window from its related
			// workbench
			DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {

				public void run() {
					IWorkbenchWindow window = DatabasePlugin.getActiveWorkbenchWindow();

					if (window != null) {
						IWorkbenchPage page = window.getActivePage();

						if (page != null) {
							// Check for an instance of the view
							views[0] = page.findView("com.obvelin.database.external.DatabaseConsoleView");

							// If we haven't found an instance of the console
							// view already then let's see if we can create one
							if (views[0] == null) {
								// If the view cannot be created, the error is logged and null is
								// returned.
								try {
									views[0] = page
											.showView("com.obvelin.database.external.DatabaseConsoleView", null,
													IWorkbenchPage.VIEW_CREATE);
								} catch (PartInitException e) {
									DatabasePlugin.log(e);
								}
							} else {
								// Show the view (bring it to the top)
								page.bringToTop(views[0]);
							}
						}
					}
				}
			});
		}

		return (DatabaseConsoleView) views[0];
	}

	public ConsoleTextViewer getTextViewer() {
		return textViewer;
	}

	public Color getErrorColor() {
		return errorColor;
	}
	
	public Color getWarningColor() {
		return warningColor;
	}
	
	public Color getTextColor() {
		return textColor;
	}
	
	public Color getInfoColor() {
		return infoColor;
	}
	
	public Color getDebugColor() {
		return debugColor;
	}
	
	public Color getLinkColor() {
		return linkColor;
	}
	
	public static void scrollToLastLine(ConsoleController consoleController) {
		consoleController.moveCaretToEnd();
	}
}
