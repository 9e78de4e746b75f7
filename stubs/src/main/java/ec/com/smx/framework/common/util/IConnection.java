// Stand-in for the outside security framework ec.com.smx.framework, written from its callers in this project.
package ec.com.smx.framework.common.util;

/**
 * Marca los objetos de conexion entre sistemas, que viajan como parametros de un URL
 * (ver RequestSerializer).
 */
public interface IConnection {
}
