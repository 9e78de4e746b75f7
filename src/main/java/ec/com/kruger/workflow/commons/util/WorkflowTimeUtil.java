package ec.com.kruger.workflow.commons.util;

import ec.com.kruger.workflow.commons.exception.WorkflowErrorCode;
import ec.com.kruger.workflow.commons.exception.WorkflowException;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stateless holder of time helpers, shared through a single eager instance. The private
 * constructor keeps getInstance the only way in.
 */
public final class WorkflowTimeUtil {

    private static final WorkflowTimeUtil INSTANCE = new WorkflowTimeUtil();

    public static final int SECONDS_IN_MILLISECONDS = 1000;
    public static final int SECONDS_IN_MINUTE = 60;
    public static final int SECONDS_IN_HOUR = 3600;
    public static final int SECONDS_IN_DAY = 86400;

    public static final int MINUTES_IN_HOUR = 60;
    public static final int HOURS_IN_DAY = 24;

    /**
     * A month is taken here as a flat 30 days, so any month-to-day conversion built on it drifts
     * from real calendar months.
     */
    public static final int DAY_OF_MONTH = 30;
    public static final int MONTHS_IN_YEAR = 12;

    /**
     * The factor is the sign applied to the start date's field in calculate: +1 adds the two
     * fields, -1 subtracts the start field from the finish field.
     */
    public static enum OperationType {
        SUM(1), DIFF(-1);

        private int factor;

        OperationType(int factor) {
            this.factor = factor;
        }

        public int getFactor() {
            return factor;
        }

    }

    private WorkflowTimeUtil() {
    }

    public static WorkflowTimeUtil getInstance() {
        return INSTANCE;
    }

    public Timestamp getCurrentTimestamp() {
        return new Timestamp(new Date().getTime());
    }

    /**
     * Funcion devuelve la fecha sumada en base al tipo de valor especificado
     * Solo soporta tiempos en base de dia --> dia/mes/año hora/minuto/segundo
     *
     * @param dateInMillis
     * @param timeUnit  dia/mes/año [day, month, year] hora/minuto/segundo
     * @param amount
     * @return
     */
    public Calendar addUnitTime(long dateInMillis, int timeUnit, int amount) {
        // The calendar uses the JVM default time zone, so the same millis can fall on a different
        // day or hour on another server.
        Calendar date = null;
        //fecha inicializada con el formato de la region.
        date = new GregorianCalendar(new Locale("es", "ES"));
        //seteamos la fecha inicial
        date.setTimeInMillis(dateInMillis);
        //agregamos la unidad de tiempo respectiva a la fecha deseada.
        date.add(timeUnit, amount);
        // Overflow rolls into the larger fields as Calendar.add does. Adding 1 MONTH to Jan 31
        // gives the last day of February, not March 3.
        return date;
    }

    /***
     * Función encarga de calcular el tiempo en seconds en base de los timestamp
     * enviados.
     * @param topValue
     * @param bottomValue
     * @return
     */
    public double calculateSeconds(long topValue, long bottomValue) {
        // Negative when topValue is earlier than bottomValue. For example, 5500 and 2000 give 3.5.
        double timeInSeconds = (topValue - bottomValue) / 1000.0;
        return timeInSeconds;
    }

    /***
     * Función encarga de calcular los seconds, pasado un tiempo.
     * @param timeInMilliseconds
     * @return
     */
    public double getSeconds(long timeInMilliseconds){
        return timeInMilliseconds/1000.0;
    }

    public double getSeconds(Timestamp time){
        return getSeconds(time.getTime());
    }

    public double getSeconds(Calendar calendar){
        return getSeconds(calendar.getTimeInMillis());
    }


    /**
     * Returns 0 when either timestamp is null. Otherwise the result is whole hours truncated
     * toward zero, so 5400000 ms gives 1 and -5400000 gives -1.
     */
    public int getHours(Timestamp fromTime, Timestamp toTime){
        long rangeTime = 0;
        Double hours = 0d;

        if(toTime != null && fromTime != null) {
            rangeTime = toTime.getTime() - fromTime.getTime();// obtiene la resta de los timestamp
            hours = (rangeTime / 3600000d);// convierte el tiempo en horas
        }

        return hours.intValue();
    }

    /***
     * Función realiza el cálculo de los tiempos, la operación por realizar es representado
     * por el parametro operationType = [OperationType.SUM, OperationType.DIFF]
     * @param startDateMillis
     * @param finishDateMillis
     * @param operationType
     * @return
     * @throws WorkflowException
     */
    public Map<Integer, Integer> calculate(long startDateMillis, long finishDateMillis,
            OperationType operationType) throws WorkflowException {

        // The check runs before any calendar is built, so a null type fails fast with a NULL error
        // code.
        if (operationType == null) {
            throw new WorkflowException(new WorkflowErrorCode(WorkflowErrorCode.ErrorCode.NULL), "OperationType no puede ser nulo");
        }

        Map<Integer, Integer> timeValues = null;
        Calendar finishDate = null;
        Calendar startDate = null;
        int factor = 0;

        // Fields are read in the JVM default time zone.
        factor = operationType.getFactor();
        finishDate = new GregorianCalendar(new Locale("es", "ES"));
        startDate = new GregorianCalendar(new Locale("es", "ES"));
        startDate.setTimeInMillis(startDateMillis);
        finishDate.setTimeInMillis(finishDateMillis);

        // tabla de conversion
        timeValues = new HashMap<Integer, Integer>();
        // Each field is combined on its own with no borrow or carry. For DIFF, finishing at 10:05
        // from 09:50 yields HOUR 1 and MINUTE -45, and MONTH stays zero-based. Callers must
        // normalise negative or overflowing fields themselves.
        timeValues.put(Calendar.YEAR, finishDate.get(Calendar.YEAR) + (factor * startDate.get(Calendar.YEAR)));
        timeValues.put(Calendar.MONTH, finishDate.get(Calendar.MONTH) + (factor * startDate.get(Calendar.MONTH)));
        timeValues.put(Calendar.DAY_OF_MONTH,
                finishDate.get(Calendar.DAY_OF_MONTH) + (factor * startDate.get(Calendar.DAY_OF_MONTH)));
        timeValues.put(Calendar.HOUR_OF_DAY,
                finishDate.get(Calendar.HOUR_OF_DAY) + (factor * startDate.get(Calendar.HOUR_OF_DAY)));
        timeValues.put(Calendar.MINUTE, finishDate.get(Calendar.MINUTE) + (factor * startDate.get(Calendar.MINUTE)));
        timeValues.put(Calendar.SECOND, finishDate.get(Calendar.SECOND) + (factor * startDate.get(Calendar.SECOND)));

        return timeValues;
    }

}
