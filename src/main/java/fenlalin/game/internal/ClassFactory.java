package fenlalin.game.internal;

import hgb.lib.HGBaseLog;

/**
 * Creates instances of classes named by the configuration.
 */
public class ClassFactory {

	private ClassFactory() {
	}

	public static Object createClass(String classPath, Class baseClass, String description) {
		return createClass(classPath, baseClass, description, new Class[0], new Object[0]);
	}

	/**
	 * @return a new instance of the class, made by the constructor with the parameter types, or
	 *         null (the reason is logged) if the class is missing, not a baseClass or fails
	 */
	public static Object createClass(String classPath, Class baseClass, String description, Class[] paramTypes,
			Object[] params) {
		try {
			final Class c = Class.forName(classPath);
			// The type is checked before any constructor runs, so a class of the wrong kind is
			// never instantiated.
			if (!baseClass.isAssignableFrom(c)) {
				HGBaseLog.logError("The " + description + " class " + classPath + " is no " + baseClass.getName());
				return null;
			}
			return c.getConstructor(paramTypes).newInstance(params);
		} catch (Throwable t) {
			HGBaseLog.logError("Could not create the " + description + " class " + classPath + ": " + t);
			return null;
		}
	}
}
