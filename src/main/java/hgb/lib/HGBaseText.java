package hgb.lib;

import hgb.lib.xml.ChildNodeIterator;
import hgb.lib.xml.HGBaseXMLTools;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Statics to provide language definition for message handling, 
 * read from XML file and stored to memory as hash map. 
 * Allows access via error/message code number, or even via text, 
 * eg for menu.
 */
public class HGBaseText {

	private static final String KEY_LANGUAGE = "language";

	private static final String KEY_MESSAGES = "messages";

    private static final String KEY_MSG = "msg";
    private static final String KEY_CODE = "code";
    private static final String KEY_FILE = "file";

    private static final String KEY_INCLUDE = "include";

	private static final String KEY_FILE_MESSAGES = "fileMessages";

	static Map messages = null;

	static String actLanguage = null;

    private HGBaseText() {}

	/**
	 * Set language from HGB config, 
	 * where HGBaseConfig.get("language") returns eg lan.en etc. 
	 * 
	 * @return 0 if the language was found in the message file, -10707 otherwise
	 */
    public static int setLanguage() {
		// Both fields are reset first, so a language missing from the file leaves actLanguage null
		// and getText returns marker strings.
		actLanguage = null;
		messages = null;

        String language = HGBaseConfig.get(KEY_LANGUAGE);
		if (language != null) {
			messages = new HashMap();
            // Messages from every matching language block, including those in included files, go
            // into the one map; a later code overwrites an earlier one.
            readMessageFile(HGBaseSettings.get(KEY_FILE_MESSAGES), language);
		}

        return actLanguage == null ? -10707 : 0;
    }

    static void readMessageFile(String fileName, final String language) {
        Element root = HGBaseXMLTools.readXML(fileName);

        if (root != null) {

            ChildNodeIterator.run(new ChildNodeIterator(root, KEY_MESSAGES, null) {

                public void performNode(Node node, int i, Object o) {
                    String nodeName = node.getNodeName();

                    if (KEY_INCLUDE.equals(nodeName)) {
                        String includeFile =
                            HGBaseXMLTools.getAttributeValue(node, KEY_FILE);
                        if (HGBaseTools.hasContent(includeFile)) {
                            // Included files are read recursively with the same language, and
                            // nothing guards against a file including itself.
                            readMessageFile(includeFile, language);
                        }
                    }

                    if (KEY_LANGUAGE.equals(nodeName)) {
                        String code =
                            HGBaseXMLTools.getAttributeValue(node, KEY_CODE);
                        // Only the block whose code matches the language is loaded; other language
                        // blocks are skipped.
                        if (language.equals(code)) {
                            actLanguage = language;
                            ChildNodeIterator.run(new ChildNodeIterator(node,
                                    KEY_LANGUAGE, null) {

                                public void performNode(Node node, int i,
                                        Object o) {
                                    if (KEY_MSG.equals(node.getNodeName())) {
                                        String code =
                                            HGBaseXMLTools
                                                    .getAttributeValue(node,
                                                            KEY_CODE);
                                        String text =
                                            HGBaseXMLTools.getNodeValue(node);
                                        // A msg without a code is skipped, while an empty text is
                                        // still stored.
                                        if (code != null && code.length() > 0) {
                                            messages.put(code, text);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }


	public static String getLanguage() {
		return actLanguage;
	}

	/**
	 * Get message text by given code
	 * 
	 * @param code
	 *            String key to get message with
	 * 
	 * @return String message with key <b>code </b> in current actLanguage or
	 *         a marker string containing the code if not found
	 */
	public static String getText(int code) {
		return getText(code, new String[] {});
	}

	/**
	 * Get message text by given code and generic placeholders, 
	 * values to substitute placeholders of type %s in target string. 
	 * 
	 * @param code 
	 * String key to get message with
	 * 
	 * @param placeHolder
	 * values {placeHolder[0], placeHolder[1] ...} to replace %s in order
	 * 
	 * @return String message with key <b>code </b> in current actLanguage or
	 *         a marker string containing the code if not found
	 */
	public static String getText(int code, String[] placeHolder) {
		return getText(String.valueOf(code), placeHolder);
	}

	public static String getText(int code, String placeHolder) {
		return getText(String.valueOf(code), new String[] { placeHolder });
	}

	/**
	 * getText.
	 * 
	 * @param code
	 *            String key to get message with
	 * 
	 * @return String message with key <b>code </b> in current actLanguage or
	 *         a marker string containing the code if not found
	 */
	public static String getText(String code) {
		return getText(code, new String[] {});
	}

	public static String getText(String code, String placeHolder) {
		return getText(code, new String[] { placeHolder });
	}

	/**
	 * Get message text by given code and generic placeholders, 
	 * values to substitute placeholders of type %s in target string. 
	 * 
	 * @param code 
	 * - String key to get message with
	 * 
	 * @param placeHolder
	 * - values {placeHolder[0], placeHolder[1] ...} to replace %s in order
	 * 
	 * @return String message with key <b>code</b> in current actLanguage or
	 * a marker string containing the code if not found
	 */
	public static String getText(String code, String[] placeHolder) {

		// Before setLanguage has succeeded, the marker names the configured language, so a missing
		// language can be told apart from a missing code.
		if (messages == null || actLanguage == null) {

			String language =
				actLanguage == null
					? HGBaseConfig.get("language")
					: actLanguage;

			return "?!?: \"" + language + "/" + code + "\"";
		}

		Object o = messages.get(code);
		
		if (o instanceof String) {

			String s = (String) o;
	
			if (placeHolder != null) {
				for (int i = 0; i < placeHolder.length; i++) {
					String replace = placeHolder[i] != null ? placeHolder[i] : "";
					// Each value replaces the next remaining %s. quoteReplacement keeps $ and
					// backslashes literal, a null value becomes empty, extra values are ignored
					// and extra %s stay in the text.
					s = s.replaceFirst("%s", Matcher.quoteReplacement(replace));
				}
				return s;
			} else {
				return s;
			}
		} else {
			// fail-over: laf name?
			if (code != null && code.startsWith("laf.")) {
				// A laf.N code with no message falls back to the name of the Nth installed look
				// and feel, which shares the index rule used in getLaf.
				int lafIndex = HGBaseTools.toInt(code.replaceFirst("laf.", ""));
				if (lafIndex >= 0  && lafIndex < HGBaseSettings.lafInfo.length) {
					return HGBaseSettings.lafInfo[lafIndex].getName();
				}
			}

			// The single "?:" marker means the code was missing from a loaded language, unlike
			// "?!?:", which means no language was loaded.
			return "?: \"" + code + "\"";
		}
    }

	/**
	 * test if exists text with given code.
	 * 
	 * @param code
	 *            String key to get message with
	 * 
	 * @return boolean: text with code exists?
	 */
	public static boolean existsText(String code) {
		
		if (messages == null || actLanguage == null) {
			return false;
		} else {

			Object o = messages.get(code);
			// A code stored with null text counts as absent here.
			if (o instanceof String) {
				return true;
			} else {
				return false;
			}
			
		}
	}

}
