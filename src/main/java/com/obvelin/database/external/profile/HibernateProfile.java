/*
 * A profile that adds its stereotype to Java types, fields and methods whose javadoc holds at
 * least one tag named with the hibernate. prefix. The project analyser parses each member's
 * javadoc with QDox by placing it in front of a dummy class declaration and reading that class's
 * tags. A parse failure is logged and the member gets no stereotype. The profile also contributes
 * one action that opens the XDoclet Hibernate wizard, and it supplies a fixed properties editor
 * and an image.
 */
package com.obvelin.database.external.profile;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.XDocletHibernateJavaWizard;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DocletTagUtils;
import com.obvelin.uml.database.HibernateProfilePropertiesEditor;
import com.obvelin.uml.std.external.profile.AbstractProfile;
import com.obvelin.uml.std.external.profile.ProfilePropertiesEditor;
import com.obvelin.uml.std.external.profile.analyse.ElementAnalyser;
import com.thoughtworks.qdox.JavaDocBuilder;
import com.thoughtworks.qdox.model.DocletTag;
import com.thoughtworks.qdox.model.JavaClass;

import java.io.StringReader;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Image;

/**
 * A profile that marks Java elements carrying Hibernate XDoclet tags.
 * 
 */
public class HibernateProfile extends AbstractProfile {

	/**
	 * Passed to addStereotype for each matching member.
	 */
	private String profileId = "EclipseDatabase::Hibernate";//$NON-NLS-1$

	/**
	 * One editor per profile instance, returned on every getPropertyEditor call.
	 */
	private ProfilePropertiesEditor propertyEditor = new HibernateProfilePropertiesEditor();

	public void registerDefaultContributionItems() {
		registerAction(new Action(MessageBundle
				.getMessage(1653)) {
			public void run() {
				XDocletHibernateJavaWizard wizard = new XDocletHibernateJavaWizard();
				wizard.init(null, null);
				WizardDialog dialog = new WizardDialog(DatabasePlugin
						.getActiveWorkbenchShell(), wizard);
				// create builds the dialog's controls, which open needs before it can show them.
				dialog.create();
				dialog.open();
			}
		}, 1);
	}

	public void registerNewContributionItems() {
		// nothing to register
	}

	public ProfilePropertiesEditor getPropertyEditor() {
		return propertyEditor;
	}

	public Image getImage() {
		// Each call creates a new SWT Image, which the caller owns and must dispose.
		return DatabasePlugin.getPlugin().getImageDescriptor(
						MessageBundle.getMessage(1301)).createImage();
	}

	public ElementAnalyser getProjectAnalyser() {
		return new ElementAnalyser() {
			/** Uses QDox to parse the javadoc tags */
			private JavaDocBuilder builder = null;

			public void init(IJavaProject javaProject, IProgressMonitor monitor) {
				// analyse replaces this builder on every call, so no parsed source carries over
				// from one member to the next.
				builder = new JavaDocBuilder();
			}

			public void analyse(IMember member) {
				// Other member kinds, such as initializers, return before any parsing.
				if (member.getElementType() != IJavaElement.TYPE
						&& member.getElementType() != IJavaElement.FIELD
						&& member.getElementType() != IJavaElement.METHOD) {
					return;
				}
				DocletTag[] docletTags = null;
				builder = new JavaDocBuilder();
				try {
					String javadoc = DocletTagUtils
							.formatComment(getJavadoc());
					// The comment is placed in front of a dummy class so that QDox attaches its
					// tags to that class. For example, a formatted comment carrying
					// @hibernate.class gives Wrapper one tag named hibernate.class.
					builder.addSource(new StringReader(new StringBuilder(
							String.valueOf(javadoc)).append("public class Wrapper {}")
							.toString()));
				} catch (Throwable t) {
					// Any Throwable, errors included, is logged and the member is left without the
					// stereotype.
					DatabasePlugin.log(MessageBundle
							.getMessage(1681), t);
					return;
				}

				// The name must match the dummy class declared above; changing one requires
				// changing the other.
				JavaClass wrapper = builder.getClassByName("Wrapper"); //$NON-NLS-1$
				docletTags = wrapper.getTags();

				if (checkHibernateTags(HibernateProfile.this, docletTags)) {
					addStereotype(getProfileId(HibernateProfile.this));
				}
			}

			public void dispose() {
				builder = null;
			}
		};
	}

	// Checks whether any of the tags is a hibernate tag
	private boolean hasHibernateTags(DocletTag[] docletTags) {
		// A null or empty array means there are no tags, so the result is false.
		if (docletTags == null || docletTags.length == 0) {
			return false;
		}
		for (int i = 0; i < docletTags.length; i++) {
			DocletTag docletTag = docletTags[i];
			// Matching is by prefix, including the dot and case: hibernate.id matches, while
			// hibernateid and Hibernate.id do not.
			if (docletTag.getName().startsWith("hibernate.")) {//$NON-NLS-1$
				return true;
			}
		}
		return false;
	}

	/**
	 * Static wrappers over the private check and the id field that take the profile explicitly;
	 * the analyser passes HibernateProfile.this.
	 */
	public static boolean checkHibernateTags(HibernateProfile p,
			DocletTag[] docletTags) {
		return p.hasHibernateTags(docletTags);
	}

	/**
	 * Returns the profile id of the given profile.
	 */
	public static String getProfileId(HibernateProfile p) {

		return p.profileId;
	}
}
