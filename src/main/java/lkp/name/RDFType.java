package lkp.name;

/**
 * RDFType
 *
 */
public interface RDFType {
}
