// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor.impl;

import java.sql.Timestamp;
import java.util.Collection;

import org.hibernate.Session;
import org.hibernate.query.Query;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.smx.framework.gestor.IFolderGestor;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDto;
import ec.com.smx.framework.multicompany.dto.UserFolderStructureCompanyDtoId;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.util.dto.FolderDto;

/**
 * Estructuras de carpetas (ESTRUCTURACARPETA), sus carpetas (CARPETA) y la estructura que
 * usa cada usuario en cada compania (ESTRUCTURACARPETAUSUARIO).
 */
public class FolderGestor extends HibernateDaoSupport implements IFolderGestor {

	@Override
	public Collection<UserFolderStructureCompanyDto> findFolderStructureByUser(Integer companyId, String userId, String status,
			boolean loadFolderStructure, boolean loadFolders, boolean allCompanies) {
		StringBuilder select = new StringBuilder("select distinct userStructure from ")
				.append(UserFolderStructureCompanyDto.class.getName()).append(" userStructure");
		if (loadFolderStructure || loadFolders) {
			select.append(" left join fetch userStructure.folderStructure folderStructure");
		}
		if (loadFolders) {
			select.append(" left join fetch folderStructure.folderMap");
		}
		select.append(" where userStructure.id.userId = :pUserId and userStructure.status = :pStatus");
		if (!allCompanies) {
			select.append(" and userStructure.id.companyId = :pCompanyId");
		}
		Query<UserFolderStructureCompanyDto> query = currentSession().createQuery(select.toString(), UserFolderStructureCompanyDto.class)
				.setParameter("pUserId", userId)
				.setParameter("pStatus", status);
		if (!allCompanies) {
			query.setParameter("pCompanyId", companyId);
		}
		return query.list();
	}

	@Override
	public Collection<FolderDto> findFolderByFolderStructure(Integer companyId, String userId, FolderDto folderTemplate) {
		StringBuilder select = new StringBuilder("select folder from ").append(UserFolderStructureCompanyDto.class.getName())
				.append(" userStructure inner join userStructure.folderStructure folderStructure inner join folderStructure.folderMap folder")
				.append(" where userStructure.id.companyId = :pCompanyId and userStructure.id.userId = :pUserId and userStructure.status = :pActive");
		if (folderTemplate.getStatus() != null) {
			select.append(" and folder.status = :pStatus");
		}
		if (folderTemplate.getIsSelectedByDefault() != null) {
			select.append(" and folder.isSelectedByDefault = :pSelected");
		}
		select.append(" order by folder.name");
		Query<FolderDto> query = currentSession().createQuery(select.toString(), FolderDto.class)
				.setParameter("pCompanyId", companyId)
				.setParameter("pUserId", userId)
				.setParameter("pActive", FrameworkMessages.getString("framework.status.active"));
		if (folderTemplate.getStatus() != null) {
			query.setParameter("pStatus", folderTemplate.getStatus());
		}
		if (folderTemplate.getIsSelectedByDefault() != null) {
			query.setParameter("pSelected", folderTemplate.getIsSelectedByDefault());
		}
		return query.list();
	}

	@Override
	public void copyFolderStructureFromUserToUser(Integer companyId, String fromUserId, String toUserId, String registerUserId, String status) {
		Session session = currentSession();
		UserFolderStructureCompanyDto origen = session.get(UserFolderStructureCompanyDto.class, crearId(companyId, fromUserId));
		if (origen == null) {
			return;
		}
		Timestamp ahora = new Timestamp(System.currentTimeMillis());
		UserFolderStructureCompanyDto destino = session.get(UserFolderStructureCompanyDto.class, crearId(companyId, toUserId));
		if (destino == null) {
			destino = new UserFolderStructureCompanyDto();
			destino.setId(crearId(companyId, toUserId));
			destino.setRegisterUserId(registerUserId);
			destino.setRegisterDate(ahora);
		} else {
			destino.setLastModifierUserId(registerUserId);
			destino.setLastModificationDate(ahora);
		}
		destino.setFolderStructureId(origen.getFolderStructureId());
		destino.setStatus(status);
		session.saveOrUpdate(destino);
		session.flush();
	}

	@Override
	public Long findCountFolderStructureCompany(UserFolderStructureCompanyDto searchTemplate) {
		StringBuilder select = new StringBuilder("select count(*) from ").append(UserFolderStructureCompanyDto.class.getName())
				.append(" userStructure where 1 = 1");
		UserFolderStructureCompanyDtoId id = searchTemplate.getId();
		if (id != null && id.getCompanyId() != null) {
			select.append(" and userStructure.id.companyId = :pCompanyId");
		}
		if (id != null && id.getUserId() != null) {
			select.append(" and userStructure.id.userId = :pUserId");
		}
		if (searchTemplate.getStatus() != null) {
			select.append(" and userStructure.status = :pStatus");
		}
		Query<Long> query = currentSession().createQuery(select.toString(), Long.class);
		if (id != null && id.getCompanyId() != null) {
			query.setParameter("pCompanyId", id.getCompanyId());
		}
		if (id != null && id.getUserId() != null) {
			query.setParameter("pUserId", id.getUserId());
		}
		if (searchTemplate.getStatus() != null) {
			query.setParameter("pStatus", searchTemplate.getStatus());
		}
		return query.uniqueResult();
	}

	private UserFolderStructureCompanyDtoId crearId(Integer companyId, String userId) {
		UserFolderStructureCompanyDtoId id = new UserFolderStructureCompanyDtoId();
		id.setCompanyId(companyId);
		id.setUserId(userId);
		return id;
	}
}
