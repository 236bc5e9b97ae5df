/*
 * Gives one shared reader that parses the RDF file named by the RDF.FILE setting into a Jena
 * model. initialize creates an empty model and opens the file with the FILE.ENCODING charset. read
 * then fills that same model, which getModel returns, so read must follow initialize.
 */
package lkp.io;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.util.FileManager;

import java.io.InputStream;
import java.io.InputStreamReader;

import lkp.base.Context;
import lkp.base.Initializable;
import lkp.base.LKPException;
import lkp.common.Environment;

public class RDFReader implements Initializable {

	static RDFReader m_reader = null;

	private Model m_model = null;
	InputStreamReader m_in = null;

	/**
	 * RDFReader取得
	 * @return RDFReader
	 */
	public static RDFReader getReader() {
		if(m_reader == null) {
			m_reader = new RDFReader();
		}
		return m_reader;
	}

	/**
	 * コンストラクタ
	 */
	private RDFReader() {
		// nop
	}

	public void initialize(Context context) throws LKPException {
		m_model = ModelFactory.createDefaultModel();
		String path = Environment.getEnvironment().getProperty("RDF", "FILE");

		InputStream is = FileManager.get().open(path);
		try {
			// An unsupported charset name raises an exception here, which ends up wrapped in
			// LKPException.
			m_in = new InputStreamReader(is, Environment.getEnvironment().getProperty("FILE", "ENCODING"));
			if(m_in == null) {
				throw new IllegalArgumentException("File: " + Environment.getEnvironment().getProperty("RDF", "FILE") + " not found");
			}

		} catch(Exception e) {
			throw new LKPException(e);
		}
	}

	/**
	 * 読み込み
	 */
	public void read() {
		try {
			// Parse errors are printed and rethrown as LKPException; the file is closed after a
			// successful read.
			m_model.read(m_in, null);
			m_in.close();
		} catch(Exception e) {
			e.printStackTrace();
			throw new LKPException(e);
		}
	}

	public Model getModel() {
		return m_model;
	}
}
