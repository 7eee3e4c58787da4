/*
 * Stand-in for the UC game SDK (a sign-in and billing service that no registry serves here):
 * only the members the channel adapter calls.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	private int gameId;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}
}
