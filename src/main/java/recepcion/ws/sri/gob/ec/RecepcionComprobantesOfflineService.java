/*
 * JAX-WS client factory built from a WSDL location and a service QName;
 * getRecepcionComprobantesOfflinePort returns a proxy bound to the
 * RecepcionComprobantesOfflinePort port in the reception namespace.
 */
package recepcion.ws.sri.gob.ec;

import java.net.URL;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class RecepcionComprobantesOfflineService extends Service {

    public RecepcionComprobantesOfflineService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public RecepcionComprobantesOffline getRecepcionComprobantesOfflinePort() {
        return getPort(new QName("http://ec.gob.sri.ws.recepcion", "RecepcionComprobantesOfflinePort"), RecepcionComprobantesOffline.class);
    }
}
