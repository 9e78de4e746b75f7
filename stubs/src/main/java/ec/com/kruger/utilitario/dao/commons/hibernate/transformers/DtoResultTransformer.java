// Stand-in for the outside data-access framework ec.com.kruger.utilitario, written from its callers in this project.
package ec.com.kruger.utilitario.dao.commons.hibernate.transformers;

import java.util.List;

import org.hibernate.transform.ResultTransformer;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * Convierte cada fila de una proyeccion en una instancia nueva de la clase, asignando cada alias
 * como ruta de propiedad ("activityFrom.flow.id.flowId"); los objetos intermedios nulos se crean
 * con el tipo declarado de la propiedad.
 */
@SuppressWarnings({"serial", "rawtypes"})
public class DtoResultTransformer implements ResultTransformer {

	private final Class<?> resultClass;

	public DtoResultTransformer(Class<?> resultClass) {
		this.resultClass = resultClass;
	}

	@Override
	public Object transformTuple(Object[] tuple, String[] aliases) {
		Object result = BeanUtils.instantiateClass(resultClass);
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(result);
		wrapper.setAutoGrowNestedPaths(true);
		for (int i = 0; i < aliases.length; i++) {
			Class<?> type = wrapper.getPropertyType(aliases[i]);
			if (tuple[i] != null || type == null || !type.isPrimitive()) {
				wrapper.setPropertyValue(aliases[i], tuple[i]);
			}
		}
		return result;
	}

	@Override
	public List transformList(List collection) {
		return collection;
	}
}
