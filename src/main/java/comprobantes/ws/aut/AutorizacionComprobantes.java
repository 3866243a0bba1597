/*
 * JAX-WS contract for the authorization namespace: autorizacionComprobante asks by access key and
 * returns a RespuestaComprobante that lists any authorizations.
 */
package comprobantes.ws.aut;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "AutorizacionComprobantes", targetNamespace = "http://ec.gob.sri.ws.autorizacion")
public interface AutorizacionComprobantes {

    @WebResult(name = "RespuestaAutorizacionComprobante")
    RespuestaComprobante autorizacionComprobante(@WebParam(name = "claveAccesoComprobante") String claveAccesoComprobante);
}
