/*
 * JAX-WS endpoint contract for online reception: validarComprobante takes the document's raw XML
 * bytes and returns a RespuestaSolicitud reply.
 */
package comprobantes.ws;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "RecepcionComprobantes", targetNamespace = "http://ec.gob.sri.ws.recepcion")
public interface RecepcionComprobantes {

    @WebResult(name = "RespuestaRecepcionComprobante")
    RespuestaSolicitud validarComprobante(@WebParam(name = "xml") byte[] xml);
}
