// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.hibernate;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.Criteria;
import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.MappingException;
import org.hibernate.NonUniqueResultException;
import org.hibernate.collection.spi.PersistentCollection;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.query.Query;
import org.hibernate.sql.JoinType;
import org.hibernate.type.CompositeType;
import org.hibernate.type.Type;

import ec.com.kruger.utilitario.dao.commons.annotations.INRestriction;
import ec.com.kruger.utilitario.dao.commons.annotations.NotPersistentField;
import ec.com.kruger.utilitario.dao.commons.annotations.RelationField;
import ec.com.kruger.utilitario.dao.commons.dto.AuditDTO;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;

/**
 * DAO con busqueda por plantilla (consulta por ejemplo) sobre la entidad mapeada de la plantilla:
 * <ul>
 * <li>cada propiedad simple mapeada no nula es una igualdad, salvo que conserve el valor que tiene
 * una instancia recien creada de su clase (p.ej. TransitionDTO.isVisible = TRUE), el userId de un
 * AuditDTO (usuario que actua) y los campos {@link NotPersistentField};</li>
 * <li>cada parte no nula del id es una igualdad id.x = valor;</li>
 * <li>un objeto relacionado no nulo, o una coleccion/mapa con un solo elemento, se une (left join,
 * inner con {@link RelationField} INNER), se carga en el resultado y su contenido filtra a su vez;
 * una coleccion vacia no se une;</li>
 * <li>addJoin, isNull, criteriaSearch, criteriaRestrictions y {@link INRestriction} (si no esta
 * vacia) se aplican en el nivel de su plantilla; orderByField, firstResult y maxResults en la
 * raiz.</li>
 * </ul>
 * Cuando se une una coleccion cada raiz sale una sola vez.
 *
 * @param <T> tipo de la entidad
 */
public class HibernateDaoH<T> extends HibernateH<T> {

	private static final Map<Class<?>, Object> DEFAULTS = new ConcurrentHashMap<Class<?>, Object>();
	private static final Object NO_DEFAULTS = new Object();

	/**
	 * Busqueda por plantilla con distinct y sin ignorar mayusculas.
	 *
	 * @param template plantilla
	 * @return coincidencias
	 */
	public Collection<T> findBySimpleCriteriaQuery(T template) {
		return findBySimpleCriteriaQuery(template, true, false);
	}

	/**
	 * @param template plantilla
	 * @param distinct true: cada raiz una sola vez aunque no se una una coleccion
	 * @param ignoreCase true: las propiedades String se comparan sin distinguir mayusculas
	 * @param excludedProperties propiedades de la raiz que no filtran (puede ser null)
	 * @return coincidencias
	 */
	public Collection<T> findBySimpleCriteriaQuery(T template, boolean distinct, boolean ignoreCase,
			String... excludedProperties) {
		return list(getCriteriaQuery(template, distinct, ignoreCase, excludedProperties));
	}

	/**
	 * @param template plantilla
	 * @param criteriaSearch condiciones extra sobre la raiz
	 * @return coincidencias
	 */
	public Collection<T> findBySimpleCriteriaQuery(T template, CriteriaSearch criteriaSearch) {
		Criteria criteria = getCriteriaQuery(template, true, false);
		addCriteriaSearch(criteria, "", criteriaSearch);
		return list(criteria);
	}

	/**
	 * @param template plantilla
	 * @return la unica coincidencia o null; mas de una lanza NonUniqueResultException
	 */
	public T findUniqueBySimpleCriteriaQuery(T template) {
		List<T> results = list(getCriteriaQuery(template, true, false));
		if (results.size() > 1) {
			throw new NonUniqueResultException(results.size());
		}
		return results.isEmpty() ? null : results.get(0);
	}

	/**
	 * @return numero de raices que coinciden con la plantilla (sin paginacion)
	 */
	public Long findRowCountBySimpleCriteriaQuery(T template, boolean distinct, boolean ignoreCase,
			String... excludedProperties) {
		TemplateCriteria query = new TemplateCriteria(template, ignoreCase, excludedProperties);
		if (query.collectionJoined) {
			query.criteria.setProjection(Projections.distinct(Projections.id()));
			return Long.valueOf(query.criteria.list().size());
		}
		query.criteria.setProjection(Projections.rowCount());
		return ((Number) query.criteria.uniqueResult()).longValue();
	}

