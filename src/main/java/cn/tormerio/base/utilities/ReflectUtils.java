/*
 * Finds a declared method of any visibility by walking from the object's runtime class up through
 * its superclasses.
 */
package cn.tormerio.base.utilities;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ReflectUtils {

	/**
	 * 在对象的类及其父类中查找声明的方法，找不到时返回 null
	 */
	public static Method getDeclaredMethod(Object object, String methodName,
			Class<?>... parameterTypes) {
		for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
				// Made accessible so private or protected methods can be invoked. The nearest
				// declaration wins, so a subclass override hides the parent's.
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// 继续在父类中查找
			}
		}
		return null;
	}
}
