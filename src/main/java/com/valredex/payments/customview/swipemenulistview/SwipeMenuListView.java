/*
 * Turns an ordinary adapter into swipeable rows. setAdapter wraps the caller's adapter in
 * MenuAdapter, which builds a MenuRow around each new row view and asks the SwipeMenuCreator for
 * that row's buttons. On a touch, startTouch picks the row under the finger and closes any other
 * open row. startSwipe turns a sideways drag into a swipe, and onTouchEvent then slides the row's
 * content and snaps it open or shut on release. openRow and touchedRow are shared by the touch
 * code, the button clicks and getView, while the scroll listener and the adapter's observer share
 * the load-more fields.
 */
package com.valredex.payments.customview.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.valredex.payments.customview.OnLoadMoreListener;

/**
 * ListView whose rows slide left to show a menu of buttons made by the SwipeMenuCreator. Only one
 * row is open at a time; a tap anywhere else closes it. A button tap is reported with the row's
 * position and the button's index, and the row closes unless the listener returns true.
 * It also asks for the next page when the last row comes into view: ismIsLoadingMore is true
 * from then until onLoadMoreComplete, and a page is asked for once per list size.
 */
public class SwipeMenuListView extends ListView {
    /**
     * Read only when MenuAdapter makes a new row, so setting it after rows exist changes only rows
     * made later.
     */
    private SwipeMenuCreator menuCreator;
    /**
     * Read at click time; when it is null, a button tap just closes the row.
     */
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set by the scroll listener and cleared only by onLoadMoreComplete; while it is true, no page
     * is asked for.
     */
    private boolean mIsLoadingMore;
    /**
     * The row count at which more rows were last asked for; -1 once the list has shrunk.
     */
    private int loadMoreRequestedAt = -1;

