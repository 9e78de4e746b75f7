// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util.dto;

import java.io.Serializable;

/**
 * Par de objetos.
 *
 * @param <A> tipo del primero
 * @param <B> tipo del segundo
 */
@SuppressWarnings("serial")
public class Duplex<A, B> implements Serializable {

	private A firstObject;
	private B secondObject;

	public A getFirstObject() {
		return firstObject;
	}

	public void setFirstObject(A firstObject) {
		this.firstObject = firstObject;
	}

	public B getSecondObject() {
		return secondObject;
	}

	public void setSecondObject(B secondObject) {
		this.secondObject = secondObject;
	}
}
