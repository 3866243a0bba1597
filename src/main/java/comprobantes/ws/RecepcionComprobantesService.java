/*
 * JAX-WS client factory built from a WSDL location and a service QName;
 * getRecepcionComprobantesPort returns a proxy bound to the RecepcionComprobantesPort port in the
 * reception namespace.
 */
package comprobantes.ws;

import java.net.URL;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class RecepcionComprobantesService extends Service {

    public RecepcionComprobantesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RecepcionComprobantes getRecepcionComprobantesPort() {
        return getPort(new QName("http://ec.gob.sri.ws.recepcion", "RecepcionComprobantesPort"), RecepcionComprobantes.class);
    }
}
