/*
 * Read-only message text; with field access, JAXB fills it directly without a setter.
 */
package comprobantes.ws.aut;

public class MensajeXml {

    protected String mensaje;

    public String getMensaje() { return mensaje; }
}
