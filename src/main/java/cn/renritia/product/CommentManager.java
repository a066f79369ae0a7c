/*
 * Holds one product's comment paging state and parsed comments. Adding the first listener triggers
 * loadComments, which sends a GET with isbn, page and pageSize. CommentResponseHandler then fills
 * the counts, summaries and comments and calls the listeners. The loading flag blocks overlapping
 * requests until the handler clears it. Callers move pages with setPageNumber before calling
 * loadComments again.
 */
package cn.renritia.product;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.message.BasicNameValuePair;

import cn.renritia.data.Product;
import cn.renritia.net.AccountApi;

public final class CommentManager {

	int pageSize;
	int resultCount;
	int pageNumber;
	int totalCount;
	String ratingSummaries[];
	int pageCount;
	boolean loading;
	boolean morePages;
	ArrayList comments;
	/**
	 * The handler synchronizes on this lock while adding to comments.
	 */
	final Object lock = new Object();
	Vector listeners;
	int star2Count;
	int star3Count;
	int star4Count;
	private Product product;
	private com.loopj.android.http.AsyncHttpResponseHandler commentCallback;
	int star5Count;

	public CommentManager(Product product) {
		pageSize = 30;
		resultCount = 0;
		pageNumber = 1;
		totalCount = 0;
		star5Count = 0;
		// Holds three slots, for positive, neutral and negative percentages; the handler fills
		// them only on page 1.
		ratingSummaries = new String[3];
		pageCount = 0;
		loading = false;
		morePages = false;
		comments = new ArrayList();
		listeners = new Vector();
		commentCallback = new CommentResponseHandler(this);
		this.product = product;
	}

	public final Product getProduct() {
		return product;
	}

	public final void setPageNumber(int pageNum) {
		pageNumber = pageNum;
	}

	public final void addListener(CommentListener commentListener) {
		if (!listeners.contains(commentListener)) {
			listeners.addElement(commentListener);
			// Only the first listener added starts a request; later listeners wait for the next
			// notification.
			if (1 == listeners.size()) {
				loadComments();
			}
		}
	}

	public final String[] getRatingSummaries() {
		return ratingSummaries;
	}

	public final ArrayList getComments() {
		return comments;
	}

	public final int getPageNumber() {
		return pageNumber;
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final int getTotalCount() {
		return totalCount;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final boolean isMorePages() {
		return morePages;
	}

	public final void loadComments() {
		// A call made while a request is still outstanding is dropped, not queued.
		if (!loading) {
			loading = true;
			ArrayList params = new ArrayList(2);
			params.add(new BasicNameValuePair("isbn", "" + product.isbn));
			params.add(new BasicNameValuePair("page", "" + pageNumber));
			params.add(new BasicNameValuePair("pageSize", "" + pageSize));
			AccountApi.sendRequest("product/productInfo",
					"getProductBooksCommentByIsbn", AccountApi.METHOD_GET,
					params, commentCallback);
		}
	}

}
