/**
 * Every class here is bound by JAXB field by field, and accessors are ignored.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package comprobantes.ws;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
