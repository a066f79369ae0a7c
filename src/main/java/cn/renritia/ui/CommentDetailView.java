/*
 * Shows one comment's source, title, text and rating in a panel sized from the application's
 * screen values. The first load inflates the layout and caches its child views. Every load, the
 * first included, rebinds those views from the current comment, so setComment takes effect only on
 * the next load.
 */
package cn.renritia.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.renritia.bookClient.LigActivity;
import cn.renritia.bookClient.MyApplication;
import cn.renritia.bookClient.R;
import cn.renritia.data.Comment;

/**
 * show a small comment descripition.we just resued the product view of layout
 * 
 */
public final class CommentDetailView extends LinearLayout implements Loadable,
		Titled {
	private boolean initialized = false;
	private View inflatedView;
	private Comment comment;
	private LinearLayout detailLayout;
	private TextView sourceView;
	private TextView titleView;
	private TextView contentView;
	private RatingBar ratingBar;

	public CommentDetailView(LigActivity activity, Comment comment) {
		super(activity);
		this.comment = comment;
		this.setBackgroundColor(Color.WHITE);
	}

	@Override
	public String getTitle() {
		return "";
	}

	/**
	 * Only stores the comment; nothing on screen changes until load() runs again.
	 */
	public void setComment(Comment comment) {
		this.comment = comment;
	}

	@Override
	public void load() {
		if (!this.initialized) {
			inflatedView = LayoutInflater.from(getContext()).inflate(
					R.layout.comment_detail, null);
			int screenSize[] = MyApplication.getInstance().getScreenSize();
			detailLayout = ((LinearLayout) inflatedView
					.findViewById(R.id.commentDetailView));
			// The inflated panel gets screenSize[1] as its width and screenSize[2] as its height.
			detailLayout.setLayoutParams(new LayoutParams(screenSize[1],
					screenSize[2]));
			addView(inflatedView);
			
			sourceView = (TextView) inflatedView
					.findViewById(R.id.comment_source);
			titleView = (TextView) inflatedView
					.findViewById(R.id.comment_title);
			contentView = (TextView) inflatedView
					.findViewById(R.id.comment_content);
			ratingBar = (RatingBar) inflatedView
					.findViewById(R.id.ratingbar_Small);
			this.initialized = true;
		}
		// The source line is the localized label, a space, then the source name.
		sourceView.setText(getResources().getString(R.string.comment_source)+" "+comment.sourceName);
		titleView.setText(comment.title);
		contentView.setText(comment.content);
		ratingBar.setRating(comment.rate);
	}

}
