package comprobantes.ws.aut;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
public class Autorizacion {

    protected String estado;
    protected String numeroAutorizacion;
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fechaAutorizacion;
    protected Mensajes mensajes;

    public String getEstado() { return estado; }
    public void setEstado(String value) { estado = value; }
    public String getNumeroAutorizacion() { return numeroAutorizacion; }
    public void setNumeroAutorizacion(String value) { numeroAutorizacion = value; }
    public XMLGregorianCalendar getFechaAutorizacion() { return fechaAutorizacion; }
    public void setFechaAutorizacion(XMLGregorianCalendar value) { fechaAutorizacion = value; }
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
