package ec.com.kruger.workflow.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * Serializable result of a task execution: the data the task produced, with the class of its
 * elements so callers can read it generically.
 */
public class DataTaskDTO implements Serializable
{
	/**
	 * Class of the elements held in data.
	 */
	private Class<?> dataType;
	/**
	 * Held by reference; its elements must also be serializable, or serializing this object fails.
	 */
	private Collection<?> data;

	/**
	 * Both arguments are stored as given; nothing checks that dataType matches the elements of
	 * data.
	 */
	public DataTaskDTO(final Class<?> dataType, final Collection<?> data)
	{
		this.dataType = dataType;
		this.data = data;
	}

	public Collection<?> getData()
	{
		// Returns the stored collection itself.
		return this.data;
	}
}
