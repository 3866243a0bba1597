/*
 * JAXB-bound authorization record: estado, numeroAutorizacion and fechaAutorizacion as an XML
 * calendar, plus an optional Mensajes wrapper around a list of MensajeXml texts.
 */
package comprobantes.ws.aut;

import java.util.ArrayList;
import java.util.List;
import javax.xml.datatype.XMLGregorianCalendar;

public class Autorizacion {

    protected String estado;
    protected String numeroAutorizacion;
    protected XMLGregorianCalendar fechaAutorizacion;
    /**
     * Null until setMensajes is called. The wrapper's list is created eagerly and has no setter,
     * so entries go into the list that getMensaje returns.
     */
    protected Mensajes mensajes;

    public String getEstado() { return estado; }
    public void setEstado(String value) { estado = value; }
    public String getNumeroAutorizacion() { return numeroAutorizacion; }
    public void setNumeroAutorizacion(String value) { numeroAutorizacion = value; }
    public XMLGregorianCalendar getFechaAutorizacion() { return fechaAutorizacion; }
    public void setFechaAutorizacion(XMLGregorianCalendar value) { fechaAutorizacion = value; }
    public Mensajes getMensajes() { return mensajes; }
    public void setMensajes(Mensajes value) { mensajes = value; }

    public static class Mensajes {

        protected List<MensajeXml> mensaje = new ArrayList<>();

        public List<MensajeXml> getMensaje() { return mensaje; }
    }
}
