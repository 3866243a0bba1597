/**
 * Sets the default XML namespace for JAXB types in this package.
 */
@XmlSchema(namespace = "http://ec.gob.sri.ws.recepcion")
package recepcion.ws.sri.gob.ec;

import javax.xml.bind.annotation.XmlSchema;
