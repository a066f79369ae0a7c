/*
 * Lists a product's comments page by page. load() runs once: it shows a loading indicator, fills
 * in the product name and author, wires item clicks and paged scrolling, and registers for updates
 * from the comment manager. Each onCommentsChanged hides the indicator. The first one fills the
 * three rating summaries and builds the adapter; later ones only refresh it. Because registration
 * happens at the end of load(), the indicator and the inflated layout exist before any update
 * arrives.
 */
package cn.renritia.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.renritia.bookClient.LigActivity;
import cn.renritia.bookClient.R;
import cn.renritia.data.Comment;
import cn.renritia.product.CommentListener;
import cn.renritia.product.CommentManager;

/**
 * this class will showed page by page.
 */
public final class CommentView extends LinearLayout implements
		CommentListener, Loadable, Titled {
	private boolean initialized = false;
	final LigActivity activity;
	CommentManager commentData;
	private CommentAdapter commentAdapter;
	private View contentView;
	private ListView commentListView;
	/**
	 * Static, so it holds the last tapped comment across all instances.
	 */
	static Comment selectedComment = new Comment();
	CommentDetailView detailView;
	private LoadingIndicator loadingDialog;
	public CommentView(LigActivity activity, CommentManager commentData) {
		super(activity);
		this.setBackgroundColor(Color.WHITE);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		this.activity = activity;
		this.commentData = commentData;
		this.commentAdapter = null;
	}

	@Override
	public void onCommentsChanged() {
		loadingDialog.hideProgress();
		if (null == this.commentAdapter) {
			// Rating summaries are read only on the first update. Indices 0, 1 and 2 fill the
			// good, normal and bad fields.
			TextView good = (TextView) contentView.findViewById(R.id.comment_good);
			TextView normal = (TextView) contentView.findViewById(R.id.comment_normal);
			TextView bad = (TextView) contentView.findViewById(R.id.comment_bad);
			good.setText(commentData.getRatingSummaries()[0]);
			normal.setText(commentData.getRatingSummaries()[1]);
			bad.setText(commentData.getRatingSummaries()[2]);
			// The adapter receives the manager's comment list once; later updates only call
			// notifyDataSetChanged.
			this.commentAdapter = new CommentAdapter(this, getContext(),
					commentData.getComments());
			 commentListView.setAdapter(this.commentAdapter);
			 
		} else
			this.commentAdapter.notifyDataSetChanged();
	}

	@Override
	public void load() {
		if (!this.initialized) {
			loadingDialog = new LoadingIndicator(this.activity,null);
			loadingDialog.showProgress();
			this.setBackgroundColor(Color.WHITE);
			// from layout
			contentView = LayoutInflater.from(getContext()).inflate(
					R.layout.comment_list_view, null);
			TextView productName = (TextView) contentView
					.findViewById(R.id.comment_product_name);
			TextView productAuthor = (TextView) contentView
					.findViewById(R.id.comment_author);
			productName.setText(commentData.getProduct().productName);
			productAuthor.setText(commentData.getProduct().author);
			this.addView(contentView);
			// the controls for show comment
			commentListView = ((ListView) this
					.findViewById(R.id.commentlistview));
			commentListView
					.setOnItemClickListener(new CommentItemClickListener(this));
			commentListView.setOnScrollListener(new PagedScrollListener(this));

			this.commentData.addListener(this);
			this.initialized = true;
		}
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public String getTitle() {
		return null;
	}
}
