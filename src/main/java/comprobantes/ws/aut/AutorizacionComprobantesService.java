/*
 * JAX-WS client factory built from a WSDL location and a service QName;
 * getAutorizacionComprobantesPort returns a proxy bound to the AutorizacionComprobantesPort port
 * in the authorization namespace.
 */
package comprobantes.ws.aut;

import java.net.URL;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;

public class AutorizacionComprobantesService extends Service {

    public AutorizacionComprobantesService(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public AutorizacionComprobantes getAutorizacionComprobantesPort() {
        return getPort(new QName("http://ec.gob.sri.ws.autorizacion", "AutorizacionComprobantesPort"), AutorizacionComprobantes.class);
    }
}
