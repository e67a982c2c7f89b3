/*
 * Reads and writes qdox doclet tag parameters as text. splitParameters first turns each parameter
 * list into words, either bare keys or key, "=", value, and one index then walks those words.
 * parseOptions and appendTag check each key against a map whose Boolean values say whether the key
 * takes a value. formatTag prints tags without any such check, and consumeDescription and
 * formatComment handle the text around the tags.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.thoughtworks.qdox.model.DocletTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DocletTagUtils {

	/**
	 * A key mapped to null counts as unknown, just like a null or empty key.
	 */
	public static boolean hasValue(Map map, String key) {
		if (key == null || key.length() == 0) {
			return false;
		}
		Object object = map.get(key);
		if (object != null) {
			return true;
		}
		return false;
	}

	/**
	 * A present value that is not a Boolean throws ClassCastException.
	 */
	public static Boolean getBoolean(Map map, String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		return (Boolean) map.get(key);
	}

	/**
	 * A known key whose map value is not TRUE is stored as a flag with a null value, while a TRUE
	 * key takes the word after its "=". Example: map {name:TRUE, pk:FALSE} and parameters
	 * ["name=ID", "pk"] split to name, =, ID, pk and give {name:"ID", pk:null}. Unknown and
	 * repeated keys are logged with the tag name, and the first occurrence of a key wins.
	 */
	public static Map parseOptions(Map map, String tagName, String[] parameters) {
		parameters = splitParameters(parameters);
		String key = null;
		String value = null;
		Map options = new HashMap();
		boolean hasKey = false;
		boolean isSetToTrue = false;
		int i = 0;
		while (i < parameters.length) {
			hasKey = false;
			isSetToTrue = false;
			key = parameters[i++];
			hasKey = hasValue(map, key);
			// An unknown key still falls through, so a following "= value" is consumed and dropped
			// instead of being read as a new key.
			if (!hasKey) {
				DatabasePlugin.log(MessageBundle
						.getMessage(1687)
						+ ", " + MessageBundle.getMessage(1683));
				DatabasePlugin.log(tagName + "->" + key);
			} else {
				Boolean booleanValue = getBoolean(map, key);
				if (booleanValue != null) {
					isSetToTrue = booleanValue.booleanValue();
				}
				// A flag does not consume a following "=", which is then read as the next key on
				// the next pass.
				if (!isSetToTrue) {
					if (!options.containsKey(key)) {
						options.put(key, null);
					} else {
						DatabasePlugin.log(MessageBundle
								.getMessage(1688)
								+ ", "
								+ MessageBundle.getMessage(1689));
						DatabasePlugin.log(tagName + "->" + key);
					}
					continue;
				}
			}
			if (i >= parameters.length) {
				break;
			}
			// A value-taking key with no "=" after it is dropped, and the word after it is read as
			// the next key.
			if (!"=".equals(parameters[i])) {
				continue;
			}
			i++;
			if (i >= parameters.length) {
				break;
			}
			value = parameters[i++];
			if (hasKey) {
				if (!options.containsKey(key)) {
					options.put(key, value);
				} else {
					DatabasePlugin.log(MessageBundle
							.getMessage(1688)
							+ ", "
							+ MessageBundle.getMessage(1689));
					DatabasePlugin.log(tagName + "->" + key + "->" + value);
				}
			}
		}
		return options;
	}

	public static StringBuffer appendTag(Map map, String tagName, DocletTag tag,
			Map newTags, StringBuffer output) {
		Map options = null;
		String key = null;
		String value = null;
		if (output == null || output.length() == 0) {
			output = new StringBuffer();
		} else {
			output.append("\n");
		}
		output.append("   @" + tagName);
		Object[] entries = newTags.entrySet().toArray();
		if (entries != null) {
			for (int j = 0; j < entries.length; j++) {
				// Only a bare first key stays on the tag line; a first key="value" still starts a
				// new line.
				if (((Map.Entry) entries[j]).getValue() == null) {
					if (j == 0) {
						output.append(" " + ((Map.Entry) entries[j]).getKey());
					} else {
						output.append("\n      " + ((Map.Entry) entries[j]).getKey());
					}
				} else {
					output.append("\n      "
							+ ((Map.Entry) entries[j]).getKey() + "=\""
							+ ((Map.Entry) entries[j]).getValue() + "\"");
				}
			}
		}
		// For the old tag, the first occurrence of each known key is recorded in options but not
		// written, while repeated known keys and all unknown keys are appended.
		if (tag == null) {
			return output;
		}
		String[] parameters = splitParameters(tag.getParameters());
		boolean hasKey = false;
		boolean isSetToTrue = false;
		Boolean booleanValue = null;
		int i = 0;
		options = new HashMap();
		while (i < parameters.length) {
			hasKey = false;
			isSetToTrue = false;
			key = parameters[i++];
			hasKey = hasValue(map, key);
			if (hasKey) {
				booleanValue = getBoolean(map, key);
				if (booleanValue != null) {
					isSetToTrue = booleanValue.booleanValue();
				}
			}
			if (hasKey && !isSetToTrue) {
				if (!options.containsKey(key)) {
					options.put(key, null);
				} else {
					output.append("\n      " + key);
				}
			} else {
				if (i >= parameters.length) {
					// The word goes on the tag line only when it is the tag's first word and
					// newTags added nothing.
					if (i == 1 && (entries == null || entries.length == 0)) {
						output.append(" " + key);
					} else {
						output.append("\n      " + key);
					}
					break;
				}
				if (!"=".equals(parameters[i])) {
					if (key.trim().length() > 0) {
						if (i == 1 && (entries == null || entries.length == 0)) {
							output.append(" " + key);
						} else {
							output.append("\n      " + key);
						}
					}
					continue;
				}
				i++;
				// A lone "=" at the end stops the loop, and the key before it is not written.
				if (i >= parameters.length) {
					break;
				}
				value = parameters[i++];
				if (hasKey) {
					if (!options.containsKey(key)) {
						options.put(key, value);
					} else {
						output.append("\n      " + key + "=\""
								+ value + "\"");
					}
				} else {
					output.append("\n      " + key + "=\""
							+ value + "\"");
				}
			}
		}
		return output;
	}

	public static String formatTags(DocletTag[] tags) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < tags.length; i++) {
			if (buffer.length() > 0) {
				buffer.append("\n");
			}
			buffer.append(formatTag(tags[i]));
		}
		return buffer.toString();
	}

	public static String formatTag(DocletTag tag) {
		StringBuffer buffer = new StringBuffer();
		// Always false for a fresh buffer; formatTags puts the line break between tags.
		if (buffer.length() > 0) {
			buffer.append("\n");
		}
		buffer.append("   @" + tag.getName());
		String[] parameters = splitParameters(tag.getParameters());
		String key = null;
		String value = null;
		int i = 0;
		while (i < parameters.length) {
			key = parameters[i++];
			if (i >= parameters.length) {
				if (i == 1) {
					buffer.append(" " + key);
				} else {
					buffer.append("\n      " + key);
				}
				break;
			}
			if (!"=".equals(parameters[i])) {
				if (i == 1) {
					buffer.append(" " + key);
				} else {
					buffer.append("\n      " + key);
				}
				continue;
			}
			i++;
			if (i >= parameters.length) {
				break;
			}
			value = parameters[i++];
			if (i == 1) {
				buffer.append(" " + key + "=\"" + value + "\"");
			} else {
				buffer.append("\n      " + key + "=\""
						+ value + "\"");
			}
		}
		return buffer.toString();
	}

	public static String formatComment(String comment) {
		StringBuffer buffer = new StringBuffer("/**");
		char[] array = comment.toCharArray();
		for (int i = 0; i < array.length; i++) {
			char ch = array[i];
			if (ch == '\n') {
				buffer.append(ch).append(" *");
			} else {
				buffer.append(ch);
			}
		}
		buffer.append("\n */");
		return buffer.toString();
	}

	/*
	 * @param buffer Description and Tags
	 * @return Description
	 */
	public static String consumeDescription(StringBuffer buffer) {
		// Lines are read with their line breaks until one whose trimmed text starts with "@".
		// Those lines are returned, and the buffer keeps the rest. Example: "Desc\n@tag x" returns
		// "Desc\n" and leaves "@tag x". Null or blank input returns null and leaves the buffer
		// untouched.
		if (buffer == null || buffer.toString().trim().length() == 0) {
			return null;
		}
		StringBuffer desc = new StringBuffer();
		int start = 0;
		int index = 0;
		String read = null;
		while (true) {
			index = buffer.indexOf("\n", start);
			read = buffer.substring(start);
			if (index != -1) {
				read = buffer.substring(start, index + 1);
			}

			// The buffer is changed only after the split point is found, so the read indexes stay
			// valid inside the loop.
			if (read.trim().length() > 0 && read.trim().startsWith("@")) {
				buffer.delete(0, start);
				break;
			}
			desc.append(read);
			// no tags follow: the whole buffer was description
			if (index == -1) {
				buffer.delete(0, buffer.length());
				break;
			}
			start = index + 1;
		}
		return desc.toString();
	}

	public static boolean isNotEmpty(Map map) {
		return map.size() > 0;
	}

	/**
	 * Returns true only when copy is non-empty and some value in absent equals TRUE; the keys of
	 * the two maps are not compared.
	 */
	public static boolean hasTrueValue(Map copy, Map absent) {
		if (isNotEmpty(copy)) {
			return absent.containsValue(new Boolean(true));
		}
		return false;
	}

	/**
	 * qdox hands a parameter key="value" as the one word key=value; the readers here take it as
	 * the three words key, "=", value.
	 */
	private static String[] splitParameters(String[] parameters) {
		List words = new ArrayList();
		for (int i = 0; i < parameters.length; i++) {
			int index = parameters[i].indexOf('=');
			// Splits at the first '=' only, so "a=b=c" gives a, =, b=c. A word that starts with
			// '=', such as a lone "=", stays whole.
			if (index > 0) {
				words.add(parameters[i].substring(0, index));
				words.add("="); //$NON-NLS-1$
				words.add(parameters[i].substring(index + 1));
			} else {
				words.add(parameters[i]);
			}
		}
		return (String[]) words.toArray(new String[words.size()]);
	}
}
