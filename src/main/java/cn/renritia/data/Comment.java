package cn.renritia.data;

/**
 * One product comment as CommentResponseHandler reads it.
 */
public final class Comment {
	public int rate = 0;
	public String title = "";
	public String sourceId = "";
	public String sourceName = "";
	public String content = "";
	public String userName = "";
}
