/*
 * Stand-in for the tax authority's reception and authorization web services, for local runs and
 * tests; it is not the real service. Each host (celcer.sri.gob.ec, cel.sri.gob.ec) gets an HTTPS
 * server on a free loopback port with its own records, and a proxy on the given port tunnels
 * CONNECT requests for those hosts to it. Run from stubs/, where jssecacerts holds its key.
 */
package sri;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import comprobantes.ws.MensajeXml;
import comprobantes.ws.RecepcionComprobantes;
import comprobantes.ws.aut.Autorizacion;
import comprobantes.ws.aut.AutorizacionComprobantes;
import comprobantes.ws.aut.RespuestaComprobante;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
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
import recepcion.ws.sri.gob.ec.RecepcionComprobantesOffline;

public class SriStub {

    static final String PATH = "/comprobantes-electronicos-ws/";
    static DatatypeFactory fechas;

    /** One host's records: each key received, with the time of receipt. */
    static class Host {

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
            if (!clave.matches("\\d{49}")) {
                return new String[] {clave, "CLAVE ACCESO INVALIDA", "La clave debe tener 49 digitos"};
            }
            XMLGregorianCalendar ahora = fechas.newXMLGregorianCalendar(new GregorianCalendar());
            return recibidos.putIfAbsent(clave, ahora) == null ? null : new String[] {clave, "CLAVE ACCESO REGISTRADA", null};
        }
    }

    @WebService(endpointInterface = "comprobantes.ws.RecepcionComprobantes", targetNamespace = "http://ec.gob.sri.ws.recepcion",
            serviceName = "RecepcionComprobantesService", portName = "RecepcionComprobantesPort")
    public static class Recepcion implements RecepcionComprobantes {

        final Host host;

        Recepcion(Host host) { this.host = host; }

        public comprobantes.ws.RespuestaSolicitud validarComprobante(byte[] xml) {
            String[] devuelta = host.recibir(xml);
            comprobantes.ws.RespuestaSolicitud r = new comprobantes.ws.RespuestaSolicitud();
            r.setEstado(devuelta == null ? "RECIBIDA" : "DEVUELTA");
            if (devuelta != null) {
                comprobantes.ws.RespuestaSolicitud.Comprobante c = new comprobantes.ws.RespuestaSolicitud.Comprobante();
                c.setClaveAcceso(devuelta[0]);
                c.setMensajes(new comprobantes.ws.RespuestaSolicitud.Comprobante.Mensajes());
                MensajeXml m = new MensajeXml();
                m.setMensaje(devuelta[1]);
                c.getMensajes().getMensaje().add(m);
                r.setComprobantes(new comprobantes.ws.RespuestaSolicitud.Comprobantes());
                r.getComprobantes().getComprobante().add(c);
            }
            return r;
        }
    }

    @WebService(endpointInterface = "recepcion.ws.sri.gob.ec.RecepcionComprobantesOffline", targetNamespace = "http://ec.gob.sri.ws.recepcion",
            serviceName = "RecepcionComprobantesOfflineService", portName = "RecepcionComprobantesOfflinePort")
    public static class RecepcionOffline implements RecepcionComprobantesOffline {

        final Host host;

        RecepcionOffline(Host host) { this.host = host; }

        public recepcion.ws.sri.gob.ec.RespuestaSolicitud validarComprobante(byte[] xml) {
            String[] devuelta = host.recibir(xml);
            recepcion.ws.sri.gob.ec.RespuestaSolicitud r = new recepcion.ws.sri.gob.ec.RespuestaSolicitud();
            r.setEstado(devuelta == null ? "RECIBIDA" : "DEVUELTA");
            if (devuelta != null) {
                Comprobante c = new Comprobante();
                c.setClaveAcceso(devuelta[0]);
                c.setMensajes(new Comprobante.Mensajes());
                Mensaje m = new Mensaje();
                m.setMensaje(devuelta[1]);
                m.setInformacionAdicional(devuelta[2]);
                c.getMensajes().getMensaje().add(m);
                r.setComprobantes(new recepcion.ws.sri.gob.ec.RespuestaSolicitud.Comprobantes());
                r.getComprobantes().getComprobante().add(c);
            }
            return r;
        }
    }

    @WebService(endpointInterface = "comprobantes.ws.aut.AutorizacionComprobantes", targetNamespace = "http://ec.gob.sri.ws.autorizacion",
            serviceName = "AutorizacionComprobantesService", portName = "AutorizacionComprobantesPort")
    public static class Autorizaciones implements AutorizacionComprobantes {

        final Host host;

        Autorizaciones(Host host) { this.host = host; }

        public RespuestaComprobante autorizacionComprobante(String clave) {
            RespuestaComprobante r = new RespuestaComprobante();
            r.setAutorizaciones(new RespuestaComprobante.Autorizaciones());
            XMLGregorianCalendar fecha = host.recibidos.get(clave);
            if (fecha != null) {
                Autorizacion a = new Autorizacion();
                a.setEstado("AUTORIZADO");
                a.setNumeroAutorizacion(clave);
                a.setFechaAutorizacion(fecha);
                a.setMensajes(new Autorizacion.Mensajes());
                r.getAutorizaciones().getAutorizacion().add(a);
            }
            return r;
        }
    }

    /** Starts both hosts and the proxy on loopback port args[0], in the background. */
    public static void main(String[] args) throws Exception {
        fechas = DatatypeFactory.newInstance();
        char[] clave = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream("jssecacerts")) {
            ks.load(in, clave);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, clave);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        Map<String, Integer> puertos = new HashMap<>();
        for (String nombre : new String[] {"celcer.sri.gob.ec", "cel.sri.gob.ec"}) {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            Host host = new Host();
            Endpoint.create(new Recepcion(host)).publish(s.createContext(PATH + "RecepcionComprobantes"));
            Endpoint.create(new RecepcionOffline(host)).publish(s.createContext(PATH + "RecepcionComprobantesOffline"));
            Endpoint.create(new Autorizaciones(host)).publish(s.createContext(PATH + "AutorizacionComprobantes"));
            s.start();
            puertos.put(nombre + ":443", s.getAddress().getPort());
        }

        ServerSocket proxy = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try {
                    Socket c = proxy.accept();
                    new Thread(() -> tunel(c, puertos)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    /** Answers one CONNECT for a known host by piping bytes both ways to its server; refuses any other. */
    static void tunel(Socket c, Map<String, Integer> puertos) {
        try (c) {
            InputStream in = c.getInputStream();
            StringBuilder cabecera = new StringBuilder();
            while (!cabecera.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                cabecera.append((char) b);
            }
            String[] linea = cabecera.toString().split(" ");
            Integer puerto = "CONNECT".equals(linea[0]) ? puertos.get(linea[1]) : null;
            if (puerto == null) {
                c.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes());
                return;
            }
            try (Socket s = new Socket(InetAddress.getLoopbackAddress(), puerto)) {
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                Thread vuelta = new Thread(() -> {
                    try {
                        s.getInputStream().transferTo(c.getOutputStream());
                    } catch (IOException e) {
                        // the other side closed the tunnel
                    }
                });
                vuelta.start();
                in.transferTo(s.getOutputStream());
            }
        } catch (IOException e) {
            // the client closed the tunnel
        }
    }
}
