package cn.renritia.ui;

import android.util.Log;
import android.view.View;

/**
 * Handler of next page button click. Get more data once this button been
 * clicked.
 */
final class NextPageClickListener implements View.OnClickListener {
    private CommentAdapter adapter;

    NextPageClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.commentView.commentData
                .setPageNumber(this.adapter.commentView.commentData.getPageNumber() + 1);
        Log.i("page", this.adapter.commentView.commentData.getPageNumber() + "");
        this.adapter.commentView.commentData.loadComments();
    }
}
