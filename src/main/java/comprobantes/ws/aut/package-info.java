/**
 * JAXB binds this package's classes through their fields, not their accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package comprobantes.ws.aut;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
