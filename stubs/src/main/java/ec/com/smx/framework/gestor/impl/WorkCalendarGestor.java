// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.gestor.impl;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.Session;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

import ec.com.smx.framework.common.util.dto.RangeValue;
import ec.com.smx.framework.gestor.IWorkCalendarGestor;
import ec.com.smx.framework.resources.FrameworkMessages;
import ec.com.smx.framework.util.dto.NotWorkableTimeDto;

/**
 * Calendario de trabajo sobre la tabla TIEMPONOLABORABLE: cada fila es un periodo no laborable
 * de un usuario en una compania.
 */
public class WorkCalendarGestor extends HibernateDaoSupport implements IWorkCalendarGestor {

	@Override
	public Date getToDateForNotWorkableTimeByUser(Integer companyId, String userId, RangeValue<Timestamp> range) {
		List<NotWorkableTimeDto> periodos = findPeriodosActivos(currentSession(), companyId, userId);
		if (periodos.isEmpty()) {
			return null;
		}
		long actual = range.getBottomValue().getTime();
		long restante = range.getTopValue().getTime() - actual;
		// Los periodos estan ordenados por inicio: se avanza por el tiempo laborable que queda
		// antes de cada uno y se salta el periodo.
		for (NotWorkableTimeDto periodo : periodos) {
			long desde = periodo.getFromDate().getTime();
			long hasta = periodo.getToDate().getTime();
			if (hasta <= actual) {
				continue;
			}
			if (desde > actual) {
				if (restante <= desde - actual) {
					break;
				}
				restante -= desde - actual;
			}
			actual = hasta;
		}
		return new Date(actual + restante);
	}

	@Override
	public void copyWorkCalendarFromUserToUser(Integer companyId, String fromUserId, String toUserId, String registerUserId, String status) {
		Session session = currentSession();
		List<NotWorkableTimeDto> existentes = findPeriodosActivos(session, companyId, toUserId);
		Timestamp ahora = new Timestamp(System.currentTimeMillis());
		for (NotWorkableTimeDto periodo : findPeriodosActivos(session, companyId, fromUserId)) {
			if (contiene(existentes, periodo)) {
				continue;
			}
			NotWorkableTimeDto copia = new NotWorkableTimeDto();
			copia.setCompanyId(companyId);
			copia.setUserId(toUserId);
			copia.setFromDate(periodo.getFromDate());
			copia.setToDate(periodo.getToDate());
			copia.setStatus(status);
			copia.setRegisterUserId(registerUserId);
			copia.setRegisterDate(ahora);
			session.save(copia);
		}
		session.flush();
	}

	private List<NotWorkableTimeDto> findPeriodosActivos(Session session, Integer companyId, String userId) {
		return session.createQuery("from " + NotWorkableTimeDto.class.getName()
				+ " periodo where periodo.companyId = :pCompanyId and periodo.userId = :pUserId and periodo.status = :pStatus order by periodo.fromDate",
				NotWorkableTimeDto.class)
				.setParameter("pCompanyId", companyId)
				.setParameter("pUserId", userId)
				.setParameter("pStatus", FrameworkMessages.getString("framework.status.active"))
				.list();
	}

	private boolean contiene(List<NotWorkableTimeDto> periodos, NotWorkableTimeDto buscado) {
		for (NotWorkableTimeDto periodo : periodos) {
			if (periodo.getFromDate().equals(buscado.getFromDate()) && periodo.getToDate().equals(buscado.getToDate())) {
				return true;
			}
		}
		return false;
	}
}
