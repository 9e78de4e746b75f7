package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.OptionID;
import ec.com.smx.framework.security.dto.UserDto;

/**
 * DTO that contains one option of an Option Group: a label and the url it opens.<br/>
 * It is built in memory only and never persisted.
 */
public class OptionDTO extends CatalogDTO<UserDto> {

	private OptionID id;

	/**
	 * Whether the option is the selected one of its group.
	 */
	private boolean selected;

	/**
	 * Text shown for the option.
	 */
	private String label;

	/**
	 * Page the option opens.
	 */
	private String url;

	/**
	 * Constructor with all the attributes; null arguments are stored as given.
	 * @param id
	 * @param selected
	 * @param label
	 * @param url
	 */
	public OptionDTO(OptionID id, boolean selected, String label, String url) {
		// With no setters, every value is fixed once the constructor returns.
		super();
		this.id = id;
		this.selected = selected;
		this.label = label;
		this.url = url;
	}

	@Override
	public OptionID getId() {
		return this.id;
	}

	public boolean isSelected() {
		return this.selected;
	}

	public String getLabel() {
		return this.label;
	}

	public String getUrl() {
		return this.url;
	}

}
