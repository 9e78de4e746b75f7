// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.multicompany.dto;

import java.io.Serializable;

/**
 * Sistema registrado (tabla SISTEMA, id systemId); systemTarget es su URL base.
 */
@SuppressWarnings("serial")
public class SystemDto implements Serializable {

	private String systemId;
	private String systemName;
	private String systemDescription;
	private String systemTarget;

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}

	public String getSystemDescription() {
		return systemDescription;
	}

	public void setSystemDescription(String systemDescription) {
		this.systemDescription = systemDescription;
	}

	public String getSystemTarget() {
		return systemTarget;
	}

	public void setSystemTarget(String systemTarget) {
		this.systemTarget = systemTarget;
	}
}
