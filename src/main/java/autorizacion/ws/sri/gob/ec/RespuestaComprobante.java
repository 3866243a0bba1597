/*
 * Declares an empty public class that holds no state and defines no behavior.
 */
package autorizacion.ws.sri.gob.ec;

public class RespuestaComprobante {
}
