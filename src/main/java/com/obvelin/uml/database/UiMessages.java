package com.obvelin.uml.database;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

/**
 * Resolves user-visible text from one resource bundle, either by a dense integer index into the
 * key table built in getKeys or by the key string itself. A key missing from the bundle never
 * throws. It comes back wrapped as "!key!" so it stays visible in the UI.
 */
public class UiMessages {
	/**
	 * The bundle is loaded when the class initialises. If it cannot be found, getBundle throws
	 * there and every use of this class fails, not just the first lookup.
	 */
	private static String bundleName = "com.obvelin.database.UMLDatabaseResources";		
	/**
	 * getBundle(String) binds to the default locale in effect at class load. A later locale change
	 * is not picked up by this cached instance.
	 */
	private static ResourceBundle bundle = ResourceBundle.getBundle(bundleName);
	/**
	 * The suffix picks one of two font registry entries per symbolic name: "x86" gets ".0", any
	 * other os.arch value (including an absent one) gets ".1". For example, "header" is looked up
	 * as "header.0" on x86.
	 */
	private static final String fontSuffix = "x86".equals(System.getProperty("os.arch")) ? ".0" : ".1";	
		
	/**
	 * Filled lazily by getKeys on first use and then reused. The position of each key is its
	 * public message number.
	 */
	private static String[] keys;

	
	/**
	 * Callers pass the position of a key in the table from getKeys. A missing key or an
	 * out-of-range number yields a placeholder string rather than an exception.
	 */
	public static String getMessage(int key) {
		// Declared outside the try so the catch can put the key into the placeholder.
		String k = null;
		// This local deliberately reads through getKeys so the table is built on first call. It
		// shadows the field of the same name.
		String[] keys = getKeys();
		try {
			// The bound is the array length (600), not the number of assigned slots. An
			// out-of-range number is echoed back as text, e.g. -1 gives "-1" and 700 gives "700".
			if(key > keys.length-1 || key < 0)	return key + "";
			k = keys[key];
			// Unassigned slots give the number back as text. Slot 448 is never assigned, so
			// getMessage(448) returns "448". Numbers 562 to 599 behave the same way.
			if(k == null)	return key + "";
			// getString throws MissingResourceException for a key absent from the bundle. A value
			// that is not a String throws ClassCastException, which is not caught.
			return bundle.getString(k);
		}
		catch (MissingResourceException e) {
			// k is already assigned here because getString is the only call that throws this
			// exception. The result is e.g. "!database.pack.label!".
			return '!' + k + '!';
		}
	}
	
	/**
	 * Same as {@link #getMessage(int)}, the name some callers use.
	 */
	public static String getString(int key) {
		return getMessage(key);
	}

