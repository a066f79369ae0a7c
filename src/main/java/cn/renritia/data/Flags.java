/*
 * Holds a user name, a password and an integer status; STATUS_ACTIVE is the only public status
 * constant.
 */
package cn.renritia.data;

public final class Flags {
	private static int STATUS_UNKNOWN = -1;
	private static int STATUS_NONE = 0;
	public static int STATUS_ACTIVE = 1;
	private static int STATUS_CLOSED = 2;
	private static int STATUS_DONE = 3;
	private static int STATUS_OTHER = 4;
	public int status;
	public String password;
	public String userName;
}
