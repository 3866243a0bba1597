package comprobantes.ws.aut;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class RespuestaComprobante {

    protected Autorizaciones autorizaciones;

    public Autorizaciones getAutorizaciones() { return autorizaciones; }
    public void setAutorizaciones(Autorizaciones value) { autorizaciones = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Autorizaciones {

        protected List<Autorizacion> autorizacion;

        public List<Autorizacion> getAutorizacion() {
            if (autorizacion == null) autorizacion = new ArrayList<>();
            return autorizacion;
        }
    }
}
