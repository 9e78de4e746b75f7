// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util.dto;

import java.io.Serializable;

/**
 * Descripcion de un metodo a ejecutar con ClasesUtil: la clase (se crea una instancia con su
 * constructor sin argumentos), el nombre del metodo, los tipos de sus parametros y los valores.
 */
@SuppressWarnings("serial")
public class MethodInformation implements Serializable {

	private String className;
	private String methodName;
	private Class<?>[] parameterTypes = new Class<?>[0];
	private Object[] parameterValues = new Object[0];

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}

	public void setParameterTypes(Class<?>[] parameterTypes) {
		this.parameterTypes = parameterTypes;
	}

	public Object[] getParameterValues() {
		return parameterValues;
	}

	public void setParameterValues(Object[] parameterValues) {
		this.parameterValues = parameterValues;
	}
}
