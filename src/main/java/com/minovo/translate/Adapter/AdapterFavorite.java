/*
 * Shows translation history entries from a live Realm collection as rows holding source text,
 * translated text and a favorite button. A tap flips the entry's favorite flag inside a Realm
 * write transaction and then forces a full rebind, because the adapter is set not to react to
 * edits inside items. The Realm passed in must own the collection so that the write is allowed.
 */
package com.minovo.translate.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovo.translate.Model.HistoryModel;
import com.minovo.translate.Model.SubjectModel;
import com.minovo.translate.R;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

public class AdapterFavorite extends RealmRecyclerViewAdapter<HistoryModel, AdapterFavorite.CardViewHolder> {
    public Context context;
    public Realm realm;
    public SubjectModel historySubject;

    public AdapterFavorite(Context context,  OrderedRealmCollection<HistoryModel> realmHistory, SubjectModel historySubject, Realm realm) {
        // Auto-update is on, so inserts and removals in the collection refresh the list.
        // Item-level updates are off, so an edited field does not rebind its row by itself.
        super(realmHistory, true, false);
        this.realm = realm;
        this.context = context;
        this.historySubject = historySubject;
    }

    /**
     * Flips the flag of the row at position. The setter must run between begin and commit, because
     * Realm rejects changes to managed objects made outside a transaction.
     */
    public void updateItemFavorite(int position) {
        HistoryModel item = getItem(position);
        realm.beginTransaction();
        item.setFavories(!item.isFavories());
        realm.commitTransaction();

    }

    @Override
    public void onBindViewHolder(@NonNull AdapterFavorite.CardViewHolder cardViewHolder,final int position) {
        HistoryModel item = getItem(position);
        cardViewHolder.bind(context, item, position);
    }


    @NonNull
    @Override
    public AdapterFavorite.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_favorite, parent, false);


        return new AdapterFavorite.CardViewHolder(v);
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {

        public TextView textFrom;
      public   ImageView imgFavourite;
        public TextView textTo;

        public int position;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            textFrom = itemView.findViewById(R.id.textFrom);
            textTo = itemView.findViewById(R.id.textTo);
            imgFavourite = itemView.findViewById(R.id.btnFavorite);
        }

        public void bind(Context context, HistoryModel item, int position) {
            this.position = position;
            textFrom.setText(item.getFromText());
            textTo.setText(item.getToText());
            // Acts on the position captured at bind time, then redraws every row, since a changed
            // flag alone triggers no rebind.
            imgFavourite.setOnClickListener(v->{
                updateItemFavorite(position);
                notifyDataSetChanged();
            });

        }

    }
}