	/**
	 * Lookup by the literal bundle key, with the same "!key!" placeholder on a miss as the indexed
	 * form.
	 */
	public static String getMessage (String key) {
		try {
			// A null key makes getString throw NullPointerException, which is not caught here.
			return bundle.getString(key);
		}
		catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
	/**
	 * The message is a MessageFormat pattern, so "{0}" is replaced by arg and single quotes act as
	 * escapes. A placeholder result such as "!k!" contains no braces and passes through unchanged.
	 */
	public static String formatMessage(int key,Object arg) {
		// The looked-up text must be a valid MessageFormat pattern, or an unmatched "{" throws
		// IllegalArgumentException. An apostrophe opens a quoted section, so "can't" comes out as
		// "cant" unless it is written "can''t".
		return MessageFormat.format(getMessage(key), arg);
	}
	
	/**
	 * Fills "{0}" and "{1}" in that order. Unused arguments are ignored, and a pattern index with
	 * no argument is left as literal text.
	 */
	public static String formatMessage(int key,Object arg1,Object arg2) {
		// Arguments are placed by index, not by order in the text. For example, "{1} of {0}" with
		// arg1 "a" and arg2 "b" gives "b of a".
		return MessageFormat.format(getMessage(key), arg1, arg2);
	}
	
	/**
	 * Same as the two-argument form, extended to "{2}".
	 */
	public static String formatMessage(int key,Object arg1,Object arg2,Object arg3) {
		// A "{3}" in the pattern has no argument here and stays as written.
		return MessageFormat.format(getMessage(key), arg1, arg2, arg3);
	}
	
	/**
	 * The boolean is passed as the string "true" or "false". MessageFormat therefore inserts it
	 * verbatim instead of applying any format to it.
	 */
	public static String formatMessage(int key, boolean arg) {
		return MessageFormat.format(getMessage(key), String.valueOf(arg) );
	}
	
	/**
	 * Boxing to Integer makes MessageFormat format it as a number in the default locale. So 1234
	 * may appear as "1,234" where that locale groups digits. Pass String.valueOf(arg) if raw
	 * digits are needed.
	 */
	public static String formatMessage(int key, int arg) {
		return MessageFormat.format(getMessage(key), new Integer(arg) );
	}
	
	/**
	 * The array elements map to "{0}", "{1}", ... by position. A null array behaves like no
	 * arguments, leaving the braces in the text.
	 */
	public static String formatMessage(int key, Object[] args) {
		return MessageFormat.format(getMessage(key), args);
	}
	
	/**
	 * Splits the message for the given key into tokens, using the characters
	 * of message 0 as delimiters.
	 */
	public static String[] getTokens(int key) {
		// Every character of message 0 is a separate delimiter, not a delimiter sequence. Changing
		// the translated text of message 0 changes how every message is split.
		String delimit=getMessage(0);
		// A missing key yields "!key!", which is then split like any message. The '!' characters
		// are kept unless message 0 contains '!'.
		String base=getMessage(key); 
		// Runs of delimiters produce no empty tokens and delimiters are not returned. For example,
		// with delimiters ",;" the text "a,,b;c" splits into {"a", "b", "c"}. An empty or
		// all-delimiter message gives a zero-length array.
		StringTokenizer tokenizer = new StringTokenizer(base, delimit);
		// countTokens is taken once, before any token is consumed, so the array is sized exactly
		// and the loop cannot run past the last token.
		int count = tokenizer.countTokens();
		String[] tokens = new String[count];
		for (int i = 0; i < count; i++) {
			tokens[i] = tokenizer.nextToken();
		}
		return tokens;
	}
	
	/**
	 * The architecture suffix is appended here, so the registry must hold both "key.0" and "key.1"
	 * for a name to resolve on every platform. For an unknown name the JFace registry returns its
	 * default font, not null.
	 */
	public static Font getFont(String key) {
	    // On an "amd64" JVM, "header" is looked up as "header.1".
	    return JFaceResources.getFontRegistry().get(key + fontSuffix);
	}
	
	/**
	 * Returns all keys
	 */
	private static String[] getKeys() {
		// The array is created and then filled in place. Every slot up to the last assignment must
		// be written inside this block for the numbering to hold.
		if(keys == null) {
			// The fixed size caps valid message numbers at 0..599. A key added at index 600 or
			// beyond needs a larger array, or the assignment throws ArrayIndexOutOfBoundsException
			// on first use. Slots past the last assignment stay null.
			keys = new String[600];
			// Index order is the contract with callers. Inserting or reordering an entry renumbers
			// every message after it, so new keys belong at the next free index. Index 0 also
			// supplies the delimiter characters for getTokens.
			keys[0] = "ModelElementProperties.stereotype.tabTitle";
			keys[1] = "ModelElementProperties.taggedvalue.tabTitle";
			keys[2] = "JavaReverseEngineering.migration.message";
			keys[3] = "JavaReverseEngineering.migration.cancel.message";
			keys[4] = "JavaReverseEngineering.migration.succeeded.message";
			keys[5] = "JavaReverseEngineering.migration.quit.message";
			keys[6] = "JavaReverseEngineering.dialog.options";
			keys[7] = "JavaReverseEngineering.dialog.option.useRepository";
			keys[8] = "JavaReverseEngineering.dialog.option.ignoreAnnotation";
			keys[9] = "JavaReverseEngineering.dialog.title";
			keys[10] = "JavaReverseEngineering.dialog.shell.title";
			keys[11] = "JavaReverseEngineering.dialog.option.ignoreAnnotation.warning";
			keys[12] = "JavaReverseEngineering.dialog.option.useRepository.warning";
			keys[13] = "JavaReverseEngineering.dialog.option.confirm";
			keys[14] = "JavaReverseEngineering.project.actions.clear.confirm";
			keys[15] = "Profile.ProfileManager.loadingError.id.already.used";
			keys[16] = "Profile.ProfileManager.loadingError.dialog.title";
			keys[17] = "Profile.ProfileManager.loadingConfigurationError.dialog.title";
			keys[18] = "Profile.ProfileManager.loadingError.loadClass";
			keys[19] = "Profile.properties.property.label";
			keys[20] = "Profile.properties.value.label";
			keys[21] = "Profile.propertyPage.description";
			keys[22] = "Profile.Action.is.null";
			keys[23] = "Profile.Stereotype.is.null";
			keys[24] = "Profile.j2eeProfile.CannotFindDeploymentDiagram.dialog.title";
			keys[25] = "Profile.j2eeProfile.CannotFindDeploymentDiagram.dialog.message";
			keys[26] = "Profile.j2eeProfile.CannotLoadServerList.dialog.title";
			keys[27] = "Profile.j2eeProfile.ComponentTab.directory.label";
			keys[28] = "Profile.j2eeProfile.ComponentTab.fileset.node.label";
			keys[29] = "Profile.j2eeProfile.ComponentTab.include.node.label";
			keys[30] = "Profile.j2eeProfile.ComponentTab.exclude.node.label";
			keys[31] = "Profile.j2eeProfile.ComponentTab.lib.node.label";
			keys[32] = "Profile.j2eeProfile.ComponentTab.classes.node.label";
			keys[33] = "Profile.j2eeProfile.ComponentTab.webinf.node.label";
			keys[34] = "Profile.j2eeProfile.ComponentTab.metainf.node.label";
			keys[35] = "Profile.j2eeProfile.JarComponentTab.root.node.label";
			keys[36] = "Profile.j2eeProfile.WarComponentTab.root.node.label";
			keys[37] = "Profile.j2eeProfile.EarComponentTab.root.node.label";
			keys[38] = "Profile.j2eeProfile.ComponentTab.menu.add.lib.label";
			keys[39] = "Profile.j2eeProfile.ComponentTab.menu.add.classes.label";
			keys[40] = "Profile.j2eeProfile.ComponentTab.menu.add.metainf.label";
			keys[41] = "Profile.j2eeProfile.ComponentTab.menu.add.webinf.label";
			keys[42] = "Profile.j2eeProfile.ComponentTab.menu.add.fileset.label";
			keys[43] = "Profile.j2eeProfile.ComponentTab.menu.add.include.label";
			keys[44] = "Profile.j2eeProfile.ComponentTab.menu.add.exclude.label";
			keys[45] = "Profile.j2eeProfile.ComponentTab.menu.delete.label";
			keys[46] = "Profile.j2eeProfile.EarComponentTab.label";
			keys[47] = "Profile.j2eeProfile.CannotCreateDeploymentFile.dialog.title";
			keys[48] = "Profile.j2eeProfile.propertyPage.menu.delete.label";
			keys[49] = "Profile.j2eeProfile.propertyPage.menu.add.subTask.label";
			keys[50] = "Profile.j2eeProfile.propertyPage.menu.add.doclet.label";
			keys[51] = "Profile.j2eeProfile.CannotCreateXDocletFile.dialog.title";
			keys[52] = "Profile.j2eeProfile.propertyPage.menu.move.up.label";
			keys[53] = "Profile.j2eeProfile.propertyPage.menu.move.down.label";
			keys[54] = "Profile.j2eeProfile.XDocletTab.label";
			keys[55] = "Profile.j2eeProfile.serverAction.stop.label";
			keys[56] = "Profile.j2eeProfile.serverAction.start.label";
			keys[57] = "Profile.j2eeProfile.preferencePage.server.description";
			keys[58] = "Profile.j2eeProfile.preferencePage.server.propertiesTab.label";
			keys[59] = "Profile.j2eeProfile.preferencePage.server.classpathTab.label";
			keys[60] = "Profile.j2eeProfile.preferencePage.server.startStopTab.label";
			keys[61] = "Profile.j2eeProfile.preferencePage.server.startStopTab.directory.label";
			keys[62] = "Profile.j2eeProfile.preferencePage.server.startStopTab.startClass.label";
			keys[63] = "Profile.j2eeProfile.preferencePage.server.startStopTab.VMArguments.label";
			keys[64] = "Profile.j2eeProfile.preferencePage.server.startStopTab.Arguments.label";
			keys[65] = "Profile.j2eeProfile.preferencePage.server.startStopTab.stopClass.label";
			keys[66] = "Profile.j2eeProfile.preferencePage.server.propertiesTab.name.label";
			keys[67] = "Profile.j2eeProfile.DeployAction.buildingError.dialog.title";
			keys[68] = "Profile.j2eeProfile.DeployAction.generationError.dialog.title";
			keys[69] = "Profile.j2eeProfile.componentTab.label";
			keys[70] = "Profile.j2eeProfile.componentTab.baseFolder.label";
			keys[71] = "Profile.j2eeProfile.ComponentTab.includes.label";
			keys[72] = "Profile.j2eeProfile.ComponentTab.excludes.label";
			keys[73] = "Profile.j2eeProfile.ComponentTab.manifest.label";
			keys[74] = "Profile.j2eeProfile.JarComponentTab.label";
			keys[75] = "Profile.j2eeProfile.WarComponentTab.label";
			keys[76] = "Profile.j2eeProfile.DeployAction.deploy.label";
			keys[77] = "Profile.j2eeProfile.DeployAction.undeploy.label";
			keys[78] = "Profile.j2eeProfile.DeployAction.errorWhile.Deploying.WAR.label";
			keys[79] = "Profile.j2eeProfile.DeployAction.errorWhile.Deploying.EAR.label";
			keys[80] = "Profile.j2eeProfile.DeployAction.errorWhile.Deploying.EJB.label";
			keys[81] = "Profile.j2eeProfile.DeployAction.errorWhile.Undeploying.WAR.label";
			keys[82] = "Profile.j2eeProfile.DeployAction.errorWhile.Undeploying.EAR.label";
			keys[83] = "Profile.j2eeProfile.DeployAction.errorWhile.Undeploying.EJB.label";
			keys[84] = "Profile.j2eeProfile.CannotLoadDocletList.dialog.title";
			keys[85] = "Profile.j2eeProfile.ComponentTab.pattern.label";
			keys[86] = "Profile.j2eeProfile.DeployAction.ErrorDialog.title";
			keys[87] = "Profile.j2eeProfile.DeployAction.task.deployApplication.Label";
			keys[88] = "Profile.j2eeProfile.DeployAction.subtask.generate.Label";
			keys[89] = "Profile.j2eeProfile.DeployAction.subtask.update.Label";
			keys[90] = "Profile.j2eeProfile.DeployAction.subtask.packageAndDeploy.Label";
			keys[91] = "Profile.j2eeProfile.DeployAction.task.undeployApplication.Label";
			keys[92] = "Profile.j2eeProfile.DeployAction.task.undeployModule.Label";
			keys[93] = "Profile.j2eeProfile.DeployAction.task.deployModule.Label";
			keys[94] = "ModelElementProperties.javadoc.tabTitle";
			keys[95] = "ModelElementProperties.implementation.tabTitle";
			keys[96] = "ClassSelectionDialog.title";
			keys[97] = "ClassSelectionDialog.bean.Message";
			keys[98] = "ClassSelectionDialog.servlet.Message";
			keys[99] = "CodeGeneration.preferences.template.enable.label";
			keys[100] = "AttributeProperties.defaultValue.empty.error";
			keys[101] = "CodeGeneration.preferences.template.type.templates.label";
			keys[102] = "CodeGeneration.preferences.template.type.label";
			keys[103] = "CodeGeneration.preferences.template.accessor.label";
			keys[104] = "CodeGeneration.preferences.template.type.new.button.label";
			keys[105] = "CodeGeneration.preferences.template.accessor.import.add.button.label";
			keys[106] = "CodeGeneration.preferences.template.accessor.new.button.label";
			keys[107] = "CodeGeneration.preferences.template.accessor.import.remove.button.label";
			keys[108] = "CodeGeneration.preferences.template.type.name.label";
			keys[109] = "CodeGeneration.preferences.template.type.enabled.label";
			keys[110] = "CodeGeneration.preferences.template.type.description.label";
			keys[111] = "CodeGeneration.preferences.template.type.definition.label";
			keys[112] = "CodeGeneration.preferences.template.type.browse.label";
			keys[113] = "CodeGeneration.preferences.template.accessor.enabled.label";
			keys[114] = "CodeGeneration.preferences.template.accessor.primary.label";
			keys[115] = "CodeGeneration.preferences.template.accessor.description.label";
			keys[116] = "CodeGeneration.preferences.template.accessor.definition.label";
			keys[117] = "CodeGeneration.preferences.template.accessor.name.pattern.label";
			keys[118] = "CodeGeneration.preferences.template.accessor.body.pattern.label";
			keys[119] = "CodeGeneration.preferences.template.accessor.import.label";
			keys[120] = "CodeGeneration.preferences.template.accessor.name.label";
			keys[121] = "CodeGeneration.preferences.template.warning.label";
			keys[122] = "ModelElementProperties.properties.tabTitle";
			keys[123] = "CodeGeneration.variable.attribute_name.description";
			keys[124] = "CodeGeneration.variable.attribute_type.description";
			keys[125] = "CodeGeneration.variable.property_name.description";
			keys[126] = "CodeGeneration.variable.element_type.description";
			keys[127] = "CodeGeneration.variable.qualifier_key_name.description";
			keys[128] = "CodeGeneration.variable.qualifier_value_name.description";
			keys[129] = "CodeGeneration.variable.qualifier_key_type.description";
			keys[130] = "CodeGeneration.variable.qualifier_value_type.description";
			keys[131] = "CodeGeneration.preferences.template.edit.button.label";
			keys[132] = "CodeGeneration.preferences.template.remove.button.label";
			keys[133] = "CodeGeneration.preferences.template.type.error.exist";
			keys[134] = "CodeGeneration.preferences.template.accessor.error.exist";
			keys[135] = "CodeGeneration.preferences.template.accessor.import.add.title";
			keys[136] = "CodeGeneration.preferences.template.accessor.import.add.message";
			keys[137] = "CodeGeneration.preferences.template.accessor.import.add.error.message";
			keys[138] = "CodeGeneration.preferences.template.type.browse.title";
			keys[139] = "CodeGeneration.preferences.template.type.browse.message";
			keys[140] = "CodeGeneration.preferences.template.type.browse.error.message";
			keys[141] = "CodeGeneration.preferences.template.accessor.variable.button.label";
			keys[142] = "CodeGeneration.preferences.template.primary.button.label";
			keys[143] = "CodeGeneration.preferences.template.accessor.error.noNamePattern";
			keys[144] = "Preferences.colors.text.label";
			keys[145] = "Preferences.colors.borders.label";
			keys[146] = "Preferences.colors.background.label";
			keys[147] = "Profile.j2eeProfile.DeployAction.deployTo.dialog.message";
			keys[148] = "Profile.profileNotReady.dialog.title";
			keys[149] = "Profile.profileNotReady.dialog.message";
			keys[150] = "Profile.j2eeProfile.DeployAction.redeploy.label";
			keys[151] = "Profile.j2eeProfile.DeployAction.deployTo.label";
			keys[152] = "Profile.j2eeProfile.DeployAction.deployTo.EJB.dialog.title";
			keys[153] = "Profile.j2eeProfile.DeployAction.deployTo.WAR.dialog.title";
			keys[154] = "Profile.j2eeProfile.DeployAction.deployTo.EAR.dialog.title";
			keys[155] = "Profile.j2eeProfile.serverConfiguration.command.workingDirectory.label";
			keys[156] = "Profile.j2eeProfile.serverConfiguration.command.class.label";
			keys[157] = "Profile.j2eeProfile.serverConfiguration.command.arguments.label";
			keys[158] = "Profile.j2eeProfile.serverConfiguration.command.VMarguments.label";
			keys[159] = "Profile.j2eeProfile.serverConfiguration.command.classpath.label";
			keys[160] = "Profile.j2eeProfile.serverConfiguration.command.start.label";
			keys[161] = "Profile.j2eeProfile.serverConfiguration.command.stop.label";
			keys[162] = "Profile.Button.new.label";
			keys[163] = "Profile.Button.edit.label";
			keys[164] = "Profile.Button.remove.label";
			keys[165] = "Profile.j2eeProfile.serverConfiguration.deployment.Ear.label";
			keys[166] = "Profile.j2eeProfile.serverConfiguration.deployment.Ejb.label";
			keys[167] = "Profile.j2eeProfile.serverConfiguration.deployment.War.label";
			keys[168] = "Profile.j2eeProfile.serverConfiguration.deployment.label";
			keys[169] = "Profile.j2eeProfile.serverConfiguration.deployment.DirectoryDialog.label";
			keys[170] = "Profile.j2eeProfile.serverConfiguration.properties.label";
			keys[171] = "Profile.j2eeProfile.serverConfiguration.properties.browse.label";
			keys[172] = "Profile.j2eeProfile.serverAction.cannotStartError.title";
			keys[173] = "Profile.j2eeProfile.serverAction.cannotStopError.title";
			keys[174] = "Profile.j2eeProfile.ArchiveTab.browse.label";
			keys[175] = "Profile.j2eeProfile.ClassListTab.bean.column.label";
			keys[176] = "Profile.j2eeProfile.ClassListTab.servlet.column.label";
			keys[177] = "Profile.j2eeProfile.ClassListTab.content.label";
			keys[178] = "Profile.Button.add.label";
			keys[179] = "Profile.j2eeProfile.EarTab.displayName.label";
			keys[180] = "Profile.j2eeProfile.EarTab.contextRoot.label";
			keys[181] = "Profile.j2eeProfile.value.dialog.title";
			keys[182] = "Profile.j2eeProfile.value.dialog.addProperty.label";
			keys[183] = "Profile.j2eeProfile.value.dialog.valueMissing.label";
			keys[184] = "Profile.j2eeProfile.value.dialog.valueText.label";
			keys[185] = "Profile.j2eeProfile.xdocletTab.cannotParseJavadoc.label";
			keys[186] = "Profile.j2eeProfile.xdoclet.error.title";
			keys[187] = "Profile.j2eeProfile.xdoclet.error.message";
			keys[188] = "Profile.j2eeProfile.serverConfiguration.command.browse.label";
			keys[189] = "Profile.j2eeProfile.xdoclet.menu.add.property";
			keys[190] = "Profile.j2eeProfile.xdoclet.quetsionDialog.title";
			keys[191] = "Profile.j2eeProfile.xdoclet.quetsionDialog.message";
			keys[192] = "Profile.j2eeProfile.xdoclet.menu.add.tag";
			keys[193] = "Profile.j2eeProfile.xdoclet.menu.remove.tag";
			keys[194] = "Profile.j2eeProfile.xdoclet.menu.remove.property";
			keys[195] = "Profile.j2eeProfile.deploymentWizard.page1.title";
			keys[196] = "Profile.j2eeProfile.deploymentWizard.page1.use.ear";
			keys[197] = "Profile.j2eeProfile.deploymentWizard.page1.displayname";
			keys[198] = "Profile.j2eeProfile.deploymentWizard.page1.message";
			keys[199] = "Profile.j2eeProfile.deploymentWizard.page1.error.message";
			keys[200] = "Profile.j2eeProfile.deploymentWizard.title";
			keys[201] = "Profile.j2eeProfile.deploymentWizard.building.diagram";
			keys[202] = "Profile.j2eeProfile.deploymentWizard.error.title";
			keys[203] = "Profile.j2eeProfile.deploymentWizard.module.content.label";
			keys[204] = "Profile.j2eeProfile.ejbtypes.stateless.session";
			keys[205] = "Profile.j2eeProfile.ejbtypes.statefull.session";
			keys[206] = "Profile.j2eeProfile.ejbtypes.bean.managed.entity";
			keys[207] = "Profile.j2eeProfile.ejbtypes.container.managed.entity";
			keys[208] = "Profile.j2eeProfile.ejbtypes.mdb.queue";
			keys[209] = "Profile.j2eeProfile.ejbtypes.mdb.topic";
			keys[210] = "Profile.j2eeProfile.deploymentWizard.page2.title";
			keys[211] = "Profile.j2eeProfile.deploymentWizard.page3.title";
			keys[212] = "Profile.j2eeProfile.deploymentWizard.page3.use.module.label";
			keys[213] = "Profile.j2eeProfile.deploymentWizard.page3.use.default.module.label";
			keys[214] = "Profile.j2eeProfile.deploymentWizard.page3.message";
			keys[215] = "Profile.j2eeProfile.deploymentWizard.page3.module.element.label";
			keys[216] = "Profile.j2eeProfile.deploymentWizard.page3.use.default.module.name";
			keys[217] = "Profile.j2eeProfile.deploymentWizard.page2.use.module.label";
			keys[218] = "Profile.j2eeProfile.deploymentWizard.page2.use.default.module.label";
			keys[219] = "Profile.j2eeProfile.deploymentWizard.page2.message";
			keys[220] = "Profile.j2eeProfile.deploymentWizard.page2.module.element.label";
			keys[221] = "Profile.j2eeProfile.deploymentWizard.page2.use.default.module.name";
			keys[222] = "Profile.j2eeProfile.deploymentWizard.page2.module.list.label";
			keys[223] = "Profile.j2eeProfile.deploymentWizard.page2.menu.delete.element";
			keys[224] = "Profile.j2eeProfile.deploymentWizard.page2.menu.edit.content";
			keys[225] = "Profile.j2eeProfile.deploymentWizard.page2.menu.delete.module";
			keys[226] = "Profile.j2eeProfile.deploymentWizard.page2.menu.add.module";
			keys[227] = "Profile.j2eeProfile.deploymentWizard.page2.error.no.modules";
			keys[228] = "Profile.j2eeProfile.deploymentWizard.page2.error.duplicated.names";
			keys[229] = "Profile.j2eeProfile.deploymentWizard.page2.empty.module";
			keys[230] = "Profile.j2eeProfile.newEJBWizard.title";
			keys[231] = "Profile.j2eeProfile.newEJBWizard.page.title";
			keys[232] = "Profile.j2eeProfile.newEJBWizard.page.description";
			keys[233] = "Profile.j2eeProfile.newEJBWizard.page.types";
			keys[234] = "Profile.j2eeProfile.newClassWizard.page.error.missing.super.class";
			keys[235] = "Profile.j2eeProfile.newClassWizard.page.error.super.class.doesnt.exist";
			keys[236] = "Profile.j2eeProfile.newClassWizard.page.error.superclass.is.interface";
			keys[237] = "Profile.j2eeProfile.newEJBWizard.page.error.class.must.implement.interface";
			keys[238] = "Profile.j2eeProfile.newEJBWizard.page.error.invalid.superclass";
			keys[239] = "Profile.j2eeProfile.newEJBWizard.page.error.only.one.interface";
			keys[240] = "Profile.j2eeProfile.newServletWizard.title";
			keys[241] = "Profile.j2eeProfile.newServletWizard.page.title";
			keys[242] = "Profile.j2eeProfile.newServletWizard.page.description";
			keys[243] = "Profile.j2eeProfile.newServletWizard.error.doesnt.implement";
			keys[244] = "Profile.j2eeProfile.deploymentWizard.page0.title";
			keys[245] = "Profile.j2eeProfile.deploymentWizard.page0.message";
			keys[246] = "Profile.j2eeProfile.deploymentWizard.page0.serverType.label";
			keys[247] = "Profile.j2eeProfile.deploymentWizard.page0.error.empty.name.label";
			keys[248] = "Profile.j2eeProfile.xdocletWizardpage.title";
			keys[249] = "Profile.j2eeProfile.CannotLoadTagList.dialog.title";
			keys[250] = "Profile.j2eeProfile.ejbFragment.menu.add.method";
			keys[251] = "Profile.j2eeProfile.xdocletWizardpage.message";
			keys[252] = "Profile.j2eeProfile.preferences.xdoclet.template.bean.method";
			keys[253] = "Profile.j2eeProfile.preferences.xdoclet.template.servlet";
			keys[254] = "Profile.j2eeProfile.preferences.xdoclet.template.statefull.bean";
			keys[255] = "Profile.j2eeProfile.preferences.xdoclet.template.stateless.bean";
			keys[256] = "Profile.j2eeProfile.preferences.xdoclet.template.BMP.entity";
			keys[257] = "Profile.j2eeProfile.preferences.xdoclet.template.CMP.entity";
			keys[258] = "Profile.j2eeProfile.preferences.xdoclet.template.MDB.topic";
			keys[259] = "Profile.j2eeProfile.preferences.xdoclet.template.MDB.queue";
			keys[260] = "Profile.j2eeProfile.preferences.xdoclet.template.bean.create.method";
			keys[261] = "Profile.j2eeProfile.ejbFragment.menu.add.create.method";
			keys[262] = "Profile.j2eeProfile.newEjb.Label";
			keys[263] = "Profile.j2eeProfile.newServlet.Label";
			keys[264] = "Profile.j2eeProfile.CannotgenerateXDoclet.dialog.title";
			keys[265] = "Profile.j2eeProfile.taggedValue.dialog.shell.title";
			keys[266] = "Profile.j2eeProfile.taggedValue.creation.dialog.title";
			keys[267] = "Profile.j2eeProfile.taggedValue.edition.dialog.title";
			keys[268] = "Profile.propertyPage.dialog.shell.title";
			keys[269] = "Profile.propertyPage.creation.dialog.title";
			keys[270] = "Profile.propertyPage.edition.dialog.title";
			keys[271] = "Profile.j2eeProfile.preferences.templateTypes.label";
			keys[272] = "Profile.j2eeProfile.preferences.template.label";
			keys[273] = "Profile.j2eeProfile.serverAction.debug.label";
			keys[274] = "Profile.j2eeProfile.xdoclet.menu.edit.tag";
			keys[275] = "Profile.j2eeProfile.xdoclet.menu.edit.property";
			keys[276] = "Profile.j2eeProfile.value.dialog.setProperty.label";
			// The "database." keys start here. Their numbers are fixed by position like all the
			// others, so removing one would shift everything below it.
			keys[277] = "database.pack.label";
			keys[278] = "database.freeSize.label";
			keys[279] = "database.import.command.label";
			keys[280] = "database.preference.diagram.command.label";
			keys[281] = "database.update.index.column.command.label";
			keys[282] = "database.create.index.column.command.label";
			keys[283] = "database.preference.index.command.label";
			keys[284] = "database.preference.table.command.label";
			keys[285] = "database.import.label";
			keys[286] = "database.update.table.command.label";
			keys[287] = "database.table.preference.dialog.pack.group.label";
			keys[288] = "database.preference.dialog.column.group.label";
			keys[289] = "database.preference.dialog.index.group.label";
			keys[290] = "database.table.preference.dialog.index.tab.label";
			keys[291] = "database.table.preference.dialog.pk.tab.label";
			keys[292] = "database.table.preference.dialog.fk.tab.label";
			keys[293] = "database.table.preference.dialog.tables.tab.label";
			keys[294] = "database.preference.dialog.fk.group.label";
			keys[295] = "database.preference.dialog.pk.group.label";
			keys[296] = "database.preference.dialog.show.group.label";
			keys[297] = "database.preference.dialog.hide.group.label";
			keys[298] = "database.preference.dialog.inherit.group.label";
			keys[299] = "database.preference.dialog.free.group.label";
			keys[300] = "database.preference.dialog.pack.group.label";
			keys[301] = "database.column.dialog.creation.shell.title";
			keys[302] = "database.column.dialog.creation.title";
			keys[303] = "database.column.dialog.shell.title";
			keys[304] = "database.column.dialog.title";
			keys[305] = "database.column.dialog.error1.label";
			keys[306] = "database.column.dialog.error2.label";
			keys[307] = "database.column.dialog.error3.label";
			keys[308] = "database.column.dialog.name.label";
			keys[309] = "database.column.dialog.pk.label";
			keys[310] = "database.column.dialog.required.label";
			keys[311] = "database.column.dialog.type.label";
			keys[312] = "database.column.dialog.size.label";
			keys[313] = "database.column.dialog.default.label";
			keys[314] = "database.column.dialog.description.label";
			keys[315] = "database.column.selection.dialog.shell.title";
			keys[316] = "database.column.selection.dialog.message";
			keys[317] = "database.column.selection.dialog.title";
			keys[318] = "database.update.column.command.label";
			keys[319] = "database.delete.index.command.label";
			keys[320] = "database.delete.column.command.label";
			// Each key string must match the bundle file character for character. A different
			// spelling there gives "!key!".
			keys[321] = "database.delete.index.column.comamnd.label";
			keys[322] = "database.delete.pk.column.command.label";
			keys[323] = "database.delete.pk.command.label";
			keys[324] = "database.delete.table.command.label";
			keys[325] = "database.preference.pk.command.label";
			keys[326] = "database.preference.show.label";
			keys[327] = "database.preference.hide.label";
			keys[328] = "database.preference.inherit.label";
			keys[329] = "database.schema.dialog.title";
			keys[330] = "database.schema.dialog.message";
			keys[331] = "database.preference.diagram.shell.title";
			keys[332] = "database.preference.diagram.title";
			keys[333] = "database.preference.diagram.message";
			keys[334] = "database.creation.index.column.shell.title";
			keys[335] = "database.creation.index.column.title";
			keys[336] = "database.index.column.shell.title";
			keys[337] = "database.index.column.title";
			keys[338] = "database.index.column.error.label";
			keys[339] = "database.index.column.column.label";
			keys[340] = "database.index.column.direction.label";
			keys[341] = "database.create.index.command.label";
			keys[342] = "database.update.index.command.label";
			keys[343] = "database.index.add.label";
			keys[344] = "database.index.movedown.label";
			keys[345] = "database.index.moveup.label";
			keys[346] = "database.index.name.label";
			keys[347] = "database.index.ascending.label";
			keys[348] = "database.index.asc.label";
			keys[349] = "database.index.desc.label";
			keys[350] = "database.index.index.tab.label";
			keys[351] = "database.index.unique.label";
			keys[352] = "database.index.error.label";
			keys[353] = "database.index.error2.label";
			keys[354] = "database.index.creation.shell";
			keys[355] = "database.index.creation.title";
			keys[356] = "database.index.shell";
			keys[357] = "database.index.title";
			keys[358] = "database.index.message";
			keys[359] = "database.index.creation.message";
			keys[360] = "database.index.error1.label";
			keys[361] = "database.index.error3.label";
			keys[362] = "database.index.name1.label";
			keys[363] = "database.preference.index.shell";
			keys[364] = "database.preference.index.message";
			keys[365] = "database.preference.index.title";
			keys[366] = "database.create.pk.command.label";
			keys[367] = "database.update.pk.command.label";
			keys[368] = "database.create.pk.shell";
			keys[369] = "database.create.pk.title";
			keys[370] = "database.create.pk.message";
			keys[371] = "database.pk.shell";
			keys[372] = "database.pk.title";
			keys[373] = "database.pk.message";
			keys[374] = "database.pk.tab.label";
			keys[375] = "database.pk.columns.label";
			keys[376] = "database.pk.add.label";
			keys[377] = "database.preference.pk.title";
			keys[378] = "database.preference.pk.message";
			keys[379] = "database.preference.pk.shell";
			keys[380] = "database.preference.pk.columns.label";
			keys[381] = "database.colums.label";
			keys[382] = "database.index.column.label";
			keys[383] = "database.columns.name.label";
			keys[384] = "database.columns.type.label";
			keys[385] = "database.columns.size.label";
			keys[386] = "database.columns.primary.label";
			keys[387] = "database.columns.required.label";
			keys[388] = "database.columns.default.label";
			keys[389] = "database.table.creation.shell";
			keys[390] = "database.table.title";
			keys[391] = "database.table.creation.title";
			keys[392] = "database.table.shell";
			keys[393] = "database.table.creation.message";
			keys[394] = "database.table.message";
			keys[395] = "database.preference.table.title";
			keys[396] = "database.preference.table.message";
			keys[397] = "database.preference.table.shell.title";
			keys[398] = "database.table.properties.label";
			keys[399] = "database.table.error.label";
			keys[400] = "database.table.error1.label";
			keys[401] = "database.table.error2.label";
			keys[402] = "database.table.name.label";
			keys[403] = "database.table.desc.label";
			keys[404] = "database.preference.global.description";
			keys[405] = "database.preference.global.standard";
			keys[406] = "database.preference.global.obvelin";
			keys[407] = "database.preference.global.presentation";
			keys[408] = "database.preference.global.pack";
			keys[409] = "database.preference.global.show.columns";
			keys[410] = "database.preference.global.show.indexes";
			keys[411] = "database.preference.global.show.fk";
			keys[412] = "database.preference.global.show.pk";
			keys[413] = "database.preference.global.index.group";
			keys[414] = "database.preference.global.pk.group";
			keys[415] = "database.preference.global.fk.group";
			keys[416] = "database.preference.global.table.group";
			// Keys from here on are interleaved from several areas. Grouping them by prefix would
			// renumber them, so they stay in the order they were added.
			keys[417] = "method.reverse.command.label";
			keys[418] = "JavaReverseEngineering.dialog.option.useBytecode";
			keys[419] = "notUmlProject.label";
			keys[420] = "reverseEngine.reverse.engineering";
			keys[421] = "reverseEngine.find.classes";
			keys[422] = "reverseEngine.read.annotations";
			keys[423] = "reverseEngine.load.repository";
			keys[424] = "reverseEngine.source.analyze";
			keys[425] = "reverseEngine.update.annotations";
			keys[426] = "reverseEngine.update.diagrams";
			keys[427] = "database.preference.fk.command.label";
			keys[428] = "database.refresh.schema.label";
			keys[429] = "database.model.not.found";
			keys[430] = "database.table.not.found";
			keys[431] = "database.indexColumn.not.found";
			keys[432] = "database.index.not.found";
			keys[433] = "database.pkColumn.not.found";
			keys[434] = "database.pk.not.found";
			keys[435] = "database.fkColumn.not.found";
			keys[436] = "database.fk.not.found";
			keys[437] = "database.column.not.found";
			keys[438] = "database.preference.reset.label";
			keys[439] = "database.column.dialog.details.label";
			keys[440] = "database.column.error.label";
			keys[441] = "Profile.j2eeProfile.cannotActivateProfileError.title";
			keys[442] = "Profile.j2eeProfile.cannotActiveProfileError.message";
			keys[443] = "Profile.j2eeProfile.choose.deployment.dialog.title";
			keys[444] = "Profile.j2eeProfile.create.deployment.label";
			keys[445] = "Profile.j2eeProfile.open.deployment.label";
			keys[446] = "Profile.j2eeProfile.create.new.deployment.label";
			keys[447] = "Profile.j2eeProfile.Xaction.label";
			// Index 448 is skipped and its slot stays null. A key placed there later takes number
			// 448 without shifting any other.
			keys[449] = "Profile.j2eeProfile.Xaction.running.label";
			keys[450] = "Profile.j2eeProfile.launcher.vmError.label";
			keys[451] = "Profile.j2eeProfile.newTemplate.dialog.title";
			keys[452] = "Profile.j2eeProfile.newTemplate.dialog.filename.label";
			keys[453] = "Profile.j2eeProfile.newTemplate.dialog.initialize.label";
			keys[454] = "Profile.j2eeProfile.newTemplate.dialog.open.label";
			keys[455] = "Profile.j2eeProfile.newTemplate.dialog.error.label";
			keys[456] = "Profile.j2eeProfile.newTemplate.dialog.running.label";
			keys[457] = "Profile.j2eeProfile.newTemplate.dialog.error1.label";
			keys[458] = "Profile.j2eeProfile.newTemplate.dialog.error2.label";
			keys[459] = "Profile.j2eeProfile.newTemplate.dialog.error3.label";
			keys[460] = "Profile.j2eeProfile.properties.label";
			keys[461] = "Profile.j2eeProfile.properties.shortName";
			keys[462] = "Profile.j2eeProfile.properties.value";
			keys[463] = "Profile.j2eeProfile.property.dialog.title";
			keys[464] = "Profile.j2eeProfile.property.dialog.shell.title";
			keys[465] = "Profile.j2eeProfile.property.dialog.error1.label";
			keys[466] = "Profile.j2eeProfile.property.dialog.error2.label";
			keys[467] = "Profile.j2eeProfile.property.dialog.error3.label";
			keys[468] = "Profile.j2eeProfile.property.dialog.error4.label";
			keys[469] = "Profile.j2eeProfile.property.dialog.error5.label";
			keys[470] = "Profile.j2eeProfile.property.dialog.label";
			keys[471] = "Profile.j2eeProfile.property.dialog.shortname";
			keys[472] = "Profile.j2eeProfile.property.dialog.type";
			keys[473] = "Profile.j2eeProfile.property.dialog.value";
			keys[474] = "Profile.j2eeProfile.property.dialog.browse";
			keys[475] = "Profile.j2eeProfile.template.dialog.title";
			keys[476] = "Profile.j2eeProfile.template.dialog.create.button.label";
			keys[477] = "Profile.j2eeProfile.templateTab.missing.default";
			keys[478] = "Profile.j2eeProfile.templateTab.war.group.label";
			keys[479] = "Profile.j2eeProfile.templateTab.war.dialog.message.label";
			keys[480] = "Profile.j2eeProfile.templateTab.ejb.group.label";
			keys[481] = "Profile.j2eeProfile.templateTab.ejb.dialog.message.label";
			keys[482] = "Profile.j2eeProfile.templateTab.ear.group.label";
			keys[483] = "Profile.j2eeProfile.templateTab.ear.dialog.message.label";
			keys[484] = "Profile.j2eeProfile.templateTab.use.default.label";
			keys[485] = "Profile.j2eeProfile.templateTab.use.custom.label";
			keys[486] = "Profile.j2eeProfile.templateTab.browse.label";
			keys[487] = "Profile.j2eeProfile.templateTab.error.label";
			keys[488] = "Profile.j2eeProfile.templateTab.name";
			keys[489] = "Profile.j2eeProfile.fileResourceSelection.title";
			keys[490] = "Profile.j2eeProfile.fileResourceSelection.message";
			keys[491] = "Profile.j2eeProfile.folderResourceSelection.title";
			keys[492] = "Profile.j2eeProfile.folderResourceSelection.message";
			keys[493] = "Profile.j2eeProfile.xdocletTab.empty.property";
			keys[494] = "Profile.j2eeProfile.XViewer.add.tag.label";
			keys[495] = "Profile.j2eeProfile.XViewer.add.property.label";
			keys[496] = "Profile.j2eeProfile.XViewer.edit.tag.label";
			keys[497] = "Profile.j2eeProfile.XViewer.remove.label";
			keys[498] = "database.table.methodId.label";
			keys[499] = "database.schemaProperties.dialog.shell.title";
			keys[500] = "database.schemaProperties.dialog.title";
			keys[501] = "database.column.dialog.auto.label";
			keys[502] = "database.columns.auto.label";
			keys[503] = "database.schema.dialog.type.label";
			keys[504] = "database.columns.noColumns.label";
			keys[505] = "database.delete.fk.column.comamnd.label";
			keys[506] = "database.delete.fk.command.label";
			keys[507] = "database.preference.fk.title";
			keys[508] = "database.preference.fk.message";
			keys[509] = "database.preference.fk.shell";
			keys[510] = "database.add.aggregate.command.label";
			keys[511] = "database.schema.command.label";
			keys[512] = "database.create.fk.shell";
			keys[513] = "database.create.fk.title";
			keys[514] = "database.create.fk.message";
			keys[515] = "database.fk.shell";
			keys[516] = "database.fk.title";
			keys[517] = "database.fk.message";
			keys[518] = "database.create.fk.command.label";
			keys[519] = "database.update.fk.command.label";
			keys[520] = "database.fk.dialog.error1.label";
			keys[521] = "database.fk.dialog.error2.label";
			keys[522] = "database.fk.dialog.error3.label";
			keys[523] = "database.fk.dialog.foreign.table.name.label";
			keys[524] = "database.fk.dialog.local.table.label";
			keys[525] = "database.fk.dialog.local.cardinality.label";
			keys[526] = "database.fk.dialog.foreign.cardinality.label";
			keys[527] = "database.fk.dialog.onUpdate.label";
			keys[528] = "database.fk.dialog.onDelete.label";
			keys[529] = "database.fk.dialog.foreign.columns.label";
			keys[530] = "database.fk.dialog.primary.columns.label";
			keys[531] = "database.fk.dialog.tab.label";
			keys[532] = "database.fk.dialog.name.label";
			keys[533] = "database.fk.dialog.fk.on.update.label";
			keys[534] = "database.fk.dialog.fk.on.delete.label";
			keys[535] = "database.fk.header.dialog.title";
			keys[536] = "database.fk.header.dialog.shelltitle";
			keys[537] = "database.schema.dialog.group.label";
			keys[538] = "databaseDiagramEditor.toolBar.tableButton.label";
			keys[539] = "databaseDiagramEditor.toolBar.tableButton.toolTipText";
			keys[540] = "databaseDiagramEditor.toolBar.associationButton.label";
			keys[541] = "databaseDiagramEditor.toolBar.associationButton.toolTipText";
			keys[542] = "reverseEngine.open.diagram";
			keys[543] = "DatabaseDiagramEditor.schema.properties.label";
			keys[544] = "database.fk.dialog.foreign.key.label";
			keys[545] = "database.fk.empty.name.label";
			keys[546] = "databaseDiagramEditor.title.nature";
			keys[547] = "database.fk.dialog.foreign.table.label";
			keys[548] = "database.fk.error1.label";
			keys[549] = "database.fk.error2.label";
			keys[550] = "database.fk.error3.label";
			keys[551] = "database.columns.domain.label";
			keys[552] = "database.column.dialog.scale.label";
			keys[553] = "database.column.dialog.precision.label";
			keys[554] = "database.column.dialog.decimal.digits.label";
			keys[555] = "database.columns.scale.label";
			keys[556] = "diagram.controller.confirm.refresh.title";
			keys[557] = "diagram.controller.confirm.refresh.message";
			keys[558] = "DatabaseTablePopupBarController.Create.Columns";
			keys[559] = "DatabaseTablePopupBarController.Create.Primary.Key";
			keys[560] = "DatabaseTablePopupBarController.Create.Foreign.Keys";
			// 561 is the last index in use. The next key goes at 562, and the array has room up to
			// 599.
			keys[561] = "DatabaseTablePopupBarController.Create.Indexes";
		}
		// Later calls return this same instance, so callers must not write into the returned
		// array.
		return keys;
	}
}
