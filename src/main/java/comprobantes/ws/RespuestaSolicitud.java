/*
 * JAXB-bound reception reply: an estado plus an optional Comprobantes wrapper of Comprobante
 * entries, each holding a Mensajes wrapper of MensajeXml texts.
 */
package comprobantes.ws;

import java.util.ArrayList;
import java.util.List;

public class RespuestaSolicitud {

    protected String estado;
    /**
     * Stays null unless a setter fills it, so readers must check it before descending.
     */
    protected Comprobantes comprobantes;

    public String getEstado() { return estado; }
    public void setEstado(String value) { estado = value; }
    public Comprobantes getComprobantes() { return comprobantes; }
    public void setComprobantes(Comprobantes value) { comprobantes = value; }

    public static class Comprobantes {

        /**
         * Created eagerly and exposed with no setter, so callers add to this live list and the
         * getter never returns null.
         */
        protected List<Comprobante> comprobante = new ArrayList<>();

        public List<Comprobante> getComprobante() { return comprobante; }
    }

    public static class Comprobante {

        protected Mensajes mensajes;

        public Mensajes getMensajes() { return mensajes; }
        public void setMensajes(Mensajes value) { mensajes = value; }

        public static class Mensajes {

            protected List<MensajeXml> mensaje = new ArrayList<>();

            public List<MensajeXml> getMensaje() { return mensaje; }
        }
    }
}
