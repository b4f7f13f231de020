package org.d2002.util.misc;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

public class Classes {

	/**
	 * Calls the method of that name whose parameters accept the given arguments, whatever its
	 * visibility, declared by the object's class or one of its superclasses. An exception thrown by
	 * the method comes as an InvocationTargetException.
	 */
	public static Object invokePrivateMethod(Object object, String methodName, Object... parameters) throws Exception {
		for (Class<?> cl = object.getClass(); cl != null; cl = cl.getSuperclass()) {
			Method method = find(cl.getDeclaredMethods(), methodName, parameters);
			if (method != null) {
				method.setAccessible(true);
				return method.invoke(object, parameters);
			}
		}
		throw new NoSuchMethodException(object.getClass().getName() + "." + methodName);
	}

	private static Method find(Method[] methods, String methodName, Object[] parameters) {
		for (Method method : methods) {
			if (!method.getName().equals(methodName) || method.getParameterCount() != parameters.length)
				continue;
			Class<?>[] types = method.getParameterTypes();
			boolean match = true;
			for (int i = 0; i < types.length && match; i++) {
				Class<?> type = types[i].isPrimitive() ? MethodType.methodType(types[i]).wrap().returnType() : types[i];
				match = (parameters[i] == null) ? !types[i].isPrimitive() : type.isInstance(parameters[i]);
			}
			if (match)
				return method;
		}
		return null;
	}
}
