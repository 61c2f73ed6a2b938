package com.dalsafen.duplicatefilescleaner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Wraps a list adapter and shows a title row before given positions of it. The wrapped adapter is
 * always bound with its own position, so callers that index their list by that position keep
 * working, and its change notifications are passed on.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION_TYPE = 0;

    private final LayoutInflater inflater;
    private final int sectionLayoutRes;
    private final int sectionTextViewId;
    private final RecyclerView.Adapter baseAdapter;
    private Section[] sections = new Section[0];
    /**
     * One entry per row: a wrapped-adapter position (0 or more), or -1 - i for the title of
     * sections[i].
     */
    private final ArrayList<Integer> rows = new ArrayList<>();

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionLayoutRes, int sectionTextViewId,
                                              RecyclerView.Adapter baseAdapter) {
        this.inflater = LayoutInflater.from(context);
        this.sectionLayoutRes = sectionLayoutRes;
        this.sectionTextViewId = sectionTextViewId;
        this.baseAdapter = baseAdapter;
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refresh();
            }

            // Finer changes may shift rows too, so each one rebuilds the row table as well.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                refresh();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                refresh();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                refresh();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                refresh();
            }
        });
    }

    /**
     * A title shown before position firstPosition of the wrapped adapter.
     */
    public static class Section {
        final int firstPosition;
        final CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textViewId) {
            super(view);
            title = (TextView) view.findViewById(textViewId);
        }
    }

    /**
     * Sections are given in ascending order of firstPosition, as RecyclerViewFragment builds them.
     */
    public void setSections(Section[] sections) {
        this.sections = sections;
        refresh();
    }

    private void refresh() {
        rows.clear();
        int count = baseAdapter.getItemCount();
        int s = 0;
        for (int position = 0; position < count; position++) {
            while (s < sections.length && sections[s].firstPosition <= position) {
                rows.add(-1 - s);
                s++;
            }
            rows.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int row) {
        int entry = rows.get(row);
        // The wrapped adapter's view types are shifted by one so that 0 stays the title type.
        return entry < 0 ? SECTION_TYPE : baseAdapter.getItemViewType(entry) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            return new SectionViewHolder(inflater.inflate(sectionLayoutRes, parent, false), sectionTextViewId);
        }
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row) {
        int entry = rows.get(row);
        if (entry < 0) {
            ((SectionViewHolder) holder).title.setText(sections[-1 - entry].title);
        } else {
            baseAdapter.onBindViewHolder(holder, entry);
        }
    }
}
