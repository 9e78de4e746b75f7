package ec.com.kruger.workflow.commons.util;

import ec.com.kruger.workflow.commons.constant.WorkflowTimeUnit;
import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;
import ec.com.kruger.workflow.dto.CatalogValueDTO;
import ec.com.kruger.workflow.dto.TimeValueDTO;
import ec.com.kruger.workflow.dto.TimeValueDetailDTO;
import ec.com.smx.framework.common.util.dto.RangeValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Clase que contiene funciones que operan con objetos de tipo TimeValueDTO, estas funciones 
 * realizan operaciones de suma y simplificación con estos objetos
 * así como obtener los tiempos de avisos de tiempo restante, etc.
 * Es un singleton, y es capaz de recibir un objeto de tipo TimeValueDTO y un TimeStamp de inicio
 * y devolver un Calendar como resultado, ver metodos públicos para mas información
 */
@SuppressWarnings("unchecked")
public class TimeValueCalendar implements Serializable{
	
	/**
	 * There are no instance fields. Answers that involve months still change with the current
	 * date.
	 */
	private static final TimeValueCalendar INSTANCE = new TimeValueCalendar();
	
	/**
	 * Obtiene a través de una fecha de inicio y un objeto de tipo TimeValueDTO aplicando
	 * el valor de cada uno de los TimeValueDetailsDTO, la fecha final
	 * @param fromTime -fecha de inicio
	 * @param timeValue - valor a aplicar a la fecha de inicio, puede ser compuesto por varios TimeValueDetailsDTO
	 * con distintos valores y calcula la fecha final
	 * @return fecha y hora del calendario
	 * @throws WorkflowException - will except if timeValue es nulo o timeValueDetails es nulo
	 */
	public Calendar getCalendarFromTimeValue(Date fromTime, TimeValueDTO timeValue) throws WorkflowException {
		// Validaciones.
		if (timeValue == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "timeValue no puede ser nulo");
		}
		if (timeValue.getTimeValueDetails() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "timeValueDetails no puede ser nulo");
		}
		// Esta variable guardara la fecha y hora final.
		Calendar timeCalendar = null;
		// Crea la fecha y hora final.
		timeCalendar = new GregorianCalendar();
		// Establece como fecha y hora del calendario la inicial.
		timeCalendar.setTime(fromTime);
		
		// Recorre cada TimeValueDetailDTO miembro de la colección de timeValueDetails.
		for (TimeValueDetailDTO currentTimeValueDetail:timeValue.getTimeValueDetails()) {
			// Aumenta en fecha y hora final la descomposicion de tiempo condensada en timeValueDetails.
			timeCalendar.add(getTimeUnitCalendarByTimeUnit(currentTimeValueDetail.getId().getTimeUnitValueId()), currentTimeValueDetail.getValue());
		}
		// The result depends on the detail order, because Calendar.add does not commute across
		// months. From 30 January in a non-leap year, one month then one day gives 1 March, but
		// one day then one month gives 28 February. An empty collection returns fromTime
		// unchanged.
		return timeCalendar;
	}
	
	/**
	 * para c/unidad de tiempo devuelve el id de la unidad de tiempo inferior
	 * @param timeUnit - unidad de tiempo para la cual se requiere el id de la unidad de tiempo inferior correspondiente
	 * @return unidad de tiempo inferior, -1 si no tiene unidad inferior
	 * @throws WorkflowException - will except if la unidad de tiempo es nula
	 */
	public Long getBottomUnitByTimeUnit(Long timeUnit) throws WorkflowException {
		// Validaciones.
		if (timeUnit == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "timeUnit nulo");
		}	
		// Si la unidad de tiempo es minuto, el segundo es la unidad de tiempo mas baja.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MINUTE) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_SECOND;
		}
		// Si la unidad de tiempo es horas, el minuto es la unidad de tiempo mas baja.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_HOUR) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MINUTE;
		}
		// Si la unidad de tiempo es dias, la hora es la unidad de tiempo mas baja.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_DAY) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_HOUR;
		}
		// Si la unidad de tiempo es mes, el dia es la unidad de tiempo mas baja.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MONTH) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_DAY;
		}
		// SECOND and any unknown id both return -1 rather than throwing, unlike
		// getBottomUnitValueByTimeUnit.
		return -1L;
	}
	
	/**
	 * para cada complejo de unidades de tiempo devuelve el valor maximo de la unidad de tiempo inferior
	 * ej: TIMEUNIT:DIA valormax=24 hor, TIMEUNIT:HORA valormax=60 minutos, TIMEUNIT:MES valormax=DIAS del mes
	 * @param timeUnit - unidad de tiempo
	 * @return valor del intervalo maximo de la unidad de tiempo inferior para esa unidad
	 * @throws WorkflowException - will except si timeUnit es nulo o no tiene unidad inferior
	 */
	public int getBottomUnitValueByTimeUnit(Long timeUnit) throws WorkflowException {
		// Validaciones.
		if (timeUnit == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "timeUnit no puede ser nulo");
		}		
		// Si la unidade de tiempo es minuto. La unidad de tiempo mas baja es el segundo y el maximo valor es 60 segundos.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MINUTE) {
			return WorkflowTimeUtil.SECONDS_IN_MINUTE;
		}	
		// Si la unidade de tiempo es hora. La unidad de tiempo mas baja es el minuto y el maximo valor es 60 minutos.	
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_HOUR) {
			return WorkflowTimeUtil.MINUTES_IN_HOUR;
		}
		// Si la unidade de tiempo es dia. La unidad de tiempo mas baja es el hora y el maximo valor es 24 horas.	
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_DAY) {
			return WorkflowTimeUtil.HOURS_IN_DAY;
		}
		Calendar currentTime = null;
		// Si la unidade de tiempo es mes. La unidad de tiempo mas baja es el dia y el maximo valor son los dias del mes actual.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MONTH) {
			currentTime = new GregorianCalendar();
			// The month length is that of the month containing the call time, not of any period
			// being measured, so it ranges from 28 to 31 with the current date.
			return currentTime.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "unidad de tiempo: " + timeUnit + " inexistente");
	}

	/**
	 * devuelve cuantas veces cabe c/unidad de tiempo en la unidad de tiempo superior
	 * ej: base SEGUNDO valor=60, base MINUTO valor=60, base HORA valor=24, base=DIA valor= dias del mes, base MES valor=12  
	 * @param timeUnit - unidad de tiempo
	 * @return valor maximo
	 * @throws WorkflowException - will except if timeUnit es nulo o inexistente
	 */
	public int getTopUnitValueByTimeUnit(Long timeUnit) throws WorkflowException {
		// Validaciones.
		if (timeUnit == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "timeUnit no puede ser nulo");
		}		
		// Un minuto tiene 60 segundos.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_SECOND) {
			return WorkflowTimeUtil.SECONDS_IN_MINUTE;
		}	
		// Una hora tiene 60 minutos.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MINUTE) {
			return WorkflowTimeUtil.MINUTES_IN_HOUR;
		}
		// Un dia tiene 24 horas.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_HOUR) {
			return WorkflowTimeUtil.HOURS_IN_DAY;
		}
		Calendar currentTime = null;
		// Un mes tiene los dias del mes actual.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_DAY) {
			currentTime = new GregorianCalendar();
			// As in getBottomUnitValueByTimeUnit, this is the day count of the current month, from
			// 28 to 31.
			return currentTime.getActualMaximum(Calendar.DAY_OF_MONTH);
		} 
		// Un año tiene 12 meses.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MONTH) {
			return WorkflowTimeUtil.MONTHS_IN_YEAR;
		}
		throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "unidad de tiempo : " + timeUnit + " no existe");
	}
	
	/**
	 * devuelve para cada unidad de tiempo cuantos segundos tiene esa unidad de tiempo
	 * ej: SEGUNDOS=1 seg, MINUTO=60 seg, HORA=60X60=3600 seg, DIA=86400 seg, MES=86400 * diasDelMes
	 * @param timeUnit - unidad de tiempo
	 * @return valor en segundos de la unidad de tiempo
	 * @throws WorkflowException - will except if timeUnit es nulo o inexistente
	 */
	public int getSecondsByTimeUnit(Long timeUnit) throws WorkflowException {
		// Validaciones.
		if (timeUnit == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "timeUnit no puede ser nulo"); 
		}
		// Si la unidad de tiempo es segundo entonces es 1 segundo.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_SECOND) {
			return 1;
		}
		// Si la unidad de tiempo es minuto entonces es 60 segundos.	
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MINUTE) {
			return WorkflowTimeUtil.SECONDS_IN_MINUTE;
		}
		// Si la unidad de tiempo es hora entonces es 60X60=3600 segundos.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_HOUR) {
			return WorkflowTimeUtil.SECONDS_IN_HOUR;
		}
		// Si la unidad de tiempo es dia entonces es 24X60X60=86400 segundos.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_DAY) {
			return WorkflowTimeUtil.SECONDS_IN_DAY;
		}
		Calendar currentTime = null;
		// Si la unidad de tiempo es mes entonces son los dias del mes actual X 86400 segundos.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MONTH) {
			currentTime = new GregorianCalendar();
			// Depends on the current month: a 30-day month gives 30 × 86400 = 2592000 seconds.
			return currentTime.getActualMaximum(Calendar.DAY_OF_MONTH)*WorkflowTimeUtil.SECONDS_IN_DAY;
		} 
		throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "unidad de tiempo " + timeUnit + " no existente");
	}
	
	/**
	 * convierte unidad de tiempo id en WORKFLOW a unidades de Calendar.TIME_UNIT
	 * ej.: si es SEGUNDO devuelve Calendar.SECOND
	 * @param timeUnit - unidad de tiempo
	 * @return unidad de tiempo de tipo Calendar
	 * @throws WorkflowException - will except if timeUnit es inexistente
	 */
	public int getTimeUnitCalendarByTimeUnit(Long timeUnit) throws WorkflowException {
		// This mapping and getTimeUnitByCalendarTimeUnit are inverses, so a unit added to one must
		// be added to the other. Calendar.add carries past a field's range into larger fields: 40
		// days from 1 March lands on 10 April.
		if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_SECOND) {
			return Calendar.SECOND;
		} else if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MINUTE) {
			return Calendar.MINUTE;
		} else if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_HOUR) {
			return Calendar.HOUR_OF_DAY;
		} else if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_DAY) {
			return Calendar.DAY_OF_MONTH;
		} else if (timeUnit == WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MONTH) {
			return Calendar.MONTH;
		}
		throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "unidad de tiempo " + timeUnit + " no existente");
	}
		

	
	/**
	 * devuelve la unidad de tiempo construida a partir del valor de una unidad de tiempo de Calendar.TIME_UNIT
	 * ej.: devuelve SEGUNDOS para Calendar.SECOND
	 * @param calendarTimeUnit - constante de tiempo tipo Calendar int
	 * @return valor de unidad de tiempo
	 * @throws WorkflowException
	 */
	public long getTimeUnitByCalendarTimeUnit(int calendarTimeUnit) throws WorkflowException {
		// MILLISECOND and every other Calendar field have no workflow unit and throw.
		if (calendarTimeUnit == Calendar.MONTH) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MONTH;
		} else if (calendarTimeUnit == Calendar.DAY_OF_MONTH) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_DAY;
		} else if (calendarTimeUnit == Calendar.HOUR_OF_DAY) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_HOUR;
		} else if (calendarTimeUnit == Calendar.MINUTE) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MINUTE;
		} else if (calendarTimeUnit == Calendar.SECOND) {
			return WorkflowTimeUnit.WORKFLOW_TIME_UNIT_SECOND;
		}
		throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "unidad de tiempo " + calendarTimeUnit + " no existente");
	}
	
	/**
	 * determina si el tiempo restante desde el tiempo transcurrido hasta el tiempo máximo (bottomTime más topTimeValue)
	 * es menor o igual al porcentaje de aviso de topTimeValue, considerando como 100% el tiempo entre bottomTime y el tiempo máximo
	 * @param bottomTime - tiempo de inicio, es el 0% del período
	 * @param elapsedTime  - tiempo transcurrido, marca la posición actual dentro del período
	 * @param topTimeValue - estimación que sumada a bottomTime da el tiempo máximo, el 100% del período; contiene el porcentaje de aviso
	 * @return true si el tiempo restante es menor o igual al porcentaje, caso contrario false
	 * @throws WorkflowException
	 */
	public Boolean isLeftTimeLessThanMinimumLeftPercentageTime (
		Timestamp bottomTime,
		Timestamp elapsedTime,
		TimeValueDTO topTimeValue
	) throws WorkflowException {
		try{
			// Example: bottomTime 08:00, a ten-hour value and a 20% alert. The maximum is 18:00,
			// topSeconds is 36000 and the threshold is 7200, so an elapsedTime of 16:30 leaves
			// 5400 seconds and returns true.
			Calendar maxTime = addTimeValue(bottomTime.getTime(), topTimeValue);
			double maxSeconds = WorkflowTimeUtil.getInstance().getSeconds(maxTime);
			double leftSeconds = maxSeconds - WorkflowTimeUtil.getInstance().getSeconds(elapsedTime);
			double topSeconds = maxSeconds - WorkflowTimeUtil.getInstance().getSeconds(bottomTime);
			double secondsPercentage = (topSeconds * topTimeValue.getLeftTimeAlertPercentage()) / 100;
			if (leftSeconds <= secondsPercentage) {
				return true;
			}
			return false;
		}catch (Exception e) {
			// Every exception is wrapped in a new WorkflowException, including one already thrown
			// by addTimeValue and a NullPointerException from a null timestamp.
			throw new WorkflowException(e);
		}
	}
	
	/**
	 * devuelve si el tiempo restante entre el tiempo transcurrido y el tiempo máximo
	 * es menor o igual a un cierto porcentaje del tiempo entre el tiempo mínimo y el tiempo máximo,
	 * el porcentaje es leftTimeAlertPercentage
	 * @param bottomTime - tiempo mínimo a partir del cual se deben cuantificar los avisos
	 * @param elapsedTime - tiempo transcurrido el cual al aproximarse al tiempo máximo dispara el aviso
	 * @param maxTime - tiempo máximo del período
	 * @param leftTimeAlertPercentage - porcentaje que corresponde a este aviso
	 * @return true si el tiempo restante es menor o igual al porcentaje, caso contrario false
	 * @throws WorkflowException
	 */
	public Boolean isLeftTimeLessThanMinimumLeftPercentageTime (
		Timestamp bottomTime,
		Timestamp elapsedTime,
		Timestamp maxTime,
		Double leftTimeAlertPercentage
	) throws WorkflowException {
		try{
			// These values are milliseconds despite the names. Every term shares that unit, so the
			// comparison gives the same answer as in seconds.
			double maxSeconds = maxTime.getTime();
			double leftSeconds = maxSeconds - elapsedTime.getTime();
			double topSeconds = maxSeconds - bottomTime.getTime();
			// With 100 the check is true from bottomTime onward; with 0 it is true only once
			// elapsedTime reaches maxTime. A null percentage fails on unboxing and is rethrown as
			// WorkflowException.
			double secondsPercentage = (topSeconds * leftTimeAlertPercentage) / 100;
			if (leftSeconds <= secondsPercentage) {
				return true;
			}
			return false;
		}catch (Exception e) {
			throw new WorkflowException(e);
		}
	}

	/**
	 * suma a cierto tiempo en milisegundos el tiempo representado por un TimeValueDTO para producir un calendario(GregorianCalendar)
	 * @param timeInMillis  - tiempo en milisegundos al cual se van a sumar todas las fracciones de tiempo de TimeValueDTO
	 * @param timeValue - tiempo representado en cierto complejo de unidades de tiempo de WORKFLOW
	 * @return calendario obtenido después de sumar el valor del complejo de valores de tiempo al tiempo dado
	 * @throws WorkflowException - will except if timeValue o sus detalles son nulos
	 */
	public Calendar addTimeValue(long timeInMillis, TimeValueDTO timeValue) throws WorkflowException {
		// Validaciones.
		if (timeValue == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "el objeto timeValue no puede ser nulo"); 
		}
		// Each detail's unit comes from getId().getTimeUnitValueId(). Details are applied in
		// collection order, with the same order rule as getCalendarFromTimeValue.
		if (timeValue.getTimeValueDetails() == null) {
			throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.RUNTIME), "la colleccion de detalles de valores del objeto timeValue no puede ser nulo");
		}
		// Esta variable guardara la fecha y hora definida.
		Calendar timeCalendar = null;
		// Esta variable guardara la descomposicion de tiempo tomada desde timeValue.
		Collection<TimeValueDetailDTO> timeValueDetails = null;
		// Crea la fecha y hora definida.
		timeCalendar = new GregorianCalendar(new Locale("es","ES"));
		// Establece como fecha y hora del calendario la inicial.
		timeCalendar.setTimeInMillis(timeInMillis);
		// Obtiene la descomposicion de tiempo condensada en timeValue.
		timeValueDetails = timeValue.getTimeValueDetails();
		// Recorre cada TimeValueDetailDTO miembro de la colección de timeValueDetails.
		for (TimeValueDetailDTO currentTimeValueDetail:timeValueDetails) {
			// Aumenta en fecha y hora la descomposicion de tiempo condensada en timeValueDetails.
			timeCalendar.add(getTimeUnitCalendarByTimeUnit(currentTimeValueDetail.getId().getTimeUnitValueId()), currentTimeValueDetail.getValue());
		}
		return timeCalendar;
	}
	
	/**
	 * obtiene un valor de tipo TimeValue con el tiempo que resta desde el tiempo transcurrido hasta el tiempo máximo
	 * (bottomTime más topTimeValue), expresado en las mismas unidades de tiempo de topTimeValue
	 * @param elapsedTime - tiempo transcurrido
	 * @param bottomTime - tiempo de inicio a partir del cual se suma topTimeValue
	 * @param topTimeValue - tiempo estimado que define el tiempo máximo
	 * @return TimeValueDTO con una representación del tiempo que queda desde el tiempo transcurrido al máximo
	 * @throws WorkflowException
	 */
	public TimeValueDTO calculateLeftTime(Timestamp elapsedTime, Timestamp bottomTime, TimeValueDTO topTimeValue) throws WorkflowException {
		// Units are read from each detail's getTimeUnit(), not from its id as addTimeValue does,
		// so topTimeValue needs both filled in.
		TimeValueDTO leftTimeValue = null;
		Calendar topTime = null;
		Double totalUnitAmount = 0.0;
		Set<TimeValueDetailDTO> timeValueDetails = null;
		double leftSeconds = 0;
		int timeValueDetailsSize = 0;
		// Obtiene el tiempo maximo y los segundos que restan desde el tiempo transcurrido hasta el.
		topTime = addTimeValue(bottomTime.getTime(), topTimeValue);
		leftSeconds = WorkflowTimeUtil.getInstance().calculateSeconds(topTime.getTimeInMillis(), elapsedTime.getTime());
		// Obtiene el tamaño de la coleccion de detalles de valores.
		timeValueDetailsSize = topTimeValue.getTimeValueDetails().size();
		// Crea el TimeValueDTO que será llenado y entregado.
		leftTimeValue = new TimeValueDTO();
		// Crea la coleccion de timeValueDetails.
		timeValueDetails = new LinkedHashSet<TimeValueDetailDTO>();
		// Recorre la colección de detalles de tiempo de topTimeValue.
		Iterator<TimeValueDetailDTO> timeValueDetailIterator = topTimeValue.getTimeValueDetails().iterator();
		// i only tells the first pass apart, and totalUnitAmount carries the remainder from one
		// pass to the next. Details are read in collection order, which must run from the largest
		// unit to the smallest, each one step below the previous. Example: 5400 seconds left with
		// HOUR then MINUTE gives 5400 / 3600 = 1.5, so 1 hour, then 0.5 × 60 = 30 minutes.
		for (int i = timeValueDetailsSize - 1; timeValueDetailIterator.hasNext(); i--) {
			// Crea la variable que funcionará como detalle de tiempo del calculo final.
			TimeValueDetailDTO currentTimeValueDetail = null;
			// Inicializa el detalle de tiempo del calculo final.
			currentTimeValueDetail = new TimeValueDetailDTO();
			// Obtiene la unidad del detalle de tiempo actual de topTimeValue.
			CatalogValueDTO currentUnit = timeValueDetailIterator.next().getTimeUnit();
			// Si es el primer detalle...
			if (i == (timeValueDetailsSize - 1)) {
				// Calcula la cantidad de unidades de la unidad actual. 
				totalUnitAmount = leftSeconds / getSecondsByTimeUnit(currentUnit.getId().getCatalogValueId());
			// Si no es el primer detalle...
			} else {								
				// getTopUnitValueByTimeUnit gives how many of this unit fit in the next larger
				// one, and for DAY that is the length of the current month. intValue truncates, so
				// time below the smallest listed unit is dropped.
				totalUnitAmount = (totalUnitAmount - totalUnitAmount.intValue()) * getTopUnitValueByTimeUnit(currentUnit.getId().getCatalogValueId());
			}
			// Asigna la cantidad de esa unidad.
			currentTimeValueDetail.setValue(totalUnitAmount.intValue());
			// Asigna el intervalo de esa unidad.
			currentTimeValueDetail.setTimeUnit(currentUnit);
			// Aniade el detalle actual a los detalles totales del calculo.
			timeValueDetails.add(currentTimeValueDetail);
		}		
		// Asigna la colección de detalles a timeValue.
		leftTimeValue.setTimeValueDetails((LinkedHashSet<TimeValueDetailDTO>) new LinkedHashSet(timeValueDetails));
		return leftTimeValue;
	}
	
	/**
	 * devuelve el tiempo en forma literal: cantidad y descripcion de unidad de cada detalle, separados por espacios
	 * @param leftTime - tiempo a representar
	 * @return literal del tiempo, null si leftTime es nulo o no tiene detalles
	 * @throws WorkflowException
	 */
	public String getLiteralTime(TimeValueDTO leftTime) throws WorkflowException{
		StringBuilder literalLeftTime = null;
		// Validaciones.
		if ((leftTime == null) || (leftTime.getTimeValueDetails().isEmpty())) {
			// Empty details print as null, not as an empty string.
			return null;
		} // end if
		// Crea el StringBuilder.
		literalLeftTime = new StringBuilder();
		// Recorre la coleccion de leftTime timeValueDetails.
		for (TimeValueDetailDTO currentTimeValueDetail: leftTime.getTimeValueDetails()) {
			// Inserta al StringBuilder la cantidad disponible de tiempo en la unidad de tiempo.
			literalLeftTime.append(currentTimeValueDetail.getValue());
			//  Inserta el espacio.
			literalLeftTime.append(' ');
			// Inserta al StringBuilder la unidad de tiempo.
			literalLeftTime.append(currentTimeValueDetail.getTimeUnit().getDescription());
			// Inserta el espacio.
			literalLeftTime.append(' ');
		}
		// Every amount and label is followed by one space, so the text ends with a space: H 1 and
		// MIN. 30 give "1 H 30 MIN. ".
		return literalLeftTime.toString();
	}
	
	
	public String getLiteralTime(Timestamp elapsedTime, Timestamp bottomTime, TimeValueDTO topTimeValue) throws WorkflowException{
		return this.getLiteralTime(this.calculateLeftTime(elapsedTime, bottomTime, topTimeValue));
	}
	
	/**
	 * Recursive step of buildTimeValue. timeInMillisFullDecimal is the amount in the unit of row
	 * timeUnitPosition. Each level divides it by that row's column 3 to get the next unit,
	 * recurses while the whole part is positive, and on the way back adds one detail per unit from
	 * largest to smallest. Example: 5400000 ms gives 5400 seconds, 90 minutes and 1.5 hours. The
	 * hour level adds H 1, minutes then get 0.5 × 60 = 30, and seconds get 0, so the set holds H
	 * 1, MIN. 30, SEG. 0 in that order.
	 */
	public BigDecimal calculateTimeInUnits(Set<TimeValueDetailDTO> timeValueDetails, Object[][] timeUnits, int timeUnitPositionParam, BigDecimal timeInMillisFullDecimal){
		BigDecimal value = BigDecimal.ZERO;
		BigDecimal timeUnitMaxValue = BigDecimal.ZERO;
		BigDecimal timeUnitResultValue = BigDecimal.ZERO;
		// Under one second, zero or negative input never recurses and ends in row 0 as a single
		// SEG. detail with whole seconds truncated: 500 ms gives SEG. 0, and -5400000 ms gives
		// SEG. -5400.
		Long longTimeUnitResultValue = 0L;
		// Recursion stops when the whole part is zero or the current row is the month row. The
		// month test compares the row count with MONTHS_IN_YEAR, so no other row may carry that
		// count. Months are never folded into years, and a month always counts as 30 days here:
		// 400 days gives 13 MES(ES) and 10 DIA(S).
		int timeUnitPosition = timeUnitPositionParam;
		//cantidad de la unidad actual que forma la unidad siguiente
		timeUnitMaxValue = new BigDecimal(String.valueOf(timeUnits[timeUnitPosition][3]));
		//valor expresado en la unidad siguiente
		timeUnitResultValue = new BigDecimal(String.valueOf(timeInMillisFullDecimal.divide(timeUnitMaxValue, MathContext.DECIMAL128)));
		//parte entera del valor en la unidad siguiente
		longTimeUnitResultValue = timeUnitResultValue.longValue();
		//si la parte entera no es cero y no se ha llegado a los meses se continua dividiendo con la unidad siguiente
		if(longTimeUnitResultValue > 0 && Integer.valueOf(String.valueOf(timeUnitMaxValue)).intValue() != WorkflowTimeUtil.MONTHS_IN_YEAR  ){
				// From here timeUnitPosition names the next row, so the detail below uses row
				// timeUnitPosition-1, the current one. Row 0, the milliseconds, is never recorded
				// on this path.
				timeUnitPosition++;
				//la recursion devuelve la parte decimal de la unidad siguiente
				value = this.calculateTimeInUnits(timeValueDetails, timeUnits, timeUnitPosition, timeUnitResultValue);
				//los milisegundos no se registran como detalle
				if(timeUnitPosition-1 > 0){
					// A zero means the next level hit the stop case and returned no fraction to
					// carry, so this level's own fractional part is used instead.
					if(value.doubleValue() == 0){
						//la unidad siguiente no se pudo dividir, se toma la parte decimal del valor actual
						value = timeUnitResultValue.subtract(BigDecimal.valueOf(timeUnitResultValue.longValue()));
					}
					//convierte la parte decimal a la unidad actual
					value = value.multiply(timeUnitMaxValue);
					//un valor a menos de 1E-9 de un entero es ese entero (error de redondeo de las divisiones)
					if (value.subtract(value.setScale(0, RoundingMode.HALF_UP)).abs().compareTo(new BigDecimal("1E-9")) < 0) {
						value = value.setScale(0, RoundingMode.HALF_UP);
					}
					// The amount is truncated by intValue. The unit id and label come from columns
					// 1 and 2 of the current row.
					timeValueDetails.add(
						buildTimeValueDetail(value.intValue(),
							Long.valueOf(
								String.valueOf(timeUnits[timeUnitPosition-1][1])
							).longValue(), 
							String.valueOf(
								timeUnits[timeUnitPosition-1][2]
							)
						)
					);
				}
				//devuelve la parte decimal para la unidad anterior
				return value.subtract(BigDecimal.valueOf(value.longValue()));
		} 
			//unidad mayor alcanzada: se registra el valor entero
			timeValueDetails.add(
				buildTimeValueDetail((timeUnitPosition == 0 ? timeUnitResultValue : timeInMillisFullDecimal).intValue(),
					Long.valueOf(
							String.valueOf(timeUnits[timeUnitPosition][1])
					
					).longValue(), 
					String.valueOf(timeUnits[timeUnitPosition][2])
				)
			);
			//retornamos cero para que la unidad anterior use su propia parte decimal
			return BigDecimal.ZERO;
	}
	
	/**
	 * obtiene un valor de tipo TimeValue en base a los millis que le damos
	 * @param timeInMillis -tiempo en milisegundos
	 * @return valor de tiempo representado en unidades de tiempo
	 */
	public TimeValueDTO buildTimeValue(Long timeInMillis){
		//Esta instancia representará el tiempo en unidades de tiempo
		TimeValueDTO currentTimeValue = null;
		//coleccion con cada unidad de tiempo calculada
		Set<TimeValueDetailDTO> timeValueDetails = null;
		//tiempo en milisegundos como BigDecimal para no perder precision en las divisiones
		BigDecimal timeInMillisFullDecimal  = null;
		//inicializando la colección de unidades de tiempo
		timeValueDetails = new LinkedHashSet<TimeValueDetailDTO>();
		// String.valueOf on a null Long yields "null", which BigDecimal rejects with
		// NumberFormatException, so timeInMillis must not be null.
		timeInMillisFullDecimal = new BigDecimal(String.valueOf(timeInMillis));
		//calcula las unidades de tiempo implicadas
		this.calculateTimeInUnits(timeValueDetails, TIMEUNITS, 0, timeInMillisFullDecimal);
		currentTimeValue = new TimeValueDTO();	
		currentTimeValue.setTimeValueDetails(timeValueDetails);
		return currentTimeValue;
	}
	
	/**
	 * devuelve un TimeValueDTO a partir de un TimeStamp de WORKFLOW
	 * @param date - fecha de timestamp
	 * @return valor de time value a partir de un TimeStamp de WORKFLOW
	 */
	public TimeValueDTO buildTimeValue(Timestamp date){
		// The epoch milliseconds are decomposed as a duration, so a present-day date yields a very
		// large month count, not a calendar date.
		return this.buildTimeValue(date.getTime());
	}

	/**
	 * devuelve un valor del complejo de tiempo en unidades de tiempo a partir de un rango de fechas entregadas,
	 * es lo mismo que buildTimeValue(tope - inicio)
	 * @param rangeTime - rango de valores de tipo timestamp
	 * @return valor de tiempo, null si el rango o alguno de sus valores es nulo
	 * @throws WorkflowException
	 */
	public TimeValueDTO getTimeValueForTimeRange(RangeValue<Timestamp> rangeTime) throws WorkflowException {
		TimeValueDTO currentTimeValue = null;
		// A top earlier than the bottom gives a negative difference, which comes back as a single
		// SEG. detail with negative seconds.
		if((rangeTime == null)||(rangeTime.getBottomValue()==null)||(rangeTime.getTopValue()==null)){
			return null;
		}
		//valor en timevalue de la diferencia entre el tiempo superior y el inferior
		currentTimeValue = this.buildTimeValue(rangeTime.getTopValue().getTime()- rangeTime.getBottomValue().getTime());
		return  currentTimeValue;
	}
	
	
	
	/**
	 * crea un detalle de tiempo en base a una cifra y los valores propios de la unidad de tiempo
	 * @param value
	 * @param timeUnit
	 * @param description
	 * @return un detalle de tiempo
	 */
	private TimeValueDetailDTO buildTimeValueDetail(int value, long timeUnit, String description){
		// The unit id goes both into the detail id and into its catalog value. The result
		// therefore works with addTimeValue, which reads the id, and with calculateLeftTime, which
		// reads the unit.
		TimeValueDetailDTO currentTimeValueDetail = null;
		CatalogValueDTO currentTimeUnit = null;
		// Crea el TimeValueDetailDTO.
		currentTimeValueDetail = new TimeValueDetailDTO();
		// Asigna el id de la unidad de tiempo.
		currentTimeValueDetail.getId().setTimeUnitValueId(timeUnit);
		// Asigna el valor.
		currentTimeValueDetail.setValue(value);
		// Crea el objeto que contendrá la unidad de tiempo.
		currentTimeUnit = new CatalogValueDTO();
		// Asigna el id de la unidad de tiempo.
		currentTimeUnit.getId().setCatalogValueId(timeUnit);
		// Asigna la descripcion del catálogo.
		currentTimeUnit.setDescription(description);
		// Asigna el tiempo o unidad de tiempo.
		currentTimeValueDetail.setTimeUnit(currentTimeUnit);
		return currentTimeValueDetail;
	}
	/**
	 * devuelve la instancia unica de la clase
	 * @return instancia
	 */
	public static TimeValueCalendar getInstance(){
		return INSTANCE;
	}
	
	/**
	 * unidades de tiempo usadas para descomponer un tiempo en milisegundos, de menor a mayor.
	 * Cada fila: {UNIDAD_CALENDAR, TIMEUNIT_WORKFLOW, TIMEUNIT_LITERAL, CANTIDAD de la unidad que forma la unidad siguiente}
	 */
	private static final Object TIMEUNITS[][] = {
		{Calendar.MILLISECOND, WorkflowTimeUnit.WORKFLOW_TIME_UNIT_SECOND,"SEG.", 1000},
		{Calendar.SECOND, WorkflowTimeUnit.WORKFLOW_TIME_UNIT_SECOND, "SEG.", WorkflowTimeUtil.SECONDS_IN_MINUTE},
		{Calendar.MINUTE, WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MINUTE, "MIN.", WorkflowTimeUtil.MINUTES_IN_HOUR},
		{Calendar.HOUR_OF_DAY, WorkflowTimeUnit.WORKFLOW_TIME_UNIT_HOUR, "H", WorkflowTimeUtil.HOURS_IN_DAY},
		{Calendar.DAY_OF_MONTH, WorkflowTimeUnit.WORKFLOW_TIME_UNIT_DAY, "DIA(S)", 30},
		{Calendar.MONTH, WorkflowTimeUnit.WORKFLOW_TIME_UNIT_MONTH, "MES(ES)", WorkflowTimeUtil.MONTHS_IN_YEAR},
	};
}
