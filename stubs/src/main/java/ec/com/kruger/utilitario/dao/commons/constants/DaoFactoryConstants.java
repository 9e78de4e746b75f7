// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.constants;

/**
 * Constantes de la fabrica de DAO.
 */
public final class DaoFactoryConstants {

	/** Contexto Spring de secuencias del framework. */
	public static final String SEQUENCE_CONTEXTPATH = "ec/com/kruger/utilitario/dao/commons/resources/spring/sequenceContext.xml";

	private DaoFactoryConstants() {
	}
}
