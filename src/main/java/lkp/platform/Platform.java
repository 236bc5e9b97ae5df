/*
 * Declares a runner that is initialized with a Context, collects actions and procedures, and
 * executes them, combining Initializable and Executable and exposing its context.
 */
package lkp.platform;

import lkp.action.Action;
import lkp.base.Context;
import lkp.base.Executable;
import lkp.base.Initializable;
import lkp.procedure.Procedure;

public interface Platform extends Initializable, Executable {

	/**
	 * アクションを追加する
	 * @param action アクション
	 */
	public void addActions(Action action);

	/**
	 * プロシジャを追加する
	 * @param direction 方向プロシジャ
	 */
	public void addDirection(Procedure direction);

	/**
	 * コンテキストをセットする
	 * @param context コンテキスト
	 */
	public void setContext(Context context);

	/**
	 * コンテキストを取得する
	 * @return コンテキスト
	 */
	public Context getContext();

}