	/**
	 * Valores de una propiedad de las filas que coinciden con la plantilla, nulos incluidos.
	 *
	 * @param property ruta de la propiedad desde la raiz (p.ej. "id.flowAccess")
	 * @param applyDistinct true: sin valores repetidos
	 * @return valores
	 */
	@SuppressWarnings("unchecked")
	public <X> Collection<X> findFieldValueBySimpleCriteriaQuery(String property, boolean applyDistinct, T template,
			boolean distinct, boolean ignoreCase, String... excludedProperties) {
		Criteria criteria = getCriteriaQuery(template, distinct, ignoreCase, excludedProperties);
		criteria.setProjection(applyDistinct ? Projections.distinct(Projections.property(property))
				: Projections.property(property));
		return criteria.list();
	}

	/**
	 * Pagina de la plantilla (firstResult/maxResults) y, si countAgain es true, el total.
	 *
	 * @param template plantilla
	 * @return resultados con results no nulo
	 */
	public SearchResultDTO<T> findPagedResults(T template) {
		SearchResultDTO<T> result = new SearchResultDTO<T>();
		if (template instanceof SearchDTO && Boolean.TRUE.equals(((SearchDTO) template).getCountAgain())) {
			result.setCountResults(findRowCountBySimpleCriteriaQuery(template, true, false));
		}
		result.setResults(findBySimpleCriteriaQuery(template));
		return result;
	}

	/**
	 * Criteria sin ejecutar de la plantilla, con orden y paginacion; el llamador puede agregar
	 * mas condiciones sobre la raiz.
	 *
	 * @param template plantilla
	 * @param distinct true: cada raiz una sola vez
	 * @param ignoreCase true: las propiedades String se comparan sin distinguir mayusculas
	 * @param excludedProperties propiedades de la raiz que no filtran
	 * @return criteria
	 */
	public Criteria getCriteriaQuery(T template, boolean distinct, boolean ignoreCase, String... excludedProperties) {
		TemplateCriteria query = new TemplateCriteria(template, ignoreCase, excludedProperties);
		Criteria criteria = query.criteria;
		if (template instanceof SearchDTO) {
			SearchDTO search = (SearchDTO) template;
			OrderBy orderBy = search.getOrderByField();
			for (int i = 0; orderBy != null && i < orderBy.getProperties().size(); i++) {
				String property = orderBy.getProperties().get(i);
				criteria.addOrder(orderBy.isAscending(i) ? Order.asc(property) : Order.desc(property));
			}
			if (search.getFirstResult() != null) {
				criteria.setFirstResult(search.getFirstResult());
			}
			if (search.getMaxResults() != null) {
				criteria.setMaxResults(search.getMaxResults());
			}
		}
		if (distinct || query.collectionJoined) {
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		}
		return criteria;
	}

	/**
	 * Actualiza solo las propiedades indicadas de la fila con el id de la plantilla.
	 *
	 * @param template objeto con el id y los valores nuevos
	 * @param properties propiedades a escribir
	 * @param stampModifier true: en una entidad de auditoria con userId tambien escribe
	 *            lastModifierUserId y lastModificationDate
	 * @return filas actualizadas
	 */
	public int updateByID(T template, String[] properties, boolean stampModifier) {
		ClassMetadata metadata = metadata(template);
		List<String> names = new ArrayList<String>(Arrays.asList(properties));
		if (stampModifier && template instanceof AuditDTO && ((AuditDTO<?>) template).getUserId() != null) {
			stampModification(template);
			for (String audit : new String[] {"lastModifierUserId", "lastModificationDate"}) {
				if (!names.contains(audit) && Arrays.asList(metadata.getPropertyNames()).contains(audit)) {
					names.add(audit);
				}
			}
		}
		StringBuilder hql = new StringBuilder("update ").append(metadata.getEntityName()).append(" set ");
		for (int i = 0; i < names.size(); i++) {
			hql.append(i == 0 ? "" : ", ").append(names.get(i)).append(" = :p").append(i);
		}
		Map<String, Object> idValues = idValues(metadata, template);
		String separator = " where ";
		int i = 0;
		for (String idPath : idValues.keySet()) {
			hql.append(separator).append(idPath).append(" = :i").append(i++);
			separator = " and ";
		}
		Query<?> query = getSession().createQuery(hql.toString());
		for (i = 0; i < names.size(); i++) {
			query.setParameter("p" + i, metadata.getPropertyValue(template, names.get(i)),
					metadata.getPropertyType(names.get(i)));
		}
		i = 0;
		for (Object value : idValues.values()) {
			query.setParameter("i" + i++, value);
		}
		return query.executeUpdate();
	}

