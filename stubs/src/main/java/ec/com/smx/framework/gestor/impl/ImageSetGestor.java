// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor.impl;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Session;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.smx.framework.gestor.IImageSetGestor;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.util.dto.UserImageSetDto;

/**
 * Conjuntos de imagenes de cada usuario (CONJUNTOIMAGENUSUARIO).
 */
public class ImageSetGestor extends HibernateDaoSupport implements IImageSetGestor {

	@Override
	public void copyImageSetFromUserToUser(Integer companyId, String fromUserId, String toUserId, String registerUserId, String status) {
		Session session = currentSession();
		List<Long> existentes = session.createQuery("select imageSet.imageSetId from " + UserImageSetDto.class.getName()
				+ " imageSet where imageSet.companyId = :pCompanyId and imageSet.userId = :pUserId", Long.class)
				.setParameter("pCompanyId", companyId)
				.setParameter("pUserId", toUserId)
				.list();
		List<UserImageSetDto> origen = session.createQuery("from " + UserImageSetDto.class.getName()
				+ " imageSet where imageSet.companyId = :pCompanyId and imageSet.userId = :pUserId and imageSet.status = :pStatus", UserImageSetDto.class)
				.setParameter("pCompanyId", companyId)
				.setParameter("pUserId", fromUserId)
				.setParameter("pStatus", FrameworkMessages.getString("framework.status.active"))
				.list();
		Timestamp ahora = new Timestamp(System.currentTimeMillis());
		for (UserImageSetDto imageSet : origen) {
			if (existentes.contains(imageSet.getImageSetId())) {
				continue;
			}
			UserImageSetDto copia = new UserImageSetDto();
			copia.setCompanyId(companyId);
			copia.setUserId(toUserId);
			copia.setImageSetId(imageSet.getImageSetId());
			copia.setStatus(status);
			copia.setRegisterUserId(registerUserId);
			copia.setRegisterDate(ahora);
			session.save(copia);
		}
		session.flush();
	}
}
