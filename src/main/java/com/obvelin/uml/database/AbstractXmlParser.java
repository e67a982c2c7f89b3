package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;

import java.io.PrintWriter;

import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.xerces.parsers.XMLDocumentParser;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.apache.xerces.xni.parser.XMLParseException;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * An abstract XML document parser that logs parse problems through the
 * database plugin and offers helpers for escaping and resolving locations.
 */

public abstract class AbstractXmlParser extends XMLDocumentParser implements XMLErrorHandler, XMLEntityResolver
{
    //---------------------------------------------
    /**
     * Validation flag of this parser.
     */
    private boolean validating = true;
    //---------------------------------------------
    /**
     *
     * @param configuration XMLParserConfiguration - the parser configuration
     */
    public AbstractXmlParser(XMLParserConfiguration configuration)
    {
        // The configuration is handed straight to the Xerces document parser, so its features and
        // properties decide how this parser behaves.
        super(configuration);
    }
    //---------------------------------------------
    public void setValidation(boolean validating)
    {
        this.validating = validating;
    }
    //---------------------------------------------
    public boolean getValidating()
    {
        return validating;
    }
    //---------------------------------------------
    /**
     * Logs a parse warning through the database plugin.
     * @param domain The domain of the XML parsing error
     * @param key The key of the XML parsing error
     * @param exception The error exception that contains position and details of the error
     */
    public void warning(String domain, String key, XMLParseException exception) throws XNIException
    {
        // Warnings go to the plugin's warn channel. The parser is not stopped, and nothing is
        // thrown.
        DatabasePlugin.warn(formatParseError(MessageBundle.getMessage(999), exception));
    }
    //---------------------------------------------
    /**
     * Logs a parse error through the database plugin.
     * @param domain The domain of the XML parsing error
     * @param key The key of the XML parsing error
     * @param exception The error exception that contains position and details of the error
     */
    public void error(String domain, String key, XMLParseException exception) throws XNIException
    {
        // Recoverable errors are logged only, so parsing continues after this handler returns.
        DatabasePlugin.log(formatParseError(MessageBundle.getMessage(998), exception));
    }
    //---------------------------------------------
    /**
     * Logs a fatal parse error through the database plugin.
     * @param domain The domain of the XML parsing error
     * @param key The key of the XML parsing error
     * @param exception The error exception that contains position and details of the error
     */
    public void fatalError(String domain, String key, XMLParseException exception) throws XNIException
    {
        // Fatal errors are logged the same way and are not rethrown here. Any stop in parsing is
        // left to the parser itself.
        DatabasePlugin.log(formatParseError(MessageBundle.getMessage(1000), exception));
    }
    //---------------------------------------------
    /**
     * Generates a formatted error messsage.
     * @param prefix The prefix for the error message
     * @param exception The parse exception
     * @return The formatted error message
     */
    public String formatParseError(String prefix, XMLParseException exception)
    {
        // Builds "[prefix] file:line:column: message". For example, a system id of
        // "file:/a/b/model.xml" at line 3, column 7 gives "[prefix] model.xml:3:7: message".
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(prefix);
        buffer.append("] ");
        String systemId = exception.getExpandedSystemId();
        // When there is no system id, the file part is left empty and the text becomes "[prefix]
        // :3:7: message".
        if (systemId != null)
        {
            // Only the last path segment is kept, so the log shows the file name rather than the
            // full location.
            int index = systemId.lastIndexOf('/');
            if (index != -1)
                systemId = systemId.substring(index + 1);
            buffer.append(systemId);
        }
        buffer.append(':');
        buffer.append(exception.getLineNumber());
        buffer.append(':');
        buffer.append(exception.getColumnNumber());
        buffer.append(": ");
        buffer.append(exception.getMessage());
        return buffer.toString();
    }
    //---------------------------------------------
    /**
     * Write xml element string value with quotes to a writer
     * @param writer The writer
     * @param v The value to be written
     */
    public void writeQuoted(PrintWriter writer, String v)
    {
        // A null value is written as the bare word null without quotes, so it stays distinct from
        // an empty quoted string.
        if (v == null)
        {
            writer.print("null");
            return;
        }
        writer.print('"');
        int l = v.length();
        for (int i = 0; i < l; ++i)
            writeEscapedChar(writer, v.charAt(i));
        writer.print('"');
    }
    //---------------------------------------------
    /**
     * Writes a range of characters, escaped and in quotes, to a writer
     * @param writer The writer to write the characters to
     * @param ch     The character array
     * @param offset The first character to write
     * @param length The number of characters to write
     */
    public void writeQuotedChars(PrintWriter writer, char[] ch, int offset, int length)
    {
        writer.print('"');
        // The caller must ensure that offset + length stays within ch. The range is not checked
        // here.
        for (int i = 0; i < length; ++i)
            writeEscapedChar(writer, ch[offset + i]);
        writer.print('"');
    }
    //---------------------------------------------
    /**
     * Writes an escaped character to a writer
     * @param writer The writer to write the escaped character to
     * @param ch     The character to write
     */
    public void writeEscapedChar(PrintWriter writer, char ch)
    {
        // Only the quote, the backslash, newline, carriage return and tab are escaped. Every other
        // character, including other control characters, is written unchanged.
        switch (ch)
        {
            case '"':  writer.print("\\\""); break;
            case '\\': writer.print("\\\\"); break;
            case '\n': writer.print("\\n"); break;
            case '\r': writer.print("\\r"); break;
            case '\t': writer.print("\\t"); break;
            default:   writer.print(ch);
        }
    }
    //---------------------------------------------
    /**
     * Resolves a location into a file location, expanding the
     * MYECLIPSEDATA_HOME, OBVELIN_DATABASE_HOME and WORKSPACE_HOME
     * segments and relative paths.
     *
     * @param location The location to be resolved
     * @param workspaceRelativeURI The base path for relative locations, may be null
     * @return String file location
     */
    public static String resolveLocation(String location, IPath workspaceRelativeURI) throws URIException, DatabaseException
    {
        // Every result except the last return starts with message 579. The empty-location case
        // returns that prefix alone.
        StringBuffer result = new StringBuffer();
        result.append(MessageBundle.getMessage(579));
        if (location == null || location.trim().length()==0) return result.toString();
        URI uri = new URI(location);
        IPath recordPath = null;
        // A location that already carries the message-579 prefix has it removed, so the prefix is
        // not doubled when the result is rebuilt.
        if (location.startsWith(MessageBundle.getMessage(579)))
            recordPath = new Path(location.substring(location.indexOf(MessageBundle.getMessage(579))+
                    MessageBundle.getMessage(579).length()));
        else
            recordPath = new Path(location);
        // The three home keywords are checked before the relative-path rule. A keyword as the
        // first segment therefore always wins, even when the location is relative.
        if("MYECLIPSEDATA_HOME".equals(recordPath.segment(0)))
        {
        	result.append(DatabaseUtils.getDatabaseStateDir().append(recordPath.removeFirstSegments(1)));
        	return result.toString();
        }
        if ("OBVELIN_DATABASE_HOME".equals(recordPath.segment(0)))
        {
            result.append(DatabasePlugin.getPluginLocation().append(recordPath.removeFirstSegments(1)));
            return result.toString();
        }
        if ("WORKSPACE_HOME".equals(recordPath.segment(0)))
        {
            IPath remainderPath = recordPath.removeFirstSegments(1);
            // An unknown workspace resource is an error rather than a fallback. The missing
            // remainder path is added to the exception text.
            if (ErrorDialogs.findResource(remainderPath) == null)
                throw new DatabaseException(MessageBundle.getMessage(1021) +  " " + remainderPath);
            result.append(ErrorDialogs.findResource(remainderPath).getLocation());
            return result.toString();
       }
       // A relative or prefixed location is joined to workspaceRelativeURI when that base is given
       // and the path is not absolute. Otherwise the path is used as it stands.
       if (uri.isRelativeURI() || location.startsWith(MessageBundle.getMessage(579)))
       {
            if (new URI(recordPath.toString()).isAbsPath() || workspaceRelativeURI == null)
                result.append(recordPath);
            else
                result.append(workspaceRelativeURI.append(recordPath));
           return result.toString();
       }
       // Any other absolute URI is returned as it stands, without the message-579 prefix.
       return location;
    }
    //---------------------------------------------
    /**
     * Escape special XML characters that might exist in a name.
     * @param array Array containing the unescaped string.
     * @param offset Offset to the unescaped string.
     * @param length Length od the unescaped string.
     * @param output The output array that will hold the escaped string.
     * @return Return the number of characters when the escaping was performed.
     */
    public static int escapeXml(final char array[],
            final int offset,
            final int length,
            final char[] output) {
        // The output array must be large enough for the worst case: 8 characters per input
        // character for a numeric entity such as "&#65535;". The result is the number of
        // characters written into it.
        int size = 0;
        for (int i=offset; i<offset+length; ++i) {
            if (array[i] == '<') {
                "&lt;".getChars(0, 4, output, size);
                size += 4;
            } else if (array[i] == '>') {
                "&gt;".getChars(0, 4, output, size);
                size += 4;
            } else if (array[i] == '&') {
                "&amp;".getChars(0, 5, output, size);
                size += 5;
            } else if (array[i] == '\"') {
                "&#34;".getChars(0, 5, output, size);
                size += 5;
            } else if (array[i] == '\'') {
                "&#39;".getChars(0, 5, output, size);
                size += 5;
            } else if (array[i] < 127) {
                output[size++] = array[i];
            } else {
                output[size++] = '&';
                output[size++] = '#';
                String number = Integer.toString(array[i]);
                final int numberSize = number.length();
                number.getChars(0, numberSize, output, size);
                size += numberSize;
                output[size++] = ';';
            }
        }
        return size;
    }
    //---------------------------------------------

}
