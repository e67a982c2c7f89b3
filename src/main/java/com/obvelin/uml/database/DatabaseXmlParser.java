/*
 * Handles the DOCTYPE of a database XML file while it is parsed, turning the declared system
 * identifier into the file location stored on the DatabaseData passed to the constructor. The
 * identifier is URI-decoded. It is then either taken as a location directly or resolved against
 * the folder of the current location. Workspace-prefixed results are matched to workspace
 * containers, which are refreshed, and the location is finally written back with setLocation.
 * External entities are never read: resolveEntity hands the parser an empty stream instead.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.EclipseDatabase;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class DatabaseXmlParser
    extends AbstractXmlParser {
  /**
   * Target of every location update. Its current location is also the base for resolving relative
   * identifiers, so it must already hold a location before a relative DOCTYPE arrives.
   */
  private DatabaseData data;

  public DatabaseXmlParser(XMLParserConfiguration config, DatabaseData data) {
    super(config);
    this.data = data;
  }

  public void doctypeDecl(String rootElement, String publicId, String systemId,
                          Augmentations augs) throws XNIException {
      // With validation on, the DOCTYPE is left to the parser and no location is changed.
      if (getValidating())
          return;
      String resolvedLocation = null;
      String decodedURI = null;
      try {
          // Any decoding failure is rethrown as an XNIException that carries the raw identifier.
          decodedURI = URIUtil.decode(systemId, MessageBundle.getMessage(583));
      } catch (Exception e) {
          throw new XNIException(MessageBundle.getMessage(985) + " " + systemId, e);
      }
      // Identifiers with this prefix are used as they are: the decoded text becomes the location
      // and the second setLocation argument is false.
      if (systemId.startsWith(MessageBundle.getMessage(580))) {
          try {
              data.setLocation(new Path(decodedURI), false);
          }
          catch (DatabaseException e) {
              throw new XNIException(e);
          }
          return;
      }
      try {
          // Relative identifiers resolve against the directory of the current location, e.g.
          // location a/b/db.xml gives base a/b.
          resolvedLocation = resolveLocation(decodedURI, data.getLocation().removeLastSegments(1));
      }
      catch (DatabaseException e) {
          throw new XNIException(e);
      }
      catch (URIException e1) {
          throw new XNIException(MessageBundle.getMessage(1517), e1);
      }

      IPath physicalPath = new Path(resolvedLocation.substring(resolvedLocation.indexOf(MessageBundle.getMessage(579)) + MessageBundle.getMessage(579).length()));
      // Workspace-prefixed locations need their parent container found and refreshed, except when
      // the parent is an EclipseDatabase.
      if (resolvedLocation.startsWith(MessageBundle.getMessage(579)) &&
              ! (data.getParent() instanceof EclipseDatabase)) {
          IContainer resources[] = ErrorDialogs.findContainers(physicalPath.
                  removeLastSegments(1));
          if (resources == null || resources.length == 0) {
              throw new XNIException(MessageBundle.getMessage(1019) + " " +
                                     physicalPath.removeLastSegments(1));
          }
          // Several matching containers only produce a warning; the first one is refreshed.
          if (resources.length > 1) {
              DatabasePlugin.warn(MessageBundle.getMessage(1020) + " " +
                                  physicalPath.removeLastSegments(1));
          }
          ErrorDialogs.refreshContainer(resources[0]);
      }
      // A missing file is reported as a warning, not an error, so parsing continues.
      if (! (physicalPath.toFile().exists())) {
          DatabasePlugin.warn(MessageBundle.getMessage(1021) + " " +
                              physicalPath.toOSString());
      }
      try {
          // The flag records whether the resolved location carried the workspace prefix.
          data.setLocation(physicalPath,
                 resolvedLocation.startsWith(MessageBundle.getMessage(579)));
      }
      catch (DatabaseException e) {
          throw new XNIException(e);
      }
  }

  public XMLInputSource resolveEntity(XMLResourceIdentifier resourceIdentifier) throws XNIException,
      IOException {
      // Every external entity resolves to a zero-length stream, so the parser never fetches DTDs
      // or other referenced files.
      return new XMLInputSource(null, null, null, new ByteArrayInputStream("".getBytes()),
          null);
  }
}
