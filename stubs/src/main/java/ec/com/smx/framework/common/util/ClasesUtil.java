// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ec.com.smx.framework.common.util.dto.MethodInformation;
import ec.com.smx.framework.exception.FrameworkException;

/**
 * Ejecuta por reflexion un metodo descrito por un MethodInformation.
 */
public final class ClasesUtil {

	private ClasesUtil() {
	}

	/**
	 * @param methodInformation descripcion del metodo
	 * @return una instancia nueva de la clase className
	 */
	public static Object getBeanFactory(MethodInformation methodInformation) {
		try {
			return Class.forName(methodInformation.getClassName()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new FrameworkException("No se pudo crear una instancia de " + methodInformation.getClassName(), e);
		}
	}

	/**
	 * @param bean objeto sobre el que se ejecuta
	 * @param methodInformation descripcion del metodo
	 * @return lo que devuelve el metodo
	 */
	public static Object invokeMethod(Object bean, MethodInformation methodInformation) {
		try {
			Method metodo = bean.getClass().getMethod(methodInformation.getMethodName(), methodInformation.getParameterTypes());
			return metodo.invoke(bean, methodInformation.getParameterValues());
		} catch (InvocationTargetException e) {
			throw new FrameworkException("Error en " + methodInformation.getMethodName(), e.getCause());
		} catch (Exception e) {
			throw new FrameworkException("No se pudo ejecutar " + methodInformation.getMethodName(), e);
		}
	}
}
