/*
 * Gives one shared opencsv-backed reader over the file named by the CSV.FILE setting. initialize
 * opens that file and needs Environment to be initialized first. read then loads every row, and
 * getData hands the rows out as one String array per line.
 */
package lkp.io;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import lkp.base.Context;
import lkp.base.Initializable;
import lkp.base.LKPException;
import lkp.common.Environment;

/**
 * CSVReader
 *
 */
public class CSVReader implements Initializable {

	static CSVReader m_reader = null;

	au.com.bytecode.opencsv.CSVReader m_opencsv = null;

	List m_lists = null;

	/**
	 * CSVReader取得
	 * @return CSVReader
	 */
	public static CSVReader getReader() {
		if(m_reader == null) {
			m_reader = new CSVReader();
		}
		return m_reader;
	}

	/**
	 * コンストラクタ
	 */
	private CSVReader() {
		// nop
	}

	/* (非 Javadoc)
	 * @see lkp.base.Initializable#initialize(lkp.base.Context)
	 */
	public void initialize(Context context) throws LKPException {
		try {
			m_opencsv = new au.com.bytecode.opencsv.CSVReader(
				new FileReader(Environment.getEnvironment()
								.getProperty("CSV", "FILE"))
	        );
			m_lists = new ArrayList();
		} catch(Exception e) {
			throw new LKPException(e);
		}
	}

	/**
	 * 読み込み
	 */
	public void read() {
		try {
			// Replaces the empty list with all rows and closes the file; a read error is printed and
			// rethrown as LKPException.
			m_lists = m_opencsv.readAll();
			m_opencsv.close();
		} catch(Exception e) {
			e.printStackTrace();
			throw new LKPException(e);
		}
	}

	/**
	 * データ取得
	 * @return List
	 */
	public List getData() {
		return m_lists;
	}
}
