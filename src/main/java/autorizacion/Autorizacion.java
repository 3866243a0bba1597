/*
 * Command-line client that either submits a signed XML receipt to a remote SOAP reception service
 * or asks an authorization service about an access key, then records the outcome. main reads the
 * base path, access key, environment flag and command number from its arguments, runs one
 * operation, then always calls save. enviar, enviarOffline and autorizar each write the shared
 * static fields aut_est, aut_nro, aut_fec and aut_msg, which save prints and writes to a file.
 * enviarOffline falls back to enviar when the offline submission is not accepted, so the online
 * result then replaces the offline one.
 */
package autorizacion;

import autorizacion.ws.sri.gob.ec.AutorizacionComprobantesOfflineService;

import comprobantes.ws.MensajeXml;
import comprobantes.ws.RespuestaSolicitud;
import comprobantes.ws.aut.AutorizacionComprobantes;
import comprobantes.ws.aut.AutorizacionComprobantesService;
import comprobantes.ws.aut.RespuestaComprobante;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.WebServiceRef;

import recepcion.ws.sri.gob.ec.RecepcionComprobantesOffline;
import recepcion.ws.sri.gob.ec.RecepcionComprobantesOfflineService;

public class Autorizacion {

    /**
     * Each pair of URLs differs only by host: the name without the trailing P is used when
     * lproduccion is false, the one ending in P when it is true.
     */
    public static final String URL_ENVIO_WSDL = "https://celcer.sri.gob.ec/comprobantes-electronicos-ws/RecepcionComprobantes?wsdl";
    public static final String URL_ENVIO_WSDLP = "https://cel.sri.gob.ec/comprobantes-electronicos-ws/RecepcionComprobantes?wsdl";
    public static final String URL_WSDL = "https://celcer.sri.gob.ec/comprobantes-electronicos-ws/AutorizacionComprobantes?wsdl";
    public static final String URL_WSDLP = "https://cel.sri.gob.ec/comprobantes-electronicos-ws/AutorizacionComprobantes?wsdl";
    public static final String offURL_ENVIO_WSDL = "https://celcer.sri.gob.ec/comprobantes-electronicos-ws/RecepcionComprobantesOffline?wsdl";
    public static final String offURL_ENVIO_WSDLP = "https://cel.sri.gob.ec/comprobantes-electronicos-ws/RecepcionComprobantesOffline?wsdl";
    public static final String offURL_WSDL = "https://celcer.sri.gob.ec/comprobantes-electronicos-ws/AutorizacionComprobantesOffline?wsdl";
    public static final String offURL_WSDLP = "https://cel.sri.gob.ec/comprobantes-electronicos-ws/AutorizacionComprobantesOffline?wsdl";
    /**
     * Compared with the estado returned by the reception services to decide whether messages are
     * collected or a retry happens.
     */
    public static final String ESTADO_DEVUELTA = "DEVUELTA";
    public static final String ESTADO_RECIBIDA = "RECIBIDA";
    @WebServiceRef
    private comprobantes.ws.RecepcionComprobantesService envioservice;
    @WebServiceRef
    private AutorizacionComprobantesService service;
    /**
     * Static holders for the last service responses, shared by all instances.
     */
    public static RespuestaComprobante response = null;
    public static RespuestaSolicitud envioresponse = null;
    
    @WebServiceRef
    private recepcion.ws.sri.gob.ec.RecepcionComprobantesOfflineService offenvioservice;
    @WebServiceRef
    private AutorizacionComprobantesOfflineService offservice;
    public static autorizacion.ws.sri.gob.ec.RespuestaComprobante offresponse = null;
    public static recepcion.ws.sri.gob.ec.RespuestaSolicitud offenvioresponse = null;

    /**
     * Set from the third argument; true only for the exact string "2", which selects the URLs
     * ending in P.
     */
    public static boolean lproduccion = false;
    /**
     * Result fields written by every operation and read by save, in the order estado, numero,
     * fecha, mensaje.
     */
    public static String aut_est=null;
    public static String aut_nro=null;
    public static String aut_fec=null;
    public static String aut_msg=null;
    
