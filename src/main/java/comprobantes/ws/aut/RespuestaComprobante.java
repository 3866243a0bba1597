/*
 * Authorization reply: an Autorizaciones wrapper whose eagerly created list holds zero or more
 * Autorizacion records. The wrapper itself stays null until it is set.
 */
package comprobantes.ws.aut;

import java.util.ArrayList;
import java.util.List;

public class RespuestaComprobante {

    protected Autorizaciones autorizaciones;

    public Autorizaciones getAutorizaciones() { return autorizaciones; }
    public void setAutorizaciones(Autorizaciones value) { autorizaciones = value; }

    public static class Autorizaciones {

        protected List<Autorizacion> autorizacion = new ArrayList<>();

        public List<Autorizacion> getAutorizacion() { return autorizacion; }
    }
}
