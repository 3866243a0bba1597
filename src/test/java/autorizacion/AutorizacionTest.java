/*
 * Runs Autorizacion.main end to end against SriStub. The class setup starts the stub behind a
 * local CONNECT proxy and points the JDK's HTTPS proxy settings at it. Each test writes an XML
 * file under firmados named by a fresh access key, runs a command for environment 1 or 2, and
 * compares the lines written to <key>.txt. The stub keeps its receipt records for the whole run,
 * so every test needs its own key.
 */
package autorizacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import sri.SriStub;

public class AutorizacionTest {

    @ClassRule
    public static TemporaryFolder ruta = new TemporaryFolder();

    @BeforeClass
    public static void iniciarServidores() throws Exception {
        String puerto;
        // Binding port 0 lets the OS pick a free port, and closing the socket at once lets the
        // stub's proxy bind that number.
        try (ServerSocket libre = new ServerSocket(0)) {
            puerto = String.valueOf(libre.getLocalPort());
        }
        SriStub.main(new String[] {puerto});
        // HTTPS connections made through the JDK's URL handlers now tunnel through the stub's
        // proxy, which routes only the two tax hosts to local servers.
        System.setProperty("https.proxyHost", "localhost");
        System.setProperty("https.proxyPort", puerto);
        ruta.newFolder("firmados");
    }

    static String recibo() throws Exception {
        // Zero-pads nanoTime to 49 digits, the length the stub's key check demands; for example,
        // nanoTime 123 yields 46 zeros followed by 123.
        String clave = String.format("%049d", System.nanoTime());
        Files.writeString(new File(ruta.getRoot(), "firmados/" + clave + ".xml").toPath(),
                "<factura><claveAcceso>" + clave + "</claveAcceso></factura>");
        return clave;
    }

    static List<String> correr(String clave, String ambiente, String comando) throws Exception {
        Autorizacion.main(new String[] {ruta.getRoot().getPath(), clave, ambiente, comando});
        // Each run is expected to leave its result lines in <key>.txt in the working directory.
        // Deleting the file stops a later run on the same key from reading stale lines.
        File guardado = new File(clave + ".txt");
        List<String> lineas = Files.readAllLines(guardado.toPath());
        guardado.delete();
        return lineas;
    }

    @Test
    public void enviarRecibeUnaVezYDevuelveLaRepetida() throws Exception {
        String clave = recibo();
        assertEquals(List.of("RECIBIDA", "", "", ""), correr(clave, "1", "1"));
        assertEquals(List.of("DEVUELTA", "", "", "CLAVE ACCESO REGISTRADA", ""), correr(clave, "1", "1"));
        String estado = correr("falta", "1", "1").get(0);
        assertTrue(estado, estado.contains("falta.xml"));
    }

    @Test
    public void autorizarEnElServidorDelAmbiente() throws Exception {
        String clave = recibo();
        // setProperty returns the old port so it can be restored. With port 1 no proxy answers,
        // yet a result file with four null lines is still expected.
        String puerto = System.setProperty("https.proxyPort", "1");
        assertEquals(List.of("null", "null", "null", "null"), correr(clave, "1", "2"));
        System.setProperty("https.proxyPort", puerto);
        correr(clave, "1", "1");
        List<String> lineas = correr(clave, "1", "2");
        assertEquals(List.of("AUTORIZADO", clave), lineas.subList(0, 2));
        assertTrue(lineas.get(2).matches("\\d{4}-\\d\\d-\\d\\dT.+"));
        // The production host never received it: no authorization.
        assertEquals(List.of("null", "null", "null", "null"), correr(clave, "2", "2"));
        assertEquals(lineas, correr(clave, "1", "4"));
    }

    @Test
    public void enviarOfflineRecibeOReintentaEnLinea() throws Exception {
        String clave = recibo();
        assertEquals(List.of("RECIBIDA", "", "", ""), correr(clave, "1", "3"));
        // The online answer's message, not the offline one's, shows that the fallback ran.
        assertEquals(List.of("DEVUELTA", "", "", "CLAVE ACCESO REGISTRADA", ""), correr(clave, "1", "3"));
        // offenvioresponse keeps the offline reply, whose entries carry the access key that the
        // online reply type lacks.
        assertEquals(clave + "\nCLAVE ACCESO REGISTRADA :\n\n\n", Autorizacion.obtenerMensajeRespuesta(Autorizacion.offenvioresponse));
        Files.writeString(new File(ruta.getRoot(), "firmados/corta.xml").toPath(), "<f><claveAcceso>1</claveAcceso></f>");
        correr("corta", "1", "3");
        // corta.xml holds key 1, which fails the 49-digit check, so the offline reply carries the
        // invalid-key reason and its detail.
        assertEquals("1\nCLAVE ACCESO INVALIDA :\ndebe tener 49 digitos\n\n", Autorizacion.obtenerMensajeRespuesta(Autorizacion.offenvioresponse));
    }

    @Test
    public void archivoToByteDeUnArchivoVacio() throws Exception {
        assertEquals(0, Autorizacion.archivoToByte(ruta.newFile()).length);
    }
}
