package comprobantes.ws.aut;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class MensajeXml {

    protected String mensaje;

    public String getMensaje() { return mensaje; }
}
