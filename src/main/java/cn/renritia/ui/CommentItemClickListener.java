/*
 * Opens the detail page for a tapped comment. It creates one CommentDetailView per CommentView and
 * afterwards reuses it by swapping in the new comment.
 */
package cn.renritia.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.renritia.data.Comment;

final class CommentItemClickListener implements AdapterView.OnItemClickListener {

	// here is  ensure the detail view must use the current instance.
	private CommentView commentView;

	CommentItemClickListener(CommentView commentView) {
		this.commentView = commentView;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		// The "more" row has no comment.
		if (position >= this.commentView.commentData.getComments().size()) {
			return;
		}
		// selectedComment is static on CommentView, so the last tapped comment is shared by every
		// CommentView instance.
		commentView.selectedComment = ((Comment) this.commentView.commentData
				.getComments().get(position));
		if (null == commentView.detailView) {
			commentView.detailView = new CommentDetailView(
					commentView.activity, commentView.selectedComment);
		} else
			commentView.detailView.setComment(commentView.selectedComment);
		commentView.activity.pushView(commentView.detailView);
	}
}