    /**
     * Pixels a finger must move sideways before a drag counts as a swipe.
     */
    private final int touchSlop;
    /**
     * Where the touch went down; downX is moved to the point where the swipe begins, so the row
     * does not jump by the slop.
     */
    private float downX, downY;
    /**
     * The touched row's offset at touch down, for example -menuWidth when an open row is dragged
     * back shut.
     */
    private float startOffset;
    private boolean swiping;
    /**
     * True for the whole gesture whose down closed the open row; such a gesture neither swipes nor
     * reaches the rows.
     */
    private boolean closingTap;
    /**
     * Row under the down event, or null when there is none or it has no buttons.
     */
    private MenuRow touchedRow;
    /**
     * The one row left open, or null.
     */
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        super(context);
        touchSlop = init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = init(context);
    }

    /**
     * Shared by all three constructors; it returns the touch slop so the final field is set in
     * each of them.
     */
    private int init(Context context) {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 rows, first visible 15, 5 visible gives 15 + 5 >= 20, so a page is
                // asked for at 20. It is asked again only at another size, such as 40. An empty
                // list never asks.
                if (onLoadMoreListener != null && !mIsLoadingMore && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != loadMoreRequestedAt) {
                    // The flag is set before onLoadMore runs, so an onScroll caused by the
                    // listener's own adapter change cannot ask a second time.
                    mIsLoadingMore = true;
                    loadMoreRequestedAt = totalItemCount;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
        // Scaled for screen density by ViewConfiguration.
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public boolean ismIsLoadingMore() {
        return mIsLoadingMore;
    }

    /**
     * Must be called after every page, even an empty one, or no further page is asked for. An
     * empty page leaves the count unchanged, so that size is not asked for again.
     */
    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The list's adapter then becomes a MenuAdapter whose getWrappedAdapter returns the one
        // passed in; null is passed through without a wrapper.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
            // Taking the gesture here keeps the tapped row's content and buttons from ever seeing
            // the tap that closed a row.
            if (closingTap) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && (swiping || startSwipe(ev))) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A closing tap can never turn into a swipe.
                if (swiping || (!closingTap && startSwipe(ev))) {
                    // Example: with startOffset 0 and the finger 100 px left of where the swipe
                    // began, the offset is -100; setOffset clamps it to the menu's range.
                    touchedRow.setOffset(startOffset + ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // A row dragged open past half its menu stays open.
                    if (touchedRow.getOffset() < -touchedRow.menuWidth / 2f) {
                        // With menuWidth 240, a release at -130 is past -120 and the row opens
                        // fully; at -100 it shuts.
                        touchedRow.setOffset(-touchedRow.menuWidth);
                        // Any other open row was already closed on the down, so at most one row
                        // stays open.
                        openRow = touchedRow;
                    } else {
                        touchedRow.setOffset(0);
                        if (openRow == touchedRow) {
                            openRow = null;
                        }
                    }
                    // The list already had its touch cancelled, so the release is consumed here
                    // and never becomes a click.
                    return true;
                }
                break;
        }
        // The tap that closed an open row does nothing else.
        return closingTap || super.onTouchEvent(ev);
    }

    /**
     * Runs on every down, before any child sees it, and resets the per-gesture state.
     */
    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        closingTap = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        // A row with no buttons has menuWidth 0 and is treated as if no row were touched, so it
        // never swipes.
        touchedRow = child instanceof MenuRow && ((MenuRow) child).menuWidth > 0 ? (MenuRow) child : null;
        // Example: an open row 1080 px wide with a 240 px menu lets a down at x 900 through to its
        // buttons. A down at x 500, or on another row, shuts it and makes the gesture a closing
        // tap.
        if (openRow != null && !(openRow == touchedRow && downX >= openRow.getWidth() - openRow.menuWidth)) {
            openRow.setOffset(0);
            openRow = null;
            closingTap = true;
        }
        // After a closing tap the row is back at 0, so a drag starts from closed.
        startOffset = touchedRow != null ? touchedRow.getOffset() : 0;
    }

    /**
     * A drag that goes sideways more than down, past the touch slop, becomes a swipe of the row;
     * the list is told the touch ended, so it neither scrolls nor clicks.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Example with a slop of 16: dx -20 and dy 5 starts a swipe; dx -20 and dy -25 is vertical
        // and left to the list's scrolling.
        if (touchedRow == null || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        swiping = true;
        downX = ev.getX();
        // The copy keeps the event's coordinates and is recycled once the list has handled it.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (getParent() != null) {
            // Stops parents from taking the gesture over for the rest of the swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * position is the adapter position last bound to the row, and index is the button's place in
     * the menu. Returning true keeps the row open.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * A row: the adapter's view over the menu buttons, which sit at its right end and show as
     * the view slides left.
     */
    private class MenuRow extends FrameLayout {
        /**
         * Kept so the click listener can be handed the same menu the buttons came from.
         */
        private final SwipeMenu menu;
        private final LinearLayout menuView;
        /**
         * Sum of the item widths; 0 when the menu is empty.
         */
        private final int menuWidth;
        private View content;
        /**
         * Set by getView each time the row is bound, so clicks report the row's current position.
         */
        private int position;

        MenuRow(Context context, View content, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            // The menu is added before the content, so the content draws on top of it and hides it
            // until it slides.
            menuView = new LinearLayout(context);
            menuView.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            int width = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(context);
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                // Captured per loop pass so each button reports its own index.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(MenuRow.this.position, MenuRow.this.menu, index);
                        if (!keepOpen) {
                            setOffset(0);
                            if (openRow == MenuRow.this) {
                                openRow = null;
                            }
                        }
                    }
                });
                // Each button is as wide as its item and fills the row's height.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                width += item.getWidth();
            }
            menuWidth = width;
            // Hidden while closed; setOffset shows it as soon as the content moves left.
            menuView.setVisibility(INVISIBLE);
            // Gravity.END pins the buttons to the right edge, where the slid content uncovers
            // them.
            addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            setContent(content);
        }

        /**
         * Called again when the adapter returns a different view for a recycled row; the new view
         * is appended, so it still draws above the menu.
         */
        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Width is forced to fill the row; the height is taken from the adapter's own params,
            // or wraps when it has none.
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * The offset is the content's translation: 0 when closed, -menuWidth when fully open.
         */
        float getOffset() {
            return content.getTranslationX();
        }

        void setOffset(float offset) {
            // Example with menuWidth 240: -300 becomes -240 and 50 becomes 0.
            offset = Math.max(-menuWidth, Math.min(0, offset));
            content.setTranslationX(offset);
            menuView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Wraps each of the adapter's views in a MenuRow; everything else is the adapter's own.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // When the data shrinks below the size last asked at, the guard is cleared, so a size
            // asked for before the shrink can ask again.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    if (MenuAdapter.this.adapter.getCount() < loadMoreRequestedAt) {
                        loadMoreRequestedAt = -1;
                    }
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row hands its old content back to the adapter as convertView, so the
            // adapter's own recycling still works.
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
            } else {
                // The menu is made once per row and kept for every position that row later shows.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(getContext(), adapter.getView(position, null, parent), menu);
            }
            // A row shown again, or for another position, starts closed.
            row.position = position;
            row.setOffset(0);
            // Clearing openRow stops it from pointing at a row that now shows other data.
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * From here on everything forwards to the wrapped adapter, so enabled state, ids and view
         * types stay the caller's.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers the list registers go straight to the wrapped adapter, so its
            // notifyDataSetChanged reaches the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
