/*
 * Offline reception reply bound through fields: estado and an optional Comprobantes wrapper of
 * Comprobante entries. Unlike the comprobantes.ws reply, each entry here carries its access key
 * and messages with an informacionAdicional detail.
 */
package recepcion.ws.sri.gob.ec;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class RespuestaSolicitud {

    protected String estado;
    protected Comprobantes comprobantes;

    public String getEstado() { return estado; }
    public void setEstado(String value) { estado = value; }
    public Comprobantes getComprobantes() { return comprobantes; }
    public void setComprobantes(Comprobantes value) { comprobantes = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Comprobantes {

        /**
         * Eagerly created list with no setter; add entries through getComprobante.
         */
        protected List<Comprobante> comprobante = new ArrayList<>();

        public List<Comprobante> getComprobante() { return comprobante; }
    }
}
