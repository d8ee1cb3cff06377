// Stand-in (see README) for Realm: a small in-memory object store.
package io.realm;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for Realm's RecyclerView adapter: rows come from the given collection, and with
 * autoUpdate the list is refreshed after each committed write while it is attached.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmObject, S extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<S> {
    private final OrderedRealmCollection<T> data;
    private final boolean autoUpdate;
    /**
     * Always redraws the whole list, unlike Realm's adapter, which reports the rows that changed.
     */
    private final Runnable refresh = this::notifyDataSetChanged;

    /**
     * updateOnModification is ignored in this stub.
     */
    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate, boolean updateOnModification) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate) {
            Realm.getDefaultInstance().changeListeners.add(refresh);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Realm.getDefaultInstance().changeListeners.remove(refresh);
    }

    public T getItem(int index) {
        return data != null && index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
