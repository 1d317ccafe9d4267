package com.lanbevo.xuxiaochong.view.stickheaderexpandable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.BaseChildItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.IChildItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.model.IGroupItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.model.IItem;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.view.viewholder.IViewHolder;
import com.lanbevo.xuxiaochong.view.stickheaderexpandable.viewholder.BaseChildViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of groups, each followed by its children while it is expanded. The group of
 * the topmost row stays pinned at the top (the next group pushes it away) and can be tapped like
 * the group row itself. The Callback makes the row holders (by IItem.getType()) and fills the
 * group list on reloadData; updateListAsync re-reads the groups' expand state.
 */
public class StickyHeaderExpandableRecyclerView extends FrameLayout {

    public interface Callback<G extends IGroupItem> {
        RecyclerView.ViewHolder getHolder(Context context, ViewGroup parent, int viewType);

        void buildList(List<G> data);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final FrameLayout headerFrame;
    private Callback callback;
    private final List<IGroupItem> groups = new ArrayList<>();
    /** Visible rows: groups and the children of expanded groups. */
    private final List<IItem> rows = new ArrayList<>();
    /** Per row: group index, child index (-1 for a group row). */
    private final List<int[]> rowPositions = new ArrayList<>();
    private final List<Integer> groupRows = new ArrayList<>();
    private RecyclerView.ViewHolder header;
    private int headerType;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            flatten();
        }
    };

    public StickyHeaderExpandableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new Adapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateHeader();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerFrame = new FrameLayout(context);
        addView(headerFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public <G extends IGroupItem> void setCallback(Callback<G> callback) {
        this.callback = callback;
        header = null;
        headerFrame.removeAllViews();
    }

    /** Asks the callback for a new group list and shows it. */
    @SuppressWarnings("unchecked")
    public void reloadData() {
        removeCallbacks(refresh);
        groups.clear();
        if (callback != null) callback.buildList(groups);
        flatten();
    }

    /** Shows the groups again after their expand state changed, on the next turn of the UI thread. */
    public void updateListAsync() {
        removeCallbacks(refresh);
        post(refresh);
    }

    private void flatten() {
        rows.clear();
        rowPositions.clear();
        groupRows.clear();
        for (int g = 0; g < groups.size(); g++) {
            IGroupItem group = groups.get(g);
            groupRows.add(rows.size());
            rows.add(group);
            rowPositions.add(new int[]{g, -1});
            List<?> children = group.getChildrenList();
            if (!group.isExpand() || children == null) continue;
            for (int c = 0; c < children.size(); c++) {
                IItem child = (IItem) children.get(c);
                if (child instanceof BaseChildItem) {
                    ((BaseChildItem) child).setGroupPosition(g);
                    ((BaseChildItem) child).setChildPosition(c);
                }
                rows.add(child);
                rowPositions.add(new int[]{g, c});
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        // the header follows once the rows are laid out
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateHeader();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void bindRow(RecyclerView.ViewHolder holder, int row) {
        int[] pos = rowPositions.get(row);
        if (pos[1] >= 0 && holder instanceof BaseChildViewHolder) {
            ((BaseChildViewHolder) holder).build(groups.get(pos[0]), (IChildItem) rows.get(row), pos[0], pos[1]);
        } else if (holder instanceof IViewHolder) {
            ((IViewHolder) holder).bind(rows.get(row), row);
        }
    }

    /** Pins the group of the first visible row, pushed up by the next group's row. */
    private void updateHeader() {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (callback == null || first == RecyclerView.NO_POSITION || first >= rows.size()) {
            headerFrame.setVisibility(GONE);
            return;
        }
        int g = rowPositions.get(first)[0];
        int groupRow = groupRows.get(g);
        int type = rows.get(groupRow).getType();
        if (header == null || headerType != type) {
            header = callback.getHolder(getContext(), headerFrame, type);
            headerType = type;
            headerFrame.removeAllViews();
            headerFrame.addView(header.itemView);
        }
        bindRow(header, groupRow);
        headerFrame.setVisibility(VISIBLE);
        float shift = 0;
        if (g + 1 < groups.size()) {
            View next = layoutManager.findViewByPosition(groupRows.get(g + 1));
            if (next != null) shift = Math.min(0, next.getTop() - headerFrame.getHeight());
        }
        headerFrame.setTranslationY(shift);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return callback.getHolder(getContext(), parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindRow(holder, position);
        }
    }
}
