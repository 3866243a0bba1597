/*
 * Per-document entry of an offline reception reply: the access key plus a Mensajes wrapper whose
 * eagerly created list holds Mensaje items.
 */
package recepcion.ws.sri.gob.ec;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Comprobante {

    protected String claveAcceso;
    protected Mensajes mensajes;

    public String getClaveAcceso() { return claveAcceso; }
    public void setClaveAcceso(String value) { claveAcceso = value; }
    public Mensajes getMensajes() { return mensajes; }
    public void setMensajes(Mensajes value) { mensajes = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Mensajes {

        /**
         * Created at construction with no setter, so entries are added to the live list that
         * getMensaje returns.
         */
        protected List<Mensaje> mensaje = new ArrayList<>();

        public List<Mensaje> getMensaje() { return mensaje; }
    }
}
