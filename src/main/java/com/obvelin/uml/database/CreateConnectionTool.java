package com.obvelin.uml.database;

import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.swt.graphics.Cursor;

/**
 * A tool that creates a connection
 */
public class CreateConnectionTool extends AbstractConnectionTool
{
  /**
   * Uses the given connection part and a factory that creates ConnectionModel objects.
   */
  public CreateConnectionTool(AbstractConnectionPart connectionPart)
  {
    setConnectionPart(connectionPart);
    setFactory(new SimpleFactory(ConnectionModel.class));
  }
  
  /**
   * Creates the connection if one was started, then terminates the tool.
   * 
   * @param button
   *            The mouse button number that was released.
   */
  @Override
  public boolean handleButtonUp(int button)
  {
    if (isInState(STATE_CONNECTION_STARTED))
      handleCreateConnection();
    // The tool always ends in the terminal state after a button release, whether or not a
    // connection was created.
    setState(STATE_TERMINAL);
    if (isInState(STATE_TERMINAL | STATE_INVALID))
    {
      handleFinished();
    }
    return true;
  }

  /**
   * Shows the default cursor only when a command is available for the current target, and the
   * disabled cursor otherwise.
   */
  @Override
  public Cursor calculateCursor()
  {
    if (getCurrentCommand() != null)
    {
      return getDefaultCursor();
    } else
    {
      return getDisabledCursor();
    }
  }
}
