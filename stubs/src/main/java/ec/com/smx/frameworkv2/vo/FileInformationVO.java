// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.vo;

import java.io.Serializable;

/**
 * Archivo tal como llega de la vista; baseDTO es el FileInformationDto.
 */
@SuppressWarnings("serial")
public class FileInformationVO implements Serializable {

	private Object baseDTO;

	public Object getBaseDTO() {
		return baseDTO;
	}
}
