package comprobantes.ws;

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

        protected List<Comprobante> comprobante;

        public List<Comprobante> getComprobante() {
            if (comprobante == null) comprobante = new ArrayList<>();
            return comprobante;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Comprobante {

        protected String claveAcceso;
        protected Mensajes mensajes;

        public void setClaveAcceso(String value) { claveAcceso = value; }
        public Mensajes getMensajes() { return mensajes; }
        public void setMensajes(Mensajes value) { mensajes = value; }

        @XmlAccessorType(XmlAccessType.FIELD)
        public static class Mensajes {

            protected List<MensajeXml> mensaje;

            public List<MensajeXml> getMensaje() {
                if (mensaje == null) mensaje = new ArrayList<>();
                return mensaje;
            }
        }
    }
}
