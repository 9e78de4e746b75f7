package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.CatalogDTO;
import ec.com.kruger.workflow.dto.id.OptionGroupID;
import ec.com.smx.framework.security.dto.UserDto;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.lang3.ArrayUtils;

/**
 * DTO that contains all required attributes of Option Group object.<br/>
 * 
 */
public class OptionGroupDTO extends CatalogDTO<UserDto> {
	
	private OptionGroupID id;
	
	private Collection<OptionDTO> options;
	
	/**
	 * Currently selected option of the group.
	 */
	private OptionDTO currentOption;
	
	/**
	 * Default constructor
	 */
	public OptionGroupDTO() {
		
	}
	
	/**
	 * Constructor with id and options
	 * @param id
	 * @param options
	 */
	public OptionGroupDTO(OptionGroupID id, OptionDTO... options) {
		// When options is null or empty, the options field stays null rather than becoming an
		// empty collection, so getOptions may return null.
		super();
		this.id = id;
		if (!ArrayUtils.isEmpty(options)) {
			// Arrays.asList gives a fixed-size list backed by the passed array, so add or remove
			// on getOptions fails until setOptions replaces it.
			this.options = Arrays.asList(options);
		}
	}

	@Override
	public OptionGroupID getId() {
		return this.id;
	}
		
	/** 
	 * @param id the id to set
	 * @see OptionGroupID.
	 */
	public void setId(OptionGroupID id) {
		this.id = id;
	}
	
	/** 
	 * @return the options
	 */
	public Collection<OptionDTO> getOptions() {
		return this.options;
	}
	
	/** 
	 * @param options the options to set
	 * @see OptionDTO.
	 */
	public void setOptions(Collection<OptionDTO> options) {
		this.options = options;
	}

	public OptionDTO getCurrentOption() {
		return currentOption;
	}

	public void setCurrentOption(OptionDTO currentOption) {
		this.currentOption = currentOption;
	}
	
}
