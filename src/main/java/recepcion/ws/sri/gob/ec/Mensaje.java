/*
 * One offline reception message: the message text and an informacionAdicional detail, both plain
 * strings that JAXB binds through their fields.
 */
package recepcion.ws.sri.gob.ec;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Mensaje {

    protected String mensaje;
    /**
     * May be left null when there is no detail, and JAXB then omits the element.
     */
    protected String informacionAdicional;

    public String getMensaje() { return mensaje; }
    public void setMensaje(String value) { mensaje = value; }
    public String getInformacionAdicional() { return informacionAdicional; }
    public void setInformacionAdicional(String value) { informacionAdicional = value; }
}
