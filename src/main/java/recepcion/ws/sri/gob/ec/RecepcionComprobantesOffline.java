/*
 * JAX-WS contract for offline reception: it shares the online reception namespace and signature
 * but returns the recepcion package's reply type.
 */
package recepcion.ws.sri.gob.ec;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "RecepcionComprobantesOffline", targetNamespace = "http://ec.gob.sri.ws.recepcion")
public interface RecepcionComprobantesOffline {

    @WebResult(name = "RespuestaRecepcionComprobante")
    RespuestaSolicitud validarComprobante(@WebParam(name = "xml") byte[] xml);
}
