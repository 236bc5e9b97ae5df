/*
 * Runs registered actions in the order added, handing each one the context left by the previous
 * one. initialize must come first, because it loads the shared Environment settings, creates the
 * action list and stores the starting context.
 */
package lkp.platform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lkp.action.Action;
import lkp.base.Context;
import lkp.common.Environment;
import lkp.procedure.Procedure;

public class SimplePlatform implements Platform {

	private List<Action> m_list = null;
	private Context m_context = null;

	/**
	 * 初期化
	 * @param context コンテキスト
	 */
	public void initialize(Context context) {
		Environment.getEnvironment().initialize(context);
		m_list = new ArrayList<Action>();
		m_context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	public void addActions(Action action) {
		m_list.add(action);
	}

	/**
	 * {@inheritDoc}
	 */
	public void addDirection(Procedure direction) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void setContext(Context context) {
	}

	/**
	 * {@inheritDoc}
	 */
	public Context getContext() {
		return m_context;
	}


	public void execute() {
		// Without initialize the list is null, so nothing runs.
		if(m_list != null) {
			Context context = m_context;
			Iterator<Action> it = m_list.iterator();
			while(it.hasNext()) {
				Action action = it.next();
				action.setUp(context);
				try {
					action.canDo();
					action.setUp(context);
					action.doIt();
					// The context returned by tearDown becomes the next action's input; any
					// exception prints its trace and skips all remaining actions.
					context = action.tearDown();

				} catch(Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
}
