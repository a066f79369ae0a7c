/*
 * Supplies a list with comment rows and, while the comment data's page number is below its page
 * count, one extra "more" row at the end. The row count, the more row's label and its
 * NextPageClickListener all read commentView.commentData. Comment rows reuse convert views through
 * a ProductViewHolder stored as the view's tag.
 */
package cn.renritia.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.renritia.bookClient.R;
import cn.renritia.data.Comment;

import java.util.ArrayList;

/**
 * One row per comment and, while more pages exist, a last "more" row.
 */
public final class CommentAdapter extends BaseAdapter {
	final CommentView commentView;
	private ArrayList items;
	private LayoutInflater inflater;

	public CommentAdapter(CommentView commentView, Context context, ArrayList list) {
		this.commentView = commentView;
		this.inflater = LayoutInflater.from(context);
		// A null list is replaced by an empty one. A given list is stored by reference, so items
		// added to it later show up in the rows.
		this.items = (null == list) ? new ArrayList() : list;
	}

	private boolean hasMorePages() {
		// For example, page 2 of 5 adds the more row, while page 5 of 5 does not.
		return commentView.commentData.getPageNumber() < commentView.commentData
				.getPageCount();
	}

	public final int getCount() {
		return hasMorePages() ? items.size() + 1 : items.size();
	}

	public final Object getItem(int position) {
		// Positions past the last comment, such as the more row, return null.
		return items.size() > position ? items.get(position) : null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// Any position at or beyond the comment count is the more row. It is inflated fresh each
		// time and given no tag.
		if (position >= items.size()) {
			View moreView = inflater.inflate(R.layout.blank, null);
			TextView notes = (TextView) moreView.findViewById(R.id.blank_nodata);
			// The shown remainder is totalCount minus pageNumber times pageSize: 47 comments on
			// page 2 with size 10 gives "(27+)".
			notes.setText(commentView.getResources().getString(R.string.moreData)
					+ "("
					+ (commentView.commentData.getTotalCount() - commentView.commentData
							.getPageNumber() * commentView.commentData.getPageSize())
					+ "+)");
			notes.setOnClickListener(new NextPageClickListener(this));
			return moreView;
		}
		ProductViewHolder holder;
		// A recycled more row carries no tag, so it is replaced with a new comment layout rather
		// than cast to a holder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			holder = new ProductViewHolder();
			holder.ratings = new RatingBar[1];
			holder.ratings[0] = (RatingBar) convertView
					.findViewById(R.id.ratingbar_Small);
			holder.texts = new TextView[3];
			holder.texts[0] = (TextView) convertView.findViewById(R.id.comment_title);
			holder.texts[1] = (TextView) convertView.findViewById(R.id.comment_author);
			holder.texts[2] = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		Comment comment = (Comment) items.get(position);
		holder.ratings[0].setRating(comment.rate);
		holder.texts[0].setText(comment.title);
		holder.texts[1].setText(comment.userName);
		holder.texts[2].setText(comment.content);
		return convertView;
	}
}
