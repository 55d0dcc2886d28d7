/*
 * Base RecyclerView adapter that builds one plain TextView row per item; subclasses supply only
 * the row text through label and the action through clicked.
 */
package app.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A row of focusable, clickable names. */
public abstract class TextAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so changes to the caller's list show after a notify call.
     */
    final List<T> items;

    TextAdapter(List<T> items) {
        this.items = items;
    }

    abstract String label(T item);

    abstract void clicked(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        // Padding values are raw pixels, not dp.
        view.setPadding(16, 8, 16, 8);
        view.setFocusable(true);
        view.setClickable(true);
        // ViewHolder is abstract, so an empty anonymous subclass is needed.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        ((TextView) holder.itemView).setText(label(item));
        // The listener is replaced on every bind, so a recycled row acts on the item it now shows,
        // not the one it first held.
        holder.itemView.setOnClickListener(v -> clicked(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
