/*
 * Backs a RecyclerView of filters with an array of FilterType and one selected index.
 * onBindViewHolder draws each row from that index and sets its click handler. A click moves the
 * index and asks the list to rebind only the old and new rows. It then reports the filter to the
 * listener, if one is set.
 */
package melratro.vison.com.ceshi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vison.baselibrary.egl.filter.type.FilterType;

import java.util.Locale;

import melratro.vison.com.ceshi.R;

/**
 * 滤镜列表: one item per filter with its name. A tap selects the item (shown in blue on a light
 * background) and reports its filter. The first filter starts selected.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private final LayoutInflater inflater;
    private final FilterType[] filterTypes;
    /**
     * Starts at 0, so with a non-empty array the first row is drawn selected before any tap.
     */
    private int selectedPosition = 0;
    private onFilterChangeListener listener;

    public FilterAdapter(Context context, FilterType[] filterTypes) {
        this.inflater = LayoutInflater.from(context);
        this.filterTypes = filterTypes;
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(inflater.inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        // SOURCE -> "Source"
        String name = filterTypes[position].name();
        // Only the first character keeps its case. Locale.US keeps the lowercasing the same in
        // every language.
        holder.nameTv.setText(name.charAt(0) + name.substring(1).toLowerCase(Locale.US));
        boolean selected = position == selectedPosition;
        holder.nameTv.setTextColor(selected ? Color.parseColor("#118BD6") : Color.WHITE);
        holder.nameTv.setBackgroundColor(selected ? Color.parseColor("#CCFFFFFF") : Color.parseColor("#66000000"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because rows
                // can move. NO_POSITION means the row is being removed or is not yet laid out, and
                // the tap is then ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int last = selectedPosition;
                selectedPosition = position;
                // Tapping the row that is already selected notifies that row twice and reports its
                // filter again.
                notifyItemChanged(last);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onFilterChanged(filterTypes[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterTypes.length;
    }

    /**
     * Keeps the name TextView so that binding does not search the row each time.
     */
    static class FilterHolder extends RecyclerView.ViewHolder {
        TextView nameTv;

        FilterHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.filter_name_tv);
        }
    }

    public interface onFilterChangeListener {
        void onFilterChanged(FilterType filterType);
    }
}