    public static void main(String[] args) throws IOException {

        // Expects four arguments: a missing one throws ArrayIndexOutOfBoundsException, and a
        // non-numeric fourth one throws NumberFormatException.
        String ruta = args[0];
        String claveAcceso = args[1];
        lproduccion = "2".equals(args[2]);
        int comando = Integer.parseInt(args[3]);

        // Must be set before any HTTPS connection is opened; the trust store file is resolved
        // against the working directory.
        System.setProperty("javax.net.ssl.trustStore", "jssecacerts");
        Autorizacion aut = new Autorizacion();

        // Commands 2 and 4 run the same query; any other number runs nothing, so save writes the
        // initial null fields as the text "null".
        switch (comando) {
            case 1:
                // For ruta "/data" and key "123" this reads /data/firmados/123.xml.
                aut.enviar(new File(ruta + "/firmados/" + claveAcceso + ".xml"));
                break;
            case 2:
                aut.autorizar(claveAcceso);
                break;
            case 3:
                aut.enviarOffline(new File(ruta + "/firmados/" + claveAcceso + ".xml"));
                break;
            case 4:
                aut.autorizar(claveAcceso);
                break;
        }
        aut.save(claveAcceso);
    }

    public void enviar(File xmlFile) {

        String wsdlLocation = lproduccion ? URL_ENVIO_WSDLP : URL_ENVIO_WSDL;
        // Cleared so a failed call cannot leave a previous response in place.
        Autorizacion.envioresponse = null;

        try {
                envioservice = new comprobantes.ws.RecepcionComprobantesService(new URL(wsdlLocation),
                        new QName("http://ec.gob.sri.ws.recepcion", "RecepcionComprobantesService"));
                comprobantes.ws.RecepcionComprobantes port = envioservice.getRecepcionComprobantesPort();
                envioresponse = port.validarComprobante(archivoToByte(xmlFile));
        } catch (Exception e) {
            Logger.getLogger(Autorizacion.class.getName()).log(Level.SEVERE, null, e);
            // On any failure a synthetic response carries the exception message as estado, so the
            // code below still has an object to read.
            Autorizacion.envioresponse = new RespuestaSolicitud();
            Autorizacion.envioresponse.setEstado(e.getMessage());
       }
        aut_est = Autorizacion.envioresponse.getEstado();
        aut_msg = "";
        aut_fec = "";
        aut_nro = "";
        // Messages are gathered only when the receipt was not accepted, and only from the first
        // comprobante, one per line.
        if (!ESTADO_RECIBIDA.equals(aut_est)) {
            //cadena final de mensaje          
            StringBuilder msg = new StringBuilder();

            if (Autorizacion.envioresponse.getComprobantes() != null
                    && Autorizacion.envioresponse.getComprobantes().getComprobante().size() > 0) {
                for (MensajeXml mens : Autorizacion.envioresponse.getComprobantes().getComprobante().get(0).getMensajes().getMensaje()) {
                    msg.append(mens.getMensaje());
                    msg.append("\n");
                }
            }
            aut_msg = msg.toString();
        }
    }
    
    public void enviarOffline(File xmlFile) {

        String wsdlLocation = lproduccion ? offURL_ENVIO_WSDLP : offURL_ENVIO_WSDL;
        offenvioresponse = null;
        try {
            offenvioservice = new RecepcionComprobantesOfflineService(new URL(wsdlLocation),
                    new QName("http://ec.gob.sri.ws.recepcion", "RecepcionComprobantesOfflineService"));
            RecepcionComprobantesOffline port = offenvioservice.getRecepcionComprobantesOfflinePort();

            offenvioresponse = port.validarComprobante(archivoToByte(xmlFile));

        } catch (Exception e) {
            Logger.getLogger(Autorizacion.class.getName()).log(Level.SEVERE, null, e);
            offenvioresponse = new recepcion.ws.sri.gob.ec.RespuestaSolicitud();
            offenvioresponse.setEstado(e.getMessage() );
        }

        aut_est= offenvioresponse.getEstado();
        aut_msg = "";
        aut_fec = "";
        aut_nro = "";
        // Empty unless the estado is DEVUELTA.
        aut_msg = obtenerMensajeRespuesta(offenvioresponse);
        // si el envio offline no fue recibido se reintenta en linea
        if (!ESTADO_RECIBIDA.equals(aut_est))
        {
            // The online retry overwrites all four result fields with its own outcome.
            enviar(xmlFile);
        }
    }

