// Stand-in for the outside security framework ec.com.smx.frameworkv2, written from its callers in this project.
package ec.com.smx.frameworkv2.gestor.impl;

import java.sql.Timestamp;

import org.hibernate.Session;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.gestor.IMenuGestor;
import ec.com.smx.frameworkv2.util.dto.DataFileDto;
import ec.com.smx.frameworkv2.util.dto.FileInformationDto;

/**
 * Archivos (ARCHIVO) y su contenido (ARCHIVOCONTENIDO).
 */
public class MenuGestor extends HibernateDaoSupport implements IMenuGestor {

	@Override
	public FileInformationDto createFileInformation(FileInformationDto fileInformation) {
		Session session = currentSession();
		Timestamp ahora = new Timestamp(System.currentTimeMillis());
		if (fileInformation.getRegisterUserId() == null) {
			fileInformation.setRegisterUserId(fileInformation.getUserId());
		}
		if (fileInformation.getStatus() == null) {
			fileInformation.setStatus(FrameworkMessages.getString("framework.status.active"));
		}
		fileInformation.setRegisterDate(ahora);
		session.save(fileInformation);
		if (fileInformation.getDataFileCol() != null) {
			for (DataFileDto dataFile : fileInformation.getDataFileCol()) {
				dataFile.getId().setCompanyId(fileInformation.getId().getCompanyId());
				dataFile.getId().setFileInformationId(fileInformation.getId().getFileInformationId());
				dataFile.setRegisterUserId(fileInformation.getRegisterUserId());
				dataFile.setRegisterDate(ahora);
				session.save(dataFile);
			}
		}
		session.flush();
		return fileInformation;
	}

	@Override
	public void deleteFileInformation(FileInformationDto fileInformation) {
		Session session = currentSession();
		FileInformationDto guardado = session.get(FileInformationDto.class, fileInformation.getId());
		if (guardado == null) {
			return;
		}
		session.createQuery("delete from " + DataFileDto.class.getName()
				+ " dataFile where dataFile.id.companyId = :pCompanyId and dataFile.id.fileInformationId = :pFileInformationId")
				.setParameter("pCompanyId", guardado.getId().getCompanyId())
				.setParameter("pFileInformationId", guardado.getId().getFileInformationId())
				.executeUpdate();
		guardado.setStatus(FrameworkMessages.getString("framework.status.inactive"));
		guardado.setLastModifierUserId(fileInformation.getUserId());
		guardado.setLastModificationDate(new Timestamp(System.currentTimeMillis()));
		session.flush();
	}
}
