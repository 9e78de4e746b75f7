/*
 * Auditable link between a catalog value and a related catalog value. The registering user id,
 * user object and date are stored in this class's own fields through overridden accessors.
 */
package ec.com.kruger.workflow.dto;

import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.workflow.dto.id.RelatedCatalogValueID;
import ec.com.smx.framework.security.dto.UserDto;

import java.sql.Timestamp;

public class RelatedCatalogValueDTO extends AuditDTO<UserDto>
{

	/**
	 * Fixes the serialized form's version so that it does not depend on a computed default.
	 */
	private static final long			serialVersionUID	= 1L;

	private RelatedCatalogValueID		id = new RelatedCatalogValueID();
	/**
	 * Holds at most 32 characters once set through the setter, which trims longer values.
	 */
	private String				registerUserId;
	private Timestamp				registerDate;

	private CatalogValueDTO			catalogValue;
	private CatalogValueDTO			catalogValueRelated;

	/**
	 * Not tied to registerUserId; setting one does not update the other.
	 */
	private UserDto					registerUser;

	@Override
	public RelatedCatalogValueID getId()
	{
		return id;
	}

	public void setId(RelatedCatalogValueID id)
	{
		this.id = id;
	}

	@Override
	public String getRegisterUserId()
	{
		return registerUserId;
	}

	@Override
	public void setRegisterUserId(String registerUserId)
	{
		this.registerUserId = registerUserId;

		// For example, a 40-character id keeps only its first 32 characters. Null and shorter
		// values are stored as given.
		if (this.registerUserId != null && this.registerUserId.length() > 32)
		{
			this.registerUserId = this.registerUserId.substring(0, 32);
		}
	}

	@Override
	public Timestamp getRegisterDate()
	{
		return registerDate;
	}

	@Override
	public void setRegisterDate(Timestamp registerDate)
	{
		this.registerDate = registerDate;
	}

	public CatalogValueDTO getCatalogValue()
	{
		return catalogValue;
	}

	public void setCatalogValue(CatalogValueDTO catalogValue)
	{
		this.catalogValue = catalogValue;
	}

	public CatalogValueDTO getCatalogValueRelated()
	{
		return catalogValueRelated;
	}

	public void setCatalogValueRelated(CatalogValueDTO catalogValueRelated)
	{
		this.catalogValueRelated = catalogValueRelated;
	}

	@Override
	public UserDto getRegisterUser()
	{
		return registerUser;
	}

	@Override
	public void setRegisterUser(UserDto registerUser)
	{
		this.registerUser = registerUser;
	}

}
