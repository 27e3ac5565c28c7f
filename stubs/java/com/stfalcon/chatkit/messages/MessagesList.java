// Stand-in for chatkit (com.github.stfalcon:chatkit, not served): the chat RecyclerView, laid out
// bottom-up (newest message at the bottom); tells its MessagesListAdapter how far it is scrolled.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MessagesList extends RecyclerView {

    public MessagesList(Context context) {
        this(context, null);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagesList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (getAdapter() instanceof MessagesListAdapter && getLayoutManager() instanceof LinearLayoutManager) {
                    ((MessagesListAdapter<?>) getAdapter())
                            .onScrolledTo(((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition());
                }
            }
        });
    }

    /**
     * Accepts any adapter and only sets up the reversed layout for a MessagesListAdapter, unlike
     * chatkit, whose setAdapter(Adapter) throws IllegalArgumentException and takes the chat
     * adapter through its own overload.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof MessagesListAdapter) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), VERTICAL, true);
            setLayoutManager(layoutManager);
            ((MessagesListAdapter<?>) adapter).setLayoutManager(layoutManager);
        }
        super.setAdapter(adapter);
    }
}
