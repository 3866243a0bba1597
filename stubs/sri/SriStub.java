/*
 * Stand-in for the tax authority's servers, not the real service: an HTTPS server per host on
 * loopback, behind a CONNECT proxy on the given port. Run from stubs/ (jssecacerts is its key).
 */
package sri;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import comprobantes.ws.MensajeXml;
import comprobantes.ws.RespuestaSolicitud;
import comprobantes.ws.aut.Autorizacion;
import comprobantes.ws.aut.RespuestaComprobante;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.jws.WebService;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;
import org.w3c.dom.NodeList;
import recepcion.ws.sri.gob.ec.Comprobante;
import recepcion.ws.sri.gob.ec.Mensaje;

public class SriStub {

    static final String NS = "http://ec.gob.sri.ws.recepcion";
    static DatatypeFactory fechas;
    /** This host's records: each key received, with the time of receipt. */
    final Map<String, XMLGregorianCalendar> recibidos = new ConcurrentHashMap<>();

    /** Null when the receipt is taken; else the key as found, the reason and its detail. */
    String[] recibir(byte[] xml) {
        String clave;
        try {
            NodeList n = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml)).getElementsByTagName("claveAcceso");
            clave = n.getLength() > 0 ? n.item(0).getTextContent().trim() : "";
        } catch (Exception e) {
            return new String[] {"", "ARCHIVO NO CUMPLE ESTRUCTURA XML", e.getMessage()};
        }
        // Any well-formed XML whose first claveAcceso has 49 digits is received. Unlike the tax
        // authority's reception service, this stub checks no schema or signature.
        if (!clave.matches("\\d{49}")) {
            return new String[] {clave, "CLAVE ACCESO INVALIDA", "debe tener 49 digitos"};
        }
        XMLGregorianCalendar ahora = fechas.newXMLGregorianCalendar(new GregorianCalendar());
        return recibidos.putIfAbsent(clave, ahora) == null ? null : new String[] {clave, "CLAVE ACCESO REGISTRADA", null};
    }

    @WebService(endpointInterface = "comprobantes.ws.RecepcionComprobantes", targetNamespace = NS)
    public class RecepcionComprobantes implements comprobantes.ws.RecepcionComprobantes {
        public RespuestaSolicitud validarComprobante(byte[] xml) {
            String[] d = recibir(xml);
            RespuestaSolicitud r = new RespuestaSolicitud();
            r.setEstado(d == null ? "RECIBIDA" : "DEVUELTA");
            if (d != null) {
                RespuestaSolicitud.Comprobante c = new RespuestaSolicitud.Comprobante();
                c.setMensajes(new RespuestaSolicitud.Comprobante.Mensajes());
                c.getMensajes().getMensaje().add(new MensajeXml());
                c.getMensajes().getMensaje().get(0).setMensaje(d[1]);
                r.setComprobantes(new RespuestaSolicitud.Comprobantes());
                r.getComprobantes().getComprobante().add(c);
            }
            return r;
        }
    }

    @WebService(endpointInterface = "recepcion.ws.sri.gob.ec.RecepcionComprobantesOffline", targetNamespace = NS)
    public class RecepcionComprobantesOffline implements recepcion.ws.sri.gob.ec.RecepcionComprobantesOffline {
        public recepcion.ws.sri.gob.ec.RespuestaSolicitud validarComprobante(byte[] xml) {
            String[] d = recibir(xml);
            recepcion.ws.sri.gob.ec.RespuestaSolicitud r = new recepcion.ws.sri.gob.ec.RespuestaSolicitud();
            r.setEstado(d == null ? "RECIBIDA" : "DEVUELTA");
            if (d != null) {
                Comprobante c = new Comprobante();
                c.setClaveAcceso(d[0]);
                c.setMensajes(new Comprobante.Mensajes());
                Mensaje m = new Mensaje();
                m.setMensaje(d[1]);
                m.setInformacionAdicional(d[2]);
                c.getMensajes().getMensaje().add(m);
                r.setComprobantes(new recepcion.ws.sri.gob.ec.RespuestaSolicitud.Comprobantes());
                r.getComprobantes().getComprobante().add(c);
            }
            return r;
        }
    }

    @WebService(endpointInterface = "comprobantes.ws.aut.AutorizacionComprobantes", targetNamespace = "http://ec.gob.sri.ws.autorizacion")
    public class AutorizacionComprobantes implements comprobantes.ws.aut.AutorizacionComprobantes {
        public RespuestaComprobante autorizacionComprobante(String clave) {
            RespuestaComprobante r = new RespuestaComprobante();
            r.setAutorizaciones(new RespuestaComprobante.Autorizaciones());
            // Every received key is authorized at once as AUTORIZADO, whereas the tax authority's
            // service can answer NO AUTORIZADO after its own checks.
            if (recibidos.containsKey(clave)) {
                Autorizacion a = new Autorizacion();
                a.setEstado("AUTORIZADO");
                a.setNumeroAutorizacion(clave);
                a.setFechaAutorizacion(recibidos.get(clave));
                a.setMensajes(new Autorizacion.Mensajes());
                r.getAutorizaciones().getAutorizacion().add(a);
            }
            return r;
        }
    }

    public static void main(String[] args) throws Exception {
        fechas = DatatypeFactory.newInstance();
        char[] clave = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(new FileInputStream("jssecacerts"), clave);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        Map<String, Integer> puertos = new HashMap<>();
        for (String host : new String[] {"celcer.sri.gob.ec", "cel.sri.gob.ec"}) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            SriStub sri = new SriStub();
            for (Object servicio : new Object[] {sri.new RecepcionComprobantes(), sri.new RecepcionComprobantesOffline(), sri.new AutorizacionComprobantes()}) {
                String path = "/comprobantes-electronicos-ws/" + servicio.getClass().getSimpleName();
                Endpoint.create(servicio).publish(s.createContext(path));
            }
            s.start();
            puertos.put(host + ":443", s.getAddress().getPort());
        }
        ServerSocket proxy = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try {
                    Socket c = proxy.accept();
                    new Thread(() -> tunel(c, puertos)).start();
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
    }

    /** Pipes a CONNECT for a known host both ways to its server; refuses any other. */
    static void tunel(Socket c, Map<String, Integer> puertos) {
        try (c; InputStream in = c.getInputStream()) {
            String cabecera = "";
            while (!cabecera.endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                cabecera += (char) b;
            }
            Integer puerto = cabecera.startsWith("CONNECT ") ? puertos.get(cabecera.split(" ")[1]) : null;
            if (puerto == null) {
                c.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes());
                return;
            }
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), puerto)) {
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                new Thread(() -> {
                    try {
                        s.getInputStream().transferTo(c.getOutputStream());
                    } catch (Exception e) {
                        // the tunnel is closed
                    }
                }).start();
                in.transferTo(s.getOutputStream());
            }
        } catch (Exception e) {
            // the tunnel is closed
        }
    }
}
