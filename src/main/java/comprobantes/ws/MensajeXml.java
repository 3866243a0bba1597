/*
 * Carries one message string inside the nested message list of a reception reply.
 */
package comprobantes.ws;

public class MensajeXml {

    protected String mensaje;

    public String getMensaje() { return mensaje; }
    public void setMensaje(String value) { mensaje = value; }
}