    /**
     * Builds a readable report for a DEVUELTA response: each comprobante's access key on its own
     * line, then each message as "text :" followed by its additional information, with a blank
     * line between comprobantes. Any other estado yields an empty string. For DEVUELTA the
     * comprobantes list is read without a null check.
     */
    public static String obtenerMensajeRespuesta(recepcion.ws.sri.gob.ec.RespuestaSolicitud respuesta) {
        //cadena final de mensaje
        StringBuilder mensajeDesplegableBuilder = new StringBuilder();

        if (ESTADO_DEVUELTA.equals(respuesta.getEstado())) {
            for (recepcion.ws.sri.gob.ec.Comprobante comp : respuesta.getComprobantes().getComprobante()) {
                mensajeDesplegableBuilder.append(comp.getClaveAcceso());
                mensajeDesplegableBuilder.append("\n");
                for (recepcion.ws.sri.gob.ec.Mensaje m : comp.getMensajes().getMensaje()) {
                    mensajeDesplegableBuilder.append(m.getMensaje()).append(" :\n");
                    mensajeDesplegableBuilder.append(m.getInformacionAdicional() != null ? m.getInformacionAdicional(): "");
                    mensajeDesplegableBuilder.append("\n");
                }
                mensajeDesplegableBuilder.append("\n");
            }
        }
        return mensajeDesplegableBuilder.toString();
    }

    /**
     * Queries the authorization state for an access key; errors are logged and not rethrown.
     */
    public void autorizar(String claveAcceso) throws IOException {

        String wsdlLocation = lproduccion ? URL_WSDLP : URL_WSDL;
        try {
                service = new AutorizacionComprobantesService(new URL(wsdlLocation),
                        new QName("http://ec.gob.sri.ws.autorizacion", "AutorizacionComprobantesService"));
                AutorizacionComprobantes port = service.getAutorizacionComprobantesPort();
                response = port.autorizacionComprobante(claveAcceso);
        } catch (Exception e) {
            Logger.getLogger(Autorizacion.class.getName()).log(Level.SEVERE, null, e);
        }

        // Fields are cleared after the call, so they stay null unless an authorization entry is
        // read below.
        aut_msg = null;
        aut_fec = null;
        aut_nro = null;
        aut_est = null;

        // Within one run of main response starts null, so a failed query leaves all four fields
        // null.
        if (response == null) {
            return;
        }

        // Each entry overwrites the fields, so the last authorization in the list wins; an empty
        // list leaves them null. Messages are joined with a trailing space after each.
        for (comprobantes.ws.aut.Autorizacion item : response.getAutorizaciones().getAutorizacion()) {

            aut_est = item.getEstado();
            aut_nro = item.getNumeroAutorizacion();
            aut_fec = item.getFechaAutorizacion().toString();
            StringBuilder msg = new StringBuilder();

            for (comprobantes.ws.aut.MensajeXml mens : item.getMensajes().getMensaje()) {
                msg.append(mens.getMensaje());
                msg.append(" ");
            }
            aut_msg = msg.toString();
        }
    }

    /**
     * Echoes the four result fields to standard output and writes them, one per line, to
     * claveAcceso plus ".txt" in the working directory. aut_msg may contain newlines, so the file
     * can hold more than four lines.
     */
    public void save(String claveAcceso) throws IOException {

        FileWriter file = new FileWriter(claveAcceso+".txt");
        PrintWriter out =new PrintWriter(file);

        System.out.println("ESTADO: "+aut_est);
        System.out.println("NRO.AUT: "+aut_nro);
        System.out.println("FECHA: "+aut_fec);
        System.out.println("MENSAJE: "+aut_msg);

        out.println(aut_est);
        out.println(aut_nro);
        out.println(aut_fec);
        out.println(aut_msg);
        // Closing the PrintWriter closes the underlying FileWriter as well.
        out.close();
        file.close();
    }

    public static byte[] archivoToByte(File file) throws IOException {
        // The buffer is sized to the file length, narrowed to int.
        byte[] buffer = new byte[(int) file.length()];
        InputStream ios = null;
        try {
            ios = new FileInputStream(file);
            // Throws only when the stream is already at its end; for an empty file the buffer has
            // length zero, read returns 0, and an empty array is returned.
            if (ios.read(buffer) == -1) {
                throw new IOException("EOF reached while trying to read the whole file");
            }
        } finally {
            // A close failure is logged, not thrown, so the bytes already read are still returned.
            try {
                if (ios != null) {
                    ios.close();
                }
            } catch (IOException e) {
                Logger.getLogger(Autorizacion.class.getName()).log(Level.SEVERE, null, e);
            }
        }
        return buffer;
    }
}
