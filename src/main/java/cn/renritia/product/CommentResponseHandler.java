/*
 * Parses one page of comment JSON into the CommentManager's fields. On page 1 it reads the total
 * count and star tallies and builds the three rating summaries. It then computes pageCount and
 * morePages, appends each list entry as a Comment, and calls onCommentsChanged when any comments
 * are held. The load ends quietly in these cases: invalid JSON, a zero count, or an empty list. A
 * network failure clears loading and forwards the reason to onError.
 */
package cn.renritia.product;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renritia.data.Comment;

final class CommentResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	private CommentManager commentManager;
	
	CommentResponseHandler(CommentManager commentManager) {
		super();
		this.commentManager = commentManager;
	}

	@Override
	public final void onSuccess(String response) {
		Log.i("body", response);
		// Page 1 is a fresh load, so earlier comments are dropped; later pages append.
		if (commentManager.pageNumber == 1) {
			commentManager.comments.clear();
		}
		JSONObject jsonobject;
		JSONArray jsonarray = null;
		int length = 0;
		try {
			jsonobject = new JSONObject(response);
			if (commentManager.pageNumber == 1) {
				commentManager.totalCount = jsonobject.getInt("count");
				JSONObject rates = jsonobject.getJSONObject("rates");
				commentManager.star2Count = rates.getInt("star_2");
				commentManager.star3Count = rates.getInt("star_3");
				commentManager.star4Count = rates.getInt("star_4");
				commentManager.star5Count = rates.getInt("star_5");
				// This uses integer percentages. With count 10, star4 + star5 = 7 gives 70, and
				// star3 + star2 = 2 raises rate to 90, leaving 10 for negative. With count 3 and
				// one each, the parts read 33, 33 and 34, because the negative share takes the
				// remainder. A count of 0 makes this division throw, which the catch below ends
				// silently.
				int rate = (commentManager.star4Count + commentManager.star5Count) * 100
						/ commentManager.totalCount;
				commentManager.ratingSummaries[0] = "好评（" + rate + "%）";
				rate += (commentManager.star3Count + commentManager.star2Count)
						* 100
						/ commentManager.totalCount;
				commentManager.ratingSummaries[1] = "中评（"
						+ (commentManager.star3Count + commentManager.star2Count)
						* 100 / commentManager.totalCount + "%）";
				commentManager.ratingSummaries[2] = "差评（" + (100 - rate) + "%）";
			}
		} catch (Exception e) {
			// Bad JSON or a missing page-1 field ends the load without calling any listener.
			commentManager.loading = false;
			return;
		}
		try {
			if (commentManager.totalCount <= 0) {
				commentManager.loading = false;
				return;
			}

			jsonarray = jsonobject.getJSONArray("list");
			length = jsonarray == null ? 0 : jsonarray.length();
			if (length <= 0) {
				commentManager.loading = false;
				return;
			}
			// This is ceiling division. 65 comments with size 30 give 65 % 30 = 5, then (65 - 5) /
			// 30 + 1 = 3 pages, while 60 gives exactly 2.
			commentManager.pageCount = commentManager.totalCount
					% commentManager.pageSize > 0 ? (commentManager.totalCount - commentManager.totalCount
					% commentManager.pageSize)
					/ commentManager.pageSize + 1
					: commentManager.totalCount / commentManager.pageSize;
		} catch (Exception e) {
			// If reading the list throws, length stays 0. The loop then ends at once and notifies
			// listeners only if earlier pages left comments.
			e.printStackTrace();
		}
		// With pageCount 3, page 1 or 2 leaves more pages; page 3 does not.
		commentManager.morePages = commentManager.pageCount > commentManager.pageNumber;
		// This counts comments held before this page's entries are added.
		commentManager.resultCount = commentManager.comments != null
				&& commentManager.comments.size() != 0 ? commentManager.comments
				.size() : 0;
		int i = 0;
		do {
			Comment comment;
			JSONObject item;
			if (i >= length) {
				// Listeners are told only when the list is non-empty; either way, loading is
				// cleared before returning.
				if (commentManager.comments.size() == 0) {
					commentManager.loading = false;
					return;
				} else {
					for (int j = 0; j < commentManager.listeners.size(); j++)
						((CommentListener) commentManager.listeners
								.elementAt(j)).onCommentsChanged();
					commentManager.loading = false;
					return;
				}
			}
			comment = new Comment();
			// A missing field is printed, and the partly filled comment is still added below. A
			// missing or non-numeric rate reads as 0.
			try {
				item = jsonarray.getJSONObject(i);
				comment.rate = item.optInt("comment_rate");
				comment.title = item.getString("comment_title");
				comment.sourceId = item.getString("sourceId");
				comment.sourceName = item.getString("sourceName");
				comment.content = item.getString("comment_content");
				comment.content = comment.content.replace("<br/>", "\n");
				comment.content = comment.content.replace("&nbsp;", "");
				comment.content = comment.content.trim();
				comment.userName = item.getString("comment_userName");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Duplicates are judged by Comment's equals. Only the add runs under the lock; the
			// contains check runs outside it.
			if (!commentManager.comments.contains(comment)) {
				synchronized (commentManager.lock) {
					commentManager.comments.add(comment);
				}
			}
			i++;
		} while (true);
	}

	@Override
	public final void onFailure(Throwable error, String s) {
		// Clearing loading first lets a listener retry with loadComments from inside onError.
		commentManager.loading = false;
		for (int i = 0; i < commentManager.listeners.size(); i++) {
			((CommentListener) commentManager.listeners.elementAt(i))
					.onError(s);
		}
	}
}
