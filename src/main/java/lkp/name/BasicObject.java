package lkp.name;

/**
 * BasicObject
 *
 */
public interface BasicObject {

	/* データアクセサ */
	public String DB_ACCESSOR = "DBAccessor";

	/* RDFモデル */
	public String RDF_MODEL = "RDFModel";

	/* CSVモデル */
	public String CSV_MODEL = "CSVModel";

	/* 新規モデル */
	public String NEW_MODEL = "NewModel";
}
