/*
 * Holds one mutable severity and message as an Eclipse IStatus for the database plugin, with no
 * children and no exception. The setters replace both values at once and reject a null message
 * through Assert; reset returns to OK with no message.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.util.Assert;

/**
 * Class <code>DbStatus</code> is a default implementation of <code>IStatus</code>.
 */

public class DbStatus implements IStatus {

   private  int severity;
   private  String message;


   /**
    * Creates a status with severity set to OK
    */
   public DbStatus() {
      // The default status is OK with a null message.
      this(IStatus.OK, null);
   }

   /**
    * Creates a status with the given severity and message
    */
   public DbStatus(int severity, String message) {
      this.message = message;
      this.severity = severity;
   }

   /**
    * @see IStatus#getSeverity()
    */
   public int getSeverity() {
      return severity;
   }

   /**
    * @see IStatus#getMessage()
    */
   public String getMessage() {
      return message;
   }

   public void setError(String message) {
      Assert.isNotNull(message);

      this.message = message;
      this.severity = IStatus.ERROR;
   }

   public void setWarning(String message) {
      Assert.isNotNull(message);

      this.message = message;
      this.severity = IStatus.WARNING;
   }

   public void setInfo(String message) {
      Assert.isNotNull(message);

      this.message = message;
      this.severity = IStatus.INFO;
   }

   public void reset() {
      this.message = null;
      this.severity = IStatus.OK;
   }


   /* @see IStatus#isMultiStatus()
    */
   public boolean isMultiStatus() {
      return false;
   }
   public boolean isOK() {
      return (severity == IStatus.OK);
   }
   public boolean isWarning() {
      return (severity == IStatus.WARNING);
   }
   public boolean isInfo() {
      return (severity == IStatus.INFO);
   }

   public boolean isError() {
      return (severity == IStatus.ERROR);
   }

   /**
    * @see IStatus#matches(int)
    */
   public boolean matches(int severityMask) {
      // Uses the standard IStatus bit values: ERROR (4) against a WARNING|ERROR mask (6) gives 4 &
      // 6 = 4, so it matches. OK is 0, so it never matches any mask.
      return (severity & severityMask) != 0;
   }


   /**
    * @see IStatus#getException()
    */
   public Throwable getException() {
      return null;
   }

   /**
    * @see IStatus#getPlugin()
    */
   public String getPlugin() {
      return DatabasePlugin.DATABASE_PLUGIN_ID;
   }

   /**
    * @see IStatus#getCode()
    */
   public int getCode() {
      // The code is the same as the severity, so it follows every setter and reset.
      return severity;
   }

   /**
    * @see IStatus#getChildren()
    */
   public IStatus[] getChildren() {
      // An empty array rather than null, consistent with isMultiStatus returning false.
      return new IStatus[0];
   }
}