	/**
	 * Agrega las condiciones de criteriaSearch con las propiedades bajo el prefijo dado.
	 */
	private static void addCriteriaSearch(Criteria criteria, String prefix, CriteriaSearch criteriaSearch) {
		if (criteriaSearch != null) {
			for (CriteriaSearchParameter parameter : criteriaSearch.getCriteriaSearchParameters()) {
				Criterion criterion = parameter.getComparator().toCriterion(prefix + parameter.getField(),
						parameter.getFlatValues());
				if (criterion != null) {
					criteria.add(parameter.isDeny() ? Restrictions.not(criterion) : criterion);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <X> List<X> list(Criteria criteria) {
		return criteria.list();
	}

	private ClassMetadata metadata(Object template) {
		ClassMetadata metadata = getSessionFactory().getClassMetadata(Hibernate.getClass(template));
		if (metadata == null) {
			throw new MappingException("Sin mapeo Hibernate para " + Hibernate.getClass(template).getName());
		}
		return metadata;
	}

	/**
	 * Partes no nulas del id del objeto, por ruta ("id.companyId" o "id").
	 */
	private static Map<String, Object> idValues(ClassMetadata metadata, Object object) {
		Map<String, Object> values = new HashMap<String, Object>();
		String idName = metadata.getIdentifierPropertyName();
		Object id = idName == null ? null : metadata.getIdentifier(object);
		if (id != null && metadata.getIdentifierType().isComponentType()) {
			putParts(values, idName, (CompositeType) metadata.getIdentifierType(), id);
		} else if (id != null) {
			values.put(idName, id);
		}
		return values;
	}

	private static void putParts(Map<String, Object> values, String path, CompositeType type, Object component) {
		String[] names = type.getPropertyNames();
		Object[] parts = type.getPropertyValues(component, EntityMode.POJO);
		for (int i = 0; i < names.length; i++) {
			if (parts[i] != null) {
				values.put(path + "." + names[i], parts[i]);
			}
		}
	}

	private static Field field(Class<?> type, String name) {
		for (Class<?> current = type; current != null; current = current.getSuperclass()) {
			for (Field field : current.getDeclaredFields()) {
				if (field.getName().equals(name)) {
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * Instancia recien creada de la clase (sus valores iniciales no filtran), o NO_DEFAULTS.
	 */
	private static Object defaults(Class<?> type) {
		Object defaults = DEFAULTS.get(type);
		if (defaults == null) {
			try {
				Constructor<?> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				defaults = constructor.newInstance();
			} catch (Exception e) {
				defaults = NO_DEFAULTS;
			}
			DEFAULTS.put(type, defaults);
		}
		return defaults;
	}

	/**
	 * Criteria armado desde una plantilla y sus plantillas anidadas.
	 */
	private final class TemplateCriteria {

		private final Criteria criteria;
		private final boolean ignoreCase;
		private final List<String> excluded;
		private final Map<String, String> aliases = new HashMap<String, String>();
		private final Map<Object, Object> visited = new IdentityHashMap<Object, Object>();
		private boolean collectionJoined;

		private TemplateCriteria(Object template, boolean ignoreCase, String[] excludedProperties) {
			this.criteria = getSession().createCriteria(metadata(template).getEntityName());
			this.ignoreCase = ignoreCase;
			this.excluded = excludedProperties == null ? new ArrayList<String>() : Arrays.asList(excludedProperties);
			apply(template, "");
		}

		/**
		 * Agrega las condiciones de una plantilla cuyas propiedades van bajo el prefijo ("" en la
		 * raiz, "alias." en una relacion).
		 */
		private void apply(Object template, String prefix) {
			visited.put(template, template);
			ClassMetadata metadata = metadata(template);
			Class<?> type = Hibernate.getClass(template);
			for (Map.Entry<String, Object> id : idValues(metadata, template).entrySet()) {
				criteria.add(Restrictions.eq(prefix + id.getKey(), id.getValue()));
			}
			Object defaults = defaults(type);
			for (String name : metadata.getPropertyNames()) {
				Field field = field(type, name);
				Object value = metadata.getPropertyValue(template, name);
				if (value == null || (template instanceof AuditDTO && "userId".equals(name))
						|| (prefix.isEmpty() && excluded.contains(name)) || (field != null && field.isAnnotationPresent(NotPersistentField.class))) {
					continue;
				}
				Type propertyType = metadata.getPropertyType(name);
				if (propertyType.isCollectionType()) {
					joinCollection(prefix + name, field, value);
				} else if (propertyType.isEntityType()) {
					join(prefix + name, field, visited.containsKey(value) ? null : value);
				} else if (propertyType.isComponentType()) {
					Map<String, Object> parts = new HashMap<String, Object>();
					putParts(parts, prefix + name, (CompositeType) propertyType, value);
					for (Map.Entry<String, Object> part : parts.entrySet()) {
						criteria.add(Restrictions.eq(part.getKey(), part.getValue()));
					}
				} else if (defaults == NO_DEFAULTS || !value.equals(metadata.getPropertyValue(defaults, name))) {
					criteria.add(ignoreCase && value instanceof String
							? Restrictions.eq(prefix + name, value).ignoreCase()
							: Restrictions.eq(prefix + name, value));
				}
			}
			applyAnnotations(template, type, prefix);
			if (template instanceof SearchDTO) {
				SearchDTO search = (SearchDTO) template;
				for (String join : search.getJoins()) {
					if (metadata.getPropertyType(join).isCollectionType()) {
						collectionJoined = true;
					}
					join(prefix + join, field(type, join), null);
				}
				for (String nullField : search.getNullFields()) {
					criteria.add(Restrictions.isNull(prefix + nullField));
				}
				addCriteriaSearch(criteria, prefix, search.getCriteriaSearch());
				if (search.getCriteriaRestrictions() != null) {
					for (CriteriaRestriction restriction : search.getCriteriaRestrictions()) {
						criteria.add(restriction.getCriteriaRestriction());
					}
				}
			}
		}

		/**
		 * Condiciones IN de los campos {@link INRestriction} con valores.
		 */
		private void applyAnnotations(Object template, Class<?> type, String prefix) {
			for (Class<?> current = type; current != null; current = current.getSuperclass()) {
				for (Field field : current.getDeclaredFields()) {
					INRestriction in = field.getAnnotation(INRestriction.class);
					if (in != null) {
						try {
							field.setAccessible(true);
							Collection<?> values = (Collection<?>) field.get(template);
							if (values != null && !values.isEmpty()) {
								criteria.add(Restrictions.in(prefix + in.field(), values));
							}
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}

		/**
		 * Une una coleccion de la plantilla que trae elementos (las cargadas desde la base no
		 * cuentan); con un solo elemento, ese elemento filtra a su vez.
		 */
		private void joinCollection(String path, Field field, Object value) {
			Collection<?> elements = value instanceof Map ? ((Map<?, ?>) value).values() : (Collection<?>) value;
			if (!elements.isEmpty() && !(value instanceof PersistentCollection)) {
				collectionJoined = true;
				Object element = elements.size() == 1 ? elements.iterator().next() : null;
				join(path, field, element == null || visited.containsKey(element) ? null : element);
			}
		}

		/**
		 * Crea (una vez por ruta) el alias de la relacion y aplica la plantilla hija, si la hay y
		 * es una entidad mapeada.
		 */
		private void join(String path, Field field, Object child) {
			String alias = aliases.get(path);
			if (alias == null) {
				alias = "qbe" + aliases.size();
				RelationField relation = field == null ? null : field.getAnnotation(RelationField.class);
				criteria.createAlias(path, alias, relation != null && relation.joinType() == RelationField.JoinType.INNER
						? JoinType.INNER_JOIN : JoinType.LEFT_OUTER_JOIN);
				aliases.put(path, alias);
			}
			if (child != null && getSessionFactory().getClassMetadata(Hibernate.getClass(child)) != null) {
				apply(child, alias + ".");
			}
		}
	}
}
