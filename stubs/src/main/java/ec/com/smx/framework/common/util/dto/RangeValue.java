// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util.dto;

import java.io.Serializable;

/**
 * Rango de valores, desde bottomValue hasta topValue.
 *
 * @param <T> tipo de los limites
 */
@SuppressWarnings("serial")
public class RangeValue<T> implements Serializable {

	private T bottomValue;
	private T topValue;

	public RangeValue(T bottomValue, T topValue) {
		this.bottomValue = bottomValue;
		this.topValue = topValue;
	}

	public T getBottomValue() {
		return bottomValue;
	}

	public T getTopValue() {
		return topValue;
	}
}
